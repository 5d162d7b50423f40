/*
 * Holds a single-address reply. The meta block pairs a status code with a message, and the data
 * block carries one address with its contact, house, mobile, community id and default flag. All
 * fields are private and exposed only through getters, so callers can read an instance but not
 * change it.
 */
package com.albevik.o2o.bean.resp;

public class AddressResp {
    private MetaBean meta;
    private DataBean data;

    public MetaBean getMeta() {
        return meta;
    }

    public DataBean getData() {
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

    public static class DataBean {
        private String addr;
        private String contact;
        private String house;
        private String mobile;
        private int id;
        /**
         * The default flag is text here, while the Parcelable address entry in the address list
         * reply keeps it as an int, so compare it as a string.
         */
        private String is_default;
        private String comm_id;

        public String getAddr() {
            return addr;
        }

        public String getContact() {
            return contact;
        }

        public String getHouse() {
            return house;
        }

        public String getMobile() {
            return mobile;
        }

        public int getId() {
            return id;
        }

        public String getIs_default() {
            return is_default;
        }

        public String getComm_id() {
            return comm_id;
        }
    }
}
