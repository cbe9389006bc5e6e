/* Stand-in for SenseTime's STMobile SDK (human action detector): the detector is a native engine
 * with its own licence and models, not served; creating it fails, so the recorder skips body detection. */
package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STHumanAction;

public class STMobileHumanActionNative {
    /** The SDK's code for "no engine here". */
    public static final int ST_E_FAIL = -1;
    private boolean created;

    public int createInstance(String modelPath, int config) {
        created = false;
        return ST_E_FAIL;
    }

    public int setParam(int type, float value) {
        return created ? 0 : ST_E_FAIL;
    }

    public STHumanAction humanActionDetect(byte[] image, int format, long detectConfig, int orientation, int width, int height) {
        return null;
    }

    public void reset() {
    }

    public void destroyInstance() {
        created = false;
    }
}
