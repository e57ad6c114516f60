/*
 * Holds one vehicle registration record as String fields, with a getter and setter for each field
 * and no checks on any value. getMap copies four of those fields into a new LinkedHashMap under
 * fixed Chinese labels, so callers get plate, registration date, issue date and inspection
 * validity end date in that order. The remaining fields are left out of the map.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class XSZ {
    /**
     * Every field is a String, including dates, weights, dimensions and seat counts, so no format
     * or unit is enforced here.
     */
    private String jdchphm;//机动车号牌
    private String cllx;    //车辆类型
    private String jdcsyrmc;    //机动车所有人
    private String sfzhm;   //身份证号码
    private String jtzz;    //车辆所在区域
    private String syxz;    //使用性质
    private String ppxh;   //车辆品牌
    private String clsbdh;    //车辆识别代号
    private String fdjhm;    //发动机号码
    /**
     * The three dates (this one, qfrq and jyyxqjzrq) are stored as text in whatever format the
     * setter receives, and getMap passes them on unchanged.
     */
    private String zcrq; //注册日期
    private String qfrq;  //签发日期
    private String qfdw;    //签发单位
    private String jdcdabh; //机动车档案号
    /**
     * The seat count and the mass and size fields below are strings too; callers that do
     * arithmetic must parse them and handle null or non-numeric text.
     */
    private String jdchdzkrs; //核定载客人数
    private String jdczzl;  //机动车总重量
    private String jdczbzl; //机动车整备质量
    private String jdchdzzl;//机动车核定载重量
    private String jdcwkcd; //机动车外廓长度
    private String jdcwkkd; //机动车外廓宽度
    private String jdcwkgd; //机动车外廓高度
    private String jdczqyzzl;//机动车准牵引总质量
    private String jyyxqjzrq; //检验有效期截止日期
    private String jydw;    //档案管理机构
    private String jdcqzbfqz;
    private String rylx;  //印刷单位

    public String getJdchphm() {
        return jdchphm;
    }

    public void setJdchphm(String jdchphm) {
        this.jdchphm = jdchphm;
    }

    public String getCllx() {
        return cllx;
    }

    public void setCllx(String cllx) {
        this.cllx = cllx;
    }

    public String getJdcsyrmc() {
        return jdcsyrmc;
    }

    public void setJdcsyrmc(String jdcsyrmc) {
        this.jdcsyrmc = jdcsyrmc;
    }

    public String getSfzhm() {
        return sfzhm;
    }

    public void setSfzhm(String sfzhm) {
        this.sfzhm = sfzhm;
    }

    public String getJtzz() {
        return jtzz;
    }

    public void setJtzz(String jtzz) {
        this.jtzz = jtzz;
    }

    public String getSyxz() {
        return syxz;
    }

    public void setSyxz(String syxz) {
        this.syxz = syxz;
    }

    public String getPpxh() {
        return ppxh;
    }

    public void setPpxh(String ppxh) {
        this.ppxh = ppxh;
    }

    public String getClsbdh() {
        return clsbdh;
    }

    public void setClsbdh(String clsbdh) {
        this.clsbdh = clsbdh;
    }

    public String getFdjhm() {
        return fdjhm;
    }

    public void setFdjhm(String fdjhm) {
        this.fdjhm = fdjhm;
    }

    public String getZcrq() {
        return zcrq;
    }

    public void setZcrq(String zcrq) {
        this.zcrq = zcrq;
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

    public String getJdcdabh() {
        return jdcdabh;
    }

    public void setJdcdabh(String jdcdabh) {
        this.jdcdabh = jdcdabh;
    }

    public String getJdchdzkrs() {
        return jdchdzkrs;
    }

    public void setJdchdzkrs(String jdchdzkrs) {
        this.jdchdzkrs = jdchdzkrs;
    }

    public String getJdczzl() {
        return jdczzl;
    }

    public void setJdczzl(String jdczzl) {
        this.jdczzl = jdczzl;
    }

    public String getJdczbzl() {
        return jdczbzl;
    }

    public void setJdczbzl(String jdczbzl) {
        this.jdczbzl = jdczbzl;
    }

    public String getJdchdzzl() {
        return jdchdzzl;
    }

    public void setJdchdzzl(String jdchdzzl) {
        this.jdchdzzl = jdchdzzl;
    }

    public String getJdcwkcd() {
        return jdcwkcd;
    }

    public void setJdcwkcd(String jdcwkcd) {
        this.jdcwkcd = jdcwkcd;
    }

    public String getJdcwkkd() {
        return jdcwkkd;
    }

    public void setJdcwkkd(String jdcwkkd) {
        this.jdcwkkd = jdcwkkd;
    }

    public String getJdcwkgd() {
        return jdcwkgd;
    }

    public void setJdcwkgd(String jdcwkgd) {
        this.jdcwkgd = jdcwkgd;
    }

    public String getJdczqyzzl() {
        return jdczqyzzl;
    }

    public void setJdczqyzzl(String jdczqyzzl) {
        this.jdczqyzzl = jdczqyzzl;
    }

    public String getJyyxqjzrq() {
        return jyyxqjzrq;
    }

    public void setJyyxqjzrq(String jyyxqjzrq) {
        this.jyyxqjzrq = jyyxqjzrq;
    }

    public String getJydw() {
        return jydw;
    }

    public void setJydw(String jydw) {
        this.jydw = jydw;
    }

    public String getJdcqzbfqz() {
        return jdcqzbfqz;
    }

    public void setJdcqzbfqz(String jdcqzbfqz) {
        this.jdcqzbfqz = jdcqzbfqz;
    }

    public String getRylx() {
        return rylx;
    }

    public void setRylx(String rylx) {
        this.rylx = rylx;
    }

    /**
     * Builds a fresh map on every call, so editing the result never changes this object.
     * LinkedHashMap keeps insertion order and accepts null values, so an unset field still appears
     * as a key mapped to null. For example, with only jdchphm set, the map holds four entries,
     * three of them null.
     */
    public Map<String,String> getMap(){
        Map<String , String> map = new LinkedHashMap<>();
        // The keys are fixed labels, so a caller looking up a value must use these exact strings.
        map.put("车牌号",this.getJdchphm());
        map.put("注册日期",this.getZcrq());
        map.put("签发日期",this.getQfrq());
        // The label here does not match the field name; its value is jyyxqjzrq, the inspection
        // validity end date.
        map.put("机动车有效期",this.getJyyxqjzrq());
        return map;
    }
}
