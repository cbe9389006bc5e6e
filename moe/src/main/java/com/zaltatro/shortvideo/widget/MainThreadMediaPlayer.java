/*
 * A MediaPlayer subclass that keeps a Handler bound to the main thread's looper.
 */
package com.zaltatro.shortvideo.widget;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public class MainThreadMediaPlayer extends MediaPlayer {
	private Handler mainHandler = new Handler(Looper.getMainLooper());
}
