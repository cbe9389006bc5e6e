/*
 * Wraps the native human-action detector and body-beautify engine behind one object shared by the
 * worker and GL threads. Each native instance is created once and guarded by an atomic flag;
 * reset() destroys the beautify instance so that initBeauty() can rebuild it. The seven entries of
 * beautyTypes, mBeautifyParams, mBeautifyMax and mBeautifyMin line up by index, and user values
 * are scaled through them before being sent to the engine. processImageData stores the latest
 * detected, possibly mirrored action, which processTexture and getHumanAction then read. Both
 * detection and texture processing are skipped while every beauty parameter is zero.
 */
package com.zaltatro.shortvideo.media.record.utils;

import android.content.Context;
import android.util.Log;

import com.zaltatro.shortvideo.media.effect.dyres.SvResManager;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.sensetime.stmobile.STBeautifyNative;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.model.STHumanAction;

import java.util.concurrent.atomic.AtomicBoolean;

public class STMobileSDKWrapper {

    private static final String TAG = STMobileSDKWrapper.class.getSimpleName();
    private STMobileHumanActionNative mSTHumanActionNative = new STMobileHumanActionNative();
    private STBeautifyNative mStBeautifyNative = new STBeautifyNative();
    /**
     * Engine parameter ids; the index into this array is the index accepted by setBeautyParam.
     */
    public static int[] beautyTypes = {100, 101, 102, 103, 104, 105, 106};
    private STHumanAction mHumanActionBeautyOutput = new STHumanAction();
    private int mHumanActionCreateConfig = 151568;
    /**
     * True only when the detector's createInstance returned 0; processImageData and processTexture
     * both require it.
     */
    private boolean mIsCreateHumanActionHandleSucceeded = false;
    private boolean mNeedBeautyOutputBuffer = false;
    /**
     * Kept true while any stored beauty parameter is non-zero.
     */
    private boolean isNeedBeautybody = false;
    private AtomicBoolean mActionInitialized = new AtomicBoolean(false);
    private AtomicBoolean mBeautyInitialized = new AtomicBoolean(false);
    // one entry per beautyTypes item
    private final float[] mBeautifyParams = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    // scale for positive values
    private final float[] mBeautifyMax = {1f, 0.1f, 0.26f, 0.16f, 1f, 1f, 1f};
    // scale for negative values
    private final float[] mBeautifyMin = {1f, 0.04f, 0.4f, 0.1f, 1f, 1f, 0.06f};
    private STHumanAction humanAction = new STHumanAction();
    /**
     * Action used for beautifying: the detected action, mirrored for the front camera, and
     * readable by the body-count callback.
     */
    private STHumanAction rotateHumanAction = new STHumanAction();

    private STMobileSDKWrapper() {
        initBeautifyMax();
    }

    public static STMobileSDKWrapper newInstance() {
        return new STMobileSDKWrapper();
    }

    private void initBeautifyMax() {
        // Zeroes the stored parameters; the maximum scales are left as declared.
        for (int i = 0; i < mBeautifyMax.length; i++) {
            mBeautifyParams[i] = 0.0f;
        }
    }

    /**
     * Synchronized with reset so creation and destruction of the beautify instance cannot
     * interleave; the flag is set even if creation fails, so creation is not retried until reset
     * clears it.
     */
    public synchronized void initBeauty() {
        if (!mBeautyInitialized.get()) {
            int result = mStBeautifyNative.createInstance();
            mStBeautifyNative.setInputSource(0);
            mStBeautifyNative.setBodyRefType(1);
            SVLog.i(TAG, "the result is for initBeautify " + result);
            if (result == 0) {
                // Stored values are replayed so that settings made before a pause survive the
                // instance being destroyed and recreated.
                mStBeautifyNative.setParam(100, mBeautifyParams[0]);
                mStBeautifyNative.setParam(101, mBeautifyParams[1]);
                mStBeautifyNative.setParam(102, mBeautifyParams[2]);
                mStBeautifyNative.setParam(103, mBeautifyParams[3]);
                mStBeautifyNative.setParam(104, mBeautifyParams[4]);
                mStBeautifyNative.setParam(105, mBeautifyParams[5]);
                mStBeautifyNative.setParam(106, mBeautifyParams[6]);
                // remaining parameters are switched off
                mStBeautifyNative.setParam(1, 0.0f);
                mStBeautifyNative.setParam(3, 0.0f);
                mStBeautifyNative.setParam(4, 0.0f);
                mStBeautifyNative.setParam(5, 0.0f);
                mStBeautifyNative.setParam(6, 0.0f);
                mStBeautifyNative.setParam(7, 0.0f);
                mStBeautifyNative.setParam(8, 0.0f);
                mStBeautifyNative.setParam(9, 0.0f);
            }
            mBeautyInitialized.set(true);
        }
    }

    /**
     * 创建人体检测句柄
     */
    public void createHumanAction(Context context) {
        // Runs at most once per wrapper. The flag is set whatever the result, so a failed creation
        // leaves the handle-success flag false and disables detection.
        if (!mActionInitialized.get()) {
            String stBodyModelPath = SvResManager.getInstance().getStBodyModelPath();
            //创建上下文
            int result = mSTHumanActionNative.createInstance(stBodyModelPath, mHumanActionCreateConfig);

            SVLog.i(TAG, "the result for createInstance for human_action is " + result);
            if (result == 0) {
                mIsCreateHumanActionHandleSucceeded = true;
                mSTHumanActionNative.setParam(9, 1f);
            }
            mActionInitialized.set(true);
        }
    }

    /**
     * Synchronized with processImageData so the caller gets a completely assigned reference from
     * the latest frame.
     */
    public synchronized STHumanAction getHumanAction() {
        return rotateHumanAction;
    }

    public synchronized void reset() {
        if (mActionInitialized.get()) {
            mSTHumanActionNative.reset();
        }
        // Clears the beautify flag, so the next initBeauty from onResume recreates the instance.
        if (mBeautyInitialized.getAndSet(false)) {
            mStBeautifyNative.destroyBeautify();
        }
    }

    /**
     * getAndSet makes the release happen once even if called repeatedly.
     */
    public void destory() {
        if (mActionInitialized.getAndSet(false)) {
            mSTHumanActionNative.destroyInstance();
        }
    }

    /**
     * Index must be 0–6. Positive values use the max scale and negative values the min scale. For
     * example, index 1 with 0.5 gives 0.05, and with -0.5 gives -0.02.
     */
    public void setBeautyParam(int index, float value) {
        SVLog.e(TAG, "beautyParam index :" + index + ", value:" + value);
        float beautyValue;
        if (value > 0) {
            beautyValue = value * mBeautifyMax[index];
        } else {
            beautyValue = value * mBeautifyMin[index];
        }
        // Type 104 is sent with the sign inverted: index 4 with 0.5 stores -0.5.
        if (beautyTypes[index] == 104) {
            mBeautifyParams[index] = -beautyValue;
        } else {
            mBeautifyParams[index] = beautyValue;
        }
        mStBeautifyNative.setParam(beautyTypes[index], mBeautifyParams[index]);
        // A non-zero value turns processing on at once; a zero value forces a full scan, because
        // other parameters may still be non-zero.
        if (beautyValue != 0) { //美体处理
            isNeedBeautybody = true;
        } else {
            checkBeautyParams();
        }
    }

    private boolean isNeedBeautybody() {
        return isNeedBeautybody;
    }

    /**
     * Sets isNeedBeautybody true as soon as any stored parameter is non-zero and false when all
     * seven are zero.
     */
    private void checkBeautyParams() {
        boolean isAllZero = true;
        int zeroCount = 0;
        for (int i = 0; i < mBeautifyParams.length; i++) {
            if (mBeautifyParams[i] != 0.0) {
                isAllZero = false;
                break;
            } else {
                zeroCount++;
            }
        }
        if (zeroCount == mBeautifyParams.length) {
            isAllZero = true;
        }
        isNeedBeautybody = !isAllZero;
    }

    public void setNeedBeautyOutputBuffer(boolean needBeautyOutputBuffer) {
        mNeedBeautyOutputBuffer = needBeautyOutputBuffer;
    }

    /**
     * Detection runs only when a beauty parameter is active, so with all parameters at zero
     * rotateHumanAction keeps its previous value.
     */
    public synchronized void processImageData(byte[] image, int humanActionOrientation, int width, int height,
            boolean frontCamera) {
        if (mActionInitialized.get() && mIsCreateHumanActionHandleSucceeded && isNeedBeautybody()) {
            long start = System.currentTimeMillis();
            humanAction = mSTHumanActionNative
                    .humanActionDetect(image, 6, //输入图像格式
                            0x18000000L,//检测选项
                            humanActionOrientation,//图像方向
                            width, height);//输入图像尺寸
            // Front-camera frames are mirrored horizontally across the image width before
            // beautifying.
            if (frontCamera) {
                rotateHumanAction = STHumanAction.humanActionMirror(width, humanAction);//前置摄像头需要做镜像操作
            } else {
                rotateHumanAction = humanAction;
            }
            if (rotateHumanAction != null) {
                SVLog.d(TAG, rotateHumanAction.bodyCount + "");
            }
        }
    }

    /**
     * Logs the first body's key points as two lines, for example "pt:2, x=[0.1 0.2];" and the
     * matching y line; nothing is logged when bodyCount is 0.
     */
    private void printKeyPoints(STHumanAction humanAction, String tag, String strX, String strY) {
        float x, y;
        String pt_x = "", pt_y = "", pt = "";
        if (humanAction.bodyCount > 0) {
            int keyPointsCount = humanAction.bodys[0].keyPointsCount;
            pt = "pt:" + keyPointsCount + ", ";
            pt_x = pt + strX + "=[";
            pt_y = pt + strY + "=[";

            for (int i = 0; i < keyPointsCount; i++) {
                x = humanAction.bodys[0].keyPoints[i].getX();
                y = humanAction.bodys[0].keyPoints[i].getY();

                pt_x += x + " ";
                pt_y += y + " ";
            }
            pt_x = pt_x.trim();
            pt_y = pt_y.trim();
            pt_x += "];";
            pt_y += "];";
            Log.d(TAG, tag + pt_x);
            Log.d(TAG, tag + pt_y);
        }
    }

    /**
     * Returns 0 on success and the engine result on failure. It returns -1 without touching the
     * textures when the beauty instance is missing, the detector failed, or no parameter is
     * active.
     */
    public int processTexture(int textureIn, int textureOut, int imageWidth, int imageHeight, int orientation) {
        int ret = -1;
        if (mBeautyInitialized.get() && mIsCreateHumanActionHandleSucceeded && isNeedBeautybody()) {
            if (!mNeedBeautyOutputBuffer) {
                ret = mStBeautifyNative.processTexture(textureIn,//原始纹理
                        imageWidth, imageHeight,//原始纹理的尺寸
                        orientation,//手机方向
                        rotateHumanAction,//旋转好的humanaction结构体
                        textureOut,//目标纹理
                        mHumanActionBeautyOutput);//美型输出humanaction结构体
            } else {
                // A new RGBA buffer of width*height*4 bytes is allocated on every call in this
                // mode, and the output format id matches the detection input format.
                byte[] imageOut = new byte[imageWidth * imageHeight * 4];
                ret = mStBeautifyNative.processTextureAndOutputBuffer(
                        textureIn,
                        imageWidth, imageHeight,
                        orientation,
                        rotateHumanAction,
                        textureOut,
                        imageOut,//输出图片的buffer
                        6, // 输出格式
                        mHumanActionBeautyOutput);
            }
            // On success, the beautify output action replaces humanAction.
            if (ret == 0) {
                //把美型后的人脸信息替换给绘制使用到的数据结构
                humanAction = mHumanActionBeautyOutput;
                SVLog.i(TAG, "replace enlarge eye and shrink face action");
            }
        }
        return ret;
    }
}
