/* Stand-in for the CityPickerView library (not served by any registry): the picker settings; title, confirm colour and the default province/city/district are used, the wheel styling is accepted and ignored. */
package com.lljjcoder.citywheel;

public class CityConfig {
    private final String title;
    private final String confirmTextColor;
    private final String province;
    private final String city;
    private final String district;

    private CityConfig(Builder builder) {
        title = builder.title;
        confirmTextColor = builder.confirmTextColor;
        province = builder.province;
        city = builder.city;
        district = builder.district;
    }

    public String getTitle() {
        return title;
    }

    public String getConfirmTextColor() {
        return confirmTextColor;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public static class Builder {
        private String title;
        private String confirmTextColor;
        private String province;
        private String city;
        private String district;

        public Builder title(String value) {
            title = value;
            return this;
        }

        /** Confirm button colour, as "#RRGGBB". */
        public Builder confirTextColor(String value) {
            confirmTextColor = value;
            return this;
        }

        public Builder province(String value) {
            province = value;
            return this;
        }

        public Builder city(String value) {
            city = value;
            return this;
        }

        public Builder district(String value) {
            district = value;
            return this;
        }

        /**
         * Ignored: the flag is not stored, whereas in the library it makes that wheel wrap around
         * from its last entry to its first.
         */
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder setLineColor(String color) {
            return this;
        }

        public Builder setLineHeigh(int height) {
            return this;
        }

        public Builder setShowGAT(boolean show) {
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
