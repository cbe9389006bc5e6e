package com.zaltatro.fanxing.core.modul.information.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 类注释 关注和粉丝消息实体类
 *
 */
public class MessageInfo implements Marker {
	// 用户ID
	public long userId;
	// 用户账号ID
	public long kugouId;
	// 用户头像
	public String userLogo;
	// 用户昵称
	public String nickName;
	// 添加时间
	public long addTime;
	// 消息id
	public long messageId;
	// 消息内容
	public String content;
	// 来自 kugouId
	public long fromKugouId;
	// 来自 userId
	public long fromUserId;
}
