/* Stand-in for SenseTime's STMobile SDK (beautifier): a native engine, not served; creating it
 * fails and processing returns the failure code, so frames pass through unchanged. */
package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STHumanAction;

public class STBeautifyNative {
    public static final int ST_E_FAIL = -1;

    public int createInstance() {
        return ST_E_FAIL;
    }

    public int setInputSource(int source) {
        return ST_E_FAIL;
    }

    public int setBodyRefType(int type) {
        return ST_E_FAIL;
    }

    public int setParam(int type, float value) {
        return ST_E_FAIL;
    }

    public int processTexture(int textureIn, int width, int height, int orientation, STHumanAction humanAction,
                              int textureOut, STHumanAction humanActionOut) {
        return ST_E_FAIL;
    }

    public int processTextureAndOutputBuffer(int textureIn, int width, int height, int orientation,
                                             STHumanAction humanAction, int textureOut, byte[] imageOut, int format,
                                             STHumanAction humanActionOut) {
        return ST_E_FAIL;
    }

    public void destroyBeautify() {
    }
}
