/*
 * Builds an MPEG-4 video out of one image file by encoding the same GL texture again and again.
 * executeAsync queues three kinds of work on a GlManager thread. First a setup task decodes the
 * bitmap, opens the muxer, creates the encoder and uploads the texture. Then comes one encode task
 * per frame, with pts stepping by one frame interval until the duration is reached. Last, a
 * finishing task releases everything and reports through mProcessCallback. Encoder output arrives
 * through mEncodeListener. Samples produced before the output format is known are staged in
 * mByteBuffer with SampleInfo records, and replayed once the muxer track exists.
 */
package com.zaltatro.shortvideo.media.process;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.Matrix;
import android.util.Log;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.codec.AbstractTextureMoiveEncoder;
import com.zaltatro.shortvideo.media.process.codec.GlManager;
import com.zaltatro.shortvideo.media.process.codec.HardEncodeListener;
import com.zaltatro.shortvideo.media.process.codec.VideoEncoderConfig;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据传入的单张图片，导出视频的使用类
 * 
 *
 */
@TargetApi(18)
public class SinglePictureToVideo {

    /**
     * LOGTAG
     */
    public static final String TAG = SinglePictureToVideo.class.getSimpleName();

    /**
     * 图片路径
     */
    private String mBitmapPath;

    /**
     * 输出路径
     */
    private String mOutputPath;

    /**
     * 回调类
     */
    IProcessCallback mProcessCallback;

    /**
     * 帧率
     */
    private int mFrameRate = 10;
    
    /**
     * 导出文件的宽度
     */
    private int mOutputWidth;
    /**
     * 导出文件的高度
     */
    private int mOutputHeight;
    /**
     * 导出文件时长
     */
    private float mDurationS;

    /**
     * 编码用的muxer类
     */
    private MediaMuxer mMediaMuxer;

    /**
     * 编码用的编码参数类
     */
    VideoEncoderConfig mEncodeconfig;

    /**
     * 编码器类
     */
    AbstractTextureMoiveEncoder mEncoder;

    /**
     * 当前的pts(Nanos)
     */
    private long mPtsNanos = 0;

    /**
     * 原始图片宽度
     */
    private int mBitmapWidth;
    /**
     * 原始图片高度
     */
    private int mBitmapHeight;

    /**
     * opengl线程操作类
     */
    GlManager mGlManager;

    /**
     * 渲染使用的textureId
     */
    private int mTextureId;

    /**
     * 编码缓存
     */
    private static final int BUFFER_SIZE = 64 * 1024;

    /**
     * 视频格式类
     */
    private MediaFormat mVideoFormat;

    /**
     * 视频的轨道记录
     */
    private int mVideoTrackIndex;

    /**
     * byteBuffer存储信息类
     */
    private ByteBuffer mByteBuffer;

    /**
     * 是否已经配置了muxer
     */
    private boolean mMuxerStarted;

    /**
     * 编码器是否报告过错误
     */
    private volatile boolean mEncodeFailed;

    /**
     * 作为记录sample的列表
     */
    private final List<SampleInfo> mSampleInfoList;

    /**
     * 构造函数
     * @param bitmapPath 图片路径
     * @param outputPath 导出路径
     * @param callback 回调类
     */
    public SinglePictureToVideo(String bitmapPath, String outputPath, IProcessCallback callback) {
        this.mBitmapPath = bitmapPath;
        this.mOutputPath = outputPath;
        mProcessCallback = callback;
        mSampleInfoList = new ArrayList<SampleInfo>();
    }

    /**
     * 配置帧率和输出大小等
     * @param frameRate 帧率
     * @param width 宽度
     * @param height 高度
     * @param duration 时长
     */
    public void setParams(int frameRate, int width, int height, float duration) {
        mFrameRate = frameRate;
        mOutputWidth = width;
        mOutputHeight = height;
        mDurationS = duration;
    }

    /**
     * The calling thread only posts tasks and computes the whole frame schedule itself, then calls
     * quit, so results arrive only through mProcessCallback. Call setParams first: frame rate,
     * output size and duration are all read here, and the frame rate must be nonzero for the pts
     * step.
     */
    public void executeAsync() {
        SVLog.i(TAG, "executeAsync");
        mGlManager = new GlManager();
        mGlManager.post(new Runnable() {
            @Override
            public void run() {
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(mBitmapPath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    SVLog.e(TAG, "eglSetup error:" + e.getMessage());
                    // Returning here leaves mEncoder null, so every frame task does nothing and
                    // the final task reports onFail; the same holds for the decode and muxer
                    // failures below.
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    SVLog.e(TAG, "decode bitmap error:" + mBitmapPath);
                    return;
                }
                mBitmapWidth = bitmap.getWidth();
                mBitmapHeight = bitmap.getHeight();

                mEncodeconfig = new VideoEncoderConfig();
                mEncodeconfig.setEncodeSize(mOutputWidth, mOutputHeight);
                // The bit rate is fixed at 20,000,000 bits per second, whatever the output size.
                mEncodeconfig.setBitRate(20000000);//20M
                mEncodeconfig.setFrameRate(mFrameRate);

                try {
                    mMediaMuxer = new MediaMuxer(mOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                } catch (IOException e) {
                    SVLog.e(TAG, "init muxer error:" + e.getMessage());
                    e.printStackTrace();
                    return;
                }
                mEncoder = new AbstractTextureMoiveEncoder(mGlManager, mEncodeListener);
                // The texture has to be created inside this posted task so that it exists on the
                // GL thread; every frame task reuses this one id.
                mTextureId = OpenGlUtils.loadTexture(bitmap, -1);
                mEncoder.startEncode(mEncodeconfig);
                // The bitmap can be recycled once uploaded, because frames read only the texture.
                bitmap.recycle();
            }
        });

        // A do-while always queues at least one frame, even for a zero duration. With 10 fps and
        // 1.0 s the step is 100,000,000 ns. Frames get pts 0 up to 900,000,000, and the loop stops
        // when the counter reaches 1,000,000,000, giving 10 frames. The step uses integer
        // division, so 3 fps gives 333,333,333 ns.
        do {
            // The pts is copied into a final local because mPtsNanos keeps advancing before the
            // posted task runs.
            final long ptsNanos = mPtsNanos;
            mPtsNanos += 1000000000 / mFrameRate;
            mGlManager.post(new Runnable() {
                @Override
                public void run() {
                    // This is null when setup failed or has not produced an encoder, so the frame
                    // is dropped.
                    if (mEncoder == null) {
                        return;
                    }
                    SampleData sampleData = new SampleData();
                    sampleData.mAndoridPtsNanos = ptsNanos;
                    sampleData.mTextureId = mTextureId;
                    // The identity transform plus clip sizes equal to the bitmap size hand the
                    // whole image to the encoder untransformed.
                    Matrix.setIdentityM(sampleData.mTransform, 0);
                    sampleData.mWidth = mBitmapWidth;
                    sampleData.mHeight = mBitmapHeight;
                    sampleData.mClipWidth = mBitmapWidth;
                    sampleData.mClipHeight = mBitmapHeight;
                    mEncoder.encodeFrame(sampleData, -1, -1);
                }
            });
        } while (mPtsNanos < mDurationS * 1000 * 1000 * 1000);

        // This is posted after every frame task, so it tears down once all frames have been handed
        // to the encoder.
        mGlManager.post(new Runnable() {
            @Override
            public void run() {
                if (mEncoder == null) {
                    if (mProcessCallback != null) {
                        mProcessCallback.onFail();
                    }
                    return;
                }
                mEncoder.releaseEncoder();
                // MediaMuxer.stop throws if the muxer was never started, which happens when the
                // encoder never reported an output format.
                if (mMuxerStarted) {
                    mMediaMuxer.stop();
                }
                mMediaMuxer.release();
                SVLog.i(TAG, "executeAsync end");
                if (mProcessCallback != null) {
                    // mEncodeFailed is set by the listener's onError. It is volatile because it is
                    // read here on the GL thread but written from the encoder callback.
                    if (mEncodeFailed) {
                        mProcessCallback.onFail();
                    } else {
                        mProcessCallback.onSuccess();
                    }
                }
            }
        });
        mGlManager.quit();
    }

    /**
     * 编码硬编码监听
     */
    HardEncodeListener mEncodeListener = new HardEncodeListener() {

        // This only marks the failure; the remaining frames are still queued, and the outcome is
        // reported by the final task.
        @Override
        public void onError(long eid, String errMsg) {
            SVLog.e(TAG, "eid:" + eid + ", errMsg:" + errMsg);
            mEncodeFailed = true;
        }

        // Once the muxer has started, samples go straight to it. Before that, the sample is
        // narrowed to offset..offset+size and copied into the staging buffer.
        @Override
        public void onEncodeOutputBuffer(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo, long ndk_handler,
                long presentationTimeMills, MediaFormat mediaFormat) {
            if (mMuxerStarted) {
                mMediaMuxer.writeSampleData(mVideoTrackIndex, byteBuffer, bufferInfo);
            } else {
                ((Buffer) byteBuffer).limit(bufferInfo.offset + bufferInfo.size);
                ((Buffer) byteBuffer).position(bufferInfo.offset);

                if (mByteBuffer == null) {
                    // The direct staging buffer is allocated once at 65,536 bytes. All samples
                    // staged before the format change must fit in it, or put throws
                    // BufferOverflowException.
                    mByteBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE).order(ByteOrder.nativeOrder());
                }

                mByteBuffer.put(byteBuffer);
                // The size, pts and flags are kept so the sample can be rebuilt with its offset in
                // the staging buffer when it is replayed.
                mSampleInfoList.add(new SampleInfo(SampleType.VIDEO, bufferInfo.size, bufferInfo));
            }
        }

        // This adds the single video track, starts the muxer, and then replays every staged sample
        // in arrival order.
        @Override
        public void onEncoderFormatChanged(MediaFormat mediaFormat) {
            mVideoFormat = mediaFormat;
            mVideoTrackIndex = mMediaMuxer.addTrack(mVideoFormat);
            mMediaMuxer.start();
            mMuxerStarted = true;

            // An empty buffer stands in when nothing was staged, so flip and the empty loop below
            // still work.
            if (mByteBuffer == null) {
                mByteBuffer = ByteBuffer.allocate(0);
            }
            ((Buffer) mByteBuffer).flip();
            Log.v(TAG, "Output format determined, writing " + mSampleInfoList.size() +
                    " samples / " + mByteBuffer.limit() + " bytes to muxer.");

            // One BufferInfo is reused for every replayed sample. Offsets accumulate, so staged
            // samples of 100 and 40 bytes are written at offsets 0 and 100 of the flipped buffer.
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int offset = 0;
            for (SampleInfo sampleInfo : mSampleInfoList) {
                sampleInfo.writeToBufferInfo(bufferInfo, offset);
                mMediaMuxer.writeSampleData(mVideoTrackIndex, mByteBuffer, bufferInfo);
                offset += sampleInfo.mSize;
            }
            mSampleInfoList.clear();
            // Clearing the staging state means later samples follow the mMuxerStarted branch only.
            mByteBuffer = null;
        }

        @Override
        public void onEndOfInputStream() {
        }
    };

    public enum SampleType {
        /**
         * 视频类型
         */
        VIDEO,
        /**
         * 音频类型
         */
        AUDIO
    }

    /**
     * This holds a copy of a staged sample's size, pts and flags; the offset is assigned only when
     * the sample is replayed.
     */
    public static class SampleInfo {
        private final SampleType mSampleType;
        private final int mSize;
        private final long mPresentationTimeUs;
        private final int mFlags;

        private SampleInfo(SampleType sampleType, int size, MediaCodec.BufferInfo bufferInfo) {
            mSampleType = sampleType;
            mSize = size;
            mPresentationTimeUs = bufferInfo.presentationTimeUs;
            mFlags = bufferInfo.flags;
        }

        /**
         * This overwrites all four fields of the shared BufferInfo, so nothing from the previous
         * sample leaks through.
         */
        private void writeToBufferInfo(MediaCodec.BufferInfo bufferInfo, int offset) {
            bufferInfo.set(offset, mSize, mPresentationTimeUs, mFlags);
        }
    }
}
