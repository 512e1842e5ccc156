package com.melterio.saleform.view.widgets.autoText;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.melterio.saleform.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框联想列表适配器：输入为空时显示全部，否则显示包含输入内容的条目
 */
public class AutoEditTextAdapter extends BaseAdapter implements Filterable {

    private List<String> mAllItems;
    private List<String> mItems = new ArrayList<>();
    private Context mContext;
    private Filter mFilter;

    public AutoEditTextAdapter(List<String> items, Context context) {
        // The caller's list is kept by reference, so later changes to it show up on the next
        // filter pass but not in the rows shown before then.
        this.mAllItems = items == null ? new ArrayList<>() : items;
        this.mItems.addAll(mAllItems);
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            int padding = DensityUtils.dipToPixels(mContext, 10);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setSingleLine(true);
        }
        textView.setText(getItem(position));
        return textView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<String> list = new ArrayList<>();
                    String key = constraint == null ? "" : constraint.toString().trim();
                    // performFiltering runs off the UI thread, so it loops over a copy of the
                    // list.
                    for (String item : new ArrayList<>(mAllItems)) {
                        // Null items are skipped; an empty or blank key matches everything, and
                        // contains is case-sensitive.
                        if (item != null && (key.isEmpty() || item.contains(key))) {
                            list.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = list;
                    results.count = list.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // publishResults runs on the UI thread, so the shown list is swapped only
                    // here.
                    mItems = (List<String>) results.values;
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        // No matches invalidates the data set rather than just reporting a change.
                        notifyDataSetInvalidated();
                    }
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    return resultValue == null ? "" : resultValue.toString();
                }
            };
        }
        return mFilter;
    }
}
