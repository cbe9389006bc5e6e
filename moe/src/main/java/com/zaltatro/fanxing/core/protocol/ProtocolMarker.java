/*
 * Empty marker interface; implementing it adds no methods.
 */
package com.zaltatro.fanxing.core.protocol;

public interface ProtocolMarker {
}
