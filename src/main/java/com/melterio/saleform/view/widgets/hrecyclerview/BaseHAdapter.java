/*
 * A generic RecyclerView adapter for rows whose horizontally scrolling sections move together.
 * When each normal row is inflated, its move layouts are scrolled to the shared offset mFixX and
 * kept in mMoveViewList, so an owner can scroll every live row at once. An optional footer view
 * takes one extra position at the end and is bound with a null item. Subclasses only implement
 * bindData.
 */
package com.melterio.saleform.view.widgets.hrecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melterio.saleform.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_FOOTER = 1;
    protected List<T> mDataList;
    private LayoutInflater mLayoutInflater;
    private int mLayoutId;
    private int mFixX;
    /**
     * Grows with every normal holder that is created and is never trimmed here. getMoveViewList
     * hands out this same list object.
     */
    private ArrayList<View> mMoveViewList = new ArrayList<>();
    private View mFooterView;

    public BaseHAdapter(Context context, List<T> list, int layoutId) {
        mLayoutInflater = LayoutInflater.from(context);
        mDataList = list;
        mLayoutId = layoutId;

    }

    @Override
    public int getItemViewType(int position) {
        // Without a footer, every position is a normal row. With one, only the last position is
        // the footer.
        if (mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new CommonViewHolder(mFooterView);
        }
        View itemView = mLayoutInflater.inflate(mLayoutId, parent, false);
        CommonViewHolder viewHolder = new CommonViewHolder(itemView);
        // If the row layout has no id_move_layout, the call on the null view throws and is caught
        // here. The holder is still returned, but nothing is registered for scrolling.
        try {
            View moveLayout = viewHolder.getView(R.id.id_move_layout);
            // Rows created after a drag start at the current offset, so they line up with rows
            // that were scrolled earlier.
            moveLayout.scrollTo(mFixX, 0);
            mMoveViewList.add(moveLayout);
            View moveLayout2 = viewHolder.getView(R.id.id_move_layout2);
            if (moveLayout2 != null) {
                moveLayout2.scrollTo(mFixX, 0);
                mMoveViewList.add(moveLayout2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    public void setNewData(List<T> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(T bean) {
        mDataList.add(bean);
        notifyDataSetChanged();
    }

    public void remove(int pos) {
        mDataList.remove(pos);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataList;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        // The footer position is at least mDataList.size(), so the size check keeps it from
        // indexing the list.
        if (getItemViewType(position) == TYPE_NORMAL && mDataList.size() > position) {
            bindData(holder, mDataList.get(position), position);
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            bindData(holder, null, position);
        }
    }

    @Override
    public int getItemCount() {
        if (null == mFooterView) {
            return null == mDataList ? 0 : mDataList.size();
        }
        // For example, 5 items plus a footer gives 6 positions, and the footer sits at position 5.
        return null == mDataList ? 1 : mDataList.size() + 1;
    }

    public ArrayList<View> getMoveViewList() {
        return mMoveViewList;
    }

    /**
     * Only affects holders created later. Rows that already exist must be scrolled through
     * getMoveViewList.
     */
    public void setFixX(int fixX) {
        mFixX = fixX;
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // The footer always takes the last position, so the insert is reported at the new last
        // index.
        notifyItemInserted(getItemCount() - 1);
    }

    public abstract void bindData(CommonViewHolder holder, T bean, int i);
}
