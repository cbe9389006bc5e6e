/*
 * A TextureView that hosts one video player at a time. It builds the player once both a data
 * source and a surface exist, and sizes itself to the decoded video from a fit mode and a
 * container size. Callers set a source, then call prepareAsync and startPlay. Start, seek and
 * pause requests made before the player is prepared or before the surface exists are kept in
 * mTargetState and mSeekWhenPrepared, then replayed from onPrepared or onSurfaceTextureAvailable.
 * Player callbacks go through private listeners that update mCurrentState and forward to the
 * caller's IMediaPlayerListener, most of them ignoring any player that has been replaced. HTTP
 * sources are played through the MediaDownload proxy, whose error callbacks can also stop playback
 * and put the view into the error state.
 */
package com.zaltatro.svplayer.api;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Toast;

import com.zaltatro.shortvideo.player.R;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.JniUtils;
import com.zaltatro.svplayer.MediaPlayerWrapper;
import com.zaltatro.svplayer.PlayerParam;
import com.zaltatro.svplayer.SVPlayer;
import com.zaltatro.svplayer.SVPlayerEntry;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.utils.FileSizeUtil;
import com.zaltatro.svplayer.videocache.DownLoadProgressListener;
import com.zaltatro.svplayer.videocache.HttpProxyCacheListener;
import com.zaltatro.svplayer.videocache.HttpUtils;

public class SVPlayerView extends TextureView implements TextureView.SurfaceTextureListener, IPlayerView {
    private final static String TAG = SVPlayerView.class.getSimpleName();

    static {
        // Native libraries are loaded once, when the class initializes, before any constructor
        // runs.
        JniUtils.loadLibrarys();
    }

    public SVPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end in init, which initializes SVPlayerEntry with the application
        // context and registers this view for its own surface callbacks.
        init(context);
    }

    public SVPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private DataSource mDataSource;
    private IMediaPlayerListener mMediaPlayerListener;
    /**
     * Surface size in pixels. It is set when the texture becomes available or resizes, reset to 0
     * when the texture is destroyed, and handed to the player by openVideo.
     */
    protected int mSurfaceWidth;
    protected int mSurfaceHeight;
    /**
     * Wraps the TextureView's SurfaceTexture. While it is null, openVideo does nothing and
     * isInPlaybackState is false.
     */
    protected Surface mSurface = null;
    /**
     * Size chosen by updateVideoLayout. While either value is 0, onMeasure keeps the size measured
     * by the parent.
     */
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    /**
     * Observed state: 0 initially and after stopPlayReal, 1 from prepareAsync and openVideo, 2
     * after onPrepared, 5 after completion, -1 after a player or proxy error.
     */
    private int mCurrentState = 0;
    /**
     * Requested state: 3 after startPlay, 4 after pausePlay, 0 after stopPlayReal. Only 3 makes
     * onPrepared and onSurfaceTextureAvailable start playback.
     */
    private int mTargetState = 0;
    private IVideoPlayer mVideoPlayer = null;
    /**
     * Creation time in milliseconds. It tells views apart in log lines and is returned by
     * getSVPlayerViewID.
     */
    private long mSVPlayerViewID = System.currentTimeMillis();
    /**
     * One of the modes listed on setContainerDimen. 0, the default, and any unlisted value leave
     * the view size unchanged.
     */
    int mFitMode;
    int mContainerWidth = 0;
    int mContainerHeight = 0;
    /**
     * Container size used by the last layout that passed the zero check. adjustScreenOrientation
     * compares it with the current container to decide whether to swap width and height.
     */
    int mOldContainerWidth = 0;
    int mOldContainerHeight = 0;
    /**
     * Video size from the last accepted layout, reused when the orientation changes.
     */
    private int videoWidth;
    private int videoHeight;
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Set by setDataSource and cleared by openVideo. A new surface then rebuilds the player for
     * the new source instead of reattaching the old player.
     */
    private boolean mSourceChanged = false;

    private void init(Context context) {
        SVPlayerEntry.init(context.getApplicationContext());
        setSurfaceTextureListener(this);
    }

    /**
     * True only when a source exists and its path is non-null and non-empty. It guards listener
     * registration and proxy callbacks.
     */
    private boolean checkDataSourcePathNotNull() {
        return mDataSource != null && !TextUtils.isEmpty(mDataSource.getPath());
    }

    /**
     * 设置适配模式以及容器的宽高
     * <p/>
     * fitMode 1.保持比例完整显示 2.保持比例裁剪铺满 3.宽度铺满 4.保持比例完整显示,留白小于五分之一时铺满 其他值不做处理
     */
    public void setContainerDimen(int fitMode, int containerWidth, int containerHeight) {
        // Only stores the values. Within this class they take effect when onPrepared or
        // adjustScreenOrientation passes them to updateVideoLayout.
        mFitMode = fitMode;
        mContainerWidth = containerWidth;
        mContainerHeight = containerHeight;
        PlayerLog.i(TAG, "setContainerDimen,mSVPlayerViewID:" + mSVPlayerViewID + ",fitMode:" + fitMode + ",containerWidth:" + containerWidth
                + " containerHeight:" + containerHeight + getPath());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first, so the parent's measurement stands until a layout has been computed.
        // After that the fitted size is used, which in mode 2 can be larger than the container.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mViewWidth != 0 && mViewHeight != 0) {
            PlayerLog.i(TAG, "onMeasure ,mSVPlayerViewID:" + mSVPlayerViewID + ",mViewWidth:" + mViewWidth + " mViewHeight:" + mViewHeight);
            setMeasuredDimension(mViewWidth, mViewHeight);
        }
    }

    @Override
    public void setSurfaceUpdateListener(ISurfaceUpdateListener listener) {
        this.mSurfaceUpdateListener = listener;
    }

    @Override
    public long getSVPlayerViewID() {
        return mSVPlayerViewID;
    }

    @Override
    public long getBitRate() {
        return mVideoPlayer != null ? mVideoPlayer.getBitRate() : 0;
    }

    @Override
    public String getComment() {
        return mVideoPlayer != null ? mVideoPlayer.getComment() : null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        PlayerLog.i(TAG, "onSurfaceTextureAvailable,mSVPlayerViewID:" + mSVPlayerViewID + ",width:" + width + " height:" + height + getPath());
        // A fresh Surface is made for each texture; onSurfaceTextureDestroyed releases the
        // previous one.
        mSurface = new Surface(surfaceTexture);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        // A new player is built when none exists, when the source changed since the last open, or
        // when the old player stopped or failed. Otherwise the live player just receives the new
        // surface.
        if (mVideoPlayer == null || mSourceChanged || isStop() || isError()) {
            openVideo();
        } else {
            // The lock keeps openVideo from swapping the player between the null check and
            // setSurface.
            synchronized (this) {
                if (mVideoPlayer != null)
                    mVideoPlayer.setSurface(mSurface, width, height);
            }
        }
        if (mSurfaceUpdateListener != null) {
            mSurfaceUpdateListener.onSurfaceAvailable();
        }
        // Pending requests are replayed after the player has the surface. If the player is still
        // preparing, seekTo stores the position again and startPlay only sets the target.
        if (mSeekWhenPrepared > 0) {
            seekTo(mSeekWhenPrepared);
        }
        if (mTargetState == 3) {
            startPlay();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        PlayerLog.d(TAG, "onSurfaceTextureSizeChanged ,mSVPlayerViewID:" + mSVPlayerViewID + "width = " + width + ", height = " + height + getPath());
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        // Once stopped, the player is not told about new sizes.
        if (!isStop()) {
            synchronized (this) {
                if (mVideoPlayer != null) {
                    mVideoPlayer.onSurfaceTextureSizeChanged(width, height);
                }
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        PlayerLog.i(TAG, "onSurfaceTextureDestroyed mSVPlayerViewID:" + mSVPlayerViewID + getPath());
        // Under the view lock, the player drops the surface and is stopped before the Surface
        // object is released below.
        synchronized (this) {
            if (mVideoPlayer != null) {
                releaseSurface();
                stopPlayReal();
            }
        }
        if (mSurfaceUpdateListener != null) {
            mSurfaceUpdateListener.onSurfaceDestory();
        }
        mSurface.release();
        mSurface = null;
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (mSurfaceUpdateListener != null) {
            mSurfaceUpdateListener.onSurfaceUpdate();
        }
    }

    /**
     * Progress updates are received and ignored. The object exists so that it can be registered
     * and unregistered with MediaDownload.
     */
    private DownLoadProgressListener mListener = new DownLoadProgressListener() {
        @Override
        public void onProgress(String url, int percentsAvailable, float speed) {
        }
    };

    private HttpProxyCacheListener mHttpProxyCacheListener = new HttpProxyCacheListener() {

        @Override
        public void onHttpProxyState(String url, int errorCode) {
            // Only events for the current source path count; events for other URLs are ignored.
            if (checkDataSourcePathNotNull() && mDataSource.getPath().equals(url)) {
                switch (errorCode) {
                    // 1001 is only logged and returns early, so neither the state nor the caller
                    // is touched.
                    case 1001:
                        PlayerLog.e(TAG, "onHttpProxyState ERROR_HTTP_OUT_OF_RANGE! " + url);
                        return;
                    // 1002 stops playback, which also clears mDataSource, then continues to the
                    // error handling below.
                    case 1002:
                        PlayerLog.e(TAG, "onHttpProxyState ERROR_HTTP_OUT_OF_COUNT stop play " + url);
                        stopPlay();
                        break;
                    default:
                        break;
                }
                // Every code except 1001 ends here. The state becomes -1, so isError turns true
                // and the next surface rebuilds the player, and the caller receives the proxy code
                // as what, with extra set to 0.
                mCurrentState = -1;
                if (mMediaPlayerListener != null) {
                    mMediaPlayerListener.onError(mVideoPlayer, errorCode, 0);
                }
            }
        }

    };

    @Override
    public void setPlayerListener(IMediaPlayerListener mOnInfoListener) {
        mMediaPlayerListener = mOnInfoListener;
    }

    @Override
    public synchronized boolean isInPlaybackState() {
        // Needs a surface, a player and a state of at least 2. State 5 after completion also
        // counts, so seeks and starts still reach a completed player.
        return mSurface != null && mVideoPlayer != null &&
                mCurrentState >= 2;
    }

    @Override
    public synchronized void setDataSource(Context applicationContext, DataSource dataSource) {
        // dataSource must be non-null, because this log line calls toString on it.
        PlayerLog.i(TAG, "setDataSource mSVPlayerViewID:" + mSVPlayerViewID + " dataSource:" + dataSource.toString() + getPath());
        // When external storage lacks space, only a toast is shown and the previous source stays
        // in place.
        if (!FileSizeUtil.isExternalMemorySizeAvailable()) {
            Toast.makeText(getContext(), R.string.external_memory_size_warming, Toast.LENGTH_SHORT).show();
        } else {
            mDataSource = dataSource;
            // A new source drops any pending seek and is marked as changed. No player is built
            // here; prepareAsync or a new surface does that.
            mSeekWhenPrepared = 0;
            mSourceChanged = true;
            if (checkDataSourcePathNotNull()) {
                // Both listeners are keyed by path, so proxy events for this URL reach this view
                // until stopPlay unregisters them.
                MediaDownload.registerProgressListener(mListener, mDataSource.getPath());
                MediaDownload.registerHttpProxyCacheListener(mHttpProxyCacheListener, mDataSource.getPath());
            }
        }
    }

    private int mSeekWhenPrepared;  // recording the seek position while preparing

    @Override
    public synchronized void pausePlay() {
        PlayerLog.i(TAG, "pausePlay mSVPlayerViewID:" + mSVPlayerViewID + getPath());
        // The target is recorded before the null check, so a later onPrepared or surface will not
        // start playback; both start only when the target is 3.
        mTargetState = 4;
        if (mVideoPlayer == null) {
            return;
        }
        mVideoPlayer.pause();
    }

    @Override
    public synchronized void startPlay() {
        PlayerLog.i(TAG, "startPlay mSVPlayerViewID:" + mSVPlayerViewID + getPath());
        // Only a prepared player is started. Otherwise just the target is set, and onPrepared or
        // onSurfaceTextureAvailable calls startPlay again. Exceptions from start are printed and
        // swallowed, and the target still becomes 3.
        if (isInPlaybackState() && mVideoPlayer != null) {
            try {
                mVideoPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mTargetState = 3;
    }

    @Override
    public synchronized boolean isPlaying() {
        // Stop and error take precedence over the player's own state. Only player state 4 counts
        // as playing.
        if (isStop() || isError()) {
            return false;
        }
        if (mVideoPlayer != null) {
            return 4 == mVideoPlayer.getPlayState();
        }
        return false;
    }

    @Override
    public synchronized void seekTo(int seekPos) {
        seekTo(seekPos, 0);
    }

    @Override
    public synchronized void seekTo(int seekPos, int seekMode) {
        // Outside the playback state the position is kept and the mode is dropped; the replay in
        // onPrepared or onSurfaceTextureAvailable uses mode 0. A deferred seek to 0 leaves nothing
        // pending, because replay only happens for values above 0.
        if (isInPlaybackState()) {
            mSeekWhenPrepared = 0;
            mVideoPlayer.seekTo(seekPos, seekMode);
        } else {
            mSeekWhenPrepared = seekPos;
        }
    }


    @Override
    public synchronized void stopPlay() {
        PlayerLog.i(TAG, "stopPlay mSVPlayerViewID:" + mSVPlayerViewID + getPath());
        // Unregisters from the proxy, shuts down the download client for the path, then stops the
        // player. The player object stays referenced, so isStop can still read its state.
        MediaDownload.unregisterProgressListener(mListener);
        MediaDownload.unregisterHttpProxyCacheListener(mHttpProxyCacheListener);
        if (mDataSource != null && mDataSource.getPath() != null) {
            MediaDownload.shutdownClient(mDataSource.getPath());
        }
        stopPlayReal();
        // With mDataSource null, openVideo does nothing until setDataSource is called again.
        mDataSource = null;
    }

    private synchronized boolean isStop() {
        // Stopped when both states are 0. Otherwise it asks the player and treats its state 8 as
        // stopped. With no player and any nonzero state the result is false, for example after
        // startPlay set the target to 3 before any player was opened.
        return mCurrentState == 0 && mTargetState == 0 ?
                true : mVideoPlayer != null ? mVideoPlayer.getPlayState() == 8
                : false;
    }

    private synchronized boolean isError() {
        return -1 == mCurrentState;
    }

    /**
     * Not synchronized itself, but every caller in this class holds the view lock. It does nothing
     * when already stopped, so a second call does not stop the player twice.
     */
    private void stopPlayReal() {
        if (!isStop()) {
            mCurrentState = 0;
            mTargetState = 0;
            if (mVideoPlayer != null) {
                // Listeners are cleared before pause and stop, so the stopping player reports
                // nothing further to this view.
                mVideoPlayer.setOnPreparedListener(null);
                mVideoPlayer.setOnSeekCompleteListener(null);
                mVideoPlayer.setOnInfoListener(null);
                mVideoPlayer.setOnErrorListener(null);
                mVideoPlayer.setOnCompletionListener(null);
                mVideoPlayer.setOnFirstFrameRenderListener(null);
                mVideoPlayer.setOnStoppedListener(null);
                mVideoPlayer.setOnFirstFrameDemuxListener(null);
                mVideoPlayer.setOnBufferingUpdateListener(null);
                mVideoPlayer.pause();
                mVideoPlayer.stop();
            }
        }
    }

    @Override
    public synchronized long getPlayPositionMs() {
        return mVideoPlayer != null ? mVideoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDisplayWidth() {
        return mSurfaceWidth;
    }

    @Override
    public int getDisplayHeight() {
        return mSurfaceHeight;
    }

    @Override
    public synchronized boolean isPausing() {
        // With a player, only player state 5 counts as paused. Without one, it falls back to
        // mCurrentState 4.
        if (isStop() || isError()) {
            return false;
        }
        if (mVideoPlayer != null) {
            return 5 == mVideoPlayer.getPlayState();
        }
        return 4 == mCurrentState;
    }

    @Override
    public synchronized long getPlayDurationMs() {
        return mVideoPlayer != null ? mVideoPlayer.getDuration() : 0;
    }

    @Override
    public synchronized int getPlayState() {
        return mCurrentState;
    }

    @Override
    public synchronized void prepareAsync() {
        PlayerLog.i(TAG, "prepareAsync mSVPlayerViewID:" + mSVPlayerViewID + getPath());
        // State 1 is set first. If openVideo returns early for lack of a surface or source,
        // onSurfaceTextureAvailable still builds the player, because none exists yet.
        mCurrentState = 1;
        openVideo();
    }

    @Override
    public synchronized int getVideoWidth() {
        return mVideoPlayer != null ? mVideoPlayer.getVideoWidth() : 0;
    }

    @Override
    public synchronized int getVideoHeight() {
        return mVideoPlayer != null ? mVideoPlayer.getVideoHeight() : 0;
    }

    @Override
    public synchronized void setVolume(float gain) {
        // Calls made while stopped or failed are logged and dropped, not queued.
        if (isStop() || isError()) {
            Log.e(TAG, " SVPlayerView setVolume: currentState is stop: " + mCurrentState);
            return;
        }
        if (mVideoPlayer != null) {
            mVideoPlayer.setVolume(gain);
        }
    }

    @Override
    public synchronized void setClockPts(long ptsMs) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setClockPts(ptsMs);
        }
    }

    private synchronized void openVideo() {
        // Needs both a source and a surface. Otherwise nothing happens, and the player is built
        // when the missing one arrives through setDataSource plus prepareAsync or through a new
        // surface.
        if (mDataSource != null && mSurface != null) {
            // The old player is detached from mSurface and stopped before it is replaced.
            // stopPlayReal leaves states 0, hence the reset to 1.
            if (mVideoPlayer != null) {
                releaseSurface();
                stopPlayReal();
                // stopPlayReal zeroed the states for the old player; the new one below is preparing.
                mCurrentState = 1;
            }
            // Player type 1 selects MediaPlayerWrapper; any other value selects SVPlayer.
            if (mDataSource.getPlayerType() == 1) {
                mVideoPlayer = new MediaPlayerWrapper();
            } else {
                mVideoPlayer = new SVPlayer();
            }
            // Allows releaseSurface to act once for the new player.
            mReleaseSurface = false;
            mVideoPlayer.setOnPreparedListener(mPreparedListener);
            mVideoPlayer.setOnInfoListener(mInfoListener);
            mVideoPlayer.setOnCompletionListener(mCompletionListener);
            mVideoPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mVideoPlayer.setOnErrorListener(mErrorListener);
            mVideoPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mVideoPlayer.setOnFirstFrameRenderListener(mFirstFrameRenderListener);
            mVideoPlayer.setOnFirstFrameDemuxListener(mFirstFrameDemuxListener);
            mVideoPlayer.setOnStoppedListener(mStoppedListener);
            mVideoPlayer.setDataSource(SVPlayerEntry.sAppContext, dataSourceToPlayerParam());
            mVideoPlayer.setSurface(mSurface, mSurfaceWidth, mSurfaceHeight);
            mVideoPlayer.prepareAsync();
            // Cleared only after prepareAsync has been called on the new player.
            mSourceChanged = false;
        }
    }

    /**
     * True once the current player has been told to release its surface, which limits
     * releaseSurface to one call per player.
     */
    private boolean mReleaseSurface;

    @Override
    public synchronized void releaseSurface() {
        // Skipped when the surface is already released or the player is stopped.
        if (!mReleaseSurface && !isStop()) {
            mReleaseSurface = true;
            PlayerLog.i(TAG, "releaseSurface mSVPlayerViewID:" + mSVPlayerViewID + getPath());
            if (mVideoPlayer != null) {
                mVideoPlayer.releaseSurface();
            }
        }
    }

    private IVideoPlayer.OnPreparedListener mPreparedListener = new IVideoPlayer.OnPreparedListener() {
        public void onPrepared(IVideoPlayer mp) {
            // Callbacks from any player other than the current one are ignored, which covers
            // players replaced by openVideo.
            if (mp.equals(mVideoPlayer)) {
                PlayerLog.i(TAG, "onPrepared mSVPlayerViewID:" + mSVPlayerViewID + getPath());
                // The video size is read now, while the layout runs later on the UI thread through
                // post, using whatever container size is set at that moment.
                final int videoWidth = mp.getVideoWidth();
                final int videoHeight = mp.getVideoHeight();
                SVPlayerView.this.post(new Runnable() {

                    @Override
                    public void run() {
                        updateVideoLayout(mContainerWidth, mContainerHeight, videoWidth, videoHeight);
                    }
                });
                // State 2 is set before startPlay, which needs at least 2 to start the player.
                mCurrentState = 2;
                if (mTargetState == 3) {
                    startPlay();
                }
                if (mMediaPlayerListener != null) {
                    mMediaPlayerListener.onPrepared(mp);
                }
                // A seek stored while preparing is applied after starting and after the caller's
                // onPrepared.
                if (mSeekWhenPrepared > 0) {
                    seekTo(mSeekWhenPrepared);
                }
            }
        }
    };

    private ISurfaceUpdateListener mSurfaceUpdateListener;

    private IVideoPlayer.OnCompletionListener mCompletionListener =
            new IVideoPlayer.OnCompletionListener() {
                public void onCompletion(IVideoPlayer mp) {
                    if (mp.equals(mVideoPlayer)) {
                        PlayerLog.i(TAG, "onCompletion mSVPlayerViewID:" + mSVPlayerViewID + getPath());
                        // State 5 still passes isInPlaybackState.
                        mCurrentState = 5;
                        if (mMediaPlayerListener != null) {
                            mMediaPlayerListener.onCompletion(mp);
                        }
                    }
                }
            };

    private IVideoPlayer.OnSeekCompleteListener mSeekCompleteListener = new IVideoPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(IVideoPlayer mp) {
            if (mp.equals(mVideoPlayer)) {
                PlayerLog.i(TAG, "onSeekComplete mSVPlayerViewID:" + mSVPlayerViewID + getPath());
                if (mMediaPlayerListener != null) {
                    mMediaPlayerListener.onSeekComplete(mp);
                }
            }
        }
    };

    private IVideoPlayer.OnErrorListener mErrorListener =
            new IVideoPlayer.OnErrorListener() {
                public boolean onError(IVideoPlayer mp, int what, int extra) {
                    if (mp.equals(mVideoPlayer)) {
                        // State -1 makes isError true. isPlaying, isPausing and setVolume then
                        // return early, and the next surface builds a new player.
                        mCurrentState = -1;
                        PlayerLog.e(TAG, "onError:" + what + getPath());
                        if (mMediaPlayerListener != null) {
                            mMediaPlayerListener.onError(mp, what, extra);
                        }
                    }
                    return true;
                }
            };

    private IVideoPlayer.OnInfoListener mInfoListener =
            new IVideoPlayer.OnInfoListener() {
                public boolean onInfo(IVideoPlayer mp, int what, int extra) {
                    if (mp.equals(mVideoPlayer)) {
                        if (mMediaPlayerListener != null) {
                            mMediaPlayerListener.onInfo(mp, what, extra);
                        }
                    }
                    return true;
                }
            };

    private IVideoPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IVideoPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IVideoPlayer mp, int position) {
            if (mp.equals(mVideoPlayer)) {
                if (mMediaPlayerListener != null) {
                    mMediaPlayerListener.onBufferingUpdate(mp, position);
                }
            }
        }

        @Override
        public void onBufferingStart(IVideoPlayer videoPlayer, int bufferType, int bufferReason) {
            if (videoPlayer.equals(mVideoPlayer)) {
                if (mMediaPlayerListener != null) {
                    mMediaPlayerListener.onBufferingStart(videoPlayer, bufferType, bufferReason);
                }
            }
        }

        @Override
        public void onBufferingEnd(IVideoPlayer videoPlayer, int bufferType) {
            if (videoPlayer.equals(mVideoPlayer)) {
                if (mMediaPlayerListener != null) {
                    mMediaPlayerListener.onBufferingEnd(videoPlayer, bufferType);
                }
            }
        }
    };

    /**
     * Unlike the other callbacks, this one forwards without comparing the player with the current
     * one.
     */
    private IVideoPlayer.OnFirstFrameRenderListener mFirstFrameRenderListener = new IVideoPlayer.OnFirstFrameRenderListener() {

        @Override
        public void onFirstFrameRender(IVideoPlayer mp) {
            PlayerLog.i(TAG, "onFirstFrameRender mSVPlayerViewID:" + mSVPlayerViewID + getPath());
            if (mMediaPlayerListener != null) {
                mMediaPlayerListener.onFirstFrameRender(mp);
            }
        }
    };

    private IVideoPlayer.OnStoppedListener mStoppedListener = new IVideoPlayer.OnStoppedListener() {

        @Override
        public void onStopped(IVideoPlayer videoPlayer) {
            if (videoPlayer.equals(mVideoPlayer)) {
                PlayerLog.i(TAG, "onStopped mSVPlayerViewID:" + mSVPlayerViewID + getPath());
                if (mMediaPlayerListener != null) {
                    mMediaPlayerListener.onStopped(videoPlayer);
                }
            }
        }
    };

    private IVideoPlayer.OnFirstFrameDemuxListener mFirstFrameDemuxListener = new IVideoPlayer.OnFirstFrameDemuxListener() {

        @Override
        public void onFirstFrameDemux(IVideoPlayer videoPlayer) {
            if (videoPlayer.equals(mVideoPlayer)) {
                PlayerLog.i(TAG, "onFirstFrameDemux mSVPlayerViewID:" + mSVPlayerViewID + getPath());
                if (mMediaPlayerListener != null) {
                    mMediaPlayerListener.onFirstFrameDemux(videoPlayer);
                }
            }
        }
    };


    /**
     * Computes mViewWidth and mViewHeight from the fit mode, then requestLayout makes onMeasure
     * apply them. For a 1080x1920 container and a 1920x1080 video the ratios are 0.5625 and about
     * 1.778: mode 1 gives 1080x607, mode 2 gives 3413x1920, and mode 3 gives 1080x607.
     */
    public void updateVideoLayout(int containerWidth, int containerHeight, int videoWidth, int videoHeight) {
        // A zero size would divide by zero or give an empty view, so the method returns without
        // storing anything.
        if (containerWidth == 0 || containerHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        // Stored for adjustScreenOrientation, which compares it with the container size set later.
        this.mOldContainerHeight = containerHeight;
        this.mOldContainerWidth = containerWidth;
        float windowRation = (float) containerWidth / containerHeight;
        float videoRatio = (float) videoWidth / videoHeight;
        switch (mFitMode) {
            // Mode 0 and any unlisted mode keep the previous view size, but requestLayout still
            // runs.
            case 0:/*xy 全屏*/
                break;
            case 1:  /*适应边框 上下or左右有空行*/
                if (videoRatio > windowRation) {/*适配宽  此时无高度偏差*/
                    mViewWidth = containerWidth;
                    mViewHeight = (int) (containerWidth / videoRatio);
                } else {/*适配高 此时无宽度偏差*/
                    mViewHeight = containerHeight;
                    mViewWidth = (int) (containerHeight * videoRatio);
                }
                break;
            case 2: /*裁剪货拉伸填充视频 铺满全屏*/
                if (videoRatio > windowRation) {/*适配高, 裁剪宽*/
                    mViewHeight = containerHeight;
                    mViewWidth = (int) (containerHeight * videoRatio);
                } else {
                    /*适配宽,  此时无高度偏差*/
                    mViewHeight = (int) (containerWidth / videoRatio);
                    mViewWidth = containerWidth;
                }
                break;
            case 3:
                /*适配宽,  此时无高度偏差*/
                mViewWidth = containerWidth;
                mViewHeight = (int) (containerWidth / videoRatio);
                break;
            case 4:
                // Mode 4 first fits like mode 1, then fills the other axis when the gap is under a
                // fifth of the container. A 1080x1920 container with a 1080x1620 video fits at
                // 1080x1620; the gap of 300 is under 384, so the view becomes 1280x1920 and
                // extends past the container width.
                if (videoRatio > windowRation) {/*上下留白 判断留白是否大于五分之一高度*/
                    mViewWidth = containerWidth;
                    mViewHeight = (int) (containerWidth / videoRatio);
                    int delt = containerHeight - mViewHeight;
                    // delt above 0 excludes an exact fit, where there is nothing to fill.
                    if (delt > 0 && delt < containerHeight / (float) 5) {
                        mViewHeight = containerHeight;
                        mViewWidth = (int) (containerHeight * videoRatio);
                    }

                } else { /*左右留白 判断留白是否大于五分之一宽度*/
                    mViewHeight = containerHeight;
                    mViewWidth = (int) (containerHeight * videoRatio);
                    int delt = containerWidth - mViewWidth;
                    if (delt > 0 && delt < containerWidth / (float) 5) {
                        mViewWidth = containerWidth;
                        mViewHeight = (int) (containerWidth / videoRatio);
                    }
                }
                break;
        }
        requestLayout();
    }

    /**
     * HTTP paths are played through the caching proxy's URL, falling back to the direct path when
     * that URL is empty. Other paths are used as given.
     */
    private PlayerParam dataSourceToPlayerParam() {
        PlayerParam param = new PlayerParam();
        if (HttpUtils.isHTTPSource(mDataSource.getPath())) {
            String proxyPath = MediaDownload.getProxy().getProxyUrl(mDataSource.getPath());
            if (TextUtils.isEmpty(proxyPath)) {
                proxyPath = mDataSource.getPath();
            }
            param.path = proxyPath;
        } else {
            param.path = mDataSource.getPath();
        }
        param.useHardware = mDataSource.isUseHardware();
        param.useExternalClock = mDataSource.isUserExternalClock();
        param.playVideoOnly = mDataSource.isPlayVideoOnly();
        return param;
    }

    /**
     * Acts only when the orientation value changes, and only once a video size is known. Otherwise
     * it just records the orientation.
     */
    public void adjustScreenOrientation(int newScreenOrientation) {
        PlayerLog.i(TAG, "updateVideoLayout,mSVPlayerViewID:" + mSVPlayerViewID + ",containerWidth:" + mContainerWidth
                + " containerHeight:" + mContainerHeight + ",videoWidth:" + videoWidth + " videoHeight:" + videoHeight + getPath());
        if (screenOrientation != newScreenOrientation) {
            screenOrientation = newScreenOrientation;
            if (videoWidth != 0 && videoHeight != 0) {
                // If the container has not changed since the last layout, its width and height are
                // swapped here. If setContainerDimen already set a new size, that size is used as
                // given.
                if (mOldContainerWidth == mContainerWidth && mOldContainerHeight == mContainerHeight) {
                    int temp = mContainerWidth;
                    mContainerWidth = mContainerHeight;
                    mContainerHeight = temp;
                }
                // The video width and height are passed swapped too, and updateVideoLayout stores
                // them in that order. In portrait, a 1080x1920 container with a 1920x1080 video
                // becomes a 1920x1080 container with a 1080x1920 video.
                updateVideoLayout(mContainerWidth, mContainerHeight, videoHeight, videoWidth);
            }
        }
    }

    private String getPath() {
        // The leading space separates the path from the preceding log text. With no source the
        // result is two spaces.
        return " " + (mDataSource != null ? mDataSource.getPath() : " ");
    }
}
