/*
 * Plain data holder for a reply, whose capitalized fields are read and written only through
 * getters and setters. It links the owning user and the source user, the parent Post, and a list
 * of PostImage. Because it is Serializable, the whole object graph can be passed with Java
 * serialization.
 */
package com.zaltatro.moe.community.entity;

import com.zaltatro.moe.user.MoeUserEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class PostReply implements Serializable {
	private int ID;
	private int Category;
	private int BelongId;
	/**
	 * For the reply to serialize, MoeUserEntity and Post must also be Serializable whenever these
	 * fields are non-null, or Java serialization throws NotSerializableException.
	 */
	private MoeUserEntity BelongUser;
	
	private int CommentId;
	private String Content;
	private MoeUserEntity SrcUser;
	
	private String PostReplyContent;
	private String PostReplyRecord;
	/**
	 * A concrete ArrayList of Serializable PostImage objects, so the list serializes along with
	 * the reply.
	 */
	private ArrayList<PostImage> PostReplyImage;
	private Post PostInfo;
	private long CreateTime;
	
	private int OperationKind;
	/**
	 * Its getter is named isIsNull, following the field name.
	 */
	private boolean IsNull;
	public int getCategory() {
		return Category;
	}
	public void setCategory(int category) {
		Category = category;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public MoeUserEntity getSrcUser() {
		return SrcUser;
	}
	public void setSrcUser(MoeUserEntity srcUser) {
		SrcUser = srcUser;
	}
	public int getBelongId() {
		return BelongId;
	}
	public void setBelongId(int belongId) {
		BelongId = belongId;
	}
	public MoeUserEntity getBelongUser() {
		return BelongUser;
	}
	public void setBelongUser(MoeUserEntity belongUser) {
		BelongUser = belongUser;
	}
	public String getPostReplyContent() {
		return PostReplyContent;
	}
	public void setPostReplyContent(String postReplyContent) {
		PostReplyContent = postReplyContent;
	}
	public Post getPostInfo() {
		return PostInfo;
	}
	public void setPostInfo(Post postInfo) {
		PostInfo = postInfo;
	}
	public long getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(long createTime) {
		CreateTime = createTime;
	}
	public int getOperationKind() {
		return OperationKind;
	}
	public void setOperationKind(int operationKind) {
		OperationKind = operationKind;
	}
	public boolean isIsNull() {
		return IsNull;
	}
	public void setIsNull(boolean isNull) {
		IsNull = isNull;
	}
	public int getCommentId() {
		return CommentId;
	}
	public void setCommentId(int commentId) {
		CommentId = commentId;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getPostReplyRecord() {
		return PostReplyRecord;
	}
	public void setPostReplyRecord(String postReplyRecord) {
		PostReplyRecord = postReplyRecord;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller also change this
	 * reply.
	 */
	public ArrayList<PostImage> getPostReplyImage() {
		return PostReplyImage;
	}
	public void setPostReplyImage(ArrayList<PostImage> postReplyImage) {
		PostReplyImage = postReplyImage;
	}
	
	
}
