package com.melterio.saleform.adapter;

import android.content.Context;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.BackupBean;
import com.melterio.saleform.network.utils.MyDateUtils;
import com.melterio.saleform.view.base.BaseAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BackupListAdapter extends BaseAdapter<BackupBean>{

    private Context mContext;

    public BackupListAdapter(Context context, List<BackupBean> data) {
        super(context, R.layout.item_bak_record, data);
        this.mContext = context ;
    }

    @Override
    protected void convert(BaseViewHolder helper, BackupBean item) {
        // Reformats a "yyyy-MM-dd HH:mm:ss" creation time into the Chinese date pattern.
        helper.setText(R.id.tv_1, MyDateUtils.getStringDate2StringFormat(item.getCreatetime(),"yyyy-MM-dd HH:mm:ss","yyyy年MM月dd日 HH:mm:ss"));
        helper.setText(R.id.tv_2,item.getEmail());
        // Dashes become dots, so "2023-01-05" shows as "2023.01.05"; null dates would throw here.
        helper.setText(R.id.tv_3,item.getBegin_date().replaceAll("-",".") + " - " +item.getEnd_date().replaceAll("-","."));
    }
}
