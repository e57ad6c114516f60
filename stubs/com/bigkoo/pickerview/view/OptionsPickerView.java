/* Stand-in for the Android-PickerView library (not served by any registry): a dialog listing the options; the checked one is reported on confirm. */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Android-PickerView, which shows wheels in a pop-up with up to three linked columns, this
 * stub lists the options as single-choice items in an AlertDialog and reports only the first
 * column's index, with 0 for the other two.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int submitColor;
    private final int cancelColor;
    private final List<T> options = new ArrayList<>();
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int submitColor, int cancelColor) {
        this.context = context;
        this.listener = listener;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
    }

    public void setPicker(List<T> items) {
        options.clear();
        if (items != null) {
            options.addAll(items);
        }
        selected = 0;
    }

    public void show() {
        if (options.isEmpty()) {
            return;
        }
        CharSequence[] labels = new CharSequence[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selected = which;
                    }
                })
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
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onOptionsSelect(selected, 0, 0, v);
                        }
                    }
                });
            }
        });
        dialog.show();
    }
}
