/*
 * SenseArFilter wraps a SenseArFilterJni object and forwards each call to it, logging the native
 * status code under the tag "SenseArFilter". createInstance and both process methods return that
 * code to the caller, while destroyInstance, setParam and setStyle only log it.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.utils.Logger;

public class SenseArFilter
{
    private SenseArFilterJni jni;

    /**
     * Parameter id that setParam passes to the native filter.
     */
    public static final int ST_FILTER_STRENGTH = 0;

    public int createInstance() {
        int ret = jni.createInstance();
        Logger.log("SenseArFilter", "createInstance: " + ret);
        return ret;
    }

    public void destroyInstance() {
        int ret = jni.destroyInstance();
        Logger.log("SenseArFilter", "destroyInstance: " + ret);
    }

    public int processTexture(int inputTextureId, int textureWidth, int textureHeight, int outputTextureId) {
        int ret = jni.processTexture(inputTextureId, textureWidth, textureHeight, outputTextureId);
        Logger.log("SenseArFilter", "processTexture: " + ret);
        return ret;
    }

    public int processTextureAndOutputBuffer(int inputTextureId, int textureWidth, int textureHeight, int outputTextureId, byte[] buffer, int imageFormat) {
        int ret = jni.processTextureAndOutputBuffer(inputTextureId, textureWidth, textureHeight, outputTextureId, buffer, imageFormat);
        Logger.log("SenseArFilter", "processTextureAndOutputBuffer: " + ret);
        return ret;
    }

    public void setParam(int param, float value) {
        int ret = jni.setParam(param, value);
        Logger.log("SenseArFilter", "setParam: " + ret);
    }

    public void setStyle(String style) {
        int ret = jni.setStyle(style);
        Logger.log("SenseArFilter", "setStyle: " + ret);
    }

    public SenseArFilter()
    {
        // Each filter gets its own JNI object, so separate filters do not share one native handle
        // field.
        jni = new SenseArFilterJni();
    }
}
