/* Stand-in for the Android-PickerView library (not served by any registry): reports the confirmed options. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** Indices chosen in the first, second and third column (only the first exists here, the others are 0). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
