package com.zaltatro.fanxing.shortvideo.upload;

import com.zaltatro.fanxing.core.common.utils.VideoImportHelper;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.svpub.TaskStateCallback;
import com.zaltatro.svpub.svImpl.SvSessionTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The montage clip upload's first step (named by SMUploadJob, made by UploadTaskFactory): cuts each video clip that
 * loops or is larger than 1080x1920 through the clipper, so the merge reads the cut file (its mergePath). Clips that
 * need no cut pass as they are.
 */
public class SvClippingBeatVideoTask extends SvSessionTask {

    public static final String NAME = SvClippingBeatVideoTask.class.getName();

    public SvClippingBeatVideoTask(TaskStateCallback<RecordSession> callback) {
        super(NAME, callback);
    }

    @Override
    public boolean run() {
        List<VideoEditPlayParam> cuts = new ArrayList<>();
        for (VideoEditPlayParam clip : mSession.getBeatEntity().mEditPlayParamList) {
            MediaInfo info = clip.isImageType ? null : FfprobeApi.getMediaInfo(clip.originalPath);
            if (!clip.isImageType && (clip.loopCount > 1.0F || info != null && (info.width > 1080 || info.height > 1920))) {
                clip.isClipping = true;
                cuts.add(clip);
            }
        }
        if (!cuts.isEmpty()) {
            // blocks until the clipper has cut them all; a failed cut ends the stream with an error, which fails the task
            VideoImportHelper.importMaterialsWithProgress(mSession.getRootFolder(), cuts, 2, false).toBlocking()
                    .forEach(progress -> updateStatus(progress, null));
            for (VideoEditPlayParam cut : cuts) {
                if (!FileUtils2.fileExists(cut.mergePath)) {
                    setErrorInfo(SVUploadTaskCreator.TaskErrorCode.ERROR_CONVERT_FAIL, 0);
                    return false;
                }
            }
        }
        updateStatus(100, null);
        return true;
    }
}
