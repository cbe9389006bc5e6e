/*
 * Pulls frames from a FrameController in batches on a background thread and caches each one, then
 * steps through the whole video batch by batch. startClipping runs a ClipTask for up to partCount
 * frames from an offset. Each task reports to a main-looper handler with message 1 when done or
 * message 3 when stopped or when creation failed. Message 1 adds the batch size to offset, calls
 * the callback, and starts the next batch until offset reaches the frame count. Message 2 marks a
 * timeout, calls the callback once and clears it. The volatile stopped flag is the only
 * cross-thread signal.
 */
package com.zaltatro.fanxing.shortvideo.localvideo.thumbnail.clip;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zaltatro.fanxing.shortvideo.controller.FrameController;
import com.zaltatro.fanxing.shortvideo.localvideo.thumbnail.ClipController;
import com.zaltatro.shortvideo.common.utils.ThreadUtils;

/**
 * 视频帧裁剪控制器
 */
public class FrameClipManager implements ClipController {

    private static FrameClipManager instance;
    private FrameController provider = null;
    private ClipCallback callback;
    /**
     * Batch size. Values of zero or less given to setPartCount fall back to 8.
     */
    private int partCount = 8;
    private long delayTime = 1000;
    private Handler handler;
    /**
     * startClipping refuses to run in state 1 or 3, and only message 3, a message 1 after a stop,
     * or release() sets it back to 0.
     */
    private int state = 0; //0 空闲 1，开始裁剪 2，完成一次裁剪,3,超时裁剪
    private volatile boolean stopped = false;
    private int offset = 0;
    private long startTime = 0;

    private FrameClipManager() {
        initHandler();
    }

    public static ClipController getInstance() {
        if (instance == null) {
            synchronized (FrameClipManager.class) {
                if (instance == null) {
                    instance = new FrameClipManager();
                }
            }
        }
        return instance;
    }

    private void initHandler() {
        // The handler uses the main Looper, so state, offset and callback change only on the main
        // thread, while the worker reads only stopped, partCount and provider.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        if (!stopped) {
                            // State goes to 2 before the next startClipping, so its guard against
                            // states 1 and 3 lets the follow-on batch start.
                            state = 2;
                            removeMessages(2);
                            // For example, with partCount 8 and 20 frames, offset goes 0, 8, 16,
                            // and then 20 after a last batch of 4. Since 20 is not below 20, no
                            // further batch starts, and state stays 2.
                            offset += (int) msg.obj;
                            Log.d("TTTFrame", "clipping time = " + (System.currentTimeMillis() - startTime));
                            if (callback != null) {
                                callback.onComplete();
                            }
                            if (provider != null && offset < provider.getFrameCount()) {
                                startClipping(offset);
                            }
                        } else {
                            // A stop was requested but this batch finished anyway, so the manager
                            // returns to idle and clears the flag, and the next startClipping can
                            // run.
                            removeMessages(2);
                            state = 0;
                            stopped = false;
                        }
                        break;
                    case 2:
                        state = 3;
                        Log.d("TTTFrame", "time out time = " + (System.currentTimeMillis() - startTime));
                        if (callback != null) {
                            callback.onComplete();
                            // Cleared so that a later message 1 from the batch still running does
                            // not call the callback a second time.
                            callback = null;
                        }
                        break;
                    case 3:
                        Log.d("TTTFrame", "stop msg");
                        removeMessages(2);
                        state = 0;
                        stopped = false;
                        break;
                }
            }
        };
    }

    @Override
    public void release() {
        // Only sets the flag, so a running ClipTask ends at its next check. The removal of queued
        // messages below keeps an already posted result from advancing offset.
        stopAnalysis();
        state = 0;
        offset = 0;
        callback = null;
        if (provider != null) {
            provider.release();
            provider = null;
        }
        handler.removeCallbacksAndMessages(null);
        Log.d("TTTFrame", "clippingManagerReleased");
    }

    @Override
    public void stopAnalysis() {
        Log.d("TTTFrame", "stopAnalysisFrame");
        stopped = true;
    }

    @Override
    public void setProvider(FrameController provider) {
        // The old provider is released before it is replaced.
        if (this.provider != null) {
            this.provider.release();
            this.provider = null;
        }
        this.provider = provider;
    }

    @Override
    public FrameController getProvider() {
        return this.provider;
    }

    @Override
    public void setDelayTime(long delay) {
        this.delayTime = delay;
    }

    @Override
    public void setPartCount(int count) {
        this.partCount = count;
        if (partCount <= 0) {
            partCount = 8;
        }
    }

    @Override
    public void reset() {

    }

    public void startClipping(int offset) {
        if (state == 1 || state == 3) {
            return;
        }
        if (provider == null || handler == null) {
            return;
        }
        state = 1;
        // Any stop requested while idle is discarded here, because starting again clears the flag.
        stopped = false;
        startTime = System.currentTimeMillis();
        ThreadUtils.execute(new ClipTask(offset));
    }

    /**
     * 裁剪任务，将裁剪得来的视频帧预处理之后缓存
     */
    private class ClipTask implements Runnable {
        private int startPosition;

        public ClipTask(int offset) {
            this.startPosition = offset;
        }

        @Override
        public void run() {
            Log.d("TTTFrame", "start Thread");
            clipFrames(startPosition);
        }

        private void clipFrames(int offset) {
            if (FrameClipManager.this.provider == null) {
                return;
            }
            // clipCount is min(partCount, frames left). If offset is already at or past the frame
            // count, it is zero or negative, no frame is touched, and message 1 still reports that
            // value.
            int count = FrameClipManager.this.provider.getFrameCount();
            int tailCount = count - offset;
            int clipCount = partCount > tailCount ? tailCount : partCount;
            for (int i = offset; i < offset + clipCount; i++) {
                // Checked before each frame, so a stop takes effect between frames. The main
                // thread is told with message 3, which resets state to idle.
                if (stopped) {
                    Log.d("TTTFrame", "stop Thread");
                    if (handler != null) {
                        handler.sendEmptyMessage(3);
                    }
                    return;
                }
                try {
                    boolean isCreated = cacheFrame(i);
                    if (!isCreated) {
                        if (handler != null) {
                            Log.d("TTTFrame", "stop create bitmap");
                            handler.sendEmptyMessage(3);
                        }
                        return;
                    }
                } catch (Exception e) {
                    // A frame that throws is skipped, but the loop continues and the frame still
                    // counts toward clipCount and offset.
                    e.printStackTrace();
                }
            }

            Log.d("TTTFrame", "Thread finish");

            if (handler != null) {
                // clipCount travels as msg.obj, and case 1 unboxes it to advance offset.
                handler.sendMessage(handler.obtainMessage(1, clipCount));
            }
        }

        /**
         * A frame already cached is skipped. A null or recycled result from getFrame still
         * counts as success. Only a stop during creation returns false.
         */
        private boolean cacheFrame(int position) throws Exception {
            boolean creatSuccess = true;
            String key = FrameClipManager.this.provider.getFramePath(position);
            // The key comes from getFramePath. A non-null result from loadFrame means the frame is
            // already cached under that key.
            Bitmap bitmap = FrameClipManager.this.provider.loadFrame(key);
            if (bitmap == null) {
                bitmap = FrameClipManager.this.provider.getFrame(position);
                if (bitmap != null && !bitmap.isRecycled()) {
                    // A second stop check after the potentially slow getFrame, so a frame decoded
                    // after stopAnalysis is recycled rather than transformed and saved.
                    if (stopped) {
                        // 裁剪已停止，丢弃此帧
                        bitmap.recycle();
                        return false;
                    }
                    bitmap = FrameClipManager.this.provider.transformBitmap(bitmap);
                    // Saved under the same key that loadFrame checks, so a later pass over this
                    // position finds it and skips decoding.
                    FrameClipManager.this.provider.saveCover(key, bitmap);
                }
            }
            return creatSuccess;
        }
    }
}
