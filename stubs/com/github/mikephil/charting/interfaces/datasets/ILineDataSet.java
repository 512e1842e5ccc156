// Stand-in for MPAndroidChart 3.1.0's interfaces.datasets.ILineDataSet: the type of a line data set.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
