// Stand-in for the Sophix SDK's preference helper (d.e): ints in the "sophix" SharedPreferences.
package com.taobao.sophix.d;

import android.content.Context;

public class e {
    public static int a(Context context, String key, int defValue) {
        return context.getSharedPreferences("sophix", Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void b(Context context, String key, int value) {
        context.getSharedPreferences("sophix", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
