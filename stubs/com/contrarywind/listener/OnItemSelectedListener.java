/* Stand-in for the Android-PickerView WheelView (not served by any registry): called when the user settles the wheel on an item. */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
