package com.zaltatro.shortvideo.media.utils;

import android.content.Context;
import android.media.AudioManager;

import com.zaltatro.shortvideo.media.SVMediaEntry;

/** Whether headphones (wired or Bluetooth) are in, so the recorder can mix the accompaniment for them. */
public class HeadsetStateManager {

    public static boolean headsetPlugged() {
        Context context = SVMediaEntry.sAppContext;
        AudioManager audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn());
    }
}
