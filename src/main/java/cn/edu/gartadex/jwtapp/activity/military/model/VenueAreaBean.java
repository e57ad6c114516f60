/*
 * Holds the JSON reply that VenuesFragment parses for each area and page: a status code, a
 * message, and a list of venue rows. The fragment treats code 1 as success and then replaces or
 * extends its list with data. When a row is tapped, each DataBean field is copied into an intent
 * extra keyed by the field's name. Setters do no checks, so unset fields keep Java defaults.
 */
package cn.edu.gartadex.jwtapp.activity.military.model;

import java.util.List;

public class VenueAreaBean {

    /**
     * VenuesFragment acts on the rows only when this is 1; a -1 or any other value leaves the list
     * unchanged but still stops the refresh indicators.
     */
    private int code;
    private String message;
    /**
     * VenuesFragment iterates this directly; if it is null, the loop throws and the fragment's
     * catch ends the refresh indicators without changing the rows.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One venue row; it is stored in the fragment's list and passed field by field to
     * VenuesDescActivity.
     */
    public static class DataBean {

        /**
         * Sent as the int extra "id"; it is a separate field from venueAreaId, and both go out as
         * int extras.
         */
        private int id;
        private int venueAreaId;
        /**
         * The URL strings are passed through unchanged as String extras, and a missing one is sent
         * as null.
         */
        private String venueBigIconUrl;
        private String venueChineseName;
        private String venueChineseSports;
        private String venueForeignName;
        private String venueForeignSports;
        private String venueGuideMapUrl;
        /**
         * The three double fields travel as double extras; a value absent from the reply is sent
         * as 0.0, not omitted.
         */
        private double venueLatitude;
        private double venueLongitude;
        private String venuePlanImageUrl;
        private double venueRad;
        private String venueSmallIconUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getVenueAreaId() {
            return venueAreaId;
        }

        public void setVenueAreaId(int venueAreaId) {
            this.venueAreaId = venueAreaId;
        }

        public String getVenueBigIconUrl() {
            return venueBigIconUrl;
        }

        public void setVenueBigIconUrl(String venueBigIconUrl) {
            this.venueBigIconUrl = venueBigIconUrl;
        }

        public String getVenueChineseName() {
            return venueChineseName;
        }

        public void setVenueChineseName(String venueChineseName) {
            this.venueChineseName = venueChineseName;
        }

        public String getVenueChineseSports() {
            return venueChineseSports;
        }

        public void setVenueChineseSports(String venueChineseSports) {
            this.venueChineseSports = venueChineseSports;
        }

        public String getVenueForeignName() {
            return venueForeignName;
        }

        public void setVenueForeignName(String venueForeignName) {
            this.venueForeignName = venueForeignName;
        }

        public String getVenueForeignSports() {
            return venueForeignSports;
        }

        public void setVenueForeignSports(String venueForeignSports) {
            this.venueForeignSports = venueForeignSports;
        }

        public String getVenueGuideMapUrl() {
            return venueGuideMapUrl;
        }

        public void setVenueGuideMapUrl(String venueGuideMapUrl) {
            this.venueGuideMapUrl = venueGuideMapUrl;
        }

        public double getVenueLatitude() {
            return venueLatitude;
        }

        public void setVenueLatitude(double venueLatitude) {
            this.venueLatitude = venueLatitude;
        }

        public double getVenueLongitude() {
            return venueLongitude;
        }

        public void setVenueLongitude(double venueLongitude) {
            this.venueLongitude = venueLongitude;
        }

        public String getVenuePlanImageUrl() {
            return venuePlanImageUrl;
        }

        public void setVenuePlanImageUrl(String venuePlanImageUrl) {
            this.venuePlanImageUrl = venuePlanImageUrl;
        }

        public double getVenueRad() {
            return venueRad;
        }

        public void setVenueRad(double venueRad) {
            this.venueRad = venueRad;
        }

        public String getVenueSmallIconUrl() {
            return venueSmallIconUrl;
        }

        public void setVenueSmallIconUrl(String venueSmallIconUrl) {
            this.venueSmallIconUrl = venueSmallIconUrl;
        }
    }
}
