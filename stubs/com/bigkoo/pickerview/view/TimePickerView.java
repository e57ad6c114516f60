/* Stand-in for the Android-PickerView library (not served by any registry): a dialog with a DatePicker; the chosen day is reported on confirm. */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Unlike Android-PickerView, whose time picker uses wheels and can include hours, minutes and
 * seconds, this stub shows a DatePicker in a dialog and reports only the chosen day, at midnight,
 * as the calendar is cleared first.
 */
public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final int submitColor;
    private final int cancelColor;

    public TimePickerView(Context context, OnTimeSelectListener listener, int submitColor, int cancelColor) {
        this.context = context;
        this.listener = listener;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
    }

    public void show() {
        final DatePicker datePicker = new DatePicker(context);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(datePicker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                PickerDialogs.colorButtons(dialog, submitColor, cancelColor);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePicker.clearFocus();
                        dialog.dismiss();
                        Calendar calendar = Calendar.getInstance();
                        calendar.clear();
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (listener != null) {
                            listener.onTimeSelect(calendar.getTime(), v);
                        }
                    }
                });
            }
        });
        dialog.show();
    }
}
