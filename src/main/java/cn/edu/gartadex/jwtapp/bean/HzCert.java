package cn.edu.gartadex.jwtapp.bean;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Certificate record whose fields are plain strings, stored as given with no checks in any setter.
 */
public class HzCert {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHzlx() {
        return hzlx;
    }

    public void setHzlx(String hzlx) {
        this.hzlx = hzlx;
    }

    public String getGjm() {
        return gjm;
    }

    public void setGjm(String gjm) {
        this.gjm = gjm;
    }

    public String getHzhm() {
        return hzhm;
    }

    public void setHzhm(String hzhm) {
        this.hzhm = hzhm;
    }

    public String getXm_x() {
        return xm_x;
    }

    public void setXm_x(String xm_x) {
        this.xm_x = xm_x;
    }

    public String getXm_m() {
        return xm_m;
    }

    public void setXm_m(String xm_m) {
        this.xm_m = xm_m;
    }

    private String hzlx;//护照类型
    private String gjm;
    private String hzhm;//护照号码
    private String xm_x;//英文姓
    private String xm_m;//英文名
    private String xbmzwz;//性别文字
    private String sfzhm;//身份证号码
    private String csrq;//出生日期
    private String csdd;//出生地 地市
    private String qfrq;//签发日期
    private String qfdw;//签发单位
    private String yxqjzrq;//有效期截至日期
    private String qfdd;//签发地点 市


    public String getXbmzwz() {
        return xbmzwz;
    }

    public void setXbmzwz(String xbmzwz) {
        this.xbmzwz = xbmzwz;
    }

    public String getSfzhm() {
        return sfzhm;
    }

    public void setSfzhm(String sfzhm) {
        this.sfzhm = sfzhm;
    }

    public String getCsrq() {
        return csrq;
    }

    public void setCsrq(String csrq) {
        this.csrq = csrq;
    }

    public String getCsdd() {
        return csdd;
    }

    public void setCsdd(String csdd) {
        this.csdd = csdd;
    }

    public String getQfrq() {
        return qfrq;
    }

    public void setQfrq(String qfrq) {
        this.qfrq = qfrq;
    }

    public String getQfdw() {
        return qfdw;
    }

    public void setQfdw(String qfdw) {
        this.qfdw = qfdw;
    }

    public String getYxqjzrq() {
        return yxqjzrq;
    }

    public void setYxqjzrq(String yxqjzrq) {
        this.yxqjzrq = yxqjzrq;
    }

    public String getQfdd() {
        return qfdd;
    }

    public void setQfdd(String qfdd) {
        this.qfdd = qfdd;
    }

    /**
     * Builds a new map on every call, so changing it leaves the fields untouched. LinkedHashMap
     * keeps the insertion order. Only the issue date is exposed here, and the name and number
     * fields are reachable only through their getters. An unset qfrq still adds the key, with a
     * null value.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("签发日期", qfrq);
        return map;
    }
}
