/*
 * Holds the logged-in user's data. AppCache stores it as Gson JSON in SharedPreferences and adds
 * getToken() to every OkGo request while someone is logged in. token, id and mobile can only be
 * set through Builder or by Gson.
 */
package com.albevik.o2o.bean;

public class UserBean {
    /**
     * The session token that AppCache.saveUser puts into the common request parameters. If it is
     * null there, null is what gets sent.
     */
    private String token;
    private String id;
    private String mobile;
    private String money;
    private String nickName;
    private String face;
    private String orders;
    private String paypasswd;
    /**
     * Gson reads and writes this under the key is_auth. The getter keeps the same name, is_auth().
     */
    private boolean is_auth;

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Returns this so a call can be chained, for example user.setMoney("5").setNickName("a").
     * setFace and the later setters return void.
     */
    public UserBean setMoney(String money) {
        this.money = money;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Also returns this for chaining, like setMoney.
     */
    public UserBean setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getPaypasswd() {
        return paypasswd;
    }

    public void setPaypasswd(String paypasswd) {
        this.paypasswd = paypasswd;
    }

    public boolean is_auth() {
        return is_auth;
    }

    public void setIs_auth(boolean is_auth) {
        this.is_auth = is_auth;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builder writes into one UserBean it owns. build() returns that same object, so builder calls
     * after build() change the user already handed out, including any copy AppCache holds.
     */
    public static final class Builder {
        private final UserBean user = new UserBean();

        private Builder() {
        }

        public Builder face(String val) {
            user.face = val;
            return this;
        }

        public Builder id(String val) {
            user.id = val;
            return this;
        }

        public Builder mobile(String val) {
            user.mobile = val;
            return this;
        }

        public Builder money(String val) {
            user.money = val;
            return this;
        }

        public Builder nickName(String val) {
            user.nickName = val;
            return this;
        }

        public Builder orders(String val) {
            user.orders = val;
            return this;
        }

        public Builder paypasswd(String val) {
            user.paypasswd = val;
            return this;
        }

        public Builder isAuth(boolean val) {
            user.is_auth = val;
            return this;
        }

        public Builder token(String val) {
            user.token = val;
            return this;
        }

        public UserBean build() {
            return user;
        }
    }
}
