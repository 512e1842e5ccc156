/*
 * A ScrollView whose touch interception swallows an IllegalArgumentException thrown by the base
 * class.
 */
package com.melterio.saleform.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // If the base call throws IllegalArgumentException, false is returned, so that event
            // is not intercepted and still goes to the child views.
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {

        }
        return false;
    }
}
