package com.melterio.saleform.dto;

import java.util.List;

/**
 * 价格查询结果 (product_price/list20260119).
 */
public class PriceSearchResultPageBean {
    private String begin_date;
    private String end_date;
    /**
     * Null, not empty, when the reply has no list key, so check it before iterating.
     */
    private List<PriceSearchResultBean> list;

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public List<PriceSearchResultBean> getList() {
        return list;
    }

    public void setList(List<PriceSearchResultBean> list) {
        this.list = list;
    }
}
