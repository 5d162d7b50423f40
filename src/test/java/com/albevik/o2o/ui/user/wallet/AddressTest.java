/*
 * Robolectric tests drive AddressActivity and its address dialog through real view clicks, then
 * check both what the list shows and what the server returns. The helpers form a chain. openList
 * starts the screen from a bare host and waits for its first load. fill fills the newest dialog.
 * chooseCommunity runs AllSQActivity to its result and hands that result back to AddressActivity
 * by hand. click presses the dialog's positive button and drains the main looper. Each test starts
 * with WalletTest.freshUser, so the server addresses it sees belong to that user alone, and every
 * dialog helper must run right after the click that opened the dialog.
 */
package com.albevik.o2o.ui.user.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.MyAddressResp;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.user.activity.AddressActivity;
import com.albevik.o2o.ui.user.activity.AllSQActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address list, the address dialog with its community, pick mode and delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /** Add an address with a community from AllSQActivity, then edit it in the dialog. */
    @Test
    public void addressIsAddedWithItsCommunityAndEdited() {
        WalletTest.freshUser();
        AddressActivity screen = openList(0);
        ListView list = screen.findViewById(android.R.id.list);
        // A brand new user with no addresses still gives a count of 1, so position 0 holds no
        // address and the first address is read at adapter position 1.
        assertEquals(1, list.getCount());

        screen.findViewById(R.id.btn_add_address).performClick();
        MaterialDialog dialog = fill("王五", "13612345678", "8栋301");
        // Grid position 1 is the community whose name the dialog's sq view must then show.
        chooseCommunity(screen, dialog, 1);
        assertEquals("翠湖花园", ((TextView) dialog.findViewById(R.id.sq)).getText().toString());
        click(dialog, "添加地址");
        AppLauncher.waitFor(() -> list.getCount() == 2);
        assertFalse(dialog.isShowing());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("王五", text(row, R.id.name));
        // The address column joins the community name and the typed address with no separator, for
        // example "翠湖花园" plus "8栋301".
        assertEquals("翠湖花园8栋301", text(row, R.id.address));

        row.findViewById(R.id.edit).performClick();
        // The edit dialog is prefilled with the typed part only, without the community name.
        MaterialDialog edit = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("8栋301", ((EditText) edit.findViewById(R.id.addr)).getText().toString());
        ((EditText) edit.findViewById(R.id.addr)).setText("9栋101");
        chooseCommunity(screen, edit, 2);
        click(edit, "更新地址");
        // The update travels to the server and back, so the test polls the rebuilt row until it
        // shows the new community and address.
        AppLauncher.waitFor(() -> text(list.getAdapter().getView(1, null, list), R.id.address).equals("金色家园9栋101"));
        String stored = WalletTest.post("/api/my_addr/list");
        // Grid position 2 is stored as comm_id 3. The whole server body is the assertion message,
        // so a failure prints what was stored.
        assertTrue(stored, stored.contains("\"comm_id\":3") && stored.contains("\"addr\":\"9栋101\""));
    }

    /** The dialog wants a community first, then every field. */
    @Test
    public void addressDialogWantsACommunityAndEveryField() {
        WalletTest.freshUser();
        AddressActivity screen = openList(0);
        screen.findViewById(R.id.btn_add_address).performClick();
        MaterialDialog dialog = fill("王五", "13612345678", "8栋301");
        // The toast is cleared first, so the toast read next can only come from this click.
        ShadowToast.reset();
        click(dialog, "添加地址");
        // All three fields are filled, yet the community is reported first: the community check
        // runs before the field check.
        assertEquals("请先选择地址", ShadowToast.getTextOfLatestToast());
        chooseCommunity(screen, dialog, 0);
        ((EditText) dialog.findViewById(R.id.contact)).setText(" ");
        click(dialog, "添加地址");
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        // A community chosen in a dialog left unsaved does not carry over to the next one.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_add_address).performClick();
        // fill returns the new dialog, which click then submits with no community chosen.
        click(fill("赵六", "13612345678", "1栋1"), "添加地址");
        assertEquals("请先选择地址", ShadowToast.getTextOfLatestToast());
    }

    /** In pick mode (from an order) a row tap hands the address back. */
    @Test
    public void pickModeReturnsTheTappedAddress() {
        WalletTest.freshUser();
        // With is_default "1" the address is the default one, which row 1 must mark with
        // ic_default.
        WalletTest.addAddress("1");
        AddressActivity screen = openList(1);
        ListView list = screen.findViewById(android.R.id.list);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ic_default).getVisibility());
        // Position 1 is the first address row, the same one the test inflated.
        list.performItemClick(row, 1, 1);
        assertTrue(screen.isFinishing());
        assertEquals(AddressActivity.RET_SELECT_CODE, shadowOf(screen).getResultCode());
        // The picked address comes back as a Parcelable under "data", with comm_id as the string
        // "1".
        MyAddressResp.DataBean picked = shadowOf(screen).getResultIntent().getParcelableExtra("data");
        assertEquals("8栋301", picked.getAddr());
        assertEquals("1", picked.getComm_id());
    }

    /** An address is deleted after the confirmation. */
    @Test
    public void addressIsDeletedAfterTheConfirmation() {
        WalletTest.freshUser();
        // A non-default address, so the list has the non-address row plus this one.
        WalletTest.addAddress("0");
        AddressActivity screen = openList(0);
        ListView list = screen.findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.del).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除该地址？", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        AppLauncher.waitFor(() -> list.getCount() == 1);
        // The regex keeps only the JSON array after "data". An empty array proves the server
        // dropped the address, not just the screen.
        assertEquals("[]", WalletTest.post("/api/my_addr/list").replaceAll(".*\"data\":(\\[.*]).*", "$1"));
    }

    /** Opens the list as the user centre (mode 0) or an order (mode 1) does, loaded. */
    private static AddressActivity openList(int mode) {
        Activity host = WalletTest.host();
        // Mode 0 uses the one-argument start, and any other mode passes it on. Both must ask for
        // REQ_SELECT_CODE.
        if (mode == 0) AddressActivity.start(host);
        else AddressActivity.start(host, mode);
        AddressActivity screen = (AddressActivity) launchForResult(host, AddressActivity.REQ_SELECT_CODE);
        assertEquals("我的地址", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        View status = screen.findViewById(R.id.status_view);
        // The screen counts as loaded once its status view stops being clickable.
        AppLauncher.waitFor(() -> !status.isClickable());
        return screen;
    }

    /**
     * peek checks the request code of the pending start without taking it, and AppLauncher.next
     * then supplies the launched activity.
     */
    private static Activity launchForResult(Activity caller, int requestCode) {
        assertEquals(requestCode, shadowOf(caller).peekNextStartedActivityForResult().requestCode);
        return AppLauncher.next();
    }

    private static MaterialDialog fill(String contact, String mobile, String addr) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("服务地址", dialog.getTitleView().getText().toString());
        ((EditText) dialog.findViewById(R.id.contact)).setText(contact);
        ((EditText) dialog.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) dialog.findViewById(R.id.addr)).setText(addr);
        return dialog;
    }

    /** Taps 社区 in the dialog, picks the n-th community in AllSQActivity and hands it back. */
    private static void chooseCommunity(AddressActivity screen, MaterialDialog dialog, int n) {
        dialog.findViewById(R.id.btn_sq).performClick();
        // The started intent is captured here because receiveResult below must be given the same
        // intent AllSQActivity was started with.
        Intent started = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity communities = launchForResult(screen, AllSQActivity.SQ_REQ_CODE);
        assertEquals("社区", ((TextView) communities.findViewById(R.id.title)).getText().toString());
        RecyclerView grid = communities.findViewById(R.id.rv);
        // The community grid holds three entries, so n ranges from 0 to 2.
        AppLauncher.waitFor(() -> grid.getChildCount() == 3);
        grid.findViewHolderForAdapterPosition(n).itemView.performClick();
        assertTrue(communities.isFinishing());
        // Robolectric does not pass results between activities by itself. receiveResult delivers
        // AllSQActivity's result code and intent to AddressActivity, which fills the dialog.
        shadowOf(screen).receiveResult(started, shadowOf(communities).getResultCode(), shadowOf(communities).getResultIntent());
    }

    private static void click(MaterialDialog dialog, String label) {
        // The button label tells add mode from edit mode, so a wrong dialog fails here before it
        // is clicked.
        assertEquals(label, dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The click's work is posted to the main looper, and idle runs it before the caller checks
        // toasts or the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
