/*
 * Runs the splash ad through the test API server. A system property points the app at that server,
 * content is published through the server's helpers, and the app's own fetch runs in the
 * background. Each wait polls up to STEPS times: it sleeps 50 ms so background work can progress,
 * then runs 50 ms of main-looper time so posted callbacks are delivered. The second test relies on
 * pictures being saved in the cache's adimage folder, each named by the md5 of its address.
 */
package com.zaltatro.fanxing.splash;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.splash.entity.SvSplashImageEntity;
import com.zaltatro.fanxing.splash.image.SplashImageManager;
import com.zaltatro.fanxing.splash.ui.SplashShowActivity;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.time.Duration;

/** The splash ad operators publish: the splash fetches it and its picture, the home frame shows it, and a tap opens where it leads (here the MV course, whose list holds the course videos). */
public class SplashAdTest extends ApiServerTest {

    @After
    public void pointBack() {
        // Cleared after each test so a later test does not keep talking to this test's server.
        System.clearProperty("fanxing.host");
    }

    /** Uploads a picture as an operator would put it on the image host, and gives its address. */
    private static String picture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40x60 PNG is enough for the ad; only the name the host stores it under matters.
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpURLConnection upload = (HttpURLConnection) new URL(server.url() + "/upload/image?type=ad&extendname=png").openConnection();
        // Enabling output makes the connection send a POST with the PNG as its body.
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(png.toByteArray());
        }
        try (InputStream in = upload.getInputStream()) {
            // The host answers with JSON whose data.filename is the stored name; the picture is
            // served under the files path with that name.
            String name = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data").getString("filename");
            return server.url() + "/files/v2/ad/" + name;
        }
    }

    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void thePublishedAdIsShownAndOpensTheMvCourse() throws Exception {
        URI api = URI.create(server.url());
        // The test server's host:port, in the form the app reads from this property.
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        signUp("13900300061", "secret1");
        // The new account's id becomes the teacher whose video makes up the published course.
        int teacher = (int) PendingLoginHelper.pendingLoginData.getLong("user_id");
        server.fanxing.publishCourse(server.shortVideo.publishVideo(teacher, "Lesson one", "http://127.0.0.1/l1.mp4", "", 0, null, false));
        String picture = picture();
        // from long ago for an hour to come (milliseconds)
        server.fanxing.publishSplash(picture, picture, 0, System.currentTimeMillis() + 3600 * 1000, 2001);

        SplashImageManager.fetchSplashInfos(RuntimeEnvironment.getApplication());
        SvSplashImageEntity ad = null;
        // Stops as soon as the manager hands back an ad, or after STEPS rounds, leaving ad null
        // for the assertion.
        for (int i = 0; i < STEPS && (ad = SplashImageManager.getInstance().getSplashImage(RuntimeEnvironment.getApplication())) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(ad);

        Field lastClick = ClickThrottle.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // A last click far in the past keeps the throttle from swallowing the tap below.
        lastClick.setLong(null, -1000);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SplashShowActivity.showSplash(home, ad);
        // Under Robolectric, showSplash only records the intent, so the splash activity is built
        // from that intent by hand; idling then runs the work it posted.
        SplashShowActivity splash = Robolectric.buildActivity(SplashShowActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(splash.findViewById(AppResources.IdRes2.ad_image_iv));
        Intent course = shadowOf(splash).getNextStartedActivity();
        assertEquals(SVFragContainerActivity.class.getName(), course.getComponent().getClassName());
        // The course page is built from the intent the tap started, and it must show the text both
        // on screen and in readable form.
        SVFragContainerActivity page = Robolectric.buildActivity(SVFragContainerActivity.class, course).setup().get();
        assertTrue(shows(page.getWindow().getDecorView(), "Mei0061"));
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(page.getWindow().getDecorView(), "Mei0061"));
    }

    /** A splash whose picture the image host lacks keeps no picture: the host's error page is not stored as one. */
    @Test
    public void aSplashWhosePictureIsMissingIsNotKept() throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        String missing = server.url() + "/files/v2/ad/missing.png";
        long end = System.currentTimeMillis() + 3600 * 1000;
        // Published first, so it is downloaded first; its address returns the host's error page,
        // not a picture.
        server.fanxing.publishSplash(missing, missing, 0, end, 2001);
        String picture = picture();
        server.fanxing.publishSplash(picture, picture, 0, end, 2001);

        // the pictures download in turn, so once the second is kept the first has been tried
        SplashImageManager.fetchSplashInfos(RuntimeEnvironment.getApplication());
        File kept = new File(CacheDirUtils.getCacheDir(RuntimeEnvironment.getApplication(), "adimage"), Md5Util.md5(picture));
        for (int i = 0; i < STEPS && !kept.exists(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(kept.exists());
        // A file in the same folder named by the md5 of the missing address would be the error
        // page, so its absence shows the page was not kept.
        assertFalse(new File(kept.getParentFile(), Md5Util.md5(missing)).exists());
    }
}
