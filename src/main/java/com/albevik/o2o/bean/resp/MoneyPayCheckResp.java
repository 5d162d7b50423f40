/*
 * Holds a payment check reply: a status code, a message, and a data block holding an int
 * set_paypwd flag and a trade number string.
 */
package com.albevik.o2o.bean.resp;

public class MoneyPayCheckResp {
    private int status_code;
    private String message;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int rather than a boolean; it is 0 when absent.
         */
        private int set_paypwd;
        private String trade_no;

        public int getSet_paypwd() {
            return set_paypwd;
        }

        public String getTrade_no() {
            return trade_no;
        }
    }
}
