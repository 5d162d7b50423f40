/*
 * Holds one delivery address as seven string fields. Instances are created only through Builder,
 * since there are no setters, and toJson turns an address into JSON for sending.
 */
package com.albevik.o2o.bean;

import com.google.gson.Gson;

public class AddressBean {
    private String id;
    private String mobile;
    private String house;
    private String contact;
    private String addr;
    private String comm_id;
    private String is_default;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHouse() {
        return house;
    }

    public String getContact() {
        return contact;
    }

    public String getAddr() {
        return addr;
    }

    public String getComm_id() {
        return comm_id;
    }

    /**
     * Returns the raw is_default string as received or set; it is not converted to a boolean here.
     */
    public String isDefault() {
        return is_default;
    }

    /**
     * Gson writes every field under its declared name, for example comm_id and is_default, and by
     * default leaves out fields that are still null.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builder fills one AddressBean it owns. build() hands back that same object each time, so
     * setter calls made after build() also change the address already returned.
     */
    public static final class Builder {
        private final AddressBean bean = new AddressBean();

        private Builder() {
        }

        public Builder id(String val) {
            bean.id = val;
            return this;
        }

        public Builder mobile(String val) {
            bean.mobile = val;
            return this;
        }

        public Builder house(String val) {
            bean.house = val;
            return this;
        }

        public Builder contact(String val) {
            bean.contact = val;
            return this;
        }

        public Builder addr(String val) {
            bean.addr = val;
            return this;
        }

        public Builder comm_id(String val) {
            bean.comm_id = val;
            return this;
        }

        public Builder isDefault(String val) {
            bean.is_default = val;
            return this;
        }

        public AddressBean build() {
            return bean;
        }
    }
}
