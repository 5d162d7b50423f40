package com.albevik.o2o.event;

/**
 * Carries a received SMS verification code to the code field.
 */
public class SmsEvent {
    private String content;

    public SmsEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
