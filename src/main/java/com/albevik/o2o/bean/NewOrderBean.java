/*
 * Collects the fields of a new order through setters and serializes them with toJson. Some fields
 * have no getter and are only ever written.
 */
package com.albevik.o2o.bean;

import com.google.gson.Gson;

public class NewOrderBean {
    private String addr_id;
    private String cate_id;
    private String coupon_id;
    private String coupon_type;
    private String note;
    private String online_pay;
    private String pei_time;
    private String products;
    private String type;
    /**
     * Because this field is transient, Gson skips it, so the server time never appears in toJson
     * output. It is only held for the caller.
     */
    private transient String _serverTime;

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOnline_pay(String online_pay) {
        this.online_pay = online_pay;
    }

    public String getPei_time() {
        return pei_time;
    }

    public void setPei_time(String pei_time) {
        this.pei_time = pei_time;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String get_serverTime() {
        return _serverTime;
    }

    public void set_serverTime(String _serverTime) {
        this._serverTime = _serverTime;
    }

    /**
     * Takes an int but stores its decimal string, so the JSON carries the value quoted. For
     * example, 2 becomes "coupon_type":"2".
     */
    public void setCoupon_type(int coupon_type) {
        this.coupon_type = String.valueOf(coupon_type);
    }

    /**
     * Serializes the nine non-transient fields under their underscore names. Gson by default
     * leaves out any of them that are still null.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
