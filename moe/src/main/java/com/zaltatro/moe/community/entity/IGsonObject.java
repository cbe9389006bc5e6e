/*
 * Declares a single method that returns a Class, named for Gson use.
 */
package com.zaltatro.moe.community.entity;

public interface IGsonObject {
    Class getGsonClass();
}
