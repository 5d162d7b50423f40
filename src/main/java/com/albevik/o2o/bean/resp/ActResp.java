package com.albevik.o2o.bean.resp;

import java.util.List;

/**
 * Holds an activity list response: a status code in meta and one DataBean per activity. Gson fills
 * the fields, and only the like fields can be changed after parsing.
 */
public class ActResp {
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
        private int id;
        private String title;
        private String local;
        private String photo;
        private int likes;
        private int views;
        /**
         * price is kept as a string as received, not as a number.
         */
        private String price;
        private boolean is_like;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLocal() {
            return local;
        }

        public String getPhoto() {
            return photo;
        }

        public int getLikes() {
            return likes;
        }

        /**
         * likes and is_like are the only fields with setters. A caller can update the count and
         * the flag in place without parsing again.
         */
        public void setLikes(int likes) {
            this.likes = likes;
        }

        public int getViews() {
            return views;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Gson maps the key is_like to this field, and the getter keeps the same name.
         */
        public boolean is_like() {
            return is_like;
        }

        public void setIs_like(boolean is_like) {
            this.is_like = is_like;
        }
    }
}
