/*
 * A shopping-cart row entity that ObjectBox stores through the property table in Goods_. toJson
 * turns a row into Gson JSON that includes its store id.
 */
package com.albevik.o2o.bean.box;

import com.google.gson.Gson;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * One shopping-cart row, kept in the ObjectBox store. auth is "goodsId_specificationsId" and is
 * what ShopCartHelper matches rows by. checked is screen state only and is neither stored nor in
 * the JSON.
 */
@Entity
public class Goods {
    /**
     * ObjectBox treats an id of 0 as a new object and assigns the next id on put. It then writes
     * that id back through setId.
     */
    @Id
    private long id;
    private int goodsId;
    private int num;
    private String auth;
    /**
     * price is a float, while GoodsBean uses double. A value converted between the two can lose
     * precision.
     */
    private float price;
    private String name;
    private String remark;
    private String img;
    private int specificationsId;

    public transient boolean checked;

    public long getId() {
        return id;
    }

    /**
     * Goods_.setId calls this setter to store the id that ObjectBox assigned.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getSpecificationsId() {
        return specificationsId;
    }

    public void setSpecificationsId(int specificationsId) {
        this.specificationsId = specificationsId;
    }

    /**
     * The output includes id and all eight other stored fields under their field names. Gson
     * leaves out null strings by default.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
