/*
 * Holds a two-level category response: a top-level code and a list of categories. Each category
 * carries its own fields and a list of child entries, which have the same fields plus serve_id.
 * Only the child type is Parcelable, so a single child can be put into a Bundle or Intent and
 * rebuilt on the other side. Its writeToParcel and its Parcel constructor must keep one field
 * order.
 */
package com.albevik.o2o.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ServiceCateResp {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Plain holder with getters only; it is not Parcelable, so a whole category cannot be passed
     * through a Parcel as one value.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String icon;
        private String banner;
        private int type;
        private int serve_count;
        private int dateline;
        private int orderby;
        private int parent_id;
        private int shop_id;
        /**
         * Stays null when never set, so code that iterates it must check for null first.
         */
        private List<ChildrensBean> childrens;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getBanner() {
            return banner;
        }

        public int getType() {
            return type;
        }

        public int getServe_count() {
            return serve_count;
        }

        public int getDateline() {
            return dateline;
        }

        public int getOrderby() {
            return orderby;
        }

        public int getParent_id() {
            return parent_id;
        }

        public int getShop_id() {
            return shop_id;
        }

        public List<ChildrensBean> getChildrens() {
            return childrens;
        }

        public static class ChildrensBean implements Parcelable {
            private int id;
            private String title;
            private String icon;
            private String banner;
            private int type;
            private int serve_count;
            private int dateline;
            private int orderby;
            private int parent_id;
            private int shop_id;
            private int serve_id;

            /**
             * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this
             * one is kept for code that needs an empty instance.
             */
            public ChildrensBean() {
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getBanner() {
                return banner;
            }

            public int getType() {
                return type;
            }

            public int getServe_count() {
                return serve_count;
            }

            public int getDateline() {
                return dateline;
            }

            public int getOrderby() {
                return orderby;
            }

            public int getParent_id() {
                return parent_id;
            }

            public int getShop_id() {
                return shop_id;
            }

            public int getServe_id() {
                return serve_id;
            }

            @Override
            public int describeContents() {
                // 0 means the parcelled content holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the eleven fields in a fixed order: id, title, icon, banner, then the
                // seven ints from type to serve_id. A Parcel stores no field names, so the Parcel
                // constructor must read them back in exactly this order.
                dest.writeInt(this.id);
                dest.writeString(this.title);
                dest.writeString(this.icon);
                dest.writeString(this.banner);
                dest.writeInt(this.type);
                dest.writeInt(this.serve_count);
                dest.writeInt(this.dateline);
                dest.writeInt(this.orderby);
                dest.writeInt(this.parent_id);
                dest.writeInt(this.shop_id);
                dest.writeInt(this.serve_id);
            }

            protected ChildrensBean(Parcel in) {
                // Mirrors writeToParcel step for step. Reading icon before title would swap those
                // two values, and moving an int past a string would misread every field after it.
                this.id = in.readInt();
                this.title = in.readString();
                this.icon = in.readString();
                this.banner = in.readString();
                this.type = in.readInt();
                this.serve_count = in.readInt();
                this.dateline = in.readInt();
                this.orderby = in.readInt();
                this.parent_id = in.readInt();
                this.shop_id = in.readInt();
                this.serve_id = in.readInt();
            }

            /**
             * Android looks up this public static final field by the name CREATOR to rebuild
             * instances from a Parcel.
             */
            public static final Creator<ChildrensBean> CREATOR = new Creator<ChildrensBean>() {
                @Override
                public ChildrensBean createFromParcel(Parcel source) {
                    return new ChildrensBean(source);
                }

                @Override
                public ChildrensBean[] newArray(int size) {
                    // Returns an array of nulls of the requested size, for the Parcel to fill.
                    return new ChildrensBean[size];
                }
            };
        }
    }
}
