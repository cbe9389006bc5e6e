package com.zaltatro.moe.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.activity.MainActivity;
import com.android.volley.VolleyError;
import com.jalratia.wsing.http.ResponseCallback;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.moe.subject.api.SubjectApi;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The main screen's home tab: its recommended page's header from the home index (the operators' banners, the hot topics as search hints). */
public class HomeTabTest extends ApiServerTest {
    @Test
    public void theHomeTabsSearchHintIsTheHottestTopicAndItsBannersShow() throws Exception {
        signUp("13913130201", "home2024x");
        PendingLoginHelper.applyPendingLogin();
        post("7", "Beach set #Cos Party#");
        post("7", "Group shot #Cos Party#");
        post("7", "Ironing #Wig Care#");
        server.home.publishBanner("Summer Fest", server.url() + "/files/summer-fest", 103, null);

        // the hottest of all the topics the server keeps (other tests' too), as the hot topic list gives it
        final String[] hottest = new String[1];
        SubjectApi.getInstance().getHotTopicList(1, 1, "tag", new ResponseCallback() {
            public void onSuccess(JSONObject response, int reqCode) {
                hottest[0] = response.optJSONObject("data").optJSONArray("hot").optJSONObject(0).optString("name");
                callback.onLogicCallback(null, 1);
            }

            public void onError(VolleyError error, int reqCode) {
                callback.onLogicCallback(null, 2);
            }
        });
        assertEquals("1", next());

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView hint = main.findViewById(R.id.tips_tv);
        for (int i = 0; i < STEPS && !hottest[0].equals(hint.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(hottest[0], hint.getText().toString());
        assertTrue(main.findViewById(R.id.topBannerLayout).isShown());
    }
}
