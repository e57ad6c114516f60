package cn.edu.gartadex.jwtapp.bean;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 户口簿证件（旧版 cert/gethk 的返回）。与 HKB 字段相同，另有流水号 id。
 */
public class HkCert {
    private String id; // 流水号
    private String xm; // 姓名
    private String yhzgxmc; // 户主或与户主关系
    private String cym; // 曾用名
    private String xbmzwz; // 性别
    private String csd; // 出生地
    private String mzmzwz; // 民族
    private String jgmc; // 籍贯
    private String zjxy; // 宗教信仰
    private String sg; // 身高
    private String blood; // 血型
    private String whcd; // 文化程度
    private String hyzk; // 婚姻状况
    private String byzk; // 兵役状况
    private String fwcs; // 服务处所
    private String zy; // 职业
    private String djrq; // 登记日期
    private String hklx; // 户口类型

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

    public String getYhzgxmc() {
        return yhzgxmc;
    }

    public void setYhzgxmc(String yhzgxmc) {
        this.yhzgxmc = yhzgxmc;
    }

    public String getCym() {
        return cym;
    }

    public void setCym(String cym) {
        this.cym = cym;
    }

    public String getXbmzwz() {
        return xbmzwz;
    }

    public void setXbmzwz(String xbmzwz) {
        this.xbmzwz = xbmzwz;
    }

    public String getCsd() {
        return csd;
    }

    public void setCsd(String csd) {
        this.csd = csd;
    }

    public String getMzmzwz() {
        return mzmzwz;
    }

    public void setMzmzwz(String mzmzwz) {
        this.mzmzwz = mzmzwz;
    }

    public String getJgmc() {
        return jgmc;
    }

    public void setJgmc(String jgmc) {
        this.jgmc = jgmc;
    }

    public String getZjxy() {
        return zjxy;
    }

    public void setZjxy(String zjxy) {
        this.zjxy = zjxy;
    }

    public String getSg() {
        return sg;
    }

    public void setSg(String sg) {
        this.sg = sg;
    }

    public String getBlood() {
        return blood;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public String getWhcd() {
        return whcd;
    }

    public void setWhcd(String whcd) {
        this.whcd = whcd;
    }

    public String getHyzk() {
        return hyzk;
    }

    public void setHyzk(String hyzk) {
        this.hyzk = hyzk;
    }

    public String getByzk() {
        return byzk;
    }

    public void setByzk(String byzk) {
        this.byzk = byzk;
    }

    public String getFwcs() {
        return fwcs;
    }

    public void setFwcs(String fwcs) {
        this.fwcs = fwcs;
    }

    public String getZy() {
        return zy;
    }

    public void setZy(String zy) {
        this.zy = zy;
    }

    public String getDjrq() {
        return djrq;
    }

    public void setDjrq(String djrq) {
        this.djrq = djrq;
    }

    public String getHklx() {
        return hklx;
    }

    public void setHklx(String hklx) {
        this.hklx = hklx;
    }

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
