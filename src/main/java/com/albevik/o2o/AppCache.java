package com.albevik.o2o;

import android.content.Context;
import android.content.SharedPreferences;

import com.albevik.o2o.bean.UserBean;
import com.albevik.o2o.ui.user.comm.UserObserver;
import com.albevik.o2o.utils.Utils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

/**
 * The logged-in user, kept in SharedPreferences as Gson. While someone is logged in, every OkGo
 * request carries the user's token and the client keys of Api.append() as common parameters.
 */
public class AppCache {
    private static final String SP = "app_cache";
    private static final String KEY_USER = "user";
    private static final String[] PARAM_KEYS = {"CLIENT_OS", "CLIENT_VER", "LANG", "token"};
    private static UserBean user;

    private static SharedPreferences sp() {
        return TDApplication.application.getSharedPreferences(SP, Context.MODE_PRIVATE);
    }

    /**
     * Null when nobody is logged in.
     */
    public static UserBean getUser() {
        if (user == null) {
            String json = sp().getString(KEY_USER, null);
            if (json != null) user = new Gson().fromJson(json, UserBean.class);
        }
        return user;
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    /**
     * Stores the user, sets the request parameters and tells the UserObservers.
     */
    public static void saveUser(UserBean u) {
        user = u;
        sp().edit().putString(KEY_USER, new Gson().toJson(u)).apply();
        HttpParams params = new HttpParams();
        params.put("CLIENT_OS", "ANDROID");
        params.put("CLIENT_VER", Utils.getVersionName(TDApplication.application));
        params.put("LANG", "zh_cn");
        params.put("token", u.getToken());
        OkGo.getInstance().addCommonParams(params);
        UserObserver.getInstance().notifyObservers(u);
    }

    /**
     * Forgets the user, drops the request parameters and tells the UserObservers (with null).
     */
    public static void logout() {
        user = null;
        sp().edit().remove(KEY_USER).apply();
        for (String key : PARAM_KEYS) {
            OkGo.getInstance().getCommonParams().remove(key);
        }
        UserObserver.getInstance().notifyObservers(null);
    }
}
