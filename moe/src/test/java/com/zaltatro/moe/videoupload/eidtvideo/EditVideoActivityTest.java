/*
 * Opens EditVideoActivity with the "_path" extra, as the local video list does. With an existing
 * file, the back button asks before leaving and the confirm button finishes the activity. A path
 * to no file finishes the activity at once with a toast.
 */
package com.zaltatro.moe.videoupload.eidtvideo;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.pixiv.dfghsa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The local video's editor, opened as the local video list opens it. */
@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {
    @Test
    public void leavingAsksFirstAndClosesOnlyWhenConfirmed() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // An empty file in the app's files directory is enough for the path to exist.
        video.createNewFile();
        Activity editor = Robolectric.buildActivity(EditVideoActivity.class, new Intent().putExtra("_path", video.getPath())).setup().get();
        // Idling runs any work posted during setup, so a close scheduled there would show before
        // the isFinishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());

        tap(editor.findViewById(R.id.client_layer_back_button));
        Dialog asked = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog is laid out before a user taps it
        assertTrue(asked.isShowing());
        // bt_logout_dailog_exit is the dialog's confirming button, and tapping it is what finishes
        // the editor.
        tap(asked.findViewById(R.id.bt_logout_dailog_exit));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aVideoThatIsGoneClosesTheEditor() {
        // Nothing exists at this path, so setup alone must close the editor.
        Activity editor = Robolectric.buildActivity(EditVideoActivity.class, new Intent().putExtra("_path", "/gone/clip.mp4")).setup().get();
        assertTrue(editor.isFinishing());
        assertEquals("视频路径为空!", ShadowToast.getTextOfLatestToast());
    }
}
