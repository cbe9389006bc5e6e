package com.zaltatro.fanxing.core.modul.user.entity;

/**
 * A sex as the account service sends it: 1 for male, 0 otherwise.
 */
public class FxSex {

    public final int value;

    public FxSex(boolean male) {
        value = male ? 1 : 0;
    }
}
