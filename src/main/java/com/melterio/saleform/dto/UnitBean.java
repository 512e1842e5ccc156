package com.melterio.saleform.dto;

/**
 * 单位 (order_search/myUnitList, myMultipleUnitList); can_delete 1 shows the delete button.
 */
public class UnitBean {
    private String name;
    /**
     * An absent key leaves 0, so the delete button stays hidden unless the server sends 1.
     */
    private int can_delete;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCan_delete() {
        return can_delete;
    }

    public void setCan_delete(int can_delete) {
        this.can_delete = can_delete;
    }
}
