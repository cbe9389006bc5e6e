/*
 * Adapts the generic audio state callback to a music template: each state change is passed on with
 * the template given at construction, and the audio entity is dropped.
 */
package com.zaltatro.fanxing.shortvideo.material;

import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

public class BeatDownloadListener extends AudioDownloadAdapter {

    private BeatEntity beat;

    public BeatDownloadListener(BeatEntity beatEntity){
        beat=beatEntity;
    }

    @Override
    public void onStateChanged(AudioEntity audioEntity, int status, int errCode) {
        onBeatStateChanged(beat, status, errCode);
    }

    public void onBeatStateChanged(BeatEntity beatEntity, int status, int errCode){

    }

}
