/*
 * Holds a list reply whose entries each have an id, a title and an image string, with a status
 * code in meta. Entries implement Parcelable, so a single list item can be passed between Android
 * components.
 */
package com.albevik.o2o.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AllSQResp {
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
        private String title;
        private String img;

        public DataBean() {
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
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
            // Fields are written in the order id, title, img. The Parcel constructor must read
            // them back in exactly this order and with the same types, or values land in the wrong
            // fields.
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeString(this.img);
        }

        /**
         * Restores the fields in write order. It is protected, so outside code creates instances
         * from a Parcel through CREATOR.
         */
        protected DataBean(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.img = in.readString();
        }

        /**
         * Android looks up this static field by name to rebuild entries from a Parcel; newArray
         * supplies typed arrays of entries.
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
