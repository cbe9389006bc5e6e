/*
 * Holds one int, read through getValue. It starts at 0.
 */
package com.zaltatro.moe.promise_shoot.model;

public class ShootCounter {

    private int value;

    public int getValue() {
        return value;
    }
}
