/*
 * Draws a horizontal progress bar with rounded corners and a centred percentage label, on a 0 to
 * 100 scale. The constructor reads colours, text size, corner radius and a stroke-only flag from
 * the downloadProgressBar styleable, falling back to the field defaults. Each onDraw paints the
 * background across the whole view, then a filled bar whose right edge follows progressCurrent,
 * then the text. All three steps use one shared Paint, which is recoloured and restyled before
 * each step. setProgressCurrent stores the value and requests a redraw.
 */
package com.melterio.saleform.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melterio.saleform.R;

public class DownLoadProgressbar extends View {
    // 中间进度百分比文字的大小
    private int cp_percent_textsize = 18;
    // 中间进度百分比的字符串的颜色
    private int cp_percent_textcolor = 0xFFFFFFFF;
    // 背景颜色
    private int cp_background_color = 0xFFDADDEA;
    // 画笔对象
    private Paint mPaint;
    // 进度颜色
    private int cp_progress_color = 0xFF4265FE;
    // 背景是否只画边框
    private boolean cp_background_is_stroke = false;
    /**
     * Corner radius in pixels, used for both the background and the progress rectangle.
     */
    private int cp_rect_round = 20;

    /**
     * 控件的中心X坐标
     */
    private int mCenterX;
    /**
     * 控件的中心Y坐标
     */
    private int mCenterY;
    /**
     * 当前的进度
     */
    private int progressCurrent = 0;
    /**
     * 最大进度
     */
    private static final int PROGRESS_TOTAL = 100;

    public DownLoadProgressbar(Context context) {
        this(context, null);
    }

    public DownLoadProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.downloadProgressBar);
        //获取xml属性 如果没有 取默认值
        cp_percent_textsize = (int) array.getDimension(R.styleable.downloadProgressBar_cp_percent_textsize, cp_percent_textsize);
        cp_percent_textcolor = array.getColor(R.styleable.downloadProgressBar_cp_percent_textcolor, cp_percent_textcolor);
        cp_background_color = array.getColor(R.styleable.downloadProgressBar_cp_background_color, cp_background_color);
        cp_progress_color = array.getColor(R.styleable.downloadProgressBar_cp_progress_color, cp_progress_color);
        cp_background_is_stroke = array.getBoolean(R.styleable.downloadProgressBar_cp_background_is_stroke, cp_background_is_stroke);
        cp_rect_round = (int) array.getDimension(R.styleable.downloadProgressBar_cp_rect_round, cp_rect_round);
        array.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mCenterX = getWidth() / 2;
        mCenterY = getHeight() / 2;
        // 画“矩形圆弧进度”
        drawHorProgress(mPaint, canvas);

    }

    /**
     * 画水平进度条
     */
    private void drawHorProgress(Paint paint, Canvas canvas) {
        paint.setColor(cp_background_color);
        if (cp_background_is_stroke) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        RectF oval = new RectF(mCenterX - getWidth() / 2, mCenterY
                - getHeight() / 2, mCenterX + getWidth() / 2, mCenterY
                + getHeight() / 2);
        canvas.drawRoundRect(oval, cp_rect_round, cp_rect_round, paint);

        paint.setColor(cp_progress_color);
        paint.setStyle(Paint.Style.FILL);
        // Multiplying before dividing keeps the integer result from dropping to zero; with width
        // 300 and progress 40, the bar ends at 300 * 40 / 100 = 120.
        RectF oval2 = new RectF(mCenterX - getWidth() / 2, mCenterY
                - getHeight() / 2, progressCurrent * getWidth()
                / PROGRESS_TOTAL, mCenterY + getHeight() / 2);
        canvas.drawRoundRect(oval2, cp_rect_round, cp_rect_round, paint);


        paint.setColor(cp_percent_textcolor);
        paint.setTextSize(cp_percent_textsize);
        paint.setStyle(Paint.Style.FILL);
        // With the total fixed at 100, this is just the progress value, so 40 becomes "40%".
        String text = progressCurrent * 100 / PROGRESS_TOTAL + "%";

        //Return the width and height of the text. rect（存储宽度和高度）
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        float width = rect.width();
        float height = rect.height();
        // Capping the width keeps the text's start position, centre minus half the width, from
        // going left of the view when the label is wider than the view.
        if (width >= getWidth()) {
            width = getWidth();
        }

        // 文字基线，使文字垂直居中
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centres the font box vertically: with height 40, top -20 and bottom 5, the baseline is
        // (40 - 5 + (-20)) / 2 - (-20) = 27.5.
        float y = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(text, mCenterX - width / 2, y, paint);
    }

    public int getProgressCurrent() {
        return progressCurrent;
    }

    /**
     * Only values above 100 are capped. postInvalidate lets the update come from any thread, while
     * the redraw happens on the UI thread.
     */
    public void setProgressCurrent(int progressCurrent) {
        if (progressCurrent > PROGRESS_TOTAL) {
            this.progressCurrent = PROGRESS_TOTAL;
        } else {
            this.progressCurrent = progressCurrent;
        }
        postInvalidate();

    }


}
