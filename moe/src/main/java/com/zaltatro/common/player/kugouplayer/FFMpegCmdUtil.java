/*
 * Builds an ffmpeg argument list and runs it through a native entry point once the native library
 * has loaded. The command lays a rotating album PNG, timed fading lyric PNGs and stacked
 * watermarks over a source video, with an optional audio track. The input order fixed in
 * generateLyricAndAlbumMovie (video, audio, lyrics, album, watermarks) decides every stream index
 * the filter graph uses. Native log output arrives through postEventFromNative and is queued on a
 * HandlerThread looper, which is created lazily on the first generation. That looper hands each
 * message to the LogListener stored under _listenerLock, and destory quits it and clears the
 * handler and listener.
 */
package com.zaltatro.common.player.kugouplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * @class FFMpegCmdUtil
 * @brief ffmpeg命令行运行工具类
 *
 */
public class FFMpegCmdUtil {
    private static final String TAG = "KugouPlayer";


    /**
     * path becomes a plain -i input with no looping. x and y are spliced verbatim after overlay x=
     * and y=, so they may be numbers or ffmpeg expressions.
     */
    public static class Watermark {
        public String path;
        public String x;
        public String y;

        public Watermark() {
            path = "";
        }
    }

    /**
     * speed is the divisor in rotate=PI*2*t/speed, so it is the number of seconds per full turn.
     * For example, speed 8 gives one full rotation every 8 seconds.
     */
    public static class AlbumPNGOverlay {
        public String path;
        public String x;
        public String y;
        public float speed;

        public AlbumPNGOverlay() {
            path = "";
        }
    }

    /**
     * startSecond is when the fade-in begins and endSecond is when the fade-out ends, both in
     * seconds. Either fade duration below 0.01 is raised to 0.01 before use.
     */
    public static class LyricPNGOverlay {
        public String path;
        public String x;
        public String y;
        public float startSecond;
        public float endSecond;
        public float fadeInDuration;
        public float fadeOutDuration;

        public LyricPNGOverlay() {
            path = "";
        }
    }

    /**
     * An empty audioSrcPath means the command gets no audio input. A null overlay or watermark
     * field skips that layer. A start time and duration pair is applied only when both strings are
     * non-empty.
     */
    public static class LyricAndAlbumMovieParam {
        public String videoSrcPath;
        public String videoSrcStartTime;
        public String videoSrcDuration;
        public String audioSrcPath;
        public String audioSrcStartTime;
        public String audioSrcDuration;
        public LyricPNGOverlay[] lyricPNGOverlays;
        public AlbumPNGOverlay albumPNGOverlay;
        public Watermark[] watermark;
        public String videoDestPath;

        public LyricAndAlbumMovieParam() {
            videoSrcPath = "";
            videoSrcStartTime = "";
            videoSrcDuration = "";
            audioSrcPath = "";
            audioSrcStartTime = "";
            audioSrcDuration = "";
            videoDestPath = "";
        }

    }

    public interface LogListener {
        void onReceivedLogMessage(String message);
    }

    /**
     * Blocks the caller until the native run finishes. Returns the native result, or -1 when the
     * library cannot be loaded.
     */
    public static int generateLyricAndAlbumMovie(LyricAndAlbumMovieParam param) {
        // The handler must exist before the run, because postEventFromNative drops any event that
        // arrives while mHandler is null.
        if (!isInited) {
            initWorkLooper();
        }

        List<String> argsList = new ArrayList<>();
        argsList.add("ffmpeg");

        boolean hasAudio = false;
        if (!TextUtils.isEmpty(param.audioSrcPath)) {
            hasAudio = true;
        }
        //input video file
        if (!TextUtils.isEmpty(param.videoSrcStartTime)
                && !TextUtils.isEmpty(param.videoSrcDuration)) {
            argsList.add("-ss");
            argsList.add(param.videoSrcStartTime);
            argsList.add("-t");
            argsList.add(param.videoSrcDuration);
        }
        // The video is always input 0, which is why the filters can refer to it as [0:v].
        argsList.add("-i");
        argsList.add(param.videoSrcPath);

        //input audio file
        if (hasAudio) {
            if (!TextUtils.isEmpty(param.audioSrcStartTime)
                    && !TextUtils.isEmpty(param.audioSrcDuration)) {
                argsList.add("-ss");
                argsList.add(param.audioSrcStartTime);
                argsList.add("-t");
                argsList.add(param.audioSrcDuration);
            }

            // When audio is present it becomes input 1 and shifts every later input index up by
            // one. That is why hasAudio appears in each index calculation below.
            argsList.add("-i");
            argsList.add(param.audioSrcPath);
        }

        //input lyric png overlay
        if (param.lyricPNGOverlays != null) {
            for (int i = 0; i < param.lyricPNGOverlays.length; ++i) {
                LyricPNGOverlay overlay = param.lyricPNGOverlays[i];
                // -loop 1 turns the still image into an endless stream. The shortest=1 option on
                // each overlay then ends the output with the main video.
                argsList.add("-loop");
                argsList.add("1");
                argsList.add("-i");
                argsList.add(overlay.path);
            }
        }

        //input album png overlay
        if (param.albumPNGOverlay != null) {
            argsList.add("-loop");
            argsList.add("1");
            argsList.add("-i");
            argsList.add(param.albumPNGOverlay.path);
        }

        //input watermark file
        if (param.watermark != null) {
            for (int i = 0; i < param.watermark.length; ++i) {
                argsList.add("-i");
                argsList.add(param.watermark[i].path);
            }
        }

        // This is the filter label passed to -map. It becomes [outWaterMark] once a watermark
        // chain is appended after [out].
        String overlayLabel = "[out]";
        if ((param.lyricPNGOverlays != null && param.lyricPNGOverlays.length > 0 )) {
            //overlay to video file
            argsList.add("-filter_complex");
            StringBuilder filterStringSB = new StringBuilder();

            //先对歌词加过渡淡入淡出效果，再overlay到视频上
            //fade in and fade out effect for one lyric png overlay
            float endSecond = param.lyricPNGOverlays[0].endSecond;
            float fadeOutDuration = param.lyricPNGOverlays[0].fadeOutDuration;
            if (fadeOutDuration < 0.01F) {
                fadeOutDuration = 0.01F;
            }
            float st = endSecond - fadeOutDuration;

            float fadeInDuration = param.lyricPNGOverlays[0].fadeInDuration;
            if (fadeInDuration < 0.01F) {
                fadeInDuration = 0.01F;
            }

            // With a single lyric the chain ends directly in [out]. With several lyrics the first
            // one writes [temp0] so the others can be chained onto it.
            if (param.lyricPNGOverlays.length == 1) {
                if (param.albumPNGOverlay != null) {
                    // The album comes after the lyrics, at index (audio ? 2 : 1) + lyric count.
                    // For example, with audio and one lyric the lyric is input 2 and the album is
                    // input 3. The album is overlaid first so the lyrics sit on top, and
                    // c=0x00000000 fills the corners exposed by rotation with transparency.
                    filterStringSB.append(String.format(Locale.US, "[%d:v]rotate=PI*2*t/%.3f:c=0x00000000[ro];" +
                                    "[0:v][ro]overlay=x=%s:y=%s:shortest=1[mainro];" +
                                    "[%d:v]fade=alpha=1:t=in:st=%s:d=%.3f,fade=alpha=1:t=out:st=%.3f:d=%.3f[fade0];" +
                                    "[mainro][fade0]overlay=x=%s:y=%s:shortest=1[out]",
                            hasAudio ? 2 + param.lyricPNGOverlays.length : 1 + param.lyricPNGOverlays.length,
                            param.albumPNGOverlay.speed,
                            param.albumPNGOverlay.x,
                            param.albumPNGOverlay.y,
                            hasAudio ? 2 : 1,
                            param.lyricPNGOverlays[0].startSecond,
                            fadeInDuration,
                            st,
                            fadeOutDuration,
                            param.lyricPNGOverlays[0].x,
                            param.lyricPNGOverlays[0].y));
                } else {
                    filterStringSB.append(String.format(Locale.US, "[%d:v]fade=alpha=1:t=in:st=%s:d=%.3f,fade=alpha=1:t=out:st=%.3f:d=%.3f[fade0];" +
                                    "[0:v][fade0]overlay=x=%s:y=%s:shortest=1[out]",
                            hasAudio ? 2 : 1,
                            param.lyricPNGOverlays[0].startSecond,
                            fadeInDuration,
                            st,
                            fadeOutDuration,
                            param.lyricPNGOverlays[0].x,
                            param.lyricPNGOverlays[0].y));
                }
            } else {
                if (param.albumPNGOverlay != null) {
                    filterStringSB.append(String.format(Locale.US, "[%d:v]rotate=PI*2*t/%.3f:c=0x00000000[ro];" +
                                    "[0:v][ro]overlay=x=%s:y=%s:shortest=1[mainro];" +
                                    "[%d:v]fade=alpha=1:t=in:st=%s:d=%.3f,fade=alpha=1:t=out:st=%.3f:d=%.3f[fade0];" +
                                    "[mainro][fade0]overlay=x=%s:y=%s:shortest=1[temp0];",
                            hasAudio ? 2 + param.lyricPNGOverlays.length : 1 + param.lyricPNGOverlays.length,
                            param.albumPNGOverlay.speed,
                            param.albumPNGOverlay.x,
                            param.albumPNGOverlay.y,
                            hasAudio ? 2 : 1,
                            param.lyricPNGOverlays[0].startSecond,
                            fadeInDuration,
                            st,
                            fadeOutDuration,
                            param.lyricPNGOverlays[0].x,
                            param.lyricPNGOverlays[0].y));
                } else {
                    filterStringSB.append(String.format(Locale.US, "[%d:v]fade=alpha=1:t=in:st=%s:d=%.3f,fade=alpha=1:t=out:st=%.3f:d=%.3f[fade0];" +
                                    "[0:v][fade0]overlay=x=%s:y=%s:shortest=1[temp0];",
                            hasAudio ? 2 : 1,
                            param.lyricPNGOverlays[0].startSecond,
                            fadeInDuration,
                            st,
                            fadeOutDuration,
                            param.lyricPNGOverlays[0].x,
                            param.lyricPNGOverlays[0].y));
                }

                // Each middle lyric fades into [fade i] and is overlaid on [temp i-1] to produce
                // [temp i], reading input i+1 plus one if audio is present. For example, with
                // audio and three lyrics, lyric 1 is input 3 and turns [temp0] into [temp1]. The
                // loop stops one short of the last lyric so that the last one can write [out].
                int i = 1;
                for (; i < param.lyricPNGOverlays.length - 1; ++i) {
                    endSecond = param.lyricPNGOverlays[i].endSecond;
                    fadeOutDuration = param.lyricPNGOverlays[i].fadeOutDuration;
                    if (fadeOutDuration < 0.01F) {
                        fadeOutDuration = 0.01F;
                    }
                    st = endSecond - fadeOutDuration;

                    fadeInDuration = param.lyricPNGOverlays[i].fadeInDuration;
                    if (fadeInDuration < 0.01) {
                        fadeInDuration = 0.01F;
                    }

                    filterStringSB.append(String.format(Locale.US, "[%d:v]fade=alpha=1:t=in:st=%s:d=%.3f,fade=alpha=1:t=out:st=%.3f:d=%.3f[fade%d];" +
                                    "[temp%d][fade%d]overlay=x=%s:y=%s:shortest=1[temp%d];",
                            i + 1 + (hasAudio ? 1 : 0),
                            param.lyricPNGOverlays[i].startSecond,
                            fadeInDuration,
                            st,
                            fadeOutDuration,
                            i,
                            i - 1,
                            i,
                            param.lyricPNGOverlays[i].x,
                            param.lyricPNGOverlays[i].y,
                            i));
                }

                // After the loop, i equals length-1, the last lyric. With exactly two lyrics the
                // loop body never runs and i stays 1.
                endSecond = param.lyricPNGOverlays[i].endSecond;
                fadeOutDuration = param.lyricPNGOverlays[i].fadeOutDuration;
                if (fadeOutDuration < 0.01F) {
                    fadeOutDuration = 0.01F;
                }
                st = endSecond - fadeOutDuration;

                fadeInDuration = param.lyricPNGOverlays[i].fadeInDuration;
                if (fadeInDuration < 0.01F) {
                    fadeInDuration = 0.01F;
                }

                filterStringSB.append(String.format(Locale.US, "[%d:v]fade=alpha=1:t=in:st=%s:d=%.3f,fade=alpha=1:t=out:st=%.3f:d=%.3f[fade%d];" +
                                "[temp%d][fade%d]overlay=x=%s:y=%s:shortest=1[out]",
                        i + 1 + (hasAudio ? 1 : 0),
                        param.lyricPNGOverlays[i].startSecond,
                        fadeInDuration,
                        st,
                        fadeOutDuration,
                        i,
                        i - 1,
                        i,
                        param.lyricPNGOverlays[i].x,
                        param.lyricPNGOverlays[i].y));
            }

            //最后再盖上水印
            //add watermark
            if (param.watermark != null && param.watermark.length > 0) {
                // Counts the video, album, lyric and audio inputs that come before the first
                // watermark. For example, with audio, two lyrics and an album, the first watermark
                // is input 5.
                int waterMarkStartIndex = 1 + (param.albumPNGOverlay != null ? 1 : 0) + (param.lyricPNGOverlays != null ? param.lyricPNGOverlays.length : 0) + (hasAudio ? 1 : 0);
                if (param.watermark.length == 1) {
                    filterStringSB.append(String.format(Locale.getDefault(), ";%s[%d:v]overlay=x=%s:y=%s%s",
                            "[out]",
                            waterMarkStartIndex,
                            param.watermark[0].x,
                            param.watermark[0].y,
                            "[outWaterMark]"));
                } else {
                    // Chains several watermarks one after another. With three watermarks starting
                    // at input 5, the steps are [out][5:v] to [water0], then [water0][6:v] to
                    // [water1], then [water1][7:v] to [outWaterMark]. The loop leaves k at
                    // length-1, so k-1 names the last intermediate label.
                    int tempIndex = 0;
                    filterStringSB.append(String.format(Locale.getDefault(), ";" +
                                    "%s[%d:v]overlay=x=%s:y=%s[water%d]",
                            "[out]",
                            waterMarkStartIndex,
                            param.watermark[0].x,
                            param.watermark[0].y,
                            tempIndex));

                    int k = 1;
                    for (; k < param.watermark.length - 1; ++k) {
                        filterStringSB.append(String.format(Locale.getDefault(), ";" +
                                        "[water%d][%d:v]overlay=x=%s:y=%s[water%d]",
                                tempIndex,
                                waterMarkStartIndex + k,
                                param.watermark[k].x,
                                param.watermark[k].y,
                                k));
                        tempIndex = k;
                    }

                    filterStringSB.append(String.format(Locale.getDefault(), ";[water%d][%d:v]overlay=x=%s:y=%s%s",
                            k - 1,
                            waterMarkStartIndex + k,
                            param.watermark[k].x,
                            param.watermark[k].y,
                            "[outWaterMark]"));
                }
                overlayLabel = "[outWaterMark]";
            }

            // The explicit -map sends the filtered video to the output instead of relying on
            // ffmpeg's default stream choice.
            argsList.add(filterStringSB.toString());
            argsList.add("-map");
            argsList.add(overlayLabel);
        } else if(param.albumPNGOverlay != null) {
            //overlay to video file
            argsList.add("-filter_complex");
            StringBuilder filterStringSB = new StringBuilder();

            // With only the album, it is input 1, or input 2 when audio is present, and it is
            // overlaid straight onto the video to produce [out].
            filterStringSB.append(String.format(Locale.US, "[%d:v]rotate=PI*2*t/%.3f:c=0x00000000[ro];" +
                            "[0:v][ro]overlay=x=%s:y=%s:shortest=1[out]",
                    hasAudio ? 2 : 1,
                    param.albumPNGOverlay.speed,
                    param.albumPNGOverlay.x,
                    param.albumPNGOverlay.y));

            //最后再盖上水印
            //add watermark
            if (param.watermark != null && param.watermark.length > 0) {
                // Here the lyric array is null or empty, so the lyrics add nothing and the
                // watermarks start right after the album.
                int waterMarkStartIndex = 1 + (param.albumPNGOverlay != null ? 1 : 0) + (param.lyricPNGOverlays != null ? param.lyricPNGOverlays.length : 0) + (hasAudio ? 1 : 0);
                if (param.watermark.length == 1) {
                    filterStringSB.append(String.format(Locale.getDefault(), ";%s[%d:v]overlay=x=%s:y=%s%s",
                            "[out]",
                            waterMarkStartIndex,
                            param.watermark[0].x,
                            param.watermark[0].y,
                            "[outWaterMark]"));
                } else {
                    int tempIndex = 0;
                    filterStringSB.append(String.format(Locale.getDefault(), ";" +
                                    "%s[%d:v]overlay=x=%s:y=%s[water%d]",
                            "[out]",
                            waterMarkStartIndex,
                            param.watermark[0].x,
                            param.watermark[0].y,
                            tempIndex));

                    int k = 1;
                    for (; k < param.watermark.length - 1; ++k) {
                        filterStringSB.append(String.format(Locale.getDefault(), ";[water%d][%d:v]overlay=x=%s:y=%s[water%d]",
                                tempIndex,
                                waterMarkStartIndex + k,
                                param.watermark[k].x,
                                param.watermark[k].y,
                                k));
                        tempIndex = k;
                    }

                    filterStringSB.append(String.format(Locale.getDefault(), ";[water%d][%d:v]overlay=x=%s:y=%s%s",
                            k - 1,
                            waterMarkStartIndex + k,
                            param.watermark[k].x,
                            param.watermark[k].y,
                            "[outWaterMark]"));
                }
                overlayLabel = "[outWaterMark]";
            }

            argsList.add(filterStringSB.toString());
            argsList.add("-map");
            argsList.add(overlayLabel);
        } else if((param.watermark != null && param.watermark.length > 0)){
            // With watermarks only, the chain starts from the raw [0:v]. No leading semicolon is
            // needed because nothing precedes this filter.
            overlayLabel = "[0:v]";
            String waterLabel = "[outWaterMark]";
            //添加水印
            argsList.add("-filter_complex");
            StringBuilder filterStringSB = new StringBuilder();
            // Here the album is null and the lyrics add zero, so the first watermark is input 1,
            // or input 2 when audio is present.
            int waterMarkStartIndex = 1 + (param.albumPNGOverlay != null ? 1 : 0) + (param.lyricPNGOverlays != null ? param.lyricPNGOverlays.length : 0) + (hasAudio ? 1 : 0);
            if (param.watermark.length == 1) {
                filterStringSB.append(String.format(Locale.getDefault(), "%s[%d:v]overlay=x=%s:y=%s%s",
                        overlayLabel,
                        waterMarkStartIndex,
                        param.watermark[0].x,
                        param.watermark[0].y,
                        waterLabel));
            } else {
                int tempIndex = 0;
                filterStringSB.append(String.format(Locale.getDefault(), "%s[%d:v]overlay=x=%s:y=%s[water%d]",
                        overlayLabel,
                        waterMarkStartIndex,
                        param.watermark[0].x,
                        param.watermark[0].y,
                        tempIndex));

                int k = 1;
                for (; k < param.watermark.length - 1; ++k) {
                    filterStringSB.append(String.format(Locale.getDefault(), ";[water%d][%d:v]overlay=x=%s:y=%s[water%d]",
                            tempIndex,
                            waterMarkStartIndex + k,
                            param.watermark[k].x,
                            param.watermark[k].y,
                            k));
                    tempIndex = k;
                }

                filterStringSB.append(String.format(Locale.getDefault(), ";[water%d][%d:v]overlay=x=%s:y=%s%s",
                        k - 1,
                        waterMarkStartIndex + k,
                        param.watermark[k].x,
                        param.watermark[k].y,
                        waterLabel));
            }

            argsList.add(filterStringSB.toString());
            argsList.add("-map");
            // waterLabel is mapped because in this branch overlayLabel holds the input label, not
            // the output label.
            argsList.add(waterLabel);
        } else {
            //无filter_complex，直接输入视频
            //no filter_complex, output video
            argsList.add("-map");
            // With no filters, the video stream of input 0 is mapped unchanged.
            argsList.add("0:v");
        }

        // Audio is always mapped from input 1 and re-encoded as AAC.
        if (hasAudio) {
            argsList.add("-map");
            argsList.add("1:a");
            argsList.add("-acodec");
            argsList.add("aac");
        }

        //不要chapter信息
        //no chapter
        argsList.add("-map_chapters");
        argsList.add("-1");

        // Video is always re-encoded with libx264 at the ultrafast preset. -y overwrites any file
        // already at the destination.
        argsList.add("-vcodec");
        argsList.add("libx264");
        argsList.add("-preset");
        argsList.add("ultrafast");
        argsList.add("-y");
        argsList.add(param.videoDestPath);

        String cmdArgs[] = new String[argsList.size()];
        argsList.toArray(cmdArgs);
        return executeFFMpegCommand(cmdArgs);
    }


    /*
     * @func executeFFMpegCommand
     * @brief 运行ffmpeg命令，该方法内部为同步，需要自行做异步。
     */
    public static int executeFFMpegCommand(String[] argv) {
        int ret = -1;
        if (LibraryManager.loadLibrary()) {
            ret = _ffmpegCmdRun(argv);
        }
        return ret;
    }

    /**
     * The lock keeps this swap from overlapping with EventHandler reading the listener. Passing
     * null stops delivery.
     */
    public static void setLogListener(LogListener listener) {
        synchronized (_listenerLock) {
            _listener = listener;
        }
    }

    /**
     * The handler is bound to the new thread's looper, so log delivery runs on that thread instead
     * of the caller's.
     */
    private static void initWorkLooper() {
        HandlerThread thread = new HandlerThread("FFMpegCmdUtil");
        thread.start();
        mHandler = new EventHandler(thread.getLooper());
        mWorkLooper = thread.getLooper();
        isInited = true;
    }

    /**
     * Quits the looper and drops the handler, so later native events are discarded until the next
     * generate call recreates the thread. It also clears the listener.
     */
    public static void destory() {
        isInited = false;
        if (mWorkLooper != null) {
            mWorkLooper.quit();
            mWorkLooper = null;
        }
        if (mHandler != null) {
            mHandler = null;
        }
        if (_listener != null) {
            _listener = null;
        }
    }

    /**
     * Turns each byte[] payload into a String using the platform default charset and passes it to
     * the listener under the lock. what, arg1 and arg2 are ignored, and any exception, such as a
     * payload that is not a byte[], drops that message.
     */
    private static class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                try {
                    String logString = new String((byte[]) msg.obj);
                    synchronized (_listenerLock) {
                        if (_listener != null) {
                            _listener.onReceivedLogMessage(logString);
                        }
                    }
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Wraps the event fields in a pooled Message and queues it on the worker looper. The event is
     * dropped when no handler exists.
     */
    private static void postEventFromNative(int what, int arg1, int arg2, byte[] obj) {
        if (mHandler != null) {
            Message m = Message.obtain();
            m.what = what;
            m.arg1 = arg1;
            m.arg2 = arg2;
            m.obj = obj;
            mHandler.sendMessage(m);
        }
    }

    /**
     * Shared by setLogListener and EventHandler to guard _listener.
     */
    private static Object _listenerLock = new Object();
    private static LogListener _listener;
    private static EventHandler mHandler = null;
    private static Looper mWorkLooper = null;
    /**
     * Set by initWorkLooper and cleared by destory. It decides whether the next generate call
     * starts a new thread.
     */
    private static boolean isInited = false;

    private static native int _ffmpegCmdRun(String[] argv);
}
