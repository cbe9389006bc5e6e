/*
 * Interface with no members; implementing it only tags a type.
 */
package com.zaltatro.shortvideo.common.model.marker;

public interface Marker {

}
