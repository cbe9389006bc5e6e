/*
 * Marker type for a close event; it has no fields or behaviour.
 */
package com.zaltatro.moe.videoupload.eidtvideo;

import com.zaltatro.moe.base.BaseEntity;

public class CloseEvent implements BaseEntity {

}
