/*
 * Holds one beat entry for the video-template module: a song (audio), its template config
 * (ConfBean), the author (BeatUser), a downloadable resource (Res), and selection and
 * lyric-segment state, with a nested type for each part. Every class here is Parcelable, so each
 * writeToParcel and its Parcel constructor must move the same fields in the same order, and each
 * CREATOR rebuilds an object through that constructor. BeatEntity parcels its nested objects
 * through writeParcelable, which runs their own writeToParcel, so one call copies the whole tree.
 * Parcels carry no field names, so a reordered or skipped field shifts every value read after it.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.PlayEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Root entry of the tree; its nested types must themselves be Parcelable for writeParcelable and
 * readParcelable to carry them.
 */
public class BeatEntity implements Parcelable,Marker {
    
    public ConfBean conf;
    public AudioEntity audio;
    public BeatUser beatUser;
    public Res res;
    public int beatType;//-1:本地上传；1:视频模板歌曲
    public boolean has_segements = false;// 是否有可选歌曲段落
    public String mixsongid = "";// 歌曲id
    public String default_sid = "";
    public String krc_hit = "";
    public int mDefaultIndx = 0;// 默认选中的动态歌词片段index
    public boolean isSelect;// 当前歌曲是否选中
    public List<AudioSegementEntity> mAudioSegements = new ArrayList<AudioSegementEntity>();// 当前歌曲的歌词片段
    public boolean isReplace = false;
    public PlayEntity play;
    public int mFrom;
    public int mMaterialType;
    /**
     * Starts null, unlike mAudioSegements, and a null list comes back null after a parcel round
     * trip.
     */
    public List<VideoEditPlayParam> mEditPlayParamList;

    public BeatEntity(){
        
    }
    
    
    /**
     * Reads fields in exactly the order writeToParcel writes them: audio, conf, beatUser, res,
     * then the scalars, the segment list, play and the edit list. Audio is read before conf even
     * though conf is declared first, and a new field must go at the same position in both methods.
     */
    protected BeatEntity(Parcel in) {
        audio = in.readParcelable(AudioEntity.class.getClassLoader());
        conf = in.readParcelable(ConfBean.class.getClassLoader());
        beatUser = in.readParcelable(BeatUser.class.getClassLoader());
        res = in.readParcelable(Res.class.getClassLoader());
        beatType = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        has_segements = in.readByte() != 0;
        mixsongid = in.readString();
        default_sid = in.readString();
        krc_hit = in.readString();
        mDefaultIndx = in.readInt();
        isSelect = in.readByte() != 0;
        // createTypedArrayList returns null when a null list was written, so this list can come
        // back null even though it starts empty.
        mAudioSegements = in.createTypedArrayList(AudioSegementEntity.CREATOR);
        isReplace = in.readByte() != 0;
        play = in.readParcelable(PlayEntity.class.getClassLoader());
        mFrom = in.readInt();
        mMaterialType = in.readInt();
        mEditPlayParamList = in.createTypedArrayList(VideoEditPlayParam.CREATOR);
    }
    
    /**
     * Only beatType 1 counts as a template song and only -1 as an upload, so the default 0, or any
     * other value, makes both isTemplateType and isUploadType false.
     */
    public boolean isTemplateType(){
        return beatType == 1;
    }
    
    public boolean isUploadType(){
        return beatType == -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(audio, flags);
        dest.writeParcelable(conf, flags);
        dest.writeParcelable(beatUser, flags);
        dest.writeParcelable(res, flags);
        dest.writeInt(beatType);
        dest.writeByte(has_segements ? (byte) 1 : (byte) 0);
        dest.writeString(mixsongid);
        dest.writeString(default_sid);
        dest.writeString(krc_hit);
        dest.writeInt(mDefaultIndx);
        dest.writeByte(isSelect ? (byte) 1 : (byte) 0);
        dest.writeTypedList(mAudioSegements);
        dest.writeByte(isReplace ? (byte) 1 : (byte) 0);
        dest.writeParcelable(play, flags);
        dest.writeInt(mFrom);
        dest.writeInt(mMaterialType);
        dest.writeTypedList(mEditPlayParamList);
    }
    
    /**
     * Parcelable requires this static field; createFromParcel delegates to the Parcel constructor,
     * and newArray only allocates an empty array.
     */
    public static final Creator<BeatEntity> CREATOR = new Creator<BeatEntity>() {
        @Override
        public BeatEntity createFromParcel(Parcel source) {
            return new BeatEntity(source);
        }

        @Override
        public BeatEntity[] newArray(int size) {
            return new BeatEntity[size];
        }
    };

    /**
     * Template configuration; play_type 1 selects demo playback through isPlayDemo, and the other
     * fields are parceled as plain values.
     */
    public static class ConfBean implements Parcelable,Marker {
        public int play_type;
        public String videoId;
        public int max_media;
        public int min_media;
        public String cover;
        public String video_cover;
        public int users;
        public String video;
        public float video_duration;
        public int best_media;
        public float segment_duration;
        
        public boolean isPlayDemo(){
            return play_type == 1;
        }
        
        public ConfBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes in its own order (videoId, cover, video_cover, the three counts, video,
         * video_duration, best_media, play_type, segment_duration), not declaration order; the
         * Parcel constructor below reads the same sequence, and the two must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.videoId);
            dest.writeString(this.cover);
            dest.writeString(this.video_cover);
            dest.writeInt(this.max_media);
            dest.writeInt(this.min_media);
            dest.writeInt(this.users);
            dest.writeString(this.video);
            dest.writeFloat(this.video_duration);
            dest.writeInt(this.best_media);
            dest.writeInt(this.play_type);
            dest.writeFloat(this.segment_duration);
        }

        protected ConfBean(Parcel in) {
            this.videoId = in.readString();
            this.cover = in.readString();
            this.video_cover = in.readString();
            this.max_media = in.readInt();
            this.min_media = in.readInt();
            this.users = in.readInt();
            this.video = in.readString();
            this.video_duration = in.readFloat();
            this.best_media = in.readInt();
            this.play_type = in.readInt();
            this.segment_duration = in.readFloat();
        }

        public static final Creator<ConfBean> CREATOR = new Creator<ConfBean>() {
            @Override
            public ConfBean createFromParcel(Parcel source) {
                return new ConfBean(source);
            }

            @Override
            public ConfBean[] newArray(int size) {
                return new ConfBean[size];
            }
        };
    }
   
    /**
     * Author info; only kugouId, nickName and userLogo are parceled, so identity and isFollow read
     * back as 0 and false after a round trip.
     */
    public static class BeatUser implements Parcelable,Marker {
        public long kugouId;
        public String nickName;
        public String userLogo;
        public int identity;
        public boolean isFollow;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.kugouId);
            dest.writeString(this.nickName);
            dest.writeString(this.userLogo);
        }
        
        public BeatUser(){
            
        }

        protected BeatUser(Parcel in) {
            this.kugouId = in.readLong();
            this.nickName = in.readString();
            this.userLogo = in.readString();
        }

        public static final Parcelable.Creator<BeatUser> CREATOR = new Parcelable.Creator<BeatUser>() {
            @Override
            public BeatUser createFromParcel(Parcel source) {
                return new BeatUser(source);
            }

            @Override
            public BeatUser[] newArray(int size) {
                return new BeatUser[size];
            }
        };
        
        /**
         * Changes only the local isFollow flag; nothing is sent or stored here, and writeToParcel
         * does not carry the value.
         */
        public void setFollowing(boolean following){
            isFollow = following;
        }
    }
    
    public static class Res implements Parcelable, Marker {
        public String digest;
        public String url;
        public int version;
        public String resId;
        public String name;
        public String localPath;

        public Res() {
        }

        /**
         * Reads the six fields in the order writeToParcel writes them; version is the only int,
         * and all others are strings.
         */
        protected Res(Parcel in) {
            this.digest = in.readString();
            this.url = in.readString();
            this.version = in.readInt();
            this.resId = in.readString();
            this.name = in.readString();
            this.localPath = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.digest);
            dest.writeString(this.url);
            dest.writeInt(this.version);
            dest.writeString(this.resId);
            dest.writeString(this.name);
            dest.writeString(this.localPath);
        }

        @Override
        public int describeContents() {
            return 0;
        }
        
        public static final Parcelable.Creator<Res> CREATOR = new Parcelable.Creator<Res>() {
            @Override
            public Res createFromParcel(Parcel in) {
                return new Res(in);
            }

            @Override
            public Res[] newArray(int size) {
                return new Res[size];
            }
        };
    }
}
