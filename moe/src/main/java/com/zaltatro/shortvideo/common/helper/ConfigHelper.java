/*
 * Config getters that ignore the key and return the given default, for subclasses to override;
 * getString(key) falls back to "".
 */
package com.zaltatro.shortvideo.common.helper;

public class ConfigHelper {

    protected ConfigHelper() {

    }

    public int getInt(String key, int defValue) {
        return defValue;
    }

    public String getString(String key, String defValue) {
        return defValue;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public boolean getBoolean(String key, boolean defValue) {
        return defValue;
    }

}
