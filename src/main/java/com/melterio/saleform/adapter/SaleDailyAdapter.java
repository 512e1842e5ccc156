/*
 * Binds daily sales rows showing rank, order date, total money and client in three cells sized by
 * the widths passed in, and skips footer rows. Tapping the date cell posts a MessageEvent with
 * code 54 and the row's position at click time on the default EventBus.
 */
package com.melterio.saleform.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.SaleProductBean;
import com.melterio.saleform.view.widgets.hrecyclerview.BaseHAdapter;
import com.melterio.saleform.view.widgets.hrecyclerview.CommonViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SaleDailyAdapter extends BaseHAdapter<SaleProductBean> {
    private Context mContext;
    private List<Integer> mComWeights;

    /**
     * weights must hold at least three pixel widths, for the date, money and client cells in that
     * order.
     */
    public SaleDailyAdapter(Context context, List<SaleProductBean> list, List<Integer> weights) {
        super(context, list, R.layout.item_sale_daily);
        this.mComWeights = weights;
        this.mContext = context;
    }

    @Override
    public void bindData(CommonViewHolder holder, SaleProductBean bean, int position) {

        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // The rank is 1-based, so the first row shows "1".
        holder.setText(R.id.tv_rank, String.valueOf(position + 1));

        TextView et_00 = holder.getView(R.id.et_00);
        TextView et_11 = holder.getView(R.id.et_11);
        TextView et_22 = holder.getView(R.id.et_22);

        setViewWeight(et_00, mComWeights.get(0));
        setViewWeight(et_11, mComWeights.get(1));
        setViewWeight(et_22, mComWeights.get(2));
        et_00.setText(bean.getOrder_date());
        et_11.setText(bean.getTotal_money());
        et_22.setText(bean.getClient());
        et_00.setOnClickListener(v -> {
            EventBus.getDefault().post(new MessageEvent(54, holder.getAdapterPosition()));
        });

    }

    /**
     * This sets a fixed width rather than a weight, and the cast fails unless the cell sits in a
     * LinearLayout.
     */
    private void setViewWeight(View view, int cellWidth) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = cellWidth;
        view.setLayoutParams(layoutParams);
    }
}
