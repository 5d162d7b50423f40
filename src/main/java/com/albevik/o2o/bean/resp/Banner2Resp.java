/*
 * Holds a banner list reply plus several separate shapes for banner extension data. Each banner
 * entry has an image string, an int type and pid, a title and an extend string. The extension
 * shapes are a service shape with a category id, a goods shape with price entries, freight, photo
 * and remark, an empty activity shape, and a lease shape with an int type. Nothing in this file
 * ties extend to any of these shapes.
 */
package com.albevik.o2o.bean.resp;

import java.util.List;

public class Banner2Resp {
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

        public int getStatus_code() {
            return status_code;
        }
    }

    public static class DataBean {
        private String banner;
        private int type;
        private int pid;
        private String title;
        /**
         * Kept as raw text; this class does not model its structure.
         */
        private String extend;

        public String getBanner() {
            return banner;
        }

        public int getType() {
            return type;
        }

        public int getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getExtend() {
            return extend;
        }
    }

    public static class Banner2ServiceExt {
        private String cate_id;

        public String getCate_id() {
            return cate_id;
        }
    }

    public static class Banner2GoodsExt {
        /**
         * Each price entry keeps its id, price, size, unit and image all as strings, so parse
         * price before doing arithmetic.
         */
        private List<PRMBean> PRM;
        private String freight;
        private String photo;
        private String remark;

        public List<PRMBean> getPRM() {
            return PRM;
        }

        public String getFreight() {
            return freight;
        }

        public String getPhoto() {
            return photo;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * One priced option of a goods banner; every field is text.
         */
        public static class PRMBean {
            private String id;
            private String price;
            private String size;
            private String unit;
            private String img;

            public String getId() {
                return id;
            }

            public String getPrice() {
                return price;
            }

            public String getSize() {
                return size;
            }

            public String getUnit() {
                return unit;
            }

            public String getImg() {
                return img;
            }
        }
    }

    /**
     * Has no fields, so an instance carries no data beyond its type.
     */
    public static class Banner2ActExt {

    }

    public static class Banner2LeasExt {
        private int type;

        public int getType() {
            return type;
        }
    }
}
