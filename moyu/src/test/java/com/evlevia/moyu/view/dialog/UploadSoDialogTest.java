/*
 * Runs the manual update check from MainModel against a local server whose published release each
 * test sets, and follows the offer dialog through download to the installer. checkManually waits
 * until the check either starts an activity or shows a toast. For the download, a real
 * DownloadService is bound to UploadSoDialog before the dialog is built. The test then checks the
 * file written under external storage and the package-archive intent. The @After step sets the
 * server's release back.
 */
package com.evlevia.moyu.view.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.utils.breakpoint.DownloadService;
import com.evlevia.moyu.view.activity.main.MainModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.waitFor;
import static host.Taps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadSoDialogTest {
    /**
     * The bytes served as the release file; the downloaded file must match them exactly.
     */
    private static final byte[] APK = "a new release".getBytes(StandardCharsets.UTF_8);
    private MoyuApiServer server;
    private android.app.Activity from;

    @Before
    public void start() throws Exception {
        server = MoyuApiServer.start();
        from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    @After
    public void takeTheReleaseBack() {
        // Resets the release to version 0 with no notes and no file.
        server.release(0, null, null);
    }

    /** What the screen shows once a manual update check is answered (the dialog opens a second later). */
    private Intent checkManually() throws InterruptedException {
        new MainModel().checkAppVersion(from, true);
        // Either outcome ends the wait; getNextStartedActivity then returns null when only a toast
        // was shown.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void aNewerReleaseIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // 300 is above build 243, the version the about page shows, so an update is offered.
        server.release(300, "Faster feed", APK);
        Intent offer = checkManually();
        assertEquals(UploadSoDialog.class.getName(), offer.getComponent().getClassName());
        // the system binds the dialog to the download service
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Maps the service's component to this instance's binder, so the dialog's bindService
        // connects to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
        UploadSoDialog dialog = Robolectric.buildActivity(UploadSoDialog.class, offer).setup().get();
        TextView details = dialog.findViewById(R.id.tvDetails);
        assertEquals("Faster feed", details.getText().toString());
        // it opens offering the update: its title and details above 立即更新 and 关闭, no spinner, 取消 or 重新下载
        for (int id : new int[]{R.id.btnUpload, R.id.btnClose, R.id.tvDetails}) {
            assertTrue(dialog.findViewById(id).isShown());
            // Each of the three views must show and sit below the title's bottom edge.
            assertTrue(dialog.findViewById(R.id.tvTitle).getBottom() <= dialog.findViewById(id).getTop());
        }
        assertEquals("发现新版本", ((android.widget.TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        for (int id : new int[]{R.id.btnCancel, R.id.btnRestart, R.id.pbProgress}) {
            assertFalse(dialog.findViewById(id).isShown());
        }

        tap(dialog.findViewById(R.id.btnUpload));
        waitFor(() -> dialog.getString(R.string.update_so_success_text).contentEquals(details.getText()));
        // The saved file's name is the last path segment of the download URL.
        String name = offer.getStringExtra("upload.so.url").replaceAll(".*/", "");
        assertArrayEquals(APK, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "MoYu/" + name).toPath()));
        // The installer intent is started from the application, not from the dialog.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aManualCheckAgainstTheInstalledReleaseSaysItIsTheLatest() throws InterruptedException {
        // 243 equals the installed build, so no dialog opens and the toast says it is the latest.
        server.release(243, "This release", APK);
        assertNull(checkManually());
        assertEquals("摸鱼塘已经是最新版本", String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText()));
    }
}
