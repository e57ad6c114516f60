/*
 * Holds one banner entry as four mutable fields that the constructor and setters fill and the
 * getters read back. Nothing here checks values or ties the fields together.
 */
package cn.edu.gartadex.jwtapp.bean;

public class BannerItem {
    private String city;
    private String bannerurl;
    private String adurl;
    private boolean notNull;

    /**
     * Only bannerurl is set here. city and adurl stay null, and notNull stays false, until their
     * setters are called.
     */
    public BannerItem(String string) {
        this.bannerurl = string;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String string) {
        this.city = string;
    }

    public String getBannerurl() {
        return this.bannerurl;
    }

    public void setBannerurl(String string) {
        this.bannerurl = string;
    }

    public String getAdurl() {
        return this.adurl;
    }

    public void setAdurl(String string) {
        this.adurl = string;
    }

    public boolean isNotNull() {
        return this.notNull;
    }

    public void setNotNull(boolean bl) {
        this.notNull = bl;
    }
}
