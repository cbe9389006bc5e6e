package com.zaltatro.shortvideo.media.api.record;

import com.zaltatro.shortvideo.media.record.MVController;

/** The recorder's events a screen listens to: prepared, first frame, recording, errors and the rest. */
public interface IRecordCallback {
    void setOnPreparedListener(MVController.OnPreparedListener onPreparedListener);

    void setOnFirstFrameRenderListener(MVController.OnFirstFrameRenderListener onFirstFrameRenderListener);

    void setOnStartRecordListener(MVController.OnStartRecordListener onStartRecordListener);

    void setOnCompletionListener(MVController.OnCompletionListener onCompletionListener);

    void setOnSeekCompletion(MVController.OnSeekCompletionListener onSeekCompletionListener);

    void setOnErrorListener(MVController.OnErrorListener onErrorListener);

    void setOnInfoListener(MVController.OnInfoListener onInfoListener);

    void setSurfaceChangedListener(MVController.OnSurfaceChangedListener surfaceChangedListener);
}
