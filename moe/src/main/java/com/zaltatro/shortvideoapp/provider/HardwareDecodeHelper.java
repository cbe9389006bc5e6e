/*
 * Reports to other modules whether hardware decoding is on. It reads HardwareDecodeConfig on each
 * call, so a later config change is seen without recreating the singleton.
 */
package com.zaltatro.shortvideoapp.provider;

import com.zaltatro.fanxing.shortvideo.utils.HardwareDecodeConfig;

public class HardwareDecodeHelper implements com.zaltatro.video.route.module.shortvideo.HardwareDecodeHelper {
    public static HardwareDecodeHelper getInstance() {
        return HardwareDecoderHelperHolder.INSTANCE;
    }

    private static class HardwareDecoderHelperHolder {
        private static final HardwareDecodeHelper INSTANCE = new HardwareDecodeHelper();
    }

    private HardwareDecodeHelper() {
    }

    @Override
    public boolean isSupported() {
        return HardwareDecodeConfig.isHardwareDecodeEnabled();
    }
}
