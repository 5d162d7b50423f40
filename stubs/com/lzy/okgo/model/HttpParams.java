// Stand-in for OkGo 2.x HttpParams: text fields (one value per key) and file parts (repeatable keys).
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        put(key, value, true);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value), true);
    }

    /** Files are added, never replaced, so a key like "img[]" can carry several parts. */
    public void put(String key, File file) {
        if (key == null || file == null) return;
        List<File> files = fileParamsMap.get(key);
        if (files == null) fileParamsMap.put(key, files = new ArrayList<>());
        files.add(file);
    }

    /** Takes any map (e.g. Gson's Map.class result); whole-number Doubles are sent without ".0". */
    public void put(Map<String, String> params, boolean isReplace) {
        // A null map throws here, where OkGo returns at once for a null or empty map.
        for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
            Object v = e.getValue();
            if (v == null) continue;
            String s = v instanceof Double && (Double) v == Math.rint((Double) v)
                    ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
            put(String.valueOf(e.getKey()), s, isReplace);
        }
    }

    public void put(HttpParams params) {
        if (params == null) return;
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
            urlParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet())
            for (File f : e.getValue()) put(e.getKey(), f);
    }

    public void remove(String key) {
        urlParamsMap.remove(key);
        fileParamsMap.remove(key);
    }

    private void put(String key, String value, boolean isReplace) {
        if (key == null || value == null) return;
        List<String> values = urlParamsMap.get(key);
        if (values == null || isReplace) urlParamsMap.put(key, values = new ArrayList<>());
        values.add(value);
    }
}
