/*
 * A fluent helper that drives one RATE_TIME metric through ApmManager: start or startWithTime,
 * then parameters, error type, code and success flag, then end or endWithTime. The constructor
 * rejects null and any constant that is not RATE_TIME. It calls ApmManager directly, unlike
 * ApmDataEnum's own methods. So nothing is removed before a start, and parameters are forwarded
 * whether or not timing is running.
 */
package com.zaltatro.fanxing.core.apm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Apm的构建类
 * 使用流程：1 start()
 *          2 addParam()添加参数
 *          3 end()
 */
public class KanApmBuilder {
    private ApmManager apmManager;

    private ApmDataEnum apmDataEnum;


    /**
     * Source-only marker for the int error kinds accepted by setErrorType; it gives no checking at
     * run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProtocolErrorType {

        /**
         * Http错误
         */
        int network = 0;
        /**
         * 协议错误
         */
        int protocol = 1;

        /**
         * 服务器错误
         */
        int server = 2;

        /**
         * 用户客户端错误
         */
        int client = 3;

        /**
         *  业务逻辑错误
         */
        int business = 4;

        /**
         * 用户取消
         */
        int usercancel = 5;
    }

    public KanApmBuilder(ApmDataEnum dataEnum){
        if(dataEnum == null || !dataEnum.isRateTime()){
            throw new IllegalArgumentException("ApmDataEnum must be " +
                    "APM_REQUEST.RATE_TIME");
        }
        this.apmDataEnum = dataEnum;
        this.apmManager = ApmManager.getInstance();
    }

    /**
     * 开始apm耗时统计
     * @param time 开始时间，传 -2 时取当前时间
     */
    public KanApmBuilder startWithTime(long time){
        apmManager.startTiming(apmDataEnum, time);
        return this;
    }

    /**
     * 开始apm耗时统计
     */
    public KanApmBuilder start(){
        // -2 is the sentinel that ApmManager turns into the current elapsedRealtime.
        return startWithTime(-2L);
    }

    /**
     * 完成apm耗时统计
     * @param time 结束时间，传 -2 时取当前时间
     */
    public void endWithTime(long time){
        apmManager.endTiming(apmDataEnum, time);
    }

    /**
     * 完成apm耗时统计
     */
    public void end(){
        endWithTime(-2L);
    }

    /**
     * 添加Apm参数
     */
    public KanApmBuilder addParam(String paramkey, String paramValue){
        apmManager.addParams(apmDataEnum, paramkey, paramValue);
        return this;
    }

    /**
     * 失败状态
     */
    public KanApmBuilder setErrorType(@ProtocolErrorType int protocolErrorType){
        String typeStr;
        // Only server maps to "E3". Network and every other value, including protocol, client,
        // business and usercancel, give "E2"; for example setErrorType(4) adds te=E2.
        switch (protocolErrorType){
            case ProtocolErrorType.server:
                typeStr = "E3";
                break;
            case ProtocolErrorType.network:
            default:
                typeStr = "E2";
                break;
        }
        apmManager.addParams(apmDataEnum, "te", typeStr);
        return this;
    }

    /**
     * 失败状态码
     */
    public KanApmBuilder setErrorCode(int code){
        // The "fs" key is the same one that setErrorCodeValue and ApmDataEnum.addError use.
        apmManager.addParams(apmDataEnum, "fs", String.valueOf(code));
        return this;
    }

    /**
     * 失败状态Value
     */
    public <T> KanApmBuilder setErrorCodeValue(T code) {
        // Goes through String.valueOf(Object), so a null code is sent as the text "null".
        apmManager.addParams(apmDataEnum, "fs", String.valueOf(code));
        return this;
    }

    /**
     * 设置是否成功
     */
    public KanApmBuilder setSuccessful(boolean isSuccess){
        // Records the rate outcome on the same constant that is being timed, with no running
        // check.
        apmManager.startRate(apmDataEnum, isSuccess);
        return this;
    }
}
