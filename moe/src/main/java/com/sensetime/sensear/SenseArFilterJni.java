/*
 * Declares the native filter entry points; this class loads no library itself, so its methods
 * resolve only after another class's static block has loaded the native libraries.
 */
package com.sensetime.sensear;

public class SenseArFilterJni
{
    public long mNativeHandlePtr = 0;

    public native int createInstance();
    public native int destroyInstance();
    public native int processTexture(int textureId, int textureWidth, int textureHeight, int outputFormat);
    public native int processTextureAndOutputBuffer(int textureId, int textureWidth, int textureHeight, int outputFormat, byte[] outPutbuffer, int imageFormat);
    public native int setParam(int param, float value);
    public native int setStyle(String strPath);
}
