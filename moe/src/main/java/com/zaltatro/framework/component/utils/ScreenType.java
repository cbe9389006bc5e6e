/*
 * Three screen categories, HSCREEN, MSCREEN and LSCREEN, with no attached data.
 */
package com.zaltatro.framework.component.utils;

public enum ScreenType {

    HSCREEN,

    MSCREEN,

    LSCREEN
}
