/*
 * Holds a JSON response of medal standings: an integer code, a message, and a list of per-country
 * rows. It has only plain getters and setters with no checks, so any field that is never set keeps
 * its Java default (0 for ints, null for the strings and the list).
 */
package cn.edu.gartadex.jwtapp.activity.military.model;

import java.util.List;

public class MedalListBean {

    private int code;
    private String message;
    /**
     * Null unless it is set, so callers that iterate it need a null check.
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
     * One country's row. Nothing here computes totalMedal from goldMedal, silverMedal and
     * bronzeMedal or checks it against them; each count is stored exactly as given.
     */
    public static class DataBean {

        private int bronzeMedal;
        private String countryChineseName;
        private String countryForeignName;
        private String countryIconUrl;
        /**
         * A page number carried on every row rather than on the envelope.
         */
        private int currPage;
        private int goldMedal;
        private int id;
        private int silverMedal;
        private int totalMedal;

        public int getBronzeMedal() {
            return bronzeMedal;
        }

        public void setBronzeMedal(int bronzeMedal) {
            this.bronzeMedal = bronzeMedal;
        }

        public String getCountryChineseName() {
            return countryChineseName;
        }

        public void setCountryChineseName(String countryChineseName) {
            this.countryChineseName = countryChineseName;
        }

        public String getCountryForeignName() {
            return countryForeignName;
        }

        public void setCountryForeignName(String countryForeignName) {
            this.countryForeignName = countryForeignName;
        }

        public String getCountryIconUrl() {
            return countryIconUrl;
        }

        public void setCountryIconUrl(String countryIconUrl) {
            this.countryIconUrl = countryIconUrl;
        }

        public int getCurrPage() {
            return currPage;
        }

        public void setCurrPage(int currPage) {
            this.currPage = currPage;
        }

        public int getGoldMedal() {
            return goldMedal;
        }

        public void setGoldMedal(int goldMedal) {
            this.goldMedal = goldMedal;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSilverMedal() {
            return silverMedal;
        }

        public void setSilverMedal(int silverMedal) {
            this.silverMedal = silverMedal;
        }

        public int getTotalMedal() {
            return totalMedal;
        }

        public void setTotalMedal(int totalMedal) {
            this.totalMedal = totalMedal;
        }
    }
}
