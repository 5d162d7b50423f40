// Stand-in for the Sophix hot-fix SDK's SophixManager: only what com.taobao.sophix.a.b/c read; no patching.
package com.taobao.sophix;

import android.content.Context;

public class SophixManager {
    private static final SophixManager instance = new SophixManager();
    private final Internal internal = new Internal();

    public static SophixManager getInstance() {
        return instance;
    }

    public Internal internal() {
        return internal;
    }

    public static class Internal {
        public enum Mode { NORMAL }

        public com.taobao.sophix.aidl.b b_4;
        public Context a_7;

        public Mode j() {
            return Mode.NORMAL;
        }

        /** Cleans the loaded patch; there never is one here. */
        public void d() {
        }
    }
}
