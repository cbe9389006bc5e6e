/*
 * Drives the post detail screen, FishActivity, under Robolectric against the API server. Setup
 * registers an author and a reader, publishes one post as the author, signs the reader in and
 * opens the screen the way a list row would. Each test taps the screen's views, then checks both
 * what the UI shows and what the server stored, reading the post back through detail(). Sign-in
 * lives in AccountCenter, so the After step clears it before the next test runs.
 */
package com.evlevia.moyu.view.activity.fish;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.userinfo.UserInfoActivity;
import com.evlevia.moyu.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanlalin.common.base.app.TemplateActivity;
import com.lanlalin.common.entity.Fish;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.call;
import static com.evlevia.moyu.AppTesting.lastToast;
import static com.evlevia.moyu.AppTesting.publish;
import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.signIn;
import static com.evlevia.moyu.AppTesting.started;
import static com.evlevia.moyu.AppTesting.texts;
import static com.evlevia.moyu.AppTesting.waitFor;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FishActivityTest {
    private MoyuApiServer server;
    private JsonObject author, reader, post;
    private FishActivity activity;
    /** The screen. */
    private View views;

    @Before
    public void openAPost() throws Exception {
        server = MoyuApiServer.start();
        author = register(server, "Painter");
        reader = register(server, "Reader");
        // Each test publishes its own post, so per-post counts such as commentNum and hasLike
        // start from this test's actions alone.
        post = publish(server, author, "Cat drawing");
        signIn(reader);
        // a list row hands on the post it shows; the screen loads its detail
        Fish listed = new Gson().fromJson(post, Fish.class);
        listed.setTitle(null);
        // started gives the intent that the app's own launcher builds, so the screen gets the same
        // extras a real list tap would give it.
        Intent intent = started(from -> IntentUtil.startFishActivity(from, listed));
        activity = Robolectric.buildActivity(FishActivity.class, intent).setup().get();
        views = activity.getWindow().getDecorView();
        waitFor(() -> texts(views).contains("Cat drawing"));
    }

    @After
    public void logOut() {
        // Clears the login flag so a later test does not start signed in as this test's reader.
        AccountCenter.newInstance().isLogin.set(false);
    }

    /** Taps the comment bar (its hint) and gives its send button (which holds its label), once the input shows. */
    private View send() throws Exception {
        tap(showing(views, "说点什么吧~"));
        // 发送 is looked up only after this wait, since it shows once the tap on the hint has opened
        // the input; before that the lookup can give null.
        waitFor(() -> showing(views, "发送") != null);
        return (View) showing(views, "发送").getParent();
    }

    private String detail() throws Exception {
        // The post is read back as the reader and returned as raw JSON text, so callers match
        // exact fragments such as "commentNum":1, which needs no space around the colon.
        return call(server, "GET", "/api/v1/posts/" + post.get("id").getAsString(), reader.get("token").getAsString(), null).toString();
    }

    @Test
    public void theAuthorsNameOpensTheirPage() {
        assertTrue(texts(views).contains("Painter"));
        tap(activity.findViewById(R.id.tvFishAuthor));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(author.get("userId").getAsString(), next.getStringExtra("user.id"));
    }

    @Test
    public void aCommentIsPostedAndListed() throws Exception {
        View send = send();
        ((EditText) activity.findViewById(R.id.etComment)).setText("So soft");
        tap(send);
        // The comment list is searched by substring, since a row's text may hold more than the
        // comment itself.
        waitFor(() -> texts(activity.findViewById(R.id.prvFishComments)).stream().anyMatch(t -> t.contains("So soft")));
        assertTrue(detail().contains("\"commentNum\":1"));
    }

    @Test
    public void anEmptyCommentIsRefusedAndNotSent() throws Exception {
        tap(send());
        assertEquals("评论不能为空", String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText()));
        // A count still at zero shows the server stored no comment.
        assertTrue(detail().contains("\"commentNum\":0"));
    }

    /** The word beside a box (the box's own text is its count). */
    public static String word(View box) {
        ViewGroup bar = (ViewGroup) box.getParent();
        // The label is the box's next sibling; if the box is its parent's last child, getChildAt
        // gives null and reading the text fails.
        return String.valueOf(((TextView) bar.getChildAt(bar.indexOfChild(box) + 1)).getText());
    }

    @Test
    public void aLikeAndAFavouriteAreToldApartAndReachTheServer() throws Exception {
        CompoundButton like = activity.findViewById(R.id.cbFishLike), keep = activity.findViewById(R.id.cbFishFavorite);
        assertEquals("点赞", word(like));
        assertEquals("收藏", word(keep));
        // The box's current picture before the tap, kept so the check below can see that checking
        // the box swaps it.
        android.graphics.drawable.Drawable unliked = like.getButtonDrawable().getCurrent();
        assertFalse(detail().contains("\"hasLike\":true"));
        tap(like);
        // The box's text is its like count, so the wait ends once it reads 1; contentEquals
        // compares the string with the CharSequence from getText.
        waitFor(() -> "1".contentEquals(like.getText()));
        assertTrue(detail().contains("\"hasLike\":true"));
        // the liked box shows its other picture; the favourite stays unkept until tapped
        assertTrue(like.isChecked() && like.getButtonDrawable().getCurrent() != unliked);
        assertEquals("0", keep.getText().toString());
        tap(keep);
        waitFor(() -> "1".contentEquals(keep.getText()));
        assertTrue(keep.isChecked() && detail().contains("\"hasFavorite\":true"));
    }

    @Test
    public void thePostMenusReportReachesTheStaff() throws Exception {
        tap(activity.findViewById(R.id.ivMore));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the menu is laid out before a user taps it
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(R.id.tvReport));
        // The report form is a TemplateActivity built from the intent the report tap recorded.
        TemplateActivity form = Robolectric.buildActivity(TemplateActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View page = form.getWindow().getDecorView();
        // Reports are counted first, so the checks below compare with what was already recorded
        // instead of with zero.
        int sent = server.me.reports().size();
        // no reason picked: nothing is sent
        tap(showing(page, "提交举报"));
        assertEquals(sent, server.me.reports().size());
        tap(showing(page, "抄袭"));
        tap(showing(page, "提交举报"));
        waitFor(() -> "举报成功！".equals(lastToast()));
        // The new report sits at index sent, the first one after those counted before.
        JsonObject report = server.me.reports().get(sent);
        assertEquals(post.get("id").getAsString(), report.get("id").getAsString());
        assertEquals("抄袭", report.get("content").getAsString());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aCommentsLikeIsCountedAndToldToItsWriter() throws Exception {
        String id = post.get("id").getAsString();
        // The author comments through the API after the setup screen had loaded, so a new screen
        // is opened below to fetch it.
        call(server, "POST", "/api/v1/posts/" + id + "/comments", author.get("token").getAsString(), "{\"content\":\"Glaze from ash\"}");
        Fish listed = new Gson().fromJson(post, Fish.class);
        FishActivity again = Robolectric.buildActivity(FishActivity.class, started(from -> IntentUtil.startFishActivity(from, listed))).setup().get();
        View page = again.getWindow().getDecorView();
        waitFor(() -> showing(page, "Glaze from ash") != null);
        // The comment's row is the grandparent of its text view.
        ViewGroup row = (ViewGroup) showing(page, "Glaze from ash").getParent().getParent();
        // The row's like box is found by type: each CheckBox in the row is tapped.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof android.widget.CheckBox) {
                tap(row.getChildAt(i));
            }
        }
        waitFor(() -> "点赞成功".equals(lastToast()));
        JsonObject comment = call(server, "GET", "/api/v1/posts/" + id + "/comments", reader.get("token").getAsString(), null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(1, comment.get("likes").getAsInt());
        assertTrue(comment.get("hasLike").getAsBoolean());
        // The like notice is read from the author's own message list, with the author's token.
        JsonObject told = call(server, "GET", "/api/v1/like/messages/" + author.get("userId").getAsString(), author.get("token").getAsString(), null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Glaze from ash", told.get("comment").getAsString());
        assertEquals(3, told.get("type").getAsInt());
    }

    @Test
    public void theShareButtonsSheetSharesThePostToWeChat() throws Exception {
        host.Taps.tap(activity.findViewById(R.id.ivShare));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View shown = sheet.getWindow().getDecorView();
        // The wait lasts until 取消 has a height, so the sheet is laid out before its texts are
        // read.
        waitFor(() -> showing(shown, "取消") != null && showing(shown, "取消").getHeight() > 0);
        // texts is compared as an exact list, so any added, removed or reordered entry fails.
        assertEquals(java.util.Arrays.asList("微信好友", "朋友圈", "QQ好友", "QQ空间", "微博", "复制链接", "取消"), texts(shown));
        // with no WeChat on the phone the sheet says so and stays
        host.Taps.tap(showing(shown, "微信好友"));
        assertEquals("尚未安装微信，请安装后重试", lastToast());
        host.WeChatApp.install();
        host.Taps.tap(showing(shown, "微信好友"));
        assertTrue("the app asked WeChat", host.WeChatApp.asked());
        assertFalse(sheet.isShowing());
        // WeChat answers that the post was shared
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = SendMessageToWX.Resp.ErrCode.ERR_OK;
        // The response is handed straight to WXEntryActivity.onResp; ERR_OK is the case that
        // should give the success toast.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(shared);
        assertEquals("分享成功", lastToast());
    }
}
