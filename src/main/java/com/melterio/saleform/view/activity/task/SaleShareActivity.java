/*
 * Shows one sale form as a zoomable image and lets the user save, share, color-mark, favorite,
 * delete or reopen it for editing. initView reads the SaleBean and its flags from the Intent and
 * sets up the header and mark controls. initData fills mSaveLayout, and showImage later snapshots
 * that layout into mBitmap and loads the snapshot into mIvContent. Save and share each take a
 * fresh snapshot with the hint text hidden. Menu and mark actions go through the two presenters,
 * whose success callbacks update mSaleBean, the title drawable and the snapshot, and post EventBus
 * messages that carry mFormPage and mPosition.
 */
package com.melterio.saleform.view.activity.task;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.utils.StoreUtils;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.CollectPresenter;
import com.melterio.saleform.presenter.SaleFormPresenter;
import com.melterio.saleform.utils.HarmonyImageSaver;
import com.melterio.saleform.utils.ImageUtils;
import com.melterio.saleform.utils.PermissionsUtils;
import com.melterio.saleform.utils.ShareUtils;
import com.melterio.saleform.view.activity.PhotoViewActivity;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.ICollectView;
import com.melterio.saleform.view.iview.ISaleFormView;
import com.melterio.saleform.view.widgets.HVScrollView;
import com.melterio.saleform.view.widgets.MyScrollView;
import com.melterio.saleform.view.widgets.ResizableImageView;
import com.melterio.saleform.view.widgets.SaveSaleLayout;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.dialog.ColorMarkDialog;
import com.melterio.saleform.view.widgets.dialog.CommonDialog;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the view for both presenters: SaleFormPresenter handles delete and color marks, and
 * CollectPresenter adds and cancels favorites.
 */
public class SaleShareActivity extends BaseActivity implements ISaleFormView, ICollectView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.hvScrollView)
    HVScrollView mHvScrollView;
    @BindView(R.id.sv_save_layout)
    SaveSaleLayout mSaveLayout;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.iv_content)
    ResizableImageView mIvContent;
    @BindView(R.id.scrollView)
    MyScrollView mScrollView;
    /**
     * Receives the permission results that onRequestPermissionsResult forwards to it.
     */
    private PermissionsUtils permissionsUtils = new PermissionsUtils();
    /**
     * True when the screen opens right after the form was created. It picks the back label,
     * changes what ll_back and the back key do, and suppresses the more menu.
     */
    private boolean isNewCreate;
    private SaleBean mSaleBean;
    /**
     * Stays -1 when the Intent has no "position" extra. It is only passed back inside EventBus
     * messages.
     */
    private int mPosition;
    private String mProductName;
    /**
     * When this is "formSearch", the edit button is hidden, the tv_bg views are shown and no more
     * menu is offered.
     */
    private String mFormPage;

    private SaleFormPresenter mPresenter;
    private CollectPresenter mCollectPresenter;
    @BindView(R.id.tv_mark)
    TextView mTvMark;
    @BindView(R.id.tv_mark_1)
    TextView mTvMark1;
    @BindView(R.id.ll_mark)
    LinearLayout ll_mark;
    @BindView(R.id.tv_bg1)
    TextView mTvBg1;
    @BindView(R.id.tv_bg2)
    TextView mTvBg2;
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Replaced on every showImage run. The latest value is the image sent to PhotoViewActivity.
     */
    private Bitmap mBitmap;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_share;
    }


    @Override
    public void initView() {
        mTitleBar.setLeftListener(view -> onBackPressed());
        mTitleBar.setTitle("销售单详情");

        // mSaleBean must be present, because the lines below call its getters with no null check.
        mSaleBean = (SaleBean) getIntent().getSerializableExtra("mSaleBean");
        isNewCreate = getIntent().getBooleanExtra("isNewCreate", false);
        mFormPage = getIntent().getStringExtra("mFormPage");
        mPosition = getIntent().getIntExtra("position", -1);
        mProductName = getIntent().getStringExtra("product_name");

        mHvScrollView.setScrollableOutsideChile(true);
        mHvScrollView.setFlexible(false);

        mTvBack.setText(isNewCreate? "重新编辑":"修改单据");
        // All three formSearch checks use equals on the literal, so a null mFormPage counts as
        // "not formSearch".
        mLlBack.setVisibility("formSearch".equals(mFormPage)? View.GONE: View.VISIBLE);
        mTvBg1.setVisibility("formSearch".equals(mFormPage)? View.VISIBLE:View.GONE);
        mTvBg2.setVisibility("formSearch".equals(mFormPage)? View.VISIBLE:View.GONE);

        // Exactly one of tv_mark and tv_mark_1 is visible: tv_mark when the form has no color,
        // tv_mark_1 when it has one.
        mTvMark.setVisibility(TextUtils.isEmpty(mSaleBean.getColor())? View.VISIBLE:View.GONE);
        mTvMark1.setVisibility(!TextUtils.isEmpty(mSaleBean.getColor())? View.VISIBLE:View.GONE);
        int bgId;
        // color_flag values 1, 2 and 3 select the three colored backgrounds. Any other value, such
        // as 0, falls through to the neutral cancel background.
        int color_flag = mSaleBean.getColor_flag();
        if (color_flag == 1){
            bgId =R.drawable.bg_shape_ff3232;
        }else if (color_flag == 2){
            bgId = R.drawable.bg_shape_3f7eef;
        }else if (color_flag == 3){
            bgId = R.drawable.bg_shape_00c58b;
        }else{
            bgId = R.drawable.bg_common_cancel;
        }
        ll_mark.setBackgroundResource(bgId);

        // The more menu and the favorite icon appear only for an existing form that was not opened
        // from search.
        if (!isNewCreate && !"formSearch".equals(mFormPage)) {
            mTitleBar.setRightResource(R.mipmap.ic_drop_more_1);
            mTitleBar.getRightIv().setOnClickListener(view -> {
                showMenu();
            });

            // An is_collect of 1 means a favorite, and the title then shows ic_pop_add on its
            // left. The bounds are set first because setCompoundDrawables draws nothing for a
            // drawable without bounds.
            if (mSaleBean.getIs_collect() == 1) {
                mTitleBar.getTitleTv().setCompoundDrawablePadding(5);
                Drawable drawable = getDrawable(R.mipmap.ic_pop_add);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTitleBar.getTitleTv().setCompoundDrawables(drawable, null, null, null);
            }
        }


        // 双击放大
        mIvContent.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                try {
                    float scale = mIvContent.getScale();
                    float x = e.getX();
                    float y = e.getY();
                    // 当前已放大则还原到最小缩放，否则放大到中等缩放
                    if (scale > mIvContent.getMinimumScale()) {
                        mIvContent.setScale(mIvContent.getMinimumScale(), x, y, true);
                    } else {
                        mIvContent.setScale(mIvContent.getMediumScale(), x, y, true);
                    }
                } catch (ArrayIndexOutOfBoundsException e2) {
                }
                // Returning true consumes the double tap whether the view zooms in or out.
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        // The 200 ms delay lets layout finish first, so that showImage reads real sizes from
        // mScrollView.
        showImage(200);
        // The flag defaults to true, so the double-tap hint appears on the first visit only. It is
        // cleared as soon as the dialog has been shown.
        if ((Boolean) StoreUtils.get("isFirstEnterDetail", true)) {
            new CommonDialog.Builder(this)
                    .setTitle("提示")
                    .setDesc("双击屏幕可以放大/缩小销售单")
                    .setOnClickListener((dialog, confirm) -> dialog.dismiss())
                    .setSingleBtn(true)
                    .setButton("", "确定")
                    .show();
            StoreUtils.put("isFirstEnterDetail", false);
        }
    }

    /**
     * Renders mSaveLayout to mBitmap after `time` ms and loads it into mIvContent. The iv_content
     * click does nothing before the first run.
     */
    private void showImage(long time) {
        // new Handler() posts to the looper of the calling thread. runOnUiThread then runs the
        // body at once when that thread is already the UI thread.
        new Handler().postDelayed(() -> {
            runOnUiThread(() -> {
                // 页面已关闭（200 ms 内返回）时不再生成图片：Glide 不能为已销毁的页面加载
                if (isDestroyed()) return;

                mBitmap = ImageUtils.createBitmapFromView(mSaveLayout);

                // The layout is resized to the visible scroll area and then captured again. This
                // second capture is the one kept in mBitmap and loaded by Glide.
                mSaveLayout.onViewHeightChanged(mScrollView.getWidth(), mScrollView.getHeight());
                mBitmap = ImageUtils.createBitmapFromView(mSaveLayout);
                Glide.with(this).load(mBitmap).into(mIvContent);
            });
        }, time);
    }

    @Override
    public void initData() {
        // The column widths are computed from the bean and applied before setData fills the
        // layout.
        ShareUtils.WeightBean comWeights = ShareUtils.getComWeights(mSaleBean);
        mSaveLayout.setWidth(comWeights);
        // true is the on-screen state of the hint text. Save and share switch it to false only for
        // the moment of their capture.
        mSaveLayout.isHintDesc(true);
        mSaveLayout.setData(mSaleBean,null, mProductName);
    }

    @Override
    public void onBackPressed() {
        // A new form posts three events (68, then 24 with the form id, then 66 with 0). An
        // existing form posts 36 with the page and position. The activity finishes in either case,
        // and the title bar's left button takes this same path.
        if (isNewCreate) {
            EventBus.getDefault().post(new MessageEvent(68));
            EventBus.getDefault().post(new MessageEvent(24, mSaleBean.getId()));
            EventBus.getDefault().post(new MessageEvent(66, 0));
        } else {
            EventBus.getDefault().post(new MessageEvent(36, mFormPage, mPosition));
        }
        finish();
    }



    /**
     * Clicks reach this method through the debounced listeners installed by the view binding.
     */
    @OnClick({ R.id.ll_back,  R.id.ll_share, R.id.iv_content, R.id.ll_save, R.id.ll_mark})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_save:{
                // The hint text is hidden only while the bitmap is captured and is restored right
                // after, so the on-screen layout keeps it.
                mSaveLayout.isHintDesc(false);
                Bitmap bitmap = ImageUtils.createBitmapFromView(mSaveLayout);
                mSaveLayout.isHintDesc(true);
                // The file name includes the current millis, so repeated saves get distinct names.
                // Both callbacks recycle the bitmap on the UI thread, once saving has finished
                // with it.
                HarmonyImageSaver.saveImageAsync(SaleShareActivity.this, bitmap, "_save_" + System.currentTimeMillis() + ".jpg", new HarmonyImageSaver.SaveCallback() {
                    @Override
                    public void onSuccess(Uri uri) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run(){
                                ToastUtils.showCenterToast("图片保存成功，请在您的手机相册中查看。");
                                bitmap.recycle();
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run(){
                                ToastUtils.showCenterToast("保存失败请重试");
                                bitmap.recycle();
                            }
                        });
                    }
                });
                break;
            }
            case R.id.ll_share:{
                // Builds a list holding a single image URI, taken from ImageUtils for the fresh
                // capture.
                ArrayList<Uri> list = new ArrayList<>();
                mSaveLayout.isHintDesc(false);
                Bitmap bitmap = ImageUtils.createBitmapFromView(mSaveLayout);
                mSaveLayout.isHintDesc(true);
                Uri uri = ImageUtils.getUri(bitmap);
                list.add(uri);
                ShareUtils.shareWeChatByImgList(list);
                break;
            }
            case R.id.ll_mark:{
                // With no color set, ColorMarkDialog picks one. With a color already set, a
                // confirm dialog sends -1, which markColorSuccess treats as removing the mark.
                if (TextUtils.isEmpty(mSaleBean.getColor())){
                    new ColorMarkDialog.Builder(this)
                            .setOnClickListener(new ColorMarkDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, int color) {
                                    dialog.dismiss();
                                    mPresenter.markColor(mSaleBean.getId(),color);
                                }
                            })
                            .show();
                }else {
                    new CommonDialog.Builder(this)
                            .setTitle("提示")
                            .setDesc("是否确认删除标记")
                            .setButton("取消", "确认")
                            .setOnClickListener((dialog, confirm) -> {
                                dialog.dismiss();
                                if (confirm) mPresenter.markColor(mSaleBean.getId(),-1);
                            })
                            .show();
                }
                break;
            }
            case R.id.ll_back:{
                // A new form simply finishes. An existing form opens SaleCreateActivity with the
                // bean, page and position, and this activity stays open underneath.
                if (isNewCreate) {
                    finish();
                } else {
                    Intent intent = new Intent(this, SaleCreateActivity.class);
                    intent.putExtra("mSaleBean", mSaleBean);
                    intent.putExtra("mFormPage", mFormPage);
                    intent.putExtra("position", mPosition);
                    startActivity(intent);
                }
                break;
            }
            case R.id.iv_content: {
                // Nothing to show until the first snapshot has been taken.
                if (mBitmap == null) {
                    break;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG ignores the quality argument, so 0 still gives a lossless image. The
                // resulting bytes travel to PhotoViewActivity as an Intent extra.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
                byte[] bytes = baos.toByteArray();
                Intent intent = new Intent(this, PhotoViewActivity.class);
                intent.putExtra("bitmap", bytes);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void initPresenter() {
        // Both presenters receive this activity as their view, so their results come back through
        // the callbacks below.
        mPresenter = new SaleFormPresenter(this);
        mCollectPresenter = new CollectPresenter(this);
    }

    @Override
    @Subscribe
    public void onMessage(MessageEvent messageEvent) {
        super.onMessage(messageEvent);
        // Type 67 closes this screen. Every message first reaches the base class handler.
        if (messageEvent.getType() == 67) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to permissionsUtils after the framework's own handling.
        permissionsUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void showMenu() {
        View popupView = View.inflate(this, R.layout.layout_pop_menu, null);
        // Both dimensions are MATCH_PARENT, so the popup covers the screen. Tapping
        // popup_content outside the items dismisses it.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupView.findViewById(R.id.popup_content).setOnClickListener(v -> {
            popupWindow.dismiss();
        });
        popupView.findViewById(R.id.tv_add).setOnClickListener(v -> {
            mCollectPresenter.addCollect(mSaleBean.getId());
            popupWindow.dismiss();
        });
        // The popup is dismissed at once, but the confirm dialog stays open after it. mSaleBean is
        // wrapped in a list because cancelCollect takes a list of beans.
        popupView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            new CommonDialog.Builder(this)
                    .setTitle("提示")
                    .setDesc("您是否要取消收藏该销售单？")
                    .setButton("取消", "确定")
                    .setOnClickListener((dialog, confirm) -> {
                        if (confirm) {
                            List<SaleBean> ids = new ArrayList<>();
                            ids.add(mSaleBean);
                            mCollectPresenter.cancelCollect(ids);
                        }
                        dialog.dismiss();
                    }).show();
            popupWindow.dismiss();
        });
        // Deletion waits for confirmation. Its result arrives in delInfoSuccess or delInfoFail.
        popupView.findViewById(R.id.tv_del).setOnClickListener(view -> {
            new CommonDialog.Builder(this)
                    .setTitle("提示")
                    .setDesc("是否确定删除？")
                    .setButton("取消", "确定")
                    .setOnClickListener((dialog, confirm) -> {
                        if (confirm) {
                            mPresenter.delSaleForm(mSaleBean.getId());
                        }
                        dialog.dismiss();
                    }).show();
            popupWindow.dismiss();
        });
        // Add and cancel are chosen from is_collect: 1 shows only cancel, 0 shows only add, and
        // any other value hides both.
        popupView.findViewById(R.id.tv_cancel).setVisibility(mSaleBean.getIs_collect() == 1 ? View.VISIBLE : View.GONE);
        popupView.findViewById(R.id.tv_add).setVisibility(mSaleBean.getIs_collect() == 0 ? View.VISIBLE : View.GONE);
        popupWindow.showAsDropDown(mTitleBar.getRightIv());
        // Whenever the popup closes, by an item or by an outside tap, the more icon is reset.
        popupWindow.setOnDismissListener(() -> mTitleBar.setRightResource(R.mipmap.ic_drop_more_1));
    }


    /**
     * 删除销售单成功
     */
    @Override
    public void delInfoSuccess() {
        // Posts 68 and then 35 with the page and position before closing, since the form no longer
        // exists.
        ToastUtils.showCenterToast("删除成功");
        EventBus.getDefault().post(new MessageEvent(68));
        EventBus.getDefault().post(new MessageEvent(35, mFormPage, mPosition));
        finish();
    }

    /**
     * 删除销售单失败
     */
    @Override
    public void delInfoFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    /**
     * 收藏销售单成功
     */
    @Override
    public void addSuccess() {
        ToastUtils.showCenterToast("添加成功");
        // The flag and title icon are set the same way initView sets them, so the next menu
        // opening offers cancel instead of add.
        mSaleBean.setIs_collect(1);
        mTitleBar.getTitleTv().setCompoundDrawablePadding(5);
        Drawable drawable = getDrawable(R.mipmap.ic_pop_add);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitleBar.getTitleTv().setCompoundDrawables(drawable, null, null, null);
        mSaleBean.setIs_collect(1);
        EventBus.getDefault().post(new MessageEvent(33, mFormPage, mPosition));
    }

    /**
     * 收藏销售单失败
     */
    @Override
    public void addFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    /**
     * 取消收藏销售单成功
     */
    @Override
    public void cancelSuccess(List<SaleBean> infoIds) {
        ToastUtils.showCenterToast("取消成功");
        // Clearing the flag and the title drawable makes the next menu opening offer add again.
        mSaleBean.setIs_collect(0);
        mTitleBar.getTitleTv().setCompoundDrawablePadding(0);
        mTitleBar.getTitleTv().setCompoundDrawables(null, null, null, null);
        EventBus.getDefault().post(new MessageEvent(34, mFormPage, mPosition));
    }

    /**
     * 取消收藏销售单失败
     */
    @Override
    public void cancelFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    /**
     * 标记销售单成功
     */
    @Override
    public void markColorSuccess(int color_flag) {
        ToastUtils.showCenterToast(color_flag == -1 ? "删除标记成功": "标记成功");
        // Flags 0, 1 and 2 map to COLOR_R, COLOR_B and COLOR_G and to the three backgrounds. -1 or
        // any other value gives an empty color and the neutral background. For example, with -1
        // from the removal dialog the color becomes "", tv_mark shows again, and the next ll_mark
        // tap opens the picker.
        String color;
        if (color_flag == 0){
            color = Constants.COLOR_R;
        }else if (color_flag == 1){
            color = Constants.COLOR_B;
        }else if (color_flag == 2){
            color = Constants.COLOR_G;
        }else {
            color = "";
        }
        int bgId;
        if (color_flag == 0){
            bgId =R.drawable.bg_shape_ff3232;
        }else if (color_flag == 1){
            bgId = R.drawable.bg_shape_3f7eef;
        }else if (color_flag == 2){
            bgId = R.drawable.bg_shape_00c58b;
        }else{
            bgId = R.drawable.bg_common_cancel;
        }
        ll_mark.setBackgroundResource(bgId);
        mSaleBean.setColor(color);
        mTvMark.setVisibility(TextUtils.isEmpty(mSaleBean.getColor())? View.VISIBLE:View.GONE);
        mTvMark1.setVisibility(TextUtils.isEmpty(mSaleBean.getColor())? View.GONE:View.VISIBLE);
        // The new color is passed to the layout, and showImage(10) then re-snapshots it so the
        // displayed image matches.
        mSaveLayout.setMarkColor(color);
        // Event 82 carries the page, the position and the new color string, which is empty after a
        // removal.
        EventBus.getDefault().post(new MessageEvent(82, mFormPage, mPosition, color));
        showImage(10);
    }

    /**
     * 标记销售单失败
     */
    @Override
    public void markColorFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    /**
     * This callback and the remaining view callbacks below do nothing on this screen.
     */
    @Override
    public void getListSuccess(List<SaleBean> list) {

    }

    @Override
    public void getListFail(String msg) {

    }

    @Override
    public void addInfoSuccess(String msg) {

    }

    @Override
    public void addInfoFail(String msg) {

    }

    @Override
    public void getHistorySuccess(int type, List<String> list) {

    }
}
