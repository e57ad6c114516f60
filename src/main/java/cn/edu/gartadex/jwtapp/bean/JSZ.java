/*
 * Holds fifteen String fields with matching getters and setters; getMap exposes five of them as an
 * ordered label-to-value map. Values are never transformed: each entry is whatever the matching
 * setter last stored, null included. Fields left out of the map, such as zjhm, xm or sfzhm, are
 * available only through their getters.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSZ {
    private String zjhm;
    private String jtzz;
    private String gjmc;
    private String xm;
    private String xbmzwz;
    private String sfzhm;
    private String csrq;
    private String cclzrq;
    private String zjcx;
    private String qfrq;
    private String qfdw;
    private String yxqjzrq;
    private String dabh;
    private String jffz;
    private String xysyrq;

    public String getZjhm() {
        return this.zjhm;
    }

    public void setZjhm(String string) {
        this.zjhm = string;
    }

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

    public String getGjmc() {
        return this.gjmc;
    }

    public void setGjmc(String string) {
        this.gjmc = string;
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

    public String getCsrq() {
        return this.csrq;
    }

    public void setCsrq(String string) {
        this.csrq = string;
    }

    public String getCclzrq() {
        return this.cclzrq;
    }

    public void setCclzrq(String string) {
        this.cclzrq = string;
    }

    public String getZjcx() {
        return this.zjcx;
    }

    public void setZjcx(String string) {
        this.zjcx = string;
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

    public String getDabh() {
        return this.dabh;
    }

    public void setDabh(String string) {
        this.dabh = string;
    }

    public String getJffz() {
        return this.jffz;
    }

    public void setJffz(String string) {
        this.jffz = string;
    }

    public String getXysyrq() {
        return this.xysyrq;
    }

    public void setXysyrq(String string) {
        this.xysyrq = string;
    }

    /**
     * Entries go in a fixed order (cclzrq, zjcx, qfrq, jffz, xysyrq), and the LinkedHashMap
     * iterates in that order, so reordering these put calls reorders any output built from the
     * map. The five keys are distinct literals, so there are always five entries, even when values
     * are null or equal. The third key is the same literal that HZ, JZZ and SFZ use for their
     * qfrq. Unlike JZZ and SFZ, this map does not include yxqjzrq.
     */
    public Map<String, String> getMap() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("\u521d\u6b21\u9886\u8bc1\u65e5\u671f", this.getCclzrq());
        linkedHashMap.put("\u51c6\u9a7e\u8f66\u578b", this.getZjcx());
        linkedHashMap.put("\u7b7e\u53d1\u65e5\u671f", this.getQfrq());
        linkedHashMap.put("\u7d2f\u8ba1\u79ef\u5206", this.getJffz());
        linkedHashMap.put("\u4e0b\u4e00\u5ba1\u9a8c\u65e5\u671f", this.getXysyrq());
        return linkedHashMap;
    }
}
