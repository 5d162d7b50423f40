/*
 * Robolectric tests cover CouponActivity in its two start modes. FOR_NONE only shows the coupons.
 * FOR_RESULT carries a list of allowed type numbers and returns the tapped coupon. open checks the
 * request code, takes the launched screen and waits for five list entries, so every screen test
 * starts from a loaded first page. A third test adds and removes a CouponFragment in a plain
 * FragmentActivity, then lets pending work finish to check that nothing throws.
 */
package com.albevik.o2o.ui.user.wallet;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.bean.resp.CouponResp;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.user.activity.CouponActivity;
import com.albevik.o2o.ui.user.fragment.CouponFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons, paged; view only from the user centre, pick mode from an order. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /** From the user centre: the usable coupons, pulled for more; a tap only views. */
    @Test
    public void couponsAreListedPagedAndOnlyViewedFromTheUserCentre() {
        WalletTest.freshUser();
        Activity host = WalletTest.host();
        CouponActivity.start(host, CouponActivity.FOR_NONE);
        Activity screen = open(host);
        assertEquals("未使用", ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(0).getText().toString());
        ListView list = screen.findViewById(android.R.id.list);
        // Position 1 is the first coupon row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("新人现金券", ((TextView) row.findViewById(R.id.title)).getText().toString());

        // pullUp scrolls to the end and drags upward on the lv view that wraps the list.
        WalletTest.pullUp(list, screen.findViewById(R.id.lv));
        AppLauncher.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at 5: the pull added no page, as the toast reports.
        assertEquals(5, list.getCount());
        list.performItemClick(row, 1, 1);
        // In FOR_NONE a tap leaves the screen open and returns nothing.
        assertFalse(screen.isFinishing());
    }

    /** From an order: a coupon of another type is refused by name; an allowed one is handed back. */
    @Test
    public void orderPicksACouponOfAnAllowedType() {
        WalletTest.freshUser();
        Activity host = WalletTest.host();
        // Only coupon types 6 and 1 are allowed for this order.
        CouponActivity.start(host, CouponActivity.FOR_RESULT, new ArrayList<>(Arrays.asList(6, 1)));
        Activity screen = open(host);
        ListView list = screen.findViewById(android.R.id.list);
        // The coupon at position 3 is of a type outside the list. The toast names its type, and
        // the screen stays open.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals("此礼券是[服务券]，不能使用该礼券。", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The coupon at position 2 has an allowed type, so the tap finishes the screen with
        // RET_FOR_RESULT_CODE.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertTrue(screen.isFinishing());
        assertEquals(CouponActivity.RET_FOR_RESULT_CODE, shadowOf(screen).getResultCode());
        CouponResp.DataBean coupon = shadowOf(screen).getResultIntent().getParcelableExtra("data");
        assertEquals("八折优惠券", coupon.getTitle());
    }

    /** The list is left while its coupons load: their late answer finds no released view. */
    @Test
    public void leavingTheListWhileItLoads() {
        WalletTest.freshUser();
        // A plain FragmentActivity is the host, so only the fragment's own loading is exercised.
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        CouponFragment coupons = CouponFragment.newInstance();
        // commitNow runs both transactions at once, so the fragment is gone before its coupon
        // request can answer.
        fm.beginTransaction().add(android.R.id.content, coupons).commitNow();
        fm.beginTransaction().remove(coupons).commitNow();
        // settle lets the late answer arrive, and crashIn must report no throwable.
        assertNull(Session.crashIn(AppLauncher::settle));
    }

    private static Activity open(Activity host) {
        // Both modes must be started with REQ_FOR_RESULT_CODE.
        assertEquals(CouponActivity.REQ_FOR_RESULT_CODE, shadowOf(host).peekNextStartedActivityForResult().requestCode);
        Activity screen = AppLauncher.next();
        assertEquals("优惠券", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        ListView list = screen.findViewById(android.R.id.list);
        // The first load is over when the list holds five entries.
        AppLauncher.waitFor(() -> list.getCount() == 5);
        return screen;
    }
}
