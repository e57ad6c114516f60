package cn.edu.gartadex.jwtapp.bean;

/**
 * Holds cardVersion and picVersion as strings. Both stay null until set, so check for null before
 * comparing.
 */
public class WidgetVersion {
    private String cardVersion;

    public String getCardVersion() {
        return cardVersion;
    }

    public void setCardVersion(String cardVersion) {
        this.cardVersion = cardVersion;
    }

    public String getPicVersion() {
        return picVersion;
    }

    public void setPicVersion(String picVersion) {
        this.picVersion = picVersion;
    }

    private String picVersion;
}
