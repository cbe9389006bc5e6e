/*
 * Builds the password-reset activity directly and checks its layout and back behaviour. The top
 * bar shows 手机找回密码. The first child of ui_container is a WebView whose last loaded URL contains
 * forget.php, and that container is the activity's content view. Tapping the bar's visible up
 * button finishes the activity.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zaltatro.fanxing.core.common.base.CustomTopBar;
import com.zaltatro.shortvideoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetrievepwdActivityTest {

    @Test
    public void showsTheResetPageBelowTheTopBarAndItsBackButtonCloses() {
        RetrievepwdActivity activity = Robolectric.buildActivity(RetrievepwdActivity.class).setup().get();
        CustomTopBar bar = activity.findViewById(R.id.top_bar_layout);
        assertEquals("手机找回密码", bar.getTitleTextView().getText().toString());
        ViewGroup container = activity.findViewById(R.id.ui_container);
        WebView web = (WebView) container.getChildAt(0);
        assertSame(container, activity.getContentView());
        // Robolectric's WebView shadow records the URL given to loadUrl without fetching it, so
        // this checks the requested address only.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("forget.php"));
        assertEquals(View.VISIBLE, bar.getHomeAsUpView().getVisibility());
        tap(bar.getHomeAsUpView());
        assertTrue(activity.isFinishing());
    }
}
