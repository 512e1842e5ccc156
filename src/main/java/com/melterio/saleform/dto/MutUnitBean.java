package com.melterio.saleform.dto;

/**
 * 默认单位/规格 (order_search/unitDefault, multipleUnitDefault).
 */
public class MutUnitBean {
    private String name;
    private String unit;
    /**
     * unit and specs stay null when their keys are absent; check them before showing or comparing.
     */
    private String specs;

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
}
