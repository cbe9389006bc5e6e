/*
 * Runs the nickname editor inside SVCommonFragmentActivity against a local MockWebServer that
 * answers one setUserInfo call with code 0. The test points fanxing.host at that server, signs in
 * a fixed account, and builds the intent the way the app does with the old name Old. It checks
 * that 清除 empties the field, then types a new name and taps 完成. It steps the main looper until the
 * activity finishes and checks that the first recorded setUserInfo request carries the new name.
 * tearDown clears the property and the session and shuts the server.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.modul.setting.ui.SVCommonFragmentActivity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;

import com.zaltatro.fanxing.core.common.http.RequestsUnderTest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Changing the nickname in its page: the done button sends the new name and the page closes on the reply. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNickNameFragmentTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, which tearDown
     * shuts down.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("fanxing.host");
        UserSession.clear();
        server.shutdown();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals the given text. It returns null when nothing matches, and the tap on that
     * result would then fail.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theDoneButtonSendsTheNewNameAndClosesThePage() throws Exception {
        server.setDispatcher(new RequestsUnderTest("/mfx/user/setUserInfo"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        server.start();
        System.setProperty("fanxing.host", server.getHostName() + ":" + server.getPort());
        // Initialised before the activity is built, with the same application the intent and the
        // activity use.
        AppFacade.init(RuntimeEnvironment.getApplication());
        // the page is opened for a signed-in user
        UserSession.setAccount(10007, "token");

        Intent intent = SVCommonFragmentActivity.getCommonFragmentIntent(RuntimeEnvironment.getApplication(),
                UpdateNickNameFragment.class.getName(), "昵称");
        UpdateNickNameFragment.putNickNameExtras(intent, 0, "Old");
        SVCommonFragmentActivity activity = Robolectric.buildActivity(SVCommonFragmentActivity.class, intent).setup().get();
        // the field's 清除 empties it
        EditText field = activity.findViewById(AppResources.IdRes.sv_nickname_edit_view);
        field.setText("Typo");
        tap(findText(activity.getWindow().getDecorView(), "清除"));
        assertTrue(field.getText().length() == 0);
        field.setText("NewName");
        tap(findText(activity.getWindow().getDecorView(), "完成"));

        // Up to 1500 rounds of 20 ms, about 30 seconds, each running whatever the main looper has
        // ready; the page only finishes after the server's reply is handled.
        for (int i = 0; i < 1500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        // RecordedRequest.getPath includes the query string, and decoding it lets a
        // percent-encoded name match the plain text NewName.
        String request = URLDecoder.decode(RequestsUnderTest.firstTo(server, "/mfx/user/setUserInfo").getPath(), "UTF-8");
        assertTrue(request, request.startsWith("/mfx/user/setUserInfo") && request.contains("NewName"));
    }
}
