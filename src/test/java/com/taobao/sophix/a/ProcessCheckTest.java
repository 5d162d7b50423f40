/*
 * Robolectric tests that drive the static calls on b through shadows: a faked running-process list
 * for the first, a callback placed on the shared SophixManager singleton for the second, and faked
 * Build fields for the third, each checked with JUnit asserts.
 */
package com.taobao.sophix.a;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Process;

import com.taobao.sophix.SophixManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hot-fix code's main-process check and the device string it reports. */
@RunWith(RobolectricTestRunner.class)
public class ProcessCheckTest {

    @Test
    public void onlyTheApplicationsOwnProcessOrAnUnknownOneIsMain() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(b.a(app));

        ActivityManager am = app.getSystemService(ActivityManager.class);
        // The only listed process carries this process's own pid but is named after the package
        // plus ":pushservice", so the name for the current pid is not the plain package name.
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":pushservice", Process.myPid(), null)));
        assertFalse(b.a(app));

        // Now no entry has this process's pid, which the test expects to count as main again.
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("other", Process.myPid() + 1, null)));
        assertTrue(b.a(app));
    }

    @Test
    public void theInternalCallbackGetsThePatchMode() {
        int[] mode = {-1};
        SophixManager.getInstance().internal().b_4 = (m, code, info, cost) -> mode[0] = m;
        // The finally clears b_4 on the singleton even if the call throws, so later tests never
        // receive this callback.
        try {
            b.a(null, 1, "loaded");
        } finally {
            SophixManager.getInstance().internal().b_4 = null;
        }
        assertEquals(SophixManager.getInstance().internal().j().ordinal(), mode[0]);
    }

    @Test
    public void deviceStringListsTheBuild() {
        ShadowBuild.setVersionRelease("9");
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setBrand("Redmi");
        ShadowBuild.setModel("Note 7");
        assertEquals("osversion=9,manufacturer=Xiaomi,brand=Redmi,model=Note 7,os=android", b.a());
    }
}
