package com.melterio.saleform.dto;

/**
 * 分享广告 (index/noticeUseOverTime); no field is read by the app.
 */
public class ShareAdBean {

}
