// Stand-in for the image picker library's ImageGridActivity: a grid of the device's pictures; the picked ones go back as the result.
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.util.ArrayList;

/**
 * Single mode returns the tapped picture at once; multi mode ticks up to the select limit and returns them on "Done".
 * The result is RESULT_CODE_ITEMS with an ArrayList of ImageItem under EXTRA_RESULT_ITEMS.
 */
public class ImageGridActivity extends Activity {
    private static final int REQ_PERMISSION = 1;

    private final ArrayList<ImageItem> mImages = new ArrayList<>();
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private ImagePicker mPicker;
    private BaseAdapter mAdapter;
    private Button mDone;
    private int mCellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicker = ImagePicker.getInstance();
        mCellSize = getResources().getDisplayMetrics().widthPixels / 3;
        int pad = (int) (8 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("Pictures");
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDone = new Button(this);
        mDone.setOnClickListener(v -> returnSelected());
        mDone.setVisibility(mPicker.isMultiMode() ? View.VISIBLE : View.GONE);
        bar.addView(mDone);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(mAdapter = new GridAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> onPick(mImages.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();

        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQ_PERMISSION);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            finish();
        }
    }

    /**
     * Every picture goes into one flat list, newest first, and the query runs on the main thread;
     * the library instead loads pictures in the background and groups them by folder.
     */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                mImages.add(item);
            }
            cursor.close();
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onPick(ImageItem item) {
        if (!mPicker.isMultiMode()) {
            mSelected.clear();
            mSelected.add(item);
            returnSelected();
            return;
        }
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else if (mSelected.size() < mPicker.getSelectLimit()) {
            mSelected.add(item);
        } else {
            Toast.makeText(this, "At most " + mPicker.getSelectLimit() + " pictures", Toast.LENGTH_SHORT).show();
            return;
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        mDone.setText("Done (" + mSelected.size() + "/" + mPicker.getSelectLimit() + ")");
        mDone.setEnabled(!mSelected.isEmpty());
    }

    private void returnSelected() {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, mSelected));
        finish();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageGridActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
                ImageView image = new ImageView(ImageGridActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox check = new CheckBox(ImageGridActivity.this);
                // In multi mode a tap anywhere on the cell ticks or unticks it, because the box
                // itself takes no clicks; in the library a tap on the picture opens a preview and
                // only the box selects.
                check.setClickable(false);
                check.setFocusable(false);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
            ImageItem item = getItem(position);
            CheckBox check = (CheckBox) cell.getChildAt(1);
            check.setVisibility(mPicker.isMultiMode() ? View.VISIBLE : View.GONE);
            check.setChecked(mSelected.contains(item));
            ImageLoader loader = mPicker.getImageLoader();
            if (loader != null) {
                loader.displayImage(ImageGridActivity.this, item.path, (ImageView) cell.getChildAt(0), mCellSize, mCellSize);
            }
            return cell;
        }
    }
}
