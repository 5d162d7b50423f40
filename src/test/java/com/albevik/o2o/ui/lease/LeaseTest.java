/*
 * Robolectric tests of the lease tab's rent and sale lists and of the villa detail page, run
 * against the server that Session exposes. Each test first sets the session (reset or logged in),
 * then builds MainActivity or LeaseDetailActivity. It then polls with AppLauncher.waitFor until
 * asynchronous loads land, and only then checks list rows, dialogs, toasts, shared text or started
 * intents. The started helper drains the shadow application's queue of started activities, so each
 * intent can be read only once.
 */
package com.albevik.o2o.ui.lease;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.MainActivity;
import com.albevik.o2o.ui.finded.impl.BaseJavaScriptInterface;
import com.albevik.o2o.ui.lease.activity.LeaseDetailActivity;
import com.albevik.o2o.ui.main.activity.ImagePreview2Activity;
import com.albevik.o2o.ui.main.fragment.LeaseFragment;
import com.albevik.o2o.ui.shop.ShopTest;
import com.albevik.o2o.ui.user.activity.LoginActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.ninegrid.ImageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lease tab's villa lists and a villa's detail page. */
@RunWith(RobolectricTestRunner.class)
public class LeaseTest {

    @Test
    public void theLeaseTabListsVillasToRentAndToSell() {
        Session.reset();
        List<Fragment> tabs = tabs();
        ListView rent = list(tabs.get(0)), sell = list(tabs.get(1));
        // Position 0 is counted but never read as a row; villas start at position 1, so the rent
        // tab here holds two and the sale tab one.
        AppLauncher.waitFor(() -> rent.getCount() == 3 && sell.getCount() == 2);
        // Rows read as title|local|area|price; in this data the title and local views show the
        // same text.
        assertEquals("湖畔别墅|湖畔别墅|四室两厅 320平米|2.5万/月", row(rent, 1));
        assertEquals("山景别墅|山景别墅|五室三厅 450平米|面议", row(rent, 2));
        assertEquals("临湖独栋|临湖独栋|六室三厅 600平米|1200万", row(sell, 1));
        ((PullToRefreshListView) tabs.get(1).getView().findViewById(R.id.lv)).swipeCallRefreshListener();
        AppLauncher.settle();   // the reload has landed
        assertEquals(2, sell.getCount());
        rent.performItemClick(rent.getChildAt(2), 2, 2);
        Intent detail = started(LeaseDetailActivity.class);
        // Clicking position 2, the second rental, must start the detail page with id 2.
        assertEquals(2, detail.getIntExtra("id", 0));

        // a pull-up ends at once, so a later pull-down reloads the list
        PullToRefreshListView lv = tabs.get(0).getView().findViewById(R.id.lv);
        pull(lv, true);
        // The villa is added after the pull-up has ended, so only the pull-down below can bring it
        // into the list.
        JsonObject villa = Session.server().addVilla("rent", "林间别墅");
        try {
            pull(lv, false);
            // The new villa shows as a fourth entry, after the two rentals already listed.
            AppLauncher.waitFor(() -> rent.getCount() == 4 && row(rent, 3).startsWith("林间别墅|"));
        } finally {
            // Removing it in finally keeps the extra villa out of later tests, even when the wait
            // fails.
            Session.server().removeVilla(villa);
        }
    }

    @Test
    public void aRentalFromTheListOpensAsARental() {
        Session.login();
        List<Fragment> tabs = tabs();
        ListView rent = list(tabs.get(0)), sell = list(tabs.get(1));
        AppLauncher.waitFor(() -> rent.getCount() == 3 && sell.getCount() == 2);
        rent.performItemClick(rent.getChildAt(1), 1, 1);
        // Each clicked row's intent is taken from the started queue and launched, and its title
        // shows whether it opened as a rental or a sale.
        assertEquals("出租详情", title(AppLauncher.launch(started(LeaseDetailActivity.class))));
        sell.performItemClick(sell.getChildAt(1), 1, 1);
        assertEquals("出售详情", title(AppLauncher.launch(started(LeaseDetailActivity.class))));
    }

    @Test
    public void aVillaPageTakesAPhoneNumberSharesAndPreviewsPictures() {
        Session.login();
        Activity detail = AppLauncher.launch(new Intent(TDApplication.application, LeaseDetailActivity.class).putExtra("id", 1).putExtra("type", 0));
        ViewGroup web = detail.findViewById(R.id.web_content);
        // The WebView sits two levels down, as the first child of web_content's first child.
        WebView page = (WebView) ((ViewGroup) web.getChildAt(0)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(Server.getBaseUrl() + "/api/villa/show/1?"));

        detail.findViewById(R.id.btn_contact).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        // Posting with an empty phone field gives a toast and closes the dialog.
        contact.findViewById(R.id.btn_post).performClick();
        toast("请填写联系电话");
        assertTrue(!contact.isShowing());
        detail.findViewById(R.id.btn_contact).performClick();
        // Clicking contact again builds a new dialog, which is then the latest one.
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_phone)).setText("13700001111");
        again.findViewById(R.id.btn_post).performClick();
        toast("感谢留电，别墅租售人员会尽快与您联络");

        detail.findViewById(R.id.btn_share).performClick();
        shadowOf(TDApplication.application).getLatestPopupWindow().getContentView().findViewById(R.id.btn_wx).performClick();
        // The shared text is the villa's description, a newline, then the page URL without the
        // query string the WebView loaded.
        Session.assertShared("湖畔别墅", "临湖独栋，带花园。\n" + Server.getBaseUrl() + "/api/villa/show/1");

        ((BaseJavaScriptInterface) shadowOf(page).getJavascriptInterface("android")).callImgClick("/img/villa1b.png");
        ImageInfo info = (ImageInfo) started(ImagePreview2Activity.class).getSerializableExtra(ImagePreview2Activity.IMAGE_INFO);
        assertEquals(Server.getBaseUrl() + "/img/villa1b.png", info.getBigImageUrl());
    }

    @Test
    public void aVillaPageNeedsALogin() {
        Session.reset();
        // finish() in onCreate: a device goes straight on to onDestroy
        Activity detail = Robolectric.buildActivity(LeaseDetailActivity.class, new Intent(TDApplication.application, LeaseDetailActivity.class).putExtra("id", 3).putExtra("type", 1)).create().get();
        assertTrue(detail.isFinishing());
        // The redirect to login must have been started.
        started(LoginActivity.class);
    }

    /** Runs what is due, so ButterKnife's click guard is lifted again for the next test. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's lease tab: its rent and sale pages. */
    private static List<Fragment> tabs() {
        // setup() takes MainActivity through its full start-up before the lease tab is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lease_view).performClick();
        LeaseFragment lease = (LeaseFragment) main.getFrgList().get(2);
        // The child pages are added asynchronously, so this waits until both exist; the tests
        // treat index 0 as rent and index 1 as sale.
        AppLauncher.waitFor(() -> lease.isAdded() && lease.getChildFragmentManager().getFragments().size() == 2);
        return lease.getChildFragmentManager().getFragments();
    }

    private static ListView list(Fragment tab) {
        return ((PullToRefreshListView) tab.getView().findViewById(R.id.lv)).getRefreshableView();
    }

    private static String row(ListView lv, int position) {
        // A null convertView makes the adapter inflate a fresh row, so the text does not depend on
        // which rows are on screen.
        View row = lv.getAdapter().getView(position, null, lv);
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.title, R.id.local, R.id.area, R.id.price})
            b.append(b.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
        return b.toString();
    }

    /** Scrolls the list to its end (up) or start, and pulls it on past there as a finger would. */
    private static void pull(PullToRefreshListView lv, boolean up) {
        lv.getRefreshableView().scrollListBy(up ? lv.getHeight() : -lv.getHeight());
        // The flag is flipped for ShopTest.pull, which takes the opposite sense of direction.
        ShopTest.pull(lv, !up);
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    private static void toast(String text) {
        AppLauncher.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity of that type the app started (others started before it are passed over). */
    private static Intent started(Class<? extends Activity> type) {
        // A one-element array lets the lambda hand the match back out.
        Intent[] found = new Intent[1];
        AppLauncher.waitFor(() -> {
            Intent i;
            // Each non-matching intent is consumed and lost; the loop returns true at the first
            // match, and false once the queue is empty so waitFor polls again.
            while ((i = shadowOf(TDApplication.application).getNextStartedActivity()) != null)
                if (i.getComponent().getClassName().equals(type.getName())) return (found[0] = i) != null;
            return false;
        });
        return found[0];
    }
}
