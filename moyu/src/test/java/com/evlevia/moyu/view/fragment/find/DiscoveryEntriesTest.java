package com.evlevia.moyu.view.fragment.find;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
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
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the rows are laid out as drawn
    public void theHomesFundingEntryListsTheRecommendedProjects() throws Exception {
        String running = "Ink stone run " + System.nanoTime(), ended = "Ink brush run " + System.nanoTime();
        String runningId = project(running, 3000), endedId = project(ended, 4500);
        server.end(endedId);
        project("Seal box run " + System.nanoTime(), 2000);
        project("Paper fan run " + System.nanoTime(), 1500);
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
        // scrolled to its end, the last row's titles and bars (the first two projects, the list being newest first)
        // stand in the list, clear of the 申请投食 button
        RecyclerView list = shownList(funding);
        list.scrollBy(0, list.computeVerticalScrollRange());
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        funding.findViewsWithText(found, "申请投食", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Rect button = onScreen(found.get(0)), shown = onScreen(list);
        for (String title : new String[] {running, ended}) {
            View words = showing(funding, title);
            for (View part : new View[] {words, ((View) words.getParent()).findViewById(R.id.pbProgress)}) {
                assertTrue(title, shown.contains(onScreen(part)) && !Rect.intersects(button, onScreen(part)));
            }
        }
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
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
