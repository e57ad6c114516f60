/*
 * Holds one record's fields as plain strings, each read and written through a direct getter and
 * setter pair. getMap turns four of them into an ordered label-to-value map: the plate field, the
 * registration date, the issue date and the inspection validity date. getMap reads the fields at
 * call time, so it reflects whatever the setters last stored.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class XszCert {

    /**
     * No field has a default other than null, and no setter checks its argument, so any field may
     * be null or empty until it is set.
     */
    private String id;
    private String jdchphm;//机动车号牌号码
    private String cllx;
    private String jdcsyrmc;//机动车所有人名称
    private String sfzhm;//身份证号码
    private String jtzz;//家庭住址
    private String syxz;
    private String ppxh;
    private String clsbdh;
    private String fdjhm;//发动机号码
    private String zcrq;//注册日期
    private String qfrq;//签发日期
    private String qfdw;//签发单位
    private String jdcdabh;//机动车档案编号
    private String jdchdzkrs;//机动车核定载客人数
    private String jdczzl;//机动车载质量
    private String jdczbzl;//机动车整备质量
    private String jdchdzzl;//机动车核定总质量
    private String jdcwkcd;//机动车外廓长度
    private String jdcwkkd;//机动车外廓宽度
    private String jdcwkgd;//机动车外廓高度
    private String jdczqyzzl;//机动车准牵引总质量
    private String jyyxqjzrq;//检验有效期截止日期
    private String jydw;//检验单位
    private String jdcqzbfqz;//机动车强制报废签注
    private String rylx;//燃油类型

    /**
     * Each getter returns the field as stored and each setter overwrites it, with no trimming or
     * format checking of dates or numbers.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
     * Builds a fresh map on every call, so changes to the returned map never touch this record.
     * The declared type is HashMap but the object is a LinkedHashMap, so iteration yields the four
     * entries in insertion order: plate, registration date, issue date, inspection validity date.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new LinkedHashMap<>();
        // Masks the plate by replacing its first three characters with three asterisks and keeping
        // the rest, so a seven-character value "ABC1234" becomes "***1234" and a three-character
        // value becomes just "***". The plate must be set and at least three characters long,
        // otherwise substring throws: a NullPointerException for null and a
        // StringIndexOutOfBoundsException for fewer than three characters.
        map.put("号牌号码", "***" + jdchphm.substring(3));
        // The date fields are copied unformatted, and a null date is stored as a null value rather
        // than skipped, since LinkedHashMap accepts null values.
        map.put("注册日期", zcrq);
        map.put("发证日期", qfrq);
        map.put("检验有效期至", jyyxqjzrq);
        return map;
    }


}
