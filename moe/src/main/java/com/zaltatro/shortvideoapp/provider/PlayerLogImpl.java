/*
 * Sends the player library's log output to LogManager through a lazily created shared instance.
 * Debug, info, warning and verbose calls keep the caller's tag. Error calls discard it.
 */
package com.zaltatro.shortvideoapp.provider;

import com.zaltatro.fanxing.allinone.log.LogManager;
import com.zaltatro.svplayer.log.IPlayerLog;

public class PlayerLogImpl implements IPlayerLog {

    private static PlayerLogImpl instance;

    public static PlayerLogImpl getInstance(){
        if( instance == null ){
            synchronized (PlayerLogImpl.class){
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if( instance == null ){
                    instance = new PlayerLogImpl();
                }
            }
        }
        return instance;
    }

    protected PlayerLogImpl(){

    }

    // 错误日志统一使用固定tag
    @Override

    public void e(String tag, String log) {
        LogManager.logError("PlayerLogImpl", log);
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
