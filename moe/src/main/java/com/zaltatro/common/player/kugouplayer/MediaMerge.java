/*
 * Runs segment merging, one-key fix, one-key-fix merging and voice extraction through a shared
 * MediaUtils object and turns its merge events into listener calls. The constructor registers one
 * event handler that switches on the what code. Trim results go to mTrimListener, while the update
 * and completion codes of the three merge-style jobs all go to the single mMergeSegmentListener.
 * Because that field is shared, starting or stopping any merge-style job replaces or clears the
 * listener of whichever job ran before. getInstance offers a lazily built shared instance,
 * although the constructor stays public.
 */
package com.zaltatro.common.player.kugouplayer;

import android.util.Log;

import com.zaltatro.common.filemanager.handle.StreamHandle;
import com.zaltatro.framework.component.debug.KGLog;

import java.util.ArrayList;
import java.util.List;

public class MediaMerge {

    public static final int STATUS_MERGE_FAIL = 0x0001;
    public static final int STATUS_MERGE_SUCCESS = 0x0000;

    /**
     * Event codes matched in OnMergeEvent; 3 and 4 have no constant here, and any unmatched code
     * falls to the default branch and is ignored.
     */
    private static final int KUTILS_MERGESEGMENT_UPDATE = 0x0000;
    private static final int KUTILS_MERGE_SEGMENT_COMPLETE = 0x0001;
    private static final int KUTILS_MERGE_COMPLETE = 0x0002;

    private static final int KUTILS_TRIM_SUCCESS = 0x0005;

    private static final int KUTILS_ONEKEYFIX_MERGE_UPDATE = 0x0006;
    private static final int KUTILS_ONEKEYFIX_MERGE_COMPLETE = 0x0007;

    private static final int KUTILS_EXTRACT_VOICE_UPDATE = 0x0008;
    private static final int KUTILS_EXTRACT_VOICE_COMPLETE = 0x0009;


    MediaUtils mMediaUtils = null;
    private MergeSegmentListener mMergeSegmentListener;

    private TrimListener mTrimListener;

    public MediaMerge() {
        mMediaUtils = new MediaUtils();
        if (mMediaUtils != null) {
            mMediaUtils.setOnMergeEventListener(new MediaUtils.OnMergeEventListener() {

                @Override
                public void OnMergeEvent(MediaUtils mmu, int what, int extra) {

                    if (KGLog.isDebug()) {
                        Log.d("zzp", "mMediaUtils what:" + what + " extra:" + extra);
                    }

                    switch (what) {
                        case KUTILS_TRIM_SUCCESS:
                            if (mTrimListener != null) {
                                // Trim results carry a code in extra: below 1000 counts as an
                                // error, and 1000 or above as completion, e.g. 999 goes to onError
                                // and 1000 to onCompletion.
                                if (extra < 1000) {
                                    mTrimListener.onError(extra);
                                } else {
                                    mTrimListener.onCompletion(extra);
                                }
                            }

                            break;
                        // Segment-merge, one-key-fix-merge and voice-extraction events reach the
                        // same listener with the same arguments, so the listener can only tell
                        // which job sent them by which one it started.
                        case KUTILS_MERGE_SEGMENT_COMPLETE:
                            if (mMergeSegmentListener != null) {
                                mMergeSegmentListener.onCompletion(MediaMerge.this, extra);
                            }
                            break;

                        case KUTILS_MERGESEGMENT_UPDATE:
                            if (mMergeSegmentListener != null) {
                                mMergeSegmentListener.onUpdate(MediaMerge.this, extra);
                            }
                            break;
                        case KUTILS_ONEKEYFIX_MERGE_COMPLETE:
                            if (mMergeSegmentListener != null) {
                                mMergeSegmentListener.onCompletion(MediaMerge.this, extra);
                            }
                            break;
                        case KUTILS_ONEKEYFIX_MERGE_UPDATE:
                            if (mMergeSegmentListener != null) {
                                mMergeSegmentListener.onUpdate(MediaMerge.this, extra);
                            }
                            break;
                        case KUTILS_EXTRACT_VOICE_COMPLETE:
                            if (mMergeSegmentListener != null) {
                                mMergeSegmentListener.onCompletion(MediaMerge.this, extra);
                            }
                            break;
                        case KUTILS_EXTRACT_VOICE_UPDATE:
                            if (mMergeSegmentListener != null) {
                                mMergeSegmentListener.onUpdate(MediaMerge.this, extra);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }


    /**
     * Declared volatile so that the unsynchronized first null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile MediaMerge instance;

    /**
     * Locks only while the instance is first created; later calls return the stored instance
     * without synchronizing.
     */
    public static MediaMerge getInstance() {
        if (instance == null) {
            synchronized (MediaMerge.class) {
                if (instance == null) {
                    instance = new MediaMerge();
                }
            }
        }
        return instance;
    }

    public void mergeSegmentFile(String destPath, ArrayList<FileSegment> filelist, String accompany2 , List<RecordController.Interval> intervals, MergeSegmentListener mergeSegmentListener) {
        // Cancels any running segment merge and clears its listener before the new merge starts.
        stopMergeSegmentFile();
        if (mMediaUtils != null) {
            // 使用 streambase 时以句柄代替伴奏路径
            boolean useStreambase = false;
            StreamHandle streambaseAccompany = null;
            if (filelist.size() >= 1){
                String accompanyPath = filelist.get(0).path;
                if (useStreambase) {
                    filelist.get(0).path = null;
                    filelist.get(0).streambaseAccompany = streambaseAccompany.getPointer();
                }
            }
            mMediaUtils.mergeSegmentFile(destPath, filelist,accompany2, intervals);
        }
        // The listener is stored after the merge has been started; events handled before this
        // assignment see null and are not forwarded.
        mMergeSegmentListener = mergeSegmentListener;
    }


    public void stopMergeSegmentFile() {
        if (mMediaUtils != null) {
            mMediaUtils.stopMergeSegmentFile();
        }
        mMergeSegmentListener = null;
    }

    /**
     * Starts the fix job without stopping an earlier one. Its results arrive as trim events and go
     * to trimListener, which is stored after the native call and stays set until finishOneKey
     * clears it.
     */
    public void startOneKeyFix(String stdmcep, String stdpitch, String stdsection, String userfeat,
                               String userdeep, String usersection, String userpcm, String fixedpcm, int fixMode, TrimListener trimListener) {
        if (mMediaUtils != null) {
            mMediaUtils.startOneKeyFix(stdmcep, stdpitch, stdsection, userfeat, userdeep,
                    usersection, userpcm, fixedpcm, fixMode);
        }

        mTrimListener = trimListener;
    }

    public void startMergeOnekeyFix(String accpath, String fixedVoicePath, String originVoicePath, String targetPath, String stdSectionPath, String userSectionPath,
                                    final float[] nofixTimes, long totalTime, MergeSegmentListener mergeSegmentListener) {
        // Stops an earlier one-key-fix merge and clears the shared merge listener before the new
        // job starts.
        stopMergeOnekeyFix();
        if (mMediaUtils != null) {
            // 使用 streambase 时以句柄代替伴奏路径
            boolean useStreambase = false;
            StreamHandle streambaseAccompany = null;

            OnekeyMergeInfo onekeyMergeInfo = new OnekeyMergeInfo();
            if (onekeyMergeInfo != null) {
                if (useStreambase) {
                    onekeyMergeInfo.stream = streambaseAccompany.getPointer();
                } else {
                    onekeyMergeInfo.accpath = accpath;
                }
                onekeyMergeInfo.fixedVoicePath = fixedVoicePath;
                onekeyMergeInfo.originVoicePath = originVoicePath;
                onekeyMergeInfo.stdSectionPath = stdSectionPath;
                onekeyMergeInfo.userSectionPath = userSectionPath;
                onekeyMergeInfo.targetPath = targetPath;
                onekeyMergeInfo.commentStr = getImeiToPlayer();
                // The array reference is stored as is, not copied.
                onekeyMergeInfo.times = nofixTimes;
                // The narrowing cast keeps the low 32 bits, so a totalTime above 2147483647 wraps
                // around instead of being clamped.
                onekeyMergeInfo.preOpusDuration = (int) totalTime;

                mMediaUtils.startMergeOnekeyFix(onekeyMergeInfo);
            }
        }

        mMergeSegmentListener = mergeSegmentListener;
    }

    private String getImeiToPlayer(){

        return "";
    }
    public void stopMergeOnekeyFix() {
        if (mMediaUtils != null) {
            mMediaUtils.stopMergeOnekeyFix();
        }
        mMergeSegmentListener = null;
    }

    public void finishOneKey() {
        // Only drops the trim listener; it does not stop the native fix job.
        mTrimListener = null;
    }

    /**
     * Native method declared on MediaMerge itself rather than called through mMediaUtils.
     */
    public native void mergeFile(String destPath, ArrayList<FileSegment> fileList);


    /**
     * Unlike the other merge-style starters, it sets the listener before starting and does not
     * stop a running job, so it takes over the shared listener of any merge still in progress.
     */
    public void extractVoiceFile(String voiceFile, String srcFile, MergeSegmentListener mergeSegmentListener) {
        mMergeSegmentListener = mergeSegmentListener;
        if (mMediaUtils != null) {
            mMediaUtils.extractVoiceFile(voiceFile, srcFile);
        }
    }

    /**
     * Receives one-key-fix outcomes from trim events; errorcode is the event's extra value.
     */
    public interface TrimListener {
        public void onError(int errorcode);

        void onCompletion(int errorcode);

        void onUpdate(int errorcode);
    }


    /**
     * result is the extra value of the update or completion event.
     */
    public interface MergeSegmentListener {

        void onCompletion(MediaMerge mediaMerge, int result);

        void onUpdate(MediaMerge mediaMerge, int result);
    }
}
