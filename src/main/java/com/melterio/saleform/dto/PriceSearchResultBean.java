package com.melterio.saleform.dto;

/**
 * 价格查询结果行; order is the whole sale form the line belongs to.
 */
public class PriceSearchResultBean {
    private String name;
    /**
     * Each line carries its own full form, so a form with several matching lines appears once per
     * line; null if the reply has no order key.
     */
    private SaleBean order;
    /**
     * Quantities and prices are text as sent; parse them before any arithmetic.
     */
    private String total_count;
    private String single_price;
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SaleBean getOrder() {
        return order;
    }

    public void setOrder(SaleBean order) {
        this.order = order;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getSingle_price() {
        return single_price;
    }

    public void setSingle_price(String single_price) {
        this.single_price = single_price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
