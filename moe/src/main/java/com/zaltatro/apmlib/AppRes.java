/*
 * Holds fixed integer ids for two config resources, grouped under ConfigIds.
 */
package com.zaltatro.apmlib;

public final  class AppRes {
    public static final class ConfigIds {
        public static final int configmini = 2131689477;
        public static final int cscc_config = 2131689478;
    }

}
