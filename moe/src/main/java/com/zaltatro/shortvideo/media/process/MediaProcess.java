/*
 * Joins an ordered list of video and picture sections into one output. Each section is decoded,
 * and every frame is rendered through a filter chain under OpenGL into an RGBA buffer. That buffer
 * goes to Transcode with a timestamp rebased onto the joined timeline. mMultiVideoHandler's thread
 * prepares each section and runs release, the nested ProcessGLThread owns the EGL context and
 * loops over frames, and Transcode callbacks report audio completion and failures. Callers use the
 * constructor, setCallback, init, then start. When a section ends, the GL thread tears down EGL,
 * waits for that section's audio if needed, then queues the next section or finishes.
 */
package com.zaltatro.shortvideo.media.process;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.zaltatro.shortvideo.media.api.effect.AnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;
import com.zaltatro.shortvideo.media.api.effect.utils.ImageUtil;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.codec.DecoderFactory;
import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.codec.IDecoder;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.effect.TranscodingFilterGroupManager;
import com.zaltatro.shortvideo.media.extractor.FfmpegExtractor;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.gles.core.EglContextWrapper;
import com.zaltatro.shortvideo.media.gles.core.EglHelperFactory;
import com.zaltatro.shortvideo.media.gles.core.GLBuilder;
import com.zaltatro.shortvideo.media.gles.core.IEglHelper;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.common.TransitionTimeUtils;
import com.zaltatro.shortvideo.media.process.api.AudioProcessParam;
import com.zaltatro.shortvideo.media.process.api.VideoProcessParam;
import com.zaltatro.shortvideo.media.utils.FileUtils;
import com.zaltatro.shortvideo.media.utils.GsonUtil;
import com.zaltatro.shortvideo.media.utils.JsonRootBean;
import com.zaltatro.shortvideo.media.utils.Rgb;
import com.zaltatro.shortvideo.media.utils.Stickers;

import java.util.ArrayList;
import java.util.List;

/**
 * 音视频处理流程总入口，包括两个线程:
 * （1）后台音视频处理线程  mProcessGLThread，
 * 因需要操作OpenGL  等图形处理
 * （2）编码写入线程  mTranscode
 */
public class MediaProcess {
    public static final String TAG = MediaProcess.class.getSimpleName();
    /*OpenGL相关配置*/
    private GLBuilder.EGLConfigChooser mConfigChooser = null;
    private GLBuilder.EGLContextFactory mEglContextFactory = null;
    private GLBuilder.EGLWindowSurfaceFactory mEglWindowSurfaceFactory = null;
    private IEglHelper mEglHelper = null;
    /**
     * Starts as the no-context wrapper, and releaseEGL resets it to that value, so each section's
     * eglSetup hands this value to the helper's start.
     */
    private EglContextWrapper mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;
    /*解码相关配置*/
    private boolean mUserHardware = false;
    /**
     * Set only in hardware mode by createSurfaceForHardware; updateTexImage on it latches each
     * decoded frame into the OES texture mDecoderTxtId.
     */
    private SurfaceTexture mDecoderSurfaceTexture = null;
    /**
     * Output surface handed to the decoder's init; it stays null in software mode, where frames
     * arrive as byte data instead.
     */
    private Surface mDecoderSurface = null;
    private int mDecoderTxtId;
    private IDecoder mDecoder = null;
    private FfmpegExtractor mExtractor = null;
    /*滤镜相关配置*/
    private TranscodingEffectParam mTranscodingEffectParam = null;
    /**
     * Recreated by initOneVideo for every section and initialised on the GL thread by initEGL;
     * releaseEGL destroys it and sets it to null.
     */
    private TranscodingFilterGroupManager mTranscodingFilterGroupManager = null;
    /*相关存储对象*/
    private int mTargetVideoWidth = 0;
    private int mTargetVideoHeight = 0;
    /**
     * Shared output buffer of width × height × 4 bytes, e.g. 720 × 1280 gives 3,686,400 bytes;
     * each render call fills it and writeVideo consumes it, and it stays null when the target size
     * is not positive.
     */
    private byte[] mRgbaArray;
    /*编码相关配置*/
    private Transcode mTranscode = null;
    /*回调相关*/
    private IProcessCallback mCallback = null;
    /*临时变量*/
    private String mDestPath = null;
    /**
     * Monitor for the handshake in which initOneVideo waits until initEGL, on the GL thread, has
     * built the context, filters and decoder surface.
     */
    private Object mInitReady = new Object();
    /*线程相关辅助*/
    private ProcessGLThread mProcessGLThread = null;
    /**
     * Runs initOneVideo for every section and the final release; release quits its looper.
     */
    private Handler mMultiVideoHandler;
    /*变量*/
    private long mLastVideoPtsMs = 0;
    /**
     * Gap between the last two written timestamps, used to predict the next frame when testing for
     * the section end.
     */
    private long mVideoPtsIntervalMs = 0;
    /**
     * Output time at which the current section begins, i.e. where the previous sections stopped.
     */
    private long mPrevWriteSectionsDurationMs = 0;
    private List<SourceInfo> mSourceInfoList = null;
    private int mSourceInfoListSize = 0;
    /**
     * Index of the section being processed; only GL_FINISH advances it, and both threads read it.
     */
    private int mSourceIndex = 0;
    /**
     * Section window in source time, built from the source's start and duration in seconds; frames
     * before the start are dropped.
     */
    private long mSectionStartPtsMs = 0;
    private long mSectionEndPtsMs = 0;
    /**
     * Synthetic timestamp for picture sections, advanced by 40,000 µs per written frame (25 fps).
     */
    private long mSectionPicPtsUs = 0;
    /**
     * Source timestamp of the first frame kept in a cut section, subtracted so the section starts
     * at mPrevWriteSectionsDurationMs; it stays 0 when the section starts at 0.
     */
    private long mCutFirstFramePtsMs = 0;
    private boolean bGetCutFirstTime = false;
    /**
     * Running sum of section durations up to and including the current one (a single video source
     * uses its container duration instead); processFrameInternal ends a section once the next
     * predicted timestamp passes it.
     */
    private long mCountTotalDurationMs = 0;
    private long mCostTime = 0;
    private int mFrameCount = 0;
    private long mTotalVideoDurationMs = 0;
    /**
     * 0 for a video section and 1 for a picture, as read from the current SourceInfo.
     */
    private int mMediaType = -1;
    /**
     * Set only when every section has finished; release reports onSuccess only while it is true.
     */
    private boolean mIsSuccess = false;
    private TextureInfo mTextureInfo = null;
    private FormatInfo mFormatInfo = null;
    /**
     * Cleared by initOneVideo for each section and set by Transcode's onSuccess; GL_FINISH waits
     * on SYNC until it is true.
     */
    private boolean mAudioSingleSuccess = false;
    private final Object SYNC = new Object();
    private boolean mIsNeedAudio = true;
    private long mCurrentWritePtsMs = 0;

    /**
     * Stores the sources, converts the total duration to milliseconds and starts the handler
     * thread used for section setup; sourceInfoList must not be null, since its size is read at
     * once.
     */
    public MediaProcess(boolean useHardware, List<SourceInfo> sourceInfoList, String destPath) {
        mUserHardware = useHardware;
        this.mSourceInfoList = sourceInfoList;
        mDestPath = destPath;
        mSourceInfoListSize = sourceInfoList.size();
        long totalTime = TransitionTimeUtils.getTotalDuration(sourceInfoList);
        //ms
        mTotalVideoDurationMs = totalTime / 1000;
        SVLog.i(TAG, "mTotalDurationMs is " + mTotalVideoDurationMs);
        this.mCostTime = System.currentTimeMillis();
        if (mMultiVideoHandler == null) {
            HandlerThread handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            mMultiVideoHandler = new Handler(handlerThread.getLooper());
        }
        SVLog.i(TAG, "mUserHardware: " + mUserHardware + " sourceInfoList: " + sourceInfoList.toString());
        for (int index = 0; index < mSourceInfoListSize; index++) {
            SVLog.i(TAG, " i: " + index + " --->");
            SVLog.i(TAG, "mDurationS: " + sourceInfoList.get(index).mDurationS * 1000.0F);
        }
        SVLog.i(TAG, "mSourceInfoListSize: " + mSourceInfoListSize + " mDestPath: " + mDestPath);
    }

    /**
     * Should be called before init, because init's file and probe checks report failure only when
     * a callback is already set.
     */
    public void setCallback(IProcessCallback callback) {
        this.mCallback = callback;
    }

    /*初始化init*/
    public void init(TranscodingEffectParam transcodingEffectParam, VideoProcessParam videoProcessParam,
                     final AudioProcessParam audioProcessParam) {
        // Chooses the output size, creates Transcode and wires its callbacks, allocates the RGBA
        // buffer and starts the GL thread; no decoding happens until start.
        SVLog.i(TAG, "MediaProcess init");
        this.mTranscodingEffectParam = transcodingEffectParam;
        mIsNeedAudio = videoProcessParam.isNeedAudio;
        // An explicit target size is used as given and every source path must exist; otherwise the
        // first source is probed and its width and height become the target.
        if (videoProcessParam.targetVideoWidth > 0 && videoProcessParam.targetVideoHeight > 0) {
            this.mTargetVideoWidth = videoProcessParam.targetVideoWidth;
            this.mTargetVideoHeight = videoProcessParam.targetVideoHeight;
            for (int index = 0; index < mSourceInfoListSize; ++index) {
                String sourcePath = (mSourceInfoList.get(index)).mSourcePath;
                if (!FileUtils.isFileExist(sourcePath) && null != mCallback) {
                    SVLog.e(TAG, "mSourceInfoList index file is not exist i: " + index);
                    mCallback.onFail();
                    return;
                }
            }
        } else {
            MediaInfo mediaInfo = FfprobeApi.getMediaInfo((mSourceInfoList.get(0)).mSourcePath);
            if (null != mediaInfo) {
                this.mTargetVideoWidth = mediaInfo.width;
                this.mTargetVideoHeight = mediaInfo.height;
            } else {
                if (null != mCallback) {
                    SVLog.e(TAG, "MediaProcess init mediainfo is null");
                    mCallback.onFail();
                    return;
                }
            }
        }
        SVLog.i(TAG, "mTargetVideoWidth: " + mTargetVideoWidth + " mTargetVideoHeight: " + mTargetVideoHeight);

        mTranscode = new Transcode(mDestPath, videoProcessParam.comment, mTargetVideoWidth, mTargetVideoHeight,
                mTotalVideoDurationMs, audioProcessParam);
        mTranscode.setCallback(new IProcessCallback() {
            @Override
            public void onProgress(int progress) {
                if (MediaProcess.this.mCallback != null) {
                    mCallback.onProgress(progress);
                }
            }

            // Marks the current section's audio as done and wakes the GL thread blocked in
            // GL_FINISH.
            @Override
            public void onSuccess() {
                SVLog.i(TAG, "video onSuccess mSourceIndex: " + mSourceIndex);
                mAudioSingleSuccess = true;
                synchronized (SYNC) {
                    SYNC.notify();
                }
            }

            @Override
            public void onFail() {
                // A live GL thread frees EGL on its own thread before queuing release; otherwise
                // release runs directly. The client callback is cleared after use, so it fires
                // once from here.
                SVLog.i(TAG, "onFail");
                if (mProcessGLThread != null && mProcessGLThread.isAlive()) {
                    mProcessGLThread.stopAfterFail();
                } else {
                    release();
                }
                if (MediaProcess.this.mCallback != null) {
                    mCallback.onFail();
                    mCallback = null;
                }
            }

            @Override
            public void onCancel() {
                SVLog.i(TAG, "onCancel");
                // release is posted instead of run here, so it runs on the same thread as
                // initOneVideo.
                if (mMultiVideoHandler != null) {
                    mMultiVideoHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            release();
                        }
                    });
                }
                if (mCallback != null) {
                    mCallback.onCancel();
                    mCallback = null;
                }
            }
        });
        // With several sections the encoder gets the summed total; a single video section later
        // gets the container's duration in initOneVideo.
        if (mTranscode != null && mSourceInfoListSize > 1) {
            mTranscode.setDurationMs(mTotalVideoDurationMs);
        }
        if (this.mTargetVideoWidth > 0 && this.mTargetVideoHeight > 0) {
            mRgbaArray = new byte[mTargetVideoWidth * this.mTargetVideoHeight * 4];
        }
        // Uses the overridden start, so the thread's handler exists once it returns and
        // initOneVideo can post GL_INIT to it.
        mProcessGLThread = new ProcessGLThread("ProcessGLThread");
        mProcessGLThread.start();
    }

    /**
     * 执行单一的视频解码从而做处理
     */
    private void initOneVideo() {
        // Runs on mMultiVideoHandler's thread for section mSourceIndex: frees the previous decoder
        // and extractor, derives the section window, opens the source, waits for the GL thread to
        // build its context, then starts decoding, the frame loop and the encoder.
        SVLog.i(TAG, "initOneVideo index: " + mSourceIndex);
        mAudioSingleSuccess = false;
        SVLog.i(TAG, "initOneVideo mDecoder: " + mDecoder + " mExtractor: " + mExtractor);
        // Any decoder and extractor left from the previous section are closed before the new
        // source is opened.
        if (mDecoder != null) {
            SVLog.i(TAG, "initOneVideo mDecoder stop11");
            mDecoder.stop();
            SVLog.i(TAG, "initOneVideo mDecoder stop22");
            mDecoder.flush();
            SVLog.i(TAG, "initOneVideo mDecoder flush after");
            mDecoder.release();
            SVLog.i(TAG, "initOneVideo mDecoder release after");
            mDecoder = null;
        }
        SVLog.i(TAG, "mExtractor release before");
        if (mExtractor != null) {
            mExtractor.stop();
            mExtractor.release();
            mExtractor = null;
        }
        SVLog.i(TAG, "mExtractor release after");
        if (mTranscode == null && null != mCallback){
            SVLog.e(TAG, "initOneVideo mTranscode is null");
            mCallback.onFail();
            return;
        }
        mMediaType = mSourceInfoList.get(mSourceIndex).meidaType;
        String sourcePath = (mSourceInfoList.get(mSourceIndex)).mSourcePath;
        // Example: a start of 1.5 s and a duration of 2.0 s give a window of 1500–3500 ms and add
        // 2000 ms to mCountTotalDurationMs.
        mSectionStartPtsMs = (long)((mSourceInfoList.get(mSourceIndex)).mStartTimeS * 1000.0F);
        mSectionEndPtsMs = mSectionStartPtsMs + (long)((mSourceInfoList.get(mSourceIndex)).mDurationS * 1000.0F);
        mCountTotalDurationMs += (long)((mSourceInfoList.get(mSourceIndex)).mDurationS * 1000.0F);
        SVLog.i(TAG, "mMediaType: " + mMediaType + "mSourceIndex: " + mSourceIndex + " mSectionStartPtsMs: " + mSectionStartPtsMs + " mSectionEndPtsMs: " + mSectionEndPtsMs);
        if (mMediaType == 0) {
            mDecoder = DecoderFactory.createVideoDecoder(mUserHardware);
            mExtractor = new FfmpegExtractor();
            boolean ret = mExtractor.setDataSource(sourcePath);
            // If the source cannot be opened and a callback is set, everything is released, the GL
            // thread is stopped and the job is failed.
            if (!ret && null != mCallback) {
                release();
                if (mProcessGLThread != null) {
                    mProcessGLThread.quit();
                }
                mCallback.onFail();
                SVLog.e(TAG, "mExtractor setDataSource failed");
                return;
            }
            if (mExtractor != null) {
                mFormatInfo = mExtractor.getmFormatInfo();
                if (mFormatInfo == null) {
                    if (null != mCallback) {
                        mCallback.onFail();
                    }
                    SVLog.e(TAG, "mExtractor getmFormatInfo failed");
                    return;
                }
                SVLog.i(TAG, "mFormatInfo width: " + mFormatInfo.width  + " height: " + mFormatInfo.height);
                // Seeks only when the cut starts after 0; frames decoded before the start are
                // dropped later in processFrameInternal.
                if (mSectionStartPtsMs > 0) {
                    mExtractor.seekTo(mSectionStartPtsMs);
                }
                // For a single source, the container's video duration replaces the summed duration
                // both for the encoder and for the section-end test.
                if (mSourceInfoListSize == 1) {
                    mTranscode.setDurationMs(mFormatInfo.vidoeDuration);
                    mCountTotalDurationMs = mFormatInfo.vidoeDuration;
                }
                // Without audio, the extractor's audio is disabled and Transcode is not given the
                // extractor; GL_FINISH also skips its audio wait in this case.
                if (!mIsNeedAudio){
                    mExtractor.disableAudio(true);
                } else {
                    mTranscode.setExtractor(mExtractor, mSectionStartPtsMs, mSectionEndPtsMs);
                }
            }
        } else {
            // Picture sections have no extractor; Transcode receives only the window.
            mTranscode.setExtractor(null, mSectionStartPtsMs, mSectionEndPtsMs);
        }
        // A new filter manager for each section; initEGL initialises it on the GL thread.
        mTranscodingFilterGroupManager = new TranscodingFilterGroupManager();

        // The lock is taken before GL_INIT is posted and released only by wait, and initEGL
        // notifies inside the same lock, so the notify cannot arrive before this thread waits.
        synchronized (mInitReady) {
            if(mProcessGLThread!=null){
                mProcessGLThread.init();
            }
            try {
                mInitReady.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The decoder starts only now because initEGL creates mDecoderSurface in hardware mode.
        if (mMediaType == 0) {
            mDecoder.init(mExtractor, mFormatInfo, mDecoderSurface);
            mDecoder.start();
            mExtractor.start();
        }
        // Queues the first GL_PROCESS_FRAME; after that, the frame loop reposts itself.
        if(mProcessGLThread!=null){
            mProcessGLThread.processFrame();
        }
        if (mTranscode != null) {
            mTranscode.start();
        }
        SVLog.i(TAG, "initOneVideo out");
    }

    /*开始当前的任务*/
    public void start() {
        // Only queues the first section on the setup thread; init must have run first, since
        // initOneVideo relies on mTranscode and the GL thread.
        SVLog.i(TAG, "start");
        mMultiVideoHandler.post(new Runnable() {
            @Override
            public void run() {
                initOneVideo();
            }
        });
    }

    /*退出去处理*/
    public void cancel() {
        // With a live GL thread, cancellation goes through GL_CANCEL, which frees EGL and cancels
        // Transcode. The client is told directly only when that thread is gone, and the callback
        // is cleared so it fires once.
        SVLog.i(TAG, "cancel start");
        if(mProcessGLThread!=null && mProcessGLThread.isAlive()){
            mProcessGLThread.cancel();
        }else{
            if (mCallback != null) {
                mCallback.onCancel();
                mCallback = null;
            }
        }
        SVLog.i(TAG, "cancel end");
    }

    /**
     * 释放对应的资源
     */
    private void release() {
        // Frees the decoder, extractor, setup thread and Transcode, then reports success if every
        // section finished. When posted, it runs on mMultiVideoHandler's own thread, and quitting
        // that looper ends the thread after this task returns.
        SVLog.i(TAG, "release in");
        if (mDecoder != null) {
            mDecoder.stop();
            mDecoder.flush();
            mDecoder.release();
            mDecoder = null;
        }
        SVLog.i(TAG, "mExtractor release before");
        if (mExtractor != null) {
            mExtractor.stop();
            mExtractor.release();
            mExtractor = null;
        }
        SVLog.i(TAG, "mExtractor release after");
        if (mMultiVideoHandler != null) {
            // Pending setup tasks are dropped before the looper quits, so no further initOneVideo
            // can run.
            mMultiVideoHandler.removeCallbacksAndMessages(null);
            mMultiVideoHandler.getLooper().quit();
            mMultiVideoHandler = null;
        }
        if (mTranscode != null) {
            mTranscode.release();
            mTranscode = null;
        }
        // Because only the last GL_FINISH sets mIsSuccess, a failed or cancelled job releases
        // without reporting success.
        if (mIsSuccess && null != mCallback) {
            SVLog.i(TAG, "mCallback the onSuccess to upper");
            mCallback.onSuccess();
            mCallback = null;
            mIsSuccess = false;
            long currTime = System.currentTimeMillis();
            SVLog.i(TAG, "All the Video is over, cost time: " + (currTime - mCostTime));
        }
        SVLog.i(TAG, "release out");
    }

    /**
     * 准备OpenGL相关配置
     */
    private void eglSetup() {
        // Builds an OpenGL ES 2 context on the calling thread with an offscreen surface of a fixed
        // 540 × 960, independent of the target size. releaseEGL nulls the three factories, so each
        // section creates them again.
        int clientVersion = 2;
        // config chooser
        if (mConfigChooser == null) {
            mConfigChooser = new GLBuilder.SimpleEGLConfigChooser(true, clientVersion);
        }
        // context factory
        if (mEglContextFactory == null) {
            mEglContextFactory = new GLBuilder.DefaultContextFactory(clientVersion);
        }
        // surface factory
        if (mEglWindowSurfaceFactory == null) {
            mEglWindowSurfaceFactory = new GLBuilder.DefaultWindowSurfaceFactory();
        }
        mEglHelper = EglHelperFactory.create(mConfigChooser, mEglContextFactory,
                mEglWindowSurfaceFactory);
        mEglContext = mEglHelper.start(mEglContext);
        mEglHelper.createOffscreenSurface(540, 960);
    }

    /**
     * Binds the context to the calling thread; it does nothing before eglSetup has run.
     */
    private void makeCurrent() {
        if (mEglHelper != null) {
            mEglHelper.makeCurrent();
        }
    }

    /**
     * 硬解码Image外部纹理相关配置
     */
    private void createSurfaceForHardware() {
        // Hardware mode only: creates an external OES texture and wraps it in a SurfaceTexture and
        // a Surface, so the decoder renders into a texture the filters can sample. It creates a GL
        // texture, so it must run on the GL thread after makeCurrent.
        if (mUserHardware) {
            mDecoderTxtId = OpenGlUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            mDecoderSurfaceTexture = new SurfaceTexture(mDecoderTxtId);
            mDecoderSurface = new Surface(mDecoderSurfaceTexture);
        }
    }

    /**
     * 每个滤镜单独拆解出来后，外挂粘贴的只能是动画或者图片，现将上层解析的模板路径文件夹，
     * 拼接成真正的图片路径放置到GifBackFilter及AnimationFilter
     */
    private void setTemplateParam(String templateJsonfileParentPath, String templateJsonfilePath) {
        // Reads the template JSON and fills two lists for the filter manager: background colours
        // per source index, and a timed sequence of sticker image paths covering the whole output
        // plus a margin.
        List<GifBackParamNode> gifLst = new ArrayList<>();
        List<AnimationParamNode> animationParamNodesLst = new ArrayList<>();
        // 布点外贴文件或者内部文件都不存在时，只设置空列表
        if ((null != templateJsonfileParentPath) && (!templateJsonfileParentPath.equals(""))
                && (null != templateJsonfilePath) && (!templateJsonfilePath.equals(""))
                && (mSourceInfoList != null)
                && (mSourceInfoList.size() > 0)) {
            //模板总时长
            double quiltTimeTotal = 0;
            // Total template time in ms, e.g. sections of 2.0 s and 1.5 s give 3500.
            for (int i = 0; i < mSourceInfoList.size(); i++) {
                quiltTimeTotal += (double) (mSourceInfoList.get(i).mDurationS * 1000.0F);
            }
            // json文件内容
            String templateJsonfileRealPath = FileUtils.getFileString(templateJsonfilePath);
            // 如果json文件为空字符串，那么也代表文件不存在
            if ((null != templateJsonfileRealPath) && (!templateJsonfileRealPath.equals(""))) {
                /*下面才是json数据串的解析，解析成功后进行默认内置模板的组装，同时更新需要的背景*/
                JsonRootBean jsonRootBean = GsonUtil.jsonToObj(templateJsonfileRealPath, JsonRootBean.class);
                if (jsonRootBean != null) {
                    /*Jason中rbg的数据解析，并生成背景模板*/
                    List<Rgb> rgb = jsonRootBean.getRgb();
                    if ((rgb != null) && (rgb.size() > 0)) {
                        for (int j = 0; j < rgb.size(); j++) {
                            Rgb rgbn = rgb.get(j);
                            if (rgbn != null) {
                                GifBackParamNode gifNode = new GifBackParamNode();
                                gifNode.RGB = new float[3];
                                // Colour channels are scaled from 0–255 to 0–1, e.g. 255 becomes
                                // 1.0 and 51 becomes 0.2.
                                gifNode.RGB[0] = ((float) rgbn.getR()) / 255.0f;
                                gifNode.RGB[1] = ((float) rgbn.getG()) / 255.0f;
                                gifNode.RGB[2] = ((float) rgbn.getB()) / 255.0f;
                                gifNode.sourceIndex = rgbn.getVideoIndex();
                                gifLst.add(gifNode);
                            }
                        }
                    }
                    /*Jason中获取贴图数据，进行解析并命名组成制定的贴图(贴图地址，起始时间和结束时间)*/
                    String preValidImgPath = null;
                    List<Stickers> stickers = jsonRootBean.getStickers();
                    int frameRate = jsonRootBean.getFrameRate();
                    // Frame length in whole ms, so the frame rate must be positive; e.g. 25 fps
                    // gives 40 ms per frame and a 200 ms margin.
                    long timesPer = 1000 / frameRate;
                    // These counters sit outside the sticker loop, so each sticker entry continues
                    // the timeline where the previous one stopped.
                    long startTimePer = 0;
                    long endTimePer = timesPer;
                    int picChangeTimes = 1;
                    // 贴图覆盖时长比视频总时长多出5帧
                    long cameraMarginTime = timesPer * 5;
                    if ((stickers != null) && (stickers.size() > 0)) {
                        for (int s = 0; s < stickers.size(); s++) {
                            Stickers stickersn = stickers.get(s);
                            if ((stickersn != null) && (stickersn.getCount() > 0)
                                    && (null != stickersn.getBaseName())
                                    && (null != stickersn.getType())
                                    // 只支持 -1、-2 或正数的循环参数
                                    && (-1 == stickersn.getCycleNum()
                                    || -2 == stickersn.getCycleNum()
                                    || (stickersn.getCycleNum() > 0))) {
                                int loopTime = 0;
                                int onceLoopCount = 0;
                                /*这里的循环只是一直覆盖到视频结束*/
                                while ((endTimePer <= (quiltTimeTotal + cameraMarginTime))
                                        /*这里判断当不是-1 的时候，是否足够。*/
                                        && ((stickersn.getCycleNum() <= 0)
                                        || onceLoopCount < stickersn.getCycleNum())) {
                                    AnimationParamNode animationParamNode = new AnimationParamNode();
                                    animationParamNode.startTime = startTimePer;
                                    animationParamNode.endTime = endTimePer;
                                    // The image path is the parent path, base name, index and type
                                    // joined with no separator added; e.g. base star, index 3 and
                                    // type .png give the parent path followed by star3.png.
                                    animationParamNode.path = templateJsonfileParentPath
                                            + stickersn.getBaseName() + loopTime + stickersn.getType();
                                    // 判断图片{index}是否存在，路径是否拼接正确
                                    if (true == FileUtils.isFileExist(animationParamNode.path)) {
                                        preValidImgPath = animationParamNode.path;
                                    } else {
                                        // A missing image reuses the last path found, which is
                                        // null when no earlier image existed.
                                        animationParamNode.path = preValidImgPath;
                                    }
                                    /*时间递进*/
                                    startTimePer = endTimePer;
                                    picChangeTimes++;
                                    // The end is derived from the counter rather than by adding
                                    // timesPer, so rounding errors do not build up: at 30 fps the
                                    // ends run 33, 66, 100, 133 ms.
                                    endTimePer = picChangeTimes * 1000 / frameRate;
                                    loopTime++;
                                    /*1->n循环*/
                                    if (loopTime >= stickersn.getCount()) {
                                        /*1->n->n*/
                                        if (-2 == stickersn.getCycleNum()) {
                                            animationParamNode.path = templateJsonfileParentPath
                                                    + stickersn.getBaseName() + (stickersn.getCount() - 1) + stickersn.getType();
                                            //延时n-1的图片即可
                                        } else {
                                            onceLoopCount++;
                                            loopTime = 0;
                                        }
                                    }
                                    animationParamNodesLst.add(animationParamNode);
                                }
                            }
                        }
                    }
                }
            }
        }
        mTranscodingFilterGroupManager.setGifBackParam(gifLst);
        mTranscodingFilterGroupManager.setAnimationParam(animationParamNodesLst);
    }

    /**
     * 编码的GL线程模型，编码效果等通过滤镜链处理
     */
    private class ProcessGLThread extends HandlerThread implements
            Handler.Callback {
        /**
         * Message codes for the GL thread; all GL work for a section runs on this thread in
         * handleMessage.
         */
        private static final int GL_INIT = 1;
        private static final int GL_PROCESS_FRAME = 2;
        private static final int GL_FINISH = 3;
        private static final int GL_CANCEL = 4;
        /**
         * Set by finish, cancel and stopAfterFail so a section is ended only once and the frame
         * loop stops; initEGL clears it for the next section.
         */
        private volatile boolean mIsReleased = false;

        private Handler mHandler = null;

        public ProcessGLThread(String name) {
            super(name);
        }

        /**
         * getLooper blocks until the looper exists, so the handler is ready when start returns and
         * callers can post to it at once.
         */
        @Override
        public synchronized void start() {
            super.start();
            mHandler = new Handler(this.getLooper(), this);
        }

        /**
         * Dispatches GL work: GL_INIT builds the section's context, GL_PROCESS_FRAME handles one
         * frame, GL_FINISH closes a section and moves to the next, and GL_CANCEL closes
         * everything.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GL_INIT:
                    initEGL();
                    break;
                case GL_PROCESS_FRAME:
                    processFrameInternal();
                    break;
                case GL_FINISH:
                    SVLog.i(TAG, "GL_FINISH mSourceIndex: " + mSourceIndex);
                    releaseEGL();
                    /*等待音频写完当前片段后，再处理下一个片段*/
                    if (mIsNeedAudio){
                        synchronized (SYNC) {
                            // The loop rechecks the flag, so a notify that came before this wait
                            // is not lost and spurious wakeups are ignored.
                            while (mAudioSingleSuccess == false) {
                                try {
                                    SYNC.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    mSourceIndex++;
                    // Past the last section, success is flagged before release is queued so that
                    // release reports it, and then this thread quits.
                    if (mSourceIndex >= mSourceInfoListSize) {
                        SVLog.i(TAG, "decode and gl finish");
                        mIsSuccess = true;
                        postRelease();
                        interrupt();
                        quit();
                    } else {
                        // Otherwise the next section is set up on the setup thread, which posts
                        // GL_INIT back here.
                        mMultiVideoHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                initOneVideo();
                            }
                        });
                    }
                    SVLog.i(TAG, "GL_FINISH over mSourceIndex: " + mSourceIndex);
                    break;
                case GL_CANCEL:
                    SVLog.i(TAG, "GL_CANCEL");
                    // Cancellation frees EGL and Transcode here but does not queue release itself.
                    releaseEGL();
                    if (mTranscode != null) {
                        mTranscode.cancel();
                    }
                    SVLog.i(TAG, "decode and gl cancel");
                    interrupt();
                    quit();
                    break;
                default:
                    break;
            }
            return true;
        }

        /**
         * Drops any queued GL_INIT before sending one, so at most one is pending.
         */
        public void init(){
            if(mHandler!=null){
                mHandler.removeMessages(GL_INIT);
                mHandler.sendEmptyMessage(GL_INIT);
            }
        }

        public void processFrame(){
            if(mHandler!=null){
                mHandler.sendEmptyMessage(GL_PROCESS_FRAME);
            }
        }

        /**
         * Ends the current section once: it clears every queued message, including pending frame
         * steps, then sends GL_FINISH.
         */
        public void finish(){
            if(!mIsReleased){
                mIsReleased = true;
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessage(GL_FINISH);
                }
            }
        }

        /**
         * Works like finish but sends GL_CANCEL.
         */
        public void cancel(){
            if(!mIsReleased){
                mIsReleased = true;
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessage(GL_CANCEL);
                }
            }
        }

        /**
         * Unlike finish and cancel, this runs even if already released; it clears the queue and
         * posts cleanup that frees EGL, queues release and quits this thread.
         */
        private void stopAfterFail(){
            mIsReleased = true;
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        releaseEGL();
                        postRelease();
                        quit();
                    }
                });
            }
        }

        /**
         * Runs release on the setup thread; it does nothing once release has already cleared that
         * handler.
         */
        private void postRelease() {
            if (mMultiVideoHandler != null) {
                mMultiVideoHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        release();
                    }
                });
            }
        }

        /**
         * Builds the context on this thread and initialises the filter manager for the section's
         * input size and rotation. It then applies all effect settings, creates the hardware
         * decoder surface and finally wakes initOneVideo.
         */
        private void initEGL(){
            SVLog.i(TAG, "initEGL in");
            eglSetup();
            makeCurrent();
            int surfacewidth = mTargetVideoWidth;
            int surfaceheight = mTargetVideoHeight;
            // For video, the input size and rotation come from the container, and the rotation is
            // passed to the filter init.
            int mediaTye = (mSourceInfoList.get(mSourceIndex)).meidaType;
            if (mediaTye == 0) {
                int twidth = mFormatInfo.width;
                int theight = mFormatInfo.height;
                mTranscodingFilterGroupManager.init(mEglContext.getEglContext(), twidth, theight,
                        surfacewidth, surfaceheight, mFormatInfo.rotateAngle);
            } else {
                // A picture is loaded into a texture, and its EXIF rotation is kept for render
                // while the filter init gets rotation 0.
                mTextureInfo = new TextureInfo();
                mTextureInfo.mRotateAngle = ImageUtil.getExifOrientation((mSourceInfoList.get(mSourceIndex)).mSourcePath);
                OpenGlUtils.loadTexture((mSourceInfoList.get(mSourceIndex)).mSourcePath, mTextureInfo,
                        mTargetVideoWidth, mTargetVideoHeight);
                /*旋转90或者270度的时候，交换宽度和高度*/
                if (90 == mTextureInfo.mRotateAngle || 270 == mTextureInfo.mRotateAngle) {
                    int temp = mTextureInfo.mTextureWidth;
                    mTextureInfo.mTextureWidth = mTextureInfo.mTextureHeight;
                    mTextureInfo.mTextureHeight = temp;
                }
                int twidth = mTextureInfo.mTextureWidth;
                int theight = mTextureInfo.mTextureHeight;
                mTranscodingFilterGroupManager.init(mEglContext.getEglContext(), twidth, theight,
                        surfacewidth, surfaceheight, 0);
            }
            mTranscodingFilterGroupManager.setTimeEffectParam(mTranscodingEffectParam.effectList);
            mTranscodingFilterGroupManager.setLookupParam(mTranscodingEffectParam.filterStyle,
                    mTranscodingEffectParam.filterStrength);
            mTranscodingFilterGroupManager.setLyric(mTranscodingEffectParam.hasLyric,
                    mTranscodingEffectParam.lyricPath, mTranscodingEffectParam.offset);
            mTranscodingFilterGroupManager.setWaterParam(mTranscodingEffectParam.hasWaterMark, mTranscodingEffectParam.waterPath, mTranscodingEffectParam.waterid);
            mTranscodingFilterGroupManager.setPictureParam(mTranscodingEffectParam.pictureParamNode);
            mTranscodingFilterGroupManager.setTranslateParam(mTranscodingEffectParam.translateParamNodeList);
            // The template JSON is read again for every section, because each section has a new
            // filter manager.
            setTemplateParam(mTranscodingEffectParam.templateJsonfileParentPath,
                    mTranscodingEffectParam.templateJsonfilePath);
            mTranscodingFilterGroupManager.setPictureDynamicParam(mTranscodingEffectParam.pictureDynamicParamNodeList);
            mTranscodingFilterGroupManager.setSplitScreenParam(mTranscodingEffectParam.splitScreenParamNodeList);
            createSurfaceForHardware();
            // The notify comes only after everything initOneVideo needs, including
            // mDecoderSurface, exists.
            synchronized (mInitReady){
                mInitReady.notify();
            }
            // Re-arms finish and cancel for the new section.
            mIsReleased = false;
            SVLog.i(TAG, "initEGL out");
        }

        /**
         * Frees everything tied to the section's GL context: the picture texture, the filter
         * manager, the EGL surface and context, and the decoder surface; it runs on this thread.
         */
        private void releaseEGL(){
            SVLog.i(TAG, "releaseEGL in");
            if (mTextureInfo != null) {
                OpenGlUtils.deleteTexture(mTextureInfo.mTextureID);
                mTextureInfo = null;
            }
            if (null != mTranscodingFilterGroupManager) {
                mTranscodingFilterGroupManager.destroy();
                mTranscodingFilterGroupManager = null;
            }
            if (mEglHelper != null) {
                mEglHelper.destroySurface();
                mEglHelper.finish();
            }
            // Context and factories are reset so the next eglSetup builds fresh ones.
            mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;
            mConfigChooser = null;
            mEglContextFactory = null;
            mEglWindowSurfaceFactory = null;
            if (null != mDecoderSurface) {
                mDecoderSurface.release();
                mDecoderSurface = null;
            }
            if (null != mDecoderSurfaceTexture) {
                mDecoderSurfaceTexture.release();
                mDecoderSurfaceTexture = null;
            }
            SVLog.i(TAG, "releaseEGL end");
        }

        /**
         * Handles one frame per call and reposts itself. It takes a decoded frame or, for a
         * picture, a synthetic timestamp, and ends the section when due. Otherwise it drops frames
         * before the cut start, renders the rest into mRgbaArray and writes them with a rebased
         * timestamp.
         */
        private void processFrameInternal(){
            if(mIsReleased){
                return;
            }
            // -1 from dequeueVideoFrame means no frame is ready yet.
            int iBufferIdx = -1;
            boolean isVideoWrite = false;
            boolean isPicWrite = false;
            if (mMediaType == 0 && mDecoder != null) {
                iBufferIdx = mDecoder.dequeueVideoFrame();
                if (iBufferIdx != -1) {
                    isVideoWrite = true;
                }
            } else if (mMediaType == 1) {
                isPicWrite = true;
            }
            if (isVideoWrite || isPicWrite) {
                FrameInfo frame = null;
                long currentPtsUs = 0;
                if (isVideoWrite) {
                    frame = mDecoder.getVideoFrame(iBufferIdx);
                    currentPtsUs = frame.ptsUs;
                } else {
                    currentPtsUs = mSectionPicPtsUs;
                    SVLog.i(TAG, "pic pts: " + (currentPtsUs / 1000)  + " mSectionEndPtsMs: " + mSectionEndPtsMs);
                }
                // The section ends on end of stream, or when the last written time plus the last
                // gap would pass the cumulative limit. Example: limit 3000, last 2980 and gap 33
                // give 3013 > 3000, so this frame is not written.
                if ((frame != null && ((frame.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)) || (mLastVideoPtsMs + mVideoPtsIntervalMs > mCountTotalDurationMs)) {
                    SVLog.i(TAG, "processFrameInternal the last frame mLastVideoPts: " + mLastVideoPtsMs + " mVideoPtsInterval: " + mVideoPtsIntervalMs);
                    long tailTime = mLastVideoPtsMs;
                    // Capping the gap at 40 ms bounds the step into the next section: last 2980
                    // with gap 33 starts the next section at 3013, while a gap of 100 is cut to
                    // 40, giving 3020.
                    if (mVideoPtsIntervalMs > 40) {
                        mVideoPtsIntervalMs = 40;
                    }
                    mPrevWriteSectionsDurationMs = tailTime + mVideoPtsIntervalMs;
                    SVLog.i(TAG, "mSourceIndex: " + mSourceIndex + " mPrevWriteSectionsDurationMs: " + mPrevWriteSectionsDurationMs);
                    if (isVideoWrite) {
                        // The frame that triggered the end goes back to the decoder without being
                        // written.
                        mDecoder.releaseOutputBuffer(frame, true);
                    }
                    // Cut state is cleared so the next section finds its own first kept frame.
                    bGetCutFirstTime = false;
                    mCutFirstFramePtsMs = 0;
                    mSectionStartPtsMs = 0;
                    mSectionEndPtsMs = 0;
                    mSectionPicPtsUs = 0;
                    SVLog.i(TAG, "processFrameInternal end");
                    /*释放当前的Decoder，退出*/
                    mHandler.removeMessages(GL_PROCESS_FRAME);
                    finish();
                } else {
                    // Frames earlier than the cut start are dropped; the first kept frame anchors
                    // the section's timing.
                    if ((currentPtsUs / 1000) >= mSectionStartPtsMs) {
                        if (!bGetCutFirstTime && mSectionStartPtsMs > 0) {
                            mCutFirstFramePtsMs = currentPtsUs / 1000;
                            bGetCutFirstTime = true;
                        }
                        // Rebases to output time, e.g. start 2000 ms, first kept frame 2010 ms and
                        // previous sections 5000 ms: frame 2010 maps to 5000 and frame 2043 to
                        // 5033.
                        mCurrentWritePtsMs = (currentPtsUs / 1000) - mCutFirstFramePtsMs + mPrevWriteSectionsDurationMs;
                        SVLog.i(TAG, "write video pts: " + mCurrentWritePtsMs + " mFrameCount: " + (mFrameCount++));
                        // In the hardware path the context is made current, the buffer is released
                        // to the decoder surface, updateTexImage latches it into the OES texture,
                        // and that texture is rendered.
                        if (mUserHardware && isVideoWrite) {
                            mEglHelper.makeCurrent();
                            mDecoder.releaseOutputBuffer(frame, true);
                            mDecoderSurfaceTexture.updateTexImage();
                            mTranscodingFilterGroupManager.render(mDecoderTxtId, mFormatInfo.width, mFormatInfo.height,
                                    true, -1, mCurrentWritePtsMs, mRgbaArray, mSourceIndex, 0);
                        } else {
                            // Pictures render from the loaded texture with their EXIF rotation.
                            if (isPicWrite){
                                mTranscodingFilterGroupManager.render(mTextureInfo.mTextureID,
                                        mTextureInfo.mTextureWidth,
                                        mTextureInfo.mTextureHeight, false, 0, mCurrentWritePtsMs, mRgbaArray, mSourceIndex, mTextureInfo.mRotateAngle);
                            } else {
                                // The software path renders from the frame's byte data using its
                                // strides, and the buffer is then returned without display.
                                mTranscodingFilterGroupManager.render(frame.data, mCurrentWritePtsMs,
                                        mFormatInfo.width, mFormatInfo.height, frame.strideWidth, frame.strideHeight, mRgbaArray, mSourceIndex, mFormatInfo.rotateAngle);
                                mDecoder.releaseOutputBuffer(frame, false);
                            }
                        }
                        mTranscode.writeVideo(mRgbaArray, mCurrentWritePtsMs, mTargetVideoWidth, mTargetVideoHeight);
                        // The gap measured here feeds the next end test; for a section's first
                        // frame it is the jump from the previous section's last frame.
                        mVideoPtsIntervalMs = mCurrentWritePtsMs - mLastVideoPtsMs;
                        mLastVideoPtsMs = mCurrentWritePtsMs;
                        if (isPicWrite){
                            // Pictures advance 40 ms per frame, i.e. 25 fps.
                            mSectionPicPtsUs += 1000 * 1000 / 25;
                        }
                    } else {
                        if (isVideoWrite){
                            mDecoder.releaseOutputBuffer(frame, false);
                            SVLog.i(TAG, "mCutRecordPtsMs is " + (currentPtsUs / 1000));
                        }
                    }
                    // Queues the next frame at once while frames are flowing.
                    if(mHandler!=null){
                        mHandler.sendEmptyMessage(GL_PROCESS_FRAME);
                    }
                }
            } else {
                if(mHandler!=null){
                    // 解码器暂无输出帧，20ms 后重试
                    mHandler.sendEmptyMessageDelayed(GL_PROCESS_FRAME, 20);
                }
            }
        }
    }
}
