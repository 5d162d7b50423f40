/*
 * Holds a bare reply of an int status code and a message, with no data block.
 */
package com.albevik.o2o.bean.resp;

public class CodeResp {
    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
