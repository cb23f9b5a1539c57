/*
 * Stand-in for Umeng share (com.umeng.socialize): no registry serves it and its platforms
 * (WeChat, QQ, Weibo) can't be had here. The share platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only five platforms, where Umeng's enum has many more.
     */
    SINA("新浪微博"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    /** The platform's display name. */
    public String getName() {
        return name;
    }
}
