/*
 * A search bar made of a text field, a clear icon, a search button and a row of four tabs, all
 * reporting to one OnSearchListener. The typed text is trimmed into searchKey on every change, and
 * that field is what the search button and the keyboard's search action send. Each tab has a
 * container, a label and an underline held at the same index in three parallel lists.
 * setTabsDisplay colours the chosen label and shows only its underline. The listener may be null,
 * and every callback is then skipped, though the keyboard is still hidden on clear and on
 * search-button clicks.
 */
package com.melterio.saleform.view.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melterio.saleform.R;

import java.util.ArrayList;
import java.util.List;

public class SearchEditView extends LinearLayout {

    private View root;
    private TextView tvSearch;
    private EditText etKey;
    private LinearLayout mLlTab;
    private OnSearchListener mSearchClickListener;
    /**
     * Filled in initView with ll_0 to ll_3; mTvs and mBgs must keep the same order so one index
     * picks the matching label and underline.
     */
    private List<LinearLayout> mLlList = new ArrayList<>();
    private List<TextView> mTvs = new ArrayList<>();
    private List<TextView> mBgs = new ArrayList<>();
    /**
     * Stays null until the first text change, so a search before any typing passes null.
     */
    private String searchKey;
    private Context mContext;
    private ImageView ivClear;


    public SearchEditView(Context context) {
        super(context);
        initView(context);
    }


    public SearchEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        root = View.inflate(context, R.layout.layout_search_view, this);
        tvSearch = root.findViewById(R.id.tv_search_view_search);
        ivClear = root.findViewById(R.id.iv_search_view_clear);
        etKey = root.findViewById(R.id.et_search_view_key);
        mLlTab = root.findViewById(R.id.ll_search_tab);
        mLlList.add(root.findViewById(R.id.ll_0));
        mLlList.add(root.findViewById(R.id.ll_1));
        mLlList.add(root.findViewById(R.id.ll_2));
        mLlList.add(root.findViewById(R.id.ll_3));

        mTvs.add(root.findViewById(R.id.tv_0));
        mTvs.add(root.findViewById(R.id.tv_1));
        mTvs.add(root.findViewById(R.id.tv_2));
        mTvs.add(root.findViewById(R.id.tv_3));

        mBgs.add(root.findViewById(R.id.bg_0));
        mBgs.add(root.findViewById(R.id.bg_1));
        mBgs.add(root.findViewById(R.id.bg_2));
        mBgs.add(root.findViewById(R.id.bg_3));

        initListener();
    }

    public void setOnSearchClickListener(OnSearchListener mSearchClickListener) {
        this.mSearchClickListener = mSearchClickListener;
    }

    private void initListener() {
        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is shown on every change, even when the text becomes empty.
                searchKey = editable.toString().trim();
                ivClear.setVisibility(VISIBLE);
                if (mSearchClickListener != null) {
                    mSearchClickListener.afterTextChanged(searchKey);
                }
            }
        });

        etKey.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the search action; other actions return false and get the
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (mSearchClickListener != null) {
                    mSearchClickListener.onSearchClick(searchKey);
                    hideInput();
                }
                return true;
            }
            return false;
        });

        ivClear.setOnClickListener(view -> {
            hideInput();
            // setText("") fires afterTextChanged first, which makes the icon visible and reports
            // an empty key; hiding the icon after that is what leaves it gone.
            etKey.setText("");
            ivClear.setVisibility(GONE);
            if (mSearchClickListener != null) {
                mSearchClickListener.onClear();
            }
        });

        tvSearch.setOnClickListener((view) -> {
            hideInput();
            if (mSearchClickListener != null) {
                mSearchClickListener.onSearchClick(this.searchKey);
            }
        });

        // finalI copies the loop index so each click handler keeps its own tab position, 0 to 3.
        for (int i = 0; i < mLlList.size(); i++) {
            int finalI = i;
            mLlList.get(i).setOnClickListener(view -> {
                setTabsDisplay(finalI);
                if (mSearchClickListener != null) {
                    mSearchClickListener.onTabClick(finalI);
                }
            });
        }
    }

    /**
     * Runs the clear icon's click handler, with the same keyboard hiding, text reset and onClear
     * callback.
     */
    public void clear(){
        ivClear.callOnClick();
    }

    public TextView getTvSearch() {
        return tvSearch;
    }

    /**
     * Any index outside 0 to 3, such as -1, leaves every tab unselected.
     */
    public void setTabsDisplay(int index) {
        for (int i = 0; i < mLlList.size(); i++) {
            mTvs.get(i).setTextColor(getResources().getColor(i == index ? R.color.common_text_color : R.color.color_93979d));
            mBgs.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }

    public void setEditHint(String hint) {
        etKey.setHint(hint);
    }

    /**
     * 隐藏键盘
     */
    protected void hideInput() {
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(etKey.getWindowToken(), 0);
    }

    /**
     * Does nothing when isFocus is false. SHOW_IMPLICIT only hints that the keyboard should
     * appear, and the system may ignore it.
     */
    public void showInput(boolean isFocus) {
        if (isFocus) {
            etKey.requestFocus();
            ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(etKey, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public EditText getEditText() {
        return etKey;
    }

    public View getTab() {
        return mLlTab;
    }


    public interface OnSearchListener {

        void onTabClick(int pos);

        void afterTextChanged(String searchKey);

        void onSearchClick(String searchKey);

        void onClear();
    }
}
