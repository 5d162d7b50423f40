/*
 * Robolectric tests cover OpenDoorActivity. They check the tip dialogs for a logged-out user or
 * one with no community address, the door list, and the pass dialog opened from a row's button.
 * They also check sending a pass by SMS or share, and pull-to-refresh while the screen is
 * destroyed mid-load. passDialog(0) creates a fresh user with a default address in community 1 and
 * logs in again. passDialog(1) skips that setup, so it relies on an earlier passDialog(0) in the
 * same test. open clears the record of started activities before each launch, so later checks see
 * only what the screen itself starts.
 */
package com.albevik.o2o.ui.user.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.shop.ShopTest;
import com.albevik.o2o.ui.user.activity.OpenDoorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The visitor pass and sending it to a visitor. */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorTest {

    /** Logged out, or logged in without a community address, the screen shows a tip. */
    @Test
    public void tipWhenLoggedOutOrNotVerified() {
        // Session.reset leaves no user logged in.
        Session.reset();
        open();
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertEquals("您还没有登录\n请登陆后再操作", tip());

        // A fresh user has no address, so the screen reports that the community is not open.
        WalletTest.freshUser();
        open();
        assertEquals("您的小区尚未开通\n请联系物业进行开通", tip());
    }

    /** The community's doors; a person or car pass shows a QR image and its validity. */
    @Test
    public void passForAPersonOrACarShowsItsQrAndValidity() {
        Dialog dialog = passDialog(0);
        TextView validity = dialog.findViewById(R.id.msg);
        dialog.findViewById(R.id.btn_person).performClick();
        // The validity text and the QR image both arrive after a request, so the test waits for
        // both.
        AppLauncher.waitFor(() -> validity.getVisibility() == View.VISIBLE && ((ImageView) dialog.findViewById(R.id.img_qr)).getDrawable() != null);
        // The expiry is computed when the pass is made, so only its date and time format is
        // checked.
        assertTrue(validity.getText().toString(), validity.getText().toString().matches("有效期至：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // A person pass keeps tip_msg hidden, and only the car pass fills it.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.tip_msg).getVisibility());

        // Row 1 is the car-park door of the same community, opened with the session left by
        // passDialog(0) above.
        Dialog car = passDialog(1);
        TextView tip = car.findViewById(R.id.tip_msg);
        car.findViewById(R.id.btn_car).performClick();
        AppLauncher.waitFor(() -> tip.getVisibility() == View.VISIBLE && ((ImageView) car.findViewById(R.id.img_qr)).getDrawable() != null);
        assertEquals("车行通道管控中：2", tip.getText().toString());
    }

    /** Once a pass is made it goes by SMS or, for WeChat, by the share sheet, with its address. */
    @Test
    public void passIsSentByWeChatOrSms() {
        Dialog dialog = passDialog(0);
        ShadowToast.reset();
        // Before any pass exists, both send buttons do nothing: no toast and no started activity.
        dialog.findViewById(R.id.btn_wx).performClick();
        dialog.findViewById(R.id.btn_sms).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(TDApplication.application).getNextStartedActivity());

        TextView validity = dialog.findViewById(R.id.msg);
        dialog.findViewById(R.id.btn_person).performClick();
        AppLauncher.waitFor(() -> validity.getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.btn_sms).performClick();
        // The SMS goes out as an ACTION_SENDTO intent with the text in the "sms_body" extra.
        Intent sms = shadowOf(TDApplication.application).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String text = sms.getStringExtra("sms_body");
        // The body links the QR image under the server's base URL, named by eight digits.
        assertTrue(text, text.matches("开门二维码图片地址：" + Server.getBaseUrl() + "/up/qr/\\d{8}\\.png 点击查看"));
        dialog.findViewById(R.id.btn_wx).performClick();
        // The WeChat button shares the same text that the SMS carried.
        Session.assertShared(null, text);
    }

    /** A pull reloads the doors and ends, so the next pull reloads again; the screen left while they load is no crash. */
    @Test
    public void pullReloadsTheDoorsAndLeavingWhileTheyLoadIsSafe() {
        // freshUser returns the mobile so that the user can log in again after the address is
        // added.
        String mobile = WalletTest.freshUser();
        WalletTest.addAddress("1");
        Session.login(mobile, "123456");
        ActivityController<OpenDoorActivity> screen = Robolectric.buildActivity(OpenDoorActivity.class).setup();
        ListView list = screen.get().findViewById(android.R.id.list);
        View lv = screen.get().findViewById(R.id.lv);
        // Community 1 has two doors, which with the non-door row at position 0 gives 3.
        AppLauncher.waitFor(() -> list.getCount() == 3);
        ShopTest.pull(lv, true);
        // settle lets the first pull's reload end, so the list accepts the next pull.
        AppLauncher.settle();
        // A second address, in community 2, is added straight on the server, so the next reload
        // must return one more door.
        WalletTest.post("/api/my_addr/add", "contact", "王五", "mobile", "13612345678", "addr", "2栋101", "comm_id", "2", "is_default", "0");
        ShopTest.pull(lv, true);
        AppLauncher.waitFor(() -> list.getCount() == 4);
        AppLauncher.settle();
        // The third pull starts a reload, and the screen is destroyed at once.
        ShopTest.pull(lv, true);
        screen.pause().stop().destroy();
        // The reload's answer arrives after destroy, and crashIn must report no throwable.
        assertNull(Session.crashIn(AppLauncher::settle));
    }

    /** A new user living in 阳光小区 opens the screen and taps the row's 开门 button. */
    private static Dialog passDialog(int row) {
        if (row == 0) {
            String mobile = WalletTest.freshUser();
            WalletTest.addAddress("1");
            Session.login(mobile, "123456");
        }
        Activity screen = open();
        ListView list = screen.findViewById(android.R.id.list);
        AppLauncher.waitFor(() -> list.getCount() == 3);
        // Door rows start at position 1, so row 0 is read at position 1.
        View item = list.getAdapter().getView(row + 1, null, list);
        assertEquals(row == 0 ? "阳光小区东门" : "阳光小区地下车库", ((TextView) item.findViewById(R.id.title)).getText().toString());
        // Before any pass is made, the row shows no expiry.
        if (row == 0) assertEquals("有效期至：暂无", ((TextView) item.findViewById(R.id.msg)).getText().toString());
        item.findViewById(R.id.opendoor).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static Activity open() {
        // Starts from earlier tests are cleared, so getNextStartedActivity later sees only this
        // screen's starts.
        shadowOf(TDApplication.application).clearNextStartedActivities();
        OpenDoorActivity.start(WalletTest.host());
        Activity screen = AppLauncher.next();
        assertEquals("访客管理", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        return screen;
    }

    private static String tip() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip)).getText().toString();
    }
}
