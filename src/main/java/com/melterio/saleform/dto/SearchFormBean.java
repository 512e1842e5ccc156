package com.melterio.saleform.dto;

/**
 * 搜索历史/筛选项, local to the search screens.
 */
public class SearchFormBean {
    /**
     * Fixed at construction; only checked changes afterwards, so a different product needs a new
     * bean.
     */
    private String product;
    private boolean checked;

    public SearchFormBean(String product, boolean checked) {
        this.product = product;
        this.checked = checked;
    }

    public String getProduct() {
        return product;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
