/*
 * Holds a comment list reply. The meta block gives a status code and a message, and each comment
 * has the author's face and nickname, an int dateline and the content. All fields are only read,
 * through getters.
 */
package com.albevik.o2o.bean.resp;

import java.util.List;

public class SQCommentListResp {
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
        private String face;
        private String nickname;
        /**
         * An int, so a missing value reads as 0.
         */
        private int dateline;
        private String content;

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }

        public int getDateline() {
            return dateline;
        }

        public String getContent() {
            return content;
        }
    }
}
