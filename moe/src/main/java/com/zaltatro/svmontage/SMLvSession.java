/*
 * Holds a montage session: an audio entity, a list of timed segments that each carry a video
 * material, a numeric lvid and a session id. The lookup methods turn a time position into a
 * segment or its index by scanning each segment's start and end. getSegmentDuration takes the end
 * of the last segment as the total length. The session moves between components as a Parcelable.
 * isPrepared checks that no local material still lacks a video id, and trans copies each segment's
 * video id into an SMLvVideoBody.
 */
package com.zaltatro.svmontage;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.svmontage.material.model.bean.VideoMaterialItem;
import com.zaltatro.svmontage.upload.SMLvVideoBody;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SMLvSession  implements Parcelable, Marker {
    /**
     * Copied as is into the body built by trans.
     */
    public long lvid;
    /**
     * Segments in play order. The lookups scan it front to back and getSegmentDuration reads only
     * its last entry, so those results are right only when the list is sorted by start.
     */
    public List<AudioSegementEntity> mVideoList;
    public AudioEntity mAudioEntity;

    /**
     * Returns the first segment where start <= at < end holds; the range is half-open, so a
     * segment's end belongs to the next one. A negative position counts as 0. A position in a gap,
     * or at or past the last end, gives null. With 20000-long segments, at = 40000 returns the
     * third segment, 40000..60000.
     */
    public AudioSegementEntity getVideo(int at) {
        if (mVideoList == null || mVideoList.isEmpty()) return null;
        if (at < 0) at = 0;
        for (AudioSegementEntity entity : mVideoList) {
            if (entity.getStart() <= at && entity.getEnd() > at) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Bounds-checked lookup that returns null for a null or empty list or for an index outside
     * 0..size-1.
     */
    public AudioSegementEntity getVideoByIndex(int index) {
        return mVideoList != null && !mVideoList.isEmpty() && index >= 0 && index < mVideoList.size()
                ? mVideoList.get(index)
                : null;
    }

    /**
     * Uses the same containment test as getVideo but returns the position. A null or empty list
     * gives 0. When no segment contains at, the loop runs to the end and returns the list size,
     * for example 10 for at = 250000 with ten 20000-long segments, so check the result against
     * getSegmentSize before using it as an index.
     */
    public int getIndex(int at) {
        int index = 0;
        if (mVideoList == null || mVideoList.isEmpty()) return index;
        if (at < 0) at = 0;
        for (AudioSegementEntity entity : mVideoList) {
            boolean gotcha = false;
            if (entity.getStart() <= at && entity.getEnd() > at) {
                gotcha = true;
            }
            if (gotcha) {
                break;
            }
            index++;
        }
        return index;
    }

    public int getSegmentSize() {
        return mVideoList != null ? mVideoList.size() : 0;
    }

    /**
     * A null or empty list gives 0. Ten segments of 20000 give 200000.
     */
    public int getSegmentDuration() {
        return mVideoList != null && !mVideoList.isEmpty() ? mVideoList.get(mVideoList.size() - 1).getEnd() : 0;
    }

    /**
     * Builds a sample session. The audio path points to a file under the current user's cache
     * directory. Ten segments of 20 * 1000 each are laid end to end, so segment i spans i*20000 to
     * (i+1)*20000, and each segment gets its own material link and cover image. The session id
     * comes from the default constructor.
     */
    public static SMLvSession buildTest() {
        AudioEntity audioEntity = new AudioEntity();
        audioEntity.path = CacheDirUtils.getCacheDir(AccountHelper.getAppContext(), String.valueOf(AccountHelper.getUserId())).getAbsolutePath() + "/" + "01936ed224a088a0aa9a49ab58fad73e" + ".m4a";
        int count = 10;
        int duration = 20 * 1000;
        List<AudioSegementEntity> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            AudioSegementEntity audioSegementEntity = new AudioSegementEntity();
            list.add(audioSegementEntity);
            audioSegementEntity.setStart(i * duration);
            audioSegementEntity.setEnd(audioSegementEntity.getStart() + duration);
            VideoMaterialItem videoMaterialItem = new VideoMaterialItem();
            audioSegementEntity.mMaterial = videoMaterialItem;
            String video;
            String cover;
            switch (i) {
                case 0:
                    video = "http://media-a.example/201911060724/49ce9f4664d284ca1012a57610ef72e6/1bc335a08fa8cd9a6e194b415e0ee9db.mp4";
                    cover = "http://media-b.example/ac7aec597f06d4bb631945754b36d8c3.jpg";
                    break;

                case 1:
                    video = "http://media-a.example/201911060636/94fb3030c86936cda269793fbbe076b0/26b38a206ef163e8b8ba8040996bda4f.mp4";
                    cover = "http://media-b.example/313fd8f438a41086c6e61ff08a95d8e5.jpg";
                    break;

                case 2:
                    video = "http://media-a.example/201911061019/836fecd9feb0217122b58a03bc5d9012/9082a6852545df9b8a66c3b45d701420.mp4";
                    cover = "http://media-b.example/15047107984c18d1048447bf3e16886d.jpg";
                    break;

                case 3:
                    video = "http://media-a.example/201911060657/3d73ad4a847b5ab3e02e86a4af56834f/25c7ddec6ddffab22a428c0c331f2344.mp4";
                    cover = "http://media-b.example/58552086bf481047941edeced3592ce5.jpg";
                    break;

                case 4:
                    video = "http://media-a.example/201911061016/542fd518836e72b4b32e2ffa963d6ad4/5408bfc1b1c62367df0ed4dd3af30baf.mp4";
                    cover = "http://media-b.example/771c7945a0d0748425c7cb6991e9564c.jpg";
                    break;

                case 5:
                    video = "http://media-a.example/201911060923/53b8e670d8b3de311072d3be03669ad6/ff571dd263933833ad6ec143bda5dd33.mp4";
                    cover = "http://media-b.example/d96101a7282fb53d5206bf386ff9e78f.jpg";
                    break;

                case 6:
                    video = "http://media-a.example/201911060857/5d652826d527b07d9ba196515cb9377d/e48286566af4d897e59e3501ea5abbed.mp4";
                    cover = "http://media-b.example/c74fd445ceec3a48948ed5aede90eb12.jpg";
                    break;

                case 7:
                    video = "http://media-a.example/201911060703/6dde72d41ae54f410ba66420a684e603/3e40830e651cee15a8744b631cc593ad.mp4";
                    cover = "http://media-b.example/dc99dc93891c1dc86a3e6d86a44cd218.jpg";
                    break;

                case 8:
                    video = "http://media-a.example/201911060952/100b4394a6122a209ee0ec7105783412/bbe70060cc4640130d120f350ff846da.mp4";
                    cover = "http://media-b.example/6f4cbc9e33ffadd1ae9242c6f7b787cb.jpg";
                    break;

                default:
                    video = "http://media-a.example/201911060647/ce087f4629a98bf8c6ef7d651f1e4c81/cb7e90e38a7ef81ac76284dee7ca56b4.mp4";
                    cover = "http://media-b.example/69b87395a0dfe48c8222b1dcdc3bd0bb.jpg";
                    break;
            }
            videoMaterialItem.firstFrameImg = cover;
            videoMaterialItem.link = video;
        }
        SMLvSession entity = new SMLvSession();
        entity.mAudioEntity = audioEntity;
        entity.mVideoList = list;
        return entity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mAudioEntity, flags);
        dest.writeTypedList(this.mVideoList);
        dest.writeString(this.mSessionId);
    }


    /**
     * Rebuilds sessions through the protected Parcel constructor.
     */
    public static final Creator<SMLvSession> CREATOR = new Creator<SMLvSession>() {
        @Override
        public SMLvSession createFromParcel(Parcel source) {
            return new SMLvSession(source);
        }

        @Override
        public SMLvSession[] newArray(int size) {
            return new SMLvSession[size];
        }
    };
    private String mSessionId;

    /**
     * Each new session gets a random UUID as its id. A session restored from a Parcel does not run
     * this constructor and keeps the id that was written.
     */
    public SMLvSession() {
        mSessionId = UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SMLvSession(Parcel in) {
        this.mAudioEntity = in.readParcelable(AudioEntity.class.getClassLoader());
        this.mVideoList = in.createTypedArrayList(AudioSegementEntity.CREATOR);
        this.mSessionId = in.readString();
    }

    /**
     * True unless a segment's material is local and has no video id yet (its upload is not done).
     * An empty list gives true. mVideoList must not be null.
     */
    public boolean isPrepared() {
        boolean prepared = true;
        for (AudioSegementEntity videoItemEntity : mVideoList) {
            boolean localWithoutVideoId = videoItemEntity.mMaterial.isLocal && TextUtils.isEmpty(videoItemEntity.mMaterial.videoId);
            if (localWithoutVideoId) {
                prepared = false;
                break;
            }
        }
        return prepared;
    }

    /**
     * Builds the upload body. hash and mixsongid fall back to empty strings when there is no
     * audio. Each segment adds one item, in list order, carrying its sid as seq, its segment
     * duration and its material's video id. mVideoList and every segment's mMaterial must be
     * non-null, since neither is checked here.
     */
    public SMLvVideoBody trans() {
        SMLvVideoBody body = new SMLvVideoBody();
        body.lvid = lvid;
        body.hash = mAudioEntity != null ? mAudioEntity.hash : "";
        body.mixsongid = mAudioEntity != null ? mAudioEntity.album_audio_id : "";
        body.items = new ArrayList<>();
        for (AudioSegementEntity videoItemEntity : mVideoList) {
            SMLvVideoBody.SMLvItem item = new SMLvVideoBody.SMLvItem();
            item.seq = videoItemEntity.getSid();
            item.seq_duration = videoItemEntity.getSegmentDuration();
            item.video_id = videoItemEntity.mMaterial.videoId;
            body.items.add(item);
        }
        return body;
    }

    /**
     * Plain holder for an id, a video path, a start and end pair named in milliseconds, and a
     * cover.
     */
    public static class SMVideoItemEntity implements Marker {
        public String id;
        public String mVideoPath;
        public int mStartMs;
        public int mEndMs;
        public String mVideoCover;
    }
}
