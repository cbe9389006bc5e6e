/*
 * Lazily created singleton whose getters return timeout and retry values taken from AppConstants.
 * The nested holder class is initialised on the first getInstance call, so the JVM creates the one
 * instance without explicit locking.
 */
package com.zaltatro.moe.settings;

import com.zaltatro.moe.utils.AppConstants;

/**
 * 配置工具类。集成一些常量配置的读取。
 */
public class AppConfig {

    private AppConfig(){}

    public static AppConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static final AppConfig INSTANCE = new AppConfig();
    }

    /**
     *  第一个可拓展参数。
     */
    public int getFirstValue() {
        // Each getter reads AppConstants on every call; nothing is cached here.
        return AppConstants.shortTimeoutMs;
    }

    /**
     *  第二个可拓展参数。
     */
    public int getSecondValue() {
        return AppConstants.longTimeoutMs;
    }

    /**
     *  第三个可拓展参数。
     */
    public int getThirdValue() {
        return AppConstants.retryCount;
    }
}
