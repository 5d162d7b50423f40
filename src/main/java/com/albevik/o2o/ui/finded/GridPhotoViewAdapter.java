/*
 * Binds a nine-grid image adapter to one list row, so tapping any picture in the grid reports that
 * row's position to a CommunityAdapter listener rather than the tapped image.
 */
package com.albevik.o2o.ui.finded;

import android.content.Context;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;
import com.albevik.o2o.ui.finded.adapter.CommunityAdapter;

import java.util.List;

//显示多张图片的View(自定义适配器)
public  class GridPhotoViewAdapter extends NineGridViewAdapter {

    private CommunityAdapter.Listener listener;
    private int position;


    public GridPhotoViewAdapter(Context context, List<ImageInfo> imageInfo, CommunityAdapter.Listener listener,int position) {
        super(context, imageInfo);
        this.listener =  listener;
        this.position = position;
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, final int index, List<ImageInfo> imageInfo) {
        // The tapped image index is ignored; only the row position given at construction is passed
        // on.
        listener.onItemGridPhotoViewListener(position);
    }



}
