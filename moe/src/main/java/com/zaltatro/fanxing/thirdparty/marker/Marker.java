/*
 * Declares an empty Marker class with no fields or methods.
 */
package com.zaltatro.fanxing.thirdparty.marker;

public class Marker {
}
