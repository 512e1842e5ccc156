// Stand-in for Android-PickerView 4.x's view.OptionsPickerView (one column): show() lays a dimmed
// overlay over the decor view with a bottom panel (cancel, title, submit) and a scrolling list of the
// options; tapping a row chooses it, submit reports the chosen index to the listener, cancel or a tap
// outside the panel closes it.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private static final int VISIBLE_ROWS = 5;

    private final OptionsPickerBuilder mOptions;
    private final List<T> mItems = new ArrayList<>();
    private int mSelected;
    private FrameLayout mOverlay;
    private LinearLayout mRows;

    public OptionsPickerView(OptionsPickerBuilder options) {
        mOptions = options;
        mSelected = options.selectOption1;
    }

    public void setPicker(List<T> optionsItems) {
        mItems.clear();
        if (optionsItems != null) {
            mItems.addAll(optionsItems);
        }
    }

    public void setSelectOptions(int option1) {
        mSelected = option1;
    }

    private boolean isShowing() {
        return mOverlay != null && mOverlay.getParent() != null;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (mSelected < 0 || mSelected >= mItems.size()) {
            mSelected = 0;
        }
        ViewGroup decorView = mOptions.decorView;
        if (decorView == null) {
            decorView = ((Activity) mOptions.context).findViewById(android.R.id.content);
        }
        mOverlay = buildOverlay();
        decorView.addView(mOverlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        if (isShowing()) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
        }
        mOverlay = null;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mOptions.context.getResources().getDisplayMetrics());
    }

    private FrameLayout buildOverlay() {
        FrameLayout overlay = new FrameLayout(mOptions.context);
        overlay.setBackgroundColor(0x60000000);
        overlay.setClickable(true);
        overlay.setOnClickListener(v -> dismiss());

        LinearLayout panel = new LinearLayout(mOptions.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(mOptions.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xfff5f5f5);
        TextView cancel = barText(mOptions.cancelText, mOptions.cancelColor, 17);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = barText(mOptions.titleText, mOptions.titleColor, mOptions.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(mOptions.submitText, mOptions.submitColor, 17);
        submit.setOnClickListener(v -> {
            dismiss();
            if (mOptions.listener != null && !mItems.isEmpty()) {
                // Passes null as the view; the library passes the clicked submit view.
                mOptions.listener.onOptionsSelect(mSelected, 0, 0, null);
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        bar.addView(title, new LinearLayout.LayoutParams(0, dp(44), 1));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        panel.addView(bar);

        mRows = new LinearLayout(mOptions.context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        int rowHeight = (int) (dp(mOptions.contentTextSize) * mOptions.lineSpacingMultiplier);
        for (int i = 0; i < mItems.size(); i++) {
            TextView row = new TextView(mOptions.context);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, mOptions.contentTextSize);
            // Shows String.valueOf(item); the library shows getPickerViewText() for items that
            // implement IPickerViewData.
            row.setText(String.valueOf(mItems.get(i)));
            final int index = i;
            row.setOnClickListener(v -> {
                mSelected = index;
                refreshRows();
            });
            mRows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            View divider = new View(mOptions.context);
            divider.setBackgroundColor(mOptions.dividerColor);
            mRows.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        refreshRows();
        ScrollView scroll = new ScrollView(mOptions.context);
        scroll.addView(mRows);
        int visible = Math.min(VISIBLE_ROWS, Math.max(1, mItems.size()));
        panel.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                visible * (rowHeight + 1)));
        scroll.post(() -> scroll.scrollTo(0, Math.max(0, mSelected - VISIBLE_ROWS / 2) * (rowHeight + 1)));

        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return overlay;
    }

    private TextView barText(String text, int color, int sizeSp) {
        TextView view = new TextView(mOptions.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(15), 0, dp(15), 0);
        return view;
    }

    private void refreshRows() {
        for (int i = 0; i < mItems.size(); i++) {
            TextView row = (TextView) mRows.getChildAt(i * 2);
            row.setTextColor(i == mSelected ? mOptions.textColorCenter : mOptions.textColorOut);
        }
    }
}
