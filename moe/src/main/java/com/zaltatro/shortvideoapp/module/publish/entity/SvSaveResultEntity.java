/*
 * Plain data holder for a save result: a status, plus id, title, list cover and nick name strings
 * that start out empty rather than null.
 */
package com.zaltatro.shortvideoapp.module.publish.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SvSaveResultEntity implements Marker {
    public int status;
    public String id = "";
    public String title = "";
    public String list_cover = "";
    public String nick_name = "";//用户名称
}
