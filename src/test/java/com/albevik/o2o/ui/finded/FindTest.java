/*
 * Drives the find tab of a real MainActivity against the server at Server.getBaseUrl(). Tests make
 * new users by posting registration requests straight over HttpURLConnection and log them in
 * through Session, then open the tab with find() and read its feed ListView, tag row, dialogs and
 * popups. The screens answer asynchronously, so every check polls through AppLauncher.waitFor, and
 * AppLauncher.settle is called where a late answer could land over a newer one. Tests that change
 * a user's communities, likes or sign-ups start from fresh() so that changes earlier tests left on
 * the server don't show. The @After idle runs what remains on the main looper.
 */
package com.albevik.o2o.ui.finded;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.Session;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.bean.resp.ActResp;
import com.albevik.o2o.bean.resp.AllSQResp;
import com.albevik.o2o.bean.resp.PostListResp;
import com.albevik.o2o.core.utils.AesUtil;
import com.albevik.o2o.core.utils.SPUtil;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.start.AppLauncher;
import com.albevik.o2o.ui.MainActivity;
import com.albevik.o2o.ui.finded.activity.ACTCommentListActivity;
import com.albevik.o2o.ui.finded.activity.ActDetailActivity;
import com.albevik.o2o.ui.finded.activity.NoviceBootActivity;
import com.albevik.o2o.ui.finded.activity.PostDetailActivity;
import com.albevik.o2o.ui.finded.activity.SQCommentListActivity;
import com.albevik.o2o.ui.finded.activity.SendPost2Activity;
import com.albevik.o2o.ui.finded.activity.SendPostActivity;
import com.albevik.o2o.ui.finded.adapter.CommunityAdapter;
import com.albevik.o2o.ui.finded.fragment.ActFragment;
import com.albevik.o2o.ui.finded.fragment.CommunityFragment;
import com.albevik.o2o.ui.finded.impl.JavaScriptInterface;
import com.albevik.o2o.ui.main.fragment.FindFragment;
import com.albevik.o2o.ui.service.Screens;
import com.albevik.o2o.ui.user.activity.LoginActivity;
import com.albevik.o2o.ui.user.comm.UserObserver;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community feed, posts and activities of the find tab. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
    /**
     * Added to the microsecond clock in fresh(), so two users made in the same microsecond still
     * get different numbers.
     */
    private static int users;

    // ---- communities

    @Test
    public void aUserInNoCommunityPicksOneAndGetsItsFeed() throws Exception {
        fresh();
        // feed() opens a new main screen on its find tab; for a user with no community the picker
        // dialog follows.
        View feed = feed();
        MaterialDialog picker = dialog();
        // The picker can't be dismissed: a user without a community has to choose one.
        assertFalse(shadowOf(picker).isCancelable());
        assertEquals(3, picker.getItems().size());
        pick(picker, 0);
        // More than two rows means posts have arrived, because the list's first two positions are
        // not posts; contents and post skip them too.
        AppLauncher.waitFor(() -> tagTexts(feed).equals("#阳光小区#") && posts(feed).getCount() > 2);
        assertTrue(contents(feed).contains("有人周末一起打羽毛球吗？"));
        int count = posts(feed).getCount();
        // The first page already holds all of this community's posts, so pulling past the end asks
        // for more and gets none.
        pullUp(feed.findViewById(R.id.lv));
        // The end-of-list load adds nothing: the row count is what it was before the pull.
        waitToast("没有更多了", () -> posts(feed).getCount() == count);
    }

    @Test
    public void tappingATagShowsThatCommunity() {
        // This seed user is in two communities, so the tag row starts with two tags.
        Session.login("13900000000", "123456");
        View feed = loadedFeed();
        assertEquals("#阳光小区# #翠湖花园#", tagTexts(feed));
        // Tapping the second tag reloads the feed with that community's posts only.
        tags(feed).getChildAt(1).performClick();
        AppLauncher.waitFor(() -> contents(feed).contains("翠湖花园本周六上午停水，请提前储水。"));
        assertFalse(contents(feed).contains("有人周末一起打羽毛球吗？"));
    }

    @Test
    public void joiningAnotherCommunityAddsItsTagAndAnEmptyOneSaysSo() throws Exception {
        View feed = freshFeedIn(0);
        // btn_add opens the same picker; item 2 is a community with no posts.
        feed.findViewById(R.id.btn_add).performClick();
        pick(dialog(), 2);
        AppLauncher.waitFor(() -> tagTexts(feed).equals("#阳光小区# #金色家园#"));
        tags(feed).getChildAt(1).performClick();
        // An empty community's feed keeps only the two positions before the posts.
        waitToast("此社区没有新的帖子", () -> posts(feed).getCount() == 2);
    }

    @Test
    public void leavingACommunityKeepsTheLastOne() throws Exception {
        View feed = freshFeedIn(0);
        // A long press offers a list whose item 0 leaves the community; with a single community
        // the app refuses.
        tags(feed).getChildAt(0).performLongClick();
        chooseItem(dialog(), 0);
        waitToast("还是留一个社区吧", null);
        feed.findViewById(R.id.btn_add).performClick();
        // Once a second community is joined, leaving it is allowed and its tag goes away.
        pick(dialog(), 1);
        AppLauncher.waitFor(() -> tags(feed).getChildCount() == 2);
        tags(feed).getChildAt(1).performLongClick();
        chooseItem(dialog(), 0);
        AppLauncher.waitFor(() -> tagTexts(feed).equals("#阳光小区#"));
        // The server's own list for this user's token must agree with the tag row.
        String mine = get("/api/comm/my_comm?token=" + AppCache.getUser().getToken());
        assertTrue(mine.contains("阳光小区") && !mine.contains("翠湖花园"));
    }

    @Test
    public void leavingTheShownOrAnEarlierCommunityKeepsTheHighlightAndThePostOnTheFeedShown() throws Exception {
        View feed = freshFeedIn(0);
        feed.findViewById(R.id.btn_add).performClick();
        pick(dialog(), 1);
        AppLauncher.waitFor(() -> tagTexts(feed).equals("#阳光小区# #翠湖花园#"));
        feed.findViewById(R.id.btn_add).performClick();
        pick(dialog(), 2);
        AppLauncher.waitFor(() -> tagTexts(feed).equals("#阳光小区# #翠湖花园# #金色家园#"));
        // Selecting the third tag makes it the highlighted one before it is left.
        tags(feed).getChildAt(2).performClick();
        AppLauncher.waitFor(() -> "#金色家园#".equals(highlighted(feed)));
        tags(feed).getChildAt(2).performLongClick();
        chooseItem(dialog(), 0);
        // Leaving the highlighted community moves the highlight to the first tag and reloads that
        // community's posts.
        AppLauncher.waitFor(() -> tagTexts(feed).equals("#阳光小区# #翠湖花园#") && contents(feed).contains("有人周末一起打羽毛球吗？"));
        assertEquals("#阳光小区#", highlighted(feed));
        // The post screen opens on the community highlighted in the feed.
        assertEquals("#阳光小区#", postScreenCommunity(feed));
        tags(feed).getChildAt(1).performClick();
        AppLauncher.waitFor(() -> contents(feed).contains("翠湖花园本周六上午停水，请提前储水。"));
        // Leaving a community before the highlighted one: the highlight stays on the same
        // community though its place moves from 1 to 0.
        tags(feed).getChildAt(0).performLongClick();
        chooseItem(dialog(), 0);
        AppLauncher.waitFor(() -> tagTexts(feed).equals("#翠湖花园#"));
        assertEquals("#翠湖花园#", highlighted(feed));
        assertEquals("#翠湖花园#", postScreenCommunity(feed));
    }

    // ---- posts in the feed

    @Test
    public void likingAPostCountsOnceAndNeedsALogin() throws Exception {
        View feed = freshFeedIn(0);
        // row() binds a new view from the adapter on each call, so this reads the adapter's data
        // after the click, not the clicked view's text.
        row(feed, 0).findViewById(R.id.btn_good).performClick();
        assertEquals("1", ((TextView) row(feed, 0).findViewById(R.id.good)).getText().toString());
        // A second like on the same post is refused and the count stays at 1.
        row(feed, 0).findViewById(R.id.btn_good).performClick();
        waitToast("您已经赞过了", null);
        AppLauncher.settle();   // the like has reached the server before the feed is reloaded
        ((PullToRefreshListView) feed.findViewById(R.id.lv)).swipeCallRefreshListener();
        // After the refresh the server's data must show the post liked, once, by this user.
        AppLauncher.waitFor(() -> post(feed, 0).is_like() && post(feed, 0).getLikes_sum() == 1);
        // Without a user, a like on another post opens the login screen instead.
        AppCache.logout();
        row(feed, 1).findViewById(R.id.btn_good).performClick();
        started(LoginActivity.class);
    }

    @Test
    public void aCommentFromTheFeedShowsFirstUnderThePost() throws Exception {
        View feed = freshFeedIn(0);
        row(feed, 0).findViewById(R.id.btn_comment).performClick();
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        // Sending with an empty field does nothing and leaves the popup open.
        pop.getContentView().findViewById(R.id.send_btn).performClick();
        assertTrue(pop.isShowing());
        ((EditText) pop.getContentView().findViewById(R.id.input_edit)).setText("楼主好");
        pop.getContentView().findViewById(R.id.send_btn).performClick();
        AppLauncher.waitFor(() -> !pop.isShowing());
        // The new comment is put first in the post's local comment list before any reload.
        assertEquals("楼主好", post(feed, 0).getList_comm().get(0).getContent());
        ((PullToRefreshListView) feed.findViewById(R.id.lv)).swipeCallRefreshListener();
        // After a refresh the server's list also has it first.
        AppLauncher.waitFor(() -> "楼主好".equals(post(feed, 0).getList_comm().get(0).getContent()));
    }

    @Test
    public void reportingAPostAsksTheReason() throws Exception {
        View feed = freshFeedIn(0);
        row(feed, 0).findViewById(R.id.btn_more).performClick();
        MaterialDialog reasons = dialog();
        // The report dialog offers four reasons; index 3 is picked.
        assertEquals(4, reasons.getItems().size());
        pick(reasons, 3);
        waitToast("举报成功", null);
        // Waiting on this user's prefix skips reports that users of earlier tests left on the
        // server.
        String mine = "{\"uid\":" + AppCache.getUser().getId() + ",";
        AppLauncher.waitFor(() -> Session.server().reports().contains(mine));
        // The record names the first post and type 3, the index of the reason picked.
        assertTrue(Session.server().reports().contains(mine + "\"pos_id\":" + post(feed, 0).getId() + ",\"type\":3}"));
    }

    // ---- writing and reading posts

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void writingAPostWithAPictureRefreshesTheFeed() throws Exception {
        View feed = freshFeedIn(0);
        // tap sends a real down and up touch pair to the post button rather than calling
        // performClick.
        tap(feed.findViewById(R.id.freeView));
        SendPost2Activity send = (SendPost2Activity) AppLauncher.launch(started(SendPost2Activity.class));
        assertEquals("发帖", ((TextView) send.findViewById(R.id.title)).getText().toString());
        // SendPost2Activity opens on the community the feed shows.
        assertEquals("#阳光小区#", ((TextView) send.findViewById(R.id.txt_sq)).getText().toString());
        WebView editor = send.findViewById(R.id.et_content);
        // a picked file that is no picture fails its compression
        File broken = new File(send.getCacheDir(), "broken.png");
        java.nio.file.Files.write(broken.toPath(), "no picture".getBytes());
        // The returned dialog is the one the screen shows while handling the picture; for a file
        // that is no picture it must close with the failure toast.
        android.app.Dialog failing = pickPicture(send.findViewById(R.id.btn_open_album), broken);
        waitToast("图片上传失败", () -> !failing.isShowing());
        File png = new File(send.getCacheDir(), "pic.png");
        // A real 40 by 30 PNG, written with native graphics, passes compression and upload.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(png)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.app.Dialog progress = pickPicture(send.findViewById(R.id.btn_open_album), png);
        AppLauncher.waitFor(() -> !progress.isShowing());
        // the editor page loads; the calls the screen made wait for it and run in turn
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
        // Runs at most 20 main-looper tasks one at a time, stopping once the last evaluated script
        // inserts the image; String.valueOf turns a null script into "null" so contains can't
        // throw.
        for (int i = 0; i < 20 && !String.valueOf(shadowOf(editor).getLastEvaluatedJavascript()).contains("insertImage"); i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(editor).getLastEvaluatedJavascript().startsWith("javascript:RE.insertImage('" + Server.getBaseUrl() + "/up/post/"));
        String js = shadowOf(editor).getLastEvaluatedJavascript();
        // src is cut from just after the first single quote up to the first double quote of that
        // script, and starts with the uploaded picture's URL under /up/post/.
        String src = js.substring(js.indexOf("'") + 1, js.indexOf("\""));
        String html = "桂花香了<img src=\"" + src + "\" style=\"width: 100%\">";
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + android.net.Uri.encode(html));
        send.findViewById(R.id.btn_post).performClick();
        waitToast("发布成功", send::isFinishing);
        AppLauncher.waitFor(() -> "桂花香了".equals(post(feed, 0).getContent()));
        // The feed keeps the picture path relative to the server, so the base URL is cut from src
        // before comparing.
        assertEquals(src.substring(Server.getBaseUrl().length()), post(feed, 0).getImgs().get(0));
    }

    @Test
    public void aPostNeedsACommunityAndSomeText() {
        Session.login();
        // Opened with no community list, the post screen refuses to post and says a community must
        // be chosen.
        Activity noList = AppLauncher.launch(new Intent(TDApplication.application, SendPost2Activity.class));
        noList.findViewById(R.id.btn_post).performClick();
        assertEquals("请选择发布的社区", ShadowToast.getTextOfLatestToast());
        View feed = loadedFeed();
        tap(feed.findViewById(R.id.freeView));
        Activity send = AppLauncher.launch(started(SendPost2Activity.class));
        // Opened from the feed, a community is set, so the empty content is what gets refused now,
        // and the screen stays open.
        send.findViewById(R.id.btn_post).performClick();
        assertEquals("不说些什么吗？", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
    }

    @Test
    public void theOldPostScreenSendsItsPicturesAndTakesMoreAfterADeletion() throws Exception {
        Session.login();
        Activity noList = AppLauncher.launch(new Intent(TDApplication.application, SendPostActivity.class));
        noList.findViewById(R.id.btn_add).performClick();   // no list to pick from: nothing opens
        assertFalse(noList.isFinishing());
        // The mysq extra carries the communities to choose from; Gson reads the JSON with unquoted
        // names into one DataBean.
        ArrayList<AllSQResp.DataBean> mine = new ArrayList<>(List.of(new Gson().fromJson("{id: 1, title: '阳光小区'}", AllSQResp.DataBean.class)));
        Activity send = AppLauncher.launch(new Intent(TDApplication.application, SendPostActivity.class).putExtra("mysq", mine));
        send.findViewById(R.id.btn_add).performClick();
        pick(dialog(), 0);
        File picture = new File(send.getCacheDir(), "old.png");
        java.nio.file.Files.write(picture.toPath(), "picture".getBytes());
        GridView gv = send.findViewById(R.id.gv);
        // Each pick goes through the grid's last cell, which is the add tile while one is shown.
        for (int i = 0; i < 6; i++) pickPicture(cell(gv, gv.getCount() - 1), picture);
        assertEquals(6, gv.getCount());   // six pictures and no add tile
        // Tapping the first picture removes it, which brings the add tile back after five
        // pictures.
        cell(gv, 0).performClick();
        assertEquals("添加图片", ((TextView) cell(gv, gv.getCount() - 1).findViewById(R.id.op)).getText().toString());
        ((RichEditor) send.findViewById(R.id.et_content)).setHtml("五张照片");
        send.findViewById(R.id.btn_post).performClick();
        waitToast("发布成功", send::isFinishing);
        // The server's list for community 1, the one picked, has the new post first.
        PostListResp.DataBean posted = new Gson().fromJson(get("/api/comm/posts_list/1"), PostListResp.class).getData().get(0);
        assertEquals("五张照片", posted.getContent());
        // Five pictures: the six picked less the one removed.
        assertEquals(5, posted.getImgs().size());
        assertTrue(posted.getImgs().get(0).startsWith("/up/post/"));
    }

    @Test
    public void aPictureTapOnAPostWithNoListenerDoesNothing() {
        // The post is built directly with one picture and no comments.
        PostListResp.DataBean post = new Gson().fromJson("{imgs: ['/img/post1.png'], list_comm: []}", PostListResp.DataBean.class);
        ListView lv = new ListView(TDApplication.application);
        // The row is bound with no picture click listener set; the test passes when clicking its
        // first picture throws nothing.
        View row = new CommunityAdapter<>(TDApplication.application, R.layout.item_community_layout, List.of(post)).getView(0, null, lv);
        ((ViewGroup) row.findViewById(R.id.pic)).getChildAt(0).performClick();
    }

    @Test
    public void aPostsPageTakesAComment() throws Exception {
        View feed = freshFeedIn(0);
        int pid = post(feed, 0).getId();
        // Position 2 is the first post, after the list's two leading positions.
        posts(feed).performItemClick(row(feed, 0), 2, 2);
        Activity detail = AppLauncher.launch(started(PostDetailActivity.class));
        WebView web = web(detail);
        // The detail page loads the server's show URL for this post id, with a query string after
        // it.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Server.getBaseUrl() + "/api/comm/show/" + pid + "?"));
        // The page's title is reported to the screen as the chrome client would report it, and
        // becomes the screen's title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "阳光小区");
        assertEquals("阳光小区", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        detail.findViewById(R.id.btn_comment_post).performClick();
        sendComment("说得好");
        // A sent comment makes the page reload exactly once.
        AppLauncher.waitFor(() -> shadowOf(web).getReloadInvocations() == 1);
        assertTrue(get("/api/comm/show/" + pid).contains("说得好"));
    }

    @Test
    public void theRepliesToAPostCommentCanBeAnswered() throws Exception {
        fresh();
        // Opened directly for post 1; calling callData as the page's script would opens the reply
        // list.
        Activity detail = AppLauncher.launch(new Intent(TDApplication.application, PostDetailActivity.class).putExtra("pid", 1));
        ((JavaScriptInterface) shadowOf(web(detail)).getJavascriptInterface("android")).callData("1");
        Activity replies = AppLauncher.launch(started(SQCommentListActivity.class));
        assertEquals("ta的回复列表", ((TextView) replies.findViewById(R.id.title)).getText().toString());
        // The seeded reply must have loaded before a new one is added.
        AppLauncher.waitFor(() -> listTexts(replies).contains("在2栋楼下那棵最香"));
        replies.findViewById(R.id.btn_comment_post).performClick();
        sendComment("我也去看看");
        AppLauncher.waitFor(() -> listTexts(replies).contains("我也去看看"));
        // Pulling up at the end asks for more replies and the app says there are none.
        pullUp(replies.findViewById(R.id.lv));
        waitToast("没有更多评论了", null);
    }

    // ---- activities

    @Test
    public void theActivityTabShowsOngoingOrPastOnTheSecondTap() {
        // No login is needed to see the activity list.
        Session.reset();
        View acts = acts();
        AppLauncher.waitFor(() -> listTexts(acts).contains("中秋游园会"));
        // Only the ongoing activities show at first.
        assertFalse(listTexts(acts).contains("春季踏青"));
        AppLauncher.settle();   // a late answer can't overwrite the next one
        // A second tap on the 活动 button, already shown, opens a list dialog: item 1 gives past
        // activities, item 0 ongoing ones.
        acts.getRootView().findViewById(R.id.btn_act_tab).performClick();
        chooseItem(dialog(), 1);
        AppLauncher.waitFor(() -> listTexts(acts).contains("春季踏青") && !listTexts(acts).contains("中秋游园会"));
        acts.getRootView().findViewById(R.id.btn_act_tab).performClick();
        chooseItem(dialog(), 0);
        AppLauncher.waitFor(() -> listTexts(acts).contains("中秋游园会"));
    }

    @Test
    public void likingAnActivityCountsOnceAndNeedsALogin() throws Exception {
        fresh();
        View acts = acts();
        // Rows are read from position 1 onward, since listTexts also skips position 0.
        ListView lv = ((PullToRefreshListView) acts.findViewById(R.id.lv)).getRefreshableView();
        AppLauncher.waitFor(() -> lv.getCount() > 2);
        int likes = ((ActResp.DataBean) lv.getItemAtPosition(1)).getLikes();
        actRow(lv, 1).findViewById(R.id.ic_like).performClick();
        // actRow binds a new view, so the count shown is the adapter's data: one more than before
        // the tap.
        assertEquals(String.valueOf(likes + 1), ((TextView) actRow(lv, 1).findViewById(R.id.txt_like)).getText().toString());
        actRow(lv, 1).findViewById(R.id.ic_like).performClick();
        waitToast("您已经赞过了", null);
        AppLauncher.settle();   // the like has reached the server before the list is reloaded
        ((PullToRefreshListView) acts.findViewById(R.id.lv)).swipeCallRefreshListener();
        // After the reload the server must report the activity as liked by this user.
        AppLauncher.waitFor(() -> lv.getCount() > 1 && ((ActResp.DataBean) lv.getItemAtPosition(1)).is_like());
        AppCache.logout();
        actRow(lv, 2).findViewById(R.id.ic_like).performClick();
        started(LoginActivity.class);
    }

    @Test
    public void sharingAnActivityFetchesItsShareContent() {
        Session.login();
        View acts = acts();
        ListView lv = ((PullToRefreshListView) acts.findViewById(R.id.lv)).getRefreshableView();
        AppLauncher.waitFor(() -> lv.getCount() > 1);
        // The chooser carries the activity's title and text and its show link, fetched when the
        // share is chosen.
        actRow(lv, 1).findViewById(R.id.btn_share).performClick();
        popup().getContentView().findViewById(R.id.btn_wx).performClick();
        Session.assertShared("中秋游园会", "猜灯谜、做月饼，欢迎全家参加。\n" + Server.getBaseUrl() + "/api/activity/show/1");
    }

    @Test
    public void anActivityPageNeedsALoginAndTakesASignUp() throws Exception {
        Session.reset();
        View acts = acts();
        ListView lv = ((PullToRefreshListView) acts.findViewById(R.id.lv)).getRefreshableView();
        AppLauncher.waitFor(() -> lv.getCount() > 1);
        lv.performItemClick(actRow(lv, 1), 1, 1);
        Intent intent = started(ActDetailActivity.class);
        // Without a user the detail screen closes as it starts and opens the login screen.
        assertTrue(AppLauncher.launch(intent).isFinishing());
        started(LoginActivity.class);
        fresh();
        // The same intent, with a fresh user now logged in, keeps the screen open.
        Activity detail = AppLauncher.launch(intent);
        assertEquals("中秋游园会", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf(web(detail)).getLastLoadedUrl().startsWith(Server.getBaseUrl() + "/api/activity/show/1?"));
        TextView join = detail.findViewById(R.id.btn_join);
        join.performClick();
        // Signing up changes the button's text and disables it.
        waitToast("报名成功", () -> "已报名参加".equals(join.getText().toString()));
        assertFalse(join.isEnabled());
        // A new instance of the screen still offers the button, and tapping it there gives the
        // already-signed-up toast.
        AppLauncher.launch(intent).findViewById(R.id.btn_join).performClick();
        waitToast("您已报名该活动", null);
        detail.findViewById(R.id.btn_share).performClick();
        popup().getContentView().findViewById(R.id.btn_wx_circle).performClick();
        Session.assertShared("中秋游园会", "猜灯谜、做月饼，欢迎全家参加。\n" + Server.getBaseUrl() + "/api/activity/show/1");
    }

    @Test
    public void anActivityTakesCommentsAndRepliesToThem() throws Exception {
        fresh();
        // Opened directly with the aid and title extras for activity 1.
        Activity detail = AppLauncher.launch(new Intent(TDApplication.application, ActDetailActivity.class).putExtra("aid", "1").putExtra("title", "中秋游园会"));
        detail.findViewById(R.id.btn_comment).performClick();
        sendComment("算我一个");
        waitToast("评论成功", null);
        // The comment is on the server's activity page once the toast has shown.
        assertTrue(get("/api/activity/show/1").contains("算我一个"));
        ((JavaScriptInterface) shadowOf(web(detail)).getJavascriptInterface("android")).callData("3");
        // callData("3") through the activity page's interface opens ACTCommentListActivity with a
        // comment's replies.
        Activity replies = AppLauncher.launch(started(ACTCommentListActivity.class));
        AppLauncher.waitFor(() -> listTexts(replies).contains("一起去"));
        replies.findViewById(R.id.btn_comment_post).performClick();
        sendComment("带上孩子");
        AppLauncher.waitFor(() -> listTexts(replies).contains("带上孩子"));
    }

    @Test
    public void closingTheFindTabDropsALateListAnswerAndStopsWatchingLogouts() throws Exception {
        Session.login();
        // Built here rather than through find(), so the test holds the controller and can destroy
        // the activity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FindFragment find = find(main.get());
        find.getView().findViewById(R.id.btn_act_tab).performClick();
        AppLauncher.settle();
        // The community feed's userObserver must be in UserObserver's list while the tab lives.
        Object watch = Screens.field(fragment(find, CommunityFragment.class), "userObserver");
        assertTrue(((List<?>) Screens.field(UserObserver.getInstance(), "observers")).contains(watch));
        ((PullToRefreshListView) child(find, ActFragment.class).findViewById(R.id.lv)).swipeCallRefreshListener();
        assertNull(Session.crashIn(() -> {   // a late answer's crash fails here
            // The activity list's refresh has just been asked for, so its answer arrives only
            // after the screen is destroyed, inside crashIn.
            main.pause().stop().destroy();
            AppLauncher.settle();
        }));
        // Destroying the screen must also remove the observer, so logouts no longer reach it.
        assertFalse(((List<?>) Screens.field(UserObserver.getInstance(), "observers")).contains(watch));
    }

    // ---- the novice guide

    @Test
    public void theGuideShowsOverTheFeedUntilGoneThrough() {
        Session.login();
        View feed = loadedFeed();
        // Loading the feed starts the guide; started() passes over the screens started before it.
        Activity guide = AppLauncher.launch(started(NoviceBootActivity.class));
        View page = ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        page.performClick();
        page.performClick();
        assertFalse(guide.isFinishing());
        // The third tap ends the guide and stores booted in the preferences.
        page.performClick();
        assertTrue(guide.isFinishing() && SPUtil.contains(guide, "booted"));
        Object first = post(feed, 0);
        ((PullToRefreshListView) feed.findViewById(R.id.lv)).swipeCallRefreshListener();
        // The refresh brings a new first post object, so the feed has really reloaded before the
        // check below.
        AppLauncher.waitFor(() -> posts(feed).getCount() > 2 && post(feed, 0) != first);
        Intent next;
        // Drains every intent started since: none may be the guide again.
        while ((next = shadowOf(TDApplication.application).getNextStartedActivity()) != null)
            assertFalse(next.getComponent().getClassName().equals(NoviceBootActivity.class.getName()));
    }

    @Test
    public void leavingTheGuideByBackAsksFirst() {
        // Launched on its own, with no user and no feed.
        Activity guide = AppLauncher.launch(new Intent(TDApplication.application, NoviceBootActivity.class));
        guide.onBackPressed();
        MaterialDialog ask = dialog();
        assertEquals("您确定要退出使用引导吗？", ask.getContentView().getText().toString());
        // The negative button keeps the guide open and stores nothing.
        ask.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(guide.isFinishing() || SPUtil.contains(guide, "booted"));
        guide.onBackPressed();
        // The positive button leaves the guide and stores booted, as going through it does.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(guide.isFinishing() && SPUtil.contains(guide, "booted"));
    }

    // ---- helpers

    /** Runs what is due, so ButterKnife's click guard is lifted again for the next test. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A newly registered user (in no community), logged in. */
    private static void fresh() throws Exception {
        // The server must be running before Server.getBaseUrl() is used below.
        Session.server();
        // Eight digits from the microsecond clock plus the counter, zero-padded: with
        // 1234567890123 µs and users at 0 the remainder is 67890123, giving 13567890123.
        String m = "135" + String.format("%08d", (System.nanoTime() / 1000 + users++) % 100000000);
        // The SMS request carries the number encrypted with AesUtil, URL-encoded so every
        // character reaches the server unchanged in the form body.
        post("/api/n_send_sms", "type=register&mobile=" + m + "&secret_key=" + URLEncoder.encode(AesUtil.encrypt(m), "UTF-8"));
        // The code is read back from the server's record for this number.
        post("/api/register", "mobile=" + m + "&passwd=123456&sms_code=" + Session.server().lastSmsCode(m));
        Session.login(m, "123456");
    }

    private static String post(String path, String body) throws Exception {
        // A request straight to the server, outside the app's own client.
        HttpURLConnection c = (HttpURLConnection) new URL(Server.getBaseUrl() + path).openConnection();
        // Writing a body turns the connection into a POST.
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the answer sends the request; an error status makes getInputStream throw an
        // IOException, which fails the test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String get(String path) throws Exception {
        return new String(new URL(Server.getBaseUrl() + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static FindFragment find() {
        // Each call builds a new MainActivity, so each test's feed comes from its own screen.
        return find(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static FindFragment find(MainActivity main) {
        main.findViewById(R.id.find_view).performClick();
        // Index 1 of the main screen's fragment list is the find tab.
        FindFragment find = (FindFragment) main.getFrgList().get(1);
        // The tab is ready once it is added and its child manager holds both pages, the feed and
        // the activities.
        AppLauncher.waitFor(() -> find.isAdded() && find.getChildFragmentManager().getFragments().size() == 2);
        return find;
    }

    private static Fragment fragment(FindFragment find, Class<?> type) {
        // Null when no child has that type; child() would then throw.
        for (Fragment f : find.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    private static View child(FindFragment find, Class<?> type) {
        return fragment(find, type).getView();
    }

    /** The main screen's find tab: the community feed. */
    private static View feed() {
        return child(find(), CommunityFragment.class);
    }

    /** The feed once every load that opening it started is over, so none lands over a later one. */
    private static View loadedFeed() {
        View feed = feed();
        AppLauncher.waitFor(() -> posts(feed).getCount() > 2);
        AppLauncher.settle();
        return feed;
    }

    /** A fresh user who joins the community at that place of the picker. */
    private static View freshFeedIn(int community) throws Exception {
        fresh();
        View feed = feed();
        pick(dialog(), community);
        AppLauncher.waitFor(() -> posts(feed).getCount() > 2);
        AppLauncher.settle();
        return feed;
    }

    /** The find tab, switched to its activities by its 活动 button. */
    private static View acts() {
        FindFragment find = find();
        find.getView().findViewById(R.id.btn_act_tab).performClick();
        // The activity page's own view, so the list helpers search only the activity list.
        return child(find, ActFragment.class);
    }

    private static ListView posts(View feed) {
        return ((PullToRefreshListView) feed.findViewById(R.id.lv)).getRefreshableView();
    }

    private static PostListResp.DataBean post(View feed, int i) {
        // Feed positions 0 and 1 aren't posts, so post i sits at position i + 2.
        return (PostListResp.DataBean) posts(feed).getItemAtPosition(i + 2);
    }

    private static View row(View feed, int i) {
        // A row bound anew by the adapter, not the shown view; clicks on it act on the same data.
        return posts(feed).getAdapter().getView(i + 2, null, posts(feed));
    }

    private static View actRow(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    private static ViewGroup tags(View feed) {
        // Searched from the window's root view, not only within the feed's own view.
        return feed.getRootView().findViewById(R.id.tagview);
    }

    /**
     * Tag texts joined by single spaces, for instance "#A# #B#" for two tags.
     */
    private static String tagTexts(View feed) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < tags(feed).getChildCount(); i++)
            b.append(i > 0 ? " " : "").append(((TextView) tags(feed).getChildAt(i)).getText());
        return b.toString();
    }

    /** The text of the tag drawn in the selected colour, or null. */
    private static String highlighted(View feed) {
        for (int i = 0; i < tags(feed).getChildCount(); i++) {
            TextView tag = (TextView) tags(feed).getChildAt(i);
            // Each tag's background is a GradientDrawable, and its fill colour marks the selected
            // tag.
            if (((GradientDrawable) tag.getBackground()).getColor().getDefaultColor() == 0xFF04BEBD) return tag.getText().toString();
        }
        return null;
    }

    /** Taps the post button and returns the community the post screen opens on. */
    private static String postScreenCommunity(View feed) {
        tap(feed.findViewById(R.id.freeView));
        return ((TextView) AppLauncher.launch(started(SendPost2Activity.class)).findViewById(R.id.txt_sq)).getText().toString();
    }

    private static String contents(View feed) {
        StringBuilder b = new StringBuilder();
        // Starts at position 2 and ends each post's text with a newline, so contains checks find
        // whole posts.
        for (int i = 2; i < posts(feed).getCount(); i++) b.append(((PostListResp.DataBean) posts(feed).getItemAtPosition(i)).getContent()).append('\n');
        return b.toString();
    }

    /** The texts of the rows of a screen's list. */
    private static String listTexts(Object screen) {
        // Takes an activity, whose content view is searched, or a view itself.
        View root = screen instanceof Activity ? ((Activity) screen).findViewById(android.R.id.content) : (View) screen;
        ListView lv = ((PullToRefreshListView) root.findViewById(R.id.lv)).getRefreshableView();
        StringBuilder b = new StringBuilder();
        // Position 0 is skipped; each row is bound anew and every TextView in it adds one line.
        for (int i = 1; i < lv.getCount(); i++) texts(lv.getAdapter().getView(i, null, lv), b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        // A TextView's own text comes before its children's, depth first.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    private static WebView web(Activity a) {
        ViewGroup parent = a.findViewById(R.id.web_content);
        // The WebView is the first child of the first child of web_content.
        return (WebView) ((ViewGroup) parent.getChildAt(0)).getChildAt(0);
    }

    /** The newest open list or message dialog (the main screen's upgrade offer left aside). */
    private static MaterialDialog dialog() {
        MaterialDialog[] d = new MaterialDialog[1];
        AppLauncher.waitFor(() -> {
            // d[0] is overwritten on every match, so the last matching dialog in ShadowDialog's
            // list wins; a dialog with any title, such as the upgrade offer, is left out.
            for (android.app.Dialog x : ShadowDialog.getShownDialogs())
                if (x instanceof MaterialDialog && x.isShowing() && ((MaterialDialog) x).getTitleView().getText().length() == 0) d[0] = (MaterialDialog) x;
            return d[0] != null;
        });
        return d[0];
    }

    /** Taps an item of a list dialog. */
    private static void chooseItem(MaterialDialog d, int i) {
        // Waits until the dialog's RecyclerView has laid out item i: i = 2 needs at least three
        // children.
        AppLauncher.waitFor(() -> d.getRecyclerView().getChildCount() > i);
        d.getRecyclerView().getChildAt(i).performClick();
    }

    /** Taps an item of a single-choice dialog and confirms it. */
    private static void pick(MaterialDialog d, int i) {
        chooseItem(d, i);
        // Only the positive button commits the choice.
        d.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static PopupWindow popup() {
        // Returns the application's latest popup as soon as one exists.
        AppLauncher.waitFor(() -> shadowOf(TDApplication.application).getLatestPopupWindow() != null);
        return shadowOf(TDApplication.application).getLatestPopupWindow();
    }

    /** Types into the comment popup and sends it. */
    private static void sendComment(String text) {
        PopupWindow pop = popup();
        ((EditText) pop.getContentView().findViewById(R.id.input_edit)).setText(text);
        pop.getContentView().findViewById(R.id.send_btn).performClick();
    }

    /** Drags the list up past its end and lets go. */
    private static void pullUp(View v) {
        ListView l = ((PullToRefreshListView) v).getRefreshableView();
        // 100 ms of clock first lets pending work run before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Ten scrolls of half the height each bring the list to its end.
        for (int i = 0; i < 10; i++) l.scrollListBy(v.getHeight() / 2);
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2, y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves up in 40 px steps: with a height of 800 the finger goes from 790 to 30 and is
        // lifted at -10.
        for (; y > 0; y -= 40) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The grid's cell at that place, bound (a tap on it acts as on the shown cell). */
    private static View cell(GridView gv, int i) {
        return gv.getAdapter().getView(i, null, gv);
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up at (5, 5), 50 ms apart, make a short tap through the view's touch handling.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The next activity of that type the app started (others started before it are passed over). */
    private static Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        AppLauncher.waitFor(() -> {
            Intent i;
            while ((i = shadowOf(TDApplication.application).getNextStartedActivity()) != null)
                if (i.getComponent().getClassName().equals(type.getName())) return (found[0] = i) != null;
            return false;
        });
        return found[0];
    }

    /** Taps the view that opens the album and hands the screen the picture as picked; returns the latest dialog. */
    private static android.app.Dialog pickPicture(View opener, File picture) {
        // The opener's context is the screen that receives the picked result.
        Activity send = (Activity) opener.getContext();
        opener.performClick();
        Intent pickIntent = started(ImageGridActivity.class);
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The result goes straight to the screen under request code 1004 with the picker's extra,
        // as if the album had returned this file.
        shadowOf(send).receiveResult(pickIntent, 1004, new Intent().putExtra("extra_result_items", items));
        // Taken right after the result is handled; callers wait on it as the picture's progress
        // dialog.
        return ShadowDialog.getLatestDialog();
    }

    private static void waitToast(String text, java.util.function.BooleanSupplier also) {
        // also may be null; otherwise the toast and the extra condition must both hold on the same
        // poll.
        AppLauncher.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()) && (also == null || also.getAsBoolean()));
    }
}
