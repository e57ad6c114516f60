/*
 * Holds ten String fields behind plain accessors and offers getMap, which returns qfrq and yxqjzrq
 * under two fixed labels. Its fields overlap with SFZ. The two getMap methods use identical keys
 * in identical order, so their maps iterate the same way, and code written against one map's keys
 * reads the other unchanged.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class JZZ {
    private String xm;
    private String xbmzwz;
    private String mzmzwz;
    private String zjhm;
    private String sfzhm;
    private String hjszd;
    private String xjzdz;
    private String qfrq;
    private String yxqjzrq;
    private String qfjgmzwz;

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

    public String getZjhm() {
        return this.zjhm;
    }

    public void setZjhm(String string) {
        this.zjhm = string;
    }

    public String getSfzhm() {
        return this.sfzhm;
    }

    public void setSfzhm(String string) {
        this.sfzhm = string;
    }

    public String getHjszd() {
        return this.hjszd;
    }

    public void setHjszd(String string) {
        this.hjszd = string;
    }

    public String getXjzdz() {
        return this.xjzdz;
    }

    public void setXjzdz(String string) {
        this.xjzdz = string;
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

    public String getQfjgmzwz() {
        return this.qfjgmzwz;
    }

    public void setQfjgmzwz(String string) {
        this.qfjgmzwz = string;
    }

    /**
     * Creates a fresh LinkedHashMap per call, which keeps qfrq before yxqjzrq during iteration.
     * Null values are stored, not dropped, so the map always holds exactly two entries.
     */
    public Map<String, String> getMap() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("\u7b7e\u53d1\u65e5\u671f", this.getQfrq());
        linkedHashMap.put("\u6709\u6548\u671f", this.getYxqjzrq());
        return linkedHashMap;
    }
}
