// Stand-in for com.install, the in-house install and launch reporting library, which is not
// published: the members the splash screen calls. It counts the launches of this process and
// keeps the time of the last one; nothing is sent anywhere.
package com.install;

public class LaunchState {
    private static final LaunchState INSTANCE = new LaunchState();

    private int launchCount;
    private long lastLaunchTime;

    public static LaunchState getInstance() {
        return INSTANCE;
    }

    public synchronized void updateLaunchState() {
        launchCount++;
        lastLaunchTime = System.currentTimeMillis();
    }
}
