/*
 * Opens a web page the way a banner does, through Navigator.openH5ByUrl, and builds H5Activity
 * from the intent that call recorded. Each test then polls until the page's WebView has loaded a
 * URL. The first test checks that a signed-in user's page gets its address unchanged and a session
 * whose user_id matches the stored user. The second test checks that the script bridge's topic
 * call starts another H5Activity on the given URL and shows the given title.
 */
package com.zaltatro.moe.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.R;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.moe.user.MoeUserDao;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The web page a banner opens: for a signed-in user it fetches the web session first, then loads the address. */
public class H5ActivityTest extends ApiServerTest {
    @Test
    public void loadsTheAddressWithTheWebSession() throws Exception {
        // signUp alone leaves the sign-in pending; applyPendingLogin makes it take effect, as
        // LoginRequestsTest shows, so the page opens for a signed-in user.
        signUp("13700006203", "secret203");
        PendingLoginHelper.applyPendingLogin();
        String address = server.url() + "/static/html/task.html";

        Activity banner = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openH5ByUrl(banner, address);
        // getNextStartedActivity hands back the intent openH5ByUrl started, so the page gets
        // exactly the extras the banner path puts in it.
        Activity page = Robolectric.buildActivity(H5Activity.class, shadowOf(banner).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.wv_topic);
        // Each step both sleeps in real time, so a background request can finish, and idles the
        // main looper by 50 ms, so posted callbacks run. The loop stops at the first loaded URL or
        // after STEPS rounds.
        for (int i = 0; i < STEPS && shadowOf(web).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(address, shadowOf(web).getLastLoadedUrl());
        // the page reads the session the server gave through the bridge
        String sign = ((SingJsInterface) shadowOf(web).getJavascriptInterface("weblistener")).getSign();
        // The sign string is JSON, and its user_id must equal the id MoeUserDao stored at sign-in.
        assertEquals(MoeUserDao.getUserID(), new JSONObject(sign).getString("user_id"));
    }

    @Test
    public void aTopicLinkInThePageOpensTheTopicsPage() throws Exception {
        // Nothing signs in here, so the page opens without a signed-in user.
        Activity banner = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openH5ByUrl(banner, server.url() + "/static/html/task.html");
        Activity page = Robolectric.buildActivity(H5Activity.class, shadowOf(banner).getNextStartedActivity()).setup().get();
        String topic = server.url() + "/static/html/topic.html";
        ((SingJsInterface) shadowOf((WebView) page.findViewById(R.id.wv_topic)).getJavascriptInterface("weblistener"))
                .toNewTopicPage(new JSONObject().put("url", topic).put("title", "Spring topic").toString());
        android.content.Intent next = shadowOf(page).getNextStartedActivity();
        // The topic opens in a new H5Activity, not in the current page.
        assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(H5Activity.class, next).setup().get();
        WebView web = opened.findViewById(R.id.wv_topic);
        for (int i = 0; i < STEPS && shadowOf(web).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(topic, shadowOf(web).getLastLoadedUrl());
        // shows() searches the new screen's views for the title text passed in the JSON.
        assertTrue(shows(opened.getWindow().getDecorView(), "Spring topic"));
    }
}
