/*
 * Extends EditPlayerView so that each surface texture event reaches two listeners: the one the
 * superclass had set during construction, and one set from outside. The constructor reads the fit
 * mode from XML attributes, then saves the existing listener and installs a forwarding wrapper.
 * Window detach removes the wrapper and attach puts it back. surfaceReady is cleared when the
 * surface is destroyed, playback stops or a data source is set, and only markSurfaceReady sets it.
 */
package com.zaltatro.shortvideoapp.module.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;

import com.zaltatro.shortvideo.R;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.video.route.ModuleRouter;

import java.util.List;

/**
 * 预览界面显示效果
 *
 */

public class SvEditPlayView extends EditPlayerView {
    private boolean surfaceReady;

    public interface PlayCallback {

    }

    private int fitMode;
    /**
     * Forwards each event to originalListener first and then to externalListener, skipping either
     * one when it is null.
     */
    private SurfaceTextureListener surfaceListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (LogUtils.enableLog) {
                LogUtils.debug(TAG, "onSurfaceTextureAvailable: [" + width + "," + height + "]");
            }
            if (originalListener != null) {
                originalListener.onSurfaceTextureAvailable(surface, width, height);
            }
            if (externalListener != null) {
                externalListener.onSurfaceTextureAvailable(surface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if (LogUtils.enableLog) {
                LogUtils.debug(TAG, "onSurfaceTextureSizeChanged: [" + width + "," + height + "]");
            }
            if (originalListener != null) {
                originalListener.onSurfaceTextureSizeChanged(surface, width, height);
            }
            if (externalListener != null) {
                externalListener.onSurfaceTextureSizeChanged(surface, width, height);
            }
        }

        // Only the return value of originalListener reaches the caller. The result from
        // externalListener is dropped, and false is returned when there is no original listener.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            surfaceReady = false;
            boolean result = false;
            if (originalListener != null) {
                result = originalListener.onSurfaceTextureDestroyed(surface);
            }
            if (externalListener != null) {
                externalListener.onSurfaceTextureDestroyed(surface);
            }
            return result;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (originalListener != null) {
                originalListener.onSurfaceTextureUpdated(surface);
            }
            if (externalListener != null) {
                externalListener.onSurfaceTextureUpdated(surface);
            }
        }
    };
    /**
     * The listener the superclass had installed before the wrapper replaced it; it is assigned
     * only in installSurfaceListener.
     */
    private SurfaceTextureListener originalListener;
    private SurfaceTextureListener externalListener;
    private PlayCallback callback;

    public SvEditPlayView(Context context) {
        this(context, null);
    }

    public SvEditPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both setup steps run after super, so any listener the superclass installed is captured
     * rather than lost.
     */
    public SvEditPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
        installSurfaceListener();
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach, events reach neither listener until the wrapper is reinstalled on attach.
        setSurfaceTextureListener(null);
    }

    /**
     * Reinstalling the wrapper on attach restores the forwarding that onDetachedFromWindow cut
     * off.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setSurfaceTextureListener(surfaceListener);
    }

    /**
     * Reading the current listener before replacing it keeps the earlier listener receiving
     * events. This must run only once: a second call would store the wrapper itself as
     * originalListener, and every event would then recurse into it.
     */
    private void installSurfaceListener() {
        originalListener = getSurfaceTextureListener();
        setSurfaceTextureListener(surfaceListener);

    }

    /**
     * fitMode falls back to 3 when the attribute is absent, and the TypedArray is recycled once
     * the value has been read.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoEditPlayView, defStyle, 0);
        fitMode = typedArray.getInt(R.styleable.VideoEditPlayView_sv_fitmode, 3);
        setFitMode(fitMode);
        typedArray.recycle();
    }


    /**
     * Hardware video decoding is switched on or off after super.setDataSource, depending on
     * whether the router's decode helper reports support. The list overload leaves this setting
     * unchanged.
     */
    @Override
    public void setDataSource(String file) {
        surfaceReady = false;
        super.setDataSource(file);
        setUseMediacodecForVideo(ModuleRouter.getInstance().hardwareDecodeHelper.isSupported());
    }

    @Override
    public void stop() {
        surfaceReady = false;
        super.stop();
    }

    @Override
    public void setDataSource(List<SourceInfo> fsList) {
        surfaceReady = false;
        super.setDataSource(fsList);
    }


    public void setExternalSurfaceListener(SurfaceTextureListener listener) {
        this.externalListener = listener;
    }


    public PlayCallback getCallback() {
        return callback;
    }

    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }






    /**
     * Any Exception thrown by the underlying pause is caught and ignored, so callers never see it.
     */
    @Override
    public void pause(){
        try {
            super.pause();
        } catch (Exception e) {
            // exceptions from the underlying player are ignored
        }
    }

    public void markSurfaceReady(){
        surfaceReady = true;
    }

}
