/*
 * Holds a response code and a data object with a detail address and a share photo, read by Gson.
 * There are no setters.
 */
package com.albevik.o2o.bean.resp;

public class ActAlertResp {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String detail_url;
        private String share_photo;

        public String getDetail_url() {
            return detail_url;
        }

        public String getShare_photo() {
            return share_photo;
        }
    }
}
