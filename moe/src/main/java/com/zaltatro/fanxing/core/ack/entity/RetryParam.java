package com.zaltatro.fanxing.core.ack.entity;

/** One attempt of a request: the URL it goes to, the URL the user asked for, and its timing. */
public class RetryParam {
    public String url;
    public String visitUrl;
    /** Protocol version the attempt reports. */
    public int version;
    /** How long the attempt took, in ms. */
    public long time;
    public long startTime;
    public long elapsedTime;

    public RetryParam() {
    }

    public RetryParam(String url) {
        this.url = url;
        this.visitUrl = url;
    }
}
