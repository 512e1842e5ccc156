// Stand-in for SmartRefreshLayout 2.x's SmartRefreshLayout (the served builds are pre-AndroidX):
// a FrameLayout around one content view. Pulling the content down past the header height calls
// onRefresh; pulling it up at its end, or scrolling it to its end, calls onLoadMore.
// finishRefresh/finishLoadMore end them; setEnableRefresh/setEnableLoadMore turn them off.
// The header and footer are plain text rows built in code.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mTrigger;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private OnRefreshLoadMoreListener mListener;
    private int mState = STATE_IDLE;

    private float mDownY;
    private boolean mDragging;
    private float mOffset;

    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = this::checkReachedEnd;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = makeIndicator(context, Gravity.TOP);
        mFooter = makeIndicator(context, Gravity.BOTTOM);
    }

    private TextView makeIndicator(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff969799);
        view.setVisibility(INVISIBLE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, mTrigger, gravity));
        return view;
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            mState = STATE_IDLE;
            moveContent(0, true);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_IDLE;
            moveContent(0, true);
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        super.onDetachedFromWindow();
    }

    /** Scrolling the content to its end loads more, as the library's auto load-more does. */
    private void checkReachedEnd() {
        View content = getContent();
        if (content != null && mState == STATE_IDLE && !mDragging
                && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null || mState != STATE_IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canRefresh() && !content.canScrollVertically(-1)) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && canLoadMore() && !content.canScrollVertically(1)) {
                    mDragging = true;
                }
                if (mDragging) {
                    mDownY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = (ev.getY() - mDownY) / 2;
                if (offset > 0 && !canRefresh()) offset = 0;
                if (offset < 0 && !canLoadMore()) offset = 0;
                offset = Math.max(-2 * mTrigger, Math.min(2 * mTrigger, offset));
                moveContent(offset, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mOffset >= mTrigger) {
                    startRefresh();
                } else if (mOffset <= -mTrigger) {
                    startLoadMore();
                } else {
                    moveContent(0, true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean canRefresh() {
        return mEnableRefresh && mListener != null;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && mListener != null;
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        moveContent(mTrigger, true);
        mListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (!canLoadMore()) {
            return;
        }
        mState = STATE_LOADING;
        moveContent(-mTrigger, true);
        mListener.onLoadMore(this);
    }

    private void moveContent(float offset, boolean animate) {
        mOffset = offset;
        if (mState == STATE_REFRESHING) {
            mHeader.setText("正在刷新...");
        } else {
            mHeader.setText(offset >= mTrigger ? "释放立即刷新" : "下拉刷新");
        }
        if (mState == STATE_LOADING) {
            mFooter.setText("正在加载...");
        } else {
            mFooter.setText(offset <= -mTrigger ? "释放立即加载" : "上拉加载更多");
        }
        mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mFooter.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        View content = getContent();
        if (content == null) {
            return;
        }
        if (animate) {
            content.animate().translationY(offset).setDuration(200).start();
        } else {
            content.animate().cancel();
            content.setTranslationY(offset);
        }
    }
}
