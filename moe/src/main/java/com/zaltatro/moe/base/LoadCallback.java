/*
 * Callback that reports only whether a load succeeded or failed, with no data.
 */
package com.zaltatro.moe.base;

public interface LoadCallback {
    public void onSuccess();

    public void onFailure();
}
