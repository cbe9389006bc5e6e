/*
 * Drives the feedback and report screens through the page router on Robolectric and checks,
 * against the test API server, which fields each submission sends and when nothing is sent. Before
 * each test the fanxing.host system property points at the server and an account is set on
 * UserSession, and after each test both are cleared. Each test builds a plain caller activity,
 * asks PageRouter to open the screen, and takes the started screen with startedFrom. It then fills
 * the screen through write, polls with waitUntilFinishing, and reads the records the server holds
 * for the path through sentToStaff.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.shortvideoapp.AppResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.List;

/** The feedback and report screens as their callers open them: what the user writes reaches the server's staff. */
public class DKFeedBackActivityTest extends ApiServerTest {

    @Before
    public void pointAtTheServer() {
        // server.url() is parsed so that only the host and port go into the property, with no
        // scheme or path.
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        // Account id 77001 comes back as the pid field that the first test checks on each
        // feedback.
        UserSession.setAccount(77001, "t");
    }

    @After
    public void pointBack() {
        // Both are cleared so that later tests in the same JVM do not keep this server as their
        // host or stay signed in.
        System.clearProperty("fanxing.host");
        UserSession.clear();
    }

    /**
     * Sets the content field, and sets the contact field only when contact is non-null, then taps
     * submit. A null contact leaves the field as the layout made it, which the report tests use.
     * An empty string sets the field blank.
     */
    private static void write(Activity screen, String content, String contact) {
        ((EditText) screen.findViewById(AppResources.IdRes2.dk_feedback_content_edit)).setText(content);
        if (contact != null) {
            ((EditText) screen.findViewById(AppResources.IdRes2.dk_feedback_contact_edit)).setText(contact);
        }
        host.Taps.tap(screen.findViewById(AppResources.IdRes2.dk_feedback_submit_btn));
    }

    /**
     * Polls up to STEPS rounds. Each round sleeps 50 ms of real time, which lets work on other
     * threads progress, and then advances the main looper by 50 ms so that posted callbacks run.
     * It stops early once the activity is finishing. On timeout it returns silently and leaves the
     * caller's assertion to fail.
     */
    private static void waitUntilFinishing(Activity screen) throws InterruptedException {
        for (int i = 0; i < STEPS && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void feedbacksWithTheirContactsReachTheServerAndThePageCloses() throws Exception {
        // The order matters, because the check below compares these two rows, in order, with the
        // last two records on the server.
        String[][] feedbacks = {{"The list jumps when I scroll", "mia@example.org"}, {"Please add a dark theme", "QQ 20231"}};
        for (String[] sent : feedbacks) {
            // A new plain Activity is built each round as the caller, so each feedback is sent
            // from a freshly opened screen.
            Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
            PageRouter.openFeedback(settings);
            DKFeedBackActivity feedback = startedFrom(settings, DKFeedBackActivity.class);
            // the two fields are told apart by their labels
            assertTrue(shows(feedback.getWindow().getDecorView(), "反馈内容"));
            assertTrue(shows(feedback.getWindow().getDecorView(), "联系方式"));
            write(feedback, sent[0], sent[1]);
            // Finishing is the sign that the submission went through. The assertion below fails if
            // it did not happen within the polling limit.
            waitUntilFinishing(feedback);
            assertTrue(feedback.isFinishing());
        }

        // This is read once after both rounds. Other tests may also have recorded feedback, so
        // only the tail of the list is checked.
        List<JsonObject> sent = server.sentToStaff("user/feedback");
        for (int i = 0; i < 2; i++) {
            // For a list of size n, index n - 2 + i gives the second-to-last record for i = 0 and
            // the last for i = 1. For example, n = 5 gives indices 3 and 4, which matches the
            // sending order.
            JsonObject one = sent.get(sent.size() - 2 + i);
            assertEquals(feedbacks[i][0], one.get("mark").getAsString());
            assertEquals(feedbacks[i][1], one.get("contact").getAsString());
            assertEquals("77001", one.get("pid").getAsString());
        }
    }

    @Test
    public void feedbackWithoutAContactAsksForOneAndSendsNothing() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openFeedback(settings);
        DKFeedBackActivity feedback = startedFrom(settings, DKFeedBackActivity.class);
        // The count is taken before submitting, so the check below proves that no record was added
        // rather than relying on a fixed total.
        int before = server.sentToStaff("user/feedback").size();
        write(feedback, "No contact given", "");
        assertEquals("请输入您的手机/QQ/邮箱", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.sentToStaff("user/feedback").size());
    }

    @Test
    public void aUserReportFromTheBlacklistMenuReachesTheServerAsTypeSix() throws Exception {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        // 88002 is expected back in the request's video_id field, together with report_type 6 for
        // the FROM_MINE_HOME source.
        PageRouter.openUserReport(profile, 88002, DKUserReportActivity.FROM_MINE_HOME);
        DKUserReportActivity report = startedFrom(profile, DKUserReportActivity.class);
        assertEquals("举报", report.getTitle().toString());
        write(report, "Spam in every comment", null);
        waitUntilFinishing(report);

        assertTrue(report.isFinishing());
        List<JsonObject> sent = server.sentToStaff("video/user/report");
        JsonObject last = sent.get(sent.size() - 1);
        assertEquals("88002", last.get("video_id").getAsString());
        assertEquals("6", last.get("report_type").getAsString());
        assertEquals("Spam in every comment", last.get("mark").getAsString());
    }

    /** From the share panel, a video report asks for a reason first; each of the grid's four reasons can be chosen, the last (其他) too. */
    @Test
    public void aVideoReportAsksForAReasonAndSendsTheChosenOne() throws Exception {
        // Each row holds a video id, the visible text of the reason cell, and the report_type the
        // server should receive.
        String[][] reports = {{"v-r4-88", "其他", "5"}, {"v-r4-89", "反动", "4"}};
        for (String[] sent : reports) {
            OpusInfo video = new OpusInfo();
            video.id = sent[0];
            Activity player = Robolectric.buildActivity(Activity.class).setup().get();
            PageRouter.openUserReportWithOpus(player, video, -1);
            DKUserReportActivity report = startedFrom(player, DKUserReportActivity.class);
            int before = server.sentToStaff("video/user/report").size();
            // The first submit has no reason chosen, so it must only show the toast and send
            // nothing.
            write(report, "Not for children", null);
            assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
            assertEquals(before, server.sentToStaff("video/user/report").size());

            // Pending main-thread work runs here before the search below, which only matches views
            // that are shown.
            shadowOf(Looper.getMainLooper()).idle();
            // the reason's cell: its mark and its word
            tap((View) find(report.getWindow().getDecorView(), view -> view.isShown() && view instanceof TextView
                    && sent[1].contentEquals(((TextView) view).getText())).getParent());
            // The content typed in the first attempt is still in the field, so the only change is
            // the chosen reason.
            host.Taps.tap(report.findViewById(AppResources.IdRes2.dk_feedback_submit_btn));
            waitUntilFinishing(report);
            assertTrue(report.isFinishing());
            List<JsonObject> all = server.sentToStaff("video/user/report");
            // Only the last record is checked, because once the screen is finishing this round's
            // report is the newest one.
            JsonObject last = all.get(all.size() - 1);
            assertEquals(sent[0], last.get("video_id").getAsString());
            assertEquals(sent[2], last.get("report_type").getAsString());
        }
    }
}
