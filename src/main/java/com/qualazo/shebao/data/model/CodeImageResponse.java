/*
 * data holds the image's base64 text as received; decoding it into a picture is up to the caller.
 */
package com.qualazo.shebao.data.model;

/**
 * A captcha image (base64) for an account.
 */
public class CodeImageResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
