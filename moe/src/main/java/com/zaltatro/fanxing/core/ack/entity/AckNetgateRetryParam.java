/*
 * A retry parameter that adds a direct-gateway entity and the original URL to the fields it
 * inherits, and prints both alongside the inherited url and visitUrl.
 */
package com.zaltatro.fanxing.core.ack.entity;

/**
 * Retry附加参数
 */
public class AckNetgateRetryParam extends RetryParam {
    public NetgateEntity netgateEntity;//直连网关参数

    public String oriUrl;

    public AckNetgateRetryParam() {}

    @Override
    public String toString() {
        return "ACKNetgateRetryExtraParam{" +
                "mUrl=" + url +
                "mOriUrl=" + oriUrl +
                "mVisitUrl=" + visitUrl +
                "mNetgateEntity=" + netgateEntity +
                '}';
    }
}
