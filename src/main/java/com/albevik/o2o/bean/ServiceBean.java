/*
 * Describes one service with its flags, ids, prices, a list of GoodsBean lines and a list of
 * strings. It is Parcelable so the whole object, including both lists, can be passed between
 * components. writeToParcel and the Parcel constructor must move the fields in one fixed order.
 */
package com.albevik.o2o.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ServiceBean implements Parcelable {
    private String name;
    private boolean pay;
    private boolean time;
    private boolean num;
    private boolean serviceTimeEnable;
    /**
     * Defaults to true for objects made with the no-arg constructor. Gson uses that constructor
     * when it is present, so JSON without this key also leaves the value true.
     */
    private boolean allowUseCoupons = true;
    private int type;
    private String id;
    private String cate_id;
    private String ext;
    private double price;
    private double freight;
    /**
     * Stored as its own value. Nothing in this class computes it from list.
     */
    private double listGoodAmount;
    /**
     * Parceled element by element through GoodsBean.CREATOR, so GoodsBean must stay Parcelable.
     */
    private List<GoodsBean> list;
    private List<String> auths;

    /**
     * The public no-arg constructor is declared explicitly because adding the Parcel constructor
     * removes the default one.
     */
    public ServiceBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public boolean isTime() {
        return time;
    }

    public void setTime(boolean time) {
        this.time = time;
    }

    public boolean isNum() {
        return num;
    }

    public void setNum(boolean num) {
        this.num = num;
    }

    public boolean isServiceTimeEnable() {
        return serviceTimeEnable;
    }

    public void setServiceTimeEnable(boolean serviceTimeEnable) {
        this.serviceTimeEnable = serviceTimeEnable;
    }

    public boolean isAllowUseCoupons() {
        return allowUseCoupons;
    }

    public void setAllowUseCoupons(boolean allowUseCoupons) {
        this.allowUseCoupons = allowUseCoupons;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getListGoodAmount() {
        return listGoodAmount;
    }

    public void setListGoodAmount(double listGoodAmount) {
        this.listGoodAmount = listGoodAmount;
    }

    public List<GoodsBean> getList() {
        return list;
    }

    public void setList(List<GoodsBean> list) {
        this.list = list;
    }

    public List<String> getAuths() {
        return auths;
    }

    public void setAuths(List<String> auths) {
        this.auths = auths;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.pay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.time ? (byte) 1 : (byte) 0);
        dest.writeByte(this.num ? (byte) 1 : (byte) 0);
        dest.writeByte(this.serviceTimeEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allowUseCoupons ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeString(this.id);
        dest.writeString(this.cate_id);
        dest.writeString(this.ext);
        dest.writeDouble(this.price);
        dest.writeDouble(this.freight);
        dest.writeDouble(this.listGoodAmount);
        // writeTypedList marks a null list, so the reader gets null back instead of an empty list.
        // The same applies to writeStringList for auths.
        dest.writeTypedList(this.list);
        dest.writeStringList(this.auths);
    }

    /**
     * Rebuilds the object in the write order. Any non-zero flag byte reads as true.
     */
    protected ServiceBean(Parcel in) {
        this.name = in.readString();
        this.pay = in.readByte() != 0;
        this.time = in.readByte() != 0;
        this.num = in.readByte() != 0;
        this.serviceTimeEnable = in.readByte() != 0;
        this.allowUseCoupons = in.readByte() != 0;
        this.type = in.readInt();
        this.id = in.readString();
        this.cate_id = in.readString();
        this.ext = in.readString();
        this.price = in.readDouble();
        this.freight = in.readDouble();
        this.listGoodAmount = in.readDouble();
        // Creates a new ArrayList of GoodsBean through GoodsBean.CREATOR, so the receiver never
        // shares the sender's list instance.
        this.list = in.createTypedArrayList(GoodsBean.CREATOR);
        this.auths = in.createStringArrayList();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances. newArray serves typed arrays, for
     * example when a ServiceBean list is parceled elsewhere.
     */
    public static final Creator<ServiceBean> CREATOR = new Creator<ServiceBean>() {
        @Override
        public ServiceBean createFromParcel(Parcel source) {
            return new ServiceBean(source);
        }

        @Override
        public ServiceBean[] newArray(int size) {
            return new ServiceBean[size];
        }
    };
}
