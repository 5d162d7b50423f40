package com.albevik.o2o;

import android.app.Activity;

import com.albevik.o2o.core.utils.SPUtil;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void theLauncherReachesTheMainScreenThroughTheGuide() {
        Activity main = AppLauncher.startApp();
        assertTrue(main instanceof MainActivity);
        assertTrue(SPUtil.contains(main, "inited"));
    }
}
