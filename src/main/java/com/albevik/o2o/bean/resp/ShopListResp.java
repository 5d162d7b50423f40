/*
 * Holds a shop list response: a meta block and a list of shops, each with a nested list of priced
 * entries. The shop and entry types have setters and are Parcelable, so a shop can be built by
 * hand or passed with its entries through a Bundle or Intent. Each Parcel constructor reads its
 * fields in the same order that its writeToParcel writes them. The shop delegates its entries to
 * PRMBean's own parcel code.
 */
package com.albevik.o2o.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopListResp {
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

    /**
     * The setters store the references they are given, so setPRM shares the caller's list rather
     * than copying it.
     */
    public static class DataBean implements Parcelable {
        private int id;
        private String name;
        private String photo;
        private String freight;
        private String remark;
        private List<PRMBean> PRM;

        /**
         * Kept because the Parcel constructor below removes Java's implicit no-arg constructor.
         */
        public DataBean() {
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

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<PRMBean> getPRM() {
            return PRM;
        }

        public void setPRM(List<PRMBean> PRM) {
            this.PRM = PRM;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes id, name, photo, freight, remark and then the entry list. A Parcel stores no
            // field names, so the constructor must read them in this same order.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.photo);
            dest.writeString(this.freight);
            dest.writeString(this.remark);
            // Writes the list size, then each entry through PRMBean.writeToParcel; a null list is
            // written as size -1.
            dest.writeTypedList(this.PRM);
        }

        protected DataBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.photo = in.readString();
            this.freight = in.readString();
            this.remark = in.readString();
            // Rebuilds each entry with PRMBean.CREATOR into a new ArrayList, and returns null when
            // it reads the -1 size written for a null list.
            this.PRM = in.createTypedArrayList(PRMBean.CREATOR);
        }

        /**
         * Android finds this public static final field by the name CREATOR when it unparcels a
         * DataBean, for example from Intent extras.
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

        /**
         * One priced entry of a shop. price is a String, so any arithmetic needs it parsed first.
         */
        public static class PRMBean implements Parcelable {
            private int id;
            private String price;
            private String size;
            private String unit;
            private String img;

            public PRMBean() {
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes id, then the four strings. The Parcel constructor must read in the same
                // order, or every later value shifts.
                dest.writeInt(this.id);
                dest.writeString(this.price);
                dest.writeString(this.size);
                dest.writeString(this.unit);
                dest.writeString(this.img);
            }

            protected PRMBean(Parcel in) {
                this.id = in.readInt();
                this.price = in.readString();
                this.size = in.readString();
                this.unit = in.readString();
                this.img = in.readString();
            }

            public static final Creator<PRMBean> CREATOR = new Creator<PRMBean>() {
                @Override
                public PRMBean createFromParcel(Parcel source) {
                    return new PRMBean(source);
                }

                @Override
                public PRMBean[] newArray(int size) {
                    return new PRMBean[size];
                }
            };
        }
    }
}
