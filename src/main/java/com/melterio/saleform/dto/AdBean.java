package com.melterio.saleform.dto;

/**
 * 广告 (ad/index); no field is read by the app.
 */
public class AdBean {

}
