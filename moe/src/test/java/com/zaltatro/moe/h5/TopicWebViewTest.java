/*
 * Checks that TopicWebView.evaluateJs drops a leading "javascript:" scheme and hands the rest to
 * the WebView as script.
 */
package com.zaltatro.moe.h5;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TopicWebViewTest {

    @Test
    public void aPageCommandRunsAsScriptWithoutItsScheme() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopicWebView webView = new TopicWebView(activity);
        // The string given starts with the scheme, but the evaluated script recorded by the shadow
        // must be the same text without it.
        webView.evaluateJs("javascript:cosMobile.callByApp.pageFinish();");
        assertEquals("cosMobile.callByApp.pageFinish();", Shadows.shadowOf(webView).getLastEvaluatedJavascript());
    }
}
