/*
 * Gson model of the venue area list: a status code plus areas, each with an id and a Chinese and a
 * foreign name. Only id and data have setters; the names are read-only after parsing.
 */
package cn.edu.gartadex.jwtapp.activity.military.model;

import java.util.List;

/**
 * venueArea/allVenueAreas 的响应（Gson）：场馆区域列表。
 */
public class VenuesBean {
    private int code;
    /**
     * Null rather than empty when the reply has no data key.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个场馆区域。
     */
    public static class DataBean {
        private int id;
        private String areaChineseName;
        private String areaForeignName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAreaChineseName() {
            return areaChineseName;
        }

        public String getAreaForeignName() {
            return areaForeignName;
        }
    }
}
