/*
 * Lists products with a check icon and tracks which ones are chosen. Tapping the icon or the name
 * flips that bean's checked state and works out again whether every bean is checked. It then
 * redraws the list and posts MessageEvent 48 so other views can react. setAllChoose sets every
 * bean to one state at once.
 */
package com.melterio.saleform.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.SearchFormBean;
import com.melterio.saleform.view.widgets.hrecyclerview.BaseHAdapter;
import com.melterio.saleform.view.widgets.hrecyclerview.CommonViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchPriceAdapter extends BaseHAdapter<SearchFormBean> {

    private Context mContext;

    private boolean isAllChoose;

    public SearchPriceAdapter(Context context, List<SearchFormBean> datas) {
        super(context, datas, R.layout.item_price_search);
        this.mContext = context;
    }

    @Override
    public void bindData(CommonViewHolder holder, SearchFormBean data, int position) {
        if (getData().size() > 0) {
            ImageView ivCheck = holder.getView(R.id.iv_check);
            // The icon is read from the bean at the holder's current adapter position rather than
            // from the bound data argument.
            ivCheck.setImageResource(getData().get(holder.getAdapterPosition()).isChecked() ?
                    R.mipmap.ic_checked_2 : R.mipmap.ic_uncheck_2);
            holder.setText(R.id.tv_name, String.format("%d、%s", (holder.getAdapterPosition() + 1), data.getProduct()));
            ivCheck.setOnClickListener(v -> {
                // The position is read when the tap happens, so it targets the row as it stands
                // then, not where it was when bound.
                getData().get(holder.getAdapterPosition()).setChecked(!getData().get(holder.getAdapterPosition()).isChecked());
                // The flag is worked out again from scratch after each toggle; unchecking one of
                // three checked items makes it false.
                isAllChoose = checkAllChoose();
                notifyDataSetChanged();
                EventBus.getDefault().post(new MessageEvent(48));
            });
            holder.getView(R.id.tv_name).setOnClickListener(v -> {
                getData().get(holder.getAdapterPosition()).setChecked(!getData().get(holder.getAdapterPosition()).isChecked());
                isAllChoose = checkAllChoose();
                notifyDataSetChanged();
                EventBus.getDefault().post(new MessageEvent(48));
            });
        }
    }

    /**
     * Stops at the first unchecked bean. An empty list returns true.
     */
    private boolean checkAllChoose() {
        for (SearchFormBean bean : getData()) {
            if (!bean.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllChoose() {
        return isAllChoose;
    }

    /**
     * Writes the same state into each bean, then redraws so every icon matches.
     */
    public void setAllChoose(boolean allChoose) {
        isAllChoose = allChoose;
        for (SearchFormBean bean : getData()) {
            bean.setChecked(isAllChoose);
        }
        notifyDataSetChanged();
    }

}
