/*
 * Refreshes the locally cached user profile from the network when the service is started with a
 * "KEY" extra equal to USER_INFO. onStartCommand calls getNetWork, which asks BalanceImpl for user
 * info. On a 200 response it copies face, nickname, money, pay password, order count and auth
 * state onto the user held by AppCache, then saves it back. The ActionExt onOver callback calls
 * stopSelf.
 */
package com.albevik.o2o.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.albevik.o2o.AppCache;
import com.albevik.o2o.bean.UserBean;
import com.albevik.o2o.bean.resp.UserInfoResp;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.ui.user.impl.BalanceImpl;

public class UserInfoService extends Service {
    /**
     * Value the "KEY" extra must match to start a refresh; with any other or missing key,
     * getNetWork never runs and so stopSelf is never reached.
     */
    public static String USER_INFO = "1";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only: bindService clients receive no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String key = intent.getStringExtra("KEY");
            if(USER_INFO.equals(key)) {
                getNetWork();
            }
        }
        // getNetWork stops the service once its refresh is over; a killed one is not restarted.
        return START_NOT_STICKY;
    }


    private void getNetWork() {
        BalanceImpl.getInstance().userInfo(new ActionExt<UserInfoResp>() {
            @Override
            public void onSuccess(UserInfoResp body) {
                super.onSuccess(body);
                // Only a 200 meta status touches the cache; any other status leaves the stored
                // user as it was.
                if (body.getMeta().getStatus_code() == 200) {
                    UserInfoResp.DataBean userBody = body.getData();
                    UserBean userBean = AppCache.getUser();
                    userBean.setFace(userBody.getFace());
                    userBean.setNickName(userBody.getNickname());
                    userBean.setMoney(userBody.getMoney());
                    userBean.setPaypasswd(userBody.getPaypasswd());
                    // The order count is stored in its string form, so a count of 3 is saved as
                    // "3".
                    userBean.setOrders(String.valueOf(userBody.getOrders()));
                    userBean.setIs_auth(userBody.is_auth());
                    AppCache.saveUser(userBean);
                }
            }

            @Override
            public void onOver() {
                super.onOver();
                stopSelf();
            }
        });
    }
}
