/*
 * Holds one item of the follow feed, a FocusComment plus an OpusInfo video and a like flag, and
 * lets it cross Android Parcels. Each class writes its fields in writeToParcel and reads them back
 * in its Parcel constructor in the same order, so the two lists must change together or every
 * later field is read wrongly. The outer entity's equals and hashCode rest on the video's id, so
 * two entries for one video count as the same item in sets, maps and contains checks.
 */
package com.zaltatro.shortvideoapp.module.homepage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

public class SvFollowEntity implements Parcelable, Marker {

	private FocusComment comment;
	private OpusInfo video;
	/**
	 * Public and parcelled as a single byte, 1 for true and 0 for false.
	 */
	public boolean isLike;

	public SvFollowEntity() {

	}

	/**
	 * Reads comment, video, then the like byte, in the order writeToParcel writes them; each class
	 * loader lets readParcelable find the nested Parcelable's CREATOR.
	 */
	protected SvFollowEntity(Parcel in) {
		comment = in.readParcelable(FocusComment.class.getClassLoader());
		video = in.readParcelable(OpusInfo.class.getClassLoader());
		isLike = in.readByte() != 0;
	}

	public FocusComment getComment() {
		return comment;
	}

	public void setComment(FocusComment comment) {
		this.comment = comment;
	}

	public OpusInfo getVideo() {
		return video;
	}

	public void setVideo(OpusInfo video) {
		this.video = video;
	}

	/**
	 * One comment shown with a followed video, parcelled field by field.
	 */
	public static class FocusComment implements Parcelable, Marker {
		private String id;
		private String user_name;
		private int user_id;
		private String user_pic;
		private int pid;
		private int comments;
		private int likes;
		private int lable;
		private String content;
		private boolean haslike;

		public FocusComment() {

		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public int getUser_id() {
			return user_id;
		}

		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}

		public String getUser_pic() {
			return user_pic;
		}

		public void setUser_pic(String user_pic) {
			this.user_pic = user_pic;
		}

		public int getPid() {
			return pid;
		}

		public void setPid(int pid) {
			this.pid = pid;
		}

		public int getComments() {
			return comments;
		}

		public void setComments(int comments) {
			this.comments = comments;
		}

		public int getLikes() {
			return likes;
		}

		public void setLikes(int likes) {
			this.likes = likes;
		}

		public int getLable() {
			return lable;
		}

		public void setLable(int lable) {
			this.lable = lable;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public boolean isHaslike() {
			return haslike;
		}

		public void setHaslike(boolean haslike) {
			this.haslike = haslike;
		}

		/**
		 * Order is id, user_name, user_id, user_pic, pid, comments, likes, lable, content,
		 * haslike, which mirrors writeToParcel; inserting a field in only one of the two shifts
		 * every value after it.
		 */
		protected FocusComment(Parcel in) {
			id = in.readString();
			user_name = in.readString();
			user_id = in.readInt();
			user_pic = in.readString();
			pid = in.readInt();
			comments = in.readInt();
			likes = in.readInt();
			lable = in.readInt();
			content = in.readString();
			// Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel stores.
			haslike = in.readByte() != 0;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(user_name);
			dest.writeInt(user_id);
			dest.writeString(user_pic);
			dest.writeInt(pid);
			dest.writeInt(comments);
			dest.writeInt(likes);
			dest.writeInt(lable);
			dest.writeString(content);
			dest.writeByte((byte) (haslike ? 1 : 0));
		}

		/**
		 * Android finds this public static CREATOR by name to rebuild instances, so it must keep
		 * this exact name and type.
		 */
		public static final Creator<FocusComment> CREATOR = new Creator<FocusComment>() {
			@Override
			public FocusComment createFromParcel(Parcel in) {
				return new FocusComment(in);
			}

			@Override
			public FocusComment[] newArray(int size) {
				return new FocusComment[size];
			}
		};
	}

	/**
	 * An entry equals another only when both have a non-null video and the video ids match; an
	 * entry without a video is equal to itself alone. The other entry's video id is the receiver
	 * of equals, so it must be non-null here.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		return (o != null && o instanceof SvFollowEntity && ((SvFollowEntity) o).video != null
				&& this.video != null && ((SvFollowEntity) o).video.id.equals(this.video.id));
	}

	@Override
	public int hashCode() {
		// Matches equals: entries with the same video id hash the same, and an entry without a
		// video falls back to the superclass hash.
		return this.video != null ? this.video.id.hashCode() : super.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable accepts a null comment or video, and readParcelable then returns null
		// for it.
		dest.writeParcelable(comment, flags);
		dest.writeParcelable(video, flags);
		dest.writeByte((byte) (isLike ? 1 : 0));
	}

	public static final Creator<SvFollowEntity> CREATOR = new Creator<SvFollowEntity>() {
		@Override
		public SvFollowEntity createFromParcel(Parcel in) {
			return new SvFollowEntity(in);
		}

		@Override
		public SvFollowEntity[] newArray(int size) {
			return new SvFollowEntity[size];
		}
	};
}
