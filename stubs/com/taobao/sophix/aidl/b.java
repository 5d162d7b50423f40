// Stand-in for the Sophix SDK's patch-load callback interface (aidl.b).
package com.taobao.sophix.aidl;

public interface b {
    void a(int mode, int code, String info, int handlePatchCost);
}
