/*
 * Holds one community post as Gson reads it from JSON, together with its moderation status,
 * like/collect/follow counters, and lists of images, audio records, videos and replies.
 * getViewType turns the raw type code and the media lists into a display type, and several other
 * methods branch on that result. The nested RecordBean and VideoEntity build signed playback URLs
 * from their hash and the post id, and getRecords gives each record that id first. The
 * ShareContent methods build share text, titles and links from the content, circle name and post
 * id. Parsed article content and video dimensions are cached lazily in transient fields, so they
 * are rebuilt after Java deserialization.
 */
package com.zaltatro.moe.community.entity;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.share.model.ShareContent;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.choiceimage.entity.MusicInfoEntity;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.community.helper.ArticlePostContentHelper;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.video.data.VideoUtils;
import com.zaltatro.moe.widget.textview.AtTextBuilder;
import com.jalratia.wsing.http.SignedParams;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Post implements ShareContent, Serializable {
    /**
     * Values compared against status. isRejected groups the admin, operator and plain rejection
     * codes, and isRecyclePost checks the recycle-bin code.
     */
    public static final int STATUS_REVIEWING = 0;
    public static final int STATUS_OK = 1;
    public static final int STATUS_ADMIN_REJECTED = -2;
    public static final int STATUS_OPERATOR_REJECTED = -3;
    public static final int STATUS_REJECTED = -4;
    public static final int STATUS_APPEALING = -5;
    // 在回收站
    public static final int STATUS_RECYCLE_LIST = -7;
    /**
     * View type codes. getViewType returns only TEXT, TAPE, VIDEO, ARTICLE or the 404 unknown
     * value, so SONG, BANNER and PLAN never come from a Post.
     */
    public static final int VIEW_TYPE_UNKNOW = 404;
    public static final int VIEW_TYPE_TEXT = 1;
    public static final int VIEW_TYPE_TAPE = 2;
    public static final int VIEW_TYPE_SONG = 3;
    public static final int VIEW_TYPE_VIDEO = 4;
    public static final int VIEW_TYPE_ARTICLE = 5;
    public static final int VIEW_TYPE_BANNER = 101;
    public static final int VIEW_TYPE_PLAN = 102;

    /**
     * True for exactly the three rejection codes. A post that is reviewing, appealing or in the
     * recycle bin is not counted as rejected.
     */
    public boolean isRejected() {
        return status == Post.STATUS_REJECTED || status == Post.STATUS_ADMIN_REJECTED || status == Post.STATUS_OPERATOR_REJECTED;
    }

    public String getReason() {
        return reason;
    }
    /**
     * Source-retention marker used only for lint checks on values returned by getViewType. It
     * lists the unknown value but not BANNER or PLAN.
     */
    @IntDef({VIEW_TYPE_TEXT, VIEW_TYPE_TAPE, VIEW_TYPE_SONG, VIEW_TYPE_VIDEO, VIEW_TYPE_ARTICLE, VIEW_TYPE_UNKNOW})
    @Retention(RetentionPolicy.SOURCE)
    @interface Post_View_Type {

    }


    private String title;
    private String content;
    private int lineCount;
    private boolean expand;
    @SerializedName("reason")
    private String reason;

    private int type = 0;
    private List<PostImage> images;
    @SerializedName("musics")
    private List<MusicInfoEntity> musics;
    private CoverImage cover;
    private List<VideoEntity> videos;
    private List<RecordBean> records;

    /**
     * Orientation flag for the post's images. 1 means horizontal (isImageHorizontal), and 0
     * combined with a text or tape view type counts as a long image.
     */
    @SerializedName("image_type")
    private int image_type;

    /**
     * Transient cache for getArticleContent, so Java serialization skips it and a deserialized
     * copy parses content again on first use.
     */
    transient private List<SendTxtImgEntity> articleContent;

    @SerializedName("actor")
    private String actor;
    @SerializedName("camerist")
    private String camerist;


    @SerializedName("reply")
    private List<CmyReplyEntity> replies;


    private List<MedalBean> medal;

    private String block_img_url;

    public String getReward_text() {
        return reward_text;
    }

    public void setReward_text(String reward_text) {
        this.reward_text = reward_text;
    }

    private String reward_text;


    private String reward_url;

    public static class MedalBean implements Serializable {

        String url;

        String size;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }


    public boolean isImageHorizontal() {
        return image_type == 1;
    }

    /**
     * Checks the derived view type rather than the raw type. For example, type 0 with no records
     * or videos gives TEXT, and with image_type 0 this returns true.
     */
    public boolean isLongImage() {
        @Post_View_Type int viewType = getViewType();
        return (viewType == Post.VIEW_TYPE_TEXT || viewType == Post.VIEW_TYPE_TAPE) && image_type == 0;
    }

    public String getReward_url() {
        return reward_url;
    }

    public void setReward_url(String reward_url) {
        this.reward_url = reward_url;
    }

    /**
     * The server key is click_cnt, but it is read back through getLook_num, which never reports
     * less than one view.
     */
    @SerializedName("click_cnt")
    private int look_num;
    private int collect_cnt;
    private String city;
    private int is_collect;

    private int share_cnt;
    private int create_type;
    private int can_down;


    @SerializedName("good_reply")
    private List<CmyReplyEntity> goodReplies;


    private String audit_msg;
    private Plate block;
    RecordEntity playingRecord;
    private long local_look_time;
    @SerializedName("cosers")
    private ArrayList<MoeUserEntity> joinCoserList;

    private int edit_click_type;

    public int getEdit_click_type() {
        return edit_click_type;
    }

    public void setEdit_click_type(int edit_click_type) {
        this.edit_click_type = edit_click_type;
    }

    public List<SendTxtImgEntity> getArticleContent() {
        // Returns null for every non-article post. For an article, the content string is parsed as
        // a JSON list of SendTxtImgEntity on the first call, and later calls get the cached list.
        return getViewType() != VIEW_TYPE_ARTICLE ? null : articleContent == null ? (articleContent = JsonUtils.parseList(content, SendTxtImgEntity.class)) : articleContent;
    }

    public List<CmyReplyEntity> getGoodReplies() {
        return goodReplies;
    }

    public List<CmyReplyEntity> getReplies() {

        return replies;
    }

    /**
     * Prefers the cover only when its URL is non-empty, then falls back to the first image, and
     * returns null when neither exists.
     */
    public IMoeImage getCoverOrFirstImage() {
        return this.cover != null && !TextUtils.isEmpty(cover.getUrl()) ? cover : images != null && !images.isEmpty() ? images.get(0) : null;

    }

    public PostImage getFirstImage() {
        return images != null && !images.isEmpty() ? images.get(0) : null;

    }

    private int cover_index;

    /**
     * Any positive can_down value allows downloading, not only 1.
     */
    public boolean isCanDown() {
        return can_down > 0;
    }

    public String getAudit_msg() {
        return audit_msg;
    }

    public void setAudit_msg(String audit_msg) {
        this.audit_msg = audit_msg;
    }

    public Plate getBlock() {
        return block;
    }

    public void setBlock(Plate block) {
        this.block = block;
    }

    public CoverImage getCover() {
        return cover;
    }

    public void setCover(CoverImage cover) {
        this.cover = cover;
    }

    public int getCover_index() {
        return cover_index;
    }

    public List<MusicInfoEntity> getMusics() {
        return musics;
    }

    /**
     * Only the value 1 counts as rewarded. Any other number reads as false.
     */
    public boolean isRewarded() {
        return is_reward == 1;
    }

    public String getActor() {
        return actor;
    }

    public String getCamerist() {
        return camerist;
    }

    /**
     * Audio record attached to a post. postId defaults to 0 until Post.getRecords stamps the
     * owning post's id, and getPath needs that id to build its URL.
     */
    public static class RecordBean implements IGsonObject, RecordEntity, Serializable {

        private int len;
        private String hash;
        private int postId;

        public RecordBean setPostId(int postId) {
            this.postId = postId;
            return this;
        }

        public int getPostId() {
            return postId;
        }

        public int getLen() {
            return len;
        }

        public void setLen(int len) {
            this.len = len;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        @Override
        public Class getGsonClass() {
            return RecordBean.class;
        }

        @Override
        public long getRecordLen() {
            return len;
        }

        /**
         * Builds the playback URL by adding the post id, hash and a fixed type of 0 as query
         * parameters to the record play base URL, after passing them through
         * SignedParams.signParams.
         */
        @Override
        public String getPath() {
            Uri uri = Uri.parse(recordPlayUrl);
            Uri.Builder uriBuilder = uri.buildUpon();
            // A LinkedHashMap keeps the insertion order, so the parameters reach the signer and
            // the URL in the order post_id, hash, type.
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("post_id", String.valueOf(postId));
            params.put("hash", hash);
            params.put("type", String.valueOf(0));
            //对get请求进行签名
            params = SignedParams.signParams(params);
            // When signParams returns null, the loop is skipped and the bare base URL is returned
            // with no query at all.
            if (params != null) {
                for (String key : params.keySet()) {
                    uriBuilder.appendQueryParameter(key, params.get(key));
                }
            }
            return uriBuilder.build().toString();

        }

        @Override
        public String getRecordHash() {
            return hash;
        }
    }

    public String getBlock_img_url() {
        return block_img_url;
    }

    public void setBlock_img_url(String block_img_url) {
        this.block_img_url = block_img_url;
    }

    public boolean isRecyclePost() {
        return this.getStatus() == STATUS_RECYCLE_LIST;
    }

    /**
     * Combines the recycle-bin check with user feedback. For a recycled post it shows a toast and
     * returns true, so the caller can stop its action; otherwise it does nothing and returns
     * false.
     */
    public boolean isRecyclePostTips(Context mContext) {

        if (isRecyclePost()) {

            ToastUtils.show(mContext, "该贴正在审核中，暂时不提供服务哦~");
            return true;
        }
        return false;

    }

    public static class VideoEntity implements IMoeImage, Serializable {

        private int video_source;

        private String cover_url;
        private String hash;

        private long len;

        private long file_size;

        private String size;
        /**
         * Width and height parsed from the size string, cached after the first call. Being
         * transient, it is recomputed after Java deserialization.
         */
        private transient int videoSize[];

        public int[] getVideoSize() {

            // Caches whatever VideoUtils.parseSize returns for the size string. getDimension,
            // declared @NonNull, returns this same array.
            return videoSize == null ? (videoSize = VideoUtils.parseSize(size)) : videoSize;
        }

        /**
         * Returns an empty string when the hash is null or empty. Otherwise it builds a signed URL
         * with post_id and hash, in the same way as RecordBean.getPath but without the type
         * parameter.
         */
        public String getVideoUrl(int postId) {

            boolean videoInternal = !TextUtils.isEmpty(hash);
            if (!videoInternal) {
                return "";
            }
            // the "moe.api" setting, where it is given, points the video host at the API server of this machine
            Uri uri = Uri.parse(System.getProperty("moe.api", "http://api.moe-app.example/") + "circle/video_url/");
            Uri.Builder uriBuilder = uri.buildUpon();
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("post_id", String.valueOf(postId));
            params.put("hash", hash);
            //对get请求进行签名
            params = SignedParams.signParams(params);
            if (params != null) {
                for (String key : params.keySet()) {
                    uriBuilder.appendQueryParameter(key, params.get(key));
                }
            }
            return uriBuilder.build().toString();
        }

        public int getVideo_source() {
            return video_source;
        }

        public void setVideo_source(int video_source) {
            this.video_source = video_source;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public long getFile_size() {
            return file_size;
        }

        public void setFile_size(long file_size) {
            this.file_size = file_size;
        }

        public String getHash() {
            return hash;
        }


        public void setHash(String hash) {
            this.hash = hash;
        }

        public long getLen() {
            return len;
        }

        public void setLen(long len) {
            this.len = len;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        /**
         * The size argument is ignored. Every request gets cover_url with PostImage's suffix
         * appended.
         */
        @Override
        public String getUrl(int size) {
            return cover_url + PostImage.getSuffix();
        }

        @Override
        @NonNull
        public int[] getDimension(int size) {
            return getVideoSize();
        }

    }

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public VideoEntity getFirstVideo() {

        return videos == null || videos.isEmpty() ? null : videos.get(0);
    }

    public List<RecordBean> getRecords() {

        // Only the first record is checked. If its postId is still 0, every record in the list is
        // given this post's post_id, so their getPath URLs carry the right id. Once stamped, later
        // calls skip the loop.
        if (records != null && records.size() > 0 && records.get(0).getPostId() == 0) {
            for (int i = 0; i < records.size(); i++) {
                records.get(i).setPostId(post_id);
            }
        }
        return records;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreate_type() {
        return create_type;
    }

    public void setCreate_type(int create_type) {
        this.create_type = create_type;
    }

    public void setRecords(List<RecordBean> records) {
        this.records = records;
    }

    public List<MedalBean> getMedal() {
        return medal;
    }

    public void setMedal(List<MedalBean> medal) {
        this.medal = medal;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getBlock_id() {
        return block_id;
    }

    public void setBlock_id(int block_id) {
        this.block_id = block_id;
    }

    public int getReply_cnt() {
        return reply_cnt;
    }

    public void setReply_cnt(int reply_cnt) {
        this.reply_cnt = reply_cnt;
    }


    /**
     * Reading the follow flag also copies it into the attached user's focused state, so the user
     * object stays in step with is_follow.
     */
    public int getIs_follow() {
        if (user != null) user.setFocused(is_follow);
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setFollowed(boolean followed) {
        this.is_follow = followed ? 1 : 0;
    }

    /**
     * Goes through getIs_follow, so this check also syncs the user's focused state. Only the value
     * 1 counts as followed.
     */
    public boolean isFollowed() {
        return getIs_follow() == 1;
    }

    /**
     * Does not check the previous state. Two true calls in a row add 2 to like_cnt, while a false
     * call never takes the count below 0.
     */
    public void setLikedAndCount(boolean value) {
        if (value) {
            is_like = 1;
            like_cnt++;
        } else {
            is_like = 0;
            like_cnt = like_cnt > 0 ? like_cnt - 1 : 0;
        }
    }

    public boolean isLiked() {
        return is_like == 1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    private String getPostShareContent() {
        return getViewType() == VIEW_TYPE_ARTICLE ? ArticlePostContentHelper.buildArticleText(this) : getContent();
    }

    public void setContent(String content) {
        this.content = content;
    }

    private int old_post_id;
    private int post_id;
    private int user_id;
    private int block_id;
    private int reply_cnt;
    private String block_name;
    private int like_cnt;
    private int is_like;
    private int is_reward;
    private int status;
    private int manage_type;

    private int IsNull;
    private int is_follow;


    private long update_time;
    private long create_time;

    public int getOld_post_id() {
        return old_post_id;
    }

    public void setOld_post_id(int old_post_id) {
        this.old_post_id = old_post_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getShare_cnt() {
        return share_cnt;
    }

    public void setShare_cnt(int share_cnt) {
        this.share_cnt = share_cnt;
    }

    private MoeUserEntity user;

    /**
     * Before returning the user, it fills a missing or non-positive user id from the post's
     * user_id and copies is_follow into the user's focused state. The returned object is the same
     * instance held by the post.
     */
    public MoeUserEntity getUser() {
        if (user != null) {
            if (user.getUserId_int() <= 0) user.setUserId(String.valueOf(user_id));
            user.setFocused(is_follow);
        }
        return user;
    }

    public void setUser(MoeUserEntity user) {
        this.user = user;
    }

    public int getIsNull() {
        return IsNull;
    }

    public void setIsNull(int IsNull) {
        this.IsNull = IsNull;
    }

    public String getBlock_name() {
        return block_name;
    }

    public void setBlock_name(String block_name) {
        this.block_name = block_name;
    }

    public int getLike_cnt() {
        return like_cnt;
    }

    public void setLike_cnt(int like_cnt) {
        this.like_cnt = like_cnt;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public List<PostImage> getImages() {
        return images;
    }

    public void setImages(List<PostImage> images) {
        this.images = images;
    }

    /**
     * Bounds-checked lookup. A negative position, a position at or past the list size, or a null
     * image list all give null instead of throwing.
     */
    public PostImage getSpecificImage(int position) {
        return images != null && images.size() > position && position >= 0 ? images.get(position) : null;
    }

    public int getManage_type() {
        return manage_type;
    }

    public void setManage_type(int manage_type) {
        this.manage_type = manage_type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isCollected() {
        return is_collect == 1;
    }

    public void setCollected(boolean value) {
        is_collect = value ? 1 : 0;
    }

    public int getCollect_cnt() {
        return collect_cnt;
    }

    public void setCollect_cnt(int collect_cnt) {
        this.collect_cnt = collect_cnt;
    }

    /**
     * Sets the flag and moves the count together. For example, collect_cnt 0 with false stays 0,
     * and collect_cnt 5 with true becomes 6, whatever the previous flag was.
     */
    public void setCollectedAndCount(boolean value) {
        is_collect = value ? 1 : 0;
        if (value) {
            collect_cnt++;
        } else {
            collect_cnt = collect_cnt > 0 ? collect_cnt - 1 : 0;
        }
    }

    public long getLocal_look_time() {
        return local_look_time;
    }

    public void setLocal_look_time(long local_look_time) {
        this.local_look_time = local_look_time;
    }

    /**
     * Values of zero or below are shown as 1. For example, 0 and -3 both return 1, while 7 returns
     * 7.
     */
    public int getLook_num() {
        return look_num <= 0 ? 1 : look_num;
    }

    public void setLook_num(int look_num) {
        this.look_num = look_num;
    }

    public ArrayList<MoeUserEntity> getJoinCoserList() {
        return joinCoserList;
    }

    public void setJoinCoserList(ArrayList<MoeUserEntity> joinCoserList) {
        this.joinCoserList = joinCoserList;
    }

    public ActivityRankEntity getActivity_rank() {
        return activity_rank;
    }

    public void setActivity_rank(ActivityRankEntity activity_rank) {
        this.activity_rank = activity_rank;
    }

    private ActivityRankEntity activity_rank;

    /**
     * Copies a circle's id, title and image into the post's block fields. A null circle leaves the
     * post unchanged.
     */
    public void updateCircle(Plate circle) {
        if (circle != null) {
            try {
                block_id = Integer.parseInt(circle.id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            block_name = circle.title;
            block_img_url = circle.image;
        }
    }

    @Override
    public String getShareWebpageUrl() {
        return String.format(AppConstants.circleNoteUrl, post_id);
    }

    public String getShareMusicUrl() {
        return "";
    }

    @Override
    public String getShareBitmapUrl() {
        // Picks the share image in order: a cover with a non-empty URL, then the first video's
        // non-empty cover, then the first image's path. If there are no images it uses the user's
        // avatar, or null when there is no user either.
        if (cover != null && !TextUtils.isEmpty(cover.getUrl())) {
            return cover.getUrl();
        }
        VideoEntity videoEntity = getFirstVideo();
        return videoEntity != null && !TextUtils.isEmpty(videoEntity.cover_url) ? videoEntity.cover_url : (images == null || images.size() == 0) ? (user != null ? user.getAvatar() : null) : images.get(0).getPath();
    }

    @Override
    public String getShareContent() {
        // Article posts share text built by ArticlePostContentHelper, and other posts share their
        // raw content. When that text is empty, a fixed sentence naming the circle is used
        // instead, and the post link plus the download note are added in both cases.
        String tmpContent = getPostShareContent();
        return !TextUtils.isEmpty(tmpContent) ? AtTextBuilder.buildAtText(MyApplication.getContext(), tmpContent) + getShareWebpageUrl() + " （更多精彩动态，下载cosama app：http://h5.moe-app.example/static/html/download.html）" : "我在《" + block_name + "》发现了一个有趣的贴子，快来围观吧~" + getShareWebpageUrl() + " （更多精彩动态，下载cosama app：http://h5.moe-app.example/static/html/download.html）";
    }

    @Override
    public String getShareTitle() {
        return getTitle();
    }

    @Override
    public String getShareSubtitleTitle() {
        // Same choice of text as getShareContent, but without the link and download note, and the
        // fallback sentence is worded slightly differently.
        String tmpContent = getPostShareContent();
        return !TextUtils.isEmpty(tmpContent) ? String.valueOf(AtTextBuilder.buildAtText(MyApplication.getContext(), tmpContent)) : "我在《" + block_name + "》圈子发现了一个有趣的贴子，快来围观吧~";
    }

    @Override
    public String getShareCopyContent() {
        // The copied text always uses the fixed circle sentence, never the post content. Video
        // posts add post_type=4 to the link.
        return getViewType() == VIEW_TYPE_VIDEO ? String.format("我在《%s》发现了一个有趣的贴子，快来围观吧~%s", block_name, getShareWebpageUrl() + "&post_type=4") : String.format("我在《%s》发现了一个有趣的贴子，快来围观吧~%s", block_name, getShareWebpageUrl());
    }

    @Override
    public int getShareType() {
        return 118;
    }

    @Override
    public int getInShareType() {
        return 4;
    }

    /**
     * Identity rests on post_id alone, so two Post objects for the same post compare equal even if
     * their counters or content differ. getClass is compared instead of instanceof, so a subclass
     * instance is never equal to a Post.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Post post = (Post) o;
        return post_id == post.post_id;
    }

    /**
     * Consistent with equals: the hash is simply post_id, so posts that are equal always share a
     * bucket.
     */
    @Override
    public int hashCode() {
        return post_id;
    }

    public RecordEntity getPlayingRecord() {
        return playingRecord;
    }

    public @Post_View_Type
    int getViewType() {
        // The checks run in order: type above 5 or equal to 3 gives unknown (404), type 5 gives
        // article, any record gives tape, a first video with both a cover URL and a hash gives
        // video, and everything else is text. For example, type 0 with no records and a first
        // video that has a cover but an empty hash returns TEXT.
        return (type > 5 || type == 3) ? VIEW_TYPE_UNKNOW : (type == 5 ? VIEW_TYPE_ARTICLE : ((records == null || records.size() <= 0) ? ((videos == null || videos.size() <= 0 || TextUtils.isEmpty(videos.get(0).getCover_url()) || TextUtils.isEmpty(videos.get(0).getHash())) ? VIEW_TYPE_TEXT : VIEW_TYPE_VIDEO) : VIEW_TYPE_TAPE));
    }

    public boolean isExpand() {
        return expand;

    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public int getLineCount() {
        return lineCount;
    }


}
