/*
 * Final class with no members; only its type is carried.
 */
package com.zaltatro.shortvideo.common.message;

public final class StickyEvent {
}
