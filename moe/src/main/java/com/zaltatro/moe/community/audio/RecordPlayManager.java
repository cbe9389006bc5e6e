/*
 * Plays a clip of an Mp3Source through one shared player. play() first calls
 * VideoUtils.fetchRedirect on the source's MP3 URL; on success it builds a fresh
 * IjkSingMediaPlayer on the main thread for the source's path and prepares it asynchronously. Once
 * prepared, playback starts and seeks to the clip start. A one-second timer then seeks back to the
 * start whenever the position passes the clip end. Registered PlayListeners hear start, prepare,
 * pause, completion and error events with the current source. Audio focus is requested on start
 * and resume and given up on pause and release, and both incoming calls and focus loss can pause
 * playback.
 */
package com.zaltatro.moe.community.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.framework.media.SingMediaPlayer;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.choiceimage.entity.Mp3Source;
import com.zaltatro.moe.player.IjkSingMediaPlayer;
import com.zaltatro.moe.video.data.VideoUtils;
import com.zaltatro.player.cache.ProxyCacheController;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Only one instance exists, reached through getInstance(). The private constructor runs once, when
 * the holder class first creates that instance.
 */
public class RecordPlayManager {
    private final String TAG = RecordPlayManager.class.getSimpleName();

    private IjkSingMediaPlayer player; //音频


    /**
     * Source currently being played. play() sets it, release() clears it, and every listener
     * callback receives it. A redirect result that arrives after release() finds it null and does
     * not start playback.
     */
    private Mp3Source mp3Entity;


    /**
     * Clip bounds, copied from the source in startPlay. seekToStartTime uses startTime, and the
     * progress timer compares the position against endTime.
     */
    private long startTime;
    private long endTime;

    private AudioManager audioManager = null;
    /**
     * Lets abandonAudioFocus call the AudioManager only when a request was made since the last
     * abandon.
     */
    private boolean audioFocusHeld = false;


    private final SparseArray<ProxyCacheController> resultCache = new SparseArray();


    /**
     * Written by the player callbacks and by pause/resume; isPlaying() asks the player itself
     * rather than reading this flag.
     */
    private boolean playing = false;

    private boolean paused = false;

    /**
     * The JVM initializes the holder class on first access, so the instance is built once without
     * explicit locking.
     */
    public static RecordPlayManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reports the outcome of the redirect step in play(); every method is called from a Runnable
     * posted to the main-thread handler.
     */
    public interface LoadCallback{
        void onReady();
        void  onFailed(String message);
        void  onNetworkError();
    }


    /**
     * Listeners are notified by iterating keySet, so the key object is the one called. A
     * ConcurrentHashMap lets that iteration go on while listeners are added.
     */
    private ConcurrentHashMap<PlayListener, PlayListener> callbacks = new ConcurrentHashMap<>();

    /**
     * Redirect results and timer ticks are posted here, so player and listener calls run on the
     * main looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private static class SingletonHolder {
        static final RecordPlayManager INSTANCE = new RecordPlayManager();
    }

    /**
     * Gets the telephony service from the application context and subscribes to call-state
     * changes. If the service is unavailable, calls never pause playback.
     */
    private RecordPlayManager() {
        telephonyManager = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (this.telephonyManager != null) {
            // Instance field initializers run before this body, so phoneStateListener is already
            // built here even though it is declared further down.
            this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    static {
        // Loads the native player libraries once, when the class is initialized, before any
        // IjkSingMediaPlayer is created.
        IjkSingMediaPlayer.loadLibraries();
    }

    /**
     * A null source is ignored and no callback fires. Otherwise the source replaces mp3Entity at
     * once and the outcome arrives later: onReady and then startPlay on success; release of the
     * current player plus onNetworkError and a toast on error; or release plus onFailed(message)
     * on a message.
     */
    public void play(Mp3Source tmpMp3Entity, final LoadCallback mp3PlayCallBackFor302){
        if(tmpMp3Entity != null){
            mp3Entity = tmpMp3Entity;
            VideoUtils.fetchRedirect(mp3Entity.getMp3Url(), new VideoUtils.RedirectCallback() {
                @Override
                public void onRedirect(final String url) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Re-checks the shared field, not the argument, so a release() or a
                            // newer play() in the meantime decides what, if anything, is played.
                            if(mp3Entity != null){
                                if(mp3PlayCallBackFor302 != null){
                                    mp3PlayCallBackFor302.onReady();
                                }
                                startPlay(mp3Entity.getMp3Path(),mp3Entity.getMp3StartTime(),mp3Entity.getMp3EndTime());
                            }
                        }
                    });
                }

                @Override
                public void onError() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Stops any player still running from an earlier source before the
                            // error is reported.
                            releasePlayer();
                            if(mp3PlayCallBackFor302 != null){
                                mp3PlayCallBackFor302.onNetworkError();
                            }
                            ToastUtils.show(MyApplication.getContext(), "网络异常，请稍后再试");
                        }
                    });

                }

                @Override
                public void onMessage(final String message) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            releasePlayer();
                            if(mp3PlayCallBackFor302 != null){
                                mp3PlayCallBackFor302.onFailed(message);
                            }
                        }
                    });

                }
            });
        }
    }

    /**
     * Builds a new player on every call. Listeners get onStart first, the old player is released,
     * and the new one is configured and prepared asynchronously; onPrepared later starts it. Any
     * exception during setup sends onError with the unknown/IO codes and frees the partly built
     * player.
     */
    private void startPlay(final String path, long upsurgeStartTime, long upsurgeEndTime){
        if(KGLog.isDebug()){
            KGLog.d(TAG,"startPlay :" +path + " upsurgeStartTime:"+upsurgeStartTime +"  upsurgeEndTime:"+upsurgeEndTime);
        }
        // 请求音频焦点
        requestAudioFocus();
        if (callbacks != null) {
            for (PlayListener mp3PlayCallBack : callbacks.keySet()) {
                mp3PlayCallBack.onStart(mp3Entity);
            }
        }
        // Drops the previous player so that only one instance exists at a time.
        releasePlayer();

        try{

            // Stored before prepareAsync so the prepared callback and the timer read this clip's
            // bounds.
            startTime = upsurgeStartTime;
            endTime = upsurgeEndTime;

            player = new IjkSingMediaPlayer();
            player.setDataSource(path);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDisplay(null);
            // Listeners are attached before prepareAsync so the prepared and error callbacks are
            // in place when preparation finishes.
            prepareListeners();
            player.prepareAsync();

            playing = true;
            paused = false;
        }catch (Exception e){
            if(KGLog.isDebug()){
                e.printStackTrace();
            }
            playing = false;
            paused = false;
            if (callbacks != null) {
                for (PlayListener mp3PlayCallBack : callbacks.keySet()) {
                    // player is null here if the constructor threw, because releasePlayer already
                    // cleared it, so listeners must accept a null player.
                    mp3PlayCallBack.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO, mp3Entity);
                }
            }
            releasePlayer();
        }
    }

    /**
     * Connects the four player callbacks to flag updates and listener notifications. It runs once
     * for each new player. Each callback reads mp3Entity when it fires, so it passes the current
     * source.
     */
    private void prepareListeners() {
        player.setOnPreparedListener(new SingMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(SingMediaPlayer mediaPlayer) {
                // Playback starts before the seek; seekToStartTime compares against the duration
                // read from the now-prepared player.
                mediaPlayer.start();

                playing = false;
                paused = false;

                seekToStartTime();
                // Restarts the loop check for this player.
                startProgressTimer();

                if (callbacks != null) {
                    for (PlayListener mp3PlayCallBack : callbacks.keySet()) {
                        mp3PlayCallBack.onPrepared(mediaPlayer,mp3Entity);
                    }
                }
            }
        });
        player.setOnCompletionListener(new SingMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(SingMediaPlayer mediaPlayer) {
                playing = false;
                paused = false;
                if (callbacks != null) {
                    for (PlayListener mp3PlayCallBack : callbacks.keySet()) {
                        mp3PlayCallBack.onCompletion(mediaPlayer,mp3Entity);
                    }
                }
            }
        });
        player.setOnErrorListener(new SingMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(SingMediaPlayer mp, int what, int extra) {
                playing = false;
                paused = false;
                if (callbacks != null) {
                    for (PlayListener mp3PlayCallBack : callbacks.keySet()) {
                        mp3PlayCallBack.onError(mp,what,extra,mp3Entity);
                    }
                }
                return true;
            }
        });
        player.setOnInfoListener(new SingMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(SingMediaPlayer mp, int what, int extra) {
                if(KGLog.isDebug()){
                    KGLog.d("abc onInfo  what :" + what + "  extra: " + extra);
                }

                // Only these two info codes change the flags; every other code is only logged, and
                // only in debug builds.
                switch (what) {
                    case 701:
                        //开始缓冲
                        playing = true;
                        paused = false;
                        break;
                    case 702:
                        //缓冲结束
                        playing = false;
                        paused = false;
                        break;

                }
                return false;
            }
        });
    }

    /**
     * Skips the seek when startTime is 0 or below, or is not below the duration. Example: a start
     * of 5000 with a duration of 3000 is ignored, so playback stays where it is.
     */
    private void seekToStartTime(){
        if(startTime > 0 && startTime < player.getDuration()){
            player.seekTo(startTime);
        }
    }

    @SuppressLint("CheckResult")
    private void startProgressTimer(){
        // Disposes any earlier timer so only one loop check runs, even when several sources are
        // played one after another.
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        // Ticks every second on a new thread; each tick posts to the main handler, because the
        // player is read there.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        progressDisposable = disposable;
                    }

                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(player != null){
                                    long currentPosition = player.getCurrentPosition();
                                    if(KGLog.isDebug()){
                                        KGLog.d("currentPosition ："+ currentPosition + "  upsurgeEndTime: "+ endTime);
                                    }
                                    // Example: with endTime 30000, a position of 30500 on a tick
                                    // seeks back to startTime. Checks are one second apart, so
                                    // playback can run past the end by up to about a second.
                                    if(currentPosition > endTime){
                                        seekToStartTime();
                                    }
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(KGLog.isDebug()){
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    private Disposable progressDisposable;

    /**
     * Asks the player directly; returns false when no player exists.
     */
    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    /**
     * Does nothing unless the player is actually playing, so repeated calls do not send onPause
     * twice or abandon focus again.
     */
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            playing = false;
            paused = true;
            abandonAudioFocus();

            if(callbacks != null){
                for (PlayListener mp3PlayCallBack : callbacks.keySet()) {
                    mp3PlayCallBack.onPause(mp3Entity);
                }
            }

        }
    }


    /**
     * Restarts an existing player that is not playing and takes focus again; no listener is
     * notified.
     */
    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
            playing = false;
            paused = false;
            requestAudioFocus();
        }
    }

    /**
     * Full teardown. Listeners are cleared first so none hear later events. The source is cleared
     * so pending redirect results skip playback. Then the player is freed, focus is given up and
     * the timer is stopped. A later play() rebuilds everything, but listeners must be added again.
     */
    public void release() {
        callbacks.clear();
        playing = false;
        paused = false;
        mp3Entity = null;
        releasePlayer();
        abandonAudioFocus();
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        progressDisposable = null;
    }

    /**
     * Resets, then releases the native player and nulls the field; does nothing when there is no
     * player, so repeated calls are harmless.
     */
    public void releasePlayer(){
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * 请求音频焦点
     */
    protected void requestAudioFocus() {
        // The AudioManager is looked up once and then cached.
        if (audioManager == null) {
            audioManager = (AudioManager) MyApplication
                    .getContext().getSystemService(
                            Context.AUDIO_SERVICE);
        }

        if (audioManager != null) {
            if (KGLog.isDebug()) {
                KGLog.e("audio", "requestAudioFocus");
            }

            // Requests transient focus on the music stream through focusListener; the result is
            // only logged.
            int audioFocus = audioManager
                    .requestAudioFocus(focusListener,
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            if (KGLog.isDebug()) {
                KGLog.e("audio", "audioFocus:" + audioFocus);
            }

            // Set whether or not the request was granted.
            audioFocusHeld = true;
        }

    }

    /**
     * 放弃音频焦点
     */
    protected void abandonAudioFocus() {
        if (audioManager != null && audioFocusHeld) {
            if (KGLog.isDebug()) {
                KGLog.e("audio", "abandonAudioFocus");
            }
            audioManager.abandonAudioFocus(focusListener);
            audioFocusHeld = false;
        }
    }

    /**
     * True while a call is ringing or off hook; cleared when the line goes idle.
     */
    private boolean inCall = false;

    /**
     * Pauses when a call rings or is off hook; returning to idle does not resume playback.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    pauseForCall();
                    inCall = true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    pauseForCall();
                    inCall = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (inCall) {
                        inCall = false;
                    }
                    break;
            }
        }
    };

    private TelephonyManager telephonyManager;

    /**
     * Shared by the call listener and focus loss; it is a plain pause, so listeners get onPause.
     */
    protected void pauseForCall() {
        pause();
    }

    /**
     * Only full and transient focus loss pause playback. A loss that allows ducking, and any gain,
     * is only logged, so regaining focus never resumes playback.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (KGLog.isDebug()) {
                    KGLog.d("audio", "AUDIOFOCUS_GAIN");
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                onFocusLossPause();
                if (KGLog.isDebug()) {
                    KGLog.d("audio", "AUDIOFOCUS_LOSS");
                }

            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (KGLog.isDebug()) {
                    KGLog.d("audio", "AUDIOFOCUS_LOSS_TRANSIENT");
                }
                onFocusLossPause();

            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                if (KGLog.isDebug()) {
                    KGLog.d("audio", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                }

            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
                //获得焦点
                if (KGLog.isDebug()) {
                    KGLog.d("audio", "AUDIOFOCUS_GAIN_TRANSIENT");
                }

            }
        }
    };

    /**
     * 丢失焦点时，如果不是由于电话接听引起的，暂停播放
     */
    private void onFocusLossPause() {
        // When the telephony service is missing, focus loss never pauses.
        if (telephonyManager != null) {
            int state = telephonyManager.getCallState();
            // Focus lost because of a call is left to phoneStateListener, which pauses on its own.
            if (state != TelephonyManager.CALL_STATE_RINGING && state != TelephonyManager.CALL_STATE_OFFHOOK) {
                pauseForCall();
            }
        }
    }

    /**
     * Registers a listener under key; if the key is already present, its first listener is kept
     * and the new one is ignored. The lock on this makes the check and the put happen together.
     */
    public void addCallback(PlayListener key, PlayListener mp3PlayCallBack) {
        synchronized (this) {
            if (callbacks != null) {
                if (!callbacks.containsKey(key)) {
                    callbacks.put(key, mp3PlayCallBack);
                }
            }
        }
    }


    /**
     * onStart fires from startPlay before the new player is built; onError can receive a null
     * player when setup throws.
     */
    public interface PlayListener {
        void onPrepared(SingMediaPlayer mediaPlayer,Mp3Source mp3Entity);
        void onStart(Mp3Source mp3Entity);
        boolean onError(SingMediaPlayer mp, int what, int extra,Mp3Source mp3Entity);
        void onCompletion(SingMediaPlayer mediaPlayer,Mp3Source mp3Entity);
        void onPause(Mp3Source mp3Entity);
    }
}
