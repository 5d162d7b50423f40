package com.albevik.o2o.bean;

/**
 * Holds the single data string that Gson reads from a response.
 */
public class AliTestResp {
    private String data;

    public String getData() {
        return data;
    }
}
