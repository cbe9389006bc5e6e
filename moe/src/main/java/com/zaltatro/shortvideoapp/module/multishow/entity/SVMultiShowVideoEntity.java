/*
 * Describes one slot of a multi-show: where its video lives (cover, link, local path, file name,
 * id), whose it is, whether it is the creator's or a participant's, its index, its duration and a
 * workflow step. The mode marks the slot as playing, as a preview for the current user to record,
 * or as empty. Mode, VideoType and Step are source-only annotations whose int constants are the
 * allowed values of mode, video_type and step. compareTo orders slots by video_index.
 */
package com.zaltatro.shortvideoapp.module.multishow.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SVMultiShowVideoEntity implements Parcelable, Marker, Comparable {

    /**
     * Only PLAY slots count toward SVMultiShowData.getMultiShowRecordLimit; the view classes set
     * PREVIEW on the slot the user is about to record.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        int PLAY = 1;
        int PREVIEW = 2;
        int EMPTY = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoType {
        int PATICIPATOR = 0;
        int CREATOR = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Step {
        int RECORD = 1;
        int PUBLISH = 2;
        int EFFECT = 3;
    }

    /**
     * Only a PREVIEW slot is filled with the current session's nick name and id. Other modes keep
     * the empty defaults.
     */
    public static SVMultiShowVideoEntity from(@Mode int mode) {
        SVMultiShowVideoEntity entity = new SVMultiShowVideoEntity();
        entity.mode = mode;
        if (entity.isPreviewMode()) {
            entity.nick_name = UserSession.getUserInfo().getNickName();
            entity.kugou_id = UserSession.getKugouId();
        }
        return entity;
    }

    /**
     * Sets only the link, so the slot keeps the defaults PLAY and RECORD and counts toward the
     * record limit.
     */
    public static SVMultiShowVideoEntity from(String link) {
        SVMultiShowVideoEntity entity = new SVMultiShowVideoEntity();
        entity.link = link;
        return entity;
    }

    public String cover = "";
    public String link = "";
    public String localPath = "";
    public String filename = "";
    public String video_id = "";
    public long kugou_id;
    public String nick_name = "";
    public int video_type;
    /**
     * The join handlers set this to the list size right after appending, so a slot added to two
     * videos gets 3.
     */
    public int video_index;
    /**
     * A newly built entity defaults to PLAY mode and the RECORD step.
     */
    public @Mode
    int mode = Mode.PLAY;
    public long durationMs = 0;
    public @Step
    int step = Step.RECORD;

    public boolean isRecordStep() {
        return step == Step.RECORD;
    }

    public boolean isEffectStep() {
        return step == Step.EFFECT;
    }

    public boolean isPublishStep() {
        return step == Step.PUBLISH;
    }

    public boolean isCreatorType() {
        return video_type == VideoType.CREATOR;
    }

    public boolean isPreviewMode() {
        return mode == Mode.PREVIEW;
    }

    public boolean isPlayMode() {
        return mode == Mode.PLAY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cover);
        dest.writeString(this.link);
        dest.writeString(this.localPath);
        dest.writeString(this.filename);
        dest.writeString(this.video_id);
        dest.writeLong(this.kugou_id);
        dest.writeString(this.nick_name);
        dest.writeInt(this.video_type);
        dest.writeInt(this.video_index);
        dest.writeInt(this.mode);
        dest.writeLong(this.durationMs);
        dest.writeInt(this.step);
    }

    @Override
    public int compareTo(@NonNull Object another) {
        int result = 0;
        if (another instanceof SVMultiShowVideoEntity) {
            SVMultiShowVideoEntity rhs = (SVMultiShowVideoEntity) another;
            result = this.video_index - rhs.video_index;
        }
        return result;
    }

    public SVMultiShowVideoEntity() {
    }

    protected SVMultiShowVideoEntity(Parcel in) {
        this.cover = in.readString();
        this.link = in.readString();
        this.localPath = in.readString();
        this.filename = in.readString();
        this.video_id = in.readString();
        this.kugou_id = in.readLong();
        this.nick_name = in.readString();
        this.video_type = in.readInt();
        this.video_index = in.readInt();
        this.mode = in.readInt();
        this.durationMs = in.readLong();
        this.step = in.readInt();
    }

    public static final Parcelable.Creator<SVMultiShowVideoEntity> CREATOR = new Parcelable.Creator<SVMultiShowVideoEntity>() {
        @Override
        public SVMultiShowVideoEntity createFromParcel(Parcel source) {
            return new SVMultiShowVideoEntity(source);
        }

        @Override
        public SVMultiShowVideoEntity[] newArray(int size) {
            return new SVMultiShowVideoEntity[size];
        }
    };
}
