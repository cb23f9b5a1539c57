/*
 * A mutable bean shared by the article list and the detail. Every field is read and written
 * through a getter or setter with no checks or defaults.
 */
package com.qualazo.shebao.data.model;

/**
 * An article; content (HTML) is filled only in the detail.
 */
public class ArticleInfoListBean {

    /**
     * A primitive int, so it is 0 when absent.
     */
    private int id;
    private String title;
    private String from;
    /**
     * Kept as received; the list row shows it without parsing.
     */
    private String createTime;
    /**
     * A string rather than a number; the row formats it into text and never does arithmetic on it.
     */
    private String readCount;
    private String content;
    /**
     * Handed to Glide as the model to load.
     */
    private String imgUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
