/*
 * Tests a newly registered account end to end under Robolectric. One test registers, logs in,
 * reads the user info and logs out through RegImpl and BalanceImpl, with a UserObserver watching.
 * The other two open SysMsgActivity: one checks its error page and retry tap, the other its
 * pull-to-refresh header and footer. Every asynchronous request goes through call, which turns the
 * IAction callback into a return value by waiting with AppLauncher.waitFor. Session provides the
 * server, the last SMS code it sent to each number, and the login state.
 */
package com.albevik.o2o.ui.user;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.bean.BaseBean;
import com.albevik.o2o.bean.UserBean;
import com.albevik.o2o.bean.resp.RegisterResp;
import com.albevik.o2o.bean.resp.UserInfoResp;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.user.activity.SysMsgActivity;
import com.albevik.o2o.ui.user.comm.Observer;
import com.albevik.o2o.ui.user.comm.UserObserver;
import com.albevik.o2o.ui.user.impl.BalanceImpl;
import com.albevik.o2o.ui.user.impl.RegImpl;
import com.albevik.o2o.weiget.loadinglayout.DefaultFooterLayout;
import com.albevik.o2o.weiget.loadinglayout.DefaultHeaderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A newly registered user: the account through the app's Api/Impl code, and the message screen. */
@RunWith(RobolectricTestRunner.class)
public class NewUserTest {

    @Test
    public void registersWithThePrintedCodeLogsInReadsInfoAndLogsOut() {
        Session.reset();
        String mobile = newNumber();
        // The code has to be requested first: lastSmsCode reads back what the server sent to this
        // number, and assertNotNull fails here if none was sent.
        call((IAction<BaseBean> a) -> RegImpl.getInstance().getVfCode(mobile, a));
        String code = Session.server().lastSmsCode(mobile);
        assertNotNull(code);
        // The server's message is the assertion's failure text, so a refused registration reports
        // its reason.
        RegisterResp reg = call(a -> RegImpl.getInstance().reg(mobile, "654321", code, a));
        assertEquals(reg.getMessage(), 200, reg.getCode());

        List<Object> told = new ArrayList<>();
        Observer<UserBean> observer = new Observer<UserBean>() {
            @Override
            public void update(UserBean user) {
                told.add(user.getMobile());
            }

            @Override
            public void logout() {
                told.add("logout");
            }
        };
        // The observer is registered before the login so it sees the login's update. It is removed
        // in finally because UserObserver is a shared instance, and a leftover observer would go
        // on receiving later tests' events.
        UserObserver.getInstance().registerObserver(observer);
        try {
            Session.login(mobile, "654321");
            UserInfoResp info = call(a -> BalanceImpl.getInstance().userInfo(a));
            assertEquals(200, info.getMeta().getStatus_code());
            // For example, mobile "13712345678" gives substring(7) "5678", so the expected
            // nickname is "用户5678".
            assertEquals("用户" + mobile.substring(7), info.getData().getNickname());
            assertEquals("0.00", info.getData().getMoney());

            AppCache.logout();
            // The lambda parameter is typed because the chained getMeta leaves no target type for
            // T to be inferred from. The same request now gives 401, which shows that userInfo
            // depends on the login held in AppCache.
            assertEquals(401, call((IAction<UserInfoResp> a) -> BalanceImpl.getInstance().userInfo(a)).getMeta().getStatus_code());
            assertEquals(List.of(mobile, "logout"), told);
        } finally {
            UserObserver.getInstance().removeObserver(observer);
        }
    }

    @Test
    public void messageScreenShowsTheErrorPageUntilATapAfterLoggingIn() {
        Session.reset();
        SysMsgActivity screen = openMessages();
        ViewGroup status = screen.findViewById(R.id.status_view);
        View list = screen.findViewById(R.id.lv);
        // the list is hidden while loading too, so the wait is for the error page's text
        AppLauncher.waitFor(() -> "网络异常\n点击重试".equals(((TextView) status.getChildAt(0)).getText().toString()));
        assertEquals(View.GONE, list.getVisibility());

        // Logging in does not reload the screen by itself; the tap on the status view is what
        // retries the load.
        Session.login(newUser(), "654321");
        status.performClick();
        AppLauncher.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, status.getChildCount());
        ListView rows = ((PullToRefreshListView) list).getRefreshableView();
        // Child 0 of the refreshable list is not a message row here, so the test waits for a
        // second child and reads the message at index 1.
        AppLauncher.waitFor(() -> rows.getChildCount() > 1);
        assertEquals("欢迎加入，新人礼券已放入您的账户。", ((TextView) rows.getChildAt(1).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void pullingTheMessagesShowsTheHeaderAndFooterUntilTheRefreshEnds() {
        Session.login(newUser(), "654321");
        SysMsgActivity screen = openMessages();
        PullToRefreshListView list = screen.findViewById(R.id.lv);
        AppLauncher.waitFor(() -> list.getRefreshableView().getChildCount() > 1);
        // The loading layouts are direct children of the PullToRefreshListView. Their
        // matchTextView holds the private mText and mProgress fields, which are read by
        // reflection.
        View header = null, footer = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof DefaultHeaderLayout) header = list.getChildAt(i).findViewById(R.id.matchTextView);
            if (list.getChildAt(i) instanceof DefaultFooterLayout) footer = list.getChildAt(i).findViewById(R.id.matchTextView);
        }
        assertEquals("downton", ReflectionHelpers.getField(header, "mText"));
        assertEquals("Loading", ReflectionHelpers.getField(footer, "mText"));

        // Sign 1 drags down to pull the header; sign -1 drags up to pull the footer.
        pull(list, header, 1);
        pull(list, footer, -1);
    }

    /** Drags the list by a little (text partly shown), then past the layout (fully shown), releases, and waits for the refresh to end. */
    private static void pull(View list, View text, int sign) {
        // y += keeps the first 30 pixels in y. The moves are therefore 30, 70 and 180 pixels from
        // the middle: progress is 0 at 30, between 0 and 1 at 70, and full at 180.
        float y = list.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, y);
        touch(list, MotionEvent.ACTION_MOVE, y += sign * 30);
        assertEquals(0f, progress(text), 0);
        touch(list, MotionEvent.ACTION_MOVE, y + sign * 40);
        assertTrue(progress(text) > 0 && progress(text) < 1);
        touch(list, MotionEvent.ACTION_MOVE, y + sign * 150);
        assertEquals(1f, progress(text), 0);
        touch(list, MotionEvent.ACTION_UP, y + sign * 150);
        // Progress stays at 1 while the refresh runs, and the wait ends only when it falls back to
        // 0.
        assertEquals("refreshing until the server answers", 1f, progress(text), 0);
        AppLauncher.waitFor(() -> progress(text) == 0);
    }

    private static float progress(View text) {
        return ReflectionHelpers.getField(text, "mProgress");
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same instant, and x is the middle of the view.
        // The event is recycled after dispatch to return it to MotionEvent's pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static SysMsgActivity openMessages() {
        return (SysMsgActivity) AppLauncher.launch(new Intent(TDApplication.application, SysMsgActivity.class));
    }

    private static String newNumber() {
        // nextInt gives 0 to 99999999 and %08d pads it to eight digits. For example, 42 becomes
        // "13700000042", so every number has 11 digits.
        return String.format("137%08d", new Random().nextInt(100000000));
    }

    /** Registers a fresh number through RegImpl with the code the server printed. */
    private static String newUser() {
        Session.server();
        String mobile = newNumber();
        call((IAction<BaseBean> a) -> RegImpl.getInstance().getVfCode(mobile, a));
        // lastSmsCode is read only after getVfCode has finished, because call waits for each
        // answer in turn.
        call((IAction<RegisterResp> a) -> RegImpl.getInstance().reg(mobile, "654321", Session.server().lastSmsCode(mobile), a));
        return mobile;
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(Consumer<IAction<T>> request) {
        // A one-element array lets the anonymous callback hand its result out, since captured
        // locals must be effectively final. A failure is stored as an AssertionError that wraps
        // the cause. A null success body leaves got[0] null, so the wait condition stays false.
        Object[] got = new Object[1];
        request.accept(new ActionExt<T>() {
            @Override
            public void onSuccess(T body) {
                got[0] = body;
            }

            @Override
            public void onFailed(Throwable e, Object... objects) {
                got[0] = new AssertionError(e);
            }
        });
        AppLauncher.waitFor(() -> got[0] != null);
        // The failure is rethrown on the test's thread so that it fails the test with the
        // callback's exception as cause.
        if (got[0] instanceof AssertionError) throw (AssertionError) got[0];
        return (T) got[0];
    }
}
