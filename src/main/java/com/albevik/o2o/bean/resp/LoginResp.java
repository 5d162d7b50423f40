/*
 * Holds a login reply: an int code, a message, and a data block with a token string and a user
 * record. The user record has an id, an order count, face, mobile, money as text, nickname, pay
 * password text and an auth flag.
 */
package com.albevik.o2o.bean.resp;

public class LoginResp {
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
        /**
         * The token string as received; this class only stores it.
         */
        private String token;
        private UserBean user;

        public String getToken() {
            return token;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private int id;
            private int orders;
            private String face;
            private String mobile;
            /**
             * Money is text, so parse it with a decimal type before comparing or adding.
             */
            private String money;
            private String nickname;
            private String paypasswd;
            /**
             * Defaults to false when never assigned.
             */
            private boolean is_auth;

            public int getId() {
                return id;
            }

            public int getOrders() {
                return orders;
            }

            public String getFace() {
                return face;
            }

            public String getMobile() {
                return mobile;
            }

            public String getMoney() {
                return money;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPaypasswd() {
                return paypasswd;
            }

            public boolean is_auth() {
                return is_auth;
            }
        }
    }
}
