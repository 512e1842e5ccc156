package com.melterio.saleform.dto;

/**
 * 快捷录入商品 (order/fastProductNameList); selected is UI state.
 */
public class QuickInputBean {
    private String name;
    private String unit;
    private String specs;
    /**
     * Price is kept as text and is null when the key is missing.
     */
    private String single_price;
    /**
     * Not part of the reply; each parsed item starts unselected because a boolean field defaults
     * to false.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getSingle_price() {
        return single_price;
    }

    public void setSingle_price(String single_price) {
        this.single_price = single_price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
