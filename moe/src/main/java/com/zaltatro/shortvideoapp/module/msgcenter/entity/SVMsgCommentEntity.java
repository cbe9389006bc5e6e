/*
 * Marker type with no fields, so it carries no data of its own.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVMsgCommentEntity implements Marker {

}
