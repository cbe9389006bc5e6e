package com.zaltatro.fanxing.shortvideo.upload;

import android.os.Bundle;

import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.protocol.VideoSaveProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.module.publish.entity.SvSaveResultEntity;
import com.zaltatro.svpub.TaskStateCallback;
import com.zaltatro.svpub.svImpl.SvSessionTask;

/**
 * The montage clip upload's last step (named by SMUploadJob, made by UploadTaskFactory): publishes the uploaded clip
 * to the server and hands the video id the server gives on under "id" in its info, which the job keeps as the clip's
 * videoId.
 */
public class SvPublishTask extends SvSessionTask {

    public static final String NAME = SvPublishTask.class.getName();

    public SvPublishTask(TaskStateCallback<RecordSession> callback) {
        super(NAME, callback);
    }

    @Override
    public boolean run() {
        CacheableProtocol.ResultCallback callback = new VideoSaveProtocol(AppFacade.getApplication()).saveVideo(mSession);
        SvSaveResultEntity saved = callback.isSuccess() ? JsonUtils.fromJson(callback.getData(), SvSaveResultEntity.class) : null;
        if (saved == null) {
            setErrorInfo(SVUploadTaskCreator.TaskErrorCode.ERROR_PROTOCOL, callback.errorCode);
            return false;
        }
        Bundle info = new Bundle();
        info.putString("id", saved.id);
        updateStatus(100, info);
        return true;
    }
}
