/*
 * Response wrapper whose data holds a list of SocialDataBean. getData may return null.
 */
package com.qualazo.shebao.data.model;

import java.util.List;

public class SocialListResponse extends BaseResponse {

    private List<SocialDataBean> data;

    public List<SocialDataBean> getData() {
        return data;
    }

    public void setData(List<SocialDataBean> data) {
        this.data = data;
    }
}
