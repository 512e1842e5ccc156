package com.melterio.saleform.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * 侧滑菜单布局：第一个子View为内容，其余子View为右侧菜单，左滑显示菜单
 */
public class SwipeMenuLayout extends ViewGroup {

    /** 当前展开的菜单，同一时间只展开一个 */
    private static SwipeMenuLayout sOpened;

    private OverScroller mScroller;
    private int mTouchSlop;
    /**
     * Sum of the measured widths of all visible menu children; it is the largest scroll offset.
     */
    private int mMenuWidth;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    private boolean mSwipeEnable = true;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 列表绑定数据时调用，同时收起菜单（复用的条目不保留展开状态）
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.mSwipeEnable = swipeEnable;
        if (getScrollX() != 0) {
            quickClose();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        mMenuWidth = 0;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null && content.getVisibility() != GONE) {
            // The content sets the size of the whole row; menus take no width in the measured
            // size.
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        // Every menu child is forced to the content height.
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = child.getLayoutParams();
            // An explicit width is used exactly; any other value lets the menu child choose its
            // own width.
            int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, menuHeightSpec);
            mMenuWidth += child.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (i == 0) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.layout(left + lp.leftMargin, top + lp.topMargin,
                        left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
                // Menu children are placed one after another to the right of the content, outside
                // the visible area, and are revealed by scrolling right.
                left = child.getRight() + lp.rightMargin;
            } else {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only one row stays open at a time: a press on any other row starts closing the open one
        // before the event goes on.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && sOpened != null && sOpened != this) {
            // 触摸其他条目时先收起已展开的菜单
            sOpened.smoothClose();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a mostly horizontal move past the slop is taken, so vertical list scrolling
                // still reaches the parent.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    mLastX = ev.getX();
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 菜单展开时点击内容区域只收起菜单
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothClose();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // DOWN is passed to super for press state and click, but true is returned either
                // way so the following moves still come here.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    // Once the drag starts, the press already given to super is cancelled so no
                    // click or long click fires.
                    cancelSuperTouch(ev);
                }
                if (mDragging) {
                    int x = getScrollX() + (int) (mLastX - ev.getX());
                    // Drag offset is clamped to 0..mMenuWidth.
                    scrollTo(Math.max(0, Math.min(x, mMenuWidth)), 0);
                    mLastX = ev.getX();
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Released past half the menu width, the menu opens, otherwise it closes.
                    // Example: menu 160 wide: 81 opens, 80 closes.
                    if (getScrollX() > mMenuWidth / 2) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                    return true;
                }
                if (getScrollX() > 0) {
                    // 菜单展开时点击只收起菜单
                    cancelSuperTouch(ev);
                    smoothClose();
                    return true;
                }
                return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void cancelSuperTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // super.onTouchEvent gets a copy marked CANCEL; the copy is recycled and the caller's
        // event is left unchanged.
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void smoothOpen() {
        // Set before the animation starts, so a press on another row closes this one even
        // mid-scroll.
        sOpened = this;
        mScroller.startScroll(getScrollX(), 0, mMenuWidth - getScrollX(), 0);
        postInvalidateOnAnimation();
    }

    private void smoothClose() {
        if (sOpened == this) sOpened = null;
        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        postInvalidateOnAnimation();
    }

    private void quickClose() {
        if (sOpened == this) sOpened = null;
        mScroller.abortAnimation();
        scrollTo(0, 0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The static field must not keep a detached view; quickClose also resets the offset for
        // reuse.
        if (sOpened == this) {
            sOpened = null;
        }
        quickClose();
        super.onDetachedFromWindow();
    }
}
