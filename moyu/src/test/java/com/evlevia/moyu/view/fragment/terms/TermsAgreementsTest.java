package com.evlevia.moyu.view.fragment.terms;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.html.HtmlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.moyu.MoyuApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TermsAgreementsTest {

    @Test
    public void theUserAgreementOpensOnThisMachine() throws Exception {
        MoyuApiServer server = MoyuApiServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new TermsAgreementsViewModel(host).onProtocolClick.execute();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), opened.getComponent().getClassName());
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, opened).setup().get();
        WebView web = page.findViewById(R.id.wbBanner);
        assertEquals(server.url() + "/yonghuxieyi.html?companyname=Example%20Company", shadowOf(web).getLastLoadedUrl());
    }
}
