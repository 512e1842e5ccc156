// Stand-in for MPAndroidChart 3.1.0's components.YAxis: a y axis (its settings live in AxisBase).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
