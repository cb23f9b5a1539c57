/*
 * Two lists arrive in one answer: banners with a picture and a link, and hot articles with the
 * fields of an article row plus a date. Only banners are Serializable, so only they can be put in
 * a Bundle as they are. Either list may be null when the answer omits it.
 */
package com.qualazo.shebao.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * Home page: banners and hot articles.
 */
public class HomeResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null when absent; nothing here replaces it with an empty list.
         */
        private List<BannerListBean> bannerList;
        private List<HotArticleListBean> hotArticleList;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<BannerListBean> bannerList) {
            this.bannerList = bannerList;
        }

        public List<HotArticleListBean> getHotArticleList() {
            return hotArticleList;
        }

        public void setHotArticleList(List<HotArticleListBean> hotArticleList) {
            this.hotArticleList = hotArticleList;
        }

        /**
         * Serializable: the banner list travels to the detail page in a Bundle.
         */
        public static class BannerListBean implements Serializable {

            /**
             * The picture shown in the banner.
             */
            private String imgUrl;
            /**
             * Where the banner leads when opened.
             */
            private String url;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
        /**
         * Not Serializable, unlike the banner. It carries date where ArticleInfoListBean has
         * createTime, so one mapping cannot fill both beans without renaming.
         */
        public static class HotArticleListBean {

            /**
             * A primitive int, so it is 0 when absent.
             */
            private int id;
            private String title;
            private String from;
            private String imgUrl;
            /**
             * A string as received, like the read count of the list bean.
             */
            private String readCount;
            private String date;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getFrom() {
                return from;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getReadCount() {
                return readCount;
            }

            public void setReadCount(String readCount) {
                this.readCount = readCount;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }
        }
    }
}
