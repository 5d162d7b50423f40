/*
 * Holds, in data, the fields of a WeChat Pay request as strings, plus a long timestamp. There are
 * only getters, so data stays null until it is set.
 */
package com.albevik.o2o.bean.resp;

import com.google.gson.annotations.SerializedName;

public class WeChatPayResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String noncestr;
        private String prepayid;
        /**
         * package is a Java keyword and cannot be used as a field name, so Gson maps the JSON key
         * package onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        /**
         * Held as a long, while every other field here is a String.
         */
        private long timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
