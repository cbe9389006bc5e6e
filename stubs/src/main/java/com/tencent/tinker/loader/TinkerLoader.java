// Stand-in for Tinker's patch loader: no patch is ever installed here, so loading reports that none was found.
package com.tencent.tinker.loader;

import android.content.Intent;

import com.tencent.tinker.loader.app.TinkerApplication;

public class TinkerLoader {
    public static final String INTENT_PATCH_LOAD_CODE = "intent_return_code";
    public static final int ERROR_LOAD_PATCH_NOT_EXIST = -3;

    public Intent tryLoad(TinkerApplication app) {
        return new Intent().putExtra(INTENT_PATCH_LOAD_CODE, ERROR_LOAD_PATCH_NOT_EXIST);
    }
}
