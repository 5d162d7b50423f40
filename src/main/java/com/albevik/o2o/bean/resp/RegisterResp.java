/*
 * Holds a registration reply of an int code and a message, with no data block.
 */
package com.albevik.o2o.bean.resp;

public class RegisterResp {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
