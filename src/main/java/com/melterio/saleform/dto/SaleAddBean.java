package com.melterio.saleform.dto;

import java.io.Serializable;

/**
 * 销售单商品行. Sent to the server inside the form's list JSON.
 */
public class SaleAddBean implements Serializable {
    public String name;
    public String count;
    public String single_weight;
    public String total_count;
    public String single_price;
    public String total_price;
    public String avg_weight;
    public String unit;
    public String specs;
    /**
     * Hides the totals row under the last line; UI only, so not serialized.
     */
    public transient boolean hintTotal;

    /**
     * Leaves every field null, so a blank line has no unit until one is set.
     */
    public SaleAddBean() {
    }

    /**
     * Sets only unit; every other field stays null.
     */
    public SaleAddBean(String unit) {
        this.unit = unit;
    }
}
