/*
 * Immutable holder of two values of any types, read through public fields.
 */
package com.zaltatro.fanxing.core.common.utils;

/** Two values held together. */
public class Pair2<F, S> {

    public final F first;
    public final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
