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
        String running = "Ink stone run " + System.nanoTime(), ended = "Ink brush run " + System.nanoTime();
        String runningId = project(running, 3000), endedId = project(ended, 4500);
        server.end(endedId);
        // the entry's word reads on its ground
        View screen = main.getWindow().getDecorView();
        waitFor(() -> showing(screen, "众筹") != null);
        View ground = ((ViewGroup) showing(screen, "众筹").getParent()).getChildAt(0);
        assertTrue(contrast(showing(screen, "众筹").getCurrentTextColor(), ((android.graphics.drawable.ColorDrawable) ground.getBackground()).getColor()) >= 2.5);
        View funding = tap("众筹");
        waitFor(() -> shownList(funding) != null && String.valueOf(texts(shownList(funding))).contains(running)
                && String.valueOf(texts(shownList(funding))).contains(ended));
        // each row: its cover, its progress as a bar, its goal and backers after their labels; the ended one marked
        ViewGroup row = (ViewGroup) showing(funding, running).getParent();
        assertTrue(row.getChildAt(0).getHeight() > 0);
        assertTrue(!((android.widget.ProgressBar) row.findViewById(R.id.pbProgress)).isIndeterminate());
        assertEquals(java.util.Arrays.asList("目标", "￥3000.0"), texts(row.getChildAt(4)));
        assertEquals(java.util.Arrays.asList("支持者", "0人"), texts(row.getChildAt(5)));
        assertTrue(showing((View) row.getParent(), "已结束") == null);
        View endedRow = (View) showing(funding, ended).getParent().getParent();
        assertTrue(showing(endedRow, "已结束").getHeight() > 0);
        // a row opens its project
        host.Taps.tap(row);
        android.content.Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.evlevia.moyu.view.activity.project.ProjectActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(runningId, ((com.evlevia.moyu.entity.Project) opened.getSerializableExtra("project")).getId());
    }

    /** The inker's project of this title, approved towards this goal and recommended; its id. */
    private String project(String title, double goal) throws Exception {
        String postId = publish(server, inker, title).get("id").getAsString();
        call(server, "POST", "/api/v1/crowdfundings/apply", inker.get("token").getAsString(), "{\"postId\":\"" + postId
                + "\",\"title\":\"" + title + "\",\"type\":\"cartoon\",\"userId\":\"" + inker.get("userId").getAsString() + "\"}");
        String id = server.approve(postId, goal);
        server.operators.recommendProject(id);
        return id;
    }
}
