/*
 * One goods line with id, name, unit price and quantity. It is Parcelable so it can travel in an
 * Intent or Bundle, including inside ServiceBean's list.
 */
package com.albevik.o2o.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

public class GoodsBean implements Parcelable {
    private int id;
    private String name;
    private double price;
    private int num;

    public GoodsBean() {
    }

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Multiplies quantity by unit price and formats the result with two decimals and at least one
     * integer digit. For example, num 3 and price 2.5 give "7.50". DecimalFormat rounds half-even
     * by default and uses the default locale's decimal separator.
     */
    public String getTotal() {
        return new DecimalFormat("######0.00").format(num * price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, name, price, num must match the read order in the Parcel
        // constructor. If the two differ, values land in the wrong fields.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.price);
        dest.writeInt(this.num);
    }

    /**
     * Reads the fields back in the same sequence that writeToParcel wrote them.
     */
    protected GoodsBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.price = in.readDouble();
        this.num = in.readInt();
    }

    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel source) {
            return new GoodsBean(source);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };
}
