/*
 * Response wrapper whose data field holds a single ArticleInfoListBean, read and written through
 * plain accessors.
 */
package com.qualazo.shebao.data.model;

public class ArticalDetailResponse extends BaseResponse {

    private ArticleInfoListBean data;

    public ArticleInfoListBean getData() {
        return data;
    }

    public void setData(ArticleInfoListBean data) {
        this.data = data;
    }
}
