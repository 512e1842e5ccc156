package com.melterio.saleform.dto;

import java.util.List;

/**
 * 商品/客户销售统计 (sale_search/productList20260119, clientList20260119).
 */
public class SaleProductPageBean {
    private String begin_date;
    private String end_date;
    /**
     * Null, not empty, when the reply has no list key; same row type as the list in SaleDailyBean.
     */
    private List<SaleProductBean> list;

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

    public List<SaleProductBean> getList() {
        return list;
    }

    public void setList(List<SaleProductBean> list) {
        this.list = list;
    }
}
