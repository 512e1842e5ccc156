package com.melterio.saleform.adapter;

import android.content.Context;
import android.view.View;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.MsgBean;
import com.melterio.saleform.view.base.BaseAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MsgListAdapter extends BaseAdapter<MsgBean>{

    ItemClick itemClick;


    public MsgListAdapter( Context context, List<MsgBean> data) {
        super(context, R.layout.item_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgBean item) {
        View stateTv = helper.getView(R.id.tv_state);

        // The unread marker uses INVISIBLE rather than GONE, so the row layout does not shift when
        // the message is read.
        stateTv.setVisibility(item.getIs_read()==0?View.VISIBLE:View.INVISIBLE);

        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_content,item.getContent_text());

        helper.getView(R.id.ll_root).setOnClickListener(v->{
            if(itemClick!=null){
                // Reports the layout position, which can differ from the adapter position while
                // updates are pending.
                itemClick.onItemClick(helper.getLayoutPosition());
            }
        });
    }

    public void setOnItemClickListener(ItemClick itemClick){
        this.itemClick = itemClick;
    }

    public interface ItemClick{
        void onItemClick(int position);
    }
}
