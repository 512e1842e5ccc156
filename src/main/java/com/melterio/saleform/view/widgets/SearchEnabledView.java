/*
 * Search bar that inflates its layout into itself, then forwards taps on the keyword text and on
 * the clear icon to an optional listener. setText shows the clear icon only for non-empty text;
 * the clear icon empties the text, hides itself, then notifies the listener.
 */
package com.melterio.saleform.view.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melterio.saleform.R;

public class SearchEnabledView extends LinearLayout {
    private Context mContext;
    private View root;
    private TextView tvSearch;
    private ImageView ivClear;
    private TextView tvKey;

    private OnSearchListener mSearchClickListener;

    public SearchEnabledView(Context context) {
        super(context);
        initView(context);
    }

    public SearchEnabledView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // With this view passed as parent, the layout is attached as children, so the lookups
        // below search this view.
        root = View.inflate(context, R.layout.layout_search_enable_view, this);

        tvSearch = root.findViewById(R.id.tv_search_view_search);
        ivClear = root.findViewById(R.id.iv_search_view_clear);
        tvKey = root.findViewById(R.id.et_search_view_key);

        // Needs the views found above, or the listeners would be set on null.
        initListener();

    }

    public void setOnSearchClickListener(OnSearchListener onSearchClickListener) {
        this.mSearchClickListener = onSearchClickListener;
    }

    private void initListener() {
        ivClear.setOnClickListener(v -> {
            tvKey.setText("");
            ivClear.setVisibility(GONE);
            // A listener is optional, so taps work before one is set.
            if (mSearchClickListener != null)
                mSearchClickListener.onClear();
        });

        tvKey.setOnClickListener(v -> {
            if (mSearchClickListener != null)
                mSearchClickListener.onEditClick();
        });
    }

    public void clear() {
        // Runs the same click handler, so calling clear also fires onClear.
        ivClear.callOnClick();
    }

    /**
     * This class sets no listener on the search label.
     */
    public TextView getTvSearch() {
        return tvSearch;
    }

    public void setHint(String hint) {
        tvKey.setHint(hint);
    }

    public void setText(String text) {
        tvKey.setText(text);
        // Null or "" hides the icon, while "abc" shows it.
        ivClear.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public interface OnSearchListener {
        void onEditClick();

        void onClear();
    }


}
