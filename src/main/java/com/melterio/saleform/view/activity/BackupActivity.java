package com.melterio.saleform.view.activity;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melterio.saleform.R;
import com.melterio.saleform.adapter.BackupListAdapter;
import com.melterio.saleform.dto.BackupBean;
import com.melterio.saleform.network.utils.MyDateUtils;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.BackupPresenter;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.IBackupView;
import com.melterio.saleform.view.widgets.TitleNavBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 数据备份：把一段日期内的销售单发到邮箱，并列出备份记录
 */
public class BackupActivity extends BaseActivity implements IBackupView {
    private EditText mEtEmail;
    private TextView mTvBegin, mTvEnd;
    private BackupPresenter mPresenter;
    private BackupListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_backup;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new BackupPresenter(this);
    }

    @Override
    public void initView() {
        TitleNavBar titleBar = findViewById(R.id.titleBar);
        titleBar.setLeftListener(v -> finish());
        titleBar.setTitle("数据备份");
        mEtEmail = findViewById(R.id.et_email);
        mTvBegin = findViewById(R.id.tv_begin);
        mTvEnd = findViewById(R.id.tv_end);
        mTvBegin.setOnClickListener(v -> pickDate(mTvBegin));
        mTvEnd.setOnClickListener(v -> pickDate(mTvEnd));
        findViewById(R.id.tv_backup).setOnClickListener(v -> backup());
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BackupListAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The list loads once on open and again after each successful backup.
        mPresenter.backupList();
    }

    /**
     * The dialog opens on today rather than on the shown value. The month from the picker is
     * zero-based, hence the +1.
     */
    private void pickDate(TextView tv) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, day) ->
                tv.setText(String.format("%d-%02d-%02d", year, month + 1, day)),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void backup() {
        String email = mEtEmail.getText().toString().trim();
        String begin = mTvBegin.getText().toString();
        String end = mTvEnd.getText().toString();
        // Checks run in order, and only the first failure is shown.
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showCenterToast("请输入邮箱");
            return;
        }
        if (TextUtils.isEmpty(begin) || TextUtils.isEmpty(end)) {
            ToastUtils.showCenterToast("请选择备份日期");
            return;
        }
        // The arguments go as (end, begin). A true result is treated as begin later than end.
        if (MyDateUtils.checkStartAndEndDate(end, begin)) {
            ToastUtils.showCenterToast("开始日期不能晚于结束日期");
            return;
        }
        mPresenter.backup(email, begin, end);
    }

    @Override
    public void backupSuccess() {
        ToastUtils.showCenterToast("备份已发送，请注意查收邮件");
        mPresenter.backupList();
    }

    @Override
    public void backupFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void getListSuccess(List<BackupBean> list) {
        // setNewData replaces the whole list.
        mAdapter.setNewData(list);
    }

    @Override
    public void getListFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }
}
