/*
 * Holds one delivery address: id, recipient name, phone, province, city, area, detail line and a
 * default flag. Every field has a plain getter and setter, so callers fill it field by field. It
 * implements Serializable so it can travel inside an Intent, and all its fields are Strings or
 * ints.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.io.Serializable;

/**
 * 收货地址。AddressManageActivity 从 selectAllAddress 的 data[] 逐个取值填入；
 * 作为 Intent extra "from" 传给修改页，所以是 Serializable。
 * isDefault 为 1 表示默认地址。
 */
public class Address implements Serializable {
    /**
     * Stays 0 until set, so a freshly built Address carries no server id.
     */
    private int addressId;
    private String name;
    private String tel;
    private String province;
    private String city;
    private String area;
    private String detail;
    private int isDefault; // 1 默认地址

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
