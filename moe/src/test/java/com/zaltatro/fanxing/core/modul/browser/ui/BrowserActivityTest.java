package com.zaltatro.fanxing.core.modul.browser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.shortvideoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void theRoutersUrlLoadsInTheWebPageAndAnIntentWithoutOneCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openUrl(host, "http://127.0.0.1/activity/index.html?id=3");
        Intent next = shadowOf(host).getNextStartedActivity();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1/activity/index.html?id=3", shadowOf(web).getLastLoadedUrl());

        BrowserActivity empty = Robolectric.buildActivity(BrowserActivity.class, new Intent()).setup().get();
        assertTrue(empty.isFinishing());
    }
}
