package com.zaltatro.fanxing.modul.setting.helper;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants of the account settings screens.
 */
public class SVSettingConstant {

    /**
     * Where the bind-phone screen was opened from (its KEY_FROM_SOURCE): the bind phone fragment
     * picks its title, button and next step by it.
     */
    @IntDef({1, 2, 3, 4, 5, 6, 7, 8})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BindPhoneSource {
    }
}
