// Stand-in for MPAndroidChart 3.1.0's data.LineDataSet: a line's entries and label, and the drawing
// settings it is given (kept only).
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    private List<Entry> mEntries;
    private final String mLabel;
    private boolean mDrawIcons = true;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private boolean mDrawValues = true;
    private DashPathEffect mDashPathEffect;
    private int mColor = 0xff8ceaff;
    private float mLineWidth = 2.5f;
    private float mFormLineWidth;
    private DashPathEffect mFormLineDashEffect;
    private float mFormSize;
    private float mValueTextSize;
    private int mValueTextColor;
    private int mHighLightColor;
    private boolean mDrawHorizontalHighlightIndicator = true;
    private boolean mDrawFilled;
    private IFillFormatter mFillFormatter;
    private Drawable mFillDrawable;
    private int mFillColor;

    public LineDataSet(List<Entry> yVals, String label) {
        mEntries = yVals == null ? new ArrayList<Entry>() : yVals;
        mLabel = label;
    }

    public void setValues(List<Entry> values) {
        mEntries = values == null ? new ArrayList<Entry>() : values;
    }

    public List<Entry> getValues() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * Empty here; the library recalculates min and max.
     */
    public void notifyDataSetChanged() {
    }

    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setLineWidth(float width) {
        // Kept raw; the library clamps to 0..10 and converts dp to pixels.
        mLineWidth = width;
    }

    public void setFormLineWidth(float formLineWidth) {
        mFormLineWidth = formLineWidth;
    }

    public void setFormLineDashEffect(DashPathEffect dashPathEffect) {
        mFormLineDashEffect = dashPathEffect;
    }

    public void setFormSize(float formSize) {
        mFormSize = formSize;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        mDrawHorizontalHighlightIndicator = enabled;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        mFillFormatter = formatter;
    }

    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    public void setFillColor(int color) {
        // The library also clears the fill drawable; this stub keeps it.
        mFillColor = color;
    }
}
