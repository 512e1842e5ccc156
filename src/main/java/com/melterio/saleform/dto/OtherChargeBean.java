package com.melterio.saleform.dto;

import java.io.Serializable;

/**
 * 其他费用.
 */
public class OtherChargeBean implements Serializable {
    /**
     * Must stay Serializable: SaleBean holds a list of these and would fail to serialize
     * otherwise.
     */
    private String name;
    private String money;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
