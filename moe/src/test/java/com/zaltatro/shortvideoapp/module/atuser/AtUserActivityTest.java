package com.zaltatro.shortvideoapp.module.atuser;

import android.app.Activity;
import android.view.View;

import com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AtUserActivityTest extends ShortVideoServerTest {

    /** The @ picker's follow tab lists the users the signed-in user follows, under their names' letters. */
    @Test
    public void theFollowTabListsTheFollowedUsers() throws Exception {
        long first = user("13900017091");
        long second = user("13900017092");
        signIn(user("13900017093"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FollowHelper.follow(caller, first, false);
        FollowHelper.follow(caller, second, false);
        assertTrue(waitUntil(() -> ShadowToast.shownToastCount() == 2));

        AtUserActivity.startAtUserForResutl(caller, 3, 5, null);
        View picker = Robolectric.buildActivity(AtUserActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        assertTrue(waitUntil(() -> rowShowing(picker, "Mei7091") != null && rowShowing(picker, "Mei7092") != null));
        assertTrue(rowShowing(picker, "M") != null);
    }
}
