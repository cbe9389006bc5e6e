/*
 * Checks the application class's start-up wiring, how it decides the login from a stored session
 * and user id, and how it tracks and finishes screens.
 */
package com.zaltatro.moe;

import android.app.Activity;
import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jaltavio.SampleApplication;
import com.zaltatro.fanxing.core.modul.user.helper.LogoutRouter;
import com.zaltatro.moe.base.MultiProcessApplication;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.route.ModuleRouter;
import com.zaltatro.route.Navigator;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;
import com.zaltatro.svmontage.material.view.fragment.VideoEditClippingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Reads the state left by the app's normal start, since Robolectric creates the manifest's
     * application before the test.
     */
    @Test
    public void manifestApplicationCreatesAndStartsTheDelegate() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's application is a SampleApplication, and MyApplication hands back that
        // same object.
        assertTrue(app instanceof SampleApplication);
        assertSame(app, MyApplication.getContext());
        assertSame(app, MyApplication.getInstance().getApplication());
        assertTrue(Fresco.hasBeenInitialized());
        assertEquals(MultiProcessApplication.PROCESS_TYPE_FORE, MyApplication.getInstance().getProcessType());
        // the main process's helper ran the modules' registrars
        assertTrue(ModuleRouter.getInstance().getService("UserHelper") instanceof LogoutRouter);
        // Both routes resolve by simple class name to the classes themselves.
        assertSame(MainFrameActivity.class, Navigator.getInstance().findRoute("MainFrameActivity"));
        assertSame(VideoEditClippingFragment.class, Navigator.getInstance().findRoute("VideoEditClippingFragment"));
    }

    @Test
    public void startTakesTheLoginFromAStoredSessionWithItsUserAndLogoutForgetsIt() {
        MyApplication application = MyApplication.getInstance();
        // A session alone is not enough: with no stored user id, initProcessRes leaves isLogin
        // false.
        MoeUserDao.saveUserSession("{\"id\":\"s1\"}");
        application.initProcessRes();
        assertFalse(application.isLogin);

        // Once the id is stored as well, the same call signs the user in.
        MoeUserDao.saveUserID("42");
        application.initProcessRes();
        assertTrue(application.isLogin);

        // logout clears isLogin and leaves the stored user id as an empty string.
        application.logout();
        assertFalse(application.isLogin);
        assertEquals("", MoeUserDao.getUserID());
    }

    @Test
    public void exitFinishesEveryTrackedScreenAndForgetsTheCurrentOne() {
        MyApplication application = MyApplication.getMyApplication();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        application.addActivity(first);
        application.addActivity(second);
        application.setCurrentActivity(second);

        // Finishing the current screen also clears the current-screen reference.
        application.finishActivity(second);
        assertNull(application.getCurrentActivity());

        // AppExit then finishes the screens still tracked, the first one among them.
        application.AppExit(false);
        assertTrue(first.isFinishing());
    }
}
