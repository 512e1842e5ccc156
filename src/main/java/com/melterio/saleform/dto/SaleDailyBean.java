package com.melterio.saleform.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 每日销售统计 (sale_search/dayList).
 */
public class SaleDailyBean implements Serializable {
    private String begin_date;
    private String end_date;
    /**
     * Text as sent, and null when the key is absent.
     */
    private String total_money;
    /**
     * SaleProductBean must stay Serializable, or writing this bean with a non-empty list fails.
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

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public List<SaleProductBean> getList() {
        return list;
    }

    public void setList(List<SaleProductBean> list) {
        this.list = list;
    }
}
