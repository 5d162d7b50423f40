// Stand-in for the image picker library's ImageItem: one picked picture.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** Absolute file path of the picture. */
    public String path;
}
