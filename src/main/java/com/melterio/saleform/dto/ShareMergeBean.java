package com.melterio.saleform.dto;

/**
 * 合并分享的销售单.
 */
public class ShareMergeBean {
    /**
     * ids is one string for all merged forms, not a list; count stays 0 until set.
     */
    public String ids;
    public String client;
    public int count;
    public String total_money;
}
