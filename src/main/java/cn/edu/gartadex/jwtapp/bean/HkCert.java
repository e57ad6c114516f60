package cn.edu.gartadex.jwtapp.bean;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 户口簿证件（旧版 cert/gethk 的返回），HKB 同此。只留 getMap 显示的三项，其余返回字段无人读取。
 */
public class HkCert {
    private String yhzgxmc; // 户主或与户主关系
    private String djrq; // 登记日期
    private String hklx; // 户口类型

    /**
     * Builds a new map on every call. LinkedHashMap keeps the order relation, register type,
     * registration date. Unset fields are kept with null values.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("与户主关系", yhzgxmc);
        map.put("户口类型", hklx);
        map.put("登记日期", djrq);
        return map;
    }
}
