/*
 * A text view that draws its text rotated a quarter turn counter-clockwise, centred in the view,
 * using the view's current text size and colour. onDraw does not call the parent's drawing, so
 * only this single rotated line appears.
 */
package com.melterio.saleform.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {

    Paint mPaint;

    Rect bounds = new Rect();

    public VerticalTextView(Context context) {
        super(context);
        init();
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Rotating by -90 degrees about the centre turns the canvas counter-clockwise, so text
        // drawn left to right reads bottom to top.
        canvas.rotate(-90, getWidth() / 2f, getHeight() / 2f);

        String text = getText().toString();
        mPaint.setTextSize(getTextSize());
        mPaint.setColor(getCurrentTextColor());
        mPaint.getTextBounds(text, 0, text.length(), bounds);

        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();

        int x = (getWidth() / 2) - (bounds.width() / 2);
        // Centres the text box on the baseline. With height 100, top -30 and bottom 8: (100 - 8 -
        // 30) / 2 = 31, minus top gives 61. The glyphs then span 31 to 69, leaving 31 pixels above
        // and below.
        int y = ((getHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2) - fontMetricsInt.top;

        canvas.drawText(text, x, y, mPaint);

    }
}
