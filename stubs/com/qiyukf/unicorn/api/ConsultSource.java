/*
 * Stand-in for Qiyu's customer-service SDK (com.qiyukf.unicorn.api): its chat server and sign-in
 * can't be had here. Where a consultation comes from: page uri, title, custom info.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
