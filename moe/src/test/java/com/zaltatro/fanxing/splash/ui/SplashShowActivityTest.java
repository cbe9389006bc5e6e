/*
 * Opens the splash activity the way the home frame does and checks what a tap does and what a
 * missing picture does. Each test builds an ad entity from JSON with Gson and sets its fields.
 * show() then starts the splash from a plain activity and idles the main looper so the splash's
 * posted work has run.
 */
package com.zaltatro.fanxing.splash.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.gson.Gson;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.modul.browser.ui.BrowserActivity;
import com.zaltatro.fanxing.splash.entity.SvSplashImageEntity;
import com.zaltatro.shortvideoapp.AppResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/** The splash ad as the home frame shows it (showSplash with the cached ad): a tap opens the ad's page; without its picture the splash closes at once. */
@RunWith(RobolectricTestRunner.class)
public class SplashShowActivityTest {

    /** The click throttle keeps the last click's time across tests, while each test's clock starts again. */
    @Before
    public void forgetTheLastClick() throws Exception {
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // -1000 puts the last click well before the start of the test clock.
        lastClick.setLong(null, -1000);
    }

    private static SplashShowActivity show(SvSplashImageEntity ad) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SplashShowActivity.showSplash(home, ad);
        // Robolectric records the start instead of launching, so the recorded intent is used to
        // build the splash here.
        Intent intent = shadowOf(home).getNextStartedActivity();
        SplashShowActivity splash = Robolectric.buildActivity(SplashShowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void tappingTheCachedAdOpensItsPageAndClosesTheSplash() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40x60 PNG in the cache gives the splash a picture to load from localFilePath.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SvSplashImageEntity ad = new Gson().fromJson("{\"action_id\":7}", SvSplashImageEntity.class);
        ad.localFilePath = picture.getAbsolutePath();
        // Page type 103 with an activityUrl is expected to open the browser on that address.
        ad.jumpJson = "{\"pageType\":103,\"params\":{\"activityUrl\":\"http://127.0.0.1/summer\"}}";
        SplashShowActivity splash = show(ad);

        tap(splash.findViewById(AppResources.IdRes2.ad_image_iv));
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/summer", page.getDataString());
        // Opening the page also finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anAdWhosePictureIsGoneClosesAfterASecond() {
        // A path with no file behind it: the splash stays open at first and is finishing once one
        // second of main-looper time has passed.
        SvSplashImageEntity ad = new Gson().fromJson("{\"localFilePath\":\"/nowhere/ad.png\"}", SvSplashImageEntity.class);
        SplashShowActivity splash = show(ad);
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
    }
}
