/*
 * Declares playback controls for an edit preview on top of EditController: start, stop, seeking,
 * looping, muting, attaching a container view and setting an EditEffectCallback.
 */
package com.zaltatro.shortvideoapp.module.preupload.contract;

import android.view.View;

import com.zaltatro.fanxing.shortvideo.controller.EditController;
import com.zaltatro.fanxing.shortvideo.controller.EditEffectCallback;

public interface PreviewControl extends EditController {
    void start();

    void setPosition(int position);

    void seekTo(long position);


    void attachView(View container);

    void setController(EditEffectCallback callback);

    void setLooping(boolean isLoop);
    void stop();

    void setMutedState(boolean isPlaying);
}
