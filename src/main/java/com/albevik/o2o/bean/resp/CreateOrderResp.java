/*
 * Holds the reply to creating an order. The meta block gives a status code and a message. The data
 * block has the order id, an online-pay flag, amount and freight as text, an int dateline, the
 * order status and a list of product lines. Each product line carries its own amount and unit
 * price as text, with an int product id and count.
 */
package com.albevik.o2o.bean.resp;

import java.util.List;

public class CreateOrderResp {
    private MetaBean meta;
    private DataBean data;

    public MetaBean getMeta() {
        return meta;
    }

    public DataBean getData() {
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
        private int id;
        private int online_pay;
        /**
         * Money is held as a string here; convert it with a decimal type before adding, to avoid
         * float rounding.
         */
        private String amount;
        /**
         * An int, so it cannot hold values above 2147483647.
         */
        private int dateline;
        private String freight;
        private int order_status;
        private List<ProductInfoBean> product_info;

        public int getId() {
            return id;
        }

        public int getOnline_pay() {
            return online_pay;
        }

        public String getAmount() {
            return amount;
        }

        public int getDateline() {
            return dateline;
        }

        public String getFreight() {
            return freight;
        }

        public int getOrder_status() {
            return order_status;
        }

        public List<ProductInfoBean> getProduct_info() {
            return product_info;
        }

        public static class ProductInfoBean {
            private String amount;
            private int product_id;
            /**
             * An integer count, whereas the order list's product type keeps the count as a string.
             */
            private int product_number;
            private String product_price;

            public String getAmount() {
                return amount;
            }

            public int getProduct_id() {
                return product_id;
            }

            public int getProduct_number() {
                return product_number;
            }

            public String getProduct_price() {
                return product_price;
            }
        }
    }
}
