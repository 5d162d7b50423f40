// Stand-in for the nine-grid library's NineGridView: up to nine thumbnails in a grid, loaded through one app-wide loader.
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** One image takes two thirds of the width, four make a 2x2 grid, the others fill rows of three. */
public class NineGridView extends ViewGroup {

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }

    private static ImageLoader sImageLoader;

    public static void setImageLoader(ImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }

    public static ImageLoader getImageLoader() {
        return sImageLoader;
    }

    private final int mGap;
    private int mColumns = 1, mCellSize;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(final NineGridViewAdapter adapter) {
        removeAllViews();
        final List<ImageInfo> infos = adapter.getImageInfo();
        // Pictures past the ninth are dropped with no sign, while the library marks the last cell
        // with how many more there are.
        int count = Math.min(9, infos.size());
        mColumns = count == 4 ? 2 : Math.min(3, count);
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> adapter.onImageItemClick(getContext(), this, index, infos));
            addView(imageView);
            if (sImageLoader != null) sImageLoader.onDisplayImage(getContext(), imageView, infos.get(i).thumbnailUrl);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int inner = width - getPaddingLeft() - getPaddingRight();
        mCellSize = (inner - 2 * mGap) / 3;
        if (count == 1) mCellSize = 2 * mCellSize + mGap;
        int rows = count == 0 ? 0 : (count + mColumns - 1) / mColumns;
        int height = rows == 0 ? 0 : rows * mCellSize + (rows - 1) * mGap + getPaddingTop() + getPaddingBottom();
        int cellSpec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % mColumns) * (mCellSize + mGap);
            int top = getPaddingTop() + (i / mColumns) * (mCellSize + mGap);
            getChildAt(i).layout(left, top, left + mCellSize, top + mCellSize);
        }
    }
}
