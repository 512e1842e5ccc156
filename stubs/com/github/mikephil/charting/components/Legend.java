// Stand-in for MPAndroidChart 3.1.0's components.Legend: the chart's legend (kept only).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
