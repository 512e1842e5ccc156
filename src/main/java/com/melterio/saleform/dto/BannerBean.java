package com.melterio.saleform.dto;

/**
 * 首页轮播图 (index/banner).
 */
public class BannerBean {
    /**
     * id is text here, unlike the int ids of ApplyBean and SaleBean, so compare it with equals.
     */
    private String id;
    private String imgurl;
    private String url;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
