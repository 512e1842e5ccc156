/*
 * Passes focus changes from one sale-entry row on to SaleAddAdapter.onBindFocusChange. The row's
 * name, unit and specs views and its view holder are fixed when the listener is built, so each
 * callback names the row it came from. The focused view and flag are passed through unchanged.
 */
package com.melterio.saleform.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melterio.saleform.view.widgets.autoText.InstantAutoComplete;
import com.melterio.saleform.view.widgets.hrecyclerview.CommonViewHolder;

public final class SaleAddFocusChangeListener implements View.OnFocusChangeListener {
    public final SaleAddAdapter adapter;
    public final InstantAutoComplete nameEdit;
    public final TextView nameText;
    public final CommonViewHolder holder;
    public final TextView unitText;
    public final EditText specsEdit;
    public final TextView specsText;

    public SaleAddFocusChangeListener(SaleAddAdapter adapter, InstantAutoComplete nameEdit, TextView nameText, CommonViewHolder holder, TextView unitText, EditText specsEdit, TextView specsText) {
        this.adapter = adapter;
        this.nameEdit = nameEdit;
        this.nameText = nameText;
        this.holder = holder;
        this.unitText = unitText;
        this.specsEdit = specsEdit;
        this.specsText = specsText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.adapter.onBindFocusChange(this.nameEdit, this.nameText, this.holder, this.unitText, this.specsEdit, this.specsText, view, hasFocus);
    }
}
