package com.melterio.saleform.dto;

/**
 * 版本信息 (app_version/index); android_download_url is a path under the host.
 */
public class UpdateBean {
    /**
     * An absent version reads 0, below any positive version code.
     */
    private int android_version;
    /**
     * A relative path; prefix the host before downloading.
     */
    private String android_download_url;

    public int getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(int android_version) {
        this.android_version = android_version;
    }

    public String getAndroid_download_url() {
        return android_download_url;
    }

    public void setAndroid_download_url(String android_download_url) {
        this.android_download_url = android_download_url;
    }
}
