/*
 * Moves frames from an input SurfaceTexture onto a view's output Surface with OpenGL ES, doing all
 * GL work on one dedicated HandlerThread. The constructor starts that thread and blocks until EGL,
 * the input surface and the filter are set up there. After that, renderFrame, asyncUpdateSurface
 * and release only post messages, which handleMessage runs one at a time on the GL thread. The EGL
 * helper, input surface, filter and sizes are shared between the caller's threads and the GL
 * thread, and release blocks until teardown on the GL thread ends.
 */
package com.zaltatro.svplayer;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.gles.OpenGlUtils;
import com.zaltatro.svplayer.media.gles.core.EglContextWrapper;
import com.zaltatro.svplayer.media.gles.core.EglHelperFactory;
import com.zaltatro.svplayer.media.gles.core.GLBuilder;
import com.zaltatro.svplayer.media.gles.core.IEglHelper;

@TargetApi(18)
public class PlayerGLManager {
	
	private static final String TAG = PlayerGLManager.class.getSimpleName();
	private Surface mOutputSurface;
	private InputSurface mInputSurface;
	private BaseFilter mFilter;
	private PlayerGLThread mPlayerGLThread;
	private GLBuilder.EGLConfigChooser mConfigChooser = null;
	private GLBuilder.EGLContextFactory mEglContextFactory = null;
	private GLBuilder.EGLWindowSurfaceFactory mEglWindowSurfaceFactory = null;
	private IEglHelper mEglHelper = null;
	/**
	 * Passed to the helper's start and replaced by what it returns; it begins as the no-context
	 * wrapper.
	 */
	private EglContextWrapper mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;

	/**
	 * Monitor the constructor waits on until initInternal on the GL thread notifies it.
	 */
	private Object mInitReady;
	/**
	 * The video output size is given to the filter at setup, while the view size fields below set
	 * the viewport on each frame and are changed by surface updates.
	 */
	private int mVideoOutputWidth;
	private int mVideoOutputHeight;
	private int mViewSurfaceWidth;
	private int mViewSurfaceHeight;
	/**
	 * Monitor release waits on; releaseInternal notifies it and then sets it to null, so it serves
	 * a single release.
	 */
	private Object mReleaseSyncLock;
	private boolean mFirstRender = true;
	private FirstRenderListenr mFirstRenderListenr;

    public interface FirstRenderListenr {
        void callback();
    }

	/**
	 * Rejects a null surface and any output size with a side of zero or less; the view size is
	 * stored unchecked. The init message is posted while holding mInitReady, and initInternal must
	 * take the same lock to notify, so the notify cannot come before wait has released it.
	 */
	public PlayerGLManager(Surface videoViewSurface, int outputWidth,
			int outputHeight, int surfaceWidth, int surfaceHeight) {
		mInitReady = new Object();
		mReleaseSyncLock = new Object();
		if (null == videoViewSurface) {
			throw new NullPointerException();
		}
		mOutputSurface = videoViewSurface;
		if (outputWidth > 0 && outputHeight > 0) {
			mVideoOutputWidth = outputWidth;
			mVideoOutputHeight = outputHeight;
			mViewSurfaceWidth = surfaceWidth;
			mViewSurfaceHeight = surfaceHeight;
		} else {
			throw new IllegalArgumentException();
		}
		mInputSurface = new InputSurface();
		mFilter = new BaseFilter();
		mPlayerGLThread = new PlayerGLThread("PlayerGLThread");
		mPlayerGLThread.start();
		// needWaitInit
		synchronized (mInitReady) {
			mPlayerGLThread.init();
			try {
				// If interrupted, the stack trace is printed and construction goes on without
				// waiting further.
				mInitReady.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		PlayerLog.i(TAG, "PlayerGLManager ready");
	}
	
	/**
	 * 首帧成功绘制到输出Surface后回调
	 * @param firstRenderListenr
	 */
	public void setFirstRenderListenr(FirstRenderListenr firstRenderListenr) {
		// Read by renderFrameInternal, so the listener is invoked on the GL thread.
		this.mFirstRenderListenr = firstRenderListenr;
	}

	/**
	 * Runs on the GL thread. With an invalid output surface it only logs, and the context has no
	 * window surface until renderUpdateSurface supplies one.
	 */
	private void eglSetup() {
		if (mConfigChooser == null) {
			mConfigChooser = new GLBuilder.SimpleEGLConfigChooser(true, 2);
		}
		if (mEglContextFactory == null) {
			mEglContextFactory = new GLBuilder.DefaultContextFactory(2);
		}
		if (mEglWindowSurfaceFactory == null) {
			mEglWindowSurfaceFactory = new GLBuilder.DefaultWindowSurfaceFactory();
		}

		mEglHelper = EglHelperFactory.create(mConfigChooser, mEglContextFactory,
				mEglWindowSurfaceFactory);
		mEglContext = mEglHelper.start(mEglContext);
		if (mOutputSurface != null && mOutputSurface.isValid()) {
			mEglHelper.createSurface(mOutputSurface);
		} else {
			PlayerLog.e(TAG, " PlayerGLManager eglSetup mOutputSurface invalid!!!!");
		}
	}

	private void makeCurrent() {
		if (mEglHelper != null) {
			mEglHelper.makeCurrent();
		}
	}

	/**
	 * Needs a current context, which is why initInternal calls it after eglSetup and makeCurrent.
	 */
	private void setup() {
		mInputSurface.setup();
		mFilter.init(mVideoOutputWidth, mVideoOutputHeight, true);
	}

	/**
	 * The release message is posted while holding mReleaseSyncLock, which releaseInternal also
	 * takes to notify, so the wait cannot miss it. Nulling mPlayerGLThread turns later renderFrame
	 * and asyncUpdateSurface calls into no-ops, and the second null check lets only one caller
	 * release.
	 */
	public void release() {
		//Must wait release end
		if (mPlayerGLThread != null) {
			synchronized (mReleaseSyncLock) {
				try {
					if (mPlayerGLThread != null) {
						mPlayerGLThread.release();
						mPlayerGLThread = null;
						mReleaseSyncLock.wait();
					}
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public static class SurfaceWrapper {
		public Surface mSurface;
		public SurfaceTexture mSurfaceTexture;

		public SurfaceWrapper(Surface surface, SurfaceTexture surfaceTexture) {
			mSurface = surface;
			mSurfaceTexture = surfaceTexture;
		}
	}
	
	public synchronized SurfaceWrapper getInputSurface() {
		return new SurfaceWrapper(mInputSurface.getSurface(),
				mInputSurface.getSurfaceTexture());
	}

	/**
	 * Runs on the GL thread. A null surface drops the window surface and keeps the context current
	 * with no surface, and renderFrameInternal skips drawing while mOutputSurface is null.
	 */
	private void renderUpdateSurface(Surface videoViewSurface) {
		mOutputSurface = videoViewSurface;
		if (videoViewSurface == null) {
			mEglHelper.destroySurface();
			mEglHelper.makeNoSurface();
		} else {
			mEglHelper.createSurface(videoViewSurface);
		}
		
		PlayerLog.e(TAG, "renderUpdateSurface end "+Thread.currentThread().getName());
	}
	
	public void renderFrame() {
		// Reading the field once into a local keeps a concurrent release that nulls it from
		// causing a null dereference here.
		PlayerGLThread glThread = mPlayerGLThread;
		if (glThread != null) {
			glThread.renderFrame();
		}
	}
	
	public void asyncUpdateSurface(Surface videoViewSurface, int width, int height) {
		PlayerGLThread glThread = mPlayerGLThread;
		if (glThread != null) {
			glThread.updateSurface(videoViewSurface,width,height);
		}
	}
	
	private class PlayerGLThread extends HandlerThread implements Handler.Callback {
		private static final int GL_INIT = 1;
		private static final int GL_RENDER_FRAME = 2;
		private static final int GL_RELEASE = 3;
		private static final int GL_UPDATE_SURFACE = 4;
		private Handler mHandler;
		private boolean mIsReleased = false;

		public PlayerGLThread(String name) {
			super(name);
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case GL_INIT:
				initInternal();
				PlayerLog.i(TAG, "initInternal handleMessage GL_INIT:"+Thread.currentThread().getName());
				break;
			case GL_RENDER_FRAME:
				renderFrameInternal();
				break;
			case GL_RELEASE:
				releaseInternal();
				// The looper quits after teardown, ending this thread.
				interrupt();
				quit();
				break;
			case GL_UPDATE_SURFACE:
				renderUpdateSurface((Surface) msg.obj);
				mViewSurfaceWidth = msg.arg1;
	  			mViewSurfaceHeight = msg.arg2;
				break;
			default:
				break;
			}
			return true;
		}

		@Override
		public synchronized void start() {
			super.start();
			// getLooper blocks until the started thread has prepared its looper, so the handler
			// exists before start returns and init can post to it.
			mHandler = new Handler(getLooper(), this);
		}

		public void renderFrame() {
			if (mIsReleased) {
				PlayerLog.i(TAG, "playerglmanager renderFrame is released!");
			} else {
				mHandler.sendEmptyMessage(GL_RENDER_FRAME);
			}
		}

		public void release() {
			mIsReleased = true;
			// Queued draws are discarded so none of them run before teardown.
			mHandler.removeMessages(GL_RENDER_FRAME);
			mHandler.sendEmptyMessage(GL_RELEASE);
		}

		public void init() {
			Message msg = Message.obtain();
			msg.what = GL_INIT;
			mHandler.sendMessage(msg);
		}
		
		public void updateSurface(Surface videoViewSurface, int width, int height) {
			// Queued draws and older surface updates are discarded, so only the latest surface is
			// applied and no draw targets the old one in between.
			mHandler.removeMessages(GL_RENDER_FRAME);
			mHandler.removeMessages(GL_UPDATE_SURFACE);
			Message msg = Message.obtain();
			msg.what = GL_UPDATE_SURFACE;
			msg.arg1 = width;
			msg.arg2 = height;
			msg.obj = videoViewSurface;
			mHandler.sendMessage(msg);
		}

		private void initInternal() {
			eglSetup();
			makeCurrent();
			setup();
			synchronized (mInitReady) {
				mInitReady.notify();
			}
		}
		
		private void renderFrameInternal(){
			if (mOutputSurface != null) {
				// Latches the newest frame into the input texture; its transform matrix is read
				// next for the texture coordinates.
				mInputSurface.updateTexImage();
				// 将输入纹理渲染到输出Surface
				RenderParam param = new RenderParam();
				param.texture = mInputSurface.getTextureId();
				mInputSurface.getTransformMatrix(param.textureCoordMatrix);
				param.textureCoordBuffer = OpenGlUtils.TEXTURECOORD_BUFFER;
				param.vertexCoordBuffer = OpenGlUtils.VERTEXCOORD_BUFFER;
				GLES20.glViewport(0, 0, mViewSurfaceWidth, mViewSurfaceHeight);
				mFilter.draw(param);
				int error = mEglHelper.swap();
				// If the first swap fails, mFirstRender stays true and the next successful swap
				// fires the callback.
				if(mFirstRender && EGL14.EGL_SUCCESS == error){
					mFirstRender = false;
					if(mFirstRenderListenr != null){
						mFirstRenderListenr.callback();
						Log.i(TAG, " GLrenderFrameInternal: mFirstRender callback");
					}
				}
			}
		}

		private void releaseInternal() {
			if (mInputSurface != null) {
				mInputSurface.release();
				mInputSurface = null;
			}
			// GL objects are freed while the context still exists, before the helper destroys the
			// surface and finishes EGL.
			mFilter.destroy();
			mFilter = null;
			mEglHelper.destroySurface();
			mEglHelper.finish();
			
			mOutputSurface = null;
			if (mReleaseSyncLock != null) {
				synchronized (mReleaseSyncLock) {
					if (mReleaseSyncLock != null) {
						mReleaseSyncLock.notify();
						mReleaseSyncLock = null;
					}

				}
			}
			PlayerLog.i(TAG, "releaseInternal");
		}
	}
}
