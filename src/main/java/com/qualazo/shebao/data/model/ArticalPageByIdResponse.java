/*
 * Pairs the envelope with one page whose result list feeds the article list. Nothing here supplies
 * defaults, so data or result stays null when the answer leaves it out.
 */
package com.qualazo.shebao.data.model;

import java.util.List;

/**
 * One page of a tag's articles.
 */
public class ArticalPageByIdResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The articles of this page, in the order received.
         */
        private List<ArticleInfoListBean> result;

        public List<ArticleInfoListBean> getResult() {
            return result;
        }

        public void setResult(List<ArticleInfoListBean> result) {
            this.result = result;
        }
    }
}
