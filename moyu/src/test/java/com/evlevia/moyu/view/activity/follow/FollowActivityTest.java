/*
 * Checks the suggested-follows screen a signed-in newcomer gets. Setup registers the newcomer and
 * two users with fresh names, sets the is.show.follow.all flag, builds the home and then
 * FollowActivity from the intent the home recorded. Since rows load in no fixed order, scrollTo
 * brings each name into view. Tests tap 全选, rows and 一键关注, then wait on the count in llCount and
 * on each user's hasFollow as the newcomer sees it.
 */
package com.evlevia.moyu.view.activity.follow;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.view.activity.main.MainActivity;
import com.google.gson.JsonObject;
import com.lanlalin.common.utils.SharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.call;
import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.shownList;
import static com.evlevia.moyu.AppTesting.signIn;
import static com.evlevia.moyu.AppTesting.texts;
import static com.evlevia.moyu.AppTesting.waitFor;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow list the home opens once after a new user's sign-up (the profile step sets its flag). */
@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {
    /** Each test's users get names of their own: the server, and its list, last the whole run. */
    private static int round;
    /**
     * JUnit makes a new instance for each test, so each takes the next round: the first test gets
     * Lark1 and Wren1, the second Lark2 and Wren2, both names sharing the number ++round gave.
     */
    private final String larkName = "Lark" + ++round, wrenName = "Wren" + round;
    private MoyuApiServer server;
    private JsonObject lark, wren, reader;
    private FollowActivity activity;
    private View screen;

    @Before
    public void openTheSuggestions() throws Exception {
        server = MoyuApiServer.start();
        reader = register(server, "Newcomer");
        lark = register(server, larkName);
        wren = register(server, wrenName);
        signIn(reader);
        // The flag is set before the home is built; the home then starts FollowActivity, whose
        // intent is taken below.
        SharedUtils.putBoolean(RuntimeEnvironment.getApplication(), "is.show.follow.all", true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity = Robolectric.buildActivity(FollowActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        screen = activity.getWindow().getDecorView();
        // every suggested user starts checked; the rows come in no set order, among the other tests' users
        waitFor(() -> shownList(screen) != null && shownList(screen).getAdapter().getItemCount() >= 2);
        // Both rows are scrolled to during setup, which fails at once if either user is missing
        // from the list.
        scrollTo(larkName);
        scrollTo(wrenName);
    }

    /** Scrolls the list as a user would until a row shows this name. */
    private void scrollTo(String name) throws InterruptedException {
        RecyclerView list = shownList(screen);
        for (int i = 0; !texts(list).contains(name); i++) {
            // The assertion ends the loop with a message once every position has been scrolled to
            // and the name still has not shown.
            assertTrue(name + " is not listed", i < list.getAdapter().getItemCount());
            // row holds a copy of i because the lambda below needs an effectively final value.
            int row = i;
            list.scrollToPosition(row);
            waitFor(() -> list.getLayoutManager().findViewByPosition(row) != null);
        }
    }

    @After
    public void logOut() {
        AccountCenter.newInstance().isLogin.set(false);
    }

    /**
     * The profile is fetched with the reader's token, so hasFollow tells whether the reader
     * follows this user.
     */
    private boolean readerFollows(JsonObject user) throws IOException {
        return call(server, "GET", "/api/v1/profiles/" + user.get("userId").getAsString(), reader.get("token").getAsString(), null)
                .get("hasFollow").getAsBoolean();
    }

    @Test
    public void enterFollowsEveryCheckedUser() throws Exception {
        View enter = showing(screen, "一键关注");
        assertTrue(enter.getHeight() > 0);
        tap(enter);
        waitFor(() -> {
            try {
                return readerFollows(lark) && readerFollows(wren);
            } catch (IOException e) {
                // A failed request fails the test at once instead of reading as not yet followed.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void withNobodyCheckedEnterOnlyCloses() throws Exception {
        tap(showing(screen, "全选"));
        tap(showing(screen, "一键关注"));
        // The screen is already finishing right after the tap, with no wait.
        assertTrue(activity.isFinishing());
        assertFalse(readerFollows(lark));
    }

    /** Waits for the count after 已选 to read so. */
    private void checked(String count) throws InterruptedException {
        // get(1) is the second text in the count row; the count is compared as text, so callers
        // pass it as a string.
        waitFor(() -> count.equals(texts(activity.findViewById(R.id.llCount)).get(1)));
    }

    @Test
    public void selectAllKeepsTheCountOfTheCheckedRowsAndEnterFollowsThem() throws Exception {
        String everyone = String.valueOf(shownList(screen).getAdapter().getItemCount());
        // All rows start checked, so the count starts at the row total; 全选 then toggles it, for 5
        // rows: 5, 0, 5, 0.
        checked(everyone);
        tap(showing(screen, "全选"));
        checked("0");
        tap(showing(screen, "全选"));
        checked(everyone);
        tap(showing(screen, "全选"));
        checked("0");
        scrollTo(larkName);
        // A row is tapped through the grandparent of its name's text view.
        tap((View) showing(screen, larkName).getParent().getParent());
        checked("1");
        tap(showing(screen, "一键关注"));
        waitFor(() -> {
            try {
                return readerFollows(lark);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        assertFalse(readerFollows(wren));
    }

    @Test
    public void selectAllAfterTwoRowsWereUncheckedChecksThoseRowsToo() throws Exception {
        int everyone = shownList(screen).getAdapter().getItemCount();
        scrollTo(larkName);
        tap((View) showing(screen, larkName).getParent().getParent());
        // With 6 rows: 5 after Lark, 4 after Wren, then 全选 gives 6, checking every row instead of
        // clearing them as it does when all are checked.
        checked(String.valueOf(everyone - 1));
        scrollTo(wrenName);
        tap((View) showing(screen, wrenName).getParent().getParent());
        checked(String.valueOf(everyone - 2));
        tap(showing(screen, "全选"));
        checked(String.valueOf(everyone));
        // Lark's row shows checked again, so a tap unchecks it and Enter leaves Lark out.
        scrollTo(larkName);
        tap((View) showing(screen, larkName).getParent().getParent());
        checked(String.valueOf(everyone - 1));
        tap(showing(screen, "一键关注"));
        waitFor(() -> {
            try {
                return readerFollows(wren);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        assertFalse(readerFollows(lark));
    }
}
