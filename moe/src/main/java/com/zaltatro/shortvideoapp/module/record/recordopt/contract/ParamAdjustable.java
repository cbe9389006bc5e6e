package com.zaltatro.shortvideoapp.module.record.recordopt.contract;

/**
 * 设置metrail的param的接口
 */
public interface ParamAdjustable {
    /**
     * 初始化的时候设置给予外部的参数
     */
    void setParamValue(int type, float param);

    /**
     * 美颜的强度 {@link com.sensetime.sensear.SenseArMaterialRender.SenseArParamType}
     */
    float getParamValue();
}
