package com.zaltatro.fanxing.allinone.base.log.file;

/**
 * The app's details that FALogAgent hands to the native logger once at init; the native side
 * reads the public fields by name.
 */
public class AppInfoItem {
    public String appId;
    public String channel;
    public int consoleLogLevel;
    public String appVersion;
    public String osVersion;
    public String userId;
    public String extra;
}
