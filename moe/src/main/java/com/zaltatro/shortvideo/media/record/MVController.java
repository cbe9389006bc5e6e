/*
 * Wraps a native recorder and player for short videos. Java holds the listeners, a video encoder
 * and a renderer, while native methods do playback, recording and audio. The constructor binds an
 * event handler to the creating thread's looper, probes audio-capture support and configures the
 * native side. Handler messages then go to the listeners, with a default play or stop action when
 * a listener is absent. For recording, startRecordVideo2 creates the encoder, the prepare-record
 * message starts it, disponseCameraData feeds camera textures to it, and encoded data returns
 * through writeEncodeVideoData; mEncoderLock guards every change of mEncoder.
 */
package com.zaltatro.shortvideo.media.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.opengl.EGL14;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zaltatro.shortvideo.media.SVMediaEntry;
import com.zaltatro.shortvideo.media.annotations.CalledByNative;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.common.MVLyricPng;
import com.zaltatro.shortvideo.media.effect.dyres.SvResManager;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.codec.IVideoEncoder;
import com.zaltatro.shortvideo.media.record.codec.VideoStreamFormat;
import com.zaltatro.shortvideo.media.record.entity.SVDJMaterailMessage;
import com.zaltatro.shortvideo.media.record.entity.SVDJMusicInfoEntity;
import com.zaltatro.shortvideo.media.record.utils.FileUtils;
import com.zaltatro.shortvideo.media.record.utils.StringUtils;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MVController implements IRecordConstants {

    private static final String TAG = MVController.class.getSimpleName();

    public interface OnPreparedListener {
        void onPrepared(MVController controller, int what, int extra);
    }

    public interface OnStartRecordListener {
        void onPrepareRecord(MVController controller);
        void onStartRecord(MVController controller);
    }

    public interface OnFirstFrameRenderListener {
        void onRendered(MVController controller);
    }

    public interface OnCompletionListener {
        void onCompletion(MVController controller);
    }

    public interface OnSeekCompletionListener {
        void OnSeekCompletion(MVController controller);
    }

    public interface OnErrorListener {
        void onError(MVController controller, int what, int extra);
    }

    public interface OnInfoListener {
        void onInfo(MVController controller, int what, int extra, @Nullable String info);
    }

    public interface OnSurfaceChangedListener{
        void onSurfaceCreated();
        void onSurfaceChanged();
        void onDrawFrame();
    }

    /**
     * Bound in the constructor; it stays null only if neither the current thread's looper nor the
     * main looper exists.
     */
    private EventHandler mEventHandler = null;

    private OnPreparedListener mOnPreparedListener;
    private OnStartRecordListener mOnStartRecordListener;
    private OnFirstFrameRenderListener mOnFirstFrameRenderListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnSurfaceChangedListener mSurfaceChangedListener;

    private int mDuration = 0;
    private OnSeekCompletionListener mSeekCompletionListener;

    /**
     * Native handle; the event handler treats zero as no native object and drops pending events.
     */
    @CalledByNative
    private long mNativeContext;
    /**
     * Shared by all instances and created on the first lyric request.
     */
    private static MVLyricPng mLyricTool = null;

    /**
     * Serializes creation, use and clearing of mEncoder between recording control, frame feeding
     * and the encoder's error callback.
     */
    private final Object mEncoderLock = new Object();
    private IVideoEncoder mEncoder = null;
    /**
     * Hands each encoded frame to the native writeEncodeVideoData and ignores its return value.
     */
    private IEncoderDataCallback mEncoderCallback = (data, offset, size, width, height, isKeyFrame, timestamp) -> writeEncodeVideoData(data, offset, size, width, height, isKeyFrame, timestamp);

    /**
     * Number of frames to skip between encoded frames, set by setPlaySpeed; mCurrentLost counts
     * the frames skipped since the last encode. Both are volatile so that a speed change made on
     * another thread is seen by disponseCameraData.
     */
    private volatile int mLostFrame = 0;
    private volatile int mCurrentLost = 0;

    private native void startRecordVideo(Object format );
    public native int writeEncodeVideoData(byte[] data, int offset, int size, int width, int height, boolean isKeyFrame, long timestamp);

    /**
     * Runs on the looper chosen in the constructor, so every listener callback below arrives on
     * that thread.
     */
    private class EventHandler extends Handler {
        private MVController mController;

        public EventHandler(MVController pc, Looper looper) {
            super(looper);
            mController = pc;
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the native handle is zero, later messages are logged and dropped instead of
            // reaching listeners.
            if (mController.mNativeContext == 0) {
                Log.w(TAG, "player went away with unhandled events");
                return;
            }
            switch (msg.what) {
                case MSG_PREPARED:
                    Log.d(TAG, "KPLAYER_PREPARED received");
                    // Cached in whole seconds so that getPlayPosition can clamp against it.
                    mDuration = mController.getPlayDuration();
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(mController, msg.arg1, msg.arg2);
                    } else {
                        // With no prepared listener, playback starts at once.
                        Log.d(TAG, "startPlay");
                        startPlay();
                    }
                    break;

                case MSG_PREPARE_RECORD:
                    if (mOnStartRecordListener != null)   
                    	mOnStartRecordListener.onPrepareRecord(mController);
                    // Always runs after onPrepareRecord, so the listener can prepare before native
                    // recording and the encoder begin.
                    startRecord();
                    break;   
                    
                case MSG_START_RECORD:
                	if(mOnStartRecordListener != null)   
                    	mOnStartRecordListener.onStartRecord(mController);
                	break;
                    
                case MSG_FIRST_FRAME_RENDERED:
                    Log.d(TAG, "KPLAYER_RENDER_FIRST_FRAME");
                    if (mOnFirstFrameRenderListener != null) {
                        mOnFirstFrameRenderListener.onRendered(mController);
                    }
                    break;
                case MSG_PLAYBACK_COMPLETE:
                    // Without a completion listener, playback is stopped, which also resets the
                    // cached duration.
                    if (mOnCompletionListener != null)
                        mOnCompletionListener.onCompletion(mController);
                    else
                    	stopPlay();
                    break;
                case MSG_SEEK_COMPLETE:
                	// Without a seek listener, playback resumes after the seek.
                	if(mSeekCompletionListener != null)
                		mSeekCompletionListener.OnSeekCompletion(mController);
                	else
                		startPlay();
                	Log.d(TAG, "seek completion");
                	break;
                	
                case MSG_ERROR:
                    Log.e(TAG, "Error (" + msg.arg1 + "," + Integer.toHexString(msg.arg2) + ")");
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(mController, msg.arg1, msg.arg2);
                    }
                    break;

                case MSG_INFO:
                    if (mOnInfoListener != null) {
                        mOnInfoListener.onInfo(mController, msg.arg1, msg.arg2, (String)msg.obj);
                    }
                    break;
                default:
                    Log.e(TAG, "Unknown message type " + msg.what);
            }
        }
    }

    public MVController() {
        SVLog.d(TAG, "MVController Construct");
        // Prefers the constructing thread's looper; a thread without one falls back to the main
        // looper.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            SVLog.d(TAG, "MVController Looper.myLooper");
            mEventHandler = new EventHandler(this, looper);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                SVLog.d(TAG, "MVController Looper.getMainLooper");
                mEventHandler = new EventHandler(this, looper);
            } else {
                mEventHandler = null;
            }
        }

        // Bitmask of unsupported capture formats, one bit per rate and channel pair: 44100 stereo
        // 0x1, mono 0x2; 22050 stereo 0x4, mono 0x8; 16000 stereo 0x10, mono 0x20. A negative
        // getMinBufferSize marks a pair as unsupported; for example, if only 16000 mono fails, the
        // mask is 0x20, i.e. 32.
        int unsupportsamplerate = 0;
        // 判断不支持的录音采样率
        if (AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT) < 0) {
            unsupportsamplerate |= 0x1;
            SVLog.d(TAG, "AudioRecord getMinBufferSize 44100 STEREO 16BIT failed");
        }

        if (AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT) < 0) {
            unsupportsamplerate |= 0x2;
            SVLog.d(TAG, "AudioRecord getMinBufferSize 44100 MONO 16BIT failed");
        }

        if (AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT) < 0) {
            unsupportsamplerate |= 0x4;
            SVLog.d(TAG, "AudioRecord getMinBufferSize 22050 STEREO 16BIT failed");
        }

        if (AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT) < 0) {
            unsupportsamplerate |= 0x8;
            SVLog.d(TAG, "AudioRecord getMinBufferSize 22050 MONO 16BIT failed");
        }

        if (AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT) < 0) {
            unsupportsamplerate |= 0x10;
            SVLog.d(TAG, "AudioRecord getMinBufferSize 16000 STEREO 16BIT failed");
        }

        if (AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT) < 0) {
            unsupportsamplerate |= 0x20;
            SVLog.d(TAG, "AudioRecord getMinBufferSize 16000 MONO 16BIT failed");
        }

        // Output sample rate and frames per buffer are read as strings and parsed with 0 as the
        // fallback. Any exception is swallowed, so construction still reaches native_setup.
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                AudioManager audioManager = (AudioManager)SVMediaEntry.sAppContext.getSystemService(Context.AUDIO_SERVICE);
                int samplerate = StringUtils.toInt(
                        audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE), 0);
                int buffersize = StringUtils.toInt(
                        audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER), 0);
                setLowLatancyInfo(samplerate, buffersize);
            }
        } catch (Exception e) {}

        // Receives the mask built above; the effect paths below are set only after this setup.
        native_setup(unsupportsamplerate);

        String lookupDir = FileUtils.buildDirPath(SvResManager.getInstance().getLookupDir());
        String watermark = SvResManager.getInstance().getWatermarkDir();
        setEffectFilePath(4, lookupDir);
        setEffectFilePath(8, watermark);

        String tempRootPath = SvResManager.getInstance().getTempRootPath();
        setEffectFilePath(0, tempRootPath);
    }

    public MVController(Context context) {
        this();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnFirstFrameRenderListener(OnFirstFrameRenderListener listener) {
        mOnFirstFrameRenderListener = listener;
    }
    
    public void setOnStartRecordListener(OnStartRecordListener listener)
	{
		mOnStartRecordListener = listener;
	}

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnSeekCompletion(OnSeekCompletionListener listener) {
    	mSeekCompletionListener = listener;
    }
    
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /**
     * Calls native release when the object is finalized.
     */
    @Override
    protected void finalize() {
        release();
    }

    /**
     * Copies size, frame rate, bit rate and GOP from param into a stream format and creates the
     * encoder. The error listener clears mEncoder under the lock before notifying, so later frames
     * and stopRecord skip the failed encoder.
     */
    public void startRecordVideo2(VideoRecordParam param) {
        VideoStreamFormat videoStreamFormat = new VideoStreamFormat();
        videoStreamFormat.width = param.videoWidth;
        videoStreamFormat.height = param.videoHeight;
        videoStreamFormat.frameRate = param.v_fps;
        videoStreamFormat.bitRate = param.v_bit_rate;
        videoStreamFormat.gopSize = param.gopSize;
        synchronized (mEncoderLock) {
            mEncoder = EncoderFactory.createVideoEncoder(videoStreamFormat, mEncoderCallback, param.useHardwareEncoder, new IEncoderListener() {
                @Override
                public void onError(int error) {
                    synchronized (mEncoderLock) {
                        mEncoder = null;
                    }
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(MVController.this, error, 0);
                    }
                }
            });
        }
        SVLog.d(TAG, "record path:" + param.destPath);
        // Checked again under the lock: mEncoder can be null here if the factory returned null or
        // the error callback has already cleared it, and then native recording is not started.
        synchronized (mEncoderLock) {
            if (mEncoder != null) {
                startRecordVideo(param);
            }
        }
    }

    /**
     * Maps speed to frames skipped per encoded frame. Speed 2 skips one of every two frames, speed
     * 1 skips two of every three, and any other value skips none. The speed is also passed to
     * native code.
     */
    public void setPlaySpeed(int speed) {
        if (speed == 2) {
            mLostFrame = 1;
        } else if (speed == 1) {
            mLostFrame = 2;
        } else {
            mLostFrame = 0;
        }
        _setPlaySpeed(speed);
    }

    /**
     * Called once per camera frame with a current EGL context. The first call after encoder
     * creation binds the encoder to that context and encodes nothing. After that, frames are
     * skipped per mLostFrame. For example, with mLostFrame 1, frame one raises mCurrentLost to 1
     * and is dropped; frame two fails 1 < 1, so it is encoded and the counter resets to 0.
     */
    public void disponseCameraData(int textureID, float[] surfaceMatrix, long timeStampNs) {
        synchronized (mEncoderLock) {
            if (mEncoder != null) {
                if (mEncoder.isReady()) {
                    if (mCurrentLost < mLostFrame) {
                        mCurrentLost ++;
                    } else {
                        // When the native video queue is full the frame is dropped but
                        // mCurrentLost is not reset, so encoding is attempted again on the very
                        // next frame.
                        if (!IsVideoBufferQueueFull()) {
                            mEncoder.encode(textureID, surfaceMatrix, timeStampNs, null);
                            mCurrentLost = 0;
                        } else {
                            Log.i(TAG, "bufferqueue full, lost frame!");
                        }
                    }
                } else {
                    mEncoder.create(EGL14.eglGetCurrentContext());
                    Log.i(TAG, "bindHardwareEncoder!!");
                }
            }
        }
    }

    public void setSurfaceChangedListener (OnSurfaceChangedListener listener){
        mSurfaceChangedListener = listener;
    }

    /**
     * These three forward GL surface events to the single registered listener and do nothing if
     * none is set.
     */
    public final void onSurfaceChanged() {
        if (mSurfaceChangedListener != null){
            mSurfaceChangedListener.onSurfaceChanged();
        }
    }

    public final void onDrawFrame() {
        if (mSurfaceChangedListener != null){
            mSurfaceChangedListener.onDrawFrame();
        }
    }

    public final void onSurfaceCreated() {
        if (mSurfaceChangedListener != null){
            mSurfaceChangedListener.onSurfaceCreated();
        }
    }

    /**
     * Keeps the MP4 edit list by passing false.
     */
    public void stopRecord() {
    	stopRecord(false);
    }

    /**
     * The encoder is stopped and cleared under the lock before native recording stops, so
     * disponseCameraData stops feeding frames first.
     */
    public void stopRecord(boolean removeMp4EditLst) {
        synchronized (mEncoderLock) {
            if (mEncoder != null) {
                mEncoder.stop();
                mEncoder = null;
            }
        }

        _stopRecord(removeMp4EditLst);
    }

    public static native int	 checkFormat(String path);
    
    public native void 		 sendCommand(int command);
    
    public native void		 setHeadsetMode(int mode);// 配置耳机模式
    public native void 		 setComment(String comment);
    
    public native int	 	 getVideoWidth();
    public native int	 	 getVideoHeight();
    public native boolean	 extractAudio(String filter);
    public native long      getAccompanyPtsOffset(String songPath, int type);
    
    public native long      getPlayDurationMs();
    public native long      getPlayPositionMs();
    public native long      getRecordPositionMs();
    
    public native int       getPlayStatus();
    public native int       getRecordStatus();
    public native void      enableDJEffect(boolean enableDJ);
    public native int       initDJMaterials(SVDJMusicInfoEntity musicInfo, SVDJMaterailMessage path0, SVDJMaterailMessage path1);
    public native void      enableAudioEffect(int effectIdBlendFlag);

    public native void      isAccompanyRecMode(boolean IsAccompanyRecord);

    private native void     _pauseRecord();
    private native void     _resumeRecord(boolean disableAudio);

    public native void 		_setPlaySpeed(int speed);

    public native boolean IsVideoBufferQueueFull();

    public native void 		setEffectFilePath(int filetype, String path);
    public native void 		setDisplayRecordVideo();
    
    public native void  	setEffectType(int effectType);
    
    public native void     _stopRecord(boolean removeMp4EditLst);

	/**
	 * Both byte arrays are decoded with the platform default charset; the lyric tool is created
	 * lazily and shared.
	 */
	@CalledByNative 
    public static void getLyricPng (int surface_width, int surface_height, byte[] lyricdata, byte[] filename, int time) {
        String lyricdataStr = new String(lyricdata);
        String filenameStr = new String(filename);
        if(null == mLyricTool){
        	mLyricTool = new MVLyricPng();
        }
        mLyricTool.GetLyricPng(surface_width, surface_height, lyricdataStr, filenameStr, time);        
    }
	
	/**
	 * Reads mEncoder once into a local without the lock, so a concurrent clear cannot cause a null
	 * call between the check and the use; returns 0 when no encoder exists.
	 */
	@CalledByNative
    public long getHardwareFormatInfo(byte[] sps, byte[] pps) {
        IVideoEncoder encoder = mEncoder;
        if (encoder != null) {
            return encoder.getFormatInfo(sps, pps);
        }
        return 0;
    };


    //--------------------------------player method----------------------------------------
    public void setPlaySource(String filterform) {
        // Probes the file first so the renderer knows the video size before any frame renders. A
        // source without a video codec name leaves the size unchanged. Playback starts at 0 ms.
        MediaInfo ffprobeinfo = FfprobeApi.getMediaInfo(filterform);
        if (ffprobeinfo.v_codec_name != null ) {
            mOpenGLRender.setVideoDimension(ffprobeinfo.width, ffprobeinfo.height);
        }
        _setPlaySource(filterform,0);
    }

    /**
     * Same as the overload above, but playback starts at startAtms.
     */
    public void setPlaySource(String filterform, long startAtms) {
        MediaInfo ffprobeinfo = FfprobeApi.getMediaInfo(filterform);
        if (ffprobeinfo.v_codec_name != null ) {
            mOpenGLRender.setVideoDimension(ffprobeinfo.width, ffprobeinfo.height);
        }
        _setPlaySource(filterform, startAtms);
    }

    /**
     * Rounds the native position to the nearest second: 2499 ms gives 2 and 2500 gives 3. With a
     * nonzero cached duration the result is capped; for example, duration 10 and position 10600 ms
     * give 11, which is clamped to 10.
     */
    public int getPlayPosition() {
        int millisec = (int)((getPlayPositionMs() + 500) / 1000);
        if ((mDuration != 0) && (millisec > mDuration))
        {
            millisec = mDuration;
        }
        return millisec;
    }

    /**
     * Truncates to whole seconds, so 10999 ms gives 10.
     */
    public int getPlayDuration() {
        int millisec = (int)(getPlayDurationMs() / 1000);
        return millisec;
    }
    
    /**
     * Clears the cached duration, so getPlayPosition does not clamp until the next prepare.
     */
    public void stopPlay() {
        mDuration = 0;
        _stopPlay();
    }

    /**
     * A negative type disables the effect, but the type is still forwarded to the renderer.
     */
    public void setVideoEffectType(int effectType) {
        if (effectType>=0) {
            mOpenGLRender.setEffectEnable(true);
        } else {
            mOpenGLRender.setEffectEnable(false);
        }

        mOpenGLRender.setEffectType(effectType);
    }

    public void filterSwitch(String fileFirst, float strengthFirst, String fileSecond, float strengthSecond, float slideValue) {
        if (mOpenGLRender != null) {
            mOpenGLRender.filterSwitch(fileFirst, strengthFirst, fileSecond, strengthSecond, slideValue);
        }
    }

    public native void 		release();
    public native void 		startPlay();
    public native void 		seekTo(int timeSecond);
    public native void 		pausePlay();
    private native void		_setPlaySource(String path, long startAtms);
    private native void 		_stopPlay();
    //--------------------------------player method -----------------------------------------
    private native void 	native_setup(int unsupportedaudiosamplerate);
    public native void     releaseRecordVideo();
    public native void     setLowLatancyInfo(int samplerate, int buffersize);// 配置手机最低延时信息

    /**
     * Runs from the prepare-record message. Native recording starts before the encoder, and
     * neither starts if no encoder exists.
     */
    private void startRecord() {
        synchronized (mEncoderLock) {
            if (mEncoder != null) {
                startRecording();
                mEncoder.start();
            }
        }
    }
    private native void startRecording();


    public void pauseRecord() {
        _pauseRecord();
    }

    /**
     * Resumes with audio enabled.
     */
    public void resumeRecord() {
        _resumeRecord(false);
    }

    /**
     * Created with the controller; setPlaySource sets its video size, and the effect and filter
     * calls go to it.
     */
    OpenGLRender mOpenGLRender = new OpenGLRender();

}
