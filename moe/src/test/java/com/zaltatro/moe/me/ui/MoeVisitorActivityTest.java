/*
 * Opens another user's page by id and checks it against what earlier calls stored on the server.
 * Each test registers users, or posts as them, and launches MoeVisitorActivity through a blank
 * activity's intent, built the way the app builds it. The tests check the name, the target's own
 * posts as seen by another user, the labelled counts, and the follow button turning to 已关注 with
 * readable contrast.
 */
package com.zaltatro.moe.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.login.ui.PendingLoginHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A user's page, opened by their id, showing the profile the server stand-in keeps. */
public class MoeVisitorActivityTest extends ApiServerTest {
    @Test
    public void showsTheUsersProfile() throws Exception {
        signUp("13800000102", "secret102");
        // signUp leaves the new account's id here; it is the only link between the user that was
        // created and the page that is opened.
        String id = PendingLoginHelper.pendingLoginData.optString("user_id");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MoeVisitorActivity.startActivity(caller, id);
        Activity page = Robolectric.buildActivity(MoeVisitorActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(shows(page.findViewById(com.zaltatro.moe.R.id.name_tv), "Mei"));
    }

    @Test
    public void listsTheUsersPostsToAnotherUser() throws Exception {
        signUp("13800001511", "secret");
        String bo = PendingLoginHelper.pendingLoginData.optString("user_id");
        post("1", "Prop sword steps");
        post("1", "Prop shield steps");
        signUp("13800001512", "secret");
        // The viewer registers last and posts too, so the page below is seen by someone other than
        // its owner, and that post must not appear on it.
        post("1", "Viewer's own post");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MoeVisitorActivity.startActivity(caller, bo);
        // visible() attaches the window, so rows get real heights and the next height check is
        // meaningful.
        android.view.View page = Robolectric.buildActivity(MoeVisitorActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get().getWindow().getDecorView();
        assertTrue(shows(page, "Prop shield steps"));
        assertTrue(rowShowing(page, "Prop shield steps").getHeight() > 0);
        assertTrue(holds(page, "Prop sword steps"));
        assertFalse(holds(page, "Viewer's own post"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anotherUsersCountsAreLabelledAndTheFollowButtonReads() throws Exception {
        String[] bo = signedInUser("13800000413");
        signedInUser("13800000414");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MoeVisitorActivity.startActivity(caller, bo[0]);
        Activity page = Robolectric.buildActivity(MoeVisitorActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        android.widget.TextView care = page.findViewById(R.id.to_care_tv);
        // The label appears only after the follow state loads, so the test waits for it.
        until(() -> "关注".equals(care.getText().toString()));
        assertEquals("关注", care.getText().toString());
        assertTrue(holds(page.findViewById(R.id.care_layout), "关注") && holds(page.findViewById(R.id.fans_layout), "粉丝")
                && holds((android.view.View) page.findViewById(R.id.praise_num_tv).getParent(), "获赞"));
        assertTrue(readable(care));
        // the bar's share and more buttons say what they are on the header
        android.view.View bar = (android.view.View) page.findViewById(R.id.client_right_layout).getParent();
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(bar, "分享") && com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(bar, "更多"));
        // Tapping the layout around the label, not the label itself, is what follows the user.
        host.Taps.tap(page.findViewById(R.id.to_care_layout));
        assertTrue(shows(care, "已关注"));
        assertTrue(readable(care));
    }

    /** Whether the follow button's word contrasts with the colour of its ground (4.5:1). */
    private static boolean readable(android.widget.TextView word) {
        // The button's background must be a BitmapDrawable, or the cast fails. Its top-left pixel
        // is taken as the ground colour.
        android.graphics.Bitmap ground = ((android.graphics.drawable.BitmapDrawable) ((android.view.View) word.getParent()).getBackground()).getBitmap();
        return contrast(word.getCurrentTextColor(), ground.getPixel(0, 0)) >= 4.5;
    }
}
