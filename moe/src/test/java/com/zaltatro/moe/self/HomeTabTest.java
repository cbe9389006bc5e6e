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
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The main screen's home tab: its recommended page's header from the home index (the operators' banners, the hot topics as search hints). */
public class HomeTabTest extends ApiServerTest {
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the bar's words measured on their drawn ground
    public void theHomeTabsSearchHintIsTheHottestTopicAndItsBannersShow() throws Exception {
        signUp("13913130201", "home2024x");
        PendingLoginHelper.applyPendingLogin();
        post("7", "Beach set #Cos Party#");
        post("7", "Group shot #Cos Party#");
        post("7", "Ironing #Wig Care#");
        // the banner's picture, a yellow one, as the home loads it
        java.io.File picture = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "summer-fest.png");
        android.graphics.Bitmap yellow = android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888);
        yellow.eraseColor(0xFFE0E040);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            yellow.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        server.home.publishBanner("Summer Fest", "file://" + picture.getAbsolutePath(), 103, null);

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
        // the bar over the banners stands on the banner's colour, where its tabs read, also once the reader has looked at
        // 关注 and come back by the tabs
        android.widget.ImageView cover = main.findViewById(R.id.top_bg_cover);
        until(() -> cover.getColorFilter() != null);
        android.view.View screen = main.getWindow().getDecorView();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int pass = 0; pass < 2; pass++) {
            assertTrue(recommendedReads(main));
            for (String name : new String[] {"关注", "推荐"}) {
                android.view.View bar = main.findViewById(main.findViewById(R.id.title_layout2).isShown() ? R.id.rg_title_common2 : R.id.rg_title_common);
                host.Taps.tap(find(bar, view -> view.isClickable() && holds(view, name)));
                // the frames a device draws meanwhile, which run the pager's scroll to its end
                for (int frame = 0; frame < 3; frame++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    screen.draw(new android.graphics.Canvas(drawn));
                }
            }
        }
        // a finger scrolls the 推荐 list down and back to the top: the bar reads over the list, and over the banners again
        android.view.View list = find(screen, view -> view.getId() == R.id.ptr_recycle_parent && view.getGlobalVisibleRect(new android.graphics.Rect()));
        drag(list, -200, false);
        assertTrue(recommendedReads(main));
        drag(list, 200, true);
        assertTrue(recommendedReads(main));
    }

    /** Whether the bar's shown 推荐 reads on its ground, drawn as a device draws it. */
    private static boolean recommendedReads(Activity main) {
        android.view.View bar = main.findViewById(main.findViewById(R.id.title_layout2).isShown() ? R.id.rg_title_common2 : R.id.rg_title_common);
        TextView tab = (TextView) find(bar, view -> view.isShown() && view instanceof TextView && holds(view, "推荐"));
        return ShortVideoServerTest.inkContrast(tab, new android.graphics.Rect(0, 0, tab.getWidth(), tab.getHeight())) >= 2.5;
    }
}
