/*
 * Holds a post list reply. Each post has an id, a like flag and like count, an order flag,
 * comments, image strings, content, the author's nickname and face, and a dateline. Unlike most
 * reply types here, a post can be changed in place: setIs_like and addLikes_sum update a like
 * locally, and comment entries have setters for nickname and content.
 */
package com.albevik.o2o.bean.resp;

import java.util.List;

public class PostListResp {
    private MetaBean meta;
    private List<DataBean> data;

    public MetaBean getMeta() {
        return meta;
    }

    /**
     * Replaces the whole meta block; setStatus_code on MetaBean changes only the code.
     */
    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class MetaBean {
        private int status_code;

        public int getStatus_code() {
            return status_code;
        }

        public void setStatus_code(int status_code) {
            this.status_code = status_code;
        }
    }

    public static class DataBean {
        private int id;
        private boolean is_like;
        private int likes_sum;
        private boolean is_order;
        private List<ListCommBean> list_comm;
        private List<String> imgs;
        private String content;
        private String nickname;
        private String face;
        private int dateline;

        public int getId() {
            return id;
        }

        /**
         * Returns false when the field was never set.
         */
        public boolean is_like() {
            return is_like;
        }

        public void setIs_like(boolean is_like) {
            this.is_like = is_like;
        }

        public int getLikes_sum() {
            return likes_sum;
        }

        /**
         * Named isIs_order, while the like getter is is_like, so callers must use these exact
         * names.
         */
        public boolean isIs_order() {
            return is_order;
        }

        public List<ListCommBean> getList_comm() {
            return list_comm;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getContent() {
            return content;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFace() {
            return face;
        }

        public int getDateline() {
            return dateline;
        }

        /**
         * Raises the count by one, in this object only; a likes_sum of 4 becomes 5. Nothing here
         * lowers the count, and setIs_like leaves it unchanged, so the flag and the count are
         * updated separately.
         */
        public void addLikes_sum() {
            likes_sum++;
        }

        /**
         * A comment shown under a post, holding just the commenter's nickname and text.
         */
        public static class ListCommBean {
            private String nickname;
            private String content;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
