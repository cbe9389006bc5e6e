package com.zaltatro.moe.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.R;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.utils.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The signed-in user's own page, the main screen's last tab, against the API stand-in server: its fans, the profile editor reached through the user's page, settings and the wallet. */
public class MeTabTest extends ApiServerTest {
    @After
    public void signOut() {
        MyApplication.getInstance().logout();
    }

    /** Registers the number and signs its user in; gives the user's id and session. */
    private static String[] signIn(String phone) throws Exception {
        signUp(phone, "secret");
        String[] user = {PendingLoginHelper.pendingLoginData.optString("user_id"), PendingLoginHelper.pendingLoginData.optString("session")};
        signInAs(user[0], user[1]);
        return user;
    }

    /** The main screen on its last tab, the user's own page, once the page has loaded the profile. */
    private static MainActivity meTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_four);
        assertTrue(shows(main.findViewById(R.id.main_content), "Mei"));
        return main;
    }

    /** The screen the activity started last, started from its intent. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void theFansEntryListsTheFollowersAndOpensTheirPages() throws Exception {
        String[] fan = signIn("13877000101");
        String[] me = signIn("13877000102");
        signInAs(fan[0], fan[1]);
        follow(me[0]);

        signInAs(me[0], me[1]);
        MainActivity main = meTab();
        main.findViewById(R.id.myhome_fans_layout).performClick();
        FansListActivity fans = startNext(main, FansListActivity.class);
        assertTrue(shows(fans.findViewById(R.id.ptr_recycle_parent), "Mei"));
        assertEquals(1, fans.dataList.size());
        assertEquals(fan[0], ((MoeUserEntity) fans.dataList.get(0)).getUserId());

        rowShowing(fans.findViewById(R.id.ptr_recycle_parent), "Mei").findViewById(R.id.user_icon).performClick();
        assertEquals(fan[0], shadowOf(fans).getNextStartedActivity().getStringExtra(AppConstants.userIdKey));
    }

    @Test
    public void aNewSignatureIsSavedToTheProfile() throws Exception {
        String[] me = signIn("13877000103");
        MainActivity main = meTab();
        main.findViewById(R.id.goto_user_tv).performClick();
        MoeVisitorActivity own = startNext(main, MoeVisitorActivity.class);
        assertTrue(shows(own.findViewById(android.R.id.content), "Mei0103"));
        own.findViewById(R.id.edit_layout).performClick();
        AlterUserInfoActivity editor = startNext(own, AlterUserInfoActivity.class);

        editor.findViewById(R.id.rl_memo).performClick();
        ChangeMenoActivity memo = startNext(editor, ChangeMenoActivity.class);
        ((EditText) memo.findViewById(R.id.meno_et)).setText("Sewing all night");
        memo.findViewById(R.id.client_layer_help_button).performClick();
        assertTrue(shows(editor.findViewById(R.id.tv_memo), "Sewing all night"));
        View save = editor.findViewById(R.id.client_layer_help_button);
        save.performClick();
        // once saved, nothing is left to save
        for (int i = 0; i < 100 && save.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(save.isEnabled());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MoeVisitorActivity.startActivity(caller, me[0]);
        Activity page = startNext(caller, MoeVisitorActivity.class);
        assertTrue("the server keeps it", shows(page.findViewById(android.R.id.content), "Sewing all night"));
    }
}
