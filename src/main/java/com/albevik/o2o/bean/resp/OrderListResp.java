/*
 * Holds an order list reply and makes each order, its product lines and its delivery address
 * Parcelable, so a whole order can be passed to another Android component. An order writes its
 * scalar fields, then its product list through writeTypedList, then its address through
 * writeParcelable. The Parcel constructor reads the same sequence back, using the product type's
 * CREATOR and the address type's class loader. The meta block gives a status code and a message.
 * Only order_status has a setter, so callers can change an order's status in place without
 * rebuilding the entry.
 */
package com.albevik.o2o.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderListResp {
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
        /**
         * The only mutable field of an order, changed through setOrder_status. Changes stay in
         * this object until it is parceled or handed on.
         */
        private int order_status;
        private String order_no;
        private List<ProductInfoBean> product_info;
        /**
         * Amount and freight are strings while money is a double, so combining them needs a
         * conversion first.
         */
        private String amount;
        private int pay_status;
        private int online_pay;
        private int type;
        private int serve_type;
        private int cate_id;
        private String freight;
        /**
         * An int, so its values cannot exceed 2147483647.
         */
        private int dateline;
        private double money;
        private AddrInfoBean addr_info;

        public DataBean() {
        }

        public int getId() {
            return id;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getOrder_no() {
            return order_no;
        }

        public List<ProductInfoBean> getProduct_info() {
            return product_info;
        }

        public String getAmount() {
            return amount;
        }

        public int getPay_status() {
            return pay_status;
        }

        public int getOnline_pay() {
            return online_pay;
        }

        public int getType() {
            return type;
        }

        public int getServe_type() {
            return serve_type;
        }

        public int getCate_id() {
            return cate_id;
        }

        public String getFreight() {
            return freight;
        }

        public int getDateline() {
            return dateline;
        }

        public double getMoney() {
            return money;
        }

        public AddrInfoBean getAddr_info() {
            return addr_info;
        }

        /**
         * Returns 0 because neither the order nor its nested objects hold file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order here defines the parcel layout: id and status, order number, products,
         * amount, the pay fields, the type fields, freight, dateline, money, then the address.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.order_status);
            dest.writeString(this.order_no);
            // writeTypedList writes the element count, or -1 for a null list, and then each
            // product without its class name, so the reader must know the element type.
            dest.writeTypedList(this.product_info);
            dest.writeString(this.amount);
            dest.writeInt(this.pay_status);
            dest.writeInt(this.online_pay);
            dest.writeInt(this.type);
            dest.writeInt(this.serve_type);
            dest.writeInt(this.cate_id);
            dest.writeString(this.freight);
            dest.writeInt(this.dateline);
            // A double keeps full double precision through the parcel.
            dest.writeDouble(this.money);
            // writeParcelable writes the class name before the address, or a null marker when
            // addr_info is null.
            dest.writeParcelable(this.addr_info, flags);
        }

        /**
         * Each read mirrors a write above; inserting a field in only one of the two places shifts
         * every later value.
         */
        protected DataBean(Parcel in) {
            this.id = in.readInt();
            this.order_status = in.readInt();
            this.order_no = in.readString();
            // Rebuilds each product with ProductInfoBean.CREATOR. A count of -1 gives back null
            // rather than an empty list.
            this.product_info = in.createTypedArrayList(ProductInfoBean.CREATOR);
            this.amount = in.readString();
            this.pay_status = in.readInt();
            this.online_pay = in.readInt();
            this.type = in.readInt();
            this.serve_type = in.readInt();
            this.cate_id = in.readInt();
            this.freight = in.readString();
            this.dateline = in.readInt();
            this.money = in.readDouble();
            // The class loader lets the stored class name be resolved; a null marker yields null.
            this.addr_info = in.readParcelable(AddrInfoBean.class.getClassLoader());
        }

        /**
         * Android finds this factory by name when it rebuilds orders, for example from a list
         * stored in a Bundle.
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
         * The delivery address attached to an order, holding only contact, mobile and house. It
         * travels inside the order's parcel.
         */
        public static class AddrInfoBean implements Parcelable {
            private String contact;
            private String mobile;
            private String house;

            public AddrInfoBean() {
            }

            public String getContact() {
                return contact;
            }

            public String getMobile() {
                return mobile;
            }

            public String getHouse() {
                return house;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes three strings in this order; the constructor below reads them back in the
                // same order.
                dest.writeString(this.contact);
                dest.writeString(this.mobile);
                dest.writeString(this.house);
            }

            protected AddrInfoBean(Parcel in) {
                this.contact = in.readString();
                this.mobile = in.readString();
                this.house = in.readString();
            }

            /**
             * Found by name when readParcelable rebuilds the address from its stored class name.
             */
            public static final Creator<AddrInfoBean> CREATOR = new Creator<AddrInfoBean>() {
                @Override
                public AddrInfoBean createFromParcel(Parcel source) {
                    return new AddrInfoBean(source);
                }

                @Override
                public AddrInfoBean[] newArray(int size) {
                    return new AddrInfoBean[size];
                }
            };
        }

        /**
         * One product line of an order; its price, amount and count are all kept as strings.
         */
        public static class ProductInfoBean implements Parcelable {
            private String product_name;
            private String product_photo;
            private String amount;
            private String product_price;
            /**
             * Text, unlike the int count in the create-order product type, so parse it before use.
             */
            private String product_number;
            private int product_id;
            private String remark;

            public ProductInfoBean() {
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_photo() {
                return product_photo;
            }

            public String getAmount() {
                return amount;
            }

            public String getProduct_price() {
                return product_price;
            }

            public String getProduct_number() {
                return product_number;
            }

            public int getProduct_id() {
                return product_id;
            }

            public String getRemark() {
                return remark;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes six strings around one int. product_id comes sixth, so the reader must
                // also take it sixth.
                dest.writeString(this.product_name);
                dest.writeString(this.product_photo);
                dest.writeString(this.amount);
                dest.writeString(this.product_price);
                dest.writeString(this.product_number);
                dest.writeInt(this.product_id);
                dest.writeString(this.remark);
            }

            /**
             * Reads the fields back in write order.
             */
            protected ProductInfoBean(Parcel in) {
                this.product_name = in.readString();
                this.product_photo = in.readString();
                this.amount = in.readString();
                this.product_price = in.readString();
                this.product_number = in.readString();
                this.product_id = in.readInt();
                this.remark = in.readString();
            }

            /**
             * Used by createTypedArrayList in the order's Parcel constructor to build each
             * product.
             */
            public static final Creator<ProductInfoBean> CREATOR = new Creator<ProductInfoBean>() {
                @Override
                public ProductInfoBean createFromParcel(Parcel source) {
                    return new ProductInfoBean(source);
                }

                @Override
                public ProductInfoBean[] newArray(int size) {
                    return new ProductInfoBean[size];
                }
            };
        }
    }
}
