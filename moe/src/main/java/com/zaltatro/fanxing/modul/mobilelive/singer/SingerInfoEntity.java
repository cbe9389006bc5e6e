/*
 * Serializable holder for a singer's id, name, intro, avatar and fan count; a new instance holds
 * no null strings.
 */
package com.zaltatro.fanxing.modul.mobilelive.singer;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.io.Serializable;

/***
 * 歌手信息
 */

public class SingerInfoEntity implements Marker, Serializable {
	public long singerId;  //用户id
	public String singerName=""; //昵称
	public String intro ="";//签名
	public String avatar ="";//头像
	public int fansCount =0; //粉丝数
}
