package com.melterio.saleform.dto;

import java.io.Serializable;

/**
 * 开单表头; also the reply of order/canAddOrder (can == 1 allows a new form).
 */
public class FirstCreateBean implements Serializable {
    /**
     * can == 1 allows a new form; an absent key leaves 0 and so does not.
     */
    private int can;
    /**
     * The header fields stay null until set; an empty header is all nulls, not empty strings.
     */
    private String order_date;
    private String unit;
    private String warehouse;
    private String client;
    private String car_no;

    public int getCan() {
        return can;
    }

    public void setCan(int can) {
        this.can = can;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }
}
