/*
 * Holds an upload response whose data carries one image URL string; data stays null until it is
 * set by reflection.
 */
package com.albevik.o2o.bean.resp;

public class UploadResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}
