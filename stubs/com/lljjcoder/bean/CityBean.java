/* Stand-in for the CityPickerView library (not served by any registry): one city chosen in the picker. */
package com.lljjcoder.bean;

public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
