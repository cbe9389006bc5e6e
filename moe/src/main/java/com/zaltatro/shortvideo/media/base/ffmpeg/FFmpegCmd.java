/*
 * Runs ffmpeg and ffprobe command strings through native methods, allowing one ffmpeg command at a
 * time. executeFfmpegCmd claims the static flag, stores the caller's callback in a static field,
 * blocks on the native call and then clears the flag. Native code reports events through
 * onEventCallback, which forwards each Bundle to whichever callback was stored last;
 * executeFfprobeCmd also replaces that stored callback but does not take the flag. cancelFfmpegCmd
 * sends the native cancel only while the flag is set.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg;

import android.os.Bundle;
import android.util.Log;

import com.zaltatro.shortvideo.media.annotations.CalledByNative;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.JniUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class FFmpegCmd {

    public static final String TAG = FFmpegCmd.class.getSimpleName();
    private static AtomicBoolean sCmdLock = new AtomicBoolean();
    private static IFfmpegCallback mFfmpegCallback;


    static {
        JniUtils.loadLibrarys();
    } 
    public void release(){
        
    }

    @CalledByNative
    public static void onEventCallback(Bundle b) {
        if (mFfmpegCallback != null) {
            mFfmpegCallback.onCallback(b);
        }
    }

    public static boolean executeFfmpegCmd(String cmd, IFfmpegCallback ifFfmpegCallback) {
        SVLog.i(TAG, "ffmpeg cmd:" + cmd);
        // compareAndSet checks and claims the flag in one atomic step, so only one caller reaches
        // the native call. A caller that finds it already set logs and returns false without
        // running anything.
        if (sCmdLock.compareAndSet(false, true)) {
            mFfmpegCallback = ifFfmpegCallback;
            long x = System.currentTimeMillis();
            int ret = executeFfmpegCmdNative(cmd);
            long y = System.currentTimeMillis();
            Log.i(TAG, "ffmpeg cmd time:" + (y - x));
            sCmdLock.set(false);
            // A native return of 0 counts as success; any other code gives false.
            if (ret == 0) {
                return true;
            }
        } else {
            Log.e(TAG, "another ffmpeg cmd is running,executeFfmpegCmd:" + cmd);
        }
        return false;
    }

    public static String executeFfprobeCmd(String cmd, IFfmpegCallback ifFfmpegCallback) {
        mFfmpegCallback = ifFfmpegCallback;
        String ret = executeFfprobeCmdNative(cmd);
        return ret;
    }

    public static interface OnCompletionListener {
        void onCompletion(boolean isSuccessed);
    };

    public static void cancelFfmpegCmd() {
        synchronized (sCmdLock) {
            // The native cancel is sent only while the flag shows a command running. The flag is
            // cleared by the running command once its native call returns.
            if (sCmdLock.get()) {
                cancelFfmpegCmdNative();
            }
        }
    }

    private static native int executeFfmpegCmdNative(String cmd);

    private static native String executeFfprobeCmdNative(String cmd);

    private static native void cancelFfmpegCmdNative();
}
