package com.melterio.saleform.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * 可同时横向、纵向滚动的容器（只放一个子View）
 */
public class HVScrollView extends FrameLayout {

    /**
     * Drives fling and spring-back animation; computeScroll applies its offsets.
     */
    private OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinVelocity;
    private int mMaxVelocity;
    private float mLastX, mLastY, mDownX, mDownY;
    private boolean mDragging;
    /** 在子View区域之外触摸时是否也能滚动，默认 false */
    private boolean mScrollableOutsideChild = false;
    /** 是否允许弹性越界滚动，默认 true */
    private boolean mFlexible = true;

    public HVScrollView(Context context) {
        this(context, null);
    }

    public HVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
        // Lets the scrolled child draw into the padding area instead of being cut at it.
        setClipToPadding(false);
    }

    public void setScrollableOutsideChile(boolean scrollable) {
        this.mScrollableOutsideChild = scrollable;
    }

    public void setFlexible(boolean flexible) {
        this.mFlexible = flexible;
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // The child is measured with no limit on either axis so it can be larger than this
        // container; MATCH_PARENT does not bind it to the container size.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(unspecified, unspecified);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        // Only an explicit size in px is honoured; MATCH_PARENT and WRAP_CONTENT both become
        // unbounded.
        int w = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(w, h);
    }

    private View getChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private int getScrollRangeX() {
        View child = getChild();
        if (child == null) return 0;
        // Child size minus the inner area, never negative. Example: child 1200 wide, view 400 wide
        // with 20 padding each side gives 1200 - 360 = 840.
        return Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private int getScrollRangeY() {
        View child = getChild();
        if (child == null) return 0;
        return Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    private boolean inChild(float x, float y) {
        View child = getChild();
        if (child == null) return false;
        // Touch points are in view coordinates; adding the scroll offset puts them in the child's
        // layout coordinates.
        float cx = x + getScrollX();
        float cy = y + getScrollY();
        return cx >= child.getLeft() && cx < child.getRight() && cy >= child.getTop() && cy < child.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                // A touch during a running fling is taken at once, so the fling can be stopped and
                // the drag picked up by this view.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement past the slop on either axis is enough to take the gesture from the
                // children.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChild() == null) return false;
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on DOWN outside the child means no further events of this
                // gesture arrive here.
                if (!mScrollableOutsideChild && !inChild(ev.getX(), ev.getY())) {
                    return false;
                }
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (mLastX - ev.getX());
                int dy = (int) (mLastY - ev.getY());
                if (!mDragging && (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop)) {
                    mDragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                    scrollByDrag(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Velocity in pixels per second, capped at the system maximum; it is negated
                    // for fling because content moves opposite to the finger.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                    int vx = (int) mVelocityTracker.getXVelocity();
                    int vy = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(vx) > mMinVelocity || Math.abs(vy) > mMinVelocity) {
                        // One tenth of the height is used as overscroll on both axes.
                        int over = mFlexible ? getHeight() / 10 : 0;
                        mScroller.fling(getScrollX(), getScrollY(), -vx, -vy, 0, getScrollRangeX(), 0, getScrollRangeY(), over, over);
                        postInvalidateOnAnimation();
                    } else {
                        springBack();
                    }
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always settles back inside the range, with no fling.
                springBack();
                endDrag();
                break;
        }
        return true;
    }

    private void scrollByDrag(int dx, int dy) {
        int x = getScrollX() + dx;
        int y = getScrollY() + dy;
        int rangeX = getScrollRangeX();
        int rangeY = getScrollRangeY();
        if (mFlexible) {
            // 越界时阻尼减半
            if (x < 0 || x > rangeX) x = getScrollX() + dx / 2;
            if (y < 0 || y > rangeY) y = getScrollY() + dy / 2;
        } else {
            // Not flexible: the position is clamped to 0..range on each axis.
            x = Math.max(0, Math.min(x, rangeX));
            y = Math.max(0, Math.min(y, rangeY));
        }
        scrollTo(x, y);
    }

    private void springBack() {
        if (mScroller.springBack(getScrollX(), getScrollY(), 0, getScrollRangeX(), 0, getScrollRangeY())) {
            postInvalidateOnAnimation();
        }
    }

    private void endDrag() {
        mDragging = false;
        if (mVelocityTracker != null) {
            // The tracker is recycled after each gesture; the next event obtains a new one.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
