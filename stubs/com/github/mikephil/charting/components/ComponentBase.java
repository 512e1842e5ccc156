// Stand-in for MPAndroidChart 3.1.0's components.ComponentBase: keeps whether a chart part is
// enabled and its text colour.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected int mTextColor = 0xff000000;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
