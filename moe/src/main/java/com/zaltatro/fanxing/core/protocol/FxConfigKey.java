package com.zaltatro.fanxing.core.protocol;

/**
 * Name of one server-side setting; two keys with the same string are the same key.
 */
public class FxConfigKey {
    public final String key;

    public FxConfigKey(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FxConfigKey && key.equals(((FxConfigKey) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
