/*
 * An EditText that records every TextWatcher added through addTextChangedListener so they can all
 * be removed at once. removeAllWatcher detaches each recorded watcher, empties the list and clears
 * the flag that isAddWatcher reports.
 */
package com.melterio.saleform.view.widgets;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class MyEditText extends EditText {
    private boolean isAddWatcher = false;
    /**
     * Created on the first added watcher; adding the same watcher twice records it twice.
     */
    private List<TextWatcher> watchers;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
        if (watchers == null) {
            watchers = new ArrayList<>();
        }
        watchers.add(watcher);
        isAddWatcher = true;
    }

    public void removeAllWatcher() {
        // Watchers removed one by one through removeTextChangedListener stay in this list and are
        // passed to removal again here.
        if (watchers != null && watchers.size() > 0) {
            for (TextWatcher watcher : watchers) {
                removeTextChangedListener(watcher);
            }
            watchers.clear();
        }
        isAddWatcher = false;
    }

    public boolean isAddWatcher() {
        return isAddWatcher;
    }
}
