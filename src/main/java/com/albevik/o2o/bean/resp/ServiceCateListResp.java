/*
 * Holds a service list response: a meta block with a status code and message, and a list of
 * service items. Each item carries texts, image paths, a price string, sales and cate_id as ints,
 * and a boolean flag. There are only getters, so a value that is never set stays null, 0 or false.
 */
package com.albevik.o2o.bean.resp;

import java.util.List;

public class ServiceCateListResp {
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

    public static class DataBean {
        private int id;
        private String title;
        private String unit;
        private String remark;
        private String photo;
        private String cover;
        private String price;
        private int sales;
        private int cate_id;
        private boolean is_ptime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUnit() {
            return unit;
        }

        public String getRemark() {
            return remark;
        }

        public String getPhoto() {
            return photo;
        }

        public String getCover() {
            return cover;
        }

        public String getPrice() {
            return price;
        }

        public int getSales() {
            return sales;
        }

        public int getCate_id() {
            return cate_id;
        }

        /**
         * Named after the field rather than in the isX bean form; returns false when the field was
         * never set.
         */
        public boolean is_ptime() {
            return is_ptime;
        }
    }
}
