package com.melterio.saleform.dto;

/**
 * 客户/品名的销售单数量 (order/getOrderCountBy*Name); name is set by the app.
 */
public class CustomerModifyBean {
    /**
     * Not filled from the reply; the caller sets it after parsing.
     */
    private String name;
    /**
     * Both counts stay 0 when their keys are absent, the same as having no sale forms.
     */
    private int order_count;
    private int recycle_count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public int getRecycle_count() {
        return recycle_count;
    }

    public void setRecycle_count(int recycle_count) {
        this.recycle_count = recycle_count;
    }
}
