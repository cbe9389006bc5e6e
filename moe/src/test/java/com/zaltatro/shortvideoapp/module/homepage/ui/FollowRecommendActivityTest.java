/*
 * Opens the follow-recommendation page the way the router does, as a started intent turned into a
 * real activity, and follows a recommended user from its list. Reopening the page afterwards shows
 * the follow was kept on the server: the followed user drops out of the list while another stays.
 */
package com.zaltatro.shortvideoapp.module.homepage.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FollowRecommendActivityTest extends ShortVideoServerTest {

    /**
     * Each call makes a new caller and a new page; the list is measured and laid out by hand to
     * 1080 × 1920 so it has bounds to create its rows in, which rowShowing then searches.
     */
    private static FollowRecommendActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openFollowRecommend(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        FollowRecommendActivity page = Robolectric.buildActivity(FollowRecommendActivity.class, started).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return page;
    }

    /** The page the router opens lists the users the server recommends, each with the follow button; a follow tapped there is kept, and the followed user is no longer recommended. */
    @Test
    public void listsTheRecommendedUsersAndFollowsTheTappedOne() throws Exception {
        // Users created only to be recommended; the rows are looked up as Mei plus the last four
        // digits of each number, and the third user is the signed-in viewer.
        user("13900000021");
        user("13900017032");
        signIn(user("13900017031"));
        FollowRecommendActivity page = open();
        View root = page.getWindow().getDecorView();
        assertTrue(waitUntil(() -> rowShowing(root, "Mei0021") != null));
        View row = rowShowing(root, "Mei0021");
        assertEquals("关注", ((TextView) row.findViewById(R.id.sv_follow_recommend_follow)).getText().toString());

        // The tap goes to the button's container, and the label inside it is expected to switch
        // from 关注 to 已关注.
        tap(row.findViewById(R.id.sv_follow_recommend_follow_container));
        assertTrue(waitUntil(() -> "已关注".equals(((TextView) rowShowing(root, "Mei0021").findViewById(R.id.sv_follow_recommend_follow)).getText().toString())));

        // A second, fresh page: Mei7032 still being recommended shows the list has loaded, so
        // Mei0021's absence means it was left out rather than not yet shown.
        View again = open().getWindow().getDecorView();
        assertTrue(waitUntil(() -> rowShowing(again, "Mei7032") != null));
        assertNull(rowShowing(again, "Mei0021"));
    }
}
