package com.albevik.o2o.event;

/**
 * Posted after a post was sent; index is the community position it was sent to.
 */
public class SendPostEvent {
    public int index;

    public SendPostEvent(int index) {
        this.index = index;
    }
}
