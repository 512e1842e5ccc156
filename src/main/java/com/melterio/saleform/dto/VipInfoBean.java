package com.melterio.saleform.dto;

/**
 * 会员信息 (user/vipInfo); is_vip 1 = member until vip_time.
 */
public class VipInfoBean {
    /**
     * An absent key leaves 0, which reads as not a member whatever vip_time holds.
     */
    private int is_vip;
    private String vip_time;

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_time() {
        return vip_time;
    }

    public void setVip_time(String vip_time) {
        this.vip_time = vip_time;
    }
}
