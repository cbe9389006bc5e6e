/*
 * Callbacks reporting a compression's start, its resulting file, or an error.
 */
package com.zaltatro.framework.luban;

import java.io.File;

/**
 * Desction:压缩监听
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
