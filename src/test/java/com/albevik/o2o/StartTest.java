/*
 * Starts the app as a user would and checks where it lands: startApp must end on MainActivity with
 * the "inited" preference written, and the splash reached from the launcher intent must show the
 * same picture as the R.mipmap.coopen resource.
 */
package com.albevik.o2o;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.albevik.o2o.core.utils.SPUtil;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.MainActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode gives bitmaps real pixels, which the splash test compares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void theLauncherReachesTheMainScreenThroughTheGuide() {
        Activity main = AppLauncher.startApp();
        assertTrue(main instanceof MainActivity);
        assertTrue(SPUtil.contains(main, "inited"));
    }

    @Test
    public void theSplashShowsItsPicture() {
        AppLauncher.startServer();
        // The package manager's launch intent is the one a home screen sends, so the splash is
        // reached as on a device.
        Activity splash = AppLauncher.launch(TDApplication.application.getPackageManager().getLaunchIntentForPackage(TDApplication.application.getPackageName()));
        ImageView picture = splash.findViewById(R.id.coopen);
        // The drawable is set later, so the test waits for it before reading any pixel.
        AppLauncher.waitFor(() -> picture.getDrawable() != null);
        Bitmap shown = ((GlideBitmapDrawable) picture.getDrawable()).getBitmap();
        Bitmap coopen = BitmapFactory.decodeResource(splash.getResources(), R.mipmap.coopen);
        // the picture's dark ground in a corner and its round mark in the middle
        assertEquals(coopen.getPixel(0, 0), shown.getPixel(0, 0));
        assertEquals(coopen.getPixel(coopen.getWidth() / 2, coopen.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
