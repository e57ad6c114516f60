/*
 * Holds one occupation entry, read from a JSONObject with four required keys and exposed through
 * getters and setters. All its fields are Strings and the class is Serializable, so a whole
 * instance can be written out and restored as one value.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OccupationModel implements Serializable {
    private String Occupation;
    private String ParentOctId;
    private String Type;
    private String OctId;

    /**
     * Uses getString rather than the optString used by the other JSON constructors here. A missing
     * key throws JSONException and no object is created, instead of leaving an empty field.
     */
    public OccupationModel(JSONObject object) throws JSONException {
        this.Occupation = object.getString("Occupation");
        this.ParentOctId = object.getString("ParentOctId");
        this.Type = object.getString("Type");
        this.OctId = object.getString("OctId");
    }

    public String getOccupation() {
        return this.Occupation;
    }

    public void setOccupation(String string) {
        this.Occupation = string;
    }

    public String getParentOctId() {
        return this.ParentOctId;
    }

    public void setParentOctId(String string) {
        this.ParentOctId = string;
    }

    public String getType() {
        return this.Type;
    }

    public void setType(String string) {
        this.Type = string;
    }

    public String getOctId() {
        return this.OctId;
    }

    public void setOctId(String string) {
        this.OctId = string;
    }
}
