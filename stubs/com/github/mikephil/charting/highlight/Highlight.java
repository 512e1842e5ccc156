// Stand-in for MPAndroidChart 3.1.0's highlight.Highlight: the highlighted value's x and y.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float mX;
    private final float mY;

    public Highlight(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
