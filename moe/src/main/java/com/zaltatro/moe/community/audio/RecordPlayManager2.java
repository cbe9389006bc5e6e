/*
 * Plays one audio path at a time through a single IjkSingMediaPlayer and passes every player event
 * on to the registered callbacks. play() releases any earlier player, builds and wires a new one
 * and prepares it asynchronously; the prepared listener then starts playback. The isBuffering and
 * isPaused flags are rewritten on each transition. Audio focus is requested in play() and resume()
 * and abandoned on pause, stop, reset and failed setup. Focus loss and ringing or active calls all
 * end in pause().
 */
package com.zaltatro.moe.community.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.media.SingMediaPlayer;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.player.IjkSingMediaPlayer;
import com.zaltatro.player.cache.ProxyCacheController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RecordPlayManager2 {
    private final String TAG = "RecordPlayManager";
    /**
     * Set by play() and cleared by releasePlayer(). The listeners report this value, not the
     * player's own data source.
     */
    private String currentPath;
    /**
     * Null before the first play() and after releasePlayer() or reset().
     */
    private IjkSingMediaPlayer mediaPlayer;
    /**
     * Fetched lazily on the first requestAudioFocus(); until then abandonAudioFocus() does
     * nothing.
     */
    private AudioManager audioManager = null;
    /**
     * Set to true after any request, whatever result the AudioManager returns, so each request
     * leads to at most one abandon call.
     */
    private boolean hasAudioFocus = false;

    private boolean isBuffering = false;
    private boolean isPaused = false;

    /**
     * The holder idiom creates the instance on the first getInstance() call, which also registers
     * the phone-state listener.
     */
    private static class InstanceHolder {
        final static RecordPlayManager2 INSTANCE = new RecordPlayManager2();
    }

    /**
     * The manager ignores the boolean results of onPlayerInfo and onPlayerError.
     */
    public interface RecordPlayCallBack {
        void onStartPlay(String path);
        void onPlayerPrepared(SingMediaPlayer mediaPlayer, String path);
        boolean onPlayerInfo(SingMediaPlayer mediaPlayer, String path, int what, int extra);
        void onPlayerCompleted(SingMediaPlayer mediaPlayer, String path);
        boolean onPlayerError(SingMediaPlayer mediaPlayer, String path, int what, int extra);
        void onPlayerPaused();
        void onPlayerStopped();
    }

    /**
     * 调用removeTransientCallBacks时保留的回调接口
     */
    public interface KeepAliveCallBack extends RecordPlayCallBack {

    }

    /**
     * Keyed by the callback. addCallBack stores a second object as the value, and
     * removeTransientCallBacks tests that value, not the key. Iteration order is the map's hash
     * order, not registration order.
     */
    private ConcurrentHashMap<RecordPlayCallBack, RecordPlayCallBack> callbacks = new ConcurrentHashMap<>();
    /**
     * Keyed by the hashCode of the player's data source string, so two paths with equal hash codes
     * share one slot.
     */
    private final SparseArray<ProxyCacheController> cacheClients = new SparseArray<>();

    private RecordPlayManager2() {
        // Field initializers run before this body, so phoneStateListener is already built here
        // even though it is declared further down.
        telephonyManager = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public static RecordPlayManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the live map. Writes through it bypass the synchronized blocks used by the add and
     * remove methods.
     */
    public ConcurrentHashMap<RecordPlayCallBack, RecordPlayCallBack> getCallbacks() {
        return callbacks;
    }

    /**
     * May be null; see the mediaPlayer field.
     */
    public IjkSingMediaPlayer getPlayer() {
        return mediaPlayer;
    }

    /**
     * Listeners hear onStartPlay with the new path before the old player is released. The old
     * playback gets no onPlayerStopped. If setup throws, listeners get onPlayerError and audio
     * focus is abandoned.
     */
    public void play(String path) {
        KGLog.d(TAG, "startPlay :" + path);
        // Focus is requested before any callback runs, and it is abandoned again in the catch
        // block if setup fails.
        requestAudioFocus();
        if (callbacks != null) {
            for (RecordPlayCallBack recordPlayCallBack : callbacks.keySet()) {
                if (recordPlayCallBack != null)
                    recordPlayCallBack.onStartPlay(path);
            }
        }

        // releasePlayer() nulls currentPath, so it has to run before the new path is stored.
        releasePlayer();

        currentPath = path;

        try {
            // If this constructor throws, mediaPlayer is still null from releasePlayer(), and the
            // error callbacks then receive a null player.
            mediaPlayer = new IjkSingMediaPlayer();
            KGLog.d(TAG, "MV缓存关闭");
            mediaPlayer.setDataSource(path);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(null);
            setPlayerListeners();
            // Returns without waiting; playback begins only when onPrepared calls start().
            mediaPlayer.prepareAsync();

            // Stays true until onPrepared, an error, completion or a MEDIA_INFO_BUFFERING_END info
            // event clears it.
            isBuffering = true;
            isPaused = false;
        } catch (Exception e) {
            e.printStackTrace();

            isBuffering = false;
            isPaused = false;

            abandonAudioFocus();
            if (callbacks != null) {
                for (RecordPlayCallBack recordPlayCallBack : callbacks.keySet()) {
                    if (recordPlayCallBack != null)
                        recordPlayCallBack.onPlayerError(mediaPlayer, path, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        }
    }

    /**
     * Must run after mediaPlayer is assigned. Each listener reads currentPath when its event
     * fires, not when it is registered.
     */
    private void setPlayerListeners() {
        mediaPlayer.setOnPreparedListener(new SingMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(SingMediaPlayer mp) {
                // start() runs before the callbacks so they see a player that is already playing.
                mp.start();

                isBuffering = false;
                isPaused = false;

                if (callbacks != null) {
                    for (RecordPlayCallBack recordPlayCallBack : callbacks.keySet()) {
                        if (recordPlayCallBack != null)
                            recordPlayCallBack.onPlayerPrepared(mp, currentPath);
                    }
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new SingMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(SingMediaPlayer mp) {
                isBuffering = false;
                isPaused = false;

                // The keys are copied into a list before reversing. The result is the reverse of
                // the map's hash order, not the reverse of registration order.
                List<RecordPlayCallBack> recordPlayCallBackList = new ArrayList<>();
                if (callbacks != null) {
                    recordPlayCallBackList.addAll(callbacks.keySet());
                }
                // 逆序回调
                Collections.reverse(recordPlayCallBackList);
                for (RecordPlayCallBack recordPlayCallBack : recordPlayCallBackList) {
                    if (recordPlayCallBack != null)
                        recordPlayCallBack.onPlayerCompleted(mp, currentPath);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new SingMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(SingMediaPlayer mp, int what, int extra) {
                isBuffering = false;
                isPaused = false;

                if (callbacks != null) {
                    for (RecordPlayCallBack recordPlayCallBack : callbacks.keySet()) {
                        if (recordPlayCallBack != null)
                            recordPlayCallBack.onPlayerError(mp, currentPath, what, extra);
                    }
                }

                return false;
            }
        });
        mediaPlayer.setOnInfoListener(new SingMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(SingMediaPlayer mp, int what, int extra) {
                // Only buffering start and end change the flags; every info code, including those
                // two, is still forwarded below.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        isBuffering = true;
                        isPaused = false;

                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        isBuffering = false;
                        isPaused = false;

                        break;
                    default:
                        break;
                }

                if (callbacks != null) {
                    for (RecordPlayCallBack recordPlayCallBack : callbacks.keySet()) {
                        if (recordPlayCallBack != null)
                            recordPlayCallBack.onPlayerInfo(mp, currentPath, what, extra);
                    }
                }

                return false;
            }
        });
    }

    public void pause() {
        // Does nothing when there is no player or it is not playing, and in that case no
        // onPlayerPaused is sent.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

            isBuffering = false;
            isPaused = true;

            abandonAudioFocus();

            for (RecordPlayCallBack recordPlayCallBack : callbacks.keySet()) {
                if (recordPlayCallBack != null)
                    recordPlayCallBack.onPlayerPaused();
            }
        }
    }

    public void stop() {
        // The flags are reset and focus is abandoned even when nothing is playing. The player is
        // stopped but not released, so mediaPlayer stays non-null.
        isBuffering = false;
        isPaused = false;

        abandonAudioFocus();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // This runs before stop() because it reads the data source from the player.
            releaseCacheClient();

            mediaPlayer.stop();
            if (callbacks != null) {
                for (RecordPlayCallBack recordPlayCallBack : callbacks.keySet()) {
                    if (recordPlayCallBack != null)
                        recordPlayCallBack.onPlayerStopped();
                }
            }
        }
    }

    public void resume() {
        // Runs for any existing player that is not playing. Callbacks get onPlayerPrepared again,
        // so a resume looks to them like a fresh prepare with the same currentPath.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            isBuffering = false;
            isPaused = false;
            requestAudioFocus();
            if (callbacks != null) {
                for (RecordPlayCallBack recordPlayCallBack : callbacks.keySet()) {
                    if (recordPlayCallBack != null)
                        recordPlayCallBack.onPlayerPrepared(mediaPlayer, currentPath);
                }
            }
        }
    }

    public void reset() {
        // Unlike stop(), this releases the player and clears currentPath, and it always sends
        // onPlayerStopped, even if nothing was playing.
        isBuffering = false;
        isPaused = false;

        releasePlayer();
        abandonAudioFocus();
        if (callbacks != null) {
            for (RecordPlayCallBack recordPlayCallBack : callbacks.keySet()) {
                if (recordPlayCallBack != null)
                    recordPlayCallBack.onPlayerStopped();
            }
        }
    }

    public void releasePlayer() {
        // currentPath is cleared even when there is no player. No callbacks fire here and focus is
        // left unchanged.
        currentPath = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer.reset();
            mediaPlayer = null;
        }
    }

    public boolean isBuffering() {
        return isBuffering;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void addCallBack(RecordPlayCallBack recordPlayCallBack, RecordPlayCallBack callback) {
        synchronized (this) {
            // The first registration for a key wins; a later call with the same key keeps the old
            // value.
            if (callbacks != null && !callbacks.containsKey(recordPlayCallBack)) {
                callbacks.put(recordPlayCallBack, callback);
            }
        }
    }

    /**
     * 移除不是KeepAliveCallBack类型的回调
     */
    public void removeTransientCallBacks() {
        synchronized (this) {
            // Removing entries while iterating is allowed on a ConcurrentHashMap. The removed
            // callbacks get no onPlayerStopped, unlike in removeOtherCallBacks.
            for (Map.Entry<RecordPlayCallBack, RecordPlayCallBack> entry : callbacks.entrySet()) {
                if (!(entry.getValue() instanceof KeepAliveCallBack)) {
                    callbacks.remove(entry.getKey());
                }
            }
        }
    }

    public void removeCallBack(RecordPlayCallBack recordPlayCallBack) {
        synchronized (this) {
            if (callbacks != null) {
                callbacks.remove(recordPlayCallBack);
            }
        }
    }

    public void removeOtherCallBacks(RecordPlayCallBack recordPlayCallBack) {
        // Each other callback receives onPlayerStopped before it is removed. The nested
        // removeCallBack takes the same monitor again, which Java's reentrant locks allow. If the
        // argument is null, every entry is stopped and removed.
        synchronized (this) {
            if (callbacks != null) {
                for (RecordPlayCallBack callBack : callbacks.keySet()) {
                    if (callBack != null && !callBack.equals(recordPlayCallBack)) {
                        callBack.onPlayerStopped();
                        removeCallBack(callBack);
                    }
                }
            }
        }
    }

    public void requestAudioFocus() {
        if (audioManager == null)
            audioManager = (AudioManager) MyApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            KGLog.e("audio", "requestAudioFocus");
            // Requests transient gain on STREAM_MUSIC. The returned code is only logged and does
            // not change hasAudioFocus.
            int audioFocus = audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            KGLog.e("audio", "audioFocus:" + audioFocus);
            hasAudioFocus = true;
        }
    }

    protected void abandonAudioFocus() {
        // The hasAudioFocus check makes repeated pause, stop or reset calls abandon focus only
        // once per request.
        if (audioManager != null && hasAudioFocus) {
            KGLog.e("audio", "abandonAudioFocus");
            audioManager.abandonAudioFocus(audioFocusListener);
            hasAudioFocus = false;
        }
    }

    protected void pauseForCall() {
        // Goes through pause(), so it also abandons focus and sends onPlayerPaused, and does
        // nothing when the player is not playing.
        pause();
    }

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook both pause playback. Idle only clears the in-call flag;
            // playback is not resumed.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (isInCall) {
                        //此时的意思为通话结束
                        isInCall = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:  //此时的意思为电话进来的时候的状态，来电时暂停歌曲
                    pauseForCall();
                    isInCall = true;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    pauseForCall();
                    isInCall = true;
                    break;
            }
        }
    };

    /**
     * Set to true on ringing or off-hook and back to false on idle by the phone listener above.
     */
    private boolean isInCall = false;

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Full and transient loss pause playback unless a call is in progress. The duck and
            // gain events are only logged, and regaining focus does not resume playback.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                KGLog.d("audio", "AUDIOFOCUS_GAIN");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                pauseIfNotInCall();
                KGLog.d("audio", "AUDIOFOCUS_LOSS");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                KGLog.d("audio", "AUDIOFOCUS_LOSS_TRANSIENT");
                pauseIfNotInCall();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                KGLog.d("audio", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
                KGLog.d("audio", "AUDIOFOCUS_GAIN_TRANSIENT");
            }
        }
    };

    private void pauseIfNotInCall() {
        // Checks the live call state instead of isInCall. During a call the phone listener has
        // already paused, so this returns without pausing. Without a TelephonyManager nothing
        // happens.
        if (telephonyManager != null) {
            int callState = telephonyManager.getCallState();
            if (callState == TelephonyManager.CALL_STATE_RINGING || callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                // 电话回调处理
                return;
            } else {
                pauseForCall();
            }
        }
    }

    static {
        // Runs when the class is initialized, before any instance exists, so the native libraries
        // are loaded before play() constructs an IjkSingMediaPlayer.
        IjkSingMediaPlayer.loadLibraries();
    }

    /**
     * Assigned once in the constructor.
     */
    private TelephonyManager telephonyManager;

    private void releaseCacheClient() {
        // Needs a player with a non-empty data source. The matching controller is shut down and
        // removed from cacheClients; if there is no entry, nothing happens.
        if (mediaPlayer != null && !TextUtils.isEmpty(mediaPlayer.getDataSource())) {
            int hash = mediaPlayer.getDataSource().hashCode();
            ProxyCacheController temp = cacheClients.get(hash);
            if (temp != null) {
                temp.shutdown();
                cacheClients.remove(hash);
            }
        }
    }

    public String getCurrentPath() {
        // Null after releasePlayer() or reset(), but still set after stop().
        return currentPath;
    }
}
