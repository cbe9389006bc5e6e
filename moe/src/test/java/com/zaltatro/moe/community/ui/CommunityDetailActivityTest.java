package com.zaltatro.moe.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.base.Navigator;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The post detail opened as the lists open it, showing the post the server stand-in stored. */
public class CommunityDetailActivityTest extends ApiServerTest {
    @Test
    public void showsThePostItOpensOn() throws Exception {
        signUp("13800000101", "secret101");
        int postId = post("7", "Wig care");

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openCommunityDetail(list, postId, null, 1, -1);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(CommunityDetailActivity.class, opened).setup().get();
        assertTrue(shows(detail.getWindow().getDecorView(), "Wig care"));
    }
}
