/*
 * Holds a reply that carries only a meta block with an int status code, and no data.
 */
package com.albevik.o2o.bean.resp;

public class RemoveSqResp {
    private MetaBean meta;

    public MetaBean getMeta() {
        return meta;
    }

    public static class MetaBean {
        private int status_code;

        public int getStatus_code() {
            return status_code;
        }
    }
}
