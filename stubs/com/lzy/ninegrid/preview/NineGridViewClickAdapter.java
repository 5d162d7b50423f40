// Stand-in for the nine-grid library's click adapter: a tapped image opens in the app's full-screen preview.
package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.albevik.o2o.ui.main.activity.ImagePreview2Activity;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    /** The preview zooms out of the tapped thumbnail, so its place on screen (below the status bar) goes along. */
    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        View view = nineGridView.getChildAt(index);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        ImageInfo info = imageInfo.get(index);
        info.imageViewX = location[0];
        info.imageViewY = location[1] - frame.top;
        info.imageViewWidth = view.getWidth();
        info.imageViewHeight = view.getHeight();
        Intent intent = new Intent(context, ImagePreview2Activity.class);
        intent.putExtra(ImagePreview2Activity.IMAGE_INFO, info);
        context.startActivity(intent);
        if (context instanceof Activity) ((Activity) context).overridePendingTransition(0, 0);
    }
}
