/*
 * Shows search results as numbered product rows, with a footer row that holds the search-history
 * tags. Nothing here handles taps; each one posts a MessageEvent on the default EventBus. Tapping
 * a history tag posts code 8 with the tag's text, and the clear icon posts code 9. Tapping a
 * product name posts code 16 with that product. setHistory and setSearchMode store their value and
 * redraw every row.
 */
package com.melterio.saleform.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.SearchFormBean;
import com.melterio.saleform.view.widgets.hrecyclerview.BaseHAdapter;
import com.melterio.saleform.view.widgets.hrecyclerview.CommonViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchFormAdapter extends BaseHAdapter<SearchFormBean> {
    private Context mContext;

    private boolean isSearchMode;
    private boolean isAllChoose;

    private List<String> mHistoryList;

    public SearchFormAdapter(Context context, List<SearchFormBean> datas) {
        super(context, datas, R.layout.item_sale_search);
        this.mContext = context;
    }

    @Override
    public void bindData(CommonViewHolder holder, SearchFormBean data, int position) {
        //历史搜索
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The tag adapter is rebuilt on each bind, so it always shows the list most recently
            // passed to setHistory.
            TagFlowLayout mTagFlowLayout = holder.getView(R.id.mTagFlowLayout);
            TagAdapter mTagAdapter = new TagAdapter<String>(mHistoryList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // The context must be an Activity, because its layout inflater is taken
                    // through a cast; any other Context throws ClassCastException here.
                    TextView tv = (TextView) ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_tag_view,
                            mTagFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            };
            mTagFlowLayout.setAdapter(mTagAdapter);
            mTagFlowLayout.setOnTagClickListener((view, p, flowLayout) -> {
                // The index p from the tag layout maps directly to mHistoryList, since that same
                // list backs the tags.
                EventBus.getDefault().post(new MessageEvent(8, mHistoryList.get(p)));
                return true;
            });

            holder.getView(R.id.iv_search_history_clear).setOnClickListener(
                    v -> EventBus.getDefault().post(new MessageEvent(9)));
        } else if (getData().size() > 0) {
            if (isAllChoose) {
                // When the all-chosen flag is set, each row that is bound also marks its bean as
                // checked.
                getData().get(holder.getAdapterPosition()).setChecked(true);
            }

            // The number comes from the adapter position plus one, so position 0 showing "Rice"
            // reads "1、Rice".
            holder.setText(R.id.tv_name, String.format("%d、%s", (holder.getAdapterPosition() + 1), data.getProduct()));
            holder.getView(R.id.tv_name).setOnClickListener(v -> {
                EventBus.getDefault().post(new MessageEvent(16, data.getProduct()));
            });
        }

    }

    /**
     * Redraws every row, so the footer picks up the new list on its next bind.
     */
    public void setHistory(List<String> historyList) {
        this.mHistoryList = historyList;
        notifyDataSetChanged();
    }


    public void setSearchMode(boolean searchMode) {
        this.isSearchMode = searchMode;

        notifyDataSetChanged();
    }
}
