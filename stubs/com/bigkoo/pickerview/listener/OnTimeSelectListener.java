/* Stand-in for the Android-PickerView library (not served by any registry): reports the confirmed date; a functional interface, as the app passes a lambda. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
