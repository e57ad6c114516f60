package cn.edu.gartadex.jwtapp.bean;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Certificate record whose fields are plain strings, stored as given with no format checks.
 */
public class SfzCert {

    private String id;// 流水号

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

    public String getCsrq() {
        return csrq;
    }

    public void setCsrq(String csrq) {
        this.csrq = csrq;
    }

    public String getJtzz() {
        return jtzz;
    }

    public void setJtzz(String jtzz) {
        this.jtzz = jtzz;
    }

    public String getSfzhm() {
        return sfzhm;
    }

    public void setSfzhm(String sfzhm) {
        this.sfzhm = sfzhm;
    }

    public String getQfjgmzwz() {
        return qfjgmzwz;
    }

    public void setQfjgmzwz(String qfjgmzwz) {
        this.qfjgmzwz = qfjgmzwz;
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

    private String csrq;//出生日期
    private String jtzz;//家庭住址
    private String sfzhm;//身份证号码
    private String qfjgmzwz;//签发机关名称文字
    private String qfrq;//签发日期
    private String yxqjzrq;//有效期截至日期


    /**
     * Builds a new map on every call. LinkedHashMap keeps the issue date before the expiry date.
     * An unset field still adds its key, with a null value. Edits to the returned map do not
     * change the fields.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("签发日期", qfrq);
        map.put("有效期至", yxqjzrq);
        return map;
    }
}
