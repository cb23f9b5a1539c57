/*
 * The wage stays in data as the received string, with no parsing. A caller must convert it before
 * any arithmetic.
 */
package com.qualazo.shebao.data.model;

/**
 * A city's average monthly wage.
 */
public class AverageWagesResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
