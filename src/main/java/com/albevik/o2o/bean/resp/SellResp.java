/*
 * Holds a listing response: a meta block with a status code and message, and a list of items, each
 * with a cover, title, house type, area, price and id. There are only getters and no constructor,
 * so the fields are set by reflection or keep Java defaults: null for strings, lists and nested
 * objects, and 0 for ints.
 */
package com.albevik.o2o.bean.resp;

import java.util.List;

public class SellResp {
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
        private String cover;
        private String title;
        private String house_type;
        private String area;
        private String price;
        private int id;

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getHouse_type() {
            return house_type;
        }

        public String getArea() {
            return area;
        }

        public String getPrice() {
            return price;
        }

        public int getId() {
            return id;
        }
    }
}
