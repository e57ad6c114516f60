package cn.edu.gartadex.jwtapp.bean;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Certificate record whose fields are plain strings, stored as given with no format checks.
 */
public class JzzCert {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getMzmzwz() {
        return mzmzwz;
    }

    public void setMzmzwz(String mzmzwz) {
        this.mzmzwz = mzmzwz;
    }

    private String xm;//姓名
    private String xbmzwz;//性别文字
    private String mzmzwz;//民族文字
    private String zjhm;//证件号码
    private String sfzhm;//身份证号码
    private String hjszd;//户籍所在地
    private String xjzdz;//现居住地址
    private String qfrq;//签发日期
    private String yxqjzrq;//有效期截至日期
    private String qfjgmzwz;//签发机关名称文字

    public String getZjhm() {
        return zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public String getSfzhm() {
        return sfzhm;
    }

    public void setSfzhm(String sfzhm) {
        this.sfzhm = sfzhm;
    }

    public String getHjszd() {
        return hjszd;
    }

    public void setHjszd(String hjszd) {
        this.hjszd = hjszd;
    }

    public String getXjzdz() {
        return xjzdz;
    }

    public void setXjzdz(String xjzdz) {
        this.xjzdz = xjzdz;
    }

    public String getQfrq() {
        return qfrq;
    }

    public void setQfrq(String qfrq) {
        this.qfrq = qfrq;
    }

    public String getYxqjzrq() {
        return yxqjzrq;
    }

    public void setYxqjzrq(String yxqjzrq) {
        this.yxqjzrq = yxqjzrq;
    }

    public String getQfjgmzwz() {
        return qfjgmzwz;
    }

    public void setQfjgmzwz(String qfjgmzwz) {
        this.qfjgmzwz = qfjgmzwz;
    }

    /**
     * Builds a new map on every call. LinkedHashMap keeps the issue date ahead of the expiry date.
     * An unset field still adds its key, paired with a null value. Changes to the returned map
     * never write back to the fields.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("签发日期", qfrq);
        map.put("有效期至", yxqjzrq);
        return map;
    }
}
