/*
 * Turns a RecordSession into the body sent when a video is published. The body has two parts:
 * costar, built only when the session carries multi-show data, and video, built from the session's
 * media, music, location and publishing options. toString serialises the whole object with
 * JsonUtils. VideoBean is also Parcelable, so it can be passed between Android components. Its
 * writeToParcel and Parcel constructor must handle the fields in the same order.
 */
package com.zaltatro.fanxing.shortvideo.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.fanxing.common.helper.LbsHelper;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.utils.NumberFormatUtils;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.distinguishsong.TrackSongEntity;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowData;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

import java.util.ArrayList;
import java.util.List;

public class PublishMultiShowSvEntity implements Marker {

    /**
     * Stays null for sessions without multi-show data.
     */
    public CostarBean costar;
    public VideoBean video;


    /**
     * A null session gives null. Otherwise both parts are built independently, and costar may
     * still be null.
     */
    public static PublishMultiShowSvEntity from(RecordSession session) {
        if(session == null)
            return null;

        PublishMultiShowSvEntity result = new PublishMultiShowSvEntity();
        result.costar = CostarBean.from(session);
        result.video = VideoBean.from(session);
        return result;
    }

    @Override
    public String toString(){
        // Returns the JSON form of this object, costar and video included.
        return JsonUtils.toJson(this);
    }

    public static class CostarBean implements Marker {

        public String cover;
        public String filename;
        public int index;
        public String parent_video_id;
        public int replace_flag;
        public List<TargetsBean> targets;

        /**
         * Returns null when the session or its multi-show data is null, so ordinary videos carry
         * no costar part.
         */
        public static CostarBean from(RecordSession session){
            if(session == null || session.getSVMultiShowData()==null)
                return null;

            SVMultiShowData data = session.getSVMultiShowData();
            CostarBean bean = new CostarBean();
            bean.cover = session.getCostarVideoCoverUrl();
            bean.filename = session.getCostarFileUrl();
            bean.parent_video_id = data.parent_video_id;
            bean.replace_flag = data.replace_flag;

            // Each video with mode 1 becomes a target. A mode 2 entry sets index, and if there are
            // several, the last one wins; with none, index stays 0. Other modes are skipped.
            // data.videos must not be null.
            List<TargetsBean> targets = new ArrayList<>();
            for (SVMultiShowVideoEntity entity: data.videos) {
                if(entity.mode==1){
                    TargetsBean t = TargetsBean.from(entity);
                    if(t!=null)
                        targets.add(t);
                }else if(entity.mode == 2){
                    bean.index = entity.video_index;
                }
            }
            bean.targets = targets;
            return bean;

        }

        /**
         * Holds one mode-1 video's id, index and type, copied straight from the multi-show entry.
         */
        public static class TargetsBean implements Marker {

            public String video_id;
            public int video_index;
            public int video_type;

            public static TargetsBean from(SVMultiShowVideoEntity entity){
                // A null entity yields null, which the caller leaves out of the target list.
                if(entity == null)
                    return null;
                TargetsBean bean = new TargetsBean();
                bean.video_id = entity.video_id;
                bean.video_index = entity.video_index;
                bean.video_type = entity.video_type;
                return bean;
            }
        }
    }

    /**
     * The main part of the publish body. Fields with initialisers keep those defaults unless from
     * overwrites them.
     */
    public static class VideoBean implements Parcelable, Marker {

        public String title;
        public String gif;
        public String gif_cover;
        public int audio_id;
        public String hash;
        public String song_name;
        public String album_audio_id;
        public int song_flag = 0;
        public String topic_id;
        public String city_code;
        public int area_code;
        public double lon;
        public double lat;
        public String filename;
        public int duration;
        public String user_audio_id;
        public String user_audio_filename;
        public int allow_heyan;
        public int is_upload;
        public boolean from_meiti;
        public int has_dj;
        public String banzou_hash;
        public int width;
        public int height;
        public String list_cover = "";
        public int code_type = 0;
        public String cover_text = "";
        public String at_kugou_ids = "";

        /**
         * Starts at 1 and is replaced by the session value only when song_flag is 1.
         */
        public int ocr_flag = 1;
        public String manual_hash;

        public String mixsongid = "";

        public String sid = "";

        public int req_user_audio = 0;

        public int use_kadian;

        public int sync_dynamic = 0;

        public String entry_source = "";

        public int useType;

        public VideoBean(){

        }



        /**
         * A null session gives null. Later steps can overwrite earlier ones: song_name, hash and
         * audio_id may be set first from the session's music and then replaced by song-recognition
         * or multi-show audio values.
         */
        public static VideoBean from(RecordSession session){
            if(session == null)
                return null;

            VideoBean bean = new VideoBean();

            // Multi-show sessions use the costar list cover; other sessions use their own video
            // cover.
            if(session.isMultiShowMode()){
                bean.list_cover = session.getCostarListCoverUrl();
            }else{
                bean.list_cover = session.getVideoCoverUrl();

            }

            bean.allow_heyan = session.isAllowCostar() ? 1 : 0;
            bean.city_code = LbsHelper.getInstance(AppFacade.getApplication()).getCityCode();
            bean.banzou_hash = session.getAccompanyHash();
            bean.duration = (int)session.getVideoDuration();
            bean.filename = session.getVideoFileUrl();
            bean.gif = session.getFirstCoverUrl();
            bean.gif_cover = session.getVideoWebpUrl();
            bean.has_dj = session.isAddDJAudio() ? 1 : 0;
            bean.height = session.getVideoHeight();
            bean.width =  session.getVideoWidth();
            // is_upload is 1 only when the session origin is 2 or 10. Every other origin gives 0.
            bean.is_upload = (session.getOrigin() == 2 ||session.getOrigin() == 10 )? 1 : 0;
            double lon = LbsHelper.getInstance(AppFacade.getApplication()).getLongitude();
            // A NaN or infinite coordinate is skipped, leaving the default 0.0. org.json would
            // also reject such numbers.
            if (!Double.isNaN(lon) && !Double.isInfinite(lon)) {
                bean.lon = lon;
            }
            double lat = LbsHelper.getInstance(AppFacade.getApplication()).getLatitude();
            if (!Double.isNaN(lat) && !Double.isInfinite(lat)) {
                bean.lat = lat;
            }
            bean.song_flag = session.getSongFlag();
            bean.title = session.getVideoTitle();
            bean.topic_id = session.getTopicInfo() == null ?  null : session.getTopicInfo().getId();
            bean.user_audio_filename = session.getUser_audio_filename();

            // User audio takes precedence. Only when the session has no user audio are the music
            // fields (name, hash, id, album id) copied, and only if hasMusic is true.
            if(session.isUserAudio()){
                bean.user_audio_id = session.getUser_audio_id();
            }else if( session.hasMusic()){
                bean.song_name = session.getAudioName();
                bean.hash = session.getAudioHash();
                bean.audio_id = session.getAudioId();
                bean.album_audio_id = session.getAlbumAudioId();
            }

            // 对歌识曲
            if(bean.song_flag == 1){
                bean.ocr_flag = session.ocr_flag;
                bean.manual_hash = session.manual_hash;
                // 非手动选歌返回对歌信息
                TrackSongEntity trackSongEntity = session.getTrackSongEntity();
                if(trackSongEntity != null){
                    bean.song_name = trackSongEntity.songname;
                    bean.hash = trackSongEntity.hash_128;
                    bean.audio_id = NumberFormatUtils.parseInt(trackSongEntity.scid);
                }

            }else if(session.isMultiShowMusicMode()){
                // Requires getSVMultiShowData() to be non-null whenever isMultiShowMusicMode is
                // true.
                AudioEntity audio = session.getSVMultiShowData().audio;
                // When is_user_audio is 0, audio_name is used; any other value uses song_name.
                bean.song_name = audio.is_user_audio==0 ? audio.audio_name : audio.song_name;
                bean.audio_id  = audio.audio_id;
                bean.user_audio_id = audio.user_audio_id;
                bean.hash = audio.hash;
            }

            // A beat template always sends useType 1 with use_kadian 0. Otherwise useType is 0 and
            // use_kadian follows isBeatMode.
            if (session.isBeatTemplate()) {
                // 卡点模板
                bean.useType = 1;
                bean.use_kadian = 0;
            } else {
                // 旧的卡点音乐
                bean.useType = 0;
                bean.use_kadian = session.isBeatMode() ? 1 : 0;
            }

            // Worked example: width 540 and height 960 give code_type 1. Width 720 and height 1280
            // give 2, and so do width 960 and height 540, since the sizes must match exactly.
            bean.code_type = bean.height == 960 && bean.width== 540 ? 1 : 2;
            bean.cover_text = session.getCoverText();
            // The mentioned users' ids are joined with commas and no trailing comma. For example,
            // three users give "a,b,c", and one user gives just "a". A null or empty list gives
            // "".
            if(null != session.getAtUsers() && !session.getAtUsers().isEmpty()){
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < session.getAtUsers().size(); i++) {
                    SVMineFansFollowListEntity.SVMineFansFollowEntity entity = session.getAtUsers().get(i);
                    sb.append(entity.kugou_id);
                    if(i != session.getAtUsers().size()-1){
                        sb.append(",");
                    }
                }
                bean.at_kugou_ids = sb.toString();
            }else{
                bean.at_kugou_ids = "";
            }

            bean.req_user_audio = session.isExtractAudio() ? 1 : 0;

            bean.from_meiti = session.isBeautyEffect();

            // Without a beat entity, mixsongid and sid keep their "" defaults.
            BeatEntity beatEntity = session.getBeatEntity();
            if(beatEntity!=null){
                bean.mixsongid = beatEntity.mixsongid;
                bean.sid = beatEntity.default_sid;
            }

            // The sync flag is sent as 1 or 0.
            bean.sync_dynamic = session.mSyncKg ? 1 : 0;

            // An empty or null H5 source leaves entry_source at "".
            if(!TextUtils.isEmpty(session.getH5Source())){
                bean.entry_source = session.getH5Source();
            }

            return bean;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in a fixed order, and the Parcel constructor reads them in exactly
         * that order. Adding or moving a field requires changing both places the same way. The
         * boolean from_meiti is written as a single byte, 1 or 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.gif);
            dest.writeString(this.gif_cover);
            dest.writeInt(this.audio_id);
            dest.writeString(this.hash);
            dest.writeString(this.song_name);
            dest.writeString(this.album_audio_id);
            dest.writeInt(this.song_flag);
            dest.writeString(this.topic_id);
            dest.writeString(this.city_code);
            dest.writeInt(this.area_code);
            dest.writeDouble(this.lon);
            dest.writeDouble(this.lat);
            dest.writeString(this.filename);
            dest.writeInt(this.duration);
            dest.writeString(this.user_audio_id);
            dest.writeString(this.user_audio_filename);
            dest.writeInt(this.allow_heyan);
            dest.writeInt(this.is_upload);
            dest.writeInt(this.has_dj);
            dest.writeString(this.banzou_hash);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeString(this.list_cover);
            dest.writeInt(this.code_type);
            dest.writeString(this.cover_text);
            dest.writeString(this.at_kugou_ids);
            dest.writeByte(this.from_meiti ? (byte) 1 : (byte) 0);
            dest.writeInt(this.use_kadian);
            dest.writeInt(this.req_user_audio);
            dest.writeString(this.entry_source);
            dest.writeInt(this.sync_dynamic);
            dest.writeInt(this.useType);
            dest.writeInt(this.ocr_flag);
            dest.writeString(this.manual_hash);
            dest.writeString(this.mixsongid);
            dest.writeString(this.sid);
        }

        /**
         * Reads the fields back in the order writeToParcel writes them. Any non-zero byte restores
         * from_meiti as true.
         */
        protected VideoBean(Parcel in) {
            this.title = in.readString();
            this.gif = in.readString();
            this.gif_cover = in.readString();
            this.audio_id = in.readInt();
            this.hash = in.readString();
            this.song_name = in.readString();
            this.album_audio_id = in.readString();
            this.song_flag = in.readInt();
            this.topic_id = in.readString();
            this.city_code = in.readString();
            this.area_code = in.readInt();
            this.lon = in.readDouble();
            this.lat = in.readDouble();
            this.filename = in.readString();
            this.duration = in.readInt();
            this.user_audio_id = in.readString();
            this.user_audio_filename = in.readString();
            this.allow_heyan = in.readInt();
            this.is_upload = in.readInt();
            this.has_dj = in.readInt();
            this.banzou_hash = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
            this.list_cover = in.readString();
            this.code_type = in.readInt();
            this.cover_text = in.readString();
            this.at_kugou_ids = in.readString();
            this.from_meiti = in.readByte() != 0;
            this.use_kadian = in.readInt();
            this.req_user_audio = in.readInt();
            this.entry_source = in.readString();
            this.sync_dynamic = in.readInt();
            this.useType = in.readInt();
            this.ocr_flag = in.readInt();
            this.manual_hash = in.readString();
            this.mixsongid = in.readString();
            this.sid = in.readString();
        }

        /**
         * The factory Android's Parcel machinery uses to rebuild VideoBean instances and arrays of
         * them.
         */
        public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
            @Override
            public VideoBean createFromParcel(Parcel source) {
                return new VideoBean(source);
            }

            @Override
            public VideoBean[] newArray(int size) {
                return new VideoBean[size];
            }
        };

    }
}
