package com.zaltatro.fanxing.core.ack.retry;

import java.util.ArrayList;
import java.util.List;

/**
 * The retry modes of a request URL and the URLs that went out (newest last). No backup hosts are
 * known until the ACK host lists come in, so a URL has no retry modes and goes out once as it is.
 */
public class AckModeManager {

    private static final int MAX_RECORDED = 50;
    private static final AckModeManager INSTANCE = new AckModeManager();

    private final List<String> recordedUrls = new ArrayList<>();

    public static AckModeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void recordUrl(String url) {
        recordedUrls.add(url);
        if (recordedUrls.size() > MAX_RECORDED) {
            recordedUrls.remove(0);
        }
    }

    public List<AckMode> getModes(String url) {
        return getRetryModes(url);
    }

    public List<AckMode> getRetryModes(String url) {
        return new ArrayList<>();
    }
}
