package com.melterio.saleform.dto;

/**
 * 消息 (index/notice, index/noticeDetail); is_read 0 = unread.
 */
public class MsgBean {
    /**
     * id is text, so compare it with equals rather than ==.
     */
    private String id;
    private String title;
    private String url;
    private String content_text;
    /**
     * An absent is_read stays 0, which reads as unread.
     */
    private int is_read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
