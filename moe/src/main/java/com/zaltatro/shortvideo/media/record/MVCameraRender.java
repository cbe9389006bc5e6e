/*
 * Renders the camera preview on a GLSurfaceView. Each camera preview frame goes to a preview
 * callback shared with the sticker and beauty-body renders, and then a redraw is requested. On the
 * GL thread, onDrawFrame latches the camera OES texture and passes it through the sticker/filter
 * render and the optional body render. It then draws the result to screen, optionally reads back a
 * small RGBA copy, and hands the texture and timestamp to the controller. onResume and onPause
 * register the rotation sensor and queue GL resource setup or release on the GL thread.
 */
package com.zaltatro.shortvideo.media.record;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.Log;

import com.zaltatro.shortvideo.media.api.record.utils.SensetimeJniUtils;
import com.zaltatro.shortvideo.media.filter.ImageInputRender;
import com.zaltatro.shortvideo.media.filter.costar.CostarDataCallback;
import com.zaltatro.shortvideo.media.filter.costar.CostarTextureProcessRender;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.utils.OpenGLUtils;
import com.zaltatro.shortvideo.media.record.utils.STBeautyBodyRender;
import com.zaltatro.shortvideo.media.record.utils.STMaterialRender;
import com.zaltatro.shortvideo.media.record.utils.TextureRotationUtil;
import com.sensetime.sensear.SenseArInputPara;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MVCameraRender implements Camera.PreviewCallback, SensorEventListener, GLSurfaceView.Renderer {
    private final String TAG = "MVCameraRender";
    /**
     * OES texture receiving camera frames; -1 means not yet created. deleteTextures resets it to
     * -1 so that the next onSurfaceCreated allocates a new one.
     */
    protected int mTextureId = -1;
    private SurfaceTexture mSurfaceTexture = null;
    /**
     * Created lazily from the first processed texture id, and used only to fetch a transform
     * matrix for the controller.
     */
    private SurfaceTexture mEncoderTexture = null;
    private MVController mController;
    private GLSurfaceView mGLSurfaceView;
    private STMaterialRender mSTMaterialRender = null;
    private STBeautyBodyRender mSTBeautyBodyRender = null;
    private Context mContext;
    protected FloatBuffer mVertexBuffer = null;
    private ImageInputRender mImageInputRender = null;
    private boolean mInitialized = false;

    private int mSurfaceWidth;
    private int mSurfaceHeight;

    private int mImageWidth;
    private int mImageHeight;

    /**
     * Camera orientation in degrees, given to the sub-renders when their surfaces are created and
     * again whenever setRotation changes it.
     */
    private int mDegress;
    private boolean mFlipHorizontal;
    private SensorManager mSensorManager;
    /**
     * Latest rotation-vector reading, replaced by a fresh copy on the sensor thread. onDrawFrame
     * reads it once into a local, so its null check and its use see the same array.
     */
    private volatile float[] mSensorValues;
    /**
     * Guards mSTBeautyBodyRender between drawing on the GL thread and releaseBeautyRender on
     * another thread.
     */
    private final Object mBeautyLock = new Object();
    private Sensor mRotation;


    /**
     * Defaults to 1, the value of Camera.CameraInfo.CAMERA_FACING_FRONT, so frames count as
     * front-camera until setCurrentCameraId says otherwise.
     */
    private int mCameraID = 1;

    private ISTBeautyRenderLifecycle mLifecycle;

    public MVCameraRender(Context context, MVController controller, GLSurfaceView glv, boolean needBeautyBody) {
        mController = controller;

        mContext = context;
        mGLSurfaceView = glv;
        mGLSurfaceView.setEGLContextClientVersion(2);
        mGLSurfaceView.setRenderer(this);
        // With this mode a frame is drawn only when requestRender is called, which onPreviewFrame
        // does once per camera frame.
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Direct, native-order buffer of 4 bytes per float, the layout OpenGL reads vertex data
        // from.
        mVertexBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mVertexBuffer.put(TextureRotationUtil.CUBE).position(0);
        Log.d("SenseTime", "MVCameraRender before new STMaterialRender");
        if (mSTMaterialRender == null) {
            mSTMaterialRender = new STMaterialRender(mContext, mGLSurfaceView);
            // The preview callback must exist before initBeautyRender below, which registers the
            // body render as one of its observers.
            mPreviewCallback =  new CameraPreviewCallback();
            mSTMaterialRender.setPreviewCallback(mPreviewCallback);
        }
        initBeautyRender(needBeautyBody);
        if (mImageInputRender == null) {
            mImageInputRender = new ImageInputRender();
        }
        if (mCostarTextureProcessRender == null) {
            mCostarTextureProcessRender = new CostarTextureProcessRender();
        }
        Log.d("SenseTime", "MVCameraRender construct is ok thread: " + android.os.Process.myTid());

        // The rotation-vector sensor is looked up here but registered only in onResume; it is null
        // on devices without one.
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if(mSensorManager != null){
            mRotation = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }

    }

    /**
     * Creates the beauty-body render only when it is requested and absent, so repeated calls do
     * nothing. The new render observes the shared preview callback and receives any body callback
     * stored earlier.
     */
    private void initBeautyRender(boolean needBeautyBody){
        if (needBeautyBody && mSTBeautyBodyRender == null)  {
            mSTBeautyBodyRender = new STBeautyBodyRender(mContext, mGLSurfaceView);
            mSTBeautyBodyRender.setPreviewCallback(mPreviewCallback);
            mPreviewCallback.addObserver(mSTBeautyBodyRender);
            if (mBeautyBodyCallback != null ) {
                setBeautyBodyCallback(mBeautyBodyCallback);
            }
        }
    }



    /**
     * Fixed readback size: 240 x 320 pixels x 4 bytes gives a 307200-byte RGBA buffer.
     */
    private final int mCostarImageWidth = 240;
    private final int mCostarImageHeight = 320;
    private ByteBuffer mCostarRGBABuffer;
    private CostarDataCallback mCostarDataCallback = null;
    public void setCostarCallback(CostarDataCallback callback) {
        mCostarDataCallback = callback;
    }

    private CostarTextureProcessRender mCostarTextureProcessRender;

    private STBeautyBodyCallback mBeautyBodyCallback = null;
    /**
     * The callback is stored and applied only while a beauty-body render exists; otherwise the
     * call has no effect.
     */
    public void setBeautyBodyCallback(STBeautyBodyCallback callback) {
        if (mSTBeautyBodyRender != null) {
            mBeautyBodyCallback = callback;
            mSTBeautyBodyRender.setBeautyBodyCallback(callback);
        }
    }


    public void setBeautyRenderLifecycle(ISTBeautyRenderLifecycle lifecycle){
        mLifecycle = lifecycle;
    }


    CameraPreviewCallback mPreviewCallback;
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mPreviewCallback != null && mGLSurfaceView != null) {
            mPreviewCallback.onPreviewFrame(data);
            camera.addCallbackBuffer(data);
            mGLSurfaceView.requestRender();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        SVLog.d(TAG, "onSurfaceCreated: " + (Looper.myLooper() == Looper.getMainLooper()));
        if (mController != null) {
            mController.setDisplayRecordVideo();
        }
        // Native libraries are loaded before the sticker and body renders set up their state
        // below.
        SensetimeJniUtils.loadLibrarys();
        GLES20.glEnable(GL10.GL_DITHER);
        GLES20.glClearColor(0,0,0,0);
        GLES20.glEnable(GL10.GL_DEPTH_TEST);

        // The texture and SurfaceTexture are created only when absent. A surface recreated after
        // onPause, which clears both, gets fresh ones, while a repeated call without a pause keeps
        // the existing ones.
        if (mTextureId == -1) {
            mTextureId = OpenGLUtils.getExternalOESTextureID();
        }
        if (mSurfaceTexture == null) {
            mSurfaceTexture = new SurfaceTexture(mTextureId);
            mSurfaceTexture.setOnFrameAvailableListener(mOnFrameAvailableListener);
        }
        if (mImageInputRender != null) {
            mImageInputRender.init();
        }
        if (mCostarTextureProcessRender != null) {
            mCostarTextureProcessRender.initGLResource(mCostarImageWidth, mCostarImageHeight);
        }
        if (mSTMaterialRender != null) {
            mSTMaterialRender.onSurfaceCreated(gl, config, mDegress);
        }
        if (mSTBeautyBodyRender != null) {
            mSTBeautyBodyRender.onSurfaceCreated(gl, config, mDegress);
        }
        if (mController != null) {
            mController.onSurfaceCreated();
        }
        Log.d("SenseTime", "onSurfaceCreated is ok, thread=" + android.os.Process.myTid());

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        SVLog.d(TAG, "onSurfaceChanged: " + (Looper.myLooper() == Looper.getMainLooper()));
        // Stores the surface size, sets the viewport and recomputes display scaling before the
        // sub-renders learn the new size. mInitialized lets a later onPause queue its GL cleanup.
        adjustViewPort(width, height);
        mInitialized = true;
        if (mSTMaterialRender != null) {
            mSTMaterialRender.onSurfaceChanged(gl, width, height);
        }

        if (mSTBeautyBodyRender != null) {
            mSTBeautyBodyRender.onSurfaceChanged(gl, width, height);
        }

        if (mController != null) {
            mController.onSurfaceChanged();
        }

        Log.d("SenseTime", "onSurfaceChanged is ok, thread=" + android.os.Process.myTid());
    }

    private int mFrameCount = 0;
    private long mStartTime = -1;
    @Override
    public void onDrawFrame(GL10 gl) {
        // Logs the average frame rate every 60 frames, measured from the first drawn frame; for
        // example, 120 frames over 4000 ms logs 30.0.
        mFrameCount++;
        if (mStartTime == -1) {
            mStartTime = System.currentTimeMillis();
        } else if (mFrameCount % 60 == 0) {
            Log.e("MVCameraRender", "frameRate:" + ((1.0 * mFrameCount * 1000) / (System.currentTimeMillis() - mStartTime)));
        }

        GLES20.glClearColor(0,0,0,0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        long timestamp = 0;

        if (mSurfaceTexture != null) {
            // Latches the newest camera frame into mTextureId on this GL thread. The timestamp
            // stays 0 when no SurfaceTexture exists, as after onPause.
            mSurfaceTexture.updateTexImage();
            if (mSurfaceTexture != null) {
                timestamp = mSurfaceTexture.getTimestamp();
            }
        }

        SenseArInputPara inputPara = null;

        // The sticker render gets device rotation only when the current material asks for a camera
        // quaternion and a sensor reading has arrived; otherwise it gets null.
        SenseArMaterialRender.STMobileSensorParaType paraType = mSTMaterialRender.getNeededSensorParaType();
        float[] sensorValues = mSensorValues;
        if (paraType == SenseArMaterialRender.STMobileSensorParaType.CAMERA_QUATERNION && sensorValues != null){
            inputPara = new SenseArInputPara(sensorValues, mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT , 0);
        }

        // Each stage returns the texture holding its output, which becomes the next stage's input:
        // first sticker/filter, then beauty-body if present. Screen drawing, readback and the
        // controller all use the final id.
        int textureID = mSTMaterialRender.onDrawToTexture(mTextureId, mImageWidth, mImageHeight, mCameraID, mFlipHorizontal, inputPara);

        synchronized (mBeautyLock) {
            if (mSTBeautyBodyRender != null) {
                textureID = mSTBeautyBodyRender.onDrawToTexture(textureID, mImageWidth, mImageHeight, null, mCameraID, mFlipHorizontal);
            }
        }

        mImageInputRender.onDrawFrame(textureID, mSurfaceWidth, mSurfaceHeight);

        // The RGBA buffer is allocated on first use and then reused, so the callback receives the
        // same buffer every frame and must copy any data it keeps.
        if (mCostarDataCallback != null) {
            if (mCostarRGBABuffer == null) {
                mCostarRGBABuffer = ByteBuffer.allocate(mCostarImageWidth * mCostarImageHeight * 4);
            }
            mCostarTextureProcessRender.onDrawToTexture(textureID, null, null, mCostarRGBABuffer);
            mCostarDataCallback.onCostarData(mCostarRGBABuffer, mCostarImageWidth, mCostarImageHeight);
        }

        // The encoder SurfaceTexture is made once, from the first valid output id, and then
        // reused. A textureID of -1 means no output and skips the controller handoff.
        if (mEncoderTexture == null && textureID != -1) {
            mEncoderTexture = new SurfaceTexture(textureID);
        }
        if (mController != null && textureID != -1) {
            float[] matrix = new float[16];
            if (mEncoderTexture != null) {
                mEncoderTexture.getTransformMatrix(matrix);
            }
            // glFinish blocks until all issued GL commands complete, so the texture handed to the
            // controller holds the finished frame.
            GLES20.glFinish();
            mController.disponseCameraData(textureID, matrix, timestamp);
        }
        // The controller's onDrawFrame runs every frame, even when no texture was produced.
        if (mController != null) {
            mController.onDrawFrame();
        }

    }

    /**
     * Does nothing when a frame arrives; redraws are driven by requestRender in onPreviewFrame
     * instead.
     */
    private SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {

        }
    };

    /**
     * Null before onSurfaceCreated and after the release queued by onPause.
     */
    public SurfaceTexture getSurfaceTexture() {
        Log.d("SenseTime", "mSurfaceTexture2 is " + mSurfaceTexture);
        return mSurfaceTexture;
    }

    public void setImageSize(int width, int height) {
        // Width and height are swapped: setImageSize(1280, 720) stores a 720-wide, 1280-high image
        // for drawing. The preview callback and body render receive the values unswapped.
        mImageWidth = height;
        mImageHeight = width;
        mPreviewCallback.setOutputSize(width, height);
        if (mSTBeautyBodyRender != null) {
            mSTBeautyBodyRender.setImageSize(width, height);
        }
        adjustImageDisplaySize();
        Log.d("SenseTime", "MVCameraRender setOutputSize " + width + "  " + height );
    }

    public void setRotation(int degress, boolean flipHorizontal) {
        mDegress = degress;
        mFlipHorizontal = flipHorizontal;
        if (mSTMaterialRender != null) {
            mSTMaterialRender.setCameraOrientation(degress);
        }

        if (mSTBeautyBodyRender != null) {
            mSTBeautyBodyRender.setCameraOrientation(degress);
        }
        mPreviewCallback.setRotation(flipHorizontal);

        Log.d("SenseTime", "MVCameraRender setRotation degrees " + degress + " flipHorizontal " + flipHorizontal);
    }

    public void setCurrentCameraId(int cameraID){
        mCameraID = cameraID;
    }

    private void adjustViewPort(int width, int height) {
        mSurfaceHeight = height;
        mSurfaceWidth = width;
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        adjustImageDisplaySize();
    }

    /**
     * Fits the image inside the surface while keeping its aspect ratio. Example: a 720 x 1280
     * image on a 1080 x 2160 surface gives ratios 1.5 and 1.6875, so the scale is 1.5. The scaled
     * image is 1080 x 1920, giving ratios 1.0 and 0.889. Vertex x values are divided by the height
     * ratio and y values by the width ratio. Results are meaningful only once setImageSize has set
     * non-zero sizes.
     */
    private void adjustImageDisplaySize() {
        int outputHeight = mSurfaceHeight;
        int outputWidth = mSurfaceWidth;

        float ratioWidth = (float) outputWidth / (float)mImageWidth;
        float ratioHeight = (float) outputHeight / (float)mImageHeight;
        float ratioMax = Math.min(ratioWidth, ratioHeight);

        int imageWidthNew = Math.round(mImageWidth * ratioMax);
        int imageHeightNew = Math.round(mImageHeight * ratioMax);

        ratioWidth = (float) imageWidthNew / (float) outputWidth;
        ratioHeight = (float) imageHeightNew / (float) outputHeight;

        float[] cube = new float[] {
                TextureRotationUtil.CUBE[0] / ratioHeight, TextureRotationUtil.CUBE[1] / ratioWidth,
                TextureRotationUtil.CUBE[2] / ratioHeight, TextureRotationUtil.CUBE[3] / ratioWidth,
                TextureRotationUtil.CUBE[4] / ratioHeight, TextureRotationUtil.CUBE[5] / ratioWidth,
                TextureRotationUtil.CUBE[6] / ratioHeight, TextureRotationUtil.CUBE[7] / ratioWidth
        };

        mVertexBuffer.clear();
        mVertexBuffer.put(cube).position(0);
    }

    public void onResume() {

        if(mSensorManager != null){
            // Rotation-vector updates at game rate feed mSensorValues for the sticker render's
            // quaternion input.
            mSensorManager.registerListener(this, mRotation, SensorManager.SENSOR_DELAY_GAME);
        }

        // Set here too, so a pause that follows a resume queues its cleanup even without a new
        // onSurfaceChanged.
        mInitialized = true;
        if (mGLSurfaceView != null) {
            // Queued to run on the GL thread, after any events queued before it.
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mSTMaterialRender != null) {
                        mSTMaterialRender.onResume();
                        Log.d("MVCameraRender", "MVCameraRender resume is Ok");
                    }

                    if (mSTBeautyBodyRender != null) {
                        mSTBeautyBodyRender.onResume();
                        Log.d("MVCameraRender", "MVCameraRender resume is Ok");
                    }
                }
            });
        }
    }
    public void onPause() {

        if(mSensorManager != null){
            mSensorManager.unregisterListener(this);
        }

        // Cleanup is queued only when the surface was initialized. It runs later on the GL thread,
        // after this method has already cleared mInitialized.
        if (mInitialized && mGLSurfaceView != null) {
            Log.d("SenseTime", "MVCameraRender onPause");
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mSurfaceTexture != null) {
                        mSurfaceTexture.release();
                        mSurfaceTexture = null;
                    }
                    if (mEncoderTexture != null) {
                        mEncoderTexture.release();
                        mEncoderTexture = null;
                    }

                    if (mCostarTextureProcessRender != null) {
                        mCostarTextureProcessRender.destroyGLResource();
                    }
                    if (mSTMaterialRender != null) {
                        mSTMaterialRender.onPause();
                    }
                    if (mSTBeautyBodyRender != null) {
                        mSTBeautyBodyRender.onPause();
                    }
                    // deleteTextures queues yet another GL event, so the texture is deleted after
                    // this runnable finishes. Resetting mTextureId to -1 then makes the next
                    // onSurfaceCreated allocate a fresh OES texture.
                    deleteTextures();
                }
            });
        }

        mInitialized = false;
    }

    /**
     * Tears down the sticker render, then the beauty-body render, then the preview callback. With
     * the callback cleared, onPreviewFrame stops forwarding frames and requesting redraws. This
     * runs on the caller's thread, unlike the GL work that onPause queues.
     */
    public void onDestroy() {
        if (mSTMaterialRender != null) {
            mSTMaterialRender.onDestroy();
        }
        releaseBeautyRender();
        if (mVertexBuffer != null) {
            mVertexBuffer.clear();
        }
        if (mCostarRGBABuffer != null) {
            mCostarRGBABuffer = null;
        }

        if (mPreviewCallback != null) {
            // All observers are detached before the callback is quit.
            mPreviewCallback.deleteObservers();
            mPreviewCallback.quit();
            mPreviewCallback = null;
        }

        mLifecycle = null;
    }

    protected void deleteTextures() {
        if (mTextureId != -1) {
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
                    mTextureId = -1;
                }
            });
        }
    }

    public void filterSwitch(String first, float firstStrength, String second, float secondStrength, float ratio) {
        if (mSTMaterialRender != null) {
            mSTMaterialRender.filterSwitch(first, firstStrength, second, secondStrength, ratio);
        }
    }

    /**
     * Sets the camera's input frame size on the preview callback, separate from the output size
     * that setImageSize gives.
     */
    public void setPreviewSize(int width, int height) {
        mPreviewCallback.setInputSize(width, height);
    }

    /**
     * The render is created on the calling thread, but its resume is queued for the GL thread. The
     * lifecycle listener is told right away, possibly before that resume runs.
     */
    public void createBeautyRender(boolean needBeautyBody) {
        initBeautyRender(needBeautyBody);
        if (mGLSurfaceView != null) {
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mSTBeautyBodyRender != null) {
                        mSTBeautyBodyRender.onResume();
                    }
                }
            });
        }

        if(mLifecycle != null ){
            mLifecycle.onCreateBeautyRender(needBeautyBody);
        }
    }

    public void releaseBeautyRender() {
        // Holding mBeautyLock lets a frame in progress finish with the render before it is
        // destroyed; later frames see null and skip it.
        synchronized (mBeautyLock) {
            if (mSTBeautyBodyRender != null) {
                mSTBeautyBodyRender.onPause();
                mSTBeautyBodyRender.onDestroy();
                mSTBeautyBodyRender = null;
            }
        }
        if (mPreviewCallback != null) {
            // Removes every observer of the preview callback, not only the beauty-body render.
            mPreviewCallback.deleteObservers();
        }

        if(mLifecycle != null ){
            mLifecycle.onReleaseBeautyRender();
        }

    }

    public void setFilterStyle(String path) {
        if (mSTMaterialRender != null) {
            mSTMaterialRender.setFilterStyle(path);
        }
    }

    public void enableFilter(boolean enable) {
        if (mSTMaterialRender != null) {
            mSTMaterialRender.enableFilter(enable);
        }
    }

    public void setFilterStrength(float value) {
        if (mSTMaterialRender != null) {
            mSTMaterialRender.setFilterStrength(value);
        }
    }

    public void setEffectParams(final SenseArMaterialRender.SenseArParamType paramType,  final float value) {
        // Values outside 0..1 are only logged; they are still forwarded.
        if (value < 0 || value > 1){
            Log.e("MVCameraRender", "value:" + value + " error");
        }

        if (mGLSurfaceView != null) {
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mSTMaterialRender != null) {
                        mSTMaterialRender.setEffectParams(paramType, value);
                    }
                }
            });
        }
    }

    public void startShowSticker(SenseArMaterial sticker, SenseArMaterialRender.SetMaterialCallback callback) {
        SVLog.d(TAG, "startShowSticker :" + sticker);
        if (mSTMaterialRender != null) {
            mSTMaterialRender.setMaterial(sticker, callback);
        }
    }

    public void setBeautyParam(int beautyType, float value) {
        // Only beauty types 0 to 6 are forwarded; other types, and calls made without a body
        // render, are ignored.
        if (mSTBeautyBodyRender != null && beautyType >=0 && beautyType <= 6) {
            mSTBeautyBodyRender.setBeautyParam(beautyType, value);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Cloned because the framework may reuse the event's array; the whole new array is
        // published in one volatile write.
        mSensorValues = event.values.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
