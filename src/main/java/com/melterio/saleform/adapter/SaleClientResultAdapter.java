/*
 * Binds search-result rows showing rank, client, total money and product name into three cells
 * whose pixel widths come from the list given at construction. Footer rows are skipped and three
 * further cells are hidden. Tapping the client cell posts a MessageEvent with code 53 and the
 * row's current position on the default EventBus, so the reaction lives with whatever subscriber
 * handles that code.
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

public class SaleClientResultAdapter extends BaseHAdapter<SaleProductBean> {
    private Context mContext;
    private List<Integer> mComWeights;
    /**
     * comWeights needs at least three entries: index 0 sizes the client cell, 1 the money cell and
     * 2 the product cell, each as a width in pixels.
     */
    public SaleClientResultAdapter(Context context, List<SaleProductBean> list, List<Integer> comWeights) {
        super(context, list, R.layout.item_price_search_result);
        this.mComWeights=comWeights;
        this.mContext=context;
    }

    @Override
    public void bindData(CommonViewHolder holder, SaleProductBean bean, int position) {

        // The footer row has no bean data, so binding stops before any cell is touched.
        if (getItemViewType(position)==TYPE_FOOTER){
            return;
        }
        holder.setText(R.id.tv_rank, String.valueOf(position+1));
        TextView tv_client = holder.getView(R.id.tv_0);
        TextView tv_money= holder.getView(R.id.tv_1);
        TextView tv_product= holder.getView(R.id.tv_2);
        // Hiding tv_3 to tv_5 leaves only the three sized cells taking space in the row.
        holder.setViewVisibility(R.id.tv_3,View.GONE);
        holder.setViewVisibility(R.id.tv_4,View.GONE);
        holder.setViewVisibility(R.id.tv_5,View.GONE);

        setViewWeight(tv_client, mComWeights.get(0));
        setViewWeight(tv_money, mComWeights.get(1));
        setViewWeight(tv_product, mComWeights.get(2));
        tv_client.setTextColor(mContext.getResources().getColor(R.color.color_blue));

        tv_client.setText(bean.getClient());
        tv_money.setText(bean.getTotal_money());
        tv_product.setText(bean.getProduct_name());
        // The position is read at click time, so it matches the row even after the list shifts.
        tv_client.setOnClickListener(v -> {
            EventBus.getDefault().post(new MessageEvent(53, holder.getAdapterPosition()));
        });

    }
    /**
     * This sets an absolute width, not a layout weight, and the cast requires the cell's parent to
     * be a LinearLayout.
     */
    private void setViewWeight(View view, int cellWidth){
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width=cellWidth;
        view.setLayoutParams(layoutParams);
    }
}
