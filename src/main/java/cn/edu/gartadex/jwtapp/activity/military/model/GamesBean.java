/*
 * Gson model of the event query reply: a status code, a message and a list of events. Each event
 * has names, a date-time string, a stage code, venue and category ids, a category image address,
 * and venue names and coordinates. Most event fields have only getters. Setters exist for id, the
 * venue names and the venue coordinates, and on the outer class for message and data.
 */
package cn.edu.gartadex.jwtapp.activity.military.model;

import java.util.List;

/**
 * event/getEventsByCondition 的响应（Gson）。code 1 成功，111 无数据，140 当前页无数据。
 */
public class GamesBean {
    /**
     * 0 when the reply has no code key.
     */
    private int code;
    private String message;
    /**
     * Null, not empty, when the reply has no data key.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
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
     * 一场赛事。eventDateTime 形如 yyyy-MM-dd HH:mm:ss；eventProgress 为赛程阶段代码。
     */
    public static class DataBean {
        private int id;
        private String eventChineseName;
        /**
         * Gson maps JSON keys to field names, so this field must keep its exact spelling; renaming
         * it would leave the value null.
         */
        private String eventForeginName;
        /**
         * Kept as text; any parsing into a date is left to the caller, and a null here would make
         * such parsing fail.
         */
        private String eventDateTime;
        /**
         * An int code, 0 when the key is absent.
         */
        private int eventProgress;
        /**
         * Plain int ids, 0 when missing in the reply.
         */
        private int eventVenueId;
        private int eventCategoryId;
        private String categoryUrl;
        private String venueChineseName;
        private String venueForeignName;
        /**
         * Both coordinates are 0.0 when the reply omits them.
         */
        private double venueLatitude;
        private double venueLongitude;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getEventChineseName() {
            return eventChineseName;
        }

        public String getEventForeginName() {
            return eventForeginName;
        }

        public String getEventDateTime() {
            return eventDateTime;
        }

        public int getEventProgress() {
            return eventProgress;
        }

        public int getEventVenueId() {
            return eventVenueId;
        }

        public int getEventCategoryId() {
            return eventCategoryId;
        }

        public String getCategoryUrl() {
            return categoryUrl;
        }

        public String getVenueChineseName() {
            return venueChineseName;
        }

        public void setVenueChineseName(String venueChineseName) {
            this.venueChineseName = venueChineseName;
        }

        public String getVenueForeignName() {
            return venueForeignName;
        }

        public void setVenueForeignName(String venueForeignName) {
            this.venueForeignName = venueForeignName;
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
    }
}
