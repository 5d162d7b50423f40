package com.albevik.o2o.event;

/**
 * Asks MainActivity to switch to a tab: 2 lease, 3 find (activity sub-tab).
 */
public class NavTabEvent {
    public int index;

    public NavTabEvent(int index) {
        this.index = index;
    }
}
