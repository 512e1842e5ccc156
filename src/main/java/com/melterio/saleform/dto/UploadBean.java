package com.melterio.saleform.dto;

/**
 * 上传结果 (common/upload).
 */
public class UploadBean {
    /**
     * Null when the upload reply carries no fullurl key.
     */
    private String fullurl;

    public String getFullurl() {
        return fullurl;
    }

    public void setFullurl(String fullurl) {
        this.fullurl = fullurl;
    }
}
