/*
 * Carries one video material between screens: writes it field by field to an Android Parcel,
 * copies it through a parcel round trip, and converts to and from the editor's play parameters. A
 * MaterialItem or a single VideoEditPlayParam seeds an entity, and trans() packs its
 * play-parameter list into a RecordSession with a BeatEntity and a canvas. getId and checkValida
 * read the result: the id falls back to localId, and validity needs a local, usable file plus a
 * non-empty list.
 */
package com.zaltatro.material.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.ShortVideoRes;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.ChannelUtils;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.MaterialPathResolver;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import java.util.ArrayList;
import java.util.List;

public class VideoMaterialEntity implements Parcelable, Marker {
    public String mSessionTitle;
    public String videoId = "";
    public long duration;
    public String firstFrameImg;
    public String link;
    public String cover;
    public String title;
    /**
     * Package-private; it is set only by trans(VideoEditPlayParam), addVideoEditPlayParam or
     * parcel reading, and it is handed as-is to the BeatEntity in trans().
     */
    List<VideoEditPlayParam> mMaterialList;
    /**
     * Defaults to an empty string so that getId returns "" rather than null when neither id is
     * set.
     */
    public String localId = "";
    public boolean isLocal = false;
    public String mLvSessionId;

    public long sourceDuration;
    public long startTime;
    public long endTime;

    public VideoMaterialEntity() {

    }

    protected VideoMaterialEntity(Parcel in) {
        updateFrom(in);
    }

    /**
     * The read order here must match writeToParcel exactly, because Parcel fields carry no names;
     * a reorder in either method shifts every later value.
     */
    protected void updateFrom(Parcel in) {
        this.mSessionTitle = in.readString();
        this.videoId = in.readString();
        this.duration = in.readLong();
        this.firstFrameImg = in.readString();
        this.link = in.readString();
        this.cover = in.readString();
        this.title = in.readString();
        // A null list written by writeTypedList comes back as null, not as an empty list.
        this.mMaterialList = in.createTypedArrayList(VideoEditPlayParam.CREATOR);
        this.sourceDuration = in.readLong();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.localId = in.readString();
        this.isLocal = in.readByte() != 0;
        this.mLvSessionId = in.readString();
    }

    /**
     * Marks the entity as local and keeps the content URI text as the first-frame image; link is
     * the resolved file path that checkValida later tests.
     */
    public VideoMaterialEntity(MaterialItem item) {
        this.link = MaterialPathResolver.getPath(AppFacade.getApplication(), item.getContentUri());
        this.firstFrameImg = item.getContentUri().toString();
        this.startTime = item.startTime;
        this.endTime = item.endTime;
        this.sourceDuration = item.duration;
        this.isLocal = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mSessionTitle);
        dest.writeString(this.videoId);
        dest.writeLong(this.duration);
        dest.writeString(this.firstFrameImg);
        dest.writeString(this.link);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeTypedList(this.mMaterialList);
        dest.writeLong(this.sourceDuration);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.localId);
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeString(this.mLvSessionId);
    }

    public static final Creator<VideoMaterialEntity> CREATOR = new Creator<VideoMaterialEntity>() {
        @Override
        public VideoMaterialEntity createFromParcel(Parcel source) {
            return new VideoMaterialEntity(source);
        }

        @Override
        public VideoMaterialEntity[] newArray(int size) {
            return new VideoMaterialEntity[size];
        }
    };

    /**
     * The RecordSession gets this entity's duration and title, plus a BeatEntity that allows from
     * 1 to 20 media and shares mMaterialList by reference, so later edits to the list show through
     * in the session.
     */
    public RecordSession trans() {
        RecordSession recordSession = new RecordSession();
        recordSession.setOrigin(2);
        recordSession.setVideoDuration(this.duration);
        BeatEntity beatEntity = new BeatEntity();
        beatEntity.beatType = -1;
        BeatEntity.ConfBean confBean = new BeatEntity.ConfBean();
        confBean.min_media = 1;
        confBean.max_media = 20;
        beatEntity.conf = confBean;
        beatEntity.mEditPlayParamList = this.mMaterialList;
        recordSession.setBeatEntity(beatEntity);
        VideoCanvasEntity videoCanvasEntity = new VideoCanvasEntity(2, 2, ShortVideoRes.Drawable2.dk_edit_icon_zidingyi_50x66, "", 1.0f, "12");
        recordSession.setCanvasEntity(videoCanvasEntity);
        recordSession.setVideoTitle(mSessionTitle);
        return recordSession;
    }

    /**
     * Builds a single-item entity whose duration is the clip's span; for example startTime 1000
     * and endTime 4000 give a duration of 3000.
     */
    public static VideoMaterialEntity trans(VideoEditPlayParam videoEditPlayParam) {
        VideoMaterialEntity videoMaterialEntity = new VideoMaterialEntity();
        videoMaterialEntity.mMaterialList = new ArrayList<>();
        videoMaterialEntity.mMaterialList.add(videoEditPlayParam);
        videoMaterialEntity.link = videoEditPlayParam.mergePath;
        videoMaterialEntity.duration = videoEditPlayParam.endTime - videoEditPlayParam.startTime;
        videoMaterialEntity.localId = ChannelUtils.getChannel(AppFacade.getApplication());
        return videoMaterialEntity;
    }

    /**
     * Replaces any existing list with a new one holding just this parameter, and also refreshes
     * localId from the channel.
     */
    public void addVideoEditPlayParam(VideoEditPlayParam videoEditPlayParam) {
        localId = ChannelUtils.getChannel(AppFacade.getApplication());
        mMaterialList = new ArrayList<>();
        mMaterialList.add(videoEditPlayParam);
    }

    // Copies through a parcel round trip; always yields a plain VideoMaterialEntity.
    public static VideoMaterialEntity copy(VideoMaterialEntity src) {
        // A null source yields null and obtains no parcel.
        VideoMaterialEntity videoMaterialEntity = null;
        if (src != null) {
            Parcel parcel = Parcel.obtain();
            // Writing and reading both start at position 0; the second reset rewinds after the
            // write so the constructor reads from the start.
            parcel.setDataPosition(0);
            // For a LocalVideoMaterialEntity source, the three trailing longs are written but
            // never read by the base constructor.
            src.writeToParcel(parcel, 1);
            parcel.setDataPosition(0);
            videoMaterialEntity = new VideoMaterialEntity(parcel);
            // Returns the pooled parcel; it must not be touched after this call.
            parcel.recycle();
        }
        return videoMaterialEntity;
    }

    @Override
    public String toString() {
        // localId and mLvSessionId are left out of this text.
        return "VideoMaterialEntity{" +
                "mSessionTitle='" + mSessionTitle + '\'' +
                ", videoId='" + videoId + '\'' +
                ", duration=" + duration +
                ", firstFrameImg='" + firstFrameImg + '\'' +
                ", link='" + link + '\'' +
                ", cover='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", mMaterialList=" + mMaterialList +
                ", sourceDuration=" + sourceDuration +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", isLocal=" + isLocal +
                '}';
    }

    public String getId() {
        // TextUtils.isEmpty is true for null or "", so a videoId of null or "" falls back to
        // localId; for example videoId "" with localId "abc" returns "abc".
        return TextUtils.isEmpty(videoId) ? localId : videoId;
    }

    public boolean checkValida() {
        // Checks are short-circuited in order, so the file check runs only for local entities, and
        // an empty or null list fails even when the file exists.
        return isLocal && FileUtils2.isUsableFile(link) && mMaterialList != null && !mMaterialList.isEmpty();
    }
}
