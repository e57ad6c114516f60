/* Stand-in for the Android-PickerView WheelView (not served by any registry): the data behind a WheelView. */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
