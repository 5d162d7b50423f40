/*
 * Holds a decoded address-list reply. The meta block carries a numeric status code, and each
 * address entry has two text lines, a last-time string and an integer id. Nothing in these classes
 * assigns the fields; they are only read through getters.
 */
package com.albevik.o2o.bean.resp;

import java.util.List;

public class AddressListResp {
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

    public static class DataBean {
        private String aline;
        private String adetail;
        private String last_time;
        /**
         * Stays 0 when never assigned, as any int field does.
         */
        private int id;

        public String getAline() {
            return aline;
        }

        public String getAdetail() {
            return adetail;
        }

        public String getLast_time() {
            return last_time;
        }

        public int getId() {
            return id;
        }
    }
}
