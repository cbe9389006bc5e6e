/*
 * Plays one video path or a list of sources once its texture surface exists, running open, start
 * and stop on its own HandlerThread. openPath and openSourceList remember the request so
 * onSurfaceTextureAvailable can replay it, and they post it at once when the surface is already
 * there. The handler sets the data source. After prepare it either seeks to startPosition or goes
 * straight to ready, then calls PlayStateListener.onPlayReady. playState and surfaceReady2 are
 * shared between the calling thread, the surface callbacks and the handler thread, and are
 * volatile.
 */
package com.zaltatro.shortvideoapp.module.videoedit.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;

import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;

import java.util.List;

public class VideoEditPlayView extends FixRateEditPlayView implements Handler.Callback {

    /**
     * Position passed to seekTo after prepare; 0 or less skips the seek. Only openPath sets it,
     * and list opens post 0 as the start position.
     */
    public int startPosition;

    private PlayStateListener outerListener;

    private Handler handler;

    private HandlerThread handlerThread;

    /**
     * Guards initHandler so the constructor and onAttachedToWindow create only one thread. It is
     * reset on detach, so a later attach starts a new one.
     */
    private boolean handlerReady = false;

    /**
     * Set while the texture surface exists. Open requests made without it are only recorded, then
     * replayed on availability.
     */
    private volatile boolean surfaceReady2 = false;

    private int index = -1;

    private String path;
    private List<SourceInfo> sourceList2;

    /**
     * Which request to replay when the surface appears: 1 for the path, 2 for the source list.
     */
    private int dataType;
    private String filterName = "";
    private float filterValue = 0.f;
    private boolean isVisible = false;
    private final int stateIdle = 1;
    private final int stateLoaded = 2;
    /**
     * Moves from 1 to 3 when a source is set, to 4 while seeking to startPosition, to 6 when ready
     * and to 7 after start. Stop and surface loss return it to 1.
     */
    private volatile int playState = stateIdle;
    private final int stateReset = 1;
    private final int stateStopped = 2;
    private final int statePreparing = 3;

    public VideoEditPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler();
        setExternalSurfaceListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                LogUtils.debug("zgq player surface available -->  " + index + "  mPath --> " + path + "  mIsVisible -->  " + isVisible + " this --> " + this);
                surfaceReady2 = true;
                // Restores the visibility saved at destroy. On the first availability isVisible is
                // still false, so the view becomes INVISIBLE.
                setVisibility(isVisible ? VISIBLE : INVISIBLE);
                if (dataType == 1) {
                    if (!TextUtils.isEmpty(path)) {
                        openPath(path, startPosition);
                    }
                } else if (dataType == 2) {
                    if (sourceList2 != null && !sourceList2.isEmpty()) {
                        openSourceList(sourceList2);
                    }
                }
                getEditEffectWrapper().filterSetOnlyOne(filterName, filterValue);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Saves visibility for the next availability, then drops readiness and pending
                // messages. This keeps anything from running against the lost surface and lets the
                // next open pass the state guards.
                isVisible = getVisibility() == VISIBLE;
                LogUtils.debug("zgq player surface destroy -->  " + index + "  mIsVisible -->  " + isVisible);
                surfaceReady2 = false;
                playState = stateIdle;
                setVisibility(VISIBLE);
                handler.removeCallbacksAndMessages(null);
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    public VideoEditPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void openSourceList(List<SourceInfo> videoSourceInfo) {
        dataType = 2;
        sourceList2 = videoSourceInfo;
        if (surfaceReady2) {
            LogUtils.debug("zgq new player option openSafe mIndex --> " + index + "   mPlayState -->  " + playState);
            // States 1 and 2 allow a new open. Once preparing or later, the request is still
            // stored for replay but not posted.
            if (playState < statePreparing) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.arg1 = 0;
                message.obj = videoSourceInfo;
                handler.sendMessage(message);
            }
        }
    }

    public void openPath(String path, int startPosition) {
        dataType = 1;
        this.path = path;
        this.startPosition = startPosition;
        if (surfaceReady2) {
            LogUtils.debug("zgq player option openSafe  mIndex --> " + index + "   mPlayState -->  " + playState);
            if (playState < statePreparing) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.arg1 = startPosition;
                message.obj = path;
                handler.sendMessage(message);
            }
        }
    }

    private void initHandler() {
        if (!handlerReady) {
            handlerThread = new HandlerThread("VideoEditPlayView");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), this);
            handlerReady = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initHandler();
    }

    /**
     * Pending messages are dropped before the thread quits, and playState returns to idle so a
     * later open is accepted. Messages sent to the quit looper are not delivered.
     */
    private void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
        handlerReady = false;
        playState = stateIdle;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseHandler();
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 1:
                // Only an idle or reset player opens. An empty path or list breaks out of the
                // switch before any listener is installed, leaving playState unchanged.
                if (surfaceReady2 && playState < stateLoaded) {
                    final int startPosition = msg.arg1;
                    if (msg.obj instanceof String) {
                        String path = (String) msg.obj;
                        if (TextUtils.isEmpty(path)) {
                            break;
                        }
                        playState = statePreparing;
                        setDataSource(path);

                    } else if (msg.obj instanceof List) {
                        List<SourceInfo> sourceInfoList = (List<SourceInfo>) msg.obj;
                        if (sourceInfoList == null || sourceInfoList.isEmpty()) {
                            break;
                        }
                        playState = statePreparing;
                        setDataSource(sourceInfoList);
                    }
                    // startPosition is captured from the message, so a later openPath does not
                    // change where this open seeks.
                    setOnPreparedListener(new OnPreparedListener() {
                        @Override
                        public void onPrepared(EditPlayer editPlayer) {
                            LogUtils.debug("zgq player option onPrepared  mIndex --> " + index + "  mPlayState --> " + playState);
                            // Above 2 means no stop or surface loss came after this open, since
                            // those reset the state to 1 and silence this callback.
                            if (playState > stateLoaded) {
                                if (startPosition > 0) {
                                    playState = 4;
                                    seekTo(startPosition);
                                } else {
                                    playState = 6;
                                    if (outerListener != null) {
                                        outerListener.onPlayReady(index);
                                    }
                                }
                            }
                        }
                    });
                    setOnSeekCompleteListener(new OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(EditPlayer editPlayer) {
                            LogUtils.debug("zgq player option onSeekComplete  mIndex --> " + index + "  mPlayState --> " + playState);
                            // Unregisters itself so later seeks do not report ready again.
                            setOnSeekCompleteListener(null);
                            if (playState > stateLoaded) {
                                playState = 6;
                                if (outerListener != null) {
                                    outerListener.onPlayReady(index);
                                }
                            }
                        }
                    });
                    LogUtils.debug("chq filter --> " + index + " setDataSource " + filterName);
                    getEditEffectWrapper().filterSetOnlyOne(filterName, filterValue);
                }
                break;
            case 2:
                LogUtils.debug("chq filter --> " + index + " MESSAGE_START_VIDEO " + filterName);
                LogUtils.debug("zgq player option start  mIndex --> " + index + "  mPlayState --> " + playState);
                getEditEffectWrapper().filterSetOnlyOne(filterName, filterValue);
                // Starts only from ready (6) or 8; in any other state the message does nothing
                // beyond reapplying the filter.
                if (playState >= stateLoaded) {
                    if (playState == 6 || playState == 8) {
                        start();
                        playState = 7;
                    }
                }
                break;
            case 3:
                // State goes to 1 before stop, so a pending onPrepared or onSeekComplete sees it
                // and skips onPlayReady.
                playState = stateReset;
                stop();
                LogUtils.debug("zgq player option stop  mIndex --> " + index + "  mPlayState --> " + playState);
                break;
            default:
                break;
        }
        return false;
    }

    public void setOuterSeekCompleteListener(PlayStateListener outerListener) {
        this.outerListener = outerListener;
    }


    public interface PlayStateListener {
        void onPlayReady(int index);
    }
}
