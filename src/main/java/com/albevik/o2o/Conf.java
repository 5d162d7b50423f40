package com.albevik.o2o;

import android.os.Environment;

/**
 * Directories on external storage; they need no Context.
 */
public class Conf {
    public static String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/o2o/download";
    public static String VoiceCacheDir = Environment.getExternalStorageDirectory() + "/o2o/voice";
}
