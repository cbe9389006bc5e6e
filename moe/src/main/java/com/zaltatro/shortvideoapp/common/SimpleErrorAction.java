/*
 * An RxJava Action1 that logs the received value through string concatenation, where null prints
 * as null.
 */
package com.zaltatro.shortvideoapp.common;

import com.zaltatro.shortvideo.common.utils.LogUtils;

import rx.functions.Action1;

/**
 * RxJava 简单的错误操作
 */
public class SimpleErrorAction<T> implements Action1<T> {

    @Override
    public void call(T t) {
        LogUtils.error("SimpleErrorAction", "call() called with: t = [" + t + "]");
    }

}
