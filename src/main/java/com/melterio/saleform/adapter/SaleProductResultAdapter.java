/*
 * Binds product search results into rows of a table that scrolls sideways, showing name, money and
 * client in the first three cells and hiding the other three. The widths list passed in sets those
 * three cells' pixel widths on every bind. Tapping a name posts a MessageEvent with code 52 and
 * the row's adapter position on the default EventBus.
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

public class SaleProductResultAdapter extends BaseHAdapter<SaleProductBean> {
    /**
     * Needs at least three entries; each one is used as an absolute width in pixels, not as a
     * layout weight.
     */
    private List<Integer> mComWeights;
    private Context mContext;
    public SaleProductResultAdapter(Context context, List<SaleProductBean> mDatas, List<Integer> comWeights) {
        super(context, mDatas, R.layout.item_price_search_result);
        this.mComWeights = comWeights;
        mContext = context;
    }

    @Override
    public void bindData(CommonViewHolder holder, SaleProductBean mData, int position) {
        // The footer row has no bean, so it is left as inflated.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        holder.setText(R.id.tv_rank, String.valueOf((position + 1)));
        TextView tvName = holder.getView(R.id.tv_0);
        TextView tvPrice = holder.getView(R.id.tv_1);
        TextView tvContact = holder.getView(R.id.tv_2);
        holder.setViewVisibility(R.id.tv_3, View.GONE);
        holder.setViewVisibility(R.id.tv_4, View.GONE);
        holder.setViewVisibility(R.id.tv_5, View.GONE);
        setViewWeight(tvName, mComWeights.get(0));
        setViewWeight(tvPrice, mComWeights.get(1));
        setViewWeight(tvContact, mComWeights.get(2));
        tvName.setTextColor(mContext.getResources().getColor(R.color.color_blue));
        tvName.setText(mData.getName());
        tvPrice.setText(mData.getTotal_money());
        tvContact.setText(mData.getClient());
        // The position is read at tap time, so it stays correct after rows above are inserted or
        // removed.
        tvName.setOnClickListener(v -> {
            EventBus.getDefault().post(new MessageEvent(52, holder.getAdapterPosition()));
        });
    }

    /**
     * Overwrites the width in the view's existing params; the cast assumes the parent is a
     * LinearLayout.
     */
    private void setViewWeight(View view, int weight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = weight;
        view.setLayoutParams(layoutParams);
    }
}
