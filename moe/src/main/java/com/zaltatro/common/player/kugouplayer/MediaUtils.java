/*
 * Wraps native media utilities such as merging file segments, decrypting, one-key fixing and voice
 * extraction, and delivers their progress back to Java. The constructor first builds an
 * EventHandler on a looper, then passes a weak reference to itself to native_setup.
 * postEventFromNative turns that reference back into the object and posts the event as a Message,
 * so the listener runs on the handler's looper thread and not on the posting thread. finalize
 * calls _release to free the native side.
 */
package com.zaltatro.common.player.kugouplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MediaUtils {

    private static final String TAG = "KugouPlayer";

    /**
     * The internal reference to the native context.
     */
    @SuppressWarnings("unused")
    private long mNativeContext;

    private EventHandler mEventHandler;

    /**
     * Event codes carried in Message.what; KUTILS_MERGE_SEGMENT_UPDATE shares the value 0 with
     * KUTILS_MERGE_EVENT, so both reach the same branch in EventHandler.
     */
    private final static int KUTILS_MERGE_EVENT = 0;
    private final static int KUTILS_MERGE_SEGMENT_COMPLETE = 1;
    private final static int KUTILS_MERGE_COMPLETE = 2;
    private final static int KUTILS_DECRYPT_COMPLETE = 4;
    private final static int KUTILS_ONEKEYFIX_COMPLETE = 5;
    private final static int KUTILS_ONEKEYFIX_MERGE_UPDATE = 6;
    private final static int KUTILS_ONEKEYFIX_MERGE_COMPLETE = 7;

    private final static int KUTILS_MERGE_SEGMENT_UPDATE = 0;
    private final static int KUTILS_DECRYPT_ERROR = 3;

    private final static int KUTILS_SPLIT_PROGRESS = 8;
    private final static int KUTILS_SPLIT_COMPLETE = 9;

    public MediaUtils() {
        mEventHandler = null;

        Looper looper;

        // The calling thread's looper is preferred, so listener callbacks run on the thread that
        // created this object; otherwise they run on the main thread, and with no handler at all
        // every event is dropped in postEventFromNative.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        // The handler is assigned before native_setup so that events posted from then on have
        // somewhere to go; the weak reference still lets this object be collected and finalized.
        native_setup(new WeakReference<MediaUtils>(this));
    }

    @Override
    protected void finalize() throws Throwable {

        // Exceptions from _release are only printed, and the finally block makes sure
        // super.finalize still runs.
        try {
            _release();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    /**
     * Receives the weak reference given to native_setup; if the object has been collected or has
     * no handler, the event is silently discarded.
     */
    private static void postEventFromNative(Object mediamessageutils_ref, int what, int arg1, int arg2) {
        MediaUtils mediamessageutils = (MediaUtils) ((WeakReference) mediamessageutils_ref).get();

        if (mediamessageutils == null || mediamessageutils.mEventHandler == null) {
            return;
        }

        Message m = new Message();
        m.what = what;
        m.arg1 = arg1;
        m.arg2 = arg2;

        mediamessageutils.mEventHandler.sendMessage(m);
    }

    /**
     * Passing null turns merge callbacks off; the field is read later on the handler thread when
     * each event arrives.
     */
    public void setOnMergeEventListener(OnMergeEventListener onMergeEventListener) {
        mOnMergeEventListener = onMergeEventListener;
    }

    public native void mergeFileSync(String outputFile,
                                     ArrayList<FileSegment> fileSegments);

    public native void mergeSegmentFile(String outputFile,
                                        ArrayList<FileSegment> fileSegments,
                                        String musicFilePath, List<RecordController.Interval> stopautoIntervals);

    public native void stopMergeSegmentFile();

    public native void stopMergeFile();

    public native void startMergeOnekeyFix(Object obj);

    public native void stopMergeOnekeyFix();

    public native void decryptFile(long mQuality, String mCacheFile);

    public native void stopDecryptFile();

    public native void startOneKeyFix(String suffix, String musicName,
                                      String musicMidi, String singer, String album, String pictureUrl, String pictureLocalPath,
                                      String tag_list, int decibel);

    public native void stopOneKeyFix();

    public native void extractVoiceFile(String outfile, String infile);

    public native void stopExtractVoiceFile();

    private OnMergeEventListener mOnMergeEventListener;


    public interface OnMergeEventListener {
        /**
         * mInputIndex and mOutPutFrames are msg.arg1 and msg.arg2 as posted, passed through
         * unchanged.
         */
        public void OnMergeEvent(MediaUtils utils, int mInputIndex, int mOutPutFrames);
    }

    private class EventHandler extends Handler {
        private MediaUtils mMediaUtils;

        public EventHandler(MediaUtils mediaplayer, Looper looper) {
            super(looper);
            mMediaUtils = mediaplayer;
        }

        @Override
        public void handleMessage(Message msg) {
            // A zero native context means there is no live native object, so events still queued
            // after that are logged and dropped.
            if (mMediaUtils.mNativeContext == 0) {
                Log.w(TAG, "MediaUtils native context went away!");
                return;
            }

            // Only what value 0 is dispatched; every other event code falls through and is
            // ignored.
            switch (msg.what) {
                case KUTILS_MERGE_EVENT:
                    if (mOnMergeEventListener != null) {
                        mOnMergeEventListener.OnMergeEvent(mMediaUtils, msg.arg1, msg.arg2);
                    }
                    break;

            }
        }
    }

    private native void native_setup(Object weakThiz);

    public native void _release();
}
