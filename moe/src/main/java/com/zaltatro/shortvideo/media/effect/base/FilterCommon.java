/*
 * Holds shared integer constants for the native effect API: the handle value checked on destroy,
 * the result codes returned by API calls, and the filter type ids passed to createFilter.
 * TranslateFilter uses the success code, the invalid handle, type 105 as its own type and types
 * 25–27 for its internal filters.
 */
package com.zaltatro.shortvideo.media.effect.base;

public class FilterCommon {
    /**
     * TranslateFilter.destroy skips any handle equal to this value instead of passing it to
     * destroyFilter.
     */
    public static final int INVALID_API_HANDLE = 0;

    public static final int FACE_POINT_COUNT = 106;

    public static final int MAX_PARAM_LEN = 10;

    //人脸个数的最大值
    public static final int MAX_FACE_COUNT = 5;


    /**
     * TranslateFilter treats any result other than this one from setFilterParam or renderFilter as
     * a failure, logs it and stops processing the frame.
     */
    public static final int API_RESULT_SUCCESS = 0;  //成功

    public static final int API_RESULT_PARAM_ERROR = 1;  //参数错误

    public static final int API_RESULT_NULL_POINTER = 2; //空指针

    public static final int API_RESULT_INTERNAL_ERROR = 3; //内部错误

    /**
     * Lies below every real type id.
     */
    public static final int FILTER_TYPE_NO                       = -1; //不用滤镜

    //枚举类型
    public static final int FILTER_TYPE_BIGFACE                  = 0;  //大脸

    public static final int FILTER_TYPE_SAUCER_MAN               = 1;  //大头

    public static final int FILTER_TYPE_SOBELEDGE = 2; //边缘检测

    public static final int FILTER_TYPE_MIRROR = 3; //镜面

    public static final int FILTER_TYPE_SHAKE = 4;

    public static final int FILTER_TYPE_VERTIGO = 5; //眩晕

    public static final int FILTER_TYPE_SOUL = 6; //灵魂出窍

    public static final int FILTER_TYPE_70YEARS = 7; //70年代

    public static final int FILTER_TYPE_LYRIC = 8; //返回歌词给unity

    public static final int FILTER_TYPE_WATERMARK = 9; //水印

    public static final int FILTER_TYPE_YUVDATATORGBTEXTURE = 10; //YUV转换纹理

    public static final int FILTER_TYPE_DISPLAY = 11; //最终输出

    public static final int FILTER_TYPE_OUTPUT = 12; //视频数据输出

    public static final int FILTER_TYPE_BEAUTY_DOUYIN = 13; //美颜

    public static final int FILTER_TYPE_BEAUTY_FACEU = 14; //美颜

    public static final int FILTER_TYPE_BEAUTY_YY = 15; //美颜

    public static final int FILTER_TYPE_4X4LOOKUP = 16; //4X4的LookUp黑白彩色

    public static final int FILTER_TYPE_CUTTO = 17; //剪切

    public static final int FILTER_TYPE_LOOKUP = 18;

    public static final int FILTER_TYPE_BIGEYE = 19; //大眼

    public static final int FILTER_TYPE_THINFACE = 20; //瘦脸

    public static final int FILTER_TYPE_2DSTICKER = 21; //2D贴纸

    public static final int FILTER_TYPE_LOGOSTICKER = 22; //2D贴纸

    public static final int FILTER_TYPE_3DSTICKER = 23; //3D贴纸

    public static final int FILTER_TYPE_GAUSS = 24; //gauss
    /**
     * TranslateFilter creates these three in this order and stores them at indices 0, 1 and 2. So
     * a translate entry's filterType of 0, 1 or 2 picks rotate, zoom or swipe.
     */
    public static final int FILTER_TYPE_TRANSLATE_ROTATE = 25; //translate
    public static final int FILTER_TYPE_TRANSLATE_ZOOM = 26; //translate
    public static final int FILTER_TYPE_TRANSLATE_SWIPE = 27; //translate

    public static final int FILTER_TYPE_DYNAMIC_PICTURE8 = 28;
    public static final int FILTER_TYPE_DYNAMIC_PICTURE4 = 29;

    /**
     * Ids from 100 up form a range separate from 0–29.
     */
    public static final int FILTER_TYPE_PICTURE = 100;  //图片特效
    public static final int FILTER_TYPE_OESTEXTURE_TRANSFORM = 101; //OES纹理转换普通纹理
    public static final int FILTER_TYPE_UNITY_TIMEEFFECT = 102; //时间特效
    public static final int FILTER_TYPE_READPIXELS = 103;
    public static final int FILTER_TYPE_COPY = 104;
    /**
     * TranslateFilter reports this as its own filter type but renders through types 25–27.
     */
    public static final int FILTER_TYPE_UNITY_TANSLATE = 105;
    public static final int FILTER_TYPE_SCREEN = 106;
    public static final int FILTER_TYPE_GIFBACK = 107;
    public static final int FILTER_TYPE_ANIMATION = 108;    //断层特效
    public static final int FILTER_TYPE_UP_DOWN = 109;  //上下屏分屏特效
    public static final int FILTER_TYPE_UNITY_PICTURE_DYNAMIC = 110;//图片特效,目前只支持对背景图片的处理
    public static final int FILTER_TYPE_SPLIT_SCREEN = 111; //分屏特效
    public static final int FILTER_TYPE_POINT = 112; //顶点准备绘制到unity,(其实是playback)
}
