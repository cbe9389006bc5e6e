package com.zaltatro.moe.community;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

/** Picking one of my posts, as the identity form opens the list (from 1), which hands the post's link back. */
public class MyPostActivityTest extends ApiServerTest {
    @Test
    public void listsMyPostsAndHandsThePickedPostsLinkBack() throws Exception {
        signUp("13800000141", "secret141");
        int postId = post("11", "Armour build log");
        new CommunityPostLoader("tag", callback).requestPostsByTab(0, 11, 1, 20);
        next();
        MoeUserEntity me = new MoeUserEntity();
        me.setUserId(String.valueOf(((List<Post>) returned()).get(0).getUser_id()));
        MoeUserDao.saveUserEntity(me);

        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), MyPostActivity.class);
        intent.putExtra(AppConstants.fromKey, 1);
        MyPostActivity mine = Robolectric.buildActivity(MyPostActivity.class, intent).setup().get();
        assertTrue(shows(mine.getWindow().getDecorView(), "Armour build log"));
        tap(rowShowing(mine.getWindow().getDecorView(), "Armour build log"));

        ShadowActivity shadow = shadowOf(mine);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(String.format(AppConstants.circleNoteUrl, postId), shadow.getResultIntent().getStringExtra("post_url"));
        assertTrue(mine.isFinishing());
    }
}
