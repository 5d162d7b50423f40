// Stand-in for the nine-grid library's NineGridViewAdapter: the images of a NineGridView and what a tap on one does.
package com.lzy.ninegrid;

import android.content.Context;

import java.util.List;

public abstract class NineGridViewAdapter {
    private final List<ImageInfo> mImageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        mImageInfo = imageInfo;
    }

    List<ImageInfo> getImageInfo() {
        return mImageInfo;
    }

    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
    }
}
