/*
 * SenseArJni is the JNI binding for the AR engine. initFromSdPath or initFromAssets must return 0
 * before the package calls do anything, because each of them checks an initialized flag that is
 * guarded by a ReentrantLock. Frame processing and parameter setters go straight to native code.
 * Native code calls back into the static materialRender and timeReport methods, which forward to
 * static listeners shared by every instance. The static block loads st_mobile and then st_sensear,
 * and only prints a load failure.
 */
package com.sensetime.sensear;

import android.content.res.AssetManager;

import com.sensetime.sensear.detectResult.SenseArDetectResult;
import com.sensetime.sensear.hotlink.SenseArHotLinkInfo;

import java.util.concurrent.locks.ReentrantLock;

class SenseArJni {

    private static final String tag = null;
    public long mNativeHandlePtr = 0;
    /**
     * Written only under lock and cleared before each native init, so package calls made during
     * initialization are refused.
     */
    private boolean initialized = false;
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Synchronized natives lock this instance, so they run one at a time; the underscore package
     * natives and renderAd are not synchronized and may overlap with them.
     */
    public synchronized native int initFromAssetPathNative(int requestedActions, String assetPath, AssetManager assetManager);
    public synchronized native int initFromSDPathNative(int requestedActions, String sdPath);

    public synchronized native void destroy();
    public native int _addPackage(String family, String assetPath, int[] packageIds);
    public native int _changePackage(String family, String assetPath, int[] packageIds);
    public native int _removePackage(int jPackageId);
    public native void _clearPackages();

    public synchronized native byte[] parseFrameInfo(byte[] frameInfo);
    public synchronized native byte[] _getBeautifyAndFrameInfo(byte[] imageData, int width, int height, int imageFormat,
                                               boolean needCameraQuaternion, SenseArInputPara inputPara,
                                               int outputImageFormat, int outputImageWidth, byte[] outputImageBuffer,
                                               int outputBufferLength, SenseArDetectResult detectResult);
    public synchronized native int setMaxImageMemory(float maxMemory);
    public synchronized native int _setBeautifyParam(int param, float value);
    public synchronized native int _setStickerParam(int param, float value);
    public synchronized native int initGLResource();
    public synchronized native void releaseGLResource();
    public synchronized native int setFrameSize(int frameWidth, int frameHeight);
    public synchronized native void resetDetectTypes();
    public synchronized native int forceDetectWithTypes(long forcedDetectActions);
    public synchronized native boolean isDetectDataOpenedWithType(long flag);
    public synchronized native int getActionInfo(SenseArActionInfo[] actionInfoList);
    public synchronized native int getExpressionResult(boolean []expressionResult);
    public synchronized native int getDisplayedFrames();
    public synchronized native int getNeededInputParaType();
    public synchronized native int setRemoteConfig(String config, int len);
    public synchronized native SenseArHotLinkInfo[] getHotlinkInfo();
    public synchronized native int setExpressionThreshold(int type, float threshold);
    public synchronized native int setExpressionDetects(int [] type);

    public synchronized native SenseArMaterialPart[] getMaterialParts();
    public synchronized native int setMaterialParts(int[] partsId, int len);


    public native int renderAd(int imageFormat, byte[] imageData, int imageWidth, byte[] bannerData, int bannerWidth);

    /**
     * These listeners are static, so the listener set last on any instance receives the callbacks
     * for all instances.
     */
    private static SenseArMaterialRender.MaterialRenderListener materialRenderListener;
    private static SenseArMaterialRender.SenseArTimeReportListener timeReportListener;

    public synchronized native int setPrivateRenderCallback(SenseArMaterialRender.MaterialRenderListener listener);
    public synchronized native int setPrivateTimeReportCallback(SenseArMaterialRender.SenseArTimeReportListener listener);
    /**
     * Called from native code with the package id; it does nothing when no listener is set.
     */
    public static void materialRenderBegin(String packageId) {
        if (materialRenderListener != null)
            materialRenderListener.onBeginRender(packageId);
    }
    public static void materialRenderEnd(String packageId) {
        if (materialRenderListener != null)
            materialRenderListener.onEndRender(packageId);
    }

    static {
        try {
            System.loadLibrary("st_mobile");
            System.loadLibrary("st_sensear");
        } catch(UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    int initFromSdPath(int requestedActions, String sdPath) {
        this.lock.lock();
        // The lock is held only while the flag changes, not during the native init, so package
        // calls fail fast rather than wait for init to finish.
        this.initialized = false;
        this.lock.unlock();
        int ret = initFromSDPathNative(requestedActions, sdPath);
        // A nonzero return leaves the flag false, so every later package call returns -303 until
        // an init succeeds.
        if (0 == ret) {
            this.lock.lock();
            this.initialized = true;
            this.lock.unlock();
        }
        return ret;
    }

    int initFromAssets(int requestedActions, String assetPath, AssetManager assetManager) {
        this.lock.lock();
        this.initialized = false;
        this.lock.unlock();
        int ret = initFromAssetPathNative(requestedActions, assetPath, assetManager);
        if (0 == ret) {
            this.lock.lock();
            this.initialized = true;
            this.lock.unlock();
        }
        return ret;
    }

    // The package methods return -303 when not initialized or when the lock is busy.
    int addPackage(String family, String assetPath, int[] packageIds) {
        // tryLock does not wait: if another thread holds the lock, the call returns -303 at once.
        // The lock is released before the native call, so native package work is not serialized by
        // it.
        if (this.lock.tryLock()) {
            if (this.initialized) {
                this.lock.unlock();
                return _addPackage(family, assetPath, packageIds);
            } else {
                this.lock.unlock();
            }
        }
        return -303;
    }

    int changePackage(String family, String assetPath) {
        // Passes null package ids to the native change call.
        return this.changePackageWithIds(family, assetPath, null);
    }

    int changePackageWithIds(String family, String assetPath, int[] packageIds) {
        if (this.lock.tryLock()) {
            if (this.initialized) {
                this.lock.unlock();
                return _changePackage(family, assetPath, packageIds);
            } else {
                this.lock.unlock();
            }
        }
        return -303;
    }

    int removePackage(int packageId) {
        if (this.lock.tryLock()) {
            if (this.initialized) {
                this.lock.unlock();
                return _removePackage(packageId);
            } else {
                this.lock.unlock();
            }
        }
        return -303;
    }

    /**
     * Unlike the other package methods, this one reports nothing: it silently does nothing when
     * the flag is false or the lock is busy.
     */
    void clearPackages() {
        if (this.lock.tryLock()) {
            if (this.initialized) {
                this.lock.unlock();
                _clearPackages();
            } else {
                this.lock.unlock();
            }
        }
    }

    public byte[] getBeautifyAndFrameInfo(byte[] imageData, int width, int height, int imageFormat,
                                               boolean needCameraQuaternion, SenseArInputPara inputPara,
                                               int outputImageFormat, int outputImageWidth, byte[] outputImageBuffer,
                                               int outputBufferLength, SenseArDetectResult detectResult) {
        return _getBeautifyAndFrameInfo(imageData, width, height, imageFormat,
                needCameraQuaternion, inputPara, outputImageFormat, outputImageWidth,
                outputImageBuffer, outputBufferLength, detectResult);
    }

    public int setBeautifyParam(int param, float value) {
        return  _setBeautifyParam(param, value);
    }
    /**
     * Same native call as setBeautifyParam.
     */
    public int setParam(int param, float value) {
        return _setBeautifyParam(param, value);
    }
    public int setStickerParam(int param, float value) {
        return _setStickerParam(param, value);
    }

    void setMaterialRenderListener(SenseArMaterialRender.MaterialRenderListener listener) {
        // Setting null stops the Java-side forwarding but makes no native call, so the
        // registration made earlier is left in place.
        this.materialRenderListener = listener;
        if (this.materialRenderListener != null) {
            this.setPrivateRenderCallback(this.materialRenderListener);
        }
    }

    void setTimeReportListener(SenseArMaterialRender.SenseArTimeReportListener listener) {
        this.timeReportListener = listener;
        if (this.timeReportListener != null) {
            this.setPrivateTimeReportCallback(this.timeReportListener);
        }
    }

    public static void timeReport(long[] timeStamp) {
        // Only an array of exactly six values is delivered, read as start/end pairs for face,
        // beautify, and hand-and-segment; null or any other length is dropped.
        if (timeReportListener != null && timeStamp != null && timeStamp.length == 6) {
            SenseArTimeReportData data = new SenseArTimeReportData();
            data.faceStartTime = timeStamp[0];
            data.faceEndTime = timeStamp[1];
            data.beautifyStartTime = timeStamp[2];
            data.beautifyEndTime = timeStamp[3];
            data.handAndSegmentStartTime = timeStamp[4];
            data.handAndSegmentEndTime = timeStamp[5];

            timeReportListener.onTimeReport(data);
        }
    }
}
