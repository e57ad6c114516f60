package cn.edu.gartadex.jwtapp.activity.account.selectcity;

import java.util.List;

/**
 * 省市区三级地址中的一个省，由 OpeningTwoActivity 按银行地址表（AddrLevel 2/3/4）组装。
 * addrCode 为该级地址编码。
 */
public class CityBean {
    private String name;
    private String addrCode;
    private List<CityBeanInner> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddrCode() {
        return addrCode;
    }

    public void setAddrCode(String addrCode) {
        this.addrCode = addrCode;
    }

    public List<CityBeanInner> getCity() {
        return city;
    }

    public void setCity(List<CityBeanInner> city) {
        this.city = city;
    }

    /**
     * 市。
     */
    public static class CityBeanInner {
        private String name;
        private String addrCode;
        private List<CityBeanInner1> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddrCode() {
            return addrCode;
        }

        public void setAddrCode(String addrCode) {
            this.addrCode = addrCode;
        }

        public List<CityBeanInner1> getArea() {
            return area;
        }

        public void setArea(List<CityBeanInner1> area) {
            this.area = area;
        }

        /**
         * 区/县。
         */
        public static class CityBeanInner1 {
            private String name;
            private String addrCode;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddrCode() {
                return addrCode;
            }

            public void setAddrCode(String addrCode) {
                this.addrCode = addrCode;
            }
        }
    }
}
