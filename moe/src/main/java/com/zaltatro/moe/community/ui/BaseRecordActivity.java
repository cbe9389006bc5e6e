/*
 * Pauses and resumes a subclass's recording around phone calls and audio focus changes. onCreate
 * registers a call-state listener. Ringing or off-hook calls pauseRecording and marks the pause as
 * caused by the call. The return to idle resumes only when that mark is set. Subclasses call
 * requestAudioFocus and abandonAudioFocus around their own audio work, and losing focus pauses
 * recording unless a call is ringing or active. onDestroy unregisters the listener and gives up
 * any focus still held.
 */
package com.zaltatro.moe.community.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.zaltatro.framework.component.debug.KGLog;

public abstract class BaseRecordActivity extends SingBaseCompatActivity {

    /**
     * Assigned in onCreate; resumeIfIdle and onDestroy check it for null before use.
     */
    private TelephonyManager telephonyManager;// 电话状态监听
    private AudioManager audioManager = null;
    /**
     * Set by every requestAudioFocus and cleared by abandonAudioFocus, so a second abandon, such
     * as the one in onDestroy after the subclass already abandoned, does nothing.
     */
    private boolean audioFocusHeld = false;
    /**
     * Set when a call rings or is active. IDLE resumes only while this is set, and the subclass
     * resumes only what its pauseRecording stopped, so a call never resumes a recording the user
     * paused.
     */
    private boolean pausedByCall = false;// 是否被来电打断
    private PhoneStateListener callStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    KGLog.d(TAG, "  手机铃声响了，来电号码:" + incomingNumber);
                    pauseRecording();
                    pausedByCall = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    KGLog.d(TAG, "手机空闲起来了");
                    if (pausedByCall) {
                        resumeRecording();
                        pausedByCall = false;
                    }
                    break;
                // An answered incoming call arrives here after RINGING already called
                // pauseRecording, so the subclass receives two pause calls in a row.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    KGLog.d(TAG, " 电话被挂起了" + incomingNumber);
                    pauseRecording();
                    pausedByCall = true;
                    break;
            }
        }
    };
    /**
     * Only full and transient focus loss act; gains and the duck case are logged only, so
     * regaining focus never resumes recording on its own.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                KGLog.d("audio", "AUDIOFOCUS_GAIN");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                resumeIfIdle();
                KGLog.d("audio", "AUDIOFOCUS_LOSS");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                KGLog.d("audio", "AUDIOFOCUS_LOSS_TRANSIENT");
                resumeIfIdle();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                KGLog.d("audio", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
                KGLog.d("audio", "AUDIOFOCUS_GAIN_TRANSIENT");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);// 获取电话通讯服务
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);// 监听电话状态改变事件

    }

    protected abstract void pauseRecording();

    protected abstract void resumeRecording();

    /**
     * Fetches the AudioManager once and asks for transient focus on the music stream. The returned
     * code is only logged, and audioFocusHeld is set either way.
     */
    protected void requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(
                    Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            KGLog.e("audio", "requestAudioFocus");
            int audioFocus = audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            KGLog.e("audio", "audioFocus:" + audioFocus);
            audioFocusHeld = true;
        }
    }

    protected void abandonAudioFocus() {
        if (audioManager != null && audioFocusHeld) {
            KGLog.e("audio", "abandonAudioFocus");
            audioManager.abandonAudioFocus(audioFocusListener);
            audioFocusHeld = false;
        }
    }

    /**
     * Reads the live call state and calls pauseRecording only when no call is ringing or off-hook.
     * During a call the call listener has already paused, and pausedByCall is left as it is so
     * IDLE still resumes.
     */
    private void resumeIfIdle() {
        if (telephonyManager != null) {
            int state = telephonyManager.getCallState();
            if (state != TelephonyManager.CALL_STATE_RINGING
                    && state != TelephonyManager.CALL_STATE_OFFHOOK) {
                pauseRecording();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (telephonyManager != null) {
            // Stop call state callbacks to the listener registered in onCreate.
            telephonyManager.listen(callStateListener,
                    PhoneStateListener.LISTEN_NONE);
        }
        // Releases focus the subclass requested but never abandoned; does nothing when none is
        // held.
        abandonAudioFocus();
    }
}
