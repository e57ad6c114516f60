/*
 * Describes one event with eight String fields and an int type, built either empty or from a
 * JSONObject plus a type supplied by the caller. The JSON constructor reads every String field by
 * a key identical to its field name, eventForeginName included. Each key string must match the
 * incoming JSON exactly, or that field quietly becomes empty. type never comes from JSON; it is
 * whatever the caller passes.
 */
package cn.edu.gartadex.jwtapp.bean;

import org.json.JSONObject;

public class MatchModel {
    private String id;
    private String eventChineseName;
    private String eventForeginName;
    private String eventDateTime;
    private String eventProgress;
    private String eventVenueId;
    private String eventCategoryId;
    private String venueForeignName;
    /**
     * Defaults to 0, which is also what the no-argument constructor leaves in place.
     */
    private int type = 0;

    public String getVenueForeignName() {
        return this.venueForeignName;
    }

    public void setVenueForeignName(String string) {
        this.venueForeignName = string;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int n) {
        this.type = n;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String string) {
        this.id = string;
    }

    public String getEventChineseName() {
        return this.eventChineseName;
    }

    public void setEventChineseName(String string) {
        this.eventChineseName = string;
    }

    public String getEventForeginName() {
        return this.eventForeginName;
    }

    public void setEventForeginName(String string) {
        this.eventForeginName = string;
    }

    public String getEventDateTime() {
        return this.eventDateTime;
    }

    public void setEventDateTime(String string) {
        this.eventDateTime = string;
    }

    public String getEventProgress() {
        return this.eventProgress;
    }

    public void setEventProgress(String string) {
        this.eventProgress = string;
    }

    public String getEventVenueId() {
        return this.eventVenueId;
    }

    public void setEventVenueId(String string) {
        this.eventVenueId = string;
    }

    public String getEventCategoryId() {
        return this.eventCategoryId;
    }

    public void setEventCategoryId(String string) {
        this.eventCategoryId = string;
    }

    /**
     * optString turns each absent key into an empty string, so no String field is null after this
     * constructor. Example: new MatchModel(obj, 2), where obj lacks venueForeignName, gives
     * getVenueForeignName() equal to "" and getType() equal to 2.
     */
    public MatchModel(JSONObject object, int n) {
        this.id = object.optString("id");
        this.eventChineseName = object.optString("eventChineseName");
        this.eventForeginName = object.optString("eventForeginName");
        this.eventDateTime = object.optString("eventDateTime");
        this.eventProgress = object.optString("eventProgress");
        this.eventVenueId = object.optString("eventVenueId");
        this.eventCategoryId = object.optString("eventCategoryId");
        this.venueForeignName = object.optString("venueForeignName");
        this.type = n;
    }

    /**
     * Leaves every String field null and type at 0 until setters run.
     */
    public MatchModel() {
    }
}
