/*
 * Every response class extends this, so code and msg sit beside each subclass's own data field.
 */
package com.qualazo.shebao.data.model;

/**
 * Envelope of every server answer: code 0 means success, msg says why otherwise.
 */
public class BaseResponse {

    /**
     * A primitive int, so an answer that omits code leaves it at 0, the success value.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
