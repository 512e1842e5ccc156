/*
 * A zoomable PhotoView, limited to five times zoom with a 50 ms zoom animation, that sizes itself
 * from the width it is given and the drawable's aspect ratio.
 */
package com.melterio.saleform.view.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * 一个自定义控件，采用ImageView固有的宽度，按宽高比例调整和显示其drawable。
 */
public class ResizableImageView extends PhotoView {
    public ResizableImageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setMaximumScale(5f);
        setZoomTransitionDuration(50);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * With a drawable, the height is the width scaled by the drawable's height-to-width ratio,
     * rounded up and never below the width. Width 1080 with an 800 by 600 drawable gives 810,
     * raised to 1080; a 600 by 1200 drawable gives 2160. Without a drawable, the base measurement
     * is used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // 高度不小于宽度
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // 计算高度并向上调整
            int height = (int) Math.ceil((float) width * (float) drawable.getIntrinsicHeight() /(float) drawable.getIntrinsicWidth());

            setMeasuredDimension(width, height<width?width:height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
