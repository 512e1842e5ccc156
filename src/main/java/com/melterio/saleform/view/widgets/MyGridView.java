/*
 * A GridView that measures itself at the full height of all its rows instead of scrolling within a
 * fixed height.
 */
package com.melterio.saleform.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two bits
	 * hold the mode, so AT_MOST with it sets no real height limit.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 设置不滚动  
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		
	}
}
