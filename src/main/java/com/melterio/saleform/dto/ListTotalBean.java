package com.melterio.saleform.dto;

/**
 * 商品列表合计.
 */
public class ListTotalBean {
    /**
     * Totals are kept as text and start null, not "0".
     */
    public String listTotalCount;
    public String listTotalWeight;
    public String listTotalMoney;
}
