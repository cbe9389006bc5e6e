/*
 * Empty class with no fields or methods, so instances carry no state.
 */
package com.zaltatro.moe.base;

public class BaseMarker {
}
