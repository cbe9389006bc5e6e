/*
 * Supplies a string key from any object that implements it.
 */
package com.zaltatro.fanxing.core.protocol;

public interface KeySource {
    String getKey();
}
