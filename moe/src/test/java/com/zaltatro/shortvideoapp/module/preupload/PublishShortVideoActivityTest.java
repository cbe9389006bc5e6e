/*
 * Checks PublishShortVideoActivity when it is opened the way another screen opens it. setUp builds
 * a container activity as the opener, and open() replays the intent that start() launches from it.
 * The page's path depends on the current RecordSession in RecordSessionManager, which each test
 * sets before opening. A session with a merge path moves on to the publish container, while a
 * missing session, or no opener at all, closes the page.
 */
package com.zaltatro.shortvideoapp.module.preupload;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.splash.ui.SplashActivity;
import com.zaltatro.route.ModuleRouter;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.common.SVFragContainerFullActivity;
import com.zaltatro.shortvideoapp.provider.RouteRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The edit-before-publish screen, opened from another screen as the recorder and the clipper open it. */
@RunWith(RobolectricTestRunner.class)
public class PublishShortVideoActivityTest {

    private Application app;
    /**
     * Kept as a controller so a test can destroy the opener and build a new one.
     */
    private ActivityController<SVFragContainerActivity> opener;

    @Before
    public void setUp() throws Exception {
        // a user's first tap on the page: no tap of an earlier test holds the click throttle
        com.zaltatro.shortvideoapp.ShortVideoServerTest.letTapThrough();
        app = RuntimeEnvironment.getApplication();
        AppFacade.init(app);
        // the app's start registers the short-video services (Moe_DK_BaseApplicationLike)
        ModuleRouter.loadApplicationLike(RouteRegistrar.class.getName());
        // Granted on the shadow application, so any check of this permission by the page passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        opener = Robolectric.buildActivity(SVFragContainerActivity.class).setup();
    }

    private Activity open() {
        // start() launches from the opener, and the opener's shadow records the intent that builds
        // the page.
        PublishShortVideoActivity.start(opener.get());
        Intent intent = shadowOf(opener.get()).getNextStartedActivity();
        return Robolectric.buildActivity(PublishShortVideoActivity.class, intent).setup().get();
    }

    @Test
    public void theRecordedSessionIsEditedThenGoesOnToPublish() {
        RecordSession session = new RecordSession();
        session.setMergePath("/sdcard/merge.mp4");
        RecordSessionManager.getInstance().setSession(session);

        Activity page = open();
        assertFalse(page.isFinishing());
        tap(page.findViewById(AppResources.IdRes2.sv_publish_next_btn));

        // The publish page is the full container, with SvPreUploadFragment named as its fragment
        // class.
        Intent publish = shadowOf(page).getNextStartedActivity();
        assertEquals(SVFragContainerFullActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(SvPreUploadFragment.class.getName(), publish.getStringExtra(SVFragContainerActivity.KEY_FRAG_CLASS));
    }

    /** With no session the page closes; opened as the only screen before the effects engine is ready, it hands over to the splash. */
    @Test
    public void thePageClosesWithoutASessionOrAnOpener() {
        RecordSessionManager.getInstance().setSession(new RecordSession());
        // The opener is destroyed so the page built next has no screen below it.
        opener.pause().stop().destroy();
        // Built from an empty Intent rather than through start(), with only a fresh session set.
        Activity alone = Robolectric.buildActivity(PublishShortVideoActivity.class, new Intent()).setup().get();
        assertTrue(alone.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(alone).getNextStartedActivity().getComponent().getClassName());

        // A new opener is built because the earlier one was destroyed above.
        opener = Robolectric.buildActivity(SVFragContainerActivity.class).setup();
        RecordSessionManager.getInstance().setSession(null);
        Activity withoutSession = open();
        assertTrue(withoutSession.isFinishing());
        // Without a session the page only closes and starts nothing, unlike the lone page, which
        // hands over to the splash.
        assertNull(shadowOf(withoutSession).getNextStartedActivity());
    }
}
