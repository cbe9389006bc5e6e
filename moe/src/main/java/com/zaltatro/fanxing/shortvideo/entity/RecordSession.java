/*
 * Holds the state of one short-video recording session from capture through editing to publishing.
 * That state covers the chosen music with its accompaniment and lyrics, the recorded file
 * segments, timed effects, cover and output file paths, upload URLs and multi-video layout data.
 * Output paths are created on first use under a folder built from the user id and session id, so
 * each session writes into its own directory. Timed effects are kept twice, as EffectParam lists
 * and as TreeSets of boundary EffectNodes, and getConvertEffectList and getConvertAEList turn
 * those sets into back-to-back intervals. The whole state moves between components as a
 * Parcelable, and update copies another session by writing it to a Parcel and reading it back.
 */
package com.zaltatro.fanxing.shortvideo.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.shortvideo.topic.entity.VideoTopicExtraInfoEntity;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoUnion;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.record.RecordFileSegment;
import com.zaltatro.shortvideo.media.record.entity.AudioDJEntity;
import com.zaltatro.shortvideo.media.record.utils.asyn.AsyncTask;
import com.zaltatro.shortvideo.media.record.utils.asyn.IResult;
import com.zaltatro.shortvideo.media.record.utils.asyn.ITask;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.distinguishsong.TrackSongEntity;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowData;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;
import com.zaltatro.shortvideoapp.module.videoedit.dynamicpic.SvPictureDynamicParamNode;
import com.zaltatro.shortvideoapp.module.videoedit.entity.SvTranslateParam;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Parcelable travel depends on writeToParcel and updateFrom handling fields in exactly the same
 * order. Cloneable is served by a JSON round trip rather than a field copy.
 */
public class RecordSession implements Parcelable, Marker, Cloneable {
    /**
     * Full co-star canvas size. Multi-show tiles use the half sizes, 270 by 480, so four tiles
     * fill a 2 by 2 grid of 540 by 960.
     */
    public static final int COSTAR_WIDTH = 540;
    public static final int COSTAR_HEIGHT = 960;
    public static final int COSTAR_HALF_WIDTH = COSTAR_WIDTH / 2;
    public static final int COSTAR_HALF_HEIGHT = COSTAR_HEIGHT / 2;
    private static final String TAG = "RecordSession";
    //是否是从听界面跳转
    //true：代表直接从听界面跳转
    public boolean isUgcFromTing() {
        // Returns false when no audio entity is set, so callers need no null check of their own.
        return mAudioEntity != null && mAudioEntity.isUgcFromTing();
    }

    /**
     * Values stored in audioFileType and compared by isAudioFileTypeMP3 and isAudioFileTypeM4A.
     * clearAudioInfo resets the type to M4A.
     */
    public static final int AUDIO_FILE_TYPE_M4A = 1;
    public static final int AUDIO_FILE_TYPE_MP3 = 2;

    /**
     * Marks one boundary on an effect timeline. A node at an effect's start carries its type, and
     * a node one ms after its end carries -1. The sets in this session order nodes with
     * SvEffectNodeComparator, not with compareTo, and their types are rewritten when they are
     * converted.
     */
    public static class EffectNode implements Serializable, Cloneable, Comparable {
        //排序索引，按字典序比较
        private String mIndex = "";

        /**
         * 设置特效的类型
         * @param mEffectType 类型
         */
        public void setEffectType(int mEffectType) {
            this.mEffectType = mEffectType;
        }

        /**
         * Rewritten in place by getConvertEffectList and getConvertAEList through checkEffectType
         * and checkAEType. The value -1 means no effect covers this node's time.
         */
        private int mEffectType;

        /**
         * 获取特效类型
         * @return 类型
         */
        public int getEffectType() {
            return mEffectType;
        }

        /**
         * 获取特效起始时间
         * @return 开始时间
         */
        public int getStartTime() {
            return mStartTime;
        }

        //特效开始时间的时间戳，精确到ms
        private int mStartTime;

        /**
         * 构造方法
         * @param mEffectType 特效类型
         * @param mStartTime 开始时间
         */
        public EffectNode(int mEffectType, int mStartTime) {
            this.mEffectType = mEffectType;
            this.mStartTime = mStartTime;
        }

        /**
         * 构造方法
         * @param mEffectType 特效类型
         * @param mStartTime 开始时间
         * @param index 排序索引
         */
        public EffectNode(int mEffectType, int mStartTime, int index) {
            this.mEffectType = mEffectType;
            this.mStartTime = mStartTime;
            // The index is stored as text, so compareTo orders indexes as strings. For example,
            // index 10 becomes "10", which sorts before "9".
            this.mIndex = index + "";
        }

        /**
         * 判断两个EffectNode是否相等
         * @param o EffectNode引用
         * @return 是否相等
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            EffectNode that = (EffectNode) o;

            // The index is part of equality, so two nodes with the same time and type but
            // different indexes are unequal. hashCode mixes the same three fields to stay
            // consistent with this.
            return mEffectType == that.mEffectType
                && mStartTime == that.mStartTime
                && mIndex.equals(that.mIndex);
        }

        /**
         * 获取hashcode
         * @return int类型hashcode值
         */
        @Override
        public int hashCode() {
            int result = mIndex.hashCode();
            result = 31 * result + mEffectType;
            result = 31 * result + mStartTime;
            return result;
        }


        /**
         * 先按开始时间比较，相同时按索引比较，空索引按空字符串处理
         * @param another 比较的特效
         * @return 比较结果
         */
        @Override
        public int compareTo(@NonNull Object another) {
            EffectNode compare = (EffectNode) another;
            // The sign of the difference decides the order. For example, 500 against 1200 gives
            // -700, so this node comes first.
            int num = this.mStartTime - compare.mStartTime;
            // A null index on this node is replaced by an empty string on the node itself, which
            // changes its state. A null on the other node is only read as an empty string.
            if (mIndex == null) {
                mIndex = "";
            }
            String resultIndex = "";
            if (compare.mIndex != null ) {
                resultIndex = compare.mIndex ;
            }
            if (num == 0) {
                num = this.mIndex.compareTo(resultIndex);
            }
            return num;
        }


        /**
         * clone出一个新的EffectNode引用
         * @return 克隆的对象
         * @throws CloneNotSupportedException 不支持clone异常
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            // Shallow copy through Object.clone. The fields are two ints and an immutable String,
            // so the copy shares nothing mutable with the original.
            EffectNode se = (EffectNode) super.clone();
            return se;
        }
    }

    /**
     * Serves as the ordering for both node TreeSets. It is Serializable so that the comparator is
     * written along with the sets by writeSerializable.
     */
    public static class SvEffectNodeComparator implements Serializable, Comparator<EffectNode> {
        /**
         * 对特效按开始时间排序，时间相同时视为后者更小
         * @param lhs first param
         * @param rhs second param
         * @return -1 或 1
         */
        @Override
        public int compare(EffectNode lhs, EffectNode rhs) {

            // Never returns 0, because equal start times give 1. So TreeSet.add never rejects a
            // node as a duplicate, and several nodes can share one time. For the same reason
            // TreeSet.higher passes over every node whose time equals the key, since the key is
            // ranked after each of them.
            return lhs.getStartTime() == rhs.getStartTime() ? 1 : (lhs.getStartTime() < rhs.getStartTime() ? -1 : 1);
        }
    }


    private static final int MIN_EFFECT_DURATION = 500;
    public int mStackerId = -1;
    public int mPubCnt = 0;//发布次数
    public boolean isNetRetry = false;//上传是否进行重试
    public boolean isToCoverEdit = false; // false => from preview, true => from confirm edit dialog

    public boolean isCutMusicMode() {
        return mCutMusicMode;
    }

    public void setCutMusicMode(boolean cutMusicMode) {
        mCutMusicMode = cutMusicMode;
    }

    public AudioEntity getAudioEntity() { return mAudioEntity;}

    /**
     * 设置当前音频entity，同时记录其h5来源
     * @param audioEntity 音频entity
     */
    public void setAudioEntity(AudioEntity audioEntity) {
        // Copies the entity's h5Source, falling back to the cached config value when it is empty.
        // Passing null leaves the previous mH5Source in place.
        mAudioEntity = audioEntity;
        if(audioEntity != null) {
            mH5Source = audioEntity.h5Source;
            if(TextUtils.isEmpty(mH5Source)) {
                mH5Source = DKConfigHelper.cachedValue;
            }
        }
    }

    private boolean mCutMusicMode = false;

    private AudioEntity mAudioEntity ;

    public AudioEntity getOrgAudioEntity(){ return mOrgAudioEntity;}

    public void setOrgAudioEntity(AudioEntity audioEntity){this.mOrgAudioEntity = audioEntity;}

    private AudioEntity mOrgAudioEntity ;

    private BeatEntity mBeatEntity;

    /**
     * 获取节拍数据
     * @return 节拍数据entity
     */
    public BeatEntity getBeatEntity() {
        return mBeatEntity;
    }

    /**
     * 设置节拍
     * @param template 节拍entity
     */
    public void setBeatEntity(BeatEntity template) {
        this.mBeatEntity = template;
    }

    /**
     * 是否为用户音频
     * @return 是否是用户音频
     */
    public boolean isUserAudio(){return is_user_audio == 1;}

    public void setIs_user_audio(int is_user_audio){this.is_user_audio = is_user_audio;}

    private int is_user_audio;//是否是用户音频

    /**
     * 哼歌识别中歌曲的entity
     * @return 歌曲entity
     */
    public TrackSongEntity getTrackSongEntity() {
        return mTrackSongEntity;
    }

    /**
     * 设置歌曲的entity
     * @param trackSongEntity 哼歌识别歌曲的entity
     */
    public void setTrackSongEntity(TrackSongEntity trackSongEntity) {
        mTrackSongEntity = trackSongEntity;
    }

    private TrackSongEntity mTrackSongEntity ;//哼歌识别中歌曲的entity

    private String mAccompanyPcmPath;
    @Deprecated
    public String getAccompanyPcmPath() {
        // The first read creates a random .pcm path under the session folder and keeps it. The
        // second null check inside the class-wide lock stops a caller that waited on the lock from
        // replacing a path another caller has just set.
        if (mAccompanyPcmPath == null) {
            synchronized (RecordSession.class) {
                if (mAccompanyPcmPath == null) {
                    mAccompanyPcmPath = getRootFolder() + UUID.randomUUID().toString() + ".pcm";
                }
            }
        }
        LogUtils.debug(TAG, "getAccompanyPcmPath: " + mAccompanyPcmPath);
        return mAccompanyPcmPath;
    }

    @Deprecated
    public void setAccompanyPcmPath(String accompanyPcmPath) {
        mAccompanyPcmPath = accompanyPcmPath;
    }

    public String generateTempAccompanyPcmPath() {
        // Unlike getAccompanyPcmPath, this returns a fresh random path on each call and stores
        // nothing.
        return getRootFolder() + UUID.randomUUID().toString() + ".pcm";
    }

    private boolean isAudioChanged;
    public boolean isAudioChanged() { return isAudioChanged;}
    public void setAudioChanged(boolean audioChanged) { isAudioChanged = audioChanged;}

    private int mAccompanyTrackVolume = 5;
    public int getAccompanyTrackVolume() {
        return mAccompanyTrackVolume;
    }

    public void setAccompanyTrackVolume(int accompanyTrackVolume) {
        // Wraps the value modulo 11. For example, 10 stays 10, 11 becomes 0 and 13 becomes 2.
        // Java's remainder keeps the sign of the input, so -3 stays -3.
        mAccompanyTrackVolume = accompanyTrackVolume % 11;
    }

    private int mVoiceTrackVolume = 5;
    public int getVoiceTrackVolume() {
        return mVoiceTrackVolume;
    }

    public void setVoiceTrackVolume(int voiceTrackVolume) {
        // Uses the same modulo-11 wrap as the accompaniment volume, so 15 becomes 4.
        mVoiceTrackVolume = voiceTrackVolume % 11;
    }

    private String costarListCoverPath;

    public String getCostarListCoverPath() {
        // Follows the same lazy pattern as the other path getters. A random .jpg name under the
        // session folder is made once and then reused until the setter replaces it.
        if (costarListCoverPath == null) {
            synchronized (RecordSession.class) {
                if (costarListCoverPath == null) {
                    costarListCoverPath = getRootFolder() + UUID.randomUUID().toString() + ".jpg";
                }
            }
        }
        return costarListCoverPath;
    }

    /**
     * 保存合唱列表封面图片路径
     * @param costarListCoverPath 路径
     */
    public void setCostarListCoverPath(String costarListCoverPath) {
        this.costarListCoverPath = costarListCoverPath;
    }


    private String costarListCoverUrl;

    public String getCostarListCoverUrl() {
        return costarListCoverUrl;
    }

    /**
     * 保存合唱列表封面图片url
     * @param costarListCoverUrl url
     */
    public void setCostarListCoverUrl(String costarListCoverUrl) {
        this.costarListCoverUrl = costarListCoverUrl;
    }


    private String costarFileUrl;

    public String getCostarFileUrl() {
        return costarFileUrl;
    }

    /**
     * 保存合唱文件url
     * @param costarFileUrl url
     */
    public void setCostarFileUrl(String costarFileUrl) {
        this.costarFileUrl = costarFileUrl;
    }

    private String costarVideoWebpCover;

    public String getCostarVideoWebpCover() {
        if (costarVideoWebpCover == null) {
            synchronized (RecordSession.class) {
                if (costarVideoWebpCover == null) {
                    // Uses a fixed file name rather than a UUID, so this path differs between
                    // sessions only by the session folder.
                    costarVideoWebpCover = getRootFolder() + "costar_anim_container.webp";
                }
            }
        }
        return costarVideoWebpCover;
    }

    /**
     * 保存合唱封面webp路径
     * @param costarVideoWebpCover 路径
     */
    public void setCostarVideoWebpCover(String costarVideoWebpCover) {
        this.costarVideoWebpCover = costarVideoWebpCover;
    }


    public String getCostarVideoWebpCoverUrl() {
        return costarVideoWebpCoverUrl;
    }

    /**
     * 保存合唱封面webp url
     * @param costarVideoWebpCoverUrl url
     */
    public void setCostarVideoWebpCoverUrl(String costarVideoWebpCoverUrl) {
        this.costarVideoWebpCoverUrl = costarVideoWebpCoverUrl;
    }

    private String costarVideoWebpCoverUrl;
    private String mSessionId;

    /**
     * 获取当前会话的id
     * @return id
     */
    public String getSessionId() {
        return mSessionId;
    }

    private long mExpire;
    /**
     * Seven days in ms: 7 × 24 × 60 × 60 × 1000 = 604,800,000, which fits in an int.
     */
    private static final int EXPIRED_TIME_7_DAYS = 7 * 24 * 60 * 60 * 1000;

    public final boolean isExpired() {
        //7天过期
        return SystemClock.elapsedRealtime() - mExpire >= RecordSession.EXPIRED_TIME_7_DAYS;
    }

    public void setExpire(long inTime) {
        this.mExpire = inTime;
    }

    public long getExpire() {
        return this.mExpire;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioHash() {
        return audioHash;
    }

    public void setAudioHash(String audioHash) {
        this.audioHash = audioHash;
    }

    public String getAudioAuthor() {
        return audioAuthor;
    }

    public void setAudioAuthor(String singer) {
        this.audioAuthor = singer;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioCover() {
        return audioCover;
    }

    public void setAudioCover(String audioCover) {
        this.audioCover = audioCover;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getAudioFileType() {
        return audioFileType;
    }

    public void setAudioFileType(int audioFileType) {
        this.audioFileType = audioFileType;
    }

    public boolean isPartAudio() {
        return isPartAudio;
    }

    public void setPartAudio(boolean partAudio) {
        isPartAudio = partAudio;
    }
    public void setReplaceAudio(boolean isReplace){
        isReplaceAudio = isReplace;
    }
    public boolean isReplaceAudio(){
        return isReplaceAudio;
    }

    public long getPartAudioStart() {
        return partAudioStart;
    }

    public void setPartAudioStart(long partAudioStart) {
        this.partAudioStart = partAudioStart;
    }

    public long getPartAudioEnd() {
        return partAudioEnd;
    }

    public void setPartAudioEnd(long partAudioEnd) {
        this.partAudioEnd = partAudioEnd;
    }

    /**
     * 设置专辑音频ID
     * @param albumAudioId id
     */
    public void setAlbumAudioId(String albumAudioId) {
        this.albumAudioId = albumAudioId;
    }

    /**
     * 获取专辑音频ID
     * @return albumAudioId
     */
    public String getAlbumAudioId() {
        return albumAudioId;
    }

    public long getStartMls() {
        return audioStartMls;
    }

    public void setStartMls(long startMls) {
        this.audioStartMls = startMls;
    }

    public long getEndMls() {
        return audioEndMls;
    }

    public void setEndMls(long endMls) {
        this.audioEndMls = endMls;
    }

    public String getAudioChords() {
        return audioChords;
    }

    public void setAudioChords(String audioChords) {
        this.audioChords = audioChords;
    }

    public String getAudioDbeats() {
        return audioDbeats;
    }

    public void setAudioDbeats(String audioDbeats) {
        this.audioDbeats = audioDbeats;
    }

    public String getAudioTonality() {
        return audioTonality;
    }

    public void setAudioTonality(String audioTonality) {
        this.audioTonality = audioTonality;
    }

    public long getDJOffset() {
        return mDJOffset;
    }

    public void setDJOffset(long djOffset) {
        mDJOffset = djOffset;
    }

    private AudioDJEntity mDJEntity;
    private long mDJOffset;

    public void setDJEntity(AudioDJEntity djEntity) {
        mDJEntity = djEntity;
    }

    public AudioDJEntity getDJEntity() {
        return mDJEntity;
    }

    /**
     * Returns false when no DJ entity is set. clearAudioInfo sets it to null, and updateAudioInfo
     * replaces it with a new one.
     */
    public boolean hasDJSource() {
        return mDJEntity != null && mDJEntity.hasDJSource();
    }

    public String getH5Source() {
        return mH5Source;
    }

    public void setH5Source(String h5Source) {
        mH5Source = h5Source;
    }

    public String getAccompanyPath() {
        return accompanyPath;
    }

    public boolean hasAccompany() {
        // Both the accompaniment audio and its lyric file must be set. An audio path without
        // lyrics does not count.
        return !TextUtils.isEmpty(accompanyPath)
            && !TextUtils.isEmpty(accompanyLyricPath);
    }

    public void setAccompanyPath(String accompanyPath) {
        this.accompanyPath = accompanyPath;
    }

    public String getAccompanyHash() {
        return accompanyHash;
    }

    public void setAccompanyHash(String accompanyHash) {
        this.accompanyHash = accompanyHash;
    }

    public int getSongFlag() {
        return songFlag;
    }

    public void setSongFlag(int songFlag) {
        this.songFlag = songFlag;
    }

    public String getUser_audio_filename() {
        return user_audio_filename;
    }

    public void setUser_audio_filename(String user_audio_filename) {
        this.user_audio_filename = user_audio_filename;
    }

    public String getUser_audio_id() {
        return user_audio_id;
    }

    public void setUser_audio_id(String user_audio_id) {
        this.user_audio_id = user_audio_id;
    }

    //合并后的用户音频文件
    public String getUserAudioPath() {
        // Tests for an empty string rather than only null, so an empty value set through the
        // setter is also replaced by a new random .m4a path.
        if (TextUtils.isEmpty(mUserAudioPath)) {
            mUserAudioPath = getRootFolder() + UUID.randomUUID().toString() + ".m4a";
        }
        return mUserAudioPath;
    }

    public void setUserAudioPath(String userAudioPath) {
        mUserAudioPath = userAudioPath;
    }

    public String getUserAudioFingerPath() {
        if (TextUtils.isEmpty(mUserAudioFingerPath)) {
            mUserAudioFingerPath = getRootFolder() + UUID.randomUUID().toString() + ".fp";
        }
        return mUserAudioFingerPath;
    }

    public void setUserAudioFingerPath(String userAudioFingerPath) {
        mUserAudioFingerPath = userAudioFingerPath;
    }

    public String getHumphSongPath() {
        if (TextUtils.isEmpty(mHumphSongPath)) {
            // Shares the .fp extension with the finger path but gets its own random name, so the
            // two files do not collide.
            mHumphSongPath = getRootFolder() + UUID.randomUUID().toString() + ".fp";
        }
        return mHumphSongPath;
    }

    public void setHumphSongPath(String humphSongPath) {
        mHumphSongPath = humphSongPath;
    }

    public boolean isShowLyric() {
        return isShowLyric;
    }

    public void setShowLyric(boolean showLyric) {
        isShowLyric = showLyric;
    }


    public boolean isAllowCostar() {
        // Beat mode (origin 10) turns co-star off whatever the stored flag says.
        return isAllowCostar && !isBeatMode();
    }

    public void setAllowCostar(boolean allowCostar) {
        isAllowCostar = allowCostar;
    }

    public boolean isOpenAccompany() {
        return isOpenAccompany;
    }

    public boolean isAudioFileTypeMP3() {
        return audioFileType == AUDIO_FILE_TYPE_MP3;
    }

    public boolean isAudioFileTypeM4A() {
        return audioFileType == AUDIO_FILE_TYPE_M4A;
    }

    public void setOpenAccompany(boolean openAccompany) {
        isOpenAccompany = openAccompany;
    }

    public boolean isAddDJAudio() {
        return isAddDJAudio;
    }

    public void setAddDJAudio(boolean addDJAudio) {
        isAddDJAudio = addDJAudio;
    }

    private SVMultiShowData mSVMultiShowData;//多视频拼接数据

    public void setSVMultiShowData(SVMultiShowData SVMultiShowData) {
        mSVMultiShowData = SVMultiShowData;
    }

    public SVMultiShowData getSVMultiShowData() {
        return mSVMultiShowData;
    }

    private int audioId;//音乐id
    private String audioHash;//音乐hash值
    private String audioAuthor = "";//歌手
    private String audioName = "";//歌名
    private String audioCover = "";//专辑封面
    private String audioPath;//音乐文件路径

    private String albumAudioId;
    private int audioFileType;
    private boolean isPartAudio;
    private boolean isReplaceAudio;
    private long partAudioStart;
    private long partAudioEnd;

    private long audioStartMls;//音乐开始截取时间
    private long audioEndMls;//音乐结束截取时间
    private String audioChords = "";
    private String audioDbeats = "";
    private String audioTonality = "";
    private String accompanyPath;//伴奏音乐路径
    private String accompanyHash;//伴奏Hash
    public String accompanyLyricPath;//伴奏歌词路径
    public int accompanyLyricAdjust;//伴奏歌词调整
    private String lyricPath = "";//歌词路径
    public int lyricAdjustMs;//歌词调整
    public String manual_hash;

    public String getLyricPath() {
        String lyricPath = this.lyricPath;
        // The accompaniment lyrics win only when accompaniment is open and both accompaniment
        // files are set. Otherwise the main lyric path is returned, and it may be empty.
        if (isAccompanyMode() && !TextUtils.isEmpty(accompanyLyricPath)) {
            lyricPath = accompanyLyricPath;
            LogUtils.debug(TAG, "getLyricPath: accompanyLyricPath=" + lyricPath);
        } else {
            LogUtils.debug(TAG, "getLyricPath: LyricPath=" + lyricPath);
        }
        return lyricPath;
    }

    public String getRecordLyricPath(boolean isPreView) {
        String lyricPath = this.lyricPath;
        // Preview uses the main lyric path in every case. Only the recording view switches to the
        // accompaniment lyrics, under the same conditions as getLyricPath.
        if (!isPreView && isAccompanyMode() && !TextUtils.isEmpty(accompanyLyricPath)) {
            lyricPath = accompanyLyricPath;
            LogUtils.debug(TAG, "getLyricPath: accompanyLyricPath=" + lyricPath);
        } else {
            LogUtils.debug(TAG, "getLyricPath: LyricPath=" + lyricPath);
        }
        return lyricPath;
    }

    public void setLyricPath(String lyricPath) {
        this.lyricPath = lyricPath;
    }

    // 选择的@用户
    private List<SVMineFansFollowListEntity.SVMineFansFollowEntity> mAtUsers;

    public List<SVMineFansFollowListEntity.SVMineFansFollowEntity> getAtUsers() {
        return mAtUsers;
    }

    public void setAtUsers(List<SVMineFansFollowListEntity.SVMineFansFollowEntity> atUsers) {
        mAtUsers = atUsers;
    }

    public boolean isExtractAudio() {
        // Multi-show sessions follow the template's record_sound flag alone. Other sessions
        // extract audio for UGC audio, for open accompaniment, or when no music file is set.
        if (isMultiShowMode()) {
            return isMultiShowRecordSound();
        } else {
            return isUgcMode() || isAccompanyMode() || !hasMusic();
        }
    }

    /**
     * 判断当前音频是否为已裁剪的UGC音频
     * @return 音频entity及其UGC裁剪路径都存在时返回true
     */

    public boolean isUgcMode() {
        return mAudioEntity != null
            && mAudioEntity.mUgcMediaEntity != null
            && !TextUtils.isEmpty(mAudioEntity.mUgcMediaEntity.getClippedPath());
    }

    //是否为本地上传
    public boolean isLocalUpload() {
        // Origin 2 is the same value isUploadMode tests, so the two methods give the same answer.
        return getOrigin() == 2;
    }

    /**
     * 是否有原唱伴奏
     * @return 是否有原唱伴奏
     */
    public boolean isAccompanyMode() {
        return isOpenAccompany() && hasAccompany();
    }

    /**
     * 判断是否为从识别入口进入
     */
    public boolean isDistinguishSongMode() {
        // Operator precedence groups this as (UGC audio, or a local upload without music) and
        // songFlag 0. For example, an upload with no music and songFlag 1 returns false.
        return (isUgcMode() || isLocalUpload() && !hasMusic()) && songFlag == 0;
    }

    private int songFlag;//从识别入口进入的标志，0：未进入，1：已经进入
    private String user_audio_filename = "";//用户上传的音频文件名
    private String user_audio_id = "";//用户音频id
    private String mUserAudioPath;//合并后的用户音频文件
    private String mUserAudioFingerPath;//用户音频生成的指纹
    /**
     * The default is read from a remote config key when the object is built. A value of 1 turns
     * lyrics on, and any other value, or the missing-key default 0, leaves them off.
     */
    private boolean isShowLyric = DKConfigHelper.getInt("sv_subtitles_default_state", 0) == 1;//是否显示歌词
    private boolean isAllowCostar = true;
    private boolean isOpenAccompany = false;//是否显示伴奏，默认原唱
    private boolean isAddDJAudio = false;
    private String mHumphSongPath;
    private VideoTopicExtraInfoEntity mTopicInfo;//记录选择的话题额外信息，ExtraInfo

    public VideoTopicExtraInfoEntity getTopicInfo() {
        return mTopicInfo;
    }

    public void setTopicInfo(VideoTopicExtraInfoEntity topicInfo) {
        this.mTopicInfo = topicInfo;
    }

    private int videoWidth;//视频宽
    private int videoHeight;//视频高

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    private String videoCover;//视频封面

    public String getCostarVideoCover() {
        if (costarVideoCover == null) {
            synchronized (RecordSession.class) {
                if (costarVideoCover == null) {
                    costarVideoCover = getRootFolder() + UUID.randomUUID().toString() + ".jpg";
                }
            }
        }
        return costarVideoCover;
    }

    /**
     * 保存合唱封面图片路径
     * @param costarVideoCover 路径
     */
    public void setCostarVideoCover(String costarVideoCover) {
        this.costarVideoCover = costarVideoCover;
    }

    private String costarVideoCover;


    public String getVideoCover() {
        // Returns the stored cover path, or creates a random .jpg under the session folder on
        // first use. clearCaches deletes whatever path is stored here.
        if (videoCover == null) {
            synchronized (RecordSession.class) {
                if (videoCover == null) {
                    videoCover = getRootFolder() + UUID.randomUUID().toString() + ".jpg";
                }
            }
        }
        return videoCover;
    }

    /**
     * 生成临时封面图片路径
     * @return 返回文件绝对路径
     */
    public String generateTempCoverPath() {
        return getRootFolder() + UUID.randomUUID().toString() + ".png";
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    private String gifCover;//视频首帧

    public String getFirstCover() {
        // Uses the same lazy creation as the video cover but keeps a separate file. clearCaches
        // deletes this one too.
        if (gifCover == null) {
            synchronized (RecordSession.class) {
                if (gifCover == null) {
                    gifCover = getRootFolder() + UUID.randomUUID().toString() + ".jpg";
                }
            }
        }
        return gifCover;
    }

    /**
     * 保存视频首帧图片路径
     * @param gifCover 路径
     */
    public void setGifCover(String gifCover) {
        this.gifCover = gifCover;
    }

    private String videoWebpCover;//视频webp封面

    /**
     * 获取视频webp封面路径，未设置时使用默认路径
     * @return 返回地址
     */
    public String getVideoWebpCover() {
        if (videoWebpCover == null) {
            synchronized (RecordSession.class) {
                if (videoWebpCover == null) {
                    videoWebpCover = getRootFolder() + "anim_container.webp";
                }
            }
        }
        return videoWebpCover;
    }

    /**
     * 生成临时webp封面路径
     * @return 返回webp封面路径
     */
    public String generateTempWebpCoverPath() {
        return getRootFolder() + UUID.randomUUID().toString() + ".webp";
    }

    /**
     * 保存视频webp封面路径
     * @param videoWebpCover 路径
     */
    public void setvideoWebpCover(String videoWebpCover) {
        this.videoWebpCover = videoWebpCover;
    }

    /**
     * 设置合并后视频路径
     * @param videoMergePath 路径
     */
    public void setMergePath(String videoMergePath) {
        this.videoMergePath = videoMergePath;
    }

    /**
     * 获取合并后视频路径
     * @return 视频路径
     */
    public String getMergePath() {
        return videoMergePath;
    }

    /**
     * 返回原始合并视频路径
     * @return 原始合并视频路径
     */
    public String getOriginMergePath() {
        return videoOriginMergePath;
    }

    /**
     * 保存原始合并视频路径
     * @param videoOriginMergePath 路径
     */
    public void setOriginMergePath(String videoOriginMergePath) {
        this.videoOriginMergePath = videoOriginMergePath;
    }

    /**
     * 获取转换后视频路径
     * @return 路径
     */
    public String getConvertPath() {
        // Created once and then reused for the session, and the read is logged. clearCaches
        // deletes this file only when removeCache is true.
        if (videoConvertPath == null) {
            synchronized (RecordSession.class) {
                if (videoConvertPath == null) {
                    videoConvertPath = getRootFolder() + UUID.randomUUID().toString() + ".mp4";
                }
            }
        }
        LogUtils.debug(TAG, "getConvertPath:" + videoConvertPath);
        return videoConvertPath;
    }

    /**
     * 获取合唱视频路径
     * @return 返回视频路径
     */
    public String getVideoCostarPath() {
        // getMultiShowAllSegments reads this path for tiles in preview mode, so calling that
        // method also fixes this path if it was unset.
        if (videoCostarPath == null) {
            synchronized (RecordSession.class) {
                if (videoCostarPath == null) {
                    videoCostarPath = getRootFolder() + UUID.randomUUID().toString() + ".mp4";
                }
            }
        }
        LogUtils.debug(TAG, "getVideoCostarPath:" + videoCostarPath);
        return videoCostarPath;
    }

    /**
     * 保存合唱视频路径
     * @param videoCostarPath 路径
     */
    public void setCostarPath(String videoCostarPath) {
        this.videoCostarPath = videoCostarPath;
    }

    /**
     * 保存转换后视频路径
     * @param videoConvertPath 路径
     */
    public void setConvertPath(String videoConvertPath) {
        this.videoConvertPath = videoConvertPath;
    }

    private String videoMergePath;
    private String videoOriginMergePath;//原始合并视频路径
    private String videoConvertPath;//转换后视频路径
    private String videoCostarPath;//合唱视频路径

    private String costarVideoCoverUrl;//合唱封面图片url

    private String videoTitle;//视频标题

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    private String videoCoverUrl = "";//视频封面url
    private String firstCoverUrl = "";//首帧封面url

    public String getFirstCoverUrl() {
        return firstCoverUrl;
    }

    public void setFirstCoverUrl(String gifCoverUrl) {
        this.firstCoverUrl = gifCoverUrl;
    }

    public String getCostarVideoCoverUrl() {
        return costarVideoCoverUrl;
    }

    public void setCostarVideoCoverUrl(String costarCoverUrl) {
        this.costarVideoCoverUrl = costarCoverUrl;
    }

    private String videoWebpUrl = "";//视频webp封面url

    public String getVideoWebpUrl() {
        return videoWebpUrl;
    }

    public void setVideoWebpUrl(String webpUrl) {
        this.videoWebpUrl = webpUrl;
    }

    private String videoFileUrl;//视频文件url

    public String getVideoFileUrl() {
        return videoFileUrl;
    }

    public void setVideoFileUrl(String videoFileUrl) {
        this.videoFileUrl = videoFileUrl;
    }

    /**
     * 获取视频文件时长
     * @return 时长
     */
    public long getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        mVideoDuration = videoDuration;
    }

    private long mVideoDuration;//视频文件时长

    /**
     * 获取视频来源
     * @return 视频来源
     */
    public int getSrc() {
        return mSrc;
    }

    public void setSrc(int src) {
        mSrc = src;
    }

    public int getOrigin() {
        return mOrigin;
    }

    public void setOrigin(int origin) {
        mOrigin = origin;
    }

    private int mSrc = 1;//视频来源 1拍摄 2上传 其他
    private int mOrigin = 1; // 1拍摄 2上传 10节拍
    private boolean removeCache = true;//是否删除缓存

    /**
     * 清理缓存时是否删除转换后的视频
     * @return 是否删除缓存
     */
    public boolean isRemoveCache() {
        return removeCache;
    }

    public void setRemoveCache(boolean removeCache) {
        this.removeCache = removeCache;
    }

    /**
     * 获取当前录制的多视频拼接下标
     * @return 获取视频下标
     */
    public int getRecordLimitIndex() {
        return mRecordLimitIndex;
    }

    public void setRecordLimitIndex(int mRecordLimitIndex) {
        // Defaults to -1, meaning no multi-show tile is being recorded.
        this.mRecordLimitIndex = mRecordLimitIndex;
    }

    private int mRecordLimitIndex = -1;//当前录制的是多视频拼接的哪一个


    public void setBeatTemplatePath(String beatTemplatePath) {
        mBeatTemplatePath = beatTemplatePath;
    }

    /**
     * 获取节拍模板路径
     * @return 模板路径
     */
    public String getBeatTemplatePath() {
        return mBeatTemplatePath;
    }

    /**
     * 判断是否使用节拍模板
     * @return 是否是模板
     */
    public boolean isBeatTemplate() {
        // Any non-empty template path turns template mode on. getEditType checks this before it
        // looks at the origin.
        return !TextUtils.isEmpty(mBeatTemplatePath);
    }
    private String mBeatTemplatePath;//节拍模板

    public boolean isMultiShowMode() {
        // Requires a non-empty video list, so data with no videos counts as not multi-show. The
        // other multi-show checks build on this one.
        return mSVMultiShowData != null && mSVMultiShowData.videos != null && !mSVMultiShowData.videos.isEmpty();

    }

    public boolean hasHighPoint(){
        // && binds tighter than ||. So this is true in multi-show mode, when there is no music,
        // when start >= 0 and end > 0, or when the audio entity is user audio. For example, music
        // cut from 0 to 15000 gives true, while end 0 with no other condition gives false.
        return isMultiShowMode() || !hasMusic() || getStartMls() >= 0 && getEndMls() > 0 || mAudioEntity != null && mAudioEntity.is_user_audio == 1;
    }
    public boolean isMultiShowMusicMode() {
        // Requires multi-show mode plus template audio. Without template audio the session's own
        // music settings apply.
        return isMultiShowMode() && mSVMultiShowData.audio != null;
    }

    public boolean isMultiShowRecordSound() {
        // Only a record_sound value of exactly 1 counts, and isExtractAudio relies on it for
        // multi-show sessions.
        return isMultiShowMode() && mSVMultiShowData.record_sound == 1;
    }

    public boolean isMultiShowDoubleMode() {
        return mSVMultiShowData != null && mSVMultiShowData.videos != null && mSVMultiShowData.videos.size() == 2;
    }

    public int getMultiShowSize() {
        // Returns 0 outside multi-show mode, where isMultiShowMode already rules out a null or
        // empty list.
        if (isMultiShowMode()) {
            return mSVMultiShowData.videos.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取多视频拼接文件的时长 最大值
     * @return 时长
     */
    public long getMergedFileDurationMs() {
        // Takes the larger of the stored video length and the recorded span. For origins other
        // than 1 both values are mVideoDuration. For example, a duration of 8000 with segments
        // spanning 9500 gives 9500.
        return Math.max(mVideoDuration, getRecordedDuration());
    }

    public boolean isRePublishStatus() {
        // Either a title or a merge path alone is enough to return true.
        return !TextUtils.isEmpty(videoTitle) || !TextUtils.isEmpty(getMergePath());
    }

    public boolean isEditStatus() {
        // Requires both at least one effect and a merge path.
        return mEffectList != null && !mEffectList.isEmpty() && !TextUtils.isEmpty(videoMergePath);
    }

    /**
     * Segments in creation order. The first and last define the span in getRecordedDuration, and
     * the last one is returned by getCurrentSegment.
     */
    private List<RecordFileSegment> mFileSegment;
    /**
     * The next effect index handed out by addEffect. It only grows, so later effects win overlaps
     * in checkEffectType, and it travels in the Parcel so the count survives.
     */
    private int index = 0;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private List<EffectParam> mEffectList;
    private ArrayList<EffectParam> mAEParams;
    private int cameraFacing = 1;
    public boolean isOrgAccompanyMode;
    public boolean isChangeCameraZoom = false;
    public boolean isChangeCameraFocus = false;
    public boolean isChangeVolume = false;

    public List<EffectParam> getEffectList() {
        return mEffectList;
    }

    public void setEffectList(List<EffectParam> list) {
        // Clears the list and copies into it, so the session keeps its own list object. Anyone
        // holding the list from getEffectList sees the new contents, and a null argument leaves
        // the list empty.
        mEffectList.clear();
        if (list != null) {
            mEffectList.addAll(list);
        }
    }

    public final boolean hasEffect() {
        return !mEffectList.isEmpty();
    }

    public final boolean hasAE() {
        return !mAEParams.isEmpty();
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public final void clearEffect() {
        // Empties the params and both node sets together, so no boundary node outlives its effect.
        // index is not reset, so new effects continue numbering from its current value.
        mEffectList.clear();
        mNodes.clear();
        mAEParams.clear();
        mAENodes.clear();
    }

    public void clearAE() {
        mAEParams.clear();
        mAENodes.clear();
        // Unlike clearEffect, this also puts both track volumes back to their default of 5 and
        // leaves normal effects alone.
        mAccompanyTrackVolume = 5;
        mVoiceTrackVolume = 5;
    }

    public final ArrayList<EffectParam> getConvertEffectList() {
        ArrayList<EffectParam> effectParams = new ArrayList<>();

        // Recomputes each node's type from the current effect list first, so the types already
        // stored in the set do not matter.
        for (EffectNode e : mNodes) {
            e.mEffectType = checkEffectType(e);
        }

        try {
            // first() throws on an empty set, and the catch then returns the empty list.
            EffectNode effectNode = mNodes.first();
            if (effectNode != null) {
                while (true) {
                    // Each pair of adjacent nodes becomes one interval from the current node's
                    // time to the next node's time. For example, effect A (type 3, 0..999, index
                    // 0) and effect B (type 5, 500..1499, index 1) give nodes at 0, 500, 1000 and
                    // 1500 typed 3, 5, 5 and -1. The output is then (3, 0, 500), (5, 500, 1000)
                    // and (5, 1000, 1500).
                    EffectNode next = mNodes.higher(effectNode);
                    if (next == null) {
                        break;
                    } else {
                        EffectParam param = new EffectParam(effectNode.getEffectType(), effectNode.getStartTime(), next.getStartTime());
                        effectParams.add(param);

                        effectNode = next;
                    }
                }

            }
        } catch (Exception ignore) {
            return effectParams;
        }

        LogUtils.debug(TAG, effectParams.toString());
        return effectParams;
    }

    public final void removeAE(EffectParam effect) {
        // Removes the param by EffectParam equality, then one node at its start and one at end + 1
        // by time, matching where addAENode placed them.
        mAEParams.remove(effect);

        removeNodeAt(mAENodes, effect.getmStartTime());
        removeNodeAt(mAENodes, effect.getmEndTime() + 1);
        LogUtils.debug(TAG, "removeAE  : " + effect.getmEffectType() + " , " + effect.getmStartTime() + " , " + effect.getmEndTime());

        // When the last AE goes, any remaining nodes are dropped so the timeline starts empty.
        if (mAEParams.isEmpty()) {
            mAENodes.clear();
        }
    }

    public final void addAE(EffectParam effect) {
        // The index is the current node count. For example, it is 4 when two AEs already have
        // their two nodes each. This must run before addAENode, which copies the index into the
        // nodes.
        effect.setmIndex(mAENodes.size());
        mAEParams.add(effect);
    }

    public final void addAENode(EffectParam effect) {
        mAENodes.add(new EffectNode(effect.getmEffectType(), effect.getmStartTime(), effect.getmIndex()));
        // Places an end marker of type -1 one ms past the inclusive end, so contains() no longer
        // matches this AE at that time.
        mAENodes.add(new EffectNode(-1, effect.getmEndTime() + 1, effect.getmIndex()));
        LogUtils.debug(TAG, "addAENode : " + effect.getmEffectType() + " , " + effect.getmStartTime() + " , " + effect.getmEndTime());
    }

    public final int checkAEType(EffectNode node) {
        int type = -1;
        EffectParam param = null;

        for (EffectParam p : mAEParams) {

            // Among params whose start..end covers the node's time, the one with the highest
            // mIndex wins. When indexes are equal, the earlier one in the list is kept. No match
            // leaves -1.
            if (param == null && contains(p, node.getStartTime())) {

                param = p;
                type = param.getmEffectType();

            } else if (contains(p, node.getStartTime())) {

                if (param != null && param.getmIndex() < p.getmIndex()) {

                    param = p;
                    type = param.getmEffectType();

                }
            }

        }

        return type;
    }

    public EffectParam getCurrentAE() {
        // Returns the last added AE, or null when there is none.
        return mAEParams != null && !mAEParams.isEmpty() ? mAEParams.get(mAEParams.size() - 1) : null;
    }

    public final ArrayList<EffectParam> getConvertAEList() {
        ArrayList<EffectParam> effectParams = new ArrayList<>();

        for (EffectNode e : mAENodes) {
            // Rebuilds the node types from mAEParams before converting, as getConvertEffectList
            // does. The walk that follows works the same way.
            e.mEffectType = checkAEType(e);
        }

        try {
            EffectNode effectNode = mAENodes.first();
            if (effectNode != null) {
                while (true) {
                    EffectNode next = mAENodes.higher(effectNode);
                    if (next == null) {
                        break;
                    } else {

                        EffectParam param = new EffectParam(effectNode.getEffectType(), effectNode.getStartTime(), next.getStartTime());
                        effectParams.add(param);

                        effectNode = next;

                    }
                }
            }
        } catch (Exception ignore) {
            return effectParams;
        }

        LogUtils.debug(TAG, "getConvertAEList: " + effectParams.toString());
        return effectParams;
    }

    public ArrayList<EffectParam> getAEParams() {
        return mAEParams;
    }

    public void setAEParams(List<EffectParam> aeParams) {
        // Copies into the existing list. Unlike setEffectList there is no null check, so the
        // argument must not be null.
        mAEParams.clear();
        mAEParams.addAll(aeParams);
    }

    public TreeSet<EffectNode> getAENodes() {
        return mAENodes;
    }

    public void setAENodes(TreeSet<EffectNode> aeNodes) {
        // Copies into the session's own set, which keeps its comparator. A null argument leaves
        // the set empty.
        mAENodes.clear();
        if (aeNodes != null) {
            mAENodes.addAll(aeNodes);
        }
    }

    public boolean isBeautyEffect() {
        // Null segments are skipped, and one segment with beauty on is enough to return true.
        for (RecordFileSegment segment : mFileSegment) {
            if (segment != null && segment.mBeautyEffect) {
                return true;
            }
        }
        return false;
    }


    public final void removeEffect(EffectParam effect) {
        mEffectList.remove(effect);
        // Unlike removeAE, this leaves leftover nodes in place when the effect list becomes empty.
        removeNodeAt(mNodes, effect.getmStartTime());
        removeNodeAt(mNodes, effect.getmEndTime() + 1);
    }

    /**
     * Removes one node at the given time. Node types are recomputed at conversion, so any node
     * at that time serves.
     */
    private static void removeNodeAt(TreeSet<EffectNode> nodes, int startTime) {
        Iterator<EffectNode> it = nodes.iterator();
        while (it.hasNext()) {
            if (it.next().getStartTime() == startTime) {
                it.remove();
                return;
            }
        }
    }

    public final void addEffect(EffectParam effect) {
        // Post-increment: the first effect gets 0 and index becomes 1.
        effect.setmIndex(index++);
        mEffectList.add(effect);
    }

    public final void addEffectNode(EffectParam effect) {
        mNodes.add(new EffectNode(effect.getmEffectType(), effect.getmStartTime()));
        // Places an end marker of type -1 at end + 1. These nodes carry no index, so their index
        // is the empty string.
        mNodes.add(new EffectNode(-1, effect.getmEndTime() + 1));
        LogUtils.debug(TAG, "add node : " + effect.getmStartTime() + " , " + effect.getmEndTime());
    }

    /**
     * Boundary nodes for normal effects, two per addEffectNode call, ordered by the comparator set
     * in init.
     */
    private TreeSet<EffectNode> mNodes;

    /**
     * Boundary nodes for AEs, built the same way by addAENode and converted by getConvertAEList.
     */
    private TreeSet<EffectNode> mAENodes;

    private boolean isCC=false;

    public final TreeSet<EffectNode> getNodes() {
        return mNodes;
    }

    /** Puts back a set of effect nodes, as the editor does when its changes are dropped. */
    public void setNodes(TreeSet<EffectNode> nodes) {
        // Stores the given set itself, not a copy, so later changes through either reference show
        // in both. The set keeps whatever comparator it was built with.
        mNodes = nodes;
    }

    public final int checkEffectType(EffectNode node) {
        int type = -1;
        EffectParam param = null;

        for (EffectParam p : mEffectList) {

            // Uses the same rule as checkAEType: of the effects covering this time, the highest
            // mIndex wins. Since addEffect numbers effects in order, the most recently added
            // effect wins an overlap.
            if (param == null && contains(p, node.getStartTime())){

                param = p;
                type = param.getmEffectType();

            } else if (contains(p, node.getStartTime())) {

                if (param != null && param.getmIndex() < p.getmIndex()){

                    param = p;
                    type = param.getmEffectType();

                }

            }

        }

        return type;
    }

    private boolean contains(EffectParam param, int timeStamp) {
        // Both bounds are inclusive. An effect over 0..999 contains 999 but not 1000, which is why
        // end markers sit at end + 1.
        return param.getmStartTime() <= timeStamp && param.getmEndTime() >= timeStamp;
    }

    public String mCoverLayerPath;//视频封面加封面文案后生成的图片
    private String mCoverText;//视频封面加文案存档用的数据

    /**
     * 获取视频封面文字
     * @return 封面文字
     */
    public String getCoverText() {
        return mCoverText;
    }

    /**
     * 设置视频封面文字
     * @param coverText 封面文字
     */
    public void setCoverText(String coverText) {
        this.mCoverText = coverText;
    }
    public int ocr_flag = 1;//ocr 标记 默认为1
    public boolean mSyncKg = true;//是否同步动态

    /**
     * The base directory for all session files, to which getRootFolder appends the user id and
     * session id. The String constructor and the Parcel can replace it.
     */
    private String mRootFolder = AppPaths.RECORD_ROOT_DIR;

    // 视频封面选择动画层截取的封面图片时间
    public long mCoverStartTime;

    /**
     * 更新音频信息，audio为空时只设置结束时间
     * @param audio 音頻實體
     */
    public void updateAudioInfo(AudioEntity audio) {
        if (audio == null) {
            // With no audio only the end time changes, to 15000 ms. Every other audio field keeps
            // its value.
            setEndMls(15 * 1000);
        } else {
            setAudioId(audio.audio_id);
            setStartMls(audio.start);
            setEndMls(audio.end);
            setCutMusicMode(audio.mCutMusicMode);
            setAudioHash(audio.hash);
            setAudioPath(audio.path);

            setAlbumAudioId(audio.albumAudioId);

            // Prefers song_name and falls back to audio_name when it is empty.
            setAudioName(TextUtils.isEmpty(audio.song_name) ? audio.audio_name : audio.song_name);
            setAudioCover(audio.cover);
            setAudioAuthor(audio.author_name);
            lyricPath = audio.lyricPath;
            lyricAdjustMs = audio.lyricAdjustMs;
            setUser_audio_id(audio.user_audio_id);
            setIs_user_audio(audio.is_user_audio);

            AudioDJEntity djEntity = new AudioDJEntity();
            // Builds a new DJ entity from the path, beats, chords and tonality on each call,
            // replacing any earlier one.
            djEntity.createMusicInfo(audio.path, audio.dbeats, audio.chords, audio.tonality);
            setDJEntity(djEntity);

            // Runs after the copies above. setAudioEntity also updates mH5Source from the entity.
            setAudioEntity(audio);

            //伴奏
            if (audio.accompanyInfo != null && !TextUtils.isEmpty(audio.accompanyInfo.path)) {
                setAccompanyPath(audio.accompanyInfo.path);
                setAccompanyHash(audio.accompanyInfo.getRealHash());

                setAccompanyHash(audio.accompanyInfo.getRealHash());
                accompanyLyricAdjust = audio.accompanyInfo.lyricAdjustMs;
                accompanyLyricPath = audio.accompanyInfo.lyricPath;
            }
            setAudioFileType(audio.audioFileType);
            setPartAudio(audio.is_part);
            setReplaceAudio(audio.is_replace);
            setAlbumAudioId(audio.albumAudioId);
        }
    }

    /**
     * 清除音频信息
     */
    public void clearAudioInfo() {

        // Puts every audio field back to its default, including the 15000 ms end, the M4A type and
        // closed accompaniment. Afterwards hasMusic and isAccompanyMode both return false.
        setAudioId(0);
        setStartMls(0);
        setEndMls(15 * 1000);
        setAudioHash("");
        setAudioPath("");
        setAudioName("");
        setAudioCover("");
        setAudioAuthor("");
        lyricPath = "";
        lyricAdjustMs = 0;
        setUser_audio_id("");
        setIs_user_audio(0);

        setDJEntity(null);
        setAddDJAudio(false);
        setOpenAccompany(false);
        // setAudioEntity(null) leaves mH5Source as it was.
        setAudioEntity(null);
        setAccompanyPath("");
        setAccompanyHash("");

        setAccompanyHash("");
        accompanyLyricAdjust = 0;
        accompanyLyricPath = "";
        setAudioFileType(AUDIO_FILE_TYPE_M4A);
        setPartAudio(false);
        setReplaceAudio(false);
        setAlbumAudioId("");
    }

    /**
     * 部分音频时记录音频的起止区间
     * @param audioEntity 音频entity
     */
    public void updatePayAudioInfo(AudioEntity audioEntity){
        // Only part audio records a range. For other audio the stored range is left unchanged.
        if(audioEntity != null && audioEntity.is_part){
            setPartAudioStart(audioEntity.start);
            setPartAudioEnd(audioEntity.end);
        }
    }

    public RecordSession() {
        // Each new session gets a random id, which names its folder in getRootFolder, and a
        // creation time that isExpired measures from.
        mSessionId = UUID.randomUUID().toString();
        mExpire = SystemClock.elapsedRealtime();

        init();
    }

    public RecordSession(String folder) {
        mSessionId = UUID.randomUUID().toString();
        mExpire = SystemClock.elapsedRealtime();
        // getRootFolder appends the user id directly to this value. So the folder needs its
        // trailing separator, or the id joins the last folder name.
        mRootFolder = folder;

        init();
    }

    /**
     * 设置当前session音频的起止点
     * @param startMls 开始时间
     * @param endMls 结束时间
     */
    public RecordSession(long startMls, long endMls) {
        // Runs the default constructor first and then sets the music range, so getDuration returns
        // endMls - startMls.
        this();

        this.audioStartMls = startMls;
        this.audioEndMls = endMls;
    }


    public boolean isCC() {
        return isCC;
    }

    public void setIsCC(boolean mIsCC) {
        this.isCC = mIsCC;
    }


    public void init() {
        // Creates the empty lists and both node sets with one shared comparator instance. The
        // Parcel constructor skips this because updateFrom assigns every one of these fields.
        mFileSegment = new ArrayList<>();
        mEffectList = new ArrayList<>();

        mAEParams = new ArrayList<>();

        SvEffectNodeComparator comparator = new SvEffectNodeComparator();

        mNodes = new TreeSet<>(comparator);
        mAENodes = new TreeSet<>(comparator);
    }

    public boolean isRecordMode() {
        int src = getOrigin();
        return src == 1;
    }

    public boolean isUploadMode() {
        return getOrigin() == 2;
    }

    public boolean isBeatMode() {
        return getOrigin() == 10;
    }

    /**
     * The checks run in order, so a template wins over the origin. The results are: template 3,
     * upload (origin 2) 2, beat (origin 10) 1, anything else 4.
     */
    public int getEditType() {
        int editType;
        if (isBeatTemplate()) {
            editType = 3;
        } else if (isUploadMode()) {
            editType = 2;
        } else if (isBeatMode()) {
            editType = 1;
        } else {
            editType = 4;
        }
        return editType;
    }

    private SVFilterDataEntity mFilterData;

    public void setFilterData(SVFilterDataEntity svFilterDataEntity) {
        mFilterData = svFilterDataEntity;
    }

    public SVFilterDataEntity getFilterData() {
        return mFilterData;
    }

    private List<SvTranslateParam> mTranslateData;

    public void setTranslateParam(List<SvTranslateParam> translateData) {
        mTranslateData = translateData;
    }

    public List<SvTranslateParam> getTranslateData() {
        return mTranslateData;
    }

    private List<? extends SplitScreenParamNode> mSplitScreenParamNodes;

    public void setSplitScreenParamNode(List<? extends SplitScreenParamNode> splitScreenParamNode) {
        this.mSplitScreenParamNodes = splitScreenParamNode;
    }

    /**
     * 获取分屏参数
     * @return 分屏参数列表
     */
    public List<? extends SplitScreenParamNode> getSplitScreenParamNode() {
        return mSplitScreenParamNodes;
    }

    /**
     * 获取图片动态参数
     * @return 图片动态参数列表
     */
    public List<? extends PictureDynamicParamNode> getPictureDynamicParamNodeList() {
        return mPictureDynamicParamNodeList;
    }

    /**
     * 设置图片动态参数
     * @param pictureDynamicParamNodeList 图片动态参数列表
     */
    public void setPictureDynamicParamNodeList(List<? extends PictureDynamicParamNode> pictureDynamicParamNodeList) {
        mPictureDynamicParamNodeList = pictureDynamicParamNodeList;
    }

    private List<? extends PictureDynamicParamNode> mPictureDynamicParamNodeList;

    private String mH5Source = "";
    private VideoCanvasEntity mCanvasEntity;

    public List<RecordFileSegment> getFileSegments() {
        return mFileSegment;
    }

    public String getMaterialIds() {
        // Joins non-empty AR ids with ':' and drops the trailing separator. For example, ids "a",
        // "" and "b" give "a:b", and no ids give an empty string.
        StringBuilder builder = new StringBuilder();
        for (RecordFileSegment recordFileSegment : mFileSegment) {
            String arId = recordFileSegment.mARId;
            if (!TextUtils.isEmpty(arId)) {
                builder.append(arId).append(":");
            }
        }
        String tmp = builder.toString();
        int i = tmp.lastIndexOf(":");
        if (i > 0) {
            tmp = tmp.substring(0, i);
        }
        LogUtils.debug(TAG, "getMaterialIds: " + tmp);
        return tmp;
    }

    /**
     * Makes sure the folder exists, registers a new .seg segment starting at startms and returns
     * its path. endms starts equal to startms, so the segment adds no recorded duration until it
     * is updated.
     */
    public String generatorSegmentFile(long startms, boolean isOpenAccompany) {

        // 确认录制目录已经创建好
        File root_dir = new File(getRootFolder());
        if (!root_dir.exists()) {
            root_dir.mkdirs();
        }

        String path = getRootFolder() + UUID.randomUUID().toString() + ".seg";
        RecordFileSegment file = new RecordFileSegment(path);
        file.accompany = false;
        file.startms = startms;
        file.endms = startms;
        file.setRemoved(false);
        file.setOpenAccompany(isOpenAccompany);
        mFileSegment.add(file);
        return path;
    }

    /**
     * 获取当前的特效
     * @return 返回特效
     */
    public EffectParam getCurrentEffect() {
        // Returns the last added effect, or null when there is none.
        return mEffectList != null && !mEffectList.isEmpty() ? mEffectList.get(mEffectList.size() - 1) : null;
    }

    /**
     * 获取当前的片段
     * @return 返回片段
     */
    public RecordFileSegment getCurrentSegment() {
        // Returns the newest segment, which is the one generatorSegmentFile added last, or null
        // before any recording.
        return mFileSegment != null && !mFileSegment.isEmpty() ? mFileSegment.get(mFileSegment.size() - 1) : null;
    }

    public long getRecordedDuration() {
        int src = mOrigin;
        if (src == 1) {
            // For recorded sessions the span runs from the first segment's start to the last one's
            // end. For example, segments 0..3000 and 3000..7000 give 7000. Other origins use
            // mVideoDuration.
            return mFileSegment != null && !mFileSegment.isEmpty() ? mFileSegment.get(mFileSegment.size() - 1).endms - mFileSegment.get(0).startms : 0;
        } else {
            return mVideoDuration;
        }
    }

    public boolean isEmptyRecord() {
        // True both for a null list and for a session with no segments yet.
        return mFileSegment == null || mFileSegment.isEmpty();
    }

    /**
     * 产生一个互斥的目录下的mp4文件路径
     * @return mp4文件路径
     */
    public final String generateTempMp4File() {
        // Returns a new random name on each call and stores nothing.
        return getRootFolder() + UUID.randomUUID().toString() + ".mp4";
    }

    public String generateMergePath() {
        // Each call makes a new merged path and also stores it as the origin merge path, so the
        // original stays reachable after setMergePath changes the current one.
        videoMergePath = getRootFolder() + UUID.randomUUID().toString() + ".mp4";
        setOriginMergePath(videoMergePath);
        return videoMergePath;
    }

    private String videoMergeInputPath;

    public String generateMergeInputPath() {
        // Uses a fixed name inside the session folder, so repeated calls return the same path.
        videoMergeInputPath = getRootFolder() + "mergeInput.txt";

        return videoMergeInputPath;
    }

    /**
     * 获取根目录
     * @return 返回根目录
     */
    public String getRootFolder() {
        // Reads the current user id on each call and builds base + userId + "/" + sessionId + "/".
        // For example, user 42 and session abc give base42/abc/ when base ends with a separator.
        // Missing directories are created, and every lazy path getter goes through here.
        long currentUser = UserSession.getUserId();
        String rootDir = mRootFolder + currentUser + "/" + mSessionId + "/";
        File file = new File(rootDir);
        if(!file.exists()){
            file.mkdirs();
        }
        return rootDir;
    }

    public int getDuration() {
        // Subtracts and then casts to int. For example, 5000..20000 gives 15000.
        return (int)(audioEndMls - audioStartMls);
    }

    public boolean hasMusic() {
        // Only audioPath decides this. An empty string counts as no music, which is what
        // clearAudioInfo leaves behind.
        return !TextUtils.isEmpty(audioPath);
    }

    // 判断是否加载过歌词
    public boolean hasLyricMode() {
        return !TextUtils.isEmpty(audioPath) && !TextUtils.isEmpty(lyricPath);
    }

    /**
     * 获取当前歌词偏移量
     * @return 返回当前歌词偏移量
     */
    public int getAdjustMs() {
        // Makes the same choice as getLyricPath: the accompaniment offset applies only in
        // accompaniment mode with accompaniment lyrics. getPreViewAdjust returns the main offset
        // in every case.
        int lyricAdjustMs = this.lyricAdjustMs;
        if (isAccompanyMode() && !TextUtils.isEmpty(accompanyLyricPath)) {
            lyricAdjustMs = accompanyLyricAdjust;
            LogUtils.debug(TAG, "getAdjustMs: accompanyLyricAdjust=" + lyricAdjustMs);
        } else {
            LogUtils.debug(TAG, "getAdjustMs: LyricAdjust=" + lyricAdjustMs);
        }
        return lyricAdjustMs;
    }
    public int getPreViewAdjust() {
        return lyricAdjustMs;
    }

    private int mTranslateApplyAllType = -1;
    public void setTranslateApplyAllType(int type){
        mTranslateApplyAllType = type;
    }

    public int getTranslateApplyAllType(){
        return mTranslateApplyAllType;
    }

    private int mSplitScreenApplyAllType = -1;//分屏全部应用状态
    private boolean mSplitScreenApplyAll=false;//分屏全部应用状态

    /**
     * 设置分屏全部应用类型
     * @param applyAllType 全部应用类型
     */
    public void setSplitScreenApplyAllType(int applyAllType) {
        mSplitScreenApplyAllType = applyAllType;
    }

    /**
     * 获取分屏全部应用类型
     * @return 全部应用类型
     */
    public int getSplitScreenApplyAllType() {
        return mSplitScreenApplyAllType;
    }

    public boolean isSplitScreenApplyAll() {
        return mSplitScreenApplyAll;
    }

    public void setSplitScreenApplyAll(boolean splitScreenApplyAll) {
        this.mSplitScreenApplyAll = splitScreenApplyAll;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match updateFrom exactly, read for read. Adding a field in
        // only one of the two shifts every later value.
        dest.writeString(mSessionId);
        dest.writeString(mOldSessionId);
        dest.writeInt(mPubCnt);
        dest.writeLong(mExpire);

        dest.writeInt(is_user_audio);
        dest.writeInt(audioId);
        dest.writeString(audioHash);
        dest.writeString(audioAuthor);
        dest.writeString(audioName);
        dest.writeString(audioCover);
        dest.writeString(audioPath);
        dest.writeLong(audioStartMls);
        dest.writeLong(audioEndMls);

        dest.writeString(audioChords);
        dest.writeString(audioDbeats);
        dest.writeString(audioTonality);

        dest.writeParcelable(mDJEntity, flags);
        dest.writeLong(mDJOffset);

        dest.writeString(accompanyPath);
        dest.writeString(accompanyHash);
        dest.writeString(accompanyLyricPath);
        dest.writeInt(accompanyLyricAdjust);
        dest.writeString(lyricPath);
        dest.writeInt(lyricAdjustMs);

        dest.writeTypedList(mAtUsers);
        dest.writeLong(mCoverStartTime);
        dest.writeString(mCoverLayerPath);

        dest.writeParcelable(mAudioEntity, flags);
        dest.writeParcelable(mOrgAudioEntity, flags);

        dest.writeInt(songFlag);
        dest.writeString(user_audio_filename);
        dest.writeString(user_audio_id);
        dest.writeString(mUserAudioPath);
        dest.writeString(mUserAudioFingerPath);
        dest.writeString(mHumphSongPath);
        dest.writeParcelable(mTrackSongEntity, flags);
        dest.writeByte(isShowLyric ? (byte) 1 : 0);
        dest.writeByte(isAllowCostar ? (byte) 1 : 0);
        dest.writeByte(isOpenAccompany ? (byte) 1 : 0);
        dest.writeByte(isAddDJAudio ? (byte) 1 : 0);

        dest.writeParcelable(mTopicInfo, flags);

        dest.writeParcelable(mSVMultiShowData, flags);

        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeString(videoCover);
        dest.writeString(gifCover);
        dest.writeString(costarVideoCover);
        dest.writeString(costarVideoWebpCover);
        dest.writeString(videoWebpCover);

        dest.writeString(videoMergePath);
        dest.writeString(videoOriginMergePath);
        dest.writeString(videoConvertPath);
        dest.writeString(videoCostarPath);
        dest.writeString(costarListCoverPath);
        dest.writeString(videoTitle);
        dest.writeString(videoCoverUrl);
        dest.writeString(firstCoverUrl);
        dest.writeString(costarVideoCoverUrl);
        dest.writeString(costarVideoWebpCoverUrl);
        dest.writeString(videoWebpUrl);
        dest.writeString(videoFileUrl);
        dest.writeString(costarFileUrl);
        dest.writeString(costarListCoverUrl);
        dest.writeLong(mVideoDuration);
        dest.writeInt(mRecordLimitIndex);
        dest.writeInt(mSrc);
        dest.writeInt(mOrigin);
        dest.writeByte(removeCache ? (byte) 1 : 0);
        dest.writeTypedList(mFileSegment);
        dest.writeInt(index);
        dest.writeTypedList(mEffectList);
        dest.writeInt(cameraFacing);
        // Written as a whole TreeSet, whose serialized form includes its comparator, so the node
        // order survives the trip.
        dest.writeSerializable(mNodes);

        dest.writeString(mCoverText);

        // for record accompany pcm
        dest.writeString(mAccompanyPcmPath);
        dest.writeByte(isAudioChanged ? (byte) 1 : 0);

        // for AE record
        dest.writeTypedList(mAEParams);
        dest.writeSerializable(mAENodes);

        dest.writeInt(mAccompanyTrackVolume);
        dest.writeInt(mVoiceTrackVolume);

        dest.writeString(videoMergeInputPath);
        dest.writeByte(isToCoverEdit ? (byte) 1 : 0);

        dest.writeInt(mStackerId);
        dest.writeByte(isOrgAccompanyMode ? (byte) 1 : 0);

        dest.writeByte(isChangeCameraZoom ? (byte) 1 : 0);
        dest.writeByte(isChangeCameraFocus ? (byte) 1 : 0);
        dest.writeByte(isChangeVolume ? (byte) 1 : 0);

        dest.writeString(mPreviewCover);

        dest.writeParcelable(mFilterData, flags);
        dest.writeString(mH5Source);

        dest.writeParcelable(mBeatEntity, flags);
        dest.writeParcelable(mCanvasEntity, flags);
        dest.writeTypedList(mTranslateData);
        dest.writeInt(mTranslateApplyAllType);
        dest.writeByte(mSyncKg ? (byte) 1 : 0);
        dest.writeString(mBeatTemplatePath);
        dest.writeTypedList(mPictureDynamicParamNodeList);
        dest.writeInt(mSplitScreenApplyAllType);
        dest.writeByte(mSplitScreenApplyAll ? (byte) 1 : 0);
        // The base folder travels too, so a copy keeps writing under the same base.
        dest.writeString(mRootFolder);
        dest.writeByte(isCC ? (byte) 1 : 0);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Copies by writing JSON and parsing it back into a new object rather than through
        // Object.clone. The result therefore holds only what JsonUtils writes and reads.
        String recordSession = JsonUtils.toJson(this);
        RecordSession result = JsonUtils.fromJson(recordSession, RecordSession.class);
        return result;
    }

    public void update(RecordSession recordSession) {
        if (recordSession != null) {
            // Writes the other session into a fresh Parcel and reads it back into this object.
            // Every Parcel field, including the session id and root folder, is overwritten, and
            // the Parcel is recycled afterwards.
            Parcel parcel = Parcel.obtain();
            parcel.setDataPosition(0);
            recordSession.writeToParcel(parcel, 1);
            parcel.setDataPosition(0);
            updateFrom(parcel);
            parcel.recycle();
        }
    }

    /**
     * Does not call init, because updateFrom fills every list and set from the Parcel.
     */
    protected RecordSession(Parcel in) {
        updateFrom(in);
    }

    private void updateFrom(Parcel in) {
        mSessionId = in.readString();
        mOldSessionId = in.readString();
        mPubCnt = in.readInt();
        mExpire = in.readLong();

        is_user_audio = in.readInt();
        audioId = in.readInt();
        audioHash = in.readString();
        audioAuthor = in.readString();
        audioName = in.readString();
        audioCover = in.readString();
        audioPath = in.readString();
        audioStartMls = in.readLong();
        audioEndMls = in.readLong();

        audioChords = in.readString();
        audioDbeats = in.readString();
        audioTonality = in.readString();

        mDJEntity = in.readParcelable(AudioDJEntity.class.getClassLoader());
        mDJOffset = in.readLong();

        accompanyPath = in.readString();
        accompanyHash = in.readString();
        accompanyLyricPath = in.readString();
        accompanyLyricAdjust = in.readInt();
        lyricPath = in.readString();
        lyricAdjustMs = in.readInt();

        mAtUsers = in.createTypedArrayList(SVMineFansFollowListEntity.SVMineFansFollowEntity.CREATOR);
        mCoverStartTime = in.readLong();
        mCoverLayerPath = in.readString();

        mAudioEntity = in.readParcelable(AudioEntity.class.getClassLoader());
        mOrgAudioEntity = in.readParcelable(AudioEntity.class.getClassLoader());

        songFlag = in.readInt();
        user_audio_filename = in.readString();
        user_audio_id = in.readString();
        mUserAudioPath = in.readString();
        mUserAudioFingerPath = in.readString();
        mHumphSongPath = in.readString();
        mTrackSongEntity = in.readParcelable(TrackSongEntity.class.getClassLoader());
        isShowLyric = in.readByte() != 0;
        isAllowCostar = in.readByte() != 0;
        isOpenAccompany = in.readByte() != 0;
        isAddDJAudio = in.readByte() != 0;


        mTopicInfo = in.readParcelable(VideoTopicExtraInfoEntity.class.getClassLoader());

        mSVMultiShowData = in.readParcelable(SVMultiShowData.class.getClassLoader());

        videoWidth = in.readInt();
        videoHeight = in.readInt();
        videoCover = in.readString();
        gifCover = in.readString();
        costarVideoCover = in.readString();
        costarVideoWebpCover = in.readString();
        videoWebpCover = in.readString();
        videoMergePath = in.readString();
        videoOriginMergePath = in.readString();
        videoConvertPath = in.readString();
        videoCostarPath = in.readString();
        costarListCoverPath = in.readString();
        videoTitle = in.readString();
        videoCoverUrl = in.readString();
        firstCoverUrl = in.readString();
        costarVideoCoverUrl = in.readString();
        costarVideoWebpCoverUrl = in.readString();
        videoWebpUrl = in.readString();
        videoFileUrl = in.readString();
        costarFileUrl = in.readString();
        costarListCoverUrl = in.readString();
        mVideoDuration = in.readLong();
        mRecordLimitIndex = in.readInt();
        mSrc = in.readInt();
        mOrigin = in.readInt();
        removeCache = in.readByte() != 0;
        mFileSegment = in.createTypedArrayList(RecordFileSegment.CREATOR);
        index = in.readInt();
        mEffectList = in.createTypedArrayList(EffectParam.CREATOR);
        cameraFacing = in.readInt();
        // Unchecked cast of the serialized set. Its comparator comes back with it.
        mNodes = (TreeSet<EffectNode>) in.readSerializable();

        mCoverText = in.readString();

        // for record accompany pcm
        mAccompanyPcmPath = in.readString();
        isAudioChanged = in.readByte() != 0;

        // for AE record
        mAEParams = in.createTypedArrayList(EffectParam.CREATOR);
        mAENodes = (TreeSet<EffectNode>) in.readSerializable();

        mAccompanyTrackVolume = in.readInt();
        mVoiceTrackVolume = in.readInt();

        videoMergeInputPath = in.readString();
        isToCoverEdit = in.readByte() != 0;

        mStackerId = in.readInt();
        isOrgAccompanyMode = in.readByte() != 0;

        isChangeCameraZoom = in.readByte() != 0;
        isChangeCameraFocus = in.readByte() != 0;
        isChangeVolume = in.readByte() != 0;

        mPreviewCover = in.readString();

        mFilterData = in.readParcelable(SVMultiShowData.class.getClassLoader());

        mH5Source = in.readString();

        mBeatEntity = in.readParcelable(BeatEntity.class.getClassLoader());

        mCanvasEntity = in.readParcelable(VideoCanvasEntity.class.getClassLoader());

        mTranslateData = in.createTypedArrayList(SvTranslateParam.CREATOR);

        mTranslateApplyAllType = in.readInt();

        mSyncKg = in.readByte() != 0;

        mBeatTemplatePath = in.readString();

        mPictureDynamicParamNodeList = in.createTypedArrayList(SvPictureDynamicParamNode.CREATOR);
        mSplitScreenApplyAllType = in.readInt();
        mSplitScreenApplyAll = in.readByte() != 0;
        mRootFolder = in.readString();


        isCC=in.readByte() != 0;
    }

    public static final Creator<RecordSession> CREATOR = new Creator<RecordSession>() {
        @Override
        public RecordSession createFromParcel(Parcel source) {
            return new RecordSession(source);
        }

        @Override
        public RecordSession[] newArray(int size) {
            return new RecordSession[size];
        }
    };

    public final void clearCaches() {
        // Deletes files on a background task and ignores the outcome. Fields are read directly
        // rather than through the lazy getters, so a path that was never requested is null and
        // remove skips it.
        AsyncTask.loadAsync(new ITask<Void>() {
            @Override
            public Void run() {
                // remove segments
                if (!(mFileSegment == null || mFileSegment.isEmpty())) {
                    for (RecordFileSegment segment : mFileSegment) {
                        remove(segment.path);
                    }
                }

                // The music file is deleted only in UGC mode, and other music files are left in
                // place.
                if (isUgcMode()) {
                    remove(audioPath);
                }

                remove(videoCover);
                remove(gifCover);
                remove(videoWebpCover);
                remove(videoMergePath);
                // The converted video is kept when removeCache is false.
                if (removeCache) {
                    remove(videoConvertPath);
                }
                return null;
            }
        }, new IResult<Void>() {
            @Override
            public void onSuccess(Void ignore) { }

            @Override
            public void onFail() { }
        });
    }

    public void remove(String path) {
        // Null or empty paths are ignored, a missing file is skipped, and an exception is printed
        // rather than thrown. The result of delete is not checked.
        if (!TextUtils.isEmpty(path)) {
            try {
                LogUtils.debug(TAG, "remove:" + path);
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<SVMultiShowVideoEntity> getMultiShowVideos() {
        // Returns null when no multi-show data is set, and the data's own list otherwise.
        return mSVMultiShowData != null ? mSVMultiShowData.videos : null;
    }

    /**
     * 判断多视频模式下是否使用用户音频
     * @return 是：true 不是：false
     */
    public boolean isUserAudioInMultiShow() {
        // Requires multi-show mode, template audio and that audio's is_user_audio flag equal to 1.
        return isMultiShowMode() && mSVMultiShowData.audio != null && mSVMultiShowData.audio.is_user_audio == 1;
    }

    public List<VideoUnion.VideoOverlayInfo> getMultiShowAllSegments() {
        List<VideoUnion.VideoOverlayInfo> list = null;
        if (isMultiShowMode()) {
            list = new ArrayList<>();
            for (SVMultiShowVideoEntity entity : mSVMultiShowData.videos) {
                VideoUnion.VideoOverlayInfo segmentInfo = new VideoUnion.VideoOverlayInfo();
                // Tiles in preview mode read the session's co-star video, and the others use their
                // local file. Tiles are 270 × 480, placed on a 2 × 2 grid by 1-based video_index:
                // index 1 at (0, 0), 2 at (270, 0), 3 at (0, 480) and 4 at (270, 480).
                segmentInfo.mVideoPath = entity.isPreviewMode() ? getVideoCostarPath() : entity.localPath;
                segmentInfo.mHeight = COSTAR_HALF_HEIGHT;
                segmentInfo.mWidth = COSTAR_HALF_WIDTH;
                segmentInfo.mOverlayX = ((entity.video_index - 1) % 2) * segmentInfo.mWidth;
                segmentInfo.mOverlayY = ((entity.video_index - 1) / 2) * segmentInfo.mHeight;

                list.add(segmentInfo);
            }
            LogUtils.debug(TAG, "getMultiShowAllSegments: " + JsonUtils.toJson(list));
        }
        // Returns null outside multi-show mode, and otherwise one entry per video.
        return list;
    }

    /**
     * 判断多视频拼接的视频是否都已经准备好
     * @return 已经准备好：true 未准备好：false
     */
    public boolean isMultiShowAllPrepared() {
        boolean ret = true;
        if (isMultiShowMode()) {
            for (SVMultiShowVideoEntity entity : mSVMultiShowData.videos) {
                // Only mode-1 videos need a local file. The result is true outside multi-show
                // mode, or when every mode-1 video has a local file.
                if (1 == entity.mode) {
                    ret &= !TextUtils.isEmpty(entity.localPath);
                }
            }
        }
        return ret;
    }

    public long getMultiShowRecordLimit() {
        // Returns 0 outside multi-show mode. Otherwise the limit comes from the multi-show data.
        return isMultiShowMode() ? mSVMultiShowData.getMultiShowRecordLimit() : 0;
    }

    private static final String[] test_source = {
            "http://video.example/test/sample1.mp4",
            "http://video.example/test/sample2.mp4",
            "http://video.example/test/sample3.mp4",
            "http://video.example/test/sample4.mp4",
    };

    private List<SVMultiShowVideoEntity> buildTest(List<SVMultiShowVideoEntity> in) {
        if (in == null) {
            in = new ArrayList<>();
            for (int i = 0; i < 1; i++) {
                SVMultiShowVideoEntity entity = SVMultiShowVideoEntity.from(test_source[i]);
                if (i == 0) {
                    entity.mode = 2;
                }
                in.add(entity);
            }
        }
        return in;
    }

    public boolean hasUserVoice() {
        // True only when segments exist and every one of them has user voice. No segments gives
        // false.
        if (!ListUtils.isEmpty(mFileSegment)) {
            for (RecordFileSegment segment : mFileSegment) {
                if(!segment.hasUserVoice){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public VideoCanvasEntity getCanvasEntity() {
        return mCanvasEntity;
    }

    public void setCanvasEntity(VideoCanvasEntity canvasBgEntity) {
        mCanvasEntity = canvasBgEntity;
    }


    public String mOldSessionId;

    public String mPreviewCover;
}
