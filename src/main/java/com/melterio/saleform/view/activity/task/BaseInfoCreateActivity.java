/*
 * Lets the user create a new company info record, or edit or delete an existing one passed in the
 * Intent as "info". initView picks the mode from that extra. initData fills the fields and only
 * then attaches text watchers, so only user edits set isChanged, which blocks saving an untouched
 * new form and triggers a discard prompt on back. A logo comes from the camera or the album and is
 * uploaded through UpLoadPresenter; the returned url is kept in mLogo and sent on save.
 * BaseInfoPresenter saves and deletes, and its success callbacks post a MessageEvent and close the
 * screen.
 */
package com.melterio.saleform.view.activity.task;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.BaseInfoBean;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.UploadBean;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.utils.KeyBoardUtils;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.BaseInfoPresenter;
import com.melterio.saleform.presenter.UpLoadPresenter;
import com.melterio.saleform.utils.FileUtils;
import com.melterio.saleform.utils.MyProvider;
import com.melterio.saleform.utils.PermissionsUtils;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.IBaseInfoView;
import com.melterio.saleform.view.iview.IUploadView;
import com.melterio.saleform.view.widgets.MyTextWatcher;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.dialog.BottomDialog;
import com.melterio.saleform.view.widgets.dialog.CommonDialog;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BaseInfoCreateActivity extends BaseActivity implements IBaseInfoView,IUploadView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.iv_company_logo)
    ImageView iv_company_logo;
    @BindView(R.id.iv_upload)
    ImageView iv_upload;
    @BindView(R.id.et_company_name)
    EditText et_company_name;
    @BindView(R.id.et_company_address)
    EditText et_company_address;
    @BindView(R.id.et_company_no)
    EditText et_company_no;
    @BindView(R.id.et_contract_name)
    EditText et_contract_name;
    @BindView(R.id.et_contract_phone)
    EditText et_contract_phone;
    @BindView(R.id.et_contract_wx)
    EditText et_contract_wx;
    @BindView(R.id.et_bank)
    EditText et_bank;
    @BindView(R.id.et_bank_account)
    EditText et_bank_account;
    @BindView(R.id.et_bank_person)
    EditText et_bank_person;
    @BindView(R.id.et_scope)
    EditText et_scope;
    @BindView(R.id.et_mark)
    EditText et_mark;
    @BindView(R.id.tv_mark_last)
    TextView tv_mark_last;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_Bottom;

    /**
     * Non-null only when editing. It decides the title, whether the delete action shows and
     * whether the bottom bar starts visible.
     */
    private BaseInfoBean mBaseInfoBean;
    /**
     * Sent as "id" on save. It stays 0 for a new record and takes the bean's id when editing.
     */
    private int mId=0;
    private BaseInfoPresenter mPresenter;
    private UpLoadPresenter upLoadPresenter;

    /**
     * Logo url sent on save: the existing bean's logo, or the full url from the last successful
     * upload.
     */
    private String mLogo;

    @Override
    public void initView() {
        mTitleBar.setLeftListener(v -> onBackPressed());
        if (getIntent().hasExtra("info")){
            mBaseInfoBean = (BaseInfoBean) getIntent().getSerializableExtra("info");
        }
        mTitleBar.setTitle(mBaseInfoBean==null?"新增基本信息":"修改基本信息");
        // With a bean, the bottom bar starts hidden and the right title text acts as delete.
        // Without one, the bar shows and delete is hidden.
        ll_Bottom.setVisibility(mBaseInfoBean==null?View.VISIBLE:View.GONE);
        mTitleBar.getRightTv().setVisibility(mBaseInfoBean==null?View.GONE:View.VISIBLE);
        mTitleBar.getRightTv().setText("删除");
        mTitleBar.getRightTv().setTextColor(getResources().getColor(R.color.color_blue));
    }

    @Override
    public void initData() {
        if (mBaseInfoBean!=null){
            mId = mBaseInfoBean.getId();
            setInfoText(et_company_name,mBaseInfoBean.getCompany_name());
            setInfoText(et_company_address,mBaseInfoBean.getCompany_address());
            setInfoText(et_company_no,mBaseInfoBean.getBooth_number());
            setInfoText(et_contract_name,mBaseInfoBean.getContact_name());
            setInfoText(et_contract_phone,mBaseInfoBean.getContact_mobile());
            setInfoText(et_contract_wx,mBaseInfoBean.getContact_wechat());

            setInfoText(et_bank,mBaseInfoBean.getBank());
            setInfoText(et_bank_account,mBaseInfoBean.getBank_number());
            setInfoText(et_bank_person,mBaseInfoBean.getBank_name());

            setInfoText(et_scope,mBaseInfoBean.getBusiness_scope());
            setInfoText(et_mark,mBaseInfoBean.getWatermark());

            // The counter shows the stored watermark's length over 10. For example, a 4-character
            // watermark shows 4/10.
            if (!TextUtils.isEmpty(mBaseInfoBean.getWatermark())){
                tv_mark_last.setText(String.format("%d/10",mBaseInfoBean.getWatermark().length()));
            }
            mLogo = mBaseInfoBean.getLogo();
            // Once a logo url exists, the upload placeholder is hidden and Glide loads the logo
            // into the image view.
            iv_upload.setVisibility(TextUtils.isEmpty(mLogo)?View.VISIBLE:View.GONE);
            if (!TextUtils.isEmpty(mLogo)){
                Glide.with(this).load(mLogo).into(iv_company_logo);
            }
        }else {
            // For a new record, focus and the keyboard go straight to the company name field.
            et_company_name.requestFocus();
            KeyBoardUtils.openKeyboard(et_company_name,BaseInfoCreateActivity.this);
        }


        // Watchers are attached only after the fields are pre-filled above, so filling from the
        // bean is not counted as a change. Any later edit sets isChanged and shows the bottom bar.
        myTextWatcher = new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                isChanged = true;
                ll_Bottom.setVisibility(View.VISIBLE);
            }
        };
        et_company_name.addTextChangedListener(myTextWatcher);
        et_company_address.addTextChangedListener(myTextWatcher);
        et_company_no.addTextChangedListener(myTextWatcher);
        et_contract_name.addTextChangedListener(myTextWatcher);
        et_contract_phone.addTextChangedListener(myTextWatcher);
        et_contract_wx.addTextChangedListener(myTextWatcher);
        et_bank_account.addTextChangedListener(myTextWatcher);
        et_bank_person.addTextChangedListener(myTextWatcher);
        et_bank.addTextChangedListener(myTextWatcher);
        et_scope.addTextChangedListener(myTextWatcher);
        // The watermark field has its own watcher that also updates the length counter. For
        // example, typing a third character shows 3/10.
        et_mark.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                isChanged = true;
                ll_Bottom.setVisibility(View.VISIBLE);
                tv_mark_last.setText(String.format("%d/10",editable.length()));
            }
        });
    }

    /**
     * Empty or null values leave the field unchanged. Otherwise the text is set and the cursor
     * moves to its end.
     */
    private void setInfoText(EditText editText,String string){
        if (TextUtils.isEmpty(string)){
            return;
        }
        editText.setText(string);
        editText.setSelection(string.length());
    }

    private MyTextWatcher myTextWatcher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_create;
    }

    @OnClick({R.id.tv_actionbar_right,R.id.rl_logo,R.id.tv_cancel,R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()){
            // Reachable only when editing, since this right text is visible only when a bean was
            // passed. After confirmation, delete uses that bean's id.
            case R.id.tv_actionbar_right:
                new CommonDialog.Builder(BaseInfoCreateActivity.this).setTitle("提示")
                        .setDesc("是否确认删除该信息？").setButton("取消","确认").setOnClickListener((dialog, confirm) -> {
                    if (confirm){
                        mPresenter.delBaseInfo(mBaseInfoBean.getId());
                    }
                    dialog.dismiss();
                }).show();
                break;
            case R.id.tv_confirm:
                save();
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
            // Closes the keyboard and asks for confirmation before the photo options, which
            // trigger permission requests.
            case R.id.rl_logo:
                KeyBoardUtils.closeKeyboard(et_company_name,this);
                new CommonDialog.Builder(BaseInfoCreateActivity.this).setTitle("提示").setDesc("上传LOGO需要申请系统图册和相机权限，是否继续？").setButton("取消","继续").setOnClickListener((dialog, confirm) -> {
                    if (confirm){
                        showDialog();
                    }
                    dialog.dismiss();
                }).show();
                break;
        }
    }

    private boolean isChanged = false;

    private void save() {
        // A new form with no edits is rejected with a toast. An existing record can be saved even
        // when unchanged.
        if (mBaseInfoBean==null&&!isChanged){
            ToastUtils.showCenterToast("请输入内容");
            return;
        }
        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
        params.put("id",mId);
        // company_name is always sent, even when empty. Every other field, the logo and the
        // watermark are added only when non-empty, so a cleared field leaves out its key instead
        // of sending a blank.
        params.put("company_name",et_company_name.getText().toString());
        if (!TextUtils.isEmpty(et_company_address.getText().toString())){
            params.put("company_address",et_company_address.getText().toString());
        }
        if (!TextUtils.isEmpty(et_company_no.getText().toString())){
            params.put("booth_number",et_company_no.getText().toString());
        }
        if (!TextUtils.isEmpty(et_contract_name.getText().toString())){
            params.put("contact_name",et_contract_name.getText().toString());
        }
        if (!TextUtils.isEmpty(et_contract_phone.getText().toString())){
            params.put("contact_mobile",et_contract_phone.getText().toString());
        }
        if (!TextUtils.isEmpty(et_contract_wx.getText().toString())){
            params.put("contact_wechat",et_contract_wx.getText().toString());
        }
        if (!TextUtils.isEmpty(et_bank.getText().toString())){
            params.put("bank",et_bank.getText().toString());
        }
        if (!TextUtils.isEmpty(et_bank_account.getText().toString())){
            params.put("bank_number",et_bank_account.getText().toString());
        }
        if (!TextUtils.isEmpty(et_bank_person.getText().toString())){
            params.put("bank_name",et_bank_person.getText().toString());
        }
        if (!TextUtils.isEmpty(et_scope.getText().toString())){
            params.put("business_scope",et_scope.getText().toString());
        }

        if (!TextUtils.isEmpty(mLogo)){
            params.put("logo",mLogo);
        }
        if (!TextUtils.isEmpty(et_mark.getText().toString())){
            params.put("watermark",et_mark.getText().toString());
        }
        // The result comes back through addInfoSuccess or addInfoFail.
        mPresenter.saveBaseInfo(params);
    }

    @Override
    protected void initPresenter() {
        // Both presenters get this activity as their view and report back through the callbacks
        // below.
        mPresenter = new BaseInfoPresenter(this);
        upLoadPresenter = new UpLoadPresenter(this);
    }

    /**
     * These list callbacks belong to the shared view interface; this screen loads no list.
     */
    @Override
    public void getBaseListSuccess(List<BaseInfoBean> list) {

    }

    @Override
    public void getBaseListFail(String msg) {

    }

    @Override
    public void addInfoSuccess() {
        ToastUtils.showCenterToast("保存成功");
        // Posts MessageEvent 22 on the default EventBus so subscribers can react, then closes the
        // screen.
        EventBus.getDefault().post(new MessageEvent(22));
        finish();
    }

    @Override
    public void addInfoFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void delInfoSuccess() {
        ToastUtils.showCenterToast("删除成功");
        EventBus.getDefault().post(new MessageEvent(22));
        finish();
    }

    @Override
    public void delInfoFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits, including a newly uploaded logo, trigger a prompt before leaving.
        // Confirming discards them.
        if (isChanged){
            new CommonDialog.Builder(this).setTitle("提示").setDesc("返回数据将不被保存，确定返回吗？").setButton("取消","确定").setOnClickListener((dialog, confirm) -> {
                dialog.dismiss();
                if (confirm){
                    finish();
                }
            }).show();
        }else {
            finish();
        }
    }


    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_ALBUM = 101;
    /**
     * Photo file last taken or picked. startCamera sets it before launching the camera, and
     * onActivityResult reads it back.
     */
    private File out;

    // The camera's output file outlives a recreation while the camera app is open.
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (out != null) {
            outState.putString("out", out.getPath());
        }
    }

    /**
     * Restores out from the saved path so the camera result can still find the photo.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("out");
        if (path != null) {
            out = new File(path);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored and leave the current logo as it was.
        if (resultCode != RESULT_OK){
            return;
        }
        // The camera wrote into out through the uri passed as EXTRA_OUTPUT. The file is uploaded
        // only if it now exists.
        if (requestCode == REQUEST_CAMERA ){
            if (out.exists()){
                upLoadPresenter.uploadFile(out);
            }
        }else if (requestCode == REQUEST_ALBUM){
            // FileUtils.uri2File turns the album result's uri into a file. A null or missing file
            // is skipped without a message.
            out = FileUtils.uri2File(data.getData());
            if (out==null||!out.exists()) {
                return;
            }
            upLoadPresenter.uploadFile(out);
        }
    }

    @Override
    public void uploadProcess(int process) {

    }

    @Override
    public void uploadSuccess(UploadBean uploadBean) {
        // The uploaded logo counts as a change, so the bottom bar appears and back asks before
        // discarding it.
        mLogo = uploadBean.getFullurl();
        Glide.with(this).load(mLogo).into(iv_company_logo);
        iv_upload.setVisibility(View.GONE);
        isChanged = true;
        ll_Bottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void uploadFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    private PermissionsUtils permissionsUtils = new PermissionsUtils();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so PermissionsUtils can call the passPermissions or
        // forbidPermissions callback given to checkPermissions.
        permissionsUtils.onRequestPermissionsResult(BaseInfoCreateActivity.this,requestCode,permissions,grantResults);
    }

    /**
     * The camera path asks for the camera permission as well as the two storage permissions the
     * album path asks for.
     */
    private String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private void showDialog() {
        final String []items ={"拍照","从相册选择"};
        BottomDialog dialog = new BottomDialog(this);
        // Position 0 opens the camera and position 1 opens the album. The sheet is dismissed after
        // either choice.
        dialog.initDialog(null,null,items,(view, position1, tag) -> {
            switch (position1){
                case 0:
                    onCamera();
                    break;
                case 1:
                    onPhoto();
                    break;
                default:
                    break;
            }
            dialog.dismissDialog();
        });
        dialog.showDialog();
    }

    private void onPhoto() {
        permissionsUtils.checkPermissions(BaseInfoCreateActivity.this,permissions,new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissions() {
                // ACTION_PICK with an image MIME type lets the user choose from the gallery. The
                // result comes back under REQUEST_ALBUM.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent,REQUEST_ALBUM);
            }

            @Override
            public void forbidPermissions() {
                ToastUtils.showCenterToast("请打开存储权限");
            }
        });
    }

    private void onCamera() {
        permissionsUtils.checkPermissions(BaseInfoCreateActivity.this,cameraPermissions,new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissions() {
                startCamera();
            }

            @Override
            public void forbidPermissions() {
                ToastUtils.showCenterToast("请打开相机权限");
            }
        });
    }

    private void startCamera() {
        // With no camera at all, nothing happens and no message is shown.
        if (Camera.getNumberOfCameras() <=0){
            return;
        }
        // Each photo goes into a new timestamped file in the app cache directory, so earlier shots
        // are not overwritten.
        out = new File(getCacheDir(), "temp_" +System.currentTimeMillis()+ ".jpg") ;
        Uri uri=null;
        // From API 23, the file is shared as a FileProvider content uri with MyProvider's
        // authority. Older versions pass a plain file uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            uri = FileProvider.getUriForFile(this,MyProvider.getProvider(), out);
        }else {
            uri= Uri.fromFile(out);
        }
        // index only records whether a back-facing camera exists. It holds the facing constant,
        // not a camera number, and front cameras are skipped.
        int index =-1;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i,cameraInfo);
            if (cameraInfo.facing ==Camera.CameraInfo.CAMERA_FACING_FRONT){
                continue;
            }
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
                index=Camera.CameraInfo.CAMERA_FACING_BACK;
            }
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The facing extra requests the back camera when one exists and the front camera
        // otherwise.
        if (index ==Camera.CameraInfo.CAMERA_FACING_BACK ){
            intent.putExtra("android.intent.extras.CAMERA_FACING",Camera.CameraInfo.CAMERA_FACING_BACK);
        }else {
            intent.putExtra("android.intent.extras.CAMERA_FACING",Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        startActivityForResult(intent,REQUEST_CAMERA);
    }
}
