/*
 * Declares the contract between a preview pager callback and each preview page view: the callback
 * is started, binds a view to a BeatEntity at a position, receives the player delegate, and is
 * stopped. The view accepts a beat, progress, a listener and a delegate, and reports or switches
 * playback and loading state.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.contract;

import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.beat.VideoTemplatePagerController;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.beat.VideoTemplatePreviewDelegate;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.delegate.VideoTemplateDelegate;

public interface PreviewControl {
    
    interface PreviewCallback{
        void onStart();
        void onBind(PreviewView previewView, BeatEntity beatEntity, int index);
        void setPlayer(VideoTemplateDelegate videoTemplateDelegate);
        void onStop();
    }

    interface PreviewView{
        void reset();
        void setProgress(int position);
        void setBeat(BeatEntity beatEntity, int i);

        void setBeatCallback(VideoTemplatePagerController.TemplatePreviewListener stateChangeListener);
        void setPlayerCallback(VideoTemplatePreviewDelegate previewDelegate);

        void onPlay();
        void onPause();
        void onStop();

        void onFail();

        void showLoading();
        void hideLoading();

        boolean isPlaying();
        void toggle();
    }
    
}
