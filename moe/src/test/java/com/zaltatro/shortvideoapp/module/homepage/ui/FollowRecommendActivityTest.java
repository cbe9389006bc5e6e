package com.zaltatro.shortvideoapp.module.homepage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.homepage.adapter.UserRecommendAdapter;
import com.zaltatro.shortvideoapp.module.homepage.entity.UserRecommendEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URI;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FollowRecommendActivityTest extends ApiServerTest {

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
    }

    /** The page the router opens lists the users the server recommends: a user who signed up shows with the follow button. */
    @Test
    public void listsTheUsersTheServerRecommends() throws Exception {
        signUp("13900000021", "secret1");
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openFollowRecommend(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        FollowRecommendActivity page = Robolectric.buildActivity(FollowRecommendActivity.class, started).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // the server keeps the users other tests signed up too: the new one is among those shown
        List<UserRecommendEntity> users = ((UserRecommendAdapter) list.getAdapter()).getData();
        boolean listed = false;
        for (UserRecommendEntity user : users) {
            listed |= String.valueOf(user.getNick_name()).startsWith("Mei") && !user.isFollow();
        }
        assertTrue(listed);
        View row = list.getChildAt(0);
        assertEquals(users.get(0).getNick_name(), ((TextView) row.findViewById(R.id.sv_follow_recommend_name)).getText().toString());
        assertEquals("关注", ((TextView) row.findViewById(R.id.sv_follow_recommend_follow)).getText().toString());
    }
}
