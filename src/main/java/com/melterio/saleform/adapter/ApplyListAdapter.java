package com.melterio.saleform.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.ApplyBean;
import com.melterio.saleform.view.base.BaseAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Lists view requests; status 0 is pending, 1 is agreed and any other value is rejected.
 */
public class ApplyListAdapter extends BaseAdapter<ApplyBean>{

    private Context mContext;
    OptClick optClick ;

    public ApplyListAdapter(Context context, List<ApplyBean> data) {
        super(context, R.layout.item_apply, data);
        this.mContext = context ;
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyBean item) {

        helper.setText(R.id.tv_name,"申请人："+item.getPc_user().getNickname());
        helper.setText(R.id.tv_date,item.getApply_time_text());
        TextView lab = helper.getView(R.id.tv_state);

        // The agree button shows only for pending requests.
        helper.setVisible(R.id.tv_button_2,item.getStatus()==0);

        // The first button's label follows the status: reject when pending, revoke viewing when
        // agreed, delete otherwise.
        if(item.getStatus() ==0){
            helper.setText(R.id.tv_button_1,"拒绝申请");

            lab.setText("待处理");
            lab.setTextColor(mContext.getResources().getColor(R.color.color_ff6363));
            lab.setBackgroundResource(R.drawable.shape_ffefef_corner_2);
        }else if(item.getStatus()==1){
            helper.setText(R.id.tv_button_1,"拒绝对方查看");

            lab.setText("同意查看");
            lab.setTextColor(mContext.getResources().getColor(R.color.color_45cf9a));
            lab.setBackgroundResource(R.drawable.shape_ecfaf4_corner_2);
        }else {
            helper.setText(R.id.tv_button_1,"删除");
            lab.setText("拒绝申请");
            lab.setTextColor(mContext.getResources().getColor(R.color.color_80));
            lab.setBackgroundResource(R.drawable.shape_f2f2f2_corner_2);
        }

        helper.getView(R.id.tv_button_2).setOnClickListener(v->{
            if(optClick != null){
                // The position is read at click time, so it stays correct after rows shift.
                optClick.onAgreeClick(item.getId(),helper.getAdapterPosition());
            }
        });

        // Status 2 maps to delete and every other status to reject, matching the label set above.
        helper.getView(R.id.tv_button_1).setOnClickListener(v->{
            if(optClick != null){
                if(item.getStatus()==2){
                    optClick.onDelClick(item.getId(),helper.getAdapterPosition());
                }else {
                    optClick.onRejectClick(item.getId(),helper.getAdapterPosition());
                }

            }
        });

    }

    public interface OptClick{
        void onAgreeClick(int id,int pos);
        void onRejectClick(int id,int pos);
        void onDelClick(int id,int pos);
    }

    public void setOnOptClickListener(OptClick itemClick){
        this.optClick = itemClick;
    }

}
