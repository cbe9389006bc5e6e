package com.zaltatro.svmontage.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.route.ModuleRouter;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.provider.HardwareDecodeHelper;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.svmontage.upload.events.UploadProgressEvent;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SMUploadServiceTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Publishing a montage clip queues its upload job and starts the upload service on it, whose first step (the clip's
     * cut, none needed here) runs and reports the job's progress; the merge after it is the native engine's (README).
     * A clip without its file starts nothing. */
    @Test
    public void publishingAClipQueuesItsUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppFacade.init(app);
        // As the short-video module's route registrar does at start: the merge task asks it for hardware decoding.
        ModuleRouter.getInstance().register("HardwareDecodeHelper", HardwareDecodeHelper.getInstance());
        File video = dir.newFile("clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        VideoEditPlayParam param = new VideoEditPlayParam();
        param.mergePath = video.getPath();
        param.endTime = 3000;
        VideoMaterialEntity clip = VideoMaterialEntity.trans(param);
        clip.isLocal = true;

        VideoMaterialEntity missing = VideoMaterialEntity.trans(new VideoEditPlayParam());
        missing.isLocal = true;
        SMUploadService.publishMaterial(app, missing);
        assertNull(shadowOf(app).getNextStartedService());

        int before = UploadManager.getInstance().getMaterials().size();
        SMUploadService.publishMaterial(app, clip);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SMUploadService.class.getName(), started.getComponent().getClassName());
        assertEquals(SMUploadService.ACTION_LV_ITEM_PUBLISH, started.getAction());
        assertEquals(before + 1, UploadManager.getInstance().getMaterials().size());
        assertEquals(clip, UploadManager.getInstance().getMaterials().get(before));

        Progress progress = new Progress();
        EventBus.getDefault().register(progress);
        Robolectric.buildService(SMUploadService.class, started).create().startCommand(0, 1);
        UploadProgressEvent cut = progress.events.poll(5, TimeUnit.SECONDS);
        EventBus.getDefault().unregister(progress);
        assertEquals(clip.localId, cut.jobId);
        assertTrue(cut.progress > 0);
    }

    /** The upload jobs' progress, as the bus delivers it. */
    public static class Progress {
        final BlockingQueue<UploadProgressEvent> events = new LinkedBlockingQueue<>();

        public void onEvent(UploadProgressEvent event) {
            events.add(event);
        }
    }
}
