/*
 * Holds one card's image resource id and a name that can be set but not read back.
 */
package com.albevik.o2o.entity;

public class CardItem {
    private int img;
    private String name;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }
}
