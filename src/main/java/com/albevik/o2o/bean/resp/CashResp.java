/*
 * Holds a reply with an int code, a message, and a data block carrying one float money amount.
 */
package com.albevik.o2o.bean.resp;

public class CashResp {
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
         * A float keeps only about seven significant digits, so an amount such as 123456.78 may
         * not be held exactly.
         */
        private float money;

        public float getMoney() {
            return money;
        }
    }
}
