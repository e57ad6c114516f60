/*
 * Holds nine String fields with plain getters and setters; getMap exports two of them, qfrq and
 * yxqjzrq, as an ordered label-to-value map. The two keys and their order are identical to those
 * in JZZ.getMap, so code built around one map's keys reads the other the same way. The remaining
 * seven fields are reachable only through their getters.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class SFZ {
    private String xm;
    private String xbmzwz;
    private String mzmzwz;
    private String csrq;
    private String jtzz;
    private String sfzhm;
    private String qfjgmzwz;
    private String qfrq;
    private String yxqjzrq;

    public String getXm() {
        return this.xm;
    }

    public void setXm(String string) {
        this.xm = string;
    }

    public String getXbmzwz() {
        return this.xbmzwz;
    }

    public void setXbmzwz(String string) {
        this.xbmzwz = string;
    }

    public String getMzmzwz() {
        return this.mzmzwz;
    }

    public void setMzmzwz(String string) {
        this.mzmzwz = string;
    }

    public String getCsrq() {
        return this.csrq;
    }

    public void setCsrq(String string) {
        this.csrq = string;
    }

    public String getJtzz() {
        return this.jtzz;
    }

    public void setJtzz(String string) {
        this.jtzz = string;
    }

    public String getSfzhm() {
        return this.sfzhm;
    }

    public void setSfzhm(String string) {
        this.sfzhm = string;
    }

    public String getQfjgmzwz() {
        return this.qfjgmzwz;
    }

    public void setQfjgmzwz(String string) {
        this.qfjgmzwz = string;
    }

    public String getQfrq() {
        return this.qfrq;
    }

    public void setQfrq(String string) {
        this.qfrq = string;
    }

    public String getYxqjzrq() {
        return this.yxqjzrq;
    }

    public void setYxqjzrq(String string) {
        this.yxqjzrq = string;
    }

    /**
     * Creates a new map on each call, so changes a caller makes are not seen by later calls. A
     * null field still gets an entry with a null value, which keeps the size at two.
     */
    public Map<String, String> getMap() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("\u7b7e\u53d1\u65e5\u671f", this.getQfrq());
        linkedHashMap.put("\u6709\u6548\u671f", this.getYxqjzrq());
        return linkedHashMap;
    }
}
