// Stand-in for MPAndroidChart 3.1.0's formatter.ValueFormatter: turns axis values into label text;
// getAxisLabel goes to getFormattedValue unless overridden.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
