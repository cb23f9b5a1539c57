/*
 * Response wrapper whose data holds one SocialDataBean, with plain accessors.
 */
package com.qualazo.shebao.data.model;

public class SocialDataResponse extends BaseResponse {
    private SocialDataBean data;

    public SocialDataBean getData() {
        return data;
    }

    public void setData(SocialDataBean data) {
        this.data = data;
    }
}
