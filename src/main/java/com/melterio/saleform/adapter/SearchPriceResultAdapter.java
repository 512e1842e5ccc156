/*
 * Shows price-search results as ranked rows of six text columns. Each column's width comes from
 * the same position in mComWeights, which is passed in when the adapter is built. The third column
 * shows the order's unit and is shown only when isShowCount is true. Footer rows are skipped.
 * Tapping the name posts MessageEvent 49 with the row's adapter position.
 */
package com.melterio.saleform.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.PriceSearchResultBean;
import com.melterio.saleform.view.widgets.hrecyclerview.BaseHAdapter;
import com.melterio.saleform.view.widgets.hrecyclerview.CommonViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchPriceResultAdapter extends BaseHAdapter<PriceSearchResultBean> {
    private Context mContext;
    private boolean isShowCount;
    private List<Integer> mComWeights;

    public SearchPriceResultAdapter(Context context, List<PriceSearchResultBean> datas, List<Integer> mComWeights, boolean isShowCount) {
        super(context, datas, R.layout.item_price_search_result);
        this.mComWeights = mComWeights;
        this.mContext = context;
        this.isShowCount = isShowCount;
    }

    @Override
    public void bindData(CommonViewHolder holder, PriceSearchResultBean data, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }

        // The rank is the bind position plus one, so the first row reads "1".
        holder.setText(R.id.tv_rank, String.valueOf(position + 1));
        TextView tv0 = holder.getView(R.id.tv_0);
        TextView tv1 = holder.getView(R.id.tv_1);
        TextView tv2 = holder.getView(R.id.tv_2);
        TextView tv3 = holder.getView(R.id.tv_3);
        TextView tv4 = holder.getView(R.id.tv_4);
        //日期
        TextView tv5 = holder.getView(R.id.tv_5);

        // The column is hidden with GONE, so it takes no space. Its width is still set below.
        tv2.setVisibility(isShowCount ? View.VISIBLE : View.GONE);
        // mComWeights must hold at least six entries, one per column in order tv_0 to tv_5, or get
        // throws.
        setViewWeight(tv0, mComWeights.get(0));
        setViewWeight(tv1, mComWeights.get(1));
        setViewWeight(tv2, mComWeights.get(2));
        setViewWeight(tv3, mComWeights.get(3));
        setViewWeight(tv4, mComWeights.get(4));
        setViewWeight(tv5, mComWeights.get(5));

        tv0.setText(data.getName());
        tv1.setText(data.getOrder().getClient());
        tv2.setText(data.getOrder().getUnit());
        tv3.setText(data.getTotal_count());
        tv4.setText(data.getSingle_price());
        tv5.setText(data.getOrder().getOrder_date());

        tv0.setOnClickListener(v -> {
            // The position is read at tap time so it matches the row's current place in the list.
            EventBus.getDefault().post(new MessageEvent(49, holder.getAdapterPosition()));
        });

    }

    /**
     * The value goes into LayoutParams.width as a fixed size, not a layout weight. The cast needs
     * each column's parent to be a LinearLayout.
     */
    private void setViewWeight(View view, int width) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }
}
