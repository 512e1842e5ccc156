package com.melterio.saleform.adapter;

import android.content.Context;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.SaleProductBean;
import com.melterio.saleform.view.base.BaseAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CustomerModifyAdapter extends BaseAdapter<SaleProductBean>{

    ItemClick itemClick;
    /**
     * Selects which field is shown as the name: the client for 0, the product name for 1.
     */
    private int mType = 0; //0 为售卖客户 1 为产品

    public CustomerModifyAdapter(Context context, List<SaleProductBean> data) {
        super(context, R.layout.item_customer_modify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleProductBean item) {

        // The rank is 1-based, so the first row shows "1".
        helper.setText(R.id.tv_rank,String.valueOf(helper.getAdapterPosition()+1));
        helper.setText(R.id.tv_name,mType==0?item.getClient():item.getName());

        helper.getView(R.id.tv_modify).setOnClickListener(v->{
            if(itemClick!=null){
                // The second argument is the action: 0 modifies the row, 1 deletes it.
                itemClick.onItemClick(helper.getAdapterPosition(),0);
            }
        });

        helper.getView(R.id.tv_del).setOnClickListener(v->{
            if(itemClick!=null){
                itemClick.onItemClick(helper.getAdapterPosition(),1);
            }
        });
    }

    public void setOnItemClickListener(ItemClick itemClick){
        this.itemClick = itemClick;
    }

    /**
     * Call notifyDataSetChanged afterwards so existing rows use the new field.
     */
    public void setType(int type){
        this.mType = type;
    }

    public interface ItemClick{
        void onItemClick(int position,int type);
    }
}
