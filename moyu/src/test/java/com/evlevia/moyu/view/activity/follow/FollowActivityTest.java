package com.evlevia.moyu.view.activity.follow;

import android.view.ViewGroup;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.utils.IntentUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.call;
import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.signIn;
import static com.evlevia.moyu.AppTesting.started;
import static com.evlevia.moyu.AppTesting.texts;
import static com.evlevia.moyu.AppTesting.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {
    private MoyuApiServer server;
    private JsonObject lark, reader;
    private FollowActivity activity;
    /** The screen's bound views: close, checked count, total, select-all, the list, enter. */
    private ViewGroup views;

    @Before
    public void openTheSuggestions() throws Exception {
        server = MoyuApiServer.start();
        reader = register(server, "Newcomer");
        lark = register(server, "Lark");
        signIn(reader);
        activity = Robolectric.buildActivity(FollowActivity.class, started(IntentUtil::startFollowListActivity)).setup().get();
        views = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        views = (ViewGroup) views.getChildAt(0);
        // every suggested user starts checked: the count reaches the total
        waitFor(() -> !"0".equals(texts(views.getChildAt(2)).get(0)) && texts(views.getChildAt(1)).equals(texts(views.getChildAt(2))));
    }

    @After
    public void logOut() {
        AccountCenter.newInstance().isLogin.set(false);
    }

    private boolean readerFollowsLark() throws IOException {
        return call(server, "GET", "/api/v1/profiles/" + lark.get("userId").getAsString(), reader.get("token").getAsString(), null)
                .get("hasFollow").getAsBoolean();
    }

    @Test
    public void enterFollowsEveryCheckedUser() throws Exception {
        views.getChildAt(5).performClick();
        waitFor(() -> {
            try {
                return readerFollowsLark();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void withNobodyCheckedEnterOnlyCloses() throws Exception {
        views.getChildAt(3).performClick();
        views.getChildAt(5).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(readerFollowsLark());
    }
}
