/*
 * Holds one first-level entry of a cascading picker: a display name plus its list of CityBean
 * children, each carrying a name and a list of third-level strings. The constructors keep the list
 * references they are given, and the values are then only read through getters.
 */
package cn.edu.gartadex.jwtapp.view;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级选择器的第一级数据：名称加下一级列表（CityBean），每个 CityBean 再带第三级的字符串列表。
 */
public class Data {
    private String name;
    private List<CityBean> city;

    public Data(String name, ArrayList<CityBean> city) {
        this.name = name;
        this.city = city;
    }

    public List<CityBean> getCity() {
        return city;
    }

    /**
     * 选择器第一列显示的文字
     */
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public CityBean(String name, ArrayList<String> area) {
            this.name = name;
            this.area = area;
        }

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
