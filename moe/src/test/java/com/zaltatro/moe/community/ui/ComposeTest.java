package com.zaltatro.moe.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.community.CircleListsTest;
import com.zaltatro.moe.community.MyPostActivity;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.logic.CommunityPostLoader;
import com.zaltatro.moe.widget.richmodule.txt_img.MoeRichEditLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The composers as the circle's send sheet and a topic open them, what their posts show once sent, and their review. */
public class ComposeTest extends ApiServerTest {
    @After
    public void signOut() {
        MyApplication.getInstance().logout();
    }

    /** Signs up and in; gives the circle the user opens. */
    private static int signUpWithCircle(String phone, String circle) throws Exception {
        signedInUser(phone);
        return CircleListsTest.openCircle(circle, server.community.publishGroup("Sewing"));
    }

    /** The circle page's send sheet, from its post button. */
    private static View sheetEntry(Activity page, int entry) throws Exception {
        assertTrue(shows(page.getWindow().getDecorView(), "About"));
        page.findViewById(R.id.to_apply).performClick();
        return ShadowDialog.getLatestDialog().findViewById(entry);
    }

    private static Activity circlePage(int circle) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openCommunityInfoList(list, "", circle, "", null);
        return Robolectric.buildActivity(CommunityInfoListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** Taps send and waits for the screen the composer opens next. */
    private static Intent send(Activity composer) throws InterruptedException {
        Thread.sleep(1100); // the send button takes one tap a second
        composer.findViewById(R.id.client_layer_help_button).performClick();
        Intent next = null;
        for (int i = 0; i < STEPS && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(composer).getNextStartedActivity();
        }
        return next;
    }

    private static Activity article(int circle) throws Exception {
        Activity page = circlePage(circle);
        sheetEntry(page, R.id.picLayout).performClick();
        return Robolectric.buildActivity(SendTxtImgActivity.class, shadowOf(page).getNextStartedActivity()).setup().visible().get();
    }

    @Test
    public void anArticleFromTheCircleIsListedAsAnArticle() throws Exception {
        int circle = signUpWithCircle("13800001521", "Capes");
        Activity composer = article(circle);
        ((MoeRichEditLayout) composer.findViewById(R.id.moe_rich_layout)).setEditTextContent("Cut, pin, sew the hem");
        composer.findViewById(R.id.client_layer_help_button).performClick();
        assertEquals("哎呀~标题漏填了哦", ShadowToast.getTextOfLatestToast());

        ((EditText) composer.findViewById(R.id.titleEdit)).setText("How I sew a cape");
        Intent sent = send(composer);
        assertEquals(SendPostOKActivity.class.getName(), sent.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(SendPostOKActivity.class, sent).setup().get();
        assertTrue(holds(done.getWindow().getDecorView(), "Capes"));

        Activity mine = Robolectric.buildActivity(MyPostActivity.class).setup().visible().get();
        assertNotNull(CircleListsTest.row(mine.getWindow().getDecorView(), "Cut, pin, sew the hem"));
        assertFalse(holds(mine.getWindow().getDecorView(), "\"type\""));
    }

    @Test
    public void aHeldPostWaitsForReviewAndARejectedOneShowsWhy() throws Exception {
        int circle = signUpWithCircle("13800001522", "Lace");
        server.community.holdPosts(true);
        try {
            Activity composer = article(circle);
            ((EditText) composer.findViewById(R.id.titleEdit)).setText("Lace fronts");
            ((MoeRichEditLayout) composer.findViewById(R.id.moe_rich_layout)).setEditTextContent("Glue-less");
            Intent held = send(composer);
            assertEquals(SendPostCheckingActivity.class.getName(), held.getComponent().getClassName());
        } finally {
            server.community.holdPosts(false);
        }
        new CommunityPostLoader("tag", callback).requestPostsByTab(0, circle, 1, 20);
        assertEquals("32503", next());

        Activity mine = Robolectric.buildActivity(MyPostActivity.class).setup().visible().get();
        assertNotNull(CircleListsTest.row(mine.getWindow().getDecorView(), "Lace fronts"));
    }

    @Test
    public void aPostFromATopicGoesToACircleTheUserPicks() throws Exception {
        int circle = signUpWithCircle("13800001523", "Summer festival");
        CircleListsTest.followCircle(circle);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.zaltatro.moe.subject.entity.SubjectEntity topic = new com.zaltatro.moe.subject.entity.SubjectEntity();
        topic.setName("summerfest");
        Navigator.sendSubject(from, topic);
        Activity composer = Robolectric.buildActivity(SendCommunityActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        ((EditText) composer.findViewById(R.id.titleEdit)).setText("Festival plan");
        View pick = CircleListsTest.row(composer.getWindow().getDecorView(), "Summer festival");
        assertNotNull(pick);
        pick.performClick();
        assertEquals(SendPostOKActivity.class.getName(), send(composer).getComponent().getClassName());
        new CommunityPostLoader("tag", callback).requestPostsByTab(0, circle, 1, 20);
        next();
        assertEquals("Festival plan", ((List<Post>) returned()).get(0).getTitle());
    }

    @Test
    public void theWriterEditsTheirPostFromItsMenu() throws Exception {
        int circle = signUpWithCircle("13800001524", "Helmets");
        int postId = post(String.valueOf(circle), "Helmet paint job");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openCommunityDetail(list, postId, null, 1, -1);
        Activity detail = Robolectric.buildActivity(CommunityDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        assertTrue(shows(detail.getWindow().getDecorView(), "Helmet paint job"));
        detail.findViewById(R.id.client_layer_help_button).performClick();
        com.zaltatro.moe.community.ModerationTest.menu("编辑");
        Intent edit = shadowOf(detail).getNextStartedActivity();
        Activity composer = Robolectric.buildActivity(SendCommunityActivity.class, edit).setup().visible().get();
        assertEquals("Helmet paint job", ((EditText) composer.findViewById(R.id.titleEdit)).getText().toString());
        ((EditText) composer.findViewById(R.id.titleEdit)).setText("Helmet paint job, second coat");
        send(composer);
        assertEquals("内容空空，无从发布~", ShadowToast.getTextOfLatestToast());
        ((EditText) composer.findViewById(R.id.edit_msg)).setText("Primer, then two coats");
        send(composer);
        until(() -> composer.isFinishing());
        new CommunityPostLoader("tag", callback).requestPostsByTab(0, circle, 1, 20);
        next();
        assertEquals("Helmet paint job, second coat", ((List<Post>) returned()).get(0).getTitle());
    }

    @Test
    public void aVoicePostIsListedAsAVoiceCell() throws Exception {
        int circle = signUpWithCircle("13800001525", "Voices");
        java.util.ArrayList<com.zaltatro.moe.community.entity.SendRecordEntity> takes = new java.util.ArrayList<>();
        takes.add(new com.zaltatro.moe.community.entity.SendRecordEntity("take1.wav", 3));
        takes.get(0).setRecordHash("take1hash");
        com.zaltatro.moe.community.circle.CircleApi.getInstance().sendPostSimple(new com.jalratia.wsing.http.ResponseCallback() {
            public void onSuccess(org.json.JSONObject response, int reqCode) {
                callback.onLogicCallback(null, response.optInt("status_code"));
            }

            public void onError(com.android.volley.VolleyError error, int reqCode) {
                callback.onLogicCallback(null, -1);
            }
        }, null, String.valueOf(circle), null, takes, "Voice take", "Listen", "", "", true, false, false, null, 1, "tag");
        assertEquals("0", next());

        Activity mine = Robolectric.buildActivity(MyPostActivity.class).setup().visible().get();
        View cell = CircleListsTest.row(mine.getWindow().getDecorView(), "Voice take");
        assertEquals(View.VISIBLE, cell.findViewById(R.id.recordPlayStateView).getVisibility());
    }
}
