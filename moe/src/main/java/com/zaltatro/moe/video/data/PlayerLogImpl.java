/*
 * Adapts the player library's IPlayerLog interface onto KGLog, so player output lands in the app
 * log.
 */
package com.zaltatro.moe.video.data;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.svplayer.log.IPlayerLog;

/**
 * 将播放器日志转到KGLog输出
 */
public class PlayerLogImpl implements IPlayerLog {
    @Override
    public void e(String tag, String msg) {
        // e, d, i and w drop the caller's tag and log under a fixed tag; only v forwards the given
        // tag.
        KGLog.e("IPlayerLogImpl", msg);
    }

    @Override
    public void d(String tag, String msg) {
        KGLog.d("IPlayerLogImpl", msg);
    }

    @Override
    public void i(String tag, String msg) {
        KGLog.i("IPlayerLogImpl", msg);
    }

    @Override
    public void w(String tag, String msg) {
        KGLog.w("IPlayerLogImpl", msg);
    }

    @Override
    public void v(String tag, String msg) {
        KGLog.v(tag, msg);
    }
}
