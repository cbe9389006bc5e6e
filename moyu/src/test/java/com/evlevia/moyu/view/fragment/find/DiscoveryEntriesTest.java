package com.evlevia.moyu.view.fragment.find;

import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.view.activity.main.MainActivity;
import com.evlevia.moyu.view.fragment.publishfish.PublishFishFragment;
import com.google.gson.JsonObject;
import com.lanlalin.common.base.app.TemplateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.call;
import static com.evlevia.moyu.AppTesting.contrast;
import static com.evlevia.moyu.AppTesting.publish;
import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.shownList;
import static com.evlevia.moyu.AppTesting.signIn;
import static com.evlevia.moyu.AppTesting.texts;
import static com.evlevia.moyu.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's ways into the lists: the fish tab's region tiles (发现) and the home's funding entry. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryEntriesTest {
    private MoyuApiServer server;
    private JsonObject inker;
    private MainActivity main;

    @Before
    public void openTheMainScreen() throws Exception {
        // the find page's header is made once a process: as at the app's first start
        FindTopItemViewModel.instance = null;
        server = MoyuApiServer.start();
        inker = register(server, "Inker");
        signIn(register(server, "Browser"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void logOut() {
        AccountCenter.newInstance().isLogin.set(false);
    }

    /** Taps the picture under these words (a tile's or an entry's) once it shows; the list page it opens. */
    private View tap(String words) throws InterruptedException {
        View screen = main.getWindow().getDecorView();
        waitFor(() -> showing(screen, words) != null);
        View picture = ((ViewGroup) showing(screen, words).getParent()).getChildAt(0);
        assertTrue(picture.getHeight() > 0);
        host.Taps.tap(picture);
        return Robolectric.buildActivity(TemplateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get().getWindow().getDecorView();
    }

    @Test
    public void aRegionTileListsThatRegionsPosts() throws Exception {
        String title = "Crane in ink " + System.nanoTime();
        publish(server, inker, title);
        host.Taps.tap(main.findViewById(R.id.rb_2));
        // each tile's word reads on its picture
        View screen = main.getWindow().getDecorView();
        for (String name : new String[] {"周边", "COS", "插画", "日常"}) {
            waitFor(() -> showing(screen, name) != null);
            android.widget.TextView word = showing(screen, name);
            android.widget.ImageView picture = (android.widget.ImageView) ((ViewGroup) word.getParent()).getChildAt(0);
            assertTrue(name, contrast(word.getCurrentTextColor(), ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0)) >= 2.5);
        }
        View region = tap("插画");
        waitFor(() -> shownList(region) != null && String.valueOf(texts(shownList(region))).contains(title));
        // the row's like box, under its word, likes the post
        View like = ((ViewGroup) showing(shownList(region), "点赞").getParent()).getChildAt(0);
        host.Taps.tap(like);
        waitFor(() -> "1".contentEquals(((android.widget.TextView) like).getText()));
        // the bar's button, under its word, opens the post form
        host.Taps.tap(showing(region, "发表内容"));
        assertEquals(PublishFishFragment.class.getName(), shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getStringExtra(TemplateActivity.EXTRA_FRAGMENT));
    }

    @Test
    public void theHomesFundingEntryListsTheRecommendedProjects() throws Exception {
        String postId = publish(server, inker, "Ink stone").get("id").getAsString();
        String title = "Ink stone run " + System.nanoTime();
        call(server, "POST", "/api/v1/crowdfundings/apply", inker.get("token").getAsString(), "{\"postId\":\"" + postId
                + "\",\"title\":\"" + title + "\",\"type\":\"cartoon\",\"userId\":\"" + inker.get("userId").getAsString() + "\"}");
        server.operators.recommendProject(server.approve(postId, 3000));
        View funding = tap("众筹");
        waitFor(() -> shownList(funding) != null && String.valueOf(texts(shownList(funding))).contains(title));
    }
}
