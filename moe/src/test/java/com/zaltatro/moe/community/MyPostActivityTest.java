/*
 * Drives the pick-a-post flow end to end. A signed-up user publishes a post, and the posts loader
 * reveals that post's author id, which is saved as the current user. The CnActivity form then
 * opens MyPostActivity through its post link field. The test checks that the list shows the post
 * below a titled bar with a visible back button, and that tapping the row finishes the activity
 * with RESULT_OK and the post's formatted link.
 */
package com.zaltatro.moe.community;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.logic.CommunityPostLoader;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Picking one of my posts, as the coser form's 选择贴子 opens the list, which hands the post's link back. */
public class MyPostActivityTest extends ApiServerTest {
    @Test
    public void listsMyPostsAndHandsThePickedPostsLinkBack() throws Exception {
        signUp("13800000141", "secret141");
        int postId = post("11", "Armour build log");
        // Loading circle 11's first page gives back the new post with its author's id, which the
        // test needs to set up the signed-in user below.
        new CommunityPostLoader("tag", callback).requestPostsByTab(0, 11, 1, 20);
        next();
        MoeUserEntity me = new MoeUserEntity();
        // Only the user id is set on the saved entity, and index 0 is taken as the post just
        // published.
        me.setUserId(String.valueOf(((List<Post>) returned()).get(0).getUser_id()));
        MoeUserDao.saveUserEntity(me);

        Activity form = Robolectric.buildActivity(com.zaltatro.moe.me.ui.CnActivity.class).setup().visible().get();
        tap(form.findViewById(com.pixiv.dfghsa.R.id.post_url_enter_tv));
        // The intent the form started is handed to the new activity, so MyPostActivity sees
        // whatever extras the form put in it.
        MyPostActivity mine = Robolectric.buildActivity(MyPostActivity.class, shadowOf(form).getNextStartedActivity()).setup().visible().get();
        assertTrue(shows(mine.getWindow().getDecorView(), "Armour build log"));
        // the bar comes first: its title and back button above the list
        android.widget.TextView title = mine.findViewById(com.pixiv.dfghsa.R.id.client_layer_title_text);
        assertEquals("我的贴子", title.getText().toString());
        int[] list = new int[2];
        mine.findViewById(com.pixiv.dfghsa.R.id.content).getLocationInWindow(list);
        // getLocationInWindow fills [x, y]. The list's top y must be at or below the bottom of the
        // title's parent bar, so the bar cannot overlap the list.
        assertTrue(list[1] >= ((android.view.View) title.getParent()).getBottom());
        android.view.View back = mine.findViewById(com.pixiv.dfghsa.R.id.client_layer_back_button);
        assertTrue(back.isShown() && back.getHeight() > 0 && ((android.widget.ImageView) back).getDrawable() != null);
        tap(rowShowing(mine.getWindow().getDecorView(), "Armour build log"));

        ShadowActivity shadow = shadowOf(mine);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // circleNoteUrl is a format pattern filled with the post id, so the returned extra must be
        // that pattern with postId substituted.
        assertEquals(String.format(AppConstants.circleNoteUrl, postId), shadow.getResultIntent().getStringExtra("post_url"));
        assertTrue(mine.isFinishing());
    }
}
