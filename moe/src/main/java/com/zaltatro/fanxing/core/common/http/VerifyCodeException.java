package com.zaltatro.fanxing.core.common.http;

/** The failure a request gets when the server asked for a verification code instead of answering. */
public class VerifyCodeException extends Exception {

    public VerifyCodeException() {
        super("verify code required");
    }
}
