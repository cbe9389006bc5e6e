/*
 * Java front end to a native video effect engine. The static block loads the JNI libraries and
 * runs static_init once when the class loads. Instances forward rendering, rotation, viewport,
 * face, beauty, watermark, lyric and time-effect settings to native methods, with initGL wrapping
 * the native create. Two render overloads cover a texture path and an I420 byte-buffer path.
 * Native code calls back into the static getLyricPng, which shares one lazily created MVLyricPng
 * across all instances.
 */
package com.zaltatro.shortvideo.media.record;

import com.zaltatro.shortvideo.media.annotations.CalledByNative;
import com.zaltatro.shortvideo.media.api.record.utils.JniUtils;
import com.zaltatro.shortvideo.media.common.MVLyricPng;
import com.sensetime.sensear.detectResult.SenseArDetectResult;

public class VideoEffect {
    private long mNativeContext;
    /**
     * Shared lyric tool for getLyricPng, null until native code first asks for a lyric image.
     */
    private static MVLyricPng mlyricTool = null;
    static {
        // Libraries load before static_init, since a native method cannot be bound until its
        // library is loaded.
        JniUtils.loadLibrarys();
        static_init();
        mlyricTool = null;
    }

    public static native void static_init();

    /**
     * 释放native
     */
    public native void destroy();

    /**
     * 绘制图形
     *
     * @param rgbaTextureID               rgb类型的texture id
     * @param width                       所绘制的texture的宽
     * @param height                      所绘制的texture的高
     */
    public native void editPreviewRender(int rgbaTextureID,
                                         int outputTransformRenderBuffer, int width, int height,
                                         int viewportWidth, int viewportHeight, long timeStamp);

    /**
     * 设置输入图像的旋转角度
     *
     * @param orientation 旋转角度 0 90 180 270
     */
    public native void setImageRotation(int orientation, int width, int height);

    /**
     * 设置绘制特效的viewport
     */
    public native void setViewport(int xOffset, int yOffset, int width, int height);

    /**
     * 设置人脸信息
     *
     * @param result 透传给proccess的结果
     * @param width  人脸框的宽度
     */
    public native void setFaceDetectResult(SenseArDetectResult result, int width, int height);

    /**
     * 是否使用特效
     *
     * @param isEnable boolean：true, 使用； false，不使用
     */
    public native void setEffectEnable(boolean isEnable);

    /**
     * 设置使用滤镜的种类
     * @param filterType 滤镜类型
     */

    public native void setEffectType(int filterType);

    /**
     * 设置美颜的参数
     */
    public native void setBeautifyParam(float[] params, int type);

    /**
     * 对外接口 创建一个滤镜
     */
    public void initGL() {
        // Only entry point to the private native create.
        create();
    }

    /**
     * 在native层创建特效
     */
    private native void create();


    /**
     * 绘制图像
     *
     * @param textureIn  输入的textrueid
     * @param textureOut 不使用
     */
    public native void renderBeautify(int textureIn, int textureOut);

    /**
     * Forwards to the native texture renderer with the timestamp, two size values and lyric bytes.
     */
    public void render(int textureOut, long pts, int textureSize, int textureSize1, byte[] lyricData){
        renderTextureNative(textureOut, pts, textureSize, textureSize1, lyricData);
    }

    private native void renderTextureNative(int textureOut, long pts, int textureSize, int textureSize1, byte[] lyricData);

    /**
     * 绘制I420图像
     *
     * @param timestamp 时间戳
     */
    public void render(byte[] input, int offset, long timestamp, int width, int height, int strideWidth, int strideHeight, int textureOut, byte[] rgbaOut){
        // Forwards the I420 buffer with its offset, size and strides plus an output texture and
        // RGBA array.
        renderI420Native(input, offset, timestamp, width, height, strideWidth, strideHeight, textureOut, rgbaOut);
    }


    private native void renderI420Native(byte[] input, int offset, long timestamp, int width, int height, int strideWidth, int strideHeight, int textureOut, byte[] rgbaOut);

    public native void renderTexture(byte[] input, int length,int viewWidth,int viewHeight,int IntValue,int orientation,long timestamp);

    /**
     * 设置水印
     */
    private native void setWatermarkNative(String watermakPath, String nickname);
    /**
     * This and the public wrappers below pass their arguments unchanged to the private natives.
     */
    public void setWatermark(String watermakPath, String nickname){
        setWatermarkNative(watermakPath, nickname);
    };

    private native void setLyricNative(String lyricPath,int IntValue);
    public void setLyric(String lyricPath,int IntValue){
        setLyricNative(lyricPath, IntValue);
    };

    private native void setTimeEffectNative(int IntValue);
    public void setTimeEffect(int IntValue){
        setTimeEffectNative(IntValue);
    };

    private native void setEffectFilePathNative(int IntValue,String path);
    public void setEffectFilePath(int IntValue,String path){
        setEffectFilePathNative(IntValue,path);
    };
    /**
     * 创建字幕所需要的数据
     * @param lyricData 字幕歌词数据
     * @param vIdname 文件名
     * @param type 类型
     */
    @CalledByNative
    public static void getLyricPng(int width,int height,byte[] lyricData,byte[] vIdname,int type) {
        // Both byte arrays are decoded with the platform default charset.
        String data = new String(lyricData);
        String name = new String(vIdname);
        // Creates the shared tool on first use; later calls reuse it.
        if(mlyricTool == null){
            mlyricTool = new MVLyricPng();
        }
        mlyricTool.GetLyricPng(width,height,data,name,type);
    }

    /**
     * Seven named beauty parameters, in declaration order.
     */
    enum BeautyParams {
        TexelSpacing,
        DistanceNormal,
        SmoothFactor,
        WhiteFactor,
        SoftlyFactor,
        PinklyFactor,
        Sharpness
    };
}
