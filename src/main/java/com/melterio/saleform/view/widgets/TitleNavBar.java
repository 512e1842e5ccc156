/*
 * A title bar that inflates its own layout and exposes the title text, a left image, a right image
 * and two right-hand text views. Callers fill or hook up the children through the setters, or
 * reach them directly through the getters. setRightTitle, setRightResource and setRightListener2
 * also force their child visible, so one call both fills and reveals it. setTitle and
 * setLeftListener leave visibility unchanged.
 */
package com.melterio.saleform.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melterio.saleform.R;

public class TitleNavBar extends RelativeLayout {

    private Context mContext;

    private View root;

    private TextView titleTv;

    private ImageView leftIv;

    private ImageView rightIv;

    private TextView rightTv;
    private TextView rightTv2;

    public TitleNavBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Used when the bar is declared in XML. Like the code-only constructor it runs init, so the
     * child fields are filled before any setter or getter is called.
     */
    public TitleNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // With this as the parent the layout is attached to the bar, so root is the bar itself and
        // the lookups below search its new children.
        root = View.inflate(context, R.layout.layout_nav_bar, this);

        titleTv = root.findViewById(R.id.tv_action_bar_title);
        leftIv = root.findViewById(R.id.iv_actionbar_left);
        rightIv = root.findViewById(R.id.iv_actionbar_right);
        rightTv = root.findViewById(R.id.tv_actionbar_right);
        rightTv2 = root.findViewById(R.id.tv_actionbar_right_2);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Visibility is forced on whatever the text is, so an empty string still leaves the right text
     * shown.
     */
    public void setRightTitle(String title) {
        rightTv.setText(title);
        rightTv.setVisibility(VISIBLE);
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getRightTv2() {
        return rightTv2;
    }

    public ImageView getRightIv() {
        return rightIv;
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public void setLeftListener(OnClickListener listener) {
        leftIv.setOnClickListener(listener);
    }

    /**
     * Attaching the listener also shows the second right text. The first right text and the right
     * image have no listener setter, so callers reach them through getRightTv or getRightIv.
     */
    public void setRightListener2(OnClickListener listener) {
        rightTv2.setOnClickListener(listener);
        rightTv2.setVisibility(VISIBLE);
    }

    public void setRightResource(int resId) {
        rightIv.setImageResource(resId);
        rightIv.setVisibility(VISIBLE);
    }

}
