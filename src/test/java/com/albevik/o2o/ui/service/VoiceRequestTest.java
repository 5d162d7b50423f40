/*
 * Drives the voice-request flow under Robolectric. Each test logs in, opens the recording screen
 * and simulates holding the record button by sending touch events on either side of a real wait of
 * just over three seconds. It then checks toasts, started services and what the server lists back.
 * The helpers share the application's shadow, so its queue of started services has to be drained
 * and the main looper idled before each check. The microphone is granted before every test, and
 * Screens.closeAll runs after each one.
 */
package com.albevik.o2o.ui.service;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.albevik.o2o.Conf;
import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.bean.resp.BYResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.service.AudioService;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.main.activity.ImagePreview2Activity;
import com.albevik.o2o.ui.service.activity.MyBYActivity;
import com.albevik.o2o.ui.service.activity.VoiceActivity;
import com.albevik.o2o.ui.user.activity.AddressActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.ninegrid.NineGridView;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static com.albevik.o2o.ui.service.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Record and publish a voice request, and the list of one's voice requests. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRequestTest {
    /**
     * Bytes decoded once from Base64 and written out as every picture the tests pick or upload;
     * the tests only write them to files and never read them back.
     */
    private static final byte[] PICTURE = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0);

    @Before
    public void grantTheMicrophone() {
        // Runs before every test; the denial test revokes the permission again at its own start,
        // which runs after this.
        shadowOf(TDApplication.application).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // Runs after every test, including a failed one.
        Screens.closeAll();
    }

    /**
     * One long path: record, find the file missing, create it so playback starts, remove it and
     * record again, fill all four photo slots and delete the last, choose the second address,
     * publish, then read the request back from the list API.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recordPlayReRecordAddPhotosAndAnAddressThenPublish() throws Exception {
        Session.login();
        VoiceActivity voice = open(click(main().findViewById(R.id.btn_by)));
        String first = record(voice);
        // The path must sit under Conf.VoiceCacheDir with a voice_ prefix and an .m4a suffix; the
        // message argument prints the actual path if this fails.
        assertTrue(first, first.startsWith(Conf.VoiceCacheDir + "/voice_") && first.endsWith(".m4a"));
        // The host's recorder writes no sound.
        assertNull(click(voice.findViewById(R.id.btn_voice)));
        // With no file on disk, the play tap is refused with this toast instead of a start.
        assertEquals("录音文件不存在，请重新录制", ShadowToast.getTextOfLatestToast());
        // Writing bytes to that exact path lets the next play attempt get past the existence
        // check.
        write(first, "first".getBytes());
        // assertPlayer empties earlier service starts first, so the PLAY intent checked here is
        // the one this tap sent.
        assertPlayer(voice.findViewById(R.id.btn_voice), AudioService.PLAY, first);

        // Removing the recording must send STOP for the same path and hide voice2, the view the
        // tests click to publish.
        assertPlayer(voice.findViewById(R.id.btn_rm_voice), AudioService.STOP, first);
        assertEquals(View.GONE, voice.findViewById(R.id.voice2).getVisibility());
        // record asserts voice2 is visible again; this second path is the one whose bytes the
        // server must hold at the end.
        String second = record(voice);
        write(second, "second".getBytes());

        // Fills all four slots, then opens the fourth slot's menu and deletes its picture, leaving
        // three to publish.
        for (int id : new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4}) pickPicture(voice, id);
        voice.findViewById(R.id.img4).performClick();
        tap(latestDialog(), "删除图片");

        // The location button must start AddressActivity; its intent is kept so the answer can be
        // delivered against it.
        Intent pick = opens(AddressActivity.class, click(voice.findViewById(R.id.btn_loc)));
        Activity addresses = open(pick);
        ListView rows = rows(addresses);
        // Position 1 is clicked next, so the adapter must hold at least two entries.
        AppLauncher.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        rows.performItemClick(null, 1, 0);
        // Robolectric does not carry results between activities by itself, so the address screen's
        // result is handed to the voice screen by hand, paired with the original request intent.
        shadowOf(voice).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("阳光小区", Screens.text(voice, R.id.txt_address));

        // Publishing finishes the screen when it succeeds; the test waits for that before reading
        // the toast.
        voice.findViewById(R.id.voice2).performClick();
        AppLauncher.waitFor(voice::isFinishing);
        assertEquals("发布成功，我们会尽快联系您", ShadowToast.getTextOfLatestToast());
        // Reads the newest request at index 0. It must have three images after one deletion, and
        // the voice file on the server must hold the second recording's bytes, not the first's.
        BYResp.DataBean published = await(Api.BYList()).getData().get(0);
        assertEquals(3, published.getImgs().size());
        assertArrayEquals("second".getBytes(), fetch(Server.getBaseUrl() + "/" + published.getVoice()));
    }

    /**
     * Checks the publish guards in order: no recording yet, a press too short to count, then a
     * recording with no address.
     */
    @Test
    public void aRequestNeedsThreeSecondsOfVoiceAndAnAddress() throws Exception {
        Session.login();
        VoiceActivity voice = open(new Intent(TDApplication.application, VoiceActivity.class));
        voice.findViewById(R.id.voice2).performClick();
        assertEquals("请先说出你的需求", ShadowToast.getTextOfLatestToast());
        View hold = voice.findViewById(R.id.voice);
        // DOWN then UP at once gives a press of almost no length, which the screen rejects.
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
        record(voice);
        voice.findViewById(R.id.voice2).performClick();
        assertEquals("请先选择一个服务地址", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets voicePath and locId by reflection to skip recording and address picking, then deletes
     * the picked photo before publishing. The request must not succeed: the screen stays open and
     * no success toast appears.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoGoneSincePickingIsNotDroppedFromAPublishedRequest() throws Exception {
        Session.login();
        VoiceActivity voice = open(new Intent(TDApplication.application, VoiceActivity.class));
        field(voice, "voicePath", write(TDApplication.application.getCacheDir() + "/gone.m4a", "voice".getBytes()).getPath());
        field(voice, "locId", "1");
        pickPicture(voice, R.id.img1);
        // The same path pickPicture wrote to for this slot.
        new File(TDApplication.application.getCacheDir() + "/photo" + R.id.img1 + ".png").delete();
        voice.findViewById(R.id.voice2).performClick();
        // Lets pending work run before the screen state is checked.
        AppLauncher.settle();
        assertFalse(voice.isFinishing());
        assertNotEquals("发布成功，我们会尽快联系您", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMicrophoneDeniedForGoodOffersToCancelAndTheScreenCloses() {
        // Overrides the grant made in the @Before method.
        shadowOf(TDApplication.application).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Session.login();
        VoiceActivity voice = open(click(main().findViewById(R.id.btn_by)));
        // The intent the voice screen started must target PermissionActivity, which is then opened
        // from it.
        PermissionActivity ask = open(opens(PermissionActivity.class, started()));
        // Feeds a denial straight into the permission activity's callback with request code 10002,
        // as the system would deliver it.
        ask.onRequestPermissionsResult(10002, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog shown after the denial must offer a visible negative button; clicking it must
        // finish the voice screen.
        Button cancel = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(voice.isFinishing());
    }

    @Test
    public void myRequestsAreListedWithTheirVoiceAndPictures() throws Exception {
        Session.login();
        // nanoTime makes the sound bytes unique to this run, so the fetched file can only match
        // this upload.
        byte[] sound = ("mine " + System.nanoTime()).getBytes();
        File picture = write(TDApplication.application.getCacheDir() + "/mine.png", PICTURE);
        // Publishes through Api.pushBaiY with address id 1 and one picture, skipping the recording
        // screen; status 200 is required before the list is opened.
        assertEquals(200, await(Api.pushBaiY(write(picture.getParent() + "/mine.m4a", sound), Collections.singletonList(picture), "1")).getStatus_code());

        Activity main = main();
        // The mine tab is clicked first; the mine_by button is then looked up in the same
        // activity.
        click(main.findViewById(R.id.mine_view));
        Activity list = open(opens(MyBYActivity.class, click(main.findViewById(R.id.mine_by))));
        ListView rows = rows(list);
        // Waits until a row carrying this contact line has loaded.
        AppLauncher.waitFor(() -> text(rows, "联系人：张三") != null);
        View row = text(rows, "联系人：张三");
        while (row.getParent() != rows) row = (View) row.getParent();
        // The loop above climbs from the text view to the list's direct child, so the address
        // check stays within that same row.
        assertNotNull(text(row, "阳光小区3栋201"));

        // Passing null skips the path check. The file named by the PLAY intent is fetched and must
        // equal the uploaded sound.
        assertArrayEquals(sound, fetch(assertPlayer(row.findViewById(R.id.voice), AudioService.PLAY, null)));
        // Tapping the first picture in the row's grid must open the image preview.
        opens(ImagePreview2Activity.class, click(((NineGridView) row.findViewById(R.id.pic)).getChildAt(0)));
    }

    /** Holds the record button a little over three seconds; returns the file it recorded to. */
    private static String record(VoiceActivity voice) throws Exception {
        View hold = voice.findViewById(R.id.voice);
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        long start = System.currentTimeMillis();
        // touch() stamps both events with time 0, so the press can only count as long on the real
        // clock; 3100 ms clears three seconds by 100 ms.
        AppLauncher.waitFor(() -> System.currentTimeMillis() - start > 3100);
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // Runs queued main-thread work before voice2's visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, voice.findViewById(R.id.voice2).getVisibility());
        // Read by reflection, so later steps use the exact file the screen expects.
        return (String) field(voice, "voicePath");
    }

    private static MotionEvent touch(int action) {
        // Only the action matters here; both times and the position are zero.
        return MotionEvent.obtain(0, 0, action, 0, 0, 0);
    }

    /** Picks a picture for the slot: its menu, then the picker's answer. */
    private static void pickPicture(VoiceActivity voice, int slot) throws Exception {
        voice.findViewById(slot).performClick();
        // The slot's menu must offer the choose-picture item, which starts ImageGridActivity; that
        // intent is kept to answer the picker.
        Intent picker = opens(ImageGridActivity.class, tap(latestDialog(), "选择图片"));
        ImageItem item = new ImageItem();
        // One file per slot, named by the slot's view id, so each picked picture has its own path.
        item.path = write(TDApplication.application.getCacheDir() + "/photo" + slot + ".png", PICTURE).getPath();
        // Answers with result code 1004 and a one-item list under extra_result_items.
        shadowOf(voice).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", new ArrayList<>(Collections.singleton(item))));
    }

    private static View latestDialog() {
        // Waits until the latest dialog shows the choose-picture item; the same menu also carries
        // the delete item used in the first test.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppLauncher.waitFor(() -> text(root, "选择图片") != null);
        return root;
    }

    /** Taps the button and checks what it asks AudioService to do; returns the path it names. */
    private static String assertPlayer(View button, int msg, String path) {
        while (shadowOf(TDApplication.application).getNextStartedService() != null) ;
        // The loop above empties services already started, so the next one read is the start this
        // click caused.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(TDApplication.application).getNextStartedService();
        assertEquals(AudioService.class.getName(), service.getComponent().getClassName());
        assertEquals(msg, service.getIntExtra("msg", 0));
        // A null path skips this check and only reports the path.
        if (path != null) assertEquals(path, service.getStringExtra("path"));
        return service.getStringExtra("path");
    }

    private static ListView rows(Activity screen) {
        // The inner list of the pull-to-refresh wrapper, which holds the rows and the adapter.
        return ((PullToRefreshListView) screen.findViewById(R.id.lv)).getRefreshableView();
    }

    private static File write(String path, byte[] bytes) throws Exception {
        File file = new File(path);
        // Creates missing parent directories first; Files.write then replaces any existing file.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }
}
