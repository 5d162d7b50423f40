/*
 * Holds an ad response: meta carries a status code and data is an array of ads. Each ad is
 * Parcelable and carries an image, a target string and show_time.
 */
package com.albevik.o2o.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class AdResp {
    private MetaBean meta;
    /**
     * Uses an array, not a List, so callers read data.length. The field is null when the key is
     * absent.
     */
    private DataBean[] data;

    public MetaBean getMeta() {
        return meta;
    }

    public DataBean[] getData() {
        return data;
    }

    public static class MetaBean {
        private int status_code;

        public int getStatus_code() {
            return status_code;
        }
    }

    /**
     * Only the nested ad entry is Parcelable. The outer response and MetaBean are not.
     */
    public static class DataBean implements Parcelable {
        private String img;
        private String url;
        private int show_time;

        /**
         * Declared because adding the protected Parcel constructor removes Java's default
         * constructor.
         */
        public DataBean() {
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public int getShow_time() {
            return show_time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.img);
            dest.writeString(this.url);
            dest.writeInt(this.show_time);
        }

        protected DataBean(Parcel in) {
            this.img = in.readString();
            this.url = in.readString();
            this.show_time = in.readInt();
        }

        /**
         * Parcelable requires this static CREATOR to rebuild a single ad or an array of ads from a
         * Parcel.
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
