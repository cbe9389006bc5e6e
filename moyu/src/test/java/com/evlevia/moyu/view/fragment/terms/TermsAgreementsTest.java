/*
 * Publishes three pages on the test API server and opens TermsAgreementsFragment in
 * TemplateActivity. For each row label it checks that the tap starts HtmlActivity and that its web
 * view loaded a URL on the server. It then fetches that URL to compare the body with the published
 * text, and checks that the bar's back button finishes the page.
 */
package com.evlevia.moyu.view.fragment.terms;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.html.HtmlActivity;
import com.lanlalin.common.base.app.TemplateActivity;
import com.lanlalin.common.utils.TemplateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.started;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 关于我们 → 条款与协议: each row's page, which an operator published, loads from this machine. */
@RunWith(RobolectricTestRunner.class)
public class TermsAgreementsTest {

    @Test
    public void eachRowOpensItsPublishedPage() throws Exception {
        MoyuApiServer server = MoyuApiServer.start();
        // Publishing comes before the page opens, so each row's URL already serves its text.
        server.operators.publishPage("/yonghuxieyi.html", "Pond user terms v7");
        server.operators.publishPage("/works/activity/protocol/project.html", "Feeding project rules v2");
        server.operators.publishPage("/yinsizhengce.html", "Pond privacy v3");
        TemplateActivity terms = Robolectric.buildActivity(TemplateActivity.class,
                started(from -> TemplateUtils.startTemplate(from, TermsAgreementsFragment.class, "条款与协议"))).setup().get();
        View rows = terms.getWindow().getDecorView();
        // Each pair is a row label and the text published for the page that row opens.
        String[][] pages = {{"用户协议", "Pond user terms v7"}, {"投食项目发起协议", "Feeding project rules v2"}, {"隐私声明", "Pond privacy v3"}};
        for (String[] page : pages) {
            tap(showing(rows, page[0]));
            // Each tap records one intent, and the next loop round reads only the one after it.
            Intent opened = shadowOf(terms).getNextStartedActivity();
            assertEquals(HtmlActivity.class.getName(), opened.getComponent().getClassName());
            HtmlActivity shown = Robolectric.buildActivity(HtmlActivity.class, opened).setup().get();
            WebView web = shown.findViewById(R.id.wbBanner);
            // Robolectric's web view does not render, so the test reads the URL it was last asked
            // to load.
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.startsWith(server.url() + "/"));
            // Fetches the URL directly and compares the whole UTF-8 body with the published text.
            assertEquals(page[1], new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8));
            // the bar's back button (its picture at the top left) closes the page
            tap(shown.findViewById(R.id.ibTemplateLeft));
            assertTrue(shown.isFinishing());
        }
    }
}
