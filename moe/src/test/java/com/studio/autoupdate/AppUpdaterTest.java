/*
 * Tests the update client against a MockWebServer. AppUpdater.checkUpdate reports a status and an
 * UpdateInfo through its UpdateListener, and the download path installs an APK only when its hash
 * matches. The first test queues replies in order, and each checkUpdate consumes them. The
 * download tests bind a created DownloadService into the application, start a
 * MiracleUpdateDownloader, and poll until an install activity starts or a toast appears.
 */
package com.studio.autoupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.studio.autoupdate.miracle.MiracleUpdateDownloader;
import com.studio.autoupdate.miracle.MiracleUpdateResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    /**
     * One server per test instance, shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void checkReadsTheReleaseAndTellsForcedFromPlannedUpdates() throws Exception {
        // The first reply has forceUpdate 1 and full release details.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"name\":\"moe\",\"versionName\":\"9.0\",\"versionCode\":\"90000\","
                + "\"forceUpdate\":1,\"desc\":\"notes\",\"url\":\"http://127.0.0.1/moe.apk\"}"));
        // The second reply carries only code, versionCode and forceUpdate 0.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"versionCode\":\"91000\",\"forceUpdate\":0}"));
        server.start();
        final List<Integer> statuses = new ArrayList<>();
        final List<UpdateInfo> infos = new ArrayList<>();
        AppUpdater updater = AppUpdater.getInstance(RuntimeEnvironment.getApplication());
        // The failure report goes to this server too.
        String updateHost = System.setProperty("moe.update.host", server.getHostName() + ":" + server.getPort());
        updater.init("1", "key", server.url("/check").toString());
        // Puts back or clears the property so it does not carry over into other tests.
        if (updateHost != null) System.setProperty("moe.update.host", updateHost); else System.clearProperty("moe.update.host");
        updater.setUpdateListener(new UpdateListener() {
            @Override
            public void onStatusChanged(int status, UpdateInfo info) {
                statuses.add(status);
                infos.add(info);
            }
        });

        updater.checkUpdate();
        waitFor(statuses, 1);
        RecordedRequest request = server.takeRequest();
        // The session key is the second argument given to init.
        assertEquals("key", request.getHeader("X-SESSION-KEY"));
        // forceUpdate 1 gives status 3, and the info carries the reply's versionName and url.
        assertEquals(3, (int) statuses.get(0));
        assertEquals("9.0", infos.get(0).versionName);
        assertEquals("http://127.0.0.1/moe.apk", infos.get(0).url);

        updater.checkUpdate();
        waitFor(statuses, 2);
        // forceUpdate 0 gives status 7.
        assertEquals(7, (int) statuses.get(1));

        // A failed check (the backup host too) reports the failure, not the last check's release.
        server.enqueue(new MockResponse().setResponseCode(500));
        // Two 500s cover the main and the backup host. The third, empty reply answers the failure
        // report that goes to this same server.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse());
        updater.checkUpdate();
        waitFor(statuses, 3);
        // The failed check gives status 6.
        assertEquals(6, (int) statuses.get(2));
        updater.release();
    }

    @Test
    public void aMiracleReleaseIsDownloadedAndInstalled() throws Exception {
        byte[] apk = "moe 9.1 package".getBytes(StandardCharsets.UTF_8);
        // The advertised hash is taken from the same bytes that are served, so the download
        // matches and an install intent is expected.
        Intent install = miracleDownload(apk, HashUtil.hash(apk));
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aMiracleDownloadUnlikeItsHashIsNotInstalled() throws Exception {
        byte[] apk = "moe 9.1 package".getBytes(StandardCharsets.UTF_8);
        // The hash comes from different bytes, so no install starts and a toast is shown.
        assertNull(miracleDownload(apk, HashUtil.hash("moe 9.0 package".getBytes(StandardCharsets.UTF_8))));
        assertEquals("安装文件不合法", ShadowToast.getTextOfLatestToast());
    }

    /** Downloads the APK as a release that advertises the given hash; the installer's intent, or null. */
    private Intent miracleDownload(byte[] apk, String hash) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creates updateDir and makes its parent the external storage root, so the service's
        // download location resolves there.
        new File(AppUpdater.updateDir).mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(new File(AppUpdater.updateDir).getParentFile().toPath());
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Binding to DownloadService returns the created service's binder, so connect gets this
        // very instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        DownloadServiceClient.ServiceToken token = DownloadServiceClient.connect(app);
        // Idling delivers the service connection before the download starts.
        shadowOf(Looper.getMainLooper()).idle();
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        String release = "{\"url\":\"" + server.url("/moe.apk") + "\",\"title\":\"moe\",\"hash\":\"" + hash + "\"}";
        new MiracleUpdateDownloader(app).startDownload(new Gson().fromJson(release, MiracleUpdateResponse.class));
        Intent install = null;
        // Polls up to 250 times with 20 ms sleeps, about 5 seconds. It stops on an install intent
        // or on any toast, whichever comes first.
        for (int i = 0; i < 250 && install == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(app).getNextStartedActivity();
        }
        // Unbinds before returning so the next test starts without a bound client.
        DownloadServiceClient.disconnect(token);
        return install;
    }

    /**
     * Polls up to 500 times at 10 ms, idling the main looper so listener calls posted there run.
     * It fails if fewer than size statuses arrive.
     */
    private static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 500 && list.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the update check", list.size() >= size);
    }
}
