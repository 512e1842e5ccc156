/*
 * A TextView with a setText(String) that centres short text and turns longer text into one
 * horizontally scrollable line, and that can be called from any thread.
 */
package com.melterio.saleform.view.widgets;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.melterio.saleform.MyApplication;
import com.melterio.saleform.utils.Utils;

public class ScrollTextView extends TextView {
    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setText(final String text) {
        // Called from another thread, the whole change runs again on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // MyApplication.getCurrentActivity() must return an activity here and below, since
            // both posts go through it.
            MyApplication.getCurrentActivity().runOnUiThread(() -> setText(text));
            return;
        }
        // Text with a byte length of 12 or more, as Utils.GetByteLength counts it, becomes a
        // single scrollable line aligned to the start; shorter or empty text is centred.
        if (!TextUtils.isEmpty(text) && Utils.GetByteLength(text) >= 12) {
            setGravity(Gravity.CENTER_VERTICAL);
            setMovementMethod(ScrollingMovementMethod.getInstance());
            setHorizontallyScrolling(true);
        } else {
            setGravity(Gravity.CENTER);
            // A null movement method lets TextView clear its clickable flags, so they are set back
            // right after.
            setMovementMethod(null);
            setClickable(true);
            setLongClickable(true);
            setEnabled(true);
            setHorizontallyScrolling(false);
        }
        // On the UI thread, runOnUiThread runs the action at once, so the text is set before this
        // method returns.
        MyApplication.getCurrentActivity().runOnUiThread(()-> super.setText(text));
    }
}
