/*
 * Fills a layout slot that carries a GLSurfaceView instead of a player. It supplies no player view
 * and overrides the player callbacks with empty bodies, so the base behavior for them never runs.
 * Its only work is applying the ratio fix to the container and, when the surface is a
 * RatioGLSurfaceView, to the surface as well, both at attach time and on each FixSizeEvent.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl.multishow;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.event.FixSizeEvent;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.PlayerViewDelegate;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;
import com.zaltatro.shortvideoapp.widget.RatioFrameLayout;
import com.zaltatro.shortvideoapp.widget.RatioGLSurfaceView;
import com.zaltatro.svplayer.api.SVPlayerView;

public class MultiShowStubDelegate extends PlayerViewDelegate {
    private GLSurfaceView surfaceView;
    private boolean ratioEnabled;
    private RatioFrameLayout ratioLayout;

    public MultiShowStubDelegate(Activity activity, boolean ratioFixEnable) {
        super(activity);
        ratioEnabled = ratioFixEnable;
    }

    @Override
    public SVPlayerView createPlayerView() {
        return null;
    }

    /**
     * The item is ignored; this slot has no data to show.
     */
    public void bindData(SVMultiShowVideoEntity item) {

    }

    @Override
    public void attachView(View attachedView) {
        // Unlike the preview delegate, this one runs super.attachView before looking up its views.
        super.attachView(attachedView);
        ratioLayout =  (RatioFrameLayout) attachedView.findViewById(AppResources.IdRes2.sv_preview_container);
        surfaceView = (GLSurfaceView) attachedView.findViewById(AppResources.IdRes2.participate_sspv);
        ratioLayout.setFixSize(ratioEnabled);
        // The ratio fix reaches the surface only when the view found is a RatioGLSurfaceView; a
        // plain GLSurfaceView keeps its own size.
        if (surfaceView instanceof RatioGLSurfaceView) {
            RatioGLSurfaceView ratioView = (RatioGLSurfaceView) surfaceView;
            ratioView.setFixSize(ratioEnabled);
        }
    }

    public void onEventMainThread(FixSizeEvent event) {
        if (event != null && ratioLayout != null) {
            // Uses the same & rule as at attach time, so with ratioEnabled false both views stay
            // unfixed whatever the event says. The null check on ratioLayout drops events that
            // arrive before attachView.
            ratioLayout.setFixSize(event.fixSize & ratioEnabled);
            if (surfaceView instanceof RatioGLSurfaceView) {
                RatioGLSurfaceView ratioView = (RatioGLSurfaceView) surfaceView;
                ratioView.setFixSize(event.fixSize & ratioEnabled);
            }
        }
    }

    /**
     * This and the empty overrides below do not call super, so the base reset, release, seek,
     * surface, prepare and error handling never run for this slot.
     */
    @Override
    public void resetPlaying() {

    }

    @Override
    public void release() {

    }

    @Override
    public void resetSeekPosition() {

    }

    @Override
    public void onSurfaceReady() {

    }

    @Override
    public void onPrepared2() {

    }

    @Override
    public void onPlayError(int what, int extra) {

    }
}
