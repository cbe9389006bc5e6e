/*
 * Result of a comment request: an error code, plus data and message strings that start empty
 * rather than null.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVMsgCommentResultEntity implements Marker {

    public int err_code;
    public String data = "";
    public String message = "";

}
