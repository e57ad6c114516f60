/*
 * Holds thirteen String fields behind plain accessors, plus getMap, which turns a subset of them
 * into an ordered label-to-value map. Only qfrq is exported there; the other twelve fields are
 * reachable only through their getters. The same label literal used as the key here also appears
 * in JSZ, JZZ and SFZ, each time paired with that class's qfrq. Code that looks values up by that
 * label therefore works across all four classes.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class HZ {
    private String hzlx;
    private String gjm;
    private String hzhm;
    private String xm_x;
    private String xm_m;
    private String xbmzwz;
    private String sfzhm;
    private String csrq;
    private String csdd;
    private String qfrq;
    private String qfdw;
    private String yxqjzrq;
    private String qfdd;

    public String getHzlx() {
        return this.hzlx;
    }

    public void setHzlx(String string) {
        this.hzlx = string;
    }

    public String getGjm() {
        return this.gjm;
    }

    public void setGjm(String string) {
        this.gjm = string;
    }

    public String getHzhm() {
        return this.hzhm;
    }

    public void setHzhm(String string) {
        this.hzhm = string;
    }

    public String getXm_x() {
        return this.xm_x;
    }

    public void setXm_x(String string) {
        this.xm_x = string;
    }

    public String getXm_m() {
        return this.xm_m;
    }

    public void setXm_m(String string) {
        this.xm_m = string;
    }

    public String getXbmzwz() {
        return this.xbmzwz;
    }

    public void setXbmzwz(String string) {
        this.xbmzwz = string;
    }

    public String getSfzhm() {
        return this.sfzhm;
    }

    public void setSfzhm(String string) {
        this.sfzhm = string;
    }

    public String getCsrq() {
        return this.csrq;
    }

    public void setCsrq(String string) {
        this.csrq = string;
    }

    public String getCsdd() {
        return this.csdd;
    }

    public void setCsdd(String string) {
        this.csdd = string;
    }

    public String getQfrq() {
        return this.qfrq;
    }

    public void setQfrq(String string) {
        this.qfrq = string;
    }

    public String getQfdw() {
        return this.qfdw;
    }

    public void setQfdw(String string) {
        this.qfdw = string;
    }

    public String getYxqjzrq() {
        return this.yxqjzrq;
    }

    public void setYxqjzrq(String string) {
        this.yxqjzrq = string;
    }

    public String getQfdd() {
        return this.qfdd;
    }

    public void setQfdd(String string) {
        this.qfdd = string;
    }

    /**
     * Builds a new LinkedHashMap on each call, so a caller may change it without touching this
     * object, and iteration follows insertion order. A null qfrq is stored as a null value under
     * the label rather than skipped, so the map always has one entry.
     */
    public Map<String, String> getMap() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("\u7b7e\u53d1\u65e5\u671f", this.getQfrq());
        return linkedHashMap;
    }
}
