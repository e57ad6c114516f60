package cn.edu.gartadex.jwtapp.bean;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Certificate record whose fields are plain strings, stored as given. Dates and the score are not
 * parsed or validated here.
 */
public class JszCert {

    private String zjhm;//驾驶证号码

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

    public String getGjmc() {
        return gjmc;
    }

    public void setGjmc(String gjmc) {
        this.gjmc = gjmc;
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

    public String getCsrq() {
        return csrq;
    }

    public void setCsrq(String csrq) {
        this.csrq = csrq;
    }

    public String getCclzrq() {
        return cclzrq;
    }

    public void setCclzrq(String cclzrq) {
        this.cclzrq = cclzrq;
    }

    public String getZjcx() {
        return zjcx;
    }

    public void setZjcx(String zjcx) {
        this.zjcx = zjcx;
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

    public String getDabh() {
        return dabh;
    }

    public void setDabh(String dabh) {
        this.dabh = dabh;
    }

    public String getJffz() {
        return jffz;
    }

    public void setJffz(String jffz) {
        this.jffz = jffz;
    }

    public String getXysyrq() {
        return xysyrq;
    }

    public void setXysyrq(String xysyrq) {
        this.xysyrq = xysyrq;
    }

    private String xm;//姓名
    private String xbmzwz;//性别文字
    private String gjmc;//国籍名称
    private String jtzz;//家庭地址
    private String sfzhm;//身份证号码
    private String csrq;//出生日期
    private String cclzrq;//初次领证日期
    private String zjcx;//准驾车型
    private String qfrq;//签发日期
    private String qfdw;//签发单位
    private String yxqjzrq;//有效期截至日期
    private String dabh;//档案编号
    private String jffz;//积分分值
    private String xysyrq;//下一审验日期


    /**
     * LinkedHashMap returns the five entries in the order they are put, so reordering the puts
     * reorders the display. The jffz value goes under the 累计积分 label. Any unset field still adds
     * its key, with a null value. A fresh map is built on every call, so callers may modify it
     * freely.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("初次领证日期", cclzrq);
        map.put("准驾车型", zjcx);
        map.put("签发日期", qfrq);
        map.put("下一审验日期", xysyrq);
        map.put("累计积分", jffz);
        return map;
    }
}
