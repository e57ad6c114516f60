/* Stand-in for the CityPickerView library (not served by any registry): the picker's result callbacks. */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {
    /** Called on confirm; a bean is null when that level has no value. */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
