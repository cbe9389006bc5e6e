/*
 * Presents one still-image texture as if it were a decoded video stream, with no codec behind it.
 * Each dequeueDecodedFrame call advances a synthetic clock by a fixed step and returns a pooled
 * FrameInfo that points at the same texture. End of stream is flagged once the clock reaches the
 * clip duration, and seekTo clears that flag and repositions the clock. Frames go back to the pool
 * through the render, dismiss and release calls, while release passes the texture to VideoLoad for
 * deletion on its prepare thread.
 */
package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaExtractor;

import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.player.EditPlayerGLManager;

import java.io.IOException;

public class PictureDecoder implements IVideoDecoder {
	public static final String TAG = PictureDecoder.class.getSimpleName();
	/**
	 * Step of the synthetic clock per frame, 33000 µs, which is roughly 30 frames per second.
	 */
	private static final int FRAME_TIME_INTERNAL_US = 33000;
	private EditPlayerGLManager mPlayerGLManager = null;
	/**
	 * Synthetic clock in µs; it starts at 0 and only dequeueDecodedFrame and seekTo move it.
	 */
	private long mDecodingPTSUs = 0;
	private boolean mOutputEos = false;
	private FrameInfoPool mFrameInfoPool = null;
	protected FrameInfo mCurrentFrameInfo = null;
	/**
	 * Clip length in seconds, compared against the clock after conversion to µs.
	 */
	float mDurations = 0;
	private TextureInfo mTextureInfo;
	private VideoLoad mVideoLoad;
	private int mSourceIndex;

	public PictureDecoder(TextureInfo textureInfo, EditPlayerGLManager playerGLManager, float durationS, VideoLoad videoLoad, int sourceIndex) {
		mPlayerGLManager = playerGLManager;
		mDurations = durationS;
		mFrameInfoPool = new FrameInfoPool();
		mTextureInfo = textureInfo;
		// Initial pending frame at pts 0, so renderFrame() can draw the picture before any dequeue
		// or seek.
		mCurrentFrameInfo = mFrameInfoPool.newFrameInfo();
		mCurrentFrameInfo.ptsUs = 0;
		mCurrentFrameInfo.unityPtsUs = 0;
		mCurrentFrameInfo.endOfStream = mOutputEos;
		mCurrentFrameInfo.surfaceindex = -1;
		mCurrentFrameInfo.texId = mTextureInfo.mTextureID;
		mCurrentFrameInfo.width = mTextureInfo.mTextureWidth;
		mCurrentFrameInfo.height = mTextureInfo.mTextureHeight;
		mCurrentFrameInfo.rotateAngle = mTextureInfo.mRotateAngle;
		mCurrentFrameInfo.sourceIndex = sourceIndex;
		mVideoLoad = videoLoad;
		mSourceIndex = sourceIndex;
	}
	
	@Override
	public FrameInfo dequeueDecodedFrame() {
		// The clock advances before the frame is built, so the first frame after construction
		// carries 33000. With durationS 3.0 the limit is 3,000,000 µs: call 90 gives 2,970,000
		// with no EOS, and call 91 gives 3,003,000 with EOS set. The flag then stays set until
		// seekTo.
		mDecodingPTSUs += FRAME_TIME_INTERNAL_US;
		if (mDecodingPTSUs >= mDurations * 1000 * 1000) {
			mOutputEos = true;
		}
		FrameInfo fi = mFrameInfoPool.newFrameInfo();
		fi.ptsUs = mDecodingPTSUs;
		fi.unityPtsUs = mDecodingPTSUs;
		fi.endOfStream = mOutputEos;
		fi.surfaceindex = -1;
		fi.texId = mTextureInfo.mTextureID;
		fi.width = mTextureInfo.mTextureWidth;
		fi.height = mTextureInfo.mTextureHeight;
		fi.rotateAngle = mTextureInfo.mRotateAngle;
		fi.sourceIndex = mSourceIndex;
		return fi;
	}

	@Override
	public void renderFrame(FrameInfo frameInfo) {
		// Only the copy has its sides swapped, so the caller's frame keeps its original size. For
		// example, 720x1280 at rotateAngle 90 is drawn as 1280x720, and the original frame is then
		// returned to the pool.
		FrameInfo tmp = frameInfo.copy();
		if (90 == tmp.rotateAngle || 270 == tmp.rotateAngle) {
			int widthTmp = tmp.width;
			tmp.width = tmp.height;
			tmp.height = widthTmp;
		}
		mPlayerGLManager.renderPicture(tmp);
		releaseFrameInfo(frameInfo);
	}

	@Override
	public boolean isOutputEos() {
		return mOutputEos;
	}

	@Override
	public boolean queueSampleToCodec(boolean extractorDone) {
		// There are no samples to feed, so this always reports false.
		return false;
	}

	@Override
	public void dismissFrame() {
		if (mCurrentFrameInfo != null) {
			releaseFrameInfo(mCurrentFrameInfo);
		}
	}

	@Override
	public void dismissFrame(FrameInfo frameInfo) {
		if (frameInfo != null) {
			releaseFrameInfo(frameInfo);
		}
	}

	@Override
	public long getCurrentDecodingPTS() {
		return mDecodingPTSUs;
	}

	@Override
	public void renderFrame() {
		// Draws the pending frame once; clearing the field turns later calls into no-ops until
		// seekTo creates a new pending frame.
		if (mCurrentFrameInfo != null) {
			renderFrame(mCurrentFrameInfo);
			mCurrentFrameInfo = null;
		}
	}

	@Override
	public FrameInfo seekTo(long seekTargetTimeUs) throws IOException {
		// Clears EOS and sets the clock to the target, so the next dequeue returns target plus
		// 33000. Only this path sets needShowImage on the frame.
		mOutputEos = false;
		mDecodingPTSUs = seekTargetTimeUs;
		mCurrentFrameInfo = mFrameInfoPool.newFrameInfo();
		mCurrentFrameInfo.ptsUs = mDecodingPTSUs;
		mCurrentFrameInfo.unityPtsUs = mDecodingPTSUs;
		mCurrentFrameInfo.endOfStream = mOutputEos;
		mCurrentFrameInfo.surfaceindex = -1;
		mCurrentFrameInfo.needShowImage = true;
		mCurrentFrameInfo.texId = mTextureInfo.mTextureID;
		mCurrentFrameInfo.width = mTextureInfo.mTextureWidth;
		mCurrentFrameInfo.height = mTextureInfo.mTextureHeight;
		mCurrentFrameInfo.rotateAngle = mTextureInfo.mRotateAngle;
		mCurrentFrameInfo.sourceIndex = mSourceIndex;
		return mCurrentFrameInfo;
	}

	@Override
	public void reinitCodec(MediaExtractor ve, int videoIndex) {
		
	}

	@Override
	public void releaseFrame(FrameInfo frameInfo) {
		if (frameInfo != null) {
			releaseFrameInfo(frameInfo);
		}
	}

	@Override
	public void release() {
		// Deletion is posted to VideoLoad's prepare thread, which loaded the texture; nothing
		// happens when no VideoLoad was given.
		if(mTextureInfo != null && mVideoLoad != null) {
			mVideoLoad.releaseTexture(mTextureInfo);
		}
	}

	@Override
	public int getWidth() {
		// Reports the unrotated texture size, unlike renderFrame, which swaps width and height for
		// 90 and 270 degrees.
		return mTextureInfo.mTextureWidth;
	}

	@Override
	public int getHeight() {
		return mTextureInfo.mTextureHeight;
	}

	@Override
	public int getRotateAngle() {
		return mTextureInfo.mRotateAngle;
	}
	
	/**
	 * Every release path funnels through here to return the frame to the pool.
	 */
	private final void releaseFrameInfo(final FrameInfo frameInfo) {
		mFrameInfoPool.freeByteBuffer(frameInfo);
	}
}
