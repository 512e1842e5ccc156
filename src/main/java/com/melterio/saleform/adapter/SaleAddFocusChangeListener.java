package com.melterio.saleform.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melterio.saleform.view.widgets.autoText.InstantAutoComplete;
import com.melterio.saleform.view.widgets.hrecyclerview.CommonViewHolder;

/**
 * Focus listener that carries one row's views and passes them on, along with the focus change, to
 * SaleAddAdapter.onBindFocusChange.
 */
public final class SaleAddFocusChangeListener implements View.OnFocusChangeListener {
    public final SaleAddAdapter adapter;
    public final InstantAutoComplete autoComplete;
    public final TextView textView;
    public final CommonViewHolder holder;
    public final TextView textView2;
    public final EditText editText;
    public final TextView textView3;

    public SaleAddFocusChangeListener(SaleAddAdapter adapter, InstantAutoComplete autoComplete, TextView textView, CommonViewHolder holder, TextView textView2, EditText editText, TextView textView3) {
        this.adapter = adapter;
        this.autoComplete = autoComplete;
        this.textView = textView;
        this.holder = holder;
        this.textView2 = textView2;
        this.editText = editText;
        this.textView3 = textView3;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Forwards in constructor order, with the focused view and focus flag last, so the
        // argument order must match onBindFocusChange.
        this.adapter.onBindFocusChange(this.autoComplete, this.textView, this.holder, this.textView2, this.editText, this.textView3, view, hasFocus);
    }
}
