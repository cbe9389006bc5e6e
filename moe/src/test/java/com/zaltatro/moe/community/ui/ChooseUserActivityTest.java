/*
 * Checks the mention flow end to end. One account follows another through the server, the composer
 * opened from a circle page launches the user chooser, and picking the followed user writes an @
 * mention into the composer's text. Each account's id is read from a post it makes, because the
 * post list reports the writer's id.
 */
package com.zaltatro.moe.community.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.common.ServerApi;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.logic.CommunityPostLoader;
import com.zaltatro.moe.user.MoeUserDao;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Picking a followed user to mention, as the post composer's @ button opens the list. */
public class ChooseUserActivityTest extends ApiServerTest {
    /** Posts to a circle of its own and reads the post's writer: the signed-in user's id. */
    private static String myId(String circle) throws Exception {
        // Reads the first page, of up to 20 posts, of that circle and takes the first post's
        // writer. Each account posts to its own circle number, so the first post there is its own.
        post(circle, "hello");
        new CommunityPostLoader("tag", callback).requestPostsByTab(0, Integer.parseInt(circle), 1, 20);
        next();
        return String.valueOf(((List<Post>) returned()).get(0).getUser_id());
    }

    @Test
    public void aPickedFollowedUserIsMentionedInThePost() throws Exception {
        signUp("13800000151", "secret151");
        String followed = myId("151");
        signUp("13800000152", "secret152");
        String me = myId("152");
        // The second account's id is stored as the local user and passed as the follower, so the
        // follow goes from the second account to the first.
        MoeUserDao.saveUserID(me);
        ServerApi.getInstance().focusUser(followed, me, 1, "tag", answered);
        assertEquals("0", next());

        Activity circlePage = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.sendPost(circlePage, new Plate());
        // The composer is built from the intent that Navigator.sendPost starts on a bare host
        // activity, with an empty Plate.
        Activity composer = Robolectric.buildActivity(SendCommunityActivity.class, shadowOf(circlePage).getNextStartedActivity()).setup().get();
        tap(composer.findViewById(R.id.a_follow_btn));
        Intent opened = shadowOf(composer).getNextStartedActivity();
        assertEquals(ChooseUserActivity.class.getName(), opened.getComponent().getClassName());
        Activity choose = Robolectric.buildActivity(ChooseUserActivity.class, opened).setup().get();
        assertTrue(shows(choose.getWindow().getDecorView(), "Mei"));
        View avatar = rowShowing(choose.getWindow().getDecorView(), "Mei").findViewById(R.id.user_icon);
        assertTrue("the followed user's avatar has its size", avatar.isShown() && avatar.getWidth() >= 36 && avatar.getHeight() >= 36);
        tap(rowShowing(choose.getWindow().getDecorView(), "Mei"));
        // After the row is picked, tapping the bar's help button finishes the chooser. The main
        // looper is then idled so that queued work runs before the checks.
        tap(choose.findViewById(R.id.client_layer_help_button));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(choose.isFinishing());
        assertTrue(((EditText) composer.findViewById(R.id.edit_msg)).getText().toString().contains("@Mei"));
    }
}
