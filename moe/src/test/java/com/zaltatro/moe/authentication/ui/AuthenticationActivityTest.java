/*
 * Drives the identity hub and the certificate form in Robolectric against the API test server,
 * each test under a newly registered phone number. The hub and the form are started the way the
 * app starts them, through their start methods from a blank activity. Each is then built from the
 * intent that activity recorded. Server state is set directly, by sending an application through
 * ApplyUseCase or by granting certificates on the test server, before the screens load it.
 */
package com.zaltatro.moe.authentication.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.R;
import com.zaltatro.moe.authentication.logic.ApplyUseCase;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.moe.me.api.MeService;
import com.zaltatro.moe.me.logic.UserProfileLogic;
import com.zaltatro.moe.common.MoeApiClient;
import com.zaltatro.moe.user.MoeUserDao;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The identity hub (opened from the "me" page) and the certificate form it leads to, against the API stand-in. */
public class AuthenticationActivityTest extends ApiServerTest {
    @Test
    public void theUniformRowOpensItsForm() throws Exception {
        // Each test signs up with its own phone number, so no account state carries over between
        // tests.
        signIn("13700006301");
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        AuthenticationActivity.start(me);
        Activity hub = Robolectric.buildActivity(AuthenticationActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        RecyclerView rows = hub.findViewById(R.id.recyclerView);
        // Rows arrive from the server after setup, so the test waits for more than two.
        until(() -> rows.getAdapter().getItemCount() > 2);
        rows.scrollToPosition(2); // the user scrolls down to the uniform row, under the name and medals
        assertTrue(shows(rows, "制服达人"));
        // Taps the status view of the row whose title matches, rather than a fixed child index,
        // since the visible children depend on scrolling.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("制服达人".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_authentication_title)).getText().toString())) {
                tap(rows.getChildAt(i).findViewById(R.id.tv_authentication_status));
            }
        }
        Intent form = null;
        // The form starts only after later work has run, so the hub is polled up to STEPS times.
        // Each round advances the looper 50 ms, until the hub has started an activity.
        for (int i = 0; i < STEPS && form == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            form = shadowOf(hub).getNextStartedActivity();
        }
        assertEquals(ApplyAuthActivity.class.getName(), form.getComponent().getClassName());
        // The uniform row opens the form with type 1, the same type granted as the uniform
        // certificate in the medal test.
        assertEquals(1, form.getIntExtra(ApplyAuthActivity.KEY_TYPE, 0));
    }

    @Test
    public void aSentApplicationShowsAsPending() throws Exception {
        signIn("13700006302");
        // Sends a type-2 application straight through the use case and blocks on its first value,
        // so the server already holds it when the form opens.
        new ApplyUseCase(MoeApiClient.getDefaultInstance().createService(MeService.class)).createObservable(new ApplyUseCase.ApplyParams(
                MoeUserDao.getUserID(), 2, 0, "Lin Yue", "site", "linyue", "Zhejiang", "Hangzhou", "http://post/1", "a|b|c")).blockingFirst();

        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening the form for type 2 loads that application.
        ApplyAuthActivity.start(me, 2);
        Activity form = Robolectric.buildActivity(ApplyAuthActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        assertTrue(shows(form.findViewById(R.id.tv_auth_realname), "Lin Yue"));
        // A pending application shows in the submit button's text instead of a form to send.
        assertEquals("审核中", ((Button) form.findViewById(R.id.btn_auth_submit)).getText().toString());
    }

    @Test
    public void theHubCountsAMedalForEachCertificateGranted() throws Exception {
        signIn("13700006303");
        // an operator grants the uniform and hanfu certificates
        server.me.certify(Long.parseLong(MoeUserDao.getUserID()), 1, "Hangzhou", false);
        server.me.certify(Long.parseLong(MoeUserDao.getUserID()), 2, "Hangzhou", false);
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        AuthenticationActivity.start(me);
        Activity hub = Robolectric.buildActivity(AuthenticationActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        // Two grants give a count of 2 in the medal line.
        assertTrue(shows(hub.findViewById(R.id.tv_authentication_medal), "已获得2枚身份勋章"));
        assertTrue(shows(hub.findViewById(R.id.tv_authentication_username), "Mei6303"));
        tap(hub.findViewById(R.id.client_layer_back_button));
        assertTrue(hub.isFinishing());
    }

    /** Registers and signs in, and loads the profile as the "me" page does. */
    private static void signIn(String phone) throws Exception {
        // Registers with a fixed password, then applies the pending login before the profile load,
        // so later calls run as this account.
        signUp(phone, "secret");
        PendingLoginHelper.applyPendingLogin();
        // Loads the profile through the inherited callback, then waits for its next report and
        // checks it.
        new UserProfileLogic("tag", callback).loadAccount(MoeUserDao.getUserID());
        assertEquals("100001", next());
    }
}
