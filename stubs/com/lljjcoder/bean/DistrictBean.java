/* Stand-in for the CityPickerView library (not served by any registry): one district chosen in the picker. */
package com.lljjcoder.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
