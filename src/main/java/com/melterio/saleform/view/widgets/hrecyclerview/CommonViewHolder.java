/*
 * A ViewHolder that caches child views by id and offers chainable setters for text, width, colour,
 * visibility and images. Every text setter also makes its view visible. Clicks and long clicks on
 * the whole row are forwarded, with the adapter position, to an optional listener.
 */
package com.melterio.saleform.view.widgets.hrecyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.melterio.saleform.R;

public class CommonViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
    /**
     * Maps a view id to the child found under itemView, so each id is looked up only once per
     * holder.
     */
    private SparseArray<View> viewSparseArray;
    private onItemCommonClickListener commonClickListener;

    public CommonViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        viewSparseArray = new SparseArray<>();
    }

    public <T extends View> T getView(int viewId) {
        View view = viewSparseArray.get(viewId);
        // A missing id stores null, so the next call for that id searches again.
        if (view == null) {
            view = itemView.findViewById(viewId);
            viewSparseArray.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        return this;
    }

    /**
     * Colour cycles with position % 3: 0 gives color_F06000, 1 gives color_blue and 2 gives
     * color_green. For example, position 7 gives 7 % 3 = 1, so color_blue. A negative position
     * leaves a negative remainder and falls through to color_green.
     */
    public CommonViewHolder setText(int viewId, CharSequence text, int position, Context context) {
        TextView textView = getView(viewId);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        Resources resources = context.getResources();
        textView.setTextColor(resources.getColor(position % 3 == 0 ? R.color.color_F06000 : position % 3 == 1 ? R.color.color_blue : R.color.color_green));
        return this;
    }

    public CommonViewHolder setText(int viewId, int width, CharSequence text) {
        TextView textView = getView(viewId);
        // Assumes the text view sits in a LinearLayout; any other parent's layout params throw
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.width = width;
        textView.setLayoutParams(layoutParams);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        return this;
    }

    public CommonViewHolder setText(int viewId, int width, CharSequence text, @ColorInt int color) {
        TextView textView = getView(viewId);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.width = width;
        textView.setLayoutParams(layoutParams);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        textView.setTextColor(color);
        return this;
    }

    public CommonViewHolder setText(int viewId, int width, CharSequence text, int position, Context context) {
        TextView textView = getView(viewId);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.width = width;
        textView.setLayoutParams(layoutParams);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        // Bold italic is layered on the view's current typeface. Because holders are reused, the
        // style stays on that view for later binds.
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
        Resources resources = context.getResources();
        textView.setTextColor(resources.getColor(position % 3 == 0 ? R.color.color_F06000 : position % 3 == 1 ? R.color.color_blue : R.color.color_green));
        return this;
    }

    public CommonViewHolder setViewVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public CommonViewHolder setViewVisibility(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }


    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public void setCommonClickListener(onItemCommonClickListener commonClickListener) {
        this.commonClickListener = commonClickListener;
    }


    @Override
    public void onClick(View v) {
        if (commonClickListener != null) {
            // If the holder is being removed, getAdapterPosition can return
            // RecyclerView.NO_POSITION, and that value is passed on unchanged.
            commonClickListener.onItemClickListener(getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (commonClickListener != null) {
            commonClickListener.onItemLongClickListener(getAdapterPosition());
        }
        // Returning false leaves the long press unconsumed, so the view can still deliver a click
        // when the finger lifts.
        return false;
    }


    public interface onItemCommonClickListener {
        void onItemClickListener(int position);

        void onItemLongClickListener(int position);
    }
}
