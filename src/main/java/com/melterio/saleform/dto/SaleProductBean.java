package com.melterio.saleform.dto;

import java.io.Serializable;

/**
 * 销售统计行 (按商品、客户或日期).
 */
public class SaleProductBean implements Serializable {
    /**
     * One row type serves three groupings, so any of client, name, product_name or order_date may
     * be null; read the one the grouping fills.
     */
    private String client;
    private String name;
    /**
     * Text as sent; parse it before summing.
     */
    private String total_money;
    private String product_name;
    private String order_date;

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }
}
