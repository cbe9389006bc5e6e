/*
 * Forwards the recording library's log calls to LogManager at the matching level, using one
 * instance created on the first getInstance call. The tag passed to e is ignored and replaced by
 * the class name string. d, i, w and v pass the caller's tag through.
 */
package com.zaltatro.shortvideoapp.provider;

import com.zaltatro.fanxing.allinone.log.LogManager;
import com.zaltatro.shortvideo.media.log.ILog;

public class SvRecordLogImpl implements ILog {

    private static SvRecordLogImpl instance;

    public static SvRecordLogImpl getInstance(){
        if( instance == null ){
            synchronized (SvRecordLogImpl.class){
                if( instance == null ){
                    instance = new SvRecordLogImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Protected, so the single-instance rule holds only for callers that go through getInstance.
     */
    protected SvRecordLogImpl(){

    }

    // 错误日志统一使用固定tag
    @Override

    public void e(String tag, String log) {
        LogManager.logError("SvRecordLogImpl", log);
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
