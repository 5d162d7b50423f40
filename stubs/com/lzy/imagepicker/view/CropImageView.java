// Stand-in for the image picker library's CropImageView: only its crop style names.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {RECTANGLE, CIRCLE}
}
