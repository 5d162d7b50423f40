/*
 * Holds a version response: an int code, and a data object with code, version, intro and download
 * strings.
 */
package com.albevik.o2o.bean.resp;

public class VersionResp {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Separate from the outer int code: this one is a String inside data, so it must be
         * compared as text or parsed first.
         */
        private String code;
        private String version;
        private String intro;
        private String download;

        public String getCode() {
            return code;
        }

        public String getVersion() {
            return version;
        }

        public String getIntro() {
            return intro;
        }

        public String getDownload() {
            return download;
        }
    }
}
