package com.melterio.saleform.dto;

import java.io.Serializable;

/**
 * 公司基础信息 (company/list); shares its key names with the company_* keys of SaleBean.
 */
public class BaseInfoBean implements Serializable {
    /**
     * Serializable without a serialVersionUID, so the JVM derives one from the class shape; adding
     * or removing a field makes earlier serialized copies unreadable.
     */
    private int id;
    private String company_name;
    private String company_address;
    private String booth_number;
    private String contact_name;
    private String contact_mobile;
    private String contact_wechat;
    /**
     * bank, bank_name and bank_number are plain text; none is checked or formatted here.
     */
    private String bank;
    private String bank_name;
    private String bank_number;
    private String business_scope;
    private String logo;
    /**
     * The matching key in SaleBean is company_watermark, not watermark, so copying between the two
     * must map this field by hand.
     */
    private String watermark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getBooth_number() {
        return booth_number;
    }

    public void setBooth_number(String booth_number) {
        this.booth_number = booth_number;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }

    public String getContact_wechat() {
        return contact_wechat;
    }

    public void setContact_wechat(String contact_wechat) {
        this.contact_wechat = contact_wechat;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_number() {
        return bank_number;
    }

    public void setBank_number(String bank_number) {
        this.bank_number = bank_number;
    }

    public String getBusiness_scope() {
        return business_scope;
    }

    public void setBusiness_scope(String business_scope) {
        this.business_scope = business_scope;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }
}
