/*
 * Receives share lifecycle events, each tagged with the integer code of the chosen target.
 */
package com.zaltatro.common.share.model;

public interface ShareListener {
    void onError(int shareType,ErrorMsg errorMsg);
    void onComplete(int shareType,CompleteMsg completeMsg);
    void onCancel(int shareType,CancelMsg cancleMsg);
    void onStart(int shareType);
}
