/*
 * Empty class with no fields, constructors or methods of its own.
 */
package com.zaltatro.fanxing.modul.mainframe.stub;

public class FrameStub {
}
