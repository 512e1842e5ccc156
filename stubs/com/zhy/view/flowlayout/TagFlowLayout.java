// Stand-in for zhy flowlayout's TagFlowLayout: a FlowLayout whose tags come from a TagAdapter.
// Each tag view is wrapped in a checkable frame (the tag view shares its state, so selectors work);
// a tap toggles the tag's selection (up to the layout's max_select attribute, -1 = unlimited,
// 1 = single choice, 0 = none) and then calls the tag click listener with the tag view.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new LinkedHashSet<>();
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("max_select".equals(attrs.getAttributeName(i))) {
                    mSelectedMax = attrs.getAttributeIntValue(i, -1);
                }
            }
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mSelectedView.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            TagView wrapper = new TagView(getContext());
            ViewGroup.LayoutParams lp = tagView.getLayoutParams();
            MarginLayoutParams wrapperLp = lp instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) lp)
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tagView.setDuplicateParentStateEnabled(true);
            wrapper.addView(tagView, new FrameLayout.LayoutParams(
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.width,
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            final int position = i;
            wrapper.setOnClickListener(v -> {
                toggleSelection(position);
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                }
            });
            addView(wrapper, wrapperLp);
        }
    }

    private void toggleSelection(int position) {
        TagView child = (TagView) getChildAt(position);
        if (child.isChecked()) {
            child.setChecked(false);
            mSelectedView.remove(position);
        } else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            Integer previous = mSelectedView.iterator().next();
            ((TagView) getChildAt(previous)).setChecked(false);
            mSelectedView.clear();
            child.setChecked(true);
            mSelectedView.add(position);
        } else if (mSelectedMax < 0 || mSelectedView.size() < mSelectedMax) {
            child.setChecked(true);
            mSelectedView.add(position);
        }
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    private static class TagView extends FrameLayout implements Checkable {

        private boolean mChecked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (mChecked) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }

        @Override
        public void setChecked(boolean checked) {
            if (mChecked != checked) {
                mChecked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return mChecked;
        }

        @Override
        public void toggle() {
            setChecked(!mChecked);
        }
    }
}
