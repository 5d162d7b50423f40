/*
 * Reports the size of, and clears, the image disk cache kept in Glide's default directory under
 * the app cache dir. One shared instance serves all callers, and both operations use the
 * application stored in TDApplication.application.
 */
package com.albevik.o2o.core.utils;

import com.albevik.o2o.TDApplication;
import com.albevik.o2o.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * Size and clearing of Glide's disk cache.
 */
public class GlideCatchUtil {

    private volatile static GlideCatchUtil instance;

    private GlideCatchUtil() {
    }

    public static GlideCatchUtil getInstance() {
        if (instance == null) {
            synchronized (GlideCatchUtil.class) {
                if (instance == null) {
                    instance = new GlideCatchUtil();
                }
            }
        }
        return instance;
    }

    public String getCacheSize() {
        // Sums every file size under that directory and formats the total with Utils.getPrintSize.
        return Utils.getPrintSize(size(new File(TDApplication.application.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR)));
    }

    /**
     * Glide clears its disk cache only off the main thread, so this waits for a worker thread.
     */
    public boolean cleanCatchDisk() {
        Thread t = new Thread(() -> Glide.get(TDApplication.application).clearDiskCache());
        t.start();
        try {
            // Returns false only when the waiting thread is interrupted; the worker goes on
            // clearing in that case.
            t.join();
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private long size(File f) {
        File[] files = f.listFiles();
        // listFiles returns null for a plain file or a missing path, so the file's own length is
        // used, which is 0 when the path is missing.
        if (files == null) return f.length();
        long sum = 0;
        // Recurses into subdirectories: files of 100 and 200 bytes plus a subfolder holding 50
        // bytes give 350.
        for (File c : files) sum += size(c);
        return sum;
    }
}
