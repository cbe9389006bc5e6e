/*
 * Records 16-bit PCM audio from the microphone with AudioRecord and hands each filled buffer to
 * the native writeBufferCallBack. The constructor sizes the buffer, creates the recorder and at
 * once starts a worker thread that loops until mThreadFlag is cleared. The worker reads only while
 * mStartFlag is set and the recorder is actually recording, so pause can stop capture without
 * ending the thread. mLock is held around each read and around release in stop, so the recorder is
 * never released in the middle of a read.
 */
package com.zaltatro.common.player.kugouplayer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.zaltatro.framework.component.debug.KGLog;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NativeAudioRecord {
    AudioRecord mAudioRecord = null;

    Lock mLock = null;

    int mMinBufferSize = 0;

    /**
     * mThreadFlag keeps the worker loop alive, while mStartFlag only decides whether it reads.
     */
    boolean mThreadFlag = false;
    boolean mStartFlag = false;
    Thread mThread = null;
    byte[] mAudioBuffer = null;

    int mBuffersizeInByte;

    /**
     * The internal reference to the native context.
     */
    @SuppressWarnings("unused")
    long mNativeContext;

    public NativeAudioRecord(int samplerate, int channels, int buffersizeInByte) {
        Log.d("NativeAudioRecord", String.format(
                "samplerate [%d], channels [%d], buffersizeInByte [%d]",
                samplerate, channels, buffersizeInByte));
        mBuffersizeInByte = buffersizeInByte;
        int channelconfig = AudioFormat.CHANNEL_IN_MONO;
        // Any channel count above 1 selects stereo; 1, 0 or a negative count all give mono.
        if (channels > 1) {
            channelconfig = AudioFormat.CHANNEL_IN_STEREO;
        }
        mMinBufferSize = AudioRecord.getMinBufferSize(samplerate,
                channelconfig, AudioFormat.ENCODING_PCM_16BIT);
        Log.d("NativeAudioRecord", "AudioRecord.getMinBufferSize"
                + mMinBufferSize);
        // round the requested size up to a multiple of the minimum buffer size
        if (buffersizeInByte > mMinBufferSize)
            mMinBufferSize = (buffersizeInByte + mMinBufferSize - 1)
                    / mMinBufferSize * mMinBufferSize;

        // With a minimum of 3840 and a request of 10000, the size becomes (10000 + 3839) / 3840 *
        // 3840 = 11520; a request at or below the minimum leaves the minimum unchanged.
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                samplerate, channelconfig, AudioFormat.ENCODING_PCM_16BIT,
                mMinBufferSize);

        mLock = new ReentrantLock();

        // The worker thread starts here but idles until start sets mStartFlag and recording
        // begins.
        prepare();
    }

    private void prepare() {
        mThreadFlag = true;
        mAudioBuffer = new byte[mMinBufferSize];

        mThread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (mThreadFlag) {
                    mLock.lock();
                    // When not recording, the loop releases the lock and checks again straight
                    // away without sleeping.
                    if (!mStartFlag || mAudioRecord == null
                            || mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                        mLock.unlock();
                        continue;
                    }
                    int nRet = mAudioRecord.read(mAudioBuffer, 0,
                            mMinBufferSize);
                    // Zero or negative results from read skip the callback, so native code only
                    // ever gets the byte count actually read.
                    if (nRet > 0) {
                        writeBufferCallBack(mAudioBuffer, nRet);
                    }
                    mLock.unlock();
                }
            }
        });
        mThread.start();
    }

    private int start() {
        // mStartFlag is set even if the state check then returns -1; a failing startRecording is
        // only logged, and 0 is still returned.
        mStartFlag = true;
        if (mAudioRecord != null) {
            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED)
                return -1;
            try {
                mAudioRecord.startRecording();
            } catch (IllegalStateException e) {
                KGLog.uploadException(e);
            }
        }
        return 0;
    }

    private void pause() {
        if (mAudioRecord != null) {
            try {
                // mStartFlag stays set, so the worker simply idles on the recording-state check
                // until resume restarts the recorder.
                mAudioRecord.stop();
            } catch (IllegalStateException e) {
                KGLog.uploadException(e);
            }
        }
    }

    private void resume() {
        if (mAudioRecord != null) {
            try {
                mAudioRecord.startRecording();
            } catch (IllegalStateException e) {
                KGLog.uploadException(e);
            }
        }
    }

    private void stop() {
        Log.d("NativeAudioRecord", "call stop");
        mStartFlag = false;
        // Both flags are cleared first so the worker leaves its loop; join waits at most 200 ms,
        // and release under the lock then waits for any read still in progress.
        mThreadFlag = false;
        if (mThread != null) {
            try {
                mThread.join(200);
            } catch (InterruptedException e) {
                KGLog.uploadException(e);
            }
        }

        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (IllegalStateException e) {
                KGLog.uploadException(e);
            }
            mLock.lock();
            mAudioRecord.release();
            mAudioRecord = null;
            mLock.unlock();
        }
    }

    /**
     * Gets the shared mAudioBuffer and the number of valid bytes in it, called while mLock is
     * held.
     */
    private native int writeBufferCallBack(byte[] buffer, int size);
}
