package com.zaltatro.moe.me.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.studio.autoupdate.AppUpdater;
import com.studio.autoupdate.DownloadService;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.base.MultiProcessApplication;
import com.zaltatro.moe.user.MoeUserEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings' update row: the check asks the update server, which offers the release an operator published; taking
 * it downloads the release (through the download service) and hands it to the installer. */
public class MoeSetUpdateTest extends ApiServerTest {

    private MoeSetActivity openSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the update client is one per process and its folder is fixed when first used; this test's host (a new
        // application and storage for each test) is given both anew
        AppUpdater.getInstance(app).release();
        new File(AppUpdater.updateDir).mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(new File(AppUpdater.updateDir).getParentFile().toPath());
        // the host binds the download service the manifest declares
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MoeSetActivity.startActivity(from, new MoeUserEntity());
        MoeSetActivity settings = Robolectric.buildActivity(MoeSetActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // the quiet check the screen makes on opening
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return settings;
    }

    @Test
    public void aPublishedReleaseIsOfferedDownloadedAndInstalled() throws Exception {
        byte[] apk = "moe 9.1 package".getBytes(StandardCharsets.UTF_8);
        server.updates.publish(MultiProcessApplication.appKey, "moe", "9.1.0", 91100, false, "Quicker circles", apk);
        MoeSetActivity settings = openSettings();
        tap(settings.findViewById(R.id.update_layout));
        // memory collected while the check runs: its answer still reaches the screen
        System.gc();
        Dialog offer = null;
        // the check's indicator shows first; the offer replaces it once the server answers
        for (int i = 0; i < STEPS && (offer == null || !offer.isShowing() || offer.findViewById(R.id.tv_logoutdialog_title) == null); i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            offer = ShadowDialog.getLatestDialog();
        }
        assertTrue(((TextView) offer.findViewById(R.id.tv_logoutdialog_title)).getText().toString().contains("升级到9.1.0版本\nQuicker circles"));
        tap(offer.findViewById(R.id.bt_logout_dailog_exit));
        Intent install = null;
        for (int i = 0; i < 250 && install == null; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        File[] downloaded = new File(AppUpdater.updateDir).listFiles();
        boolean found = false;
        for (File file : downloaded) {
            found |= java.util.Arrays.equals(apk, Files.readAllBytes(file.toPath()));
        }
        assertTrue(found);
    }

    @Test
    public void theInstalledVersionIsNotOfferedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        server.updates.publish(MultiProcessApplication.appKey, "moe", "same", installed, true, "Same", new byte[]{1});
        MoeSetActivity settings = openSettings();
        tap(settings.findViewById(R.id.update_layout));
        for (int i = 0; i < STEPS && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("当前版本已经是最新版", ShadowToast.getTextOfLatestToast());
    }
}
