/*
 * Response model for the city list: data holds cities grouped under first letters plus a separate
 * list of hot cities. Both lists use CityConfigListBean for each city. Every firstLetter getter,
 * on groups and on cities, returns the stored letter passed through StringUtils.normalize, so the
 * raw value and what callers read can differ.
 */
package com.qualazo.shebao.data.model;

import java.io.Serializable;
import java.util.List;

import unnamed.StringUtils;

public class AllCityResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Either list can be null if the response leaves it out, since the getters return the field
     * unchanged.
     */
    public static class DataBean {
        private List<AlpabetCityListBean> alpabetCityList;
        /**
         * Hot cities reuse the same city bean as the letter groups.
         */
        private List<CityConfigListBean> hotCityConfigList;

        public List<AlpabetCityListBean> getAlpabetCityList() {
            return alpabetCityList;
        }

        public void setAlpabetCityList(List<AlpabetCityListBean> alpabetCityList) {
            this.alpabetCityList = alpabetCityList;
        }

        public List<CityConfigListBean> getHotCityConfigList() {
            return hotCityConfigList;
        }

        public void setHotCityConfigList(List<CityConfigListBean> hotCityConfigList) {
            this.hotCityConfigList = hotCityConfigList;
        }

        public static class AlpabetCityListBean {

            private String firstLetter;
            /**
             * The cities filed under this group's letter.
             */
            private List<CityConfigListBean> cityConfigList;

            /**
             * The raw stored value is left unchanged. Only the getter passes it through
             * StringUtils.normalize.
             */
            public String getFirstLetter() {
                return StringUtils.normalize(firstLetter);
            }

            public void setFirstLetter(String firstLetter) {
                this.firstLetter = firstLetter;
            }

            public List<CityConfigListBean> getCityConfigList() {
                return cityConfigList;
            }

            public void setCityConfigList(List<CityConfigListBean> cityConfigList) {
                this.cityConfigList = cityConfigList;
            }
        }

        /**
         * Serializable so a single city entry can go through Java serialization. The group bean
         * and DataBean do not implement it.
         */
        public static class CityConfigListBean implements Serializable {

            private String cityName;
            private String cityCode;
            private String adcode;
            private String pinyinShort;
            private String pinyin;
            private String pinyinSpace;
            /**
             * The raw letter is kept as received, and only getFirstLetter normalizes it.
             */
            private String firstLetter;
            private int hotFlag;
            private int status;
            private String text;

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getCityCode() {
                return cityCode;
            }

            public void setCityCode(String cityCode) {
                this.cityCode = cityCode;
            }

            public String getAdcode() {
                return adcode;
            }

            public void setAdcode(String adcode) {
                this.adcode = adcode;
            }

            public String getPinyinShort() {
                return pinyinShort;
            }

            public void setPinyinShort(String pinyinShort) {
                this.pinyinShort = pinyinShort;
            }

            public String getPinyin() {
                return pinyin;
            }

            public void setPinyin(String pinyin) {
                this.pinyin = pinyin;
            }

            public String getPinyinSpace() {
                return pinyinSpace;
            }

            public void setPinyinSpace(String pinyinSpace) {
                this.pinyinSpace = pinyinSpace;
            }

            /**
             * Uses the same normalization as AlpabetCityListBean.getFirstLetter, so a city's
             * letter and its group's letter are read the same way.
             */
            public String getFirstLetter() {
                return StringUtils.normalize(firstLetter);
            }

            public void setFirstLetter(String firstLetter) {
                this.firstLetter = firstLetter;
            }

            public int getHotFlag() {
                return hotFlag;
            }

            public void setHotFlag(int hotFlag) {
                this.hotFlag = hotFlag;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
