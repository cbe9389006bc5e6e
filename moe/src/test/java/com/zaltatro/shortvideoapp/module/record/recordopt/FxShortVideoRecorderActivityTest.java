package com.zaltatro.shortvideoapp.module.record.recordopt;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import com.zaltatro.fanxing.shortvideo.topic.entity.VideoTopicExtraInfoEntity;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.module.dynamicres.download.DyResManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera recorder, started as the app's record entrances start it: it waits for the resource packages the server
 * lists, and once they are in, goes on to load the face-effects engine (SenseAR, native: the recording itself is traced
 * in README) behind its loading dialog.
 */
public class FxShortVideoRecorderActivityTest extends ShortVideoServerTest {
    @Test
    public void theRecorderWaitsForTheResourcePacksThenLoadsTheEffectsEngine() throws Exception {
        publishResourcePack("svRecorderPack", true);
        signIn(user("13900017121"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        FxShortVideoRecorderActivity.start(caller, (VideoTopicExtraInfoEntity) null);
        assertTrue(ShadowToast.showedToast("正在加载资源"));
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertTrue(waitUntil(() -> DyResManager.getInstance().isAllReady2()));

        FxShortVideoRecorderActivity.start(caller, (VideoTopicExtraInfoEntity) null);
        // the engine's loading dialog (the engine itself is native)
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNotNull(loading.findViewById(R.id.tvLoad));
    }
}
