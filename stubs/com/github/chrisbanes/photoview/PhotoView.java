// Stand-in for PhotoView 2.x's PhotoView: an AppCompatImageView that keeps its zoom scales and
// shows setScale as a view scale around the focal point. Touches go to a gesture detector whose
// default double-tap listener turns a confirmed single tap into a click; setOnDoubleTapListener
// replaces that listener, as in the library (then a tap no longer clicks).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private final GestureDetector mGestureDetector;
    private float mMinScale = 1.0f;
    private float mMidScale = 1.75f;
    private float mMaxScale = 3.0f;
    private float mScale = 1.0f;
    private int mZoomDuration = 200;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        mGestureDetector.setOnDoubleTapListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        mGestureDetector.setOnDoubleTapListener(listener);
    }

    public float getMinimumScale() {
        return mMinScale;
    }

    public float getMediumScale() {
        return mMidScale;
    }

    public void setMaximumScale(float maximumScale) {
        mMaxScale = maximumScale;
    }

    public void setZoomTransitionDuration(int milliseconds) {
        mZoomDuration = milliseconds;
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // Clamps into [min, max]; the library throws IllegalArgumentException for a scale outside
        // that range.
        mScale = Math.max(mMinScale, Math.min(mMaxScale, scale));
        setPivotX(focalX);
        setPivotY(focalY);
        if (animate) {
            animate().scaleX(mScale).scaleY(mScale).setDuration(mZoomDuration).start();
        } else {
            setScaleX(mScale);
            setScaleY(mScale);
        }
    }
}
