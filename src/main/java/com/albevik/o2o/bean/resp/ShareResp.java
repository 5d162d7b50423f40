/*
 * Holds a share response: a code, a message, and a data object with the share title, link, image
 * and description strings. There are only getters, so data stays null until it is set by
 * reflection.
 */
package com.albevik.o2o.bean.resp;

public class ShareResp {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String share_title;
        private String share_url;
        private String share_photo;
        private String share_describe;

        public String getShare_title() {
            return share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_photo() {
            return share_photo;
        }

        public String getShare_describe() {
            return share_describe;
        }
    }
}
