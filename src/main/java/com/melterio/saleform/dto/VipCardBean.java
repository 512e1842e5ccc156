package com.melterio.saleform.dto;

import java.util.List;

/**
 * 会员卡 (pay/vipcard): the cards on sale.
 */
public class VipCardBean {
    /**
     * Null, not empty, when the reply has no list key.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int id;
        private String name;
        /**
         * price is text as sent; id stays 0 when its key is absent.
         */
        private String price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
