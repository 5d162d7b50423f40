/*
 * Holds a list reply whose entries carry a contact, mobile, house, an integer send time, a list of
 * image strings and a voice string. The meta block gives a status code and a message. Nothing here
 * assigns the fields; they are only exposed through getters.
 */
package com.albevik.o2o.bean.resp;

import java.util.List;

public class BYResp {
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
        private String contact;
        private String mobile;
        private String house;
        /**
         * An int, so a missing value reads as 0.
         */
        private int send_time;
        /**
         * Null when never assigned, so callers that iterate the images should check first.
         */
        private List<String> imgs;
        private String voice;

        public String getContact() {
            return contact;
        }

        public String getMobile() {
            return mobile;
        }

        public String getHouse() {
            return house;
        }

        public int getSend_time() {
            return send_time;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getVoice() {
            return voice;
        }
    }
}
