package com.zaltatro.shortvideoapp.module.preupload.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.route.ModuleRouter;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.preupload.PublishShortVideoActivity;
import com.zaltatro.shortvideoapp.provider.RouteRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SvPreviewEditDelegateTest {

    /** The preview screen opens on the recorded session: the function row is bound and a session without music offers to pick one. */
    @Test
    public void previewOpensOnTheRecordedSession() {
        PublishShortVideoActivity activity = openPreview(new RecordSession());

        assertFalse(activity.isFinishing());
        assertEquals("选音乐", ((TextView) activity.findViewById(R.id.fx_sv_publish_bgm_txt)).getText().toString());
        CheckBox dj = activity.findViewById(R.id.sv_dj_tv);
        dj.performClick();
        assertFalse(dj.isChecked());
        assertEquals("DJ模式/关", dj.getText().toString());
        assertEquals("不支持使用DJ音效", ShadowToast.getTextOfLatestToast());
    }

    static PublishShortVideoActivity openPreview(RecordSession session) {
        Application app = RuntimeEnvironment.getApplication();
        AppFacade.init(app);
        // The app's start registers the short-video services (hardware decoding among them) through this hook.
        ModuleRouter.loadApplicationLike(RouteRegistrar.class.getName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The screen is opened from the recorder, so it is not the only screen.
        AppFacade.registerActivity(Robolectric.buildActivity(Activity.class).setup().get());
        RecordSessionManager.getInstance().setSession(session);
        return Robolectric.buildActivity(PublishShortVideoActivity.class).setup().get();
    }
}
