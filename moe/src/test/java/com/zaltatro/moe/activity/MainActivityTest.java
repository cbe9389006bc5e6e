/*
 * Checks the main screen's tab bar. Each tab shows its fragment, found by using the fragment
 * class's simple name as its tag, and a hot-tab jump extra opens the community tab.
 */
package com.zaltatro.moe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.RadioGroup;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.community.CommunityMainFragment;
import com.zaltatro.moe.me.ui.MyHomeFragment;
import com.zaltatro.moe.news.ui.AllMessageFragment;
import com.zaltatro.moe.self.ui.SelfMoeFragment;
import com.zaltatro.moe.user.MoeUserDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Stores a session and a user id and sets isLogin directly, so the main screen starts as it
     * would for a signed-in user.
     */
    @Before
    public void signIn() {
        MoeUserDao.saveUserSession("{\"id\":\"s1\"}");
        MoeUserDao.saveUserID("7");
        MyApplication.getInstance().isLogin = true;
    }

    @After
    public void signOut() {
        // Logging out after each test clears the stored id and isLogin before the next test.
        MyApplication.getInstance().logout();
    }

    @Test
    public void eachTabShowsItsFragmentAndHidesTheOneBefore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fragments = main.getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag(SelfMoeFragment.class.getSimpleName()).isVisible());

        RadioGroup tabs = main.findViewById(R.id.main_tab_group);
        // The tab order ends on tab one, so the loop also checks that going back to the start
        // hides the last fragment.
        int[] ids = {R.id.main_tab_two, R.id.main_tab_three, R.id.main_tab_four, R.id.main_tab_one};
        Class<?>[] types = {CommunityMainFragment.class, AllMessageFragment.class, MyHomeFragment.class, SelfMoeFragment.class};
        // before holds the fragment shown by the previous tab, starting with SelfMoeFragment.
        Fragment before = fragments.findFragmentByTag(SelfMoeFragment.class.getSimpleName());
        for (int i = 0; i < ids.length; i++) {
            tabs.check(ids[i]);
            // A second of looper time lets the checked tab's fragment change run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Fragment shown = fragments.findFragmentByTag(types[i].getSimpleName());
            assertTrue(types[i].getSimpleName(), shown.isVisible());
            assertFalse(before.isVisible());
            before = shown;
        }
    }

    @Test
    public void aWebPagesHotTabJumpOpensTheCommunity() {
        // The jump_hot_tab extra set to "1" should open the screen on tab two with the community
        // fragment visible.
        Intent jump = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("jump_hot_tab", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, jump).setup().get();
        // Idling runs any main-looper work queued during setup before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.id.main_tab_two, ((RadioGroup) main.findViewById(R.id.main_tab_group)).getCheckedRadioButtonId());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(CommunityMainFragment.class.getSimpleName()).isVisible());
    }
}
