package com.zaltatro.shortvideoapp.module.player.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.core.share.ShareTarget;
import com.zaltatro.shortvideo.widget.SvTxtSwitcher;
import com.zaltatro.shortvideoapp.module.player.helper.VideoRefInfo;

/**
 * One short video (opus) as the feeds, the player and the profile pages read it. Fields below
 * biz_extend are kept on the client only (play timing, where the video was opened from); where it
 * was opened from and its recommendation are its VideoRefInfo part, which the play reports read.
 */
public class OpusInfo extends VideoRefInfo implements Parcelable, Marker {
    public String id;
    public long kugou_id;
    public long user_id;
    public String nick_name;
    public String img;
    public String title;
    public String link;
    public String mark_link;
    public String water_filename;
    public String view_id;
    public String gif;
    public String gif_cover;
    public String song;
    public String song_cover;
    public String audio_id;
    public String user_audio_id;
    public String hash;
    public String topic_id;
    public String topic_title;
    public String distance;
    public int likes;
    public int views;
    public int status;
    public int lable_type;
    public int star_status;
    public int kugou_status;
    public int tme_status;
    public int super_status;
    public boolean videoHaslike;
    public boolean following;
    public String topCommentId;
    public SvBizExtend biz_extend;
    public TingMusicPreview listen_play_preview;
    /** Whether the play link is an H.265 stream. */
    public boolean is_hevc;

    public boolean isShowComment;
    public boolean isShareDownloading;
    private long playStartTime;
    private long playDuration;
    private boolean hasCache;
    /** Plays of this video while it has been on show: 1 for the first, one more per loop. */
    private int replayCount = 1;

    public OpusInfo() {
    }

    protected OpusInfo(Parcel in) {
        id = in.readString();
        kugou_id = in.readLong();
        user_id = in.readLong();
        nick_name = in.readString();
        img = in.readString();
        title = in.readString();
        link = in.readString();
        mark_link = in.readString();
        water_filename = in.readString();
        view_id = in.readString();
        gif = in.readString();
        gif_cover = in.readString();
        song = in.readString();
        song_cover = in.readString();
        audio_id = in.readString();
        user_audio_id = in.readString();
        hash = in.readString();
        topic_id = in.readString();
        topic_title = in.readString();
        distance = in.readString();
        likes = in.readInt();
        views = in.readInt();
        status = in.readInt();
        lable_type = in.readInt();
        star_status = in.readInt();
        kugou_status = in.readInt();
        tme_status = in.readInt();
        super_status = in.readInt();
        videoHaslike = in.readByte() != 0;
        following = in.readByte() != 0;
        videoFrom = in.readString();
        recommendId = in.readString();
        topCommentId = in.readString();
        biz_extend = (SvBizExtend) in.readSerializable();
        listen_play_preview = (TingMusicPreview) in.readSerializable();
        is_hevc = in.readByte() != 0;
    }

    public static final Creator<OpusInfo> CREATOR = new Creator<OpusInfo>() {
        @Override
        public OpusInfo createFromParcel(Parcel in) {
            return new OpusInfo(in);
        }

        @Override
        public OpusInfo[] newArray(int size) {
            return new OpusInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(kugou_id);
        dest.writeLong(user_id);
        dest.writeString(nick_name);
        dest.writeString(img);
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(mark_link);
        dest.writeString(water_filename);
        dest.writeString(view_id);
        dest.writeString(gif);
        dest.writeString(gif_cover);
        dest.writeString(song);
        dest.writeString(song_cover);
        dest.writeString(audio_id);
        dest.writeString(user_audio_id);
        dest.writeString(hash);
        dest.writeString(topic_id);
        dest.writeString(topic_title);
        dest.writeString(distance);
        dest.writeInt(likes);
        dest.writeInt(views);
        dest.writeInt(status);
        dest.writeInt(lable_type);
        dest.writeInt(star_status);
        dest.writeInt(kugou_status);
        dest.writeInt(tme_status);
        dest.writeInt(super_status);
        dest.writeByte((byte) (videoHaslike ? 1 : 0));
        dest.writeByte((byte) (following ? 1 : 0));
        dest.writeString(videoFrom);
        dest.writeString(recommendId);
        dest.writeString(topCommentId);
        dest.writeSerializable(biz_extend);
        dest.writeSerializable(listen_play_preview);
        dest.writeByte((byte) (is_hevc ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public long getKugou_id() {
        return kugou_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getGif() {
        return gif;
    }

    public String getGif_cover() {
        return gif_cover;
    }

    public String getSong() {
        return song;
    }

    public String getSong_cover() {
        return song_cover;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public String getUser_audio_id() {
        return user_audio_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public int getViews() {
        return views;
    }

    public int getStatus() {
        return status;
    }

    public int getLable_type() {
        return lable_type;
    }

    public int getStar_status() {
        return star_status;
    }

    public int getKugou_status() {
        return kugou_status;
    }

    public int getTme_status() {
        return tme_status;
    }

    public int getSuper_status() {
        return super_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public String getPlayUrl() {
        return link;
    }

    public String getMarkLink() {
        return mark_link;
    }

    public void setMarkLink(String markLink) {
        this.mark_link = markLink;
    }

    /**
     * The cover a list shows: the moving cover when there is one, else the still image.
     */
    public String getListShowCover() {
        return TextUtils.isEmpty(gif_cover) ? img : gif_cover;
    }

    public String getPlayCover() {
        return img;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public long getPlayStartTime() {
        return playStartTime;
    }

    public void setPlayStartTime(long playStartTime) {
        this.playStartTime = playStartTime;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public int getReplayCount() {
        return replayCount;
    }

    public void setReplayCount(int replayCount) {
        this.replayCount = replayCount;
    }

    public boolean isHevcSupport() {
        return is_hevc;
    }

    /** A share mode of 1 or 2 (see SvBizExtend.getShareType) asks for the share prompt. */
    public boolean isABShareMode() {
        int shareType = SvBizExtend.getShareType(this);
        return shareType == 1 || shareType == 2;
    }

    /** The share text the server gives for the reward panel; null when it gives none. */
    public String getShareTxt() {
        return biz_extend != null ? biz_extend.share_txt : null;
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    /**
     * Takes the server's fields from a fresher copy of the same video; what the client keeps
     * (play timing, where it was opened from) stays.
     */
    public void updateInfo(OpusInfo info) {
        if (info == null) {
            return;
        }
        id = info.id;
        kugou_id = info.kugou_id;
        user_id = info.user_id;
        nick_name = info.nick_name;
        img = info.img;
        title = info.title;
        link = info.link;
        mark_link = info.mark_link;
        water_filename = info.water_filename;
        view_id = info.view_id;
        gif = info.gif;
        gif_cover = info.gif_cover;
        song = info.song;
        song_cover = info.song_cover;
        audio_id = info.audio_id;
        user_audio_id = info.user_audio_id;
        hash = info.hash;
        topic_id = info.topic_id;
        topic_title = info.topic_title;
        distance = info.distance;
        likes = info.likes;
        views = info.views;
        status = info.status;
        lable_type = info.lable_type;
        star_status = info.star_status;
        kugou_status = info.kugou_status;
        tme_status = info.tme_status;
        super_status = info.super_status;
        videoHaslike = info.videoHaslike;
        following = info.following;
        biz_extend = info.biz_extend;
        listen_play_preview = info.listen_play_preview;
        is_hevc = info.is_hevc;
    }

    public static class SvBizExtend implements Marker, java.io.Serializable {
        public int share_reward_count;
        /** The share prompt the server asks for: 0 none, 1 or 2 its two forms. */
        public int share_mode;

        /** The video's share mode, 0 when it has no extension data. */
        public static int getShareType(OpusInfo info) {
            return info != null && info.biz_extend != null ? info.biz_extend.share_mode : 0;
        }

        /** The share text of the reward panel. */
        public String share_txt;
        /** Recent prizes that the reward panel scrolls through. */
        public List<ShareAward> share_award_list;

        /** The share target that a share reward counts for: WeChat moments (sort order 4). */
        public static boolean isPick(int shareType) {
            return shareType == 4;
        }

        /** The targets of the list that a reward counts for, in their order. */
        public static List<ShareTarget> getPickedShareItems(List<ShareTarget> items) {
            List<ShareTarget> picked = new ArrayList<>();
            for (ShareTarget item : items) {
                if (isPick(item.getSortOrder())) {
                    picked.add(item);
                }
            }
            return picked;
        }

        /** The video's prize lines, empty when it has none. */
        public static List<ShareAward> getShareAwardList(OpusInfo info) {
            if (info == null || info.biz_extend == null || info.biz_extend.share_award_list == null) {
                return new ArrayList<>();
            }
            return info.biz_extend.share_award_list;
        }
    }

    /** One prize line of the reward panel. */
    public static class ShareAward implements Marker, java.io.Serializable, SvTxtSwitcher.TextProvider {
        public String text;

        @Override
        public String getText() {
            return text;
        }
    }

    /**
     * The song preview of a video whose music plays from the music library.
     */
    public static class TingMusicPreview implements Marker, java.io.Serializable {
        public int is_preview;
        public String hash;
        public long start_offset;
        public String songname;
        public String singer;
    }
}
