/*
 * Describes one category with an id, two display names and a Boolean flag. It is created either
 * from a bare foreign name or from a JSONObject. The flag is never read from JSON; it starts false
 * and changes only through setFlag.
 */
package cn.edu.gartadex.jwtapp.bean;

import org.json.JSONObject;

public class CategoryModel {
    private String id;
    private String categoryChineseName;
    private String categoryForeignName;
    /**
     * Boxed Boolean starts as false, so getFlag on a fresh object returns false rather than null;
     * setFlag(null) can still make it null.
     */
    private Boolean flag = false;

    /**
     * Sets only the foreign name; id and the Chinese name stay null.
     */
    public CategoryModel(String string) {
        this.categoryForeignName = string;
    }

    /**
     * optString turns each absent key into an empty string, so none of these three fields is null
     * after this constructor.
     */
    public CategoryModel(JSONObject object) {
        this.id = object.optString("id");
        this.categoryChineseName = object.optString("categoryChineseName");
        this.categoryForeignName = object.optString("categoryForeignName");
    }

    public Boolean getFlag() {
        return this.flag;
    }

    public void setFlag(Boolean bl) {
        this.flag = bl;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String string) {
        this.id = string;
    }

    public String getCategoryChineseName() {
        return this.categoryChineseName;
    }

    public void setCategoryChineseName(String string) {
        this.categoryChineseName = string;
    }

    public String getCategoryForeignName() {
        return this.categoryForeignName;
    }

    public void setCategoryForeignName(String string) {
        this.categoryForeignName = string;
    }
}
