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
     * Forwards only the post position, not the index of the tapped image. Like the other row
     * actions, a tap does nothing while no listener is set.
     */
    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        if (listener != null) {
            listener.onItemGridPhotoViewListener(position);
        }

    }


}
