/*
 * Declares start and pause callbacks for grid holders, with a dispatcher that turns a Method
 * constant into the matching call.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl.multishow.effect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IPlayStateCallback {
    void onStartPlay();

    void onPausePlay();

    class PlayStateDispatcher{
        /**
         * A null callback, or any value other than the two Method constants, is ignored.
         */
        public static void dispatch(IPlayStateCallback callback, @Method int method) {
            if (callback == null) return;
            switch (method) {
                case Method.startPlay:
                    callback.onStartPlay();
                    break;
                case Method.pausePlay:
                    callback.onPausePlay();
                    break;
            }
        }
    }

    /**
     * Source-only marker for int parameters; the annotation is dropped on compiling, while its
     * constants stay usable.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Method{

        int startPlay = 2;

        int pausePlay = 1;
    }
}
