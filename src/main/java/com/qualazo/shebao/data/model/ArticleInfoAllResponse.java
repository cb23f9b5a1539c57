/*
 * The envelope's code and msg come from BaseResponse, and data lists the tags, each an integer id
 * with a display name. Nothing defaults the list, so it is null when absent.
 */
package com.qualazo.shebao.data.model;

import java.util.List;

/**
 * Article tags.
 */
public class ArticleInfoAllResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A primitive int, so it reads 0 when the answer omits it.
         */
        private int tagId;
        private String tagName;

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
