/*
 * Opens the about page hosted in TemplateActivity the way startTemplate does, and checks the
 * version row. It then follows 条款与协议 to the terms page, whose 用户协议 row must start HtmlActivity
 * with that title. Each page is built from the intent that the tap on the page before started.
 */
package com.evlevia.moyu.view.fragment.about;

import android.content.Intent;
import android.view.View;

import com.evlevia.moyu.view.activity.html.HtmlActivity;
import com.lanlalin.common.base.app.TemplateActivity;
import com.lanlalin.common.utils.TemplateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.started;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The about page as the settings' row opens it: the app's version, and the terms page it opens. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Test
    public void theVersionShowsAndTheTermsRowsOpenTheirPages() {
        TemplateActivity about = Robolectric.buildActivity(TemplateActivity.class,
                started(from -> TemplateUtils.startTemplate(from, AboutFragment.class, "关于我们"))).setup().get();
        // The row shows both the version name and build 243, the build the update tests treat as
        // installed.
        assertNotNull(showing(about.getWindow().getDecorView(), "版本更新（v2.4.3 build 243）"));
        tap(showing(about.getWindow().getDecorView(), "条款与协议"));
        TemplateActivity terms = Robolectric.buildActivity(TemplateActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        View page = terms.getWindow().getDecorView();
        // The other terms rows are only checked for presence; just 用户协议 is tapped.
        assertNotNull(showing(page, "投食项目发起协议"));
        assertNotNull(showing(page, "隐私声明"));
        tap(showing(page, "用户协议"));
        Intent web = shadowOf(terms).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), web.getComponent().getClassName());
        // The web page receives the row's words as its banner title.
        assertEquals("用户协议", web.getStringExtra("banner.title.text"));
    }
}
