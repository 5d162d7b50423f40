/*
 * Holds a coupon list reply. The meta block gives a status code and a message, and each coupon has
 * an id, a title, an int ltime, discount text, an int type and a type name. Coupons implement
 * Parcelable so they can be passed between Android components. The write and read methods mirror
 * each other field by field.
 */
package com.albevik.o2o.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CouponResp {
    private MetaBean meta;
    private List<DataBean> data;

    public MetaBean getMeta() {
        return meta;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class MetaBean {
        private int status_code;
        private String message;

        public int getStatus_code() {
            return status_code;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class DataBean implements Parcelable {
        private int id;
        private String title;
        /**
         * An int, so a missing value reads as 0.
         */
        private int ltime;
        /**
         * Text rather than a number, so parse it before any arithmetic.
         */
        private String discount;
        private int type;
        private String type_name;

        public DataBean() {
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getLtime() {
            return ltime;
        }

        public String getDiscount() {
            return discount;
        }

        public int getType() {
            return type;
        }

        public String getType_name() {
            return type_name;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is id, title, ltime, discount, type, type_name. Ints and strings
            // alternate, so reading one out of place corrupts the whole stream instead of just
            // swapping two values.
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeInt(this.ltime);
            dest.writeString(this.discount);
            dest.writeInt(this.type);
            dest.writeString(this.type_name);
        }

        /**
         * Reads the fields in the same order writeToParcel wrote them. It is protected, so outside
         * code creates coupons through CREATOR.
         */
        protected DataBean(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.ltime = in.readInt();
            this.discount = in.readString();
            this.type = in.readInt();
            this.type_name = in.readString();
        }

        /**
         * The Parcelable factory required by Android, which finds it by name when unparceling
         * coupons.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
