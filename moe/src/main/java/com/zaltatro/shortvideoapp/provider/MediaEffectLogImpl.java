/*
 * Routes log calls from the media effect library to the app's LogManager. Each level method maps
 * to the matching LogManager call with the tag and message unchanged. getInstance builds one
 * shared instance lazily, with double-checked locking.
 */
package com.zaltatro.shortvideoapp.provider;

import com.zaltatro.fanxing.allinone.log.LogManager;
import com.zaltatro.shortvideo.media.effect.log.IMediaEffectLog;

public class MediaEffectLogImpl implements IMediaEffectLog {

    private static MediaEffectLogImpl instance;

    public static MediaEffectLogImpl getInstance() {
        if (instance == null) {
            synchronized (MediaEffectLogImpl.class) {
                if (instance == null) {
                    instance = new MediaEffectLogImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Protected rather than private, so subclasses can still create their own instances besides
     * the shared one.
     */
    protected MediaEffectLogImpl() {
    }

    @Override
    public void e(String tag, String log) {
        LogManager.logError(tag, log);
    }

    @Override
    public void d(String tag, String log) {
        LogManager.logDebug(tag, log);
    }

    @Override
    public void i(String tag, String log) {
        LogManager.logInfo(tag, log);
    }

    @Override
    public void w(String tag, String log) {
        LogManager.logWarn(tag, log);
    }

    @Override
    public void v(String tag, String log) {
        LogManager.logVerbose(tag, log);
    }
}
