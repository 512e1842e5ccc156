package com.melterio.saleform.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 水印：将文字倾斜平铺在整个区域上
 */
public class WaterMarkView extends View {

    private static final float DEGREES = -30f;

    private String mText;
    private Paint mPaint;

    public WaterMarkView(Context context) {
        this(context, null);
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#1A000000"));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setParams(String watermarkText) {
        this.mText = watermarkText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float textWidth = mPaint.measureText(mText);
        float stepX = textWidth + mPaint.getTextSize() * 4;
        float stepY = mPaint.getTextSize() * 6;
        // 旋转后覆盖对角线范围，保证四角也有水印
        int diagonal = (int) Math.sqrt(width * width + height * height);
        canvas.save();
        // Rotating about the centre keeps the tiled square centred after rotation.
        canvas.rotate(DEGREES, width / 2f, height / 2f);
        for (float y = (height - diagonal) / 2f; y < (height + diagonal) / 2f; y += stepY) {
            for (float x = (width - diagonal) / 2f; x < (width + diagonal) / 2f; x += stepX) {
                canvas.drawText(mText, x, y, mPaint);
            }
        }
        canvas.restore();
    }
}
