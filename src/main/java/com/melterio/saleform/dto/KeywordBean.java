package com.melterio.saleform.dto;

/**
 * 搜索关键字, handed between screens as JSON.
 */
public class KeywordBean {
    /**
     * Either key may come back null from the JSON if it was never set.
     */
    private String keyword;
    private String productKey;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }
}
