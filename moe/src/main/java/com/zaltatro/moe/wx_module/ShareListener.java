package com.zaltatro.moe.wx_module;

/**
 * The result of a WeChat share, as the WeChat callback activity reports it.
 */
public interface ShareListener {
    void onShareSuccess(int code);

    void onShareCancel(int code, String message);

    void onShareError(int code, String message);
}
