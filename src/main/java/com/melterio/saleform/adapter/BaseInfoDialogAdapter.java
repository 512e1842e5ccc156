package com.melterio.saleform.adapter;

import android.content.Context;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.BaseInfoBean;
import com.melterio.saleform.view.base.BaseAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BaseInfoDialogAdapter extends BaseAdapter<BaseInfoBean>{

    private Context mContext;
    /**
     * -1 means no row is selected.
     */
    private int mPosition = -1 ;

    public BaseInfoDialogAdapter(Context context, List<BaseInfoBean> data) {
        super(context, R.layout.item_base_info_dialog_list, data);
        this.mContext = context ;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseInfoBean item) {
        helper.setText(R.id.tv_rank,"公司名称：");
        helper.setText(R.id.tv_company_name,item.getCompany_name());
        helper.setText(R.id.tv_address,item.getCompany_address());
        helper.setText(R.id.tv_customer,item.getContact_name());
        helper.setText(R.id.tv_phone,item.getContact_mobile());


        // The selected row gets white text on the highlighted background; all others revert to the
        // default colours, so recycled views never keep a stale highlight.
        if(helper.getAdapterPosition()==mPosition){
            helper.setTextColor(R.id.tv_rank,mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_company_name,mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_address,mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_customer,mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_phone,mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_address_desc,mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_customer_desc,mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_phone_desc,mContext.getResources().getColor(R.color.white));


            helper.getView(R.id.layout_content).setBackgroundResource(R.drawable.shape_3f7eef_corner_4);
        }else {
            helper.setTextColor(R.id.tv_rank,this.mContext.getResources().getColor(R.color.common_text_color));
            helper.setTextColor(R.id.tv_company_name,this.mContext.getResources().getColor(R.color.common_text_color));
            helper.setTextColor(R.id.tv_address,this.mContext.getResources().getColor(R.color.common_text_color));
            helper.setTextColor(R.id.tv_customer,this.mContext.getResources().getColor(R.color.common_text_color));
            helper.setTextColor(R.id.tv_phone,this.mContext.getResources().getColor(R.color.common_text_color));
            helper.setTextColor(R.id.tv_address_desc,this.mContext.getResources().getColor(R.color.common_text_color));
            helper.setTextColor(R.id.tv_customer_desc,this.mContext.getResources().getColor(R.color.common_text_color));
            helper.setTextColor(R.id.tv_phone_desc,this.mContext.getResources().getColor(R.color.common_text_color));

            helper.getView(R.id.layout_content).setBackgroundResource(R.drawable.shape_f7f8fa_corner_4);
        }

        // Tapping a row selects it and redraws the whole list so the previous selection is
        // cleared.
        helper.getView(R.id.layout_content).setOnClickListener(v->{
            mPosition = helper.getAdapterPosition();
            notifyDataSetChanged();
        });
    }

    /**
     * Returns the selected adapter position, or -1 if nothing is chosen.
     */
    public int getPosition() {
        return mPosition;
    }

    /**
     * Lets callers preselect a row; call notifyDataSetChanged afterwards for it to show.
     */
    public void setPosition(int position) {
        this.mPosition = position;
    }
}
