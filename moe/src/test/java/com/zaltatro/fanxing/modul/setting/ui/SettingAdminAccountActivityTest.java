/*
 * Checks SettingAdminAccountActivity against the test API server. Each test signs a number up with
 * signUp, sets UserSession from the login data that PendingLoginHelper holds, and opens the
 * screen. open sets fanxing.host to the server, then builds the activity from the intent a plain
 * settings activity started. The test then looks for text in the window. The @After method clears
 * the host property and the session.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.shortvideoapp.AppResources;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URI;

/** Account and security as the settings screen opens it: it shows the number the signed-in account is bound to and offers to change its password. */
public class SettingAdminAccountActivityTest extends ApiServerTest {

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
        UserSession.clear();
    }

    private static SettingAdminAccountActivity open() {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        settings.startActivity(new Intent(settings, SettingAdminAccountActivity.class));
        return Robolectric.buildActivity(SettingAdminAccountActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheBoundNumberMaskedAndThatThePasswordCanBeChanged() throws Exception {
        signUp("13900000031", "secret1");
        JSONObject signedIn = PendingLoginHelper.pendingLoginData;
        // The session id is taken from the sign-up's session object, so the request for the bound
        // number runs as that new account.
        UserSession.setAccount(signedIn.getLong("user_id"), signedIn.getJSONObject("session").getString("id"));
        SettingAdminAccountActivity account = open();
        View root = account.getWindow().getDecorView();
        // For 13900000031 the masked form keeps the first three and the last four digits, giving
        // 139****0031.
        assertTrue(shows(root, "139****0031"));
        assertTrue(shows(root, "修改"));
        // the number's row, which opens its change, is one a user can tap
        assertTrue(account.findViewById(AppResources.IdRes2.sv_id_settings_admin_phone).getHeight() > 0);
    }

    @Test
    public void anExpiredSignInSaysTheNumberCouldNotBeRead() throws Exception {
        signUp("13900000032", "secret1");
        // The user id is real but the session id is the literal string "expired". The screen must
        // then show the fx_get_bindmobile_fail text instead of a number.
        UserSession.setAccount(PendingLoginHelper.pendingLoginData.getLong("user_id"), "expired");
        SettingAdminAccountActivity account = open();
        assertTrue(shows(account.getWindow().getDecorView(), account.getString(AppResources.StringRes2.fx_get_bindmobile_fail)));
    }
}
