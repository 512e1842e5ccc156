package com.melterio.saleform.dto;

/**
 * 开单页底部 (金额、优惠、其他费用、备注).
 */
public class SaleCreateFooterBean {
    /**
     * All four are text and start null; nothing here checks the amounts.
     */
    public String order_money;
    public String discount_money;
    public String other_money;
    public String remark;
}
