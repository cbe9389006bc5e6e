/*
 * Callback that AbsFragmentActivity invokes with each Intent passed to onNewIntent.
 */
package com.zaltatro.shortvideo.common.base;

import android.content.Intent;

public interface IntentListener {
    void onNewIntent(Intent intent);
}
