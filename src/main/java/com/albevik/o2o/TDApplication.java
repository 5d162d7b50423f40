package com.albevik.o2o;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.albevik.o2o.bean.box.MyObjectBox;
import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.ninegrid.NineGridView;
import com.lzy.okgo.OkGo;

import java.io.File;

/**
 * Sets up OkGo, FileDownloader, the ObjectBox store and the Glide-backed image loaders, and
 * re-applies a saved user's token.
 */
public class TDApplication extends Application {
    public static TDApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        OkGo.init(this);
        FileDownloader.setup(this);
        MyObjectBox.builder().androidContext(this).buildDefault();
        ImagePicker.getInstance().setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
                Glide.with(activity).load(new File(path)).centerCrop().into(imageView);
            }
        });
        NineGridView.setImageLoader(new NineGridView.ImageLoader() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url) {
                // The placeholder keeps a drawable in place while loading: the full-screen preview measures it.
                Glide.with(context).load(url).placeholder(R.drawable.ic_default_image).centerCrop().into(imageView);
            }

            /** Glide 3 reads its cache only off the main thread, so nothing is cached here. */
            @Override
            public Bitmap getCacheImage(String url) {
                return null;
            }
        });
        if (AppCache.isLogin()) {
            AppCache.saveUser(AppCache.getUser());
        }
    }
}
