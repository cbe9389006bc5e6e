/*
 * Shows a message given either as text or as a string resource id.
 */
package com.zaltatro.moe.base;

import android.support.annotation.StringRes;

/**
 * 消息提示器
 */

public interface MessageShower {
    void showMessage(CharSequence msg);

    void showMessage(@StringRes int msgRes);
}
