/*
 * Wraps one private preferences file with a key check and a typed write.
 */
package com.albevik.o2o.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the app's SharedPreferences.
 */
public class SPUtil {
    private static final String FILE = "o2o_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Booleans and Integers keep their type. Anything else, such as a Long, is stored as its
        // String.valueOf text, so a null value becomes the string "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }
}
