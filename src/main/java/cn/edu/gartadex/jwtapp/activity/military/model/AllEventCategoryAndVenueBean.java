/*
 * Holds the Gson-parsed reply for the filter screens: all event categories, plus venues grouped
 * under areas. The category and venue beans carry a boolean flag that TournamentAdapter and
 * VenuesSelectAdapter turn into a highlight. Their setters let a screen change flag, id and names
 * on the same parsed objects the adapters display. code has only a getter, so a caller reads it to
 * decide whether data can be used.
 */
package cn.edu.gartadex.jwtapp.activity.military.model;

import java.util.List;

/**
 * eventCategory/getAllEventCategoryAndVenue 的响应（Gson）：全部比赛项目，以及按区域分组的场馆。
 */
public class AllEventCategoryAndVenueBean {
    /**
     * Parsed status code; it is 0 when the reply has no code key.
     */
    private int code;
    /**
     * Null when the reply has no data, so getCategoryList and getAreasAndVenues cannot be reached
     * without a null check.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Each list is null, not empty, when its key is missing from the reply.
         */
        private List<CategoryListBean> categoryList;
        private List<AreasAndVenuesBean> areasAndVenues;

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        public List<AreasAndVenuesBean> getAreasAndVenues() {
            return areasAndVenues;
        }

        /**
         * 比赛项目。flag 不来自服务器，是筛选弹窗里的选中标记。
         */
        public static class CategoryListBean {
            /**
             * Category id as parsed; 0 when the reply has no id.
             */
            private int id;
            private String categoryChineseName;
            private String categoryForeignName;
            /**
             * False after parsing unless set; TournamentAdapter paints a true value with
             * colorMain.
             */
            private boolean flag;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCategoryChineseName() {
                return categoryChineseName;
            }

            public void setCategoryChineseName(String categoryChineseName) {
                this.categoryChineseName = categoryChineseName;
            }

            public String getCategoryForeignName() {
                return categoryForeignName;
            }

            public void setCategoryForeignName(String categoryForeignName) {
                this.categoryForeignName = categoryForeignName;
            }

            public boolean isFlag() {
                return flag;
            }

            public void setFlag(boolean flag) {
                this.flag = flag;
            }
        }

        /**
         * 一个区域及其场馆。
         */
        public static class AreasAndVenuesBean {
            /**
             * Only the venue list is mapped for an area; Gson ignores any other key in the area
             * object.
             */
            private List<VenuesBean> venues;

            public List<VenuesBean> getVenues() {
                return venues;
            }

            /**
             * 场馆。flag 不来自服务器，是筛选弹窗里的选中标记。
             */
            public static class VenuesBean {
                /**
                 * Venue id as parsed; 0 when the reply has no id.
                 */
                private int id;
                private String venueChineseName;
                private String venueForeignName;
                /**
                 * False after parsing unless set; VenuesSelectAdapter paints a true value with
                 * colorMain.
                 */
                private boolean flag;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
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

                public boolean isFlag() {
                    return flag;
                }

                public void setFlag(boolean flag) {
                    this.flag = flag;
                }
            }
        }
    }
}
