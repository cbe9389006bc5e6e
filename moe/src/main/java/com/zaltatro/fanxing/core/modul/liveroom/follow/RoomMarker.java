/*
 * Empty class with no fields or methods; only its type is usable.
 */
package com.zaltatro.fanxing.core.modul.liveroom.follow;

public class RoomMarker {
}
