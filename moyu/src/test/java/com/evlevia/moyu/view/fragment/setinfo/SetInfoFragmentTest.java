/*
 * Signs a freshly registered user into the test API server and opens SetInfoFragment inside
 * TemplateActivity, then checks that each profile row shows its label. It taps the name row, runs
 * the TemplateActivity that tap starts, and saves a new name there. It then confirms through the
 * server's profile endpoint that the name changed. logOut clears the shared AccountCenter login
 * flag after each test, so tests do not inherit a session.
 */
package com.evlevia.moyu.view.fragment.setinfo;

import android.view.View;

import com.evlevia.moyu.entity.AccountCenter;
import com.google.gson.JsonObject;
import com.lanlalin.common.base.app.TemplateActivity;
import com.lanlalin.common.utils.TemplateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.call;
import static com.evlevia.moyu.AppTesting.hinted;
import static com.evlevia.moyu.AppTesting.lastToast;
import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.signIn;
import static com.evlevia.moyu.AppTesting.started;
import static com.evlevia.moyu.AppTesting.waitFor;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The profile page the me tab's header opens: its rows carry their labels, and the name row renames the user. */
@RunWith(RobolectricTestRunner.class)
public class SetInfoFragmentTest {

    @After
    public void logOut() {
        AccountCenter.newInstance().isLogin.set(false);
    }

    @Test
    public void theNameRowRenamesTheUser() throws Exception {
        MoyuApiServer server = MoyuApiServer.start();
        JsonObject user = register(server, "Oldname");
        signIn(user);
        TemplateActivity profile = Robolectric.buildActivity(TemplateActivity.class,
                started(from -> TemplateUtils.startTemplate(from, SetInfoFragment.class, "我的资料"))).setup().get();
        View page = profile.getWindow().getDecorView();
        // Each label is passed as the assertion message, so a failure names the row that is not
        // shown.
        for (String label : new String[]{"头像", "性别", "手机", "微信", "QQ", "微博", "个人简介", "收货地址"}) {
            assertNotNull(label, showing(page, label));
        }
        // the row (which holds its label)
        tap(((View) showing(page, "昵称").getParent()));
        // The row tap only records an intent, so the rename page is built from that intent to
        // actually run it.
        TemplateActivity rename = Robolectric.buildActivity(TemplateActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        View form = rename.getWindow().getDecorView();
        // Waits for both the hinted field and a click listener on "保存", since tapping before the
        // listener is attached would do nothing.
        waitFor(() -> hinted(form, "请输入昵称") != null && showing(form, "保存").hasOnClickListeners());
        hinted(form, "请输入昵称").setText("Kiln3");
        tap(showing(form, "保存"));
        waitFor(() -> "修改昵称成功".equals(lastToast()));
        // Reads the profile by user id with no token and expects the name typed above.
        assertEquals("Kiln3", call(server, "GET", "/api/v1/profiles/" + user.get("userId").getAsString(), null, null).get("name").getAsString());
    }
}
