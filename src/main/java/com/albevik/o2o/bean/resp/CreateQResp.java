/*
 * Holds a reply that has only a data block, with no meta or status code. The block holds a control
 * flag, a numbers string, a QR file string and a last-time string.
 */
package com.albevik.o2o.bean.resp;

public class CreateQResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean is_control;
        private String numbers;
        private String qr_file;
        private String last_time;

        /**
         * Returns false when the flag was never set, because boolean fields default to false.
         */
        public boolean is_control() {
            return is_control;
        }

        public String getNumbers() {
            return numbers;
        }

        public String getQr_file() {
            return qr_file;
        }

        public String getLast_time() {
            return last_time;
        }
    }
}
