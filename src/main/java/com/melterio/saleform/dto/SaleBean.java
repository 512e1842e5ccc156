package com.melterio.saleform.dto;

import com.melterio.saleform.network.Constants;
import java.io.Serializable;
import java.util.List;

/**
 * 销售单. status is "delete" in the recycle bin, "restore" once restored and "delete_complete"
 * when deleted for good; deletetime is in epoch seconds.
 */
public class SaleBean implements Serializable {
    /**
     * Serializable with no serialVersionUID: the JVM derives the id from the class shape, so any
     * field change makes copies serialized earlier unreadable. An absent id key leaves 0.
     */
    private int id;
    private String share_id;
    private String order_date;
    private String client;
    private String warehouse;
    private String car_no;
    private String unit;
    /**
     * Elements must stay Serializable, as SaleAddBean is, or writing a form with lines throws
     * NotSerializableException; null when the key is absent.
     */
    private List<SaleAddBean> list;
    private String product_name;
    /**
     * Money and quantities are text as sent; nothing here parses or rounds them.
     */
    private String total_money;
    private String count;
    private String total_count;
    private String listMoney;
    private String paid_money;
    private String discount_money;
    private String other_money;
    /**
     * Same rule as list: OtherChargeBean must stay Serializable for the form to serialize.
     */
    private List<OtherChargeBean> other_money_list;
    private String remark;
    /**
     * is_round, is_all_round, show_single_weight, is_multiple_unit, is_specs and is_collect read 0
     * whenever their key is missing.
     */
    private int is_round;
    private int is_all_round;
    private int show_single_weight;
    private int is_multiple_unit;
    private int is_specs;
    private int is_collect;
    /**
     * Compare with equals against "delete", "restore" and "delete_complete"; null when the key is
     * absent.
     */
    private String status;
    private String color;
    /**
     * Seconds as text: "1700000000" must be parsed and multiplied by 1000, giving 1700000000000,
     * before use as Java milliseconds.
     */
    private String deletetime;
    /**
     * Selection state; unlike SaleAddBean.hintTotal it is not transient, so it is kept when the
     * form is serialized.
     */
    private boolean checked;
    private String company_name;
    private String company_address;
    private String booth_number;
    private String contact_name;
    private String contact_mobile;
    private String contact_wechat;
    private String bank;
    private String bank_name;
    private String bank_number;
    private String business_scope;
    private String logo;
    /**
     * Named company_watermark here but watermark in BaseInfoBean; map it by hand when copying
     * between them.
     */
    private String company_watermark;
    /**
     * Stays 0 when the key is absent.
     */
    private int company_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<SaleAddBean> getList() {
        return list;
    }

    public void setList(List<SaleAddBean> list) {
        this.list = list;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getListMoney() {
        return listMoney;
    }

    public void setListMoney(String listMoney) {
        this.listMoney = listMoney;
    }

    public String getPaid_money() {
        return paid_money;
    }

    public void setPaid_money(String paid_money) {
        this.paid_money = paid_money;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public void setDiscount_money(String discount_money) {
        this.discount_money = discount_money;
    }

    public String getOther_money() {
        return other_money;
    }

    public void setOther_money(String other_money) {
        this.other_money = other_money;
    }

    public List<OtherChargeBean> getOther_money_list() {
        return other_money_list;
    }

    public void setOther_money_list(List<OtherChargeBean> other_money_list) {
        this.other_money_list = other_money_list;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIs_round() {
        return is_round;
    }

    public void setIs_round(int is_round) {
        this.is_round = is_round;
    }

    public int getIs_all_round() {
        return is_all_round;
    }

    public void setIs_all_round(int is_all_round) {
        this.is_all_round = is_all_round;
    }

    public int getShow_single_weight() {
        return show_single_weight;
    }

    public void setShow_single_weight(int show_single_weight) {
        this.show_single_weight = show_single_weight;
    }

    public int getIs_multiple_unit() {
        return is_multiple_unit;
    }

    public void setIs_multiple_unit(int is_multiple_unit) {
        this.is_multiple_unit = is_multiple_unit;
    }

    public int getIs_specs() {
        return is_specs;
    }

    public void setIs_specs(int is_specs) {
        this.is_specs = is_specs;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDeletetime() {
        return deletetime;
    }

    public void setDeletetime(String deletetime) {
        this.deletetime = deletetime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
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

    public String getCompany_watermark() {
        return company_watermark;
    }

    public void setCompany_watermark(String company_watermark) {
        this.company_watermark = company_watermark;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    /**
     * Mark colour as a flag, following color: 1 red, 2 blue, 3 green, 0 none.
     */
    public int getColor_flag() {
        // color is the argument of equals, not its receiver, so a null color falls through to 0
        // instead of throwing.
        if (Constants.COLOR_R.equals(color)) {
            return 1;
        } else if (Constants.COLOR_B.equals(color)) {
            return 2;
        } else if (Constants.COLOR_G.equals(color)) {
            return 3;
        }
        // Any other text, including an empty string, maps to 0.
        return 0;
    }
}
