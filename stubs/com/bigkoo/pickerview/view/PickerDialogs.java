/* Stand-in for the Android-PickerView library (not served by any registry): helper shared by the two pickers' dialogs. */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;

final class PickerDialogs {
    private PickerDialogs() {
    }

    /** Applies the builder colours to the confirm and cancel buttons; 0 keeps the theme colour. */
    static void colorButtons(AlertDialog dialog, int submitColor, int cancelColor) {
        if (submitColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(submitColor);
        }
        if (cancelColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(cancelColor);
        }
    }
}
