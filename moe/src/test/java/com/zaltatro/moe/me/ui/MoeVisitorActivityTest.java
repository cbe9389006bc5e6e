package com.zaltatro.moe.me.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.login.ui.PendingLoginHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A user's page, opened by their id, showing the profile the server stand-in keeps. */
public class MoeVisitorActivityTest extends ApiServerTest {
    @Test
    public void showsTheUsersProfile() throws Exception {
        signUp("13800000102", "secret102");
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
        post("1", "Viewer's own post");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MoeVisitorActivity.startActivity(caller, bo);
        android.view.View page = Robolectric.buildActivity(MoeVisitorActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get().getWindow().getDecorView();
        assertTrue(shows(page, "Prop shield steps"));
        assertTrue(rowShowing(page, "Prop shield steps").getHeight() > 0);
        assertTrue(holds(page, "Prop sword steps"));
        assertFalse(holds(page, "Viewer's own post"));
    }
}
