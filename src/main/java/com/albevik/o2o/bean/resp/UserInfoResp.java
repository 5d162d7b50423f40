/*
 * Holds a user info response: a meta block with a status code only, and one data object with
 * profile strings, a money string, an order count and a boolean flag. There are only getters, so
 * data stays null until set.
 */
package com.albevik.o2o.bean.resp;

public class UserInfoResp {
    private MetaBean meta;
    private DataBean data;

    public MetaBean getMeta() {
        return meta;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Unlike the other meta blocks, this one has no message field.
     */
    public static class MetaBean {
        private int status_code;

        public int getStatus_code() {
            return status_code;
        }
    }

    public static class DataBean {
        private String face;
        private String nickname;
        private String paypasswd;
        private String money;
        private int orders;
        private boolean is_auth;

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPaypasswd() {
            return paypasswd;
        }

        public String getMoney() {
            return money;
        }

        public int getOrders() {
            return orders;
        }

        /**
         * Returns false when the field was never set.
         */
        public boolean is_auth() {
            return is_auth;
        }
    }
}
