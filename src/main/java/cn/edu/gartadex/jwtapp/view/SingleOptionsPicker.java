/*
 * Builds a bottom dialog of two or three NumberPicker wheels from nested lists. Column 2's list is
 * chosen by column 1's value, and column 3's by both earlier values. The constructor fills the
 * wheels in column order, and value-change listeners then refresh the later columns. The submit
 * button passes the wheel values out and dismisses; any empty column shows one blank row, so every
 * reported index is at least 0.
 */
package cn.edu.gartadex.jwtapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;

import java.util.List;

/**
 * 底部弹出的多级联动选择器（二级或三级）。第一级取 Data.getPickerViewText()，第二级取 options2Items[第一级]，
 * 第三级取 options3Items[第一级][第二级]（options3Items 为 null 时只有两列）。
 * 点“确定”回调所选的各级下标并关闭，点“取消”直接关闭。
 */
public class SingleOptionsPicker<T> {

    private final Dialog dialog;
    private final List<Data> options1Items;
    /**
     * Index [i] holds column 2's items for column 1 row i; items are shown with String.valueOf.
     */
    private final List<? extends List<T>> options2Items;
    /**
     * Indexed [i][j] for column 1 row i and column 2 row j.
     */
    private final List<? extends List<? extends List<T>>> options3Items;
    private final NumberPicker picker1;
    private final NumberPicker picker2;
    /**
     * Always created, but only added to the layout and read when options3Items is non-null.
     */
    private final NumberPicker picker3;

    public SingleOptionsPicker(Activity activity, int select1, int select2, int select3,
                               List<Data> options1Items,
                               List<? extends List<T>> options2Items,
                               List<? extends List<? extends List<T>>> options3Items,
                               final OnPickerOptionsClickListener listener) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 顶部：取消 / 确定
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setTextColor(activity.getResources().getColor(R.color.colorHint));
        cancel.setPadding(padding, padding, padding, padding);
        TextView submit = new TextView(activity);
        submit.setText("确定");
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        submit.setTextColor(activity.getResources().getColor(R.color.colorMain));
        submit.setPadding(padding, padding, padding, padding);
        View space = new View(activity);
        bar.addView(cancel);
        // The zero-width weighted spacer pushes the confirm label to the right end of the bar.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        picker1 = newPicker(activity);
        picker2 = newPicker(activity);
        picker3 = newPicker(activity);
        wheels.addView(picker1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(picker2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (options3Items != null) {
            wheels.addView(picker3, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheels);

        String[] first = new String[options1Items.size()];
        for (int i = 0; i < first.length; i++) {
            first[i] = options1Items.get(i).getPickerViewText();
        }
        // Order matters: refreshSecond reads picker1's value and refreshThird reads picker2's, so
        // each column must be set before the next.
        setValues(picker1, first, select1);
        refreshSecond(select2);
        refreshThird(select3);

        // 联动：上一级变化时下一级回到第一项
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Both later columns reset to row 0, since the old indices may not exist in the
                // new lists.
                refreshSecond(0);
                refreshThird(0);
            }
        });
        picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshThird(0);
            }
        });

        // The window is pinned to the bottom of the screen at full width.
        dialog = new Dialog(activity, R.style.BaseDialog);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two columns, the third index is always reported as 0.
                int third = SingleOptionsPicker.this.options3Items != null ? picker3.getValue() : 0;
                listener.onOptionsSelect(picker1.getValue(), picker2.getValue(), third, v);
                dialog.dismiss();
            }
        });
    }

    private static NumberPicker newPicker(Activity activity) {
        NumberPicker picker = new NumberPicker(activity);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    private void refreshSecond(int select) {
        // With no first-level items, picker1 holds only the blank row, so the second column is
        // left empty too.
        List<T> list = options1Items.isEmpty() ? null : options2Items.get(picker1.getValue());
        setValues(picker2, toStrings(list), select);
    }

    private void refreshThird(int select) {
        if (options3Items == null) {
            return;
        }
        List<T> list = null;
        if (!options1Items.isEmpty()) {
            List<? extends List<T>> second = options3Items.get(picker1.getValue());
            // picker2 may sit on the blank row of an empty second column (value 0, size 0), so the
            // index is checked before get.
            if (picker2.getValue() < second.size()) {
                list = second.get(picker2.getValue());
            }
        }
        setValues(picker3, toStrings(list), select);
    }

    private String[] toStrings(List<T> list) {
        if (list == null) {
            return new String[0];
        }
        String[] values = new String[list.size()];
        for (int i = 0; i < values.length; i++) {
            // String.valueOf turns a null item into the text "null".
            values[i] = String.valueOf(list.get(i));
        }
        return values;
    }

    /**
     * An empty column shows one blank row, so the picker always has index 0.
     */
    private static void setValues(NumberPicker picker, String[] values, int select) {
        if (values.length == 0) {
            values = new String[]{""};
        }
        // Displayed values are cleared before the range changes, so NumberPicker never checks the
        // new range against the previous, differently sized array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Example: a column of 3 items gets the range 0..2, while an empty one gets 0..0 and shows
        // "".
        picker.setValue(select);
    }

    public void show() {
        dialog.show();
    }

    public interface OnPickerOptionsClickListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }
}
