package com.evlevia.moyu.utils.luban;

import java.io.File;

/**
 * <p>
 * 压缩的监听
 * </p>
 */
public interface OnCompressListener {
    /**
     * <p>压缩开始</p>
     */
    void onStart();

    /**
     * <p>压缩成功</p>
     */
    void onSuccess(File file);

    /**
     * <p>压缩失败</p>
     *
     * @param e 失败类型
     */
    void onError(Throwable e);
}
