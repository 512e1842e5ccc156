// Stand-in for MPAndroidChart 3.1.0's components.Description: the chart's description (kept only).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
