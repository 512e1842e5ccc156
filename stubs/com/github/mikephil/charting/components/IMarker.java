// Stand-in for MPAndroidChart 3.1.0's components.IMarker: the view shown for a highlighted entry.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Has no draw or getOffsetForDrawingAtPoint, unlike the library.
 */
public interface IMarker {

    MPPointF getOffset();

    void refreshContent(Entry e, Highlight highlight);
}
