package cn.edu.gartadex.jwtapp.bean;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Certificate record whose fields are plain strings, stored as given with no format checks.
 */
public class GatxzCert {

    private String zjhm;//港澳证件号码

    public String getZjhm() {
        return zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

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

    private String xm;//姓名
    private String xbmzwz;//性别民族文字
    private String sfzhm;//身份证号码
    private String csrq;//出生日期
    private String csdd;//出生地 地市
    private String qfrq;//签发日期
    private String qfdw;//签发单位
    private String yxqjzrq;//有效期截至日期
    private String qfdd;//签发地点 市


    /**
     * Builds a new map on every call, so edits to it never reach the fields. LinkedHashMap keeps
     * the insertion order for display. Only the issue date goes in, and an unset qfrq appears as a
     * key with a null value rather than being left out.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("签发日期", qfrq);
        return map;
    }

}
