/*
 * Holds the user's address list. The meta block gives a status code, and each entry is a mutable,
 * Parcelable address with an id, an int default flag, contact, house, address text, mobile and
 * community id. Setters let callers edit an entry before passing it on. The parcel methods carry
 * all seven fields between Android components.
 */
package com.albevik.o2o.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyAddressResp {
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

        public int getStatus_code() {
            return status_code;
        }
    }

    public static class DataBean implements Parcelable {
        private int id;
        /**
         * An int here, while the single-address reply keeps the default flag as text.
         */
        private int is_default;
        private String contact;
        private String house;
        private String addr;
        private String mobile;
        private String comm_id;

        /**
         * This public no-argument constructor lets callers build an entry and fill it through the
         * setters.
         */
        public DataBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getHouse() {
            return house;
        }

        public void setHouse(String house) {
            this.house = house;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getComm_id() {
            return comm_id;
        }

        public void setComm_id(String comm_id) {
            this.comm_id = comm_id;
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
            // Writes two ints and then five strings. The Parcel constructor reads them in this
            // same order, so adding a field means changing both places together.
            dest.writeInt(this.id);
            dest.writeInt(this.is_default);
            dest.writeString(this.contact);
            dest.writeString(this.house);
            dest.writeString(this.addr);
            dest.writeString(this.mobile);
            dest.writeString(this.comm_id);
        }

        /**
         * Restores each field in write order. If the orders drifted apart, house text could end up
         * in contact, for example.
         */
        protected DataBean(Parcel in) {
            this.id = in.readInt();
            this.is_default = in.readInt();
            this.contact = in.readString();
            this.house = in.readString();
            this.addr = in.readString();
            this.mobile = in.readString();
            this.comm_id = in.readString();
        }

        /**
         * Android resolves this field by name when an entry is read back from a Parcel or a
         * Bundle.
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
