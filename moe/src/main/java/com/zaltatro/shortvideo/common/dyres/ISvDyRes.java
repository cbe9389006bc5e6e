/*
 * Groups string constants that name kinds of dynamic resource, among them templates, canvases,
 * effects, filters, watermarks, fonts and models. Interface fields are implicitly public static
 * final, so each one is a compile-time constant read as ISvDyRes.NAME. SOURCE retention keeps the
 * annotation itself out of compiled class files, and because it declares no elements it carries no
 * values when applied.
 */
package com.zaltatro.shortvideo.common.dyres;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * 动态资源类型常量
 * </p>
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ISvDyRes {

    /**
     * 动态资源
     */
    String SV_DY_RES = "svdyres";
    /**
     * 动态模板资源
     */
    String SV_TP_RES = "svtemplate";
    /**
     * 画布资源
     */
    String SV_CANVAS_RES = "svcanvas";
    /**
     * 视频特效
     */
    String SVEFFECT = "andSveffect";
    /**
     * 滤镜 （LUT贴图）
     */
    String LOOKUP = "andLookup";
    /**
     * 水印
     */
    String WATERMARK = "andWatermark";
    /**
     * 标签水印
     */
    String LOGOMARK = "andLogoMark";
    String VEICON = "andVeicon";
    /**
     * 字体
     */
    String FONT = "andFont";
    /**
     * 模型
     */
    String MODEL = "andSenseAR";
    String SHARE_VIP_ANIM = "andVipAnims";
    /**
     * 人体模型
     */
    String STBODYMODEL = "andStBodyModel";
    /**
     * 新的滤镜
     */
    String FILTER_V2 = "andFilterV2";
    String DJ = "andDj";
    String COSTAR = "andCostar";
    /**
     * 滤镜
     */
    String FILTER = "andFilter";
    String STLIC = "andStlic";
    String VER = ".ver";
    String SALT = "SALT_PLACEHOLDER";
}
