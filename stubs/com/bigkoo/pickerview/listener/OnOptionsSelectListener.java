// Stand-in for Android-PickerView 4.x's listener.OnOptionsSelectListener: told the chosen indexes
// when the picker is confirmed (only the first column exists here; the others are 0).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
