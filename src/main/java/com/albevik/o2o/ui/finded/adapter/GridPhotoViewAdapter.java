package com.albevik.o2o.ui.finded.adapter;

import android.content.Context;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.List;

public class GridPhotoViewAdapter extends NineGridViewAdapter {

    //post 点击监听器
    private CommunityAdapter.Listener listener;
    private int position;

    public GridPhotoViewAdapter(Context context, List<ImageInfo> imageInfo, CommunityAdapter.Listener listener, int position) {
        super(context, imageInfo);
        this.listener = listener;
        this.position = position;
    }

    /**
     * Forwards only the post position, not the index of the tapped image. There is no null check
     * here, so a listener must be set before any image is tapped.
     */
    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        listener.onItemGridPhotoViewListener(position);

    }


}
