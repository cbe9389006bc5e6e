/*
 * Holds one comment record: author, text, times, parent references, reply count, mentioned users,
 * and nested like and video parts.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.AtUserEntity;

import java.util.List;

public class SVComment implements Marker {
	public String user_pic;
	public String addtime;
	public String updatetime;
	public String content;
    public String puser;
	public String pcontent;
	public String id;
	/**
	 * video_cover starts as an empty string rather than null.
	 */
	public String video_cover = "";
	
	public int pid;
	public int status;
	public int reply_num;
	public String special_child_id;

	public int user_id;
	public String user_name;
	public String user_sex;
	public String puser_id;
	public int delPid;
	public int content_type;
	public int star_v_status;
	
	public List<AtUserEntity> mAtUserList;
	
	public Like like;
	public Shortvideo shortvideo;
	public String action;
	
	 /**
	  * Shortvideo and Like are inner, not static, classes, so each instance needs an enclosing
	  * SVComment to be created.
	  */
	 public class Shortvideo implements Marker{

	     public String at;
	 }
	 public class Like implements Marker{

	     public int count;

	     public boolean haslike;
	 }
}
