/*
 * Drives the compose screen for a post, covering new text, image and audio posts, new videos, and
 * edits of an existing Post. The lifecycle hooks getCreateData, initClass, findViews, initViews,
 * addListeners and beginAction read intent extras into fields, bind views and, for videos, start
 * either a local transcode or a queued VideoUploader job. Pressing publish runs PublishTask on a
 * plain thread, which uploads images, covers, the video file and records in sequence and then
 * passes everything to PostSendLogic. Success and failure come back through onLogicCallback on the
 * UI thread. The shared taskId counter lets a dismissed dialog invalidate a running task, which
 * stops at its next check.
 */
package com.zaltatro.moe.community.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.common.adapter.ItemCallback;
import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.upload.VideoUploader;
import com.zaltatro.fanxing.shortvideo.upload.callback.UploadEventListener;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.framework.http.utils.OkHttpClientUtil;
import com.zaltatro.framework.luban.Luban;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.choiceimage.CropPathCache;
import com.zaltatro.moe.activity.choiceimage.ImageGridChoiceActivity;
import com.zaltatro.moe.activity.choiceimage.ImageMusicActivity;
import com.zaltatro.moe.activity.choiceimage.entity.MusicImgConfigEntity;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.exception.ServerException;
import com.zaltatro.moe.base.utils.ActivityLauncher;
import com.zaltatro.moe.base.utils.DateUtils;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ImageUtils;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.common.AudioUploadThread;
import com.zaltatro.moe.common.ServerApi;
import com.zaltatro.moe.common.dialog.MessageDialogBuilder;
import com.zaltatro.moe.common.dialog.MoeDialog;
import com.zaltatro.moe.community.LimitTextWatcher;
import com.zaltatro.moe.community.SearchPlateActivity;
import com.zaltatro.moe.community.adapter.ImageChooseAdapter;
import com.zaltatro.moe.community.adapter.SendPlateAdapter;
import com.zaltatro.moe.community.adapter.SendRecordAdapter;
import com.zaltatro.moe.community.audio.RecordPlayManager2;
import com.zaltatro.moe.community.entity.CmyInfoListDetailEntity;
import com.zaltatro.moe.community.entity.MoeImageFile;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.PostImage;
import com.zaltatro.moe.community.entity.SendRecordEntity;
import com.zaltatro.moe.community.entity.VidoeSendEntity;
import com.zaltatro.moe.community.event.PlateAction;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.community.event.UserListHolder;
import com.zaltatro.moe.community.logic.PostSendLogic;
import com.zaltatro.moe.community.utils.PostComposeHelper;
import com.zaltatro.moe.community.utils.SelectedPathCache;
import com.zaltatro.moe.community.widget.RecordPlayStateView2;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.me.entity.WeiboSendEntity;
import com.zaltatro.moe.me.ui.RewardSettingActivity;
import com.zaltatro.moe.settings.AppConfig;
import com.zaltatro.moe.stats.ChatTrack;
import com.zaltatro.moe.stats.ProfileTrack;
import com.zaltatro.moe.stats.UserTrack;
import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.subject.ui.SubjectListActivity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.utils.CacheCleaner;
import com.zaltatro.moe.utils.DialogUtils;
import com.zaltatro.moe.utils.MentionParser;
import com.zaltatro.moe.videoupload.eidtvideo.CloseEvent;
import com.zaltatro.moe.videoupload.eidtvideo.GetVideoCoverActivity;
import com.zaltatro.moe.videoupload.eidtvideo.VideoFilter;
import com.zaltatro.moe.videoupload.eidtvideo.view.CircleProgressDialog;
import com.zaltatro.moe.videoupload.util.FolderManager;
import com.zaltatro.moe.videoupload.util.ProgressDialogUtils;
import com.zaltatro.moe.video.data.VideoUtils;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.MoeRadioButton;
import com.zaltatro.moe.widget.SpaceItemDecoration;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.zaltatro.moe.widget.richmodule.parser.AtRichParser;
import com.zaltatro.moe.widget.richmodule.parser.RichModuleConfig;
import com.zaltatro.moe.widget.richmodule.parser.RichModuleManager;
import com.zaltatro.moe.widget.richmodule.view.RichEdittext;
import com.zaltatro.moe.widget.textview.ReplysViewForEdit;
import com.zaltatro.shortvideo.common.message.BusEvent;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.api.VideoSnapshotApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.process.api.MediaProcessApi;
import com.zaltatro.shortvideo.media.process.api.VideoProcessParam;
import com.zaltatro.shortvideo.media.record.entity.AudioDJEntity;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发贴界面
 */
public class SendCommunityActivity extends SingBaseCompatActivity implements ItemCallback {
    /**
     * Keys read from the starting intent in getCreateData. KEY_CURRENT_FILTER and
     * KEY_CURRENT_FILTER_FILE are also forwarded unchanged to GetVideoCoverActivity when the user
     * changes the cover.
     */
    public static final String KEY_IS_VIDEO = "key_video";
    public static final String KEY_PLATE = "key_plate";
    public static final String KEY_RECORD_ENTITY = "key_record_entity";
    public static final String KEY_IMAGES = "key_images";
    public static final String KEY_ImgConfigInfos = "KEY_ImgConfigInfos";
    public static final String KEY_SUBJECT_ENTITY = "subjectEntity";
    public static final String KEY_IS_EDIT = "key_edit";
    public static final String KEY_POST = "key_post";
    public static final String KEY_IS_EDIT_MANAGER = "key_edit_manager";
    public static final String KEY_CURRENT_FILTER = "currentFilter";
    public static final String KEY_CURRENT_FILTER_FILE = "currentFilterfile";
    public static final String KEY_WEIBO_ENTITY = "key_weibo_entity";
    /**
     * Caps the plate list in choosePlate. With the value 3, choosing a fourth plate that is not
     * already listed first removes the entry at index 0, then inserts the new plate at the front.
     */
    public static int maxPlate = 3;
    protected TextView titleText, helpButtonText;
    protected ImageView backButton;
    public RichEdittext edit_msg;
    public EditText titleEdit;
    public ReplysViewForEdit post_content_re;
    public TextView tv_content_count;
    private View addSubjectView, recordButton, postTipsView, otherPlateView;
    private MoeRadioButton copyRadio, originalRadio;
    private NestedScrollView scrollView;
    private RadioGroup radioGroup;
    private RecyclerView recordRecyclerView;
    private SendRecordAdapter mRecordAdapter;
    private ConfirmDialog mRecordDeleteDialog;
    private RecyclerView imageRecyclerView, plateRecyclerView;
    private ImageChooseAdapter mImageAdapter;
    private SendPlateAdapter mPlateAdapter;
    /**
     * Backing list handed to mPlateAdapter. It can hold the preselected plate, the edited post's
     * plate, plates delivered through onLogicCallback action 5, and plates picked in
     * SearchPlateActivity.
     */
    private ArrayList<Plate> mPlateList;
    /**
     * Shared with mImageAdapter and mutated in place. It mixes local files with already-online
     * PostImage entries, and its order is the order in which images are submitted.
     */
    private ArrayList<MoeImageFile> imageFiles = new ArrayList<>();
    /**
     * Filled from the edited post or through PostComposeHelper.pickAtUsers. At publish time the
     * list is formatted into the actor field, and its ids are merged into appIds.
     */
    private ArrayList<MoeUserEntity> actorUsers = new ArrayList<>();
    private ArrayList<MoeUserEntity> camerists = new ArrayList<>();
    /**
     * Used by the text-count watcher and by the length checks in addSubject and addAt. It matches
     * the 1000-character LimitTextWatcher placed on edit_msg.
     */
    private int maxTextLength = 1000;
    //编辑的贴子
    private Post editingPost;
    /**
     * Raw paths from KEY_IMAGES. Only entries that point to existing files become imageFiles in
     * initClass.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Shared with mRecordAdapter. Entries that already carry a recordHash, for example those
     * copied from an edited post, are skipped by uploadRecords.
     */
    private ArrayList<SendRecordEntity> records = new ArrayList<>();
    /**
     * Subjects the user chose. They are passed to MentionParser.buildPostContent, which yields the
     * subject ids sent with the post.
     */
    private ArrayList<SubjectEntity> subjects = new ArrayList<>();
    /**
     * 原创、转载
     */
    private boolean originalChecked = false, copyChecked = false;
    /**
     * Optional recording passed in by the caller. beginAction feeds it through onEventMainThread
     * as if it had just been recorded.
     */
    private SendRecordEntity recordEntity;
    private SubjectEntity subjectEntity;
    private Plate selectedPlate;
    /**
     * Filled from AppConfig.getThirdValue in getCreateData. The add-record button compares the
     * size of records against this value.
     */
    private int maxRecordCount;
    /**
     * isVideo selects both the layout and the publish path. isEditManager keeps the plate and
     * subject controls usable during an edit and is passed to the adapters.
     */
    private boolean isVideo = false, isEdit = false, isEditManager = false;
    //================ 视频投稿
    private FrescoDraweeView videoCoverView;
    /**
     * Time in the video, in milliseconds, at which the cover snapshot is taken. It defaults to
     * 1000 and is replaced by the "cover" extra returned from GetVideoCoverActivity.
     */
    private long coverTimeMs = 1000;
    private TextView videoTimeText, plateNameText;
    private TextView changeCoverText, editPostTipsText;
    private View morePlateIcon;
    /**
     * 保存到本地
     */
    private RadioButton saveLocalRadio;
    /**
     * saveToLocal mirrors saveLocalRadio. Once discarded is true, finish() skips the discard
     * confirmation; this happens when the user confirms discarding or after a successful send.
     */
    private boolean saveToLocal, discarded;
    private ConfirmDialog discardDialog;
    /**
     * 发布进度
     */
    private CircleProgressDialog progressDialog;
    /**
     * Both paths come from FolderManager. The cut-out video feeds the probe, the preview snapshot
     * and the transcode input; the final output is what gets uploaded for non-isDkVideo posts.
     */
    private String cutOutVideoPath;
    private String finalOutVideoPath;
    private MediaProcessApi mediaProcessApi;
    private MediaInfo mediaInfo;
    private VideoFilter videoFilter;
    /**
     * Defaults to true and is overwritten from the "isDKVideo" extra whenever extras exist. When
     * true, it forces isVideo, skips the local transcode and uses recordSession with VideoUploader
     * instead.
     */
    private boolean isDkVideo = true;
    private RecordSession recordSession;
    private File filterFile;
    /**
     * Last scaled processing progress, at most 70. It is shared by the transcode and upload
     * callbacks so that reopening the progress dialog resumes at the same point.
     */
    private int uploadProgress;
    private MoeRadioButton rewardRadio;
    /**
     * 打赏选项的layout
     */
    private View rewardLayout;
    /**
     * 原图
     */
    private CheckBox saveImgCheckBox;
    /**
     * 是否开启打赏
     */
    private boolean rewardChecked = false;
    /**
     * Users mentioned in the text. It is appended to by the chooser event and by parsing the
     * edited post, and deduplicated by user id.
     */
    private ArrayList<MoeUserEntity> atUsers = new ArrayList<>();
    private View outBoundLayout;
    private View photoLayout;
    private TextView outBoundText;
    private TextView photoText;
    private AtRichParser atParser;
    private MusicImgConfigEntity musicImgConfig;
    private WeiboSendEntity weiboEntity;
    /**
     * Set only from weiboEntity in fillWeiboData. It is passed as the first argument of
     * sendRewardPost, and stays null for ordinary posts.
     */
    private String weiboId;
    /**
     * Created lazily by getHttpClient and reused by every upload. Because all of those requests
     * are tagged with TAG, finish() can cancel them in one loop.
     */
    private OkHttpClient httpClient;
    /**
     * Registered with RichModuleManager in initViews together with atParser, and unregistered in
     * onDestroy.
     */
    private RichModuleConfig subjectParser;

    @Override
    protected BaseLogic creatLogic() {
        // Delegates to createPresenter. That method is protected, so a subclass can supply a
        // different PostSendLogic.
        return createPresenter();
    }

    protected PostSendLogic createPresenter() {
        return new PostSendLogic(TAG, this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected boolean setNeedObserver() {
        return true;
    }

    @Override
    protected void getCreateData(Intent data) {
        // Loaded before the extras are read. The session is only used on isDkVideo paths, by
        // startVideoUpload, uploadVideoCover, uploadVideoFile and the upload callback.
        recordSession = loadRecordSession();
        mPlateList = new ArrayList<Plate>();
        Bundle extras = data.getExtras();
        if (extras != null) {
            // Read first so that a music image config supplied by the caller is in musicImgConfig
            // before initClass pre-uploads images with getMusicConfigJson.
            readImageConfig(data);
            isDkVideo = extras.getBoolean("isDKVideo", false);
            isVideo = extras.getBoolean(KEY_IS_VIDEO, false);
            if (isDkVideo) {
                isVideo = true;
            }
            videoFilter = (VideoFilter) extras.getSerializable(KEY_CURRENT_FILTER);
            filterFile = (File) extras.getSerializable(KEY_CURRENT_FILTER_FILE);
            isEdit = extras.getBoolean(KEY_IS_EDIT, false);
            isEditManager = extras.getBoolean(KEY_IS_EDIT_MANAGER, false);
            // In edit mode a missing Post makes the screen toast and finish, and the return skips
            // every remaining extra. Otherwise the music config and the photographer and actor
            // lists are rebuilt from the post, and a video view type forces isVideo even without
            // KEY_IS_VIDEO.
            if (isEdit) {
                editingPost = (Post) extras.getSerializable(KEY_POST);
                if (editingPost == null) {
                    showToast("数据有误!");
                    finish();
                    return;
                }
                musicImgConfig = PostComposeHelper.instance.buildMusicImgConfig(editingPost);
                camerists = PostComposeHelper.instance.parseAtUsers(editingPost.getCamerist());
                actorUsers = PostComposeHelper.instance.parseAtUsers(editingPost.getActor());
                if (editingPost.getViewType() == Post.VIEW_TYPE_VIDEO) {
                    isVideo = true;
                }
            }
            // The extra is cast to a raw ArrayList. initClass later reads each element as a file
            // path string.
            Serializable key_images = extras.getSerializable(KEY_IMAGES);
            if (key_images != null) {
                imagePaths = (ArrayList) key_images;
            }
            recordEntity = extras.getParcelable(KEY_RECORD_ENTITY);
            // When the extra is not a SubjectEntity, the subject (and below, the plate) falls back
            // to the static value held by H5Activity. That value may also be null.
            Serializable subjectSer = extras.getSerializable(KEY_SUBJECT_ENTITY);
            if (subjectSer instanceof SubjectEntity) {
                subjectEntity = (SubjectEntity) subjectSer;
            } else {
                //从h5跳转
                subjectEntity = H5Activity.getJsSubjectEntity();
            }
            Serializable plateSer = extras.getSerializable(KEY_PLATE);
            if (plateSer instanceof Plate) {
                selectedPlate = (Plate) plateSer;
            } else {
                //从h5跳转
                selectedPlate = H5Activity.getJsPlate();
            }
            // A preselected plate is flagged as added and becomes the first entry of mPlateList
            // before the adapter is built.
            if (selectedPlate != null) {
                selectedPlate.setAdd(true);
                mPlateList.add(selectedPlate);
            }

            //============ 微博
            Serializable weiBoSerializable = extras.getSerializable(KEY_WEIBO_ENTITY);
            if (weiBoSerializable instanceof WeiboSendEntity) {
                weiboEntity = (WeiboSendEntity) weiBoSerializable;
            }
        }
        //录音最大数量
        maxRecordCount = AppConfig.getInstance().getThirdValue();
    }

    @Override
    protected int createContetntView() {
        // Depends on isVideo having been settled by getCreateData. The video layout supplies the
        // extra views that findViews binds only in that case.
        return isVideo ? R.layout.activity_send_community_video : R.layout.activity_send_community;
    }

    @Override
    protected void initClass() {
        atParser = new AtRichParser();
        subjectParser = new RichModuleConfig();
        // Paths that are not regular files are dropped; for example, three paths with one deleted
        // file yield two imageFiles. The remaining files are handed to
        // PostComposeHelper.uploadImages, and addSubmitImages later reuses its results through
        // appendUploadedImage.
        if (imagePaths != null && imagePaths.size() != 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                File pf = new File(imagePaths.get(i));
                if (pf.isFile()) {
                    imageFiles.add(new MoeImageFile(pf.getAbsolutePath()));
                }
            }
            PostComposeHelper.instance.uploadImages(imageFiles, getMusicConfigJson(), this, getHttpClient());
        }
    }

    private String getCoverImagePath() {
        // Returns an empty string when there is no music image config. addCoverImage treats an
        // empty path as "no cover" and succeeds without uploading anything.
        return musicImgConfig != null ? musicImgConfig.getChooseCoverImgPath() : "";
    }

    private String getMusicConfigJson() {
        // musicImgConfig may be null here, for example when the post has plain images only.
        return PostComposeHelper.instance.compressChooseCover(musicImgConfig);
    }

    private IndicatorLoadingDialog loadingDialog;
    private int screenWidth;

    @Override
    protected void findViews() {
        scrollView = findViewById(R.id.nestedScrollView);
        titleText = (TextView) findViewById(R.id.client_layer_title_text);
        backButton = (ImageView) findViewById(R.id.client_layer_back_button);
        helpButtonText = (TextView) findViewById(R.id.client_layer_help_button);
        addSubjectView = findViewById(R.id.add_subject_btn);
        postTipsView = findViewById(R.id.send_post_tips_btn);
        otherPlateView = findViewById(R.id.plateOther);
        originalRadio = (MoeRadioButton) findViewById(R.id.cb_original);
        copyRadio = (MoeRadioButton) findViewById(R.id.cb_copy);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        imageRecyclerView = (RecyclerView) findViewById(R.id.selected_img_rv);
        plateRecyclerView = (RecyclerView) findViewById(R.id.rvPlate);
        recordRecyclerView = (RecyclerView) findViewById(R.id.rvRecord);
        edit_msg = (RichEdittext) findViewById(R.id.edit_msg);
        titleEdit = (EditText) findViewById(R.id.titleEdit);
        post_content_re = (ReplysViewForEdit) findViewById(R.id.post_content_re);
        tv_content_count = (TextView) findViewById(R.id.tv_content_count);
        recordButton = findViewById(R.id.a_recording_btn);
        editPostTipsText = findViewById(R.id.edit_post_tips_tv);
        rewardRadio = (MoeRadioButton) findViewById(R.id.cb_post_reward);
        rewardLayout = findViewById(R.id.cb_post_reward_layout);
        outBoundLayout = findViewById(R.id.out_bound_layout);
        photoLayout = findViewById(R.id.photo_layout);
        outBoundText = (TextView) findViewById(R.id.out_bound_et);
        photoText = (TextView) findViewById(R.id.photo_et);
        saveImgCheckBox = (CheckBox) findViewById(R.id.save_img_checkbox);
        // The video-only views stay null for the non-video layout. Every later use of them sits
        // behind an isVideo check or on a path reached only for videos.
        if (isVideo) {
            changeCoverText = (TextView) findViewById(R.id.change_cover);
            videoCoverView = (FrescoDraweeView) findViewById(R.id.video_cover);
            videoTimeText = (TextView) findViewById(R.id.video_time);
            plateNameText = (TextView) findViewById(R.id.plate_name);
            morePlateIcon = findViewById(R.id.more_plate_enter_icon);
            saveLocalRadio = (RadioButton) findViewById(R.id.cb_save_to_local);
        }
    }

    @Override
    protected void initViews() {
        // Both pickers start with the same hint text. fillPostData replaces the hint with the
        // chosen users when editing.
        outBoundText.setText(PostComposeHelper.instance.buildAtHint());
        photoText.setText(PostComposeHelper.instance.buildAtHint());
        // Cached so the upload callback can cap the width of a landscape cover at screen width
        // minus 32dp of margin.
        screenWidth = ScreenUtils.getScreenWidth(getBaseContext());
        RichModuleManager.getInstance().register(atParser);
        RichModuleManager.getInstance().register(subjectParser);
        //图片
        imageRecyclerView.setNestedScrollingEnabled(false);
        imageRecyclerView.setHasFixedSize(true);
        mImageAdapter = new ImageChooseAdapter(SendCommunityActivity.this, imageFiles);
        // The limit of 15 matches the UPLOAD_IMG_SIZE passed to ImageGridChoiceActivity in
        // takePicFromLibrary.
        mImageAdapter.setMaxCount(15);
        mImageAdapter.setMusicImgConfig(musicImgConfig);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(SendCommunityActivity.this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecyclerView.setLayoutManager(linearLayoutManager2);
        imageRecyclerView.setAdapter(mImageAdapter);
        titleText.setText("发贴");
        helpButtonText.setText("发布");
        helpButtonText.setTextColor(SkinManager.getInstance().getColor(R.color.b_color_c33));
        initRecyclerViews();
        if (subjectEntity != null) {
            // Deferred to the view's message queue, so it runs after initViews returns. Adding the
            // subject to subjects first ensures MentionParser later emits its id along with the
            // inserted rich item.
            titleEdit.post(new Runnable() {
                @Override
                public void run() {
                    // 模拟这个话题已经被选择过
                    subjects.add(subjectEntity);
                    addSubject(subjectEntity.getName(), true);
                }
            });
        }
        if (weiboEntity != null) {
            // 预填入微博文字
            edit_msg.setText(weiboEntity.getContent());
        }
        // Video posts focus edit_msg inside initVideoViews; other posts put the cursor in the
        // title.
        if (isVideo) {
            initVideoViews();
        } else {
            // 默认光标选中标题
            titleEdit.setFocusableInTouchMode(true);
            titleEdit.requestFocus();
        }
    }

    private void initVideoViews() {
        // Audio records are not offered for video posts, so the record button is disabled.
        recordButton.setEnabled(false);
        edit_msg.setFocusableInTouchMode(true);
        edit_msg.requestFocus();
        if (selectedPlate != null) {
            plateNameText.setText(selectedPlate.getTitle());
        }
        // isDkVideo covers arrive from the upload callback, so changing the cover is hidden. Only
        // a new, non-isDkVideo video probes the cut-out file and takes a preview snapshot here.
        if (isDkVideo) {
            changeCoverText.setVisibility(View.INVISIBLE);
        }
        if (!isEdit && !isDkVideo) {
            changeCoverText.setVisibility(View.VISIBLE);
            finalOutVideoPath = FolderManager.getManager().getFinalOutVideo();
            cutOutVideoPath = FolderManager.getManager().getCutOutVideo();
            mediaInfo = FfprobeApi.getMediaInfo(cutOutVideoPath);
            // A missing probe result means the cut-out file cannot be read. The screen toasts and
            // finishes instead of showing a broken preview.
            if (mediaInfo == null) {
                showToast("视频文件已损坏，请重试");
                finish();
                return;
            }
            // The probed duration is multiplied by 1000 before formatting, so the time is shown as
            // a formatted millisecond value.
            videoTimeText.setText(DateUtils.formatTime((long) mediaInfo.duration * 1000L));
            // 竖屏视频限制封面宽度
            if (mediaInfo.height > mediaInfo.width) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoCoverView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = DensityUtils.dp2px(this, 161);
                }
                videoCoverView.setLayoutParams(layoutParams);
            }
            videoCoverView.setAspectRatio((float) mediaInfo.width / mediaInfo.height);
            extractVideoCover();
        }
    }

    /**
     * 需要放到initViews方法之后
     */
    private void fillWeiboData() {
        // Runs from beginAction, so mImageAdapter already exists. The title comes from
        // getWeiBoTitle with the cursor placed at its end, and existing image files are added
        // through the two-argument MoeImageFile constructor, which takePicFromLibrary later counts
        // with getWeiBoImgSize.
        if (weiboEntity != null) {
            titleEdit.setText(getWeiBoTitle(weiboEntity.getContent()));
            titleEdit.setSelection(titleEdit.getText().length());
            weiboId = weiboEntity.getId();
            if (weiboEntity.getImages() != null && weiboEntity.getImages().size() > 0) {
                for (int i = 0; i < weiboEntity.getImages().size(); i++) {
                    File pf = new File(weiboEntity.getImages().get(i));
                    if (pf.isFile()) {
                        imageFiles.add(new MoeImageFile(pf.getAbsolutePath(), true));
                    }
                }
                mImageAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * If the content is wider than 20 as measured by StringUtils2.getStringWidth, it is cut to a
     * width of 20 by truncateByWidth. Any non-empty content of width 1 to 20 is returned as is.
     * Null or empty content falls through to a title built from the current user's nickname.
     */
    public static String getWeiBoTitle(String weiBoContent) {
        if (!TextUtils.isEmpty(weiBoContent)) {
            if (StringUtils2.getStringWidth(weiBoContent) > 20) {
                weiBoContent = StringUtils2.truncateByWidth(weiBoContent, 0, 20);
                return weiBoContent;
            } else {
                if (StringUtils2.getStringWidth(weiBoContent) > 0) {
                    return weiBoContent;
                }
            }
        }
        weiBoContent = String.format("【%s】发布了贴子，快来看看吧~", MoeUserDao.getMoeUserEntity().getNickname());
        return weiBoContent;
    }

    /**
     * 编辑时填充已有数据
     */
    private void fillPostData() {
        // Spaces are added around the mention markers; for example, "a@{{x}}@b" becomes "a @{{x}}@
        // b". The padded text is rendered by post_content_re, copied into edit_msg, and parsed for
        // atUsers, so all three share the same form.
        if (editingPost != null) {
            //在@{{ 与 }}@ 标记前后补空格
            String tmpContent = editingPost.getContent();
            if (tmpContent.contains("@{{")) {
                tmpContent = tmpContent.replaceAll("@\\{\\{", " @\\{\\{");
            }
            if (tmpContent.contains("}}@")) {
                tmpContent = tmpContent.replaceAll("\\}\\}@", "\\}\\}@ ");
            }
            // Ordinary edits show the edit tips; manager edits do not.
            if (!isEditManager) {
                editPostTipsText.setVisibility(View.VISIBLE);
            }

            //出镜、摄影
            if (photoText != null) {
                PostComposeHelper.instance.showAtUsers(camerists, photoText);
                PostComposeHelper.instance.showAtUsers(actorUsers, outBoundText);
            }
            post_content_re.setDynamicTextForEdit(tmpContent);
            edit_msg.setText(post_content_re.getText());
            titleEdit.setText(editingPost.getTitle());

            atUsers = post_content_re.parseAtUsers(tmpContent);

            // 构造原创转载勾选
            if (editingPost.getCreate_type() == 1) {
                originalRadio.setChecked(true);
            } else if (editingPost.getCreate_type() == 2) {
                copyRadio.setChecked(true);
            }
            // Reward cannot be changed during an edit, so its row is hidden.
            rewardLayout.setVisibility(View.INVISIBLE);

            // A text or image edit rebuilds the post's plate as the adapter's default and puts the
            // adapter into edit mode. Online images are wrapped as PostImage entries, so
            // addSubmitImages resends their URLs. Records keep their hash, so uploadRecords does
            // not upload them again.
            if (!isVideo) {
                if (!isEditManager) {
                    otherPlateView.setVisibility(View.INVISIBLE);
                    addSubjectView.setVisibility(View.INVISIBLE);
                }
                Plate plate = new Plate();
                plate.setAdd(true);
                plate.setId(String.valueOf(editingPost.getBlock_id()));
                plate.setTitle(editingPost.getBlock_name());
                plate.setImage(editingPost.getBlock_img_url());
                mPlateList.add(plate);
                mPlateAdapter.setEditPost(true);
                mPlateAdapter.setEditForManager(isEditManager);
                mPlateAdapter.setDefaultPlate(plate);
                mPlateAdapter.notifyDataSetChanged();

                if (editingPost.getImages() != null && editingPost.getImages().size() > 0) {
                    for (PostImage postImage : editingPost.getImages()) {
                        imageFiles.add(new MoeImageFile(postImage));
                    }
                    mImageAdapter.notifyDataSetChanged();
                }
                if (editingPost.getRecords() != null && editingPost.getRecords().size() > 0) {
                    for (Post.RecordBean re : editingPost.getRecords()) {
                        SendRecordEntity recordEntity = new SendRecordEntity(re.getPath(), re.getLen());
                        recordEntity.setRecordHash(re.getRecordHash());
                        records.add(recordEntity);
                    }
                    mRecordAdapter.notifyDataSetChanged();
                }
            } else {
                // A video edit hides saving and cover changes and reads only the first video. For
                // parseSize, index 0 is used as width and index 1 as height, following the same
                // portrait rule as initVideoViews.
                saveLocalRadio.setVisibility(View.INVISIBLE);
                changeCoverText.setVisibility(View.INVISIBLE);
                plateNameText.setText(editingPost.getBlock_name());
                //视频分区
                Plate plate = new Plate();
                plate.setAdd(true);
                plate.setId(String.valueOf(editingPost.getBlock_id()));
                plate.setTitle(editingPost.getBlock_name());
                plate.setImage(editingPost.getBlock_img_url());
                mPlateList.add(plate);
                if (!isEditManager) {
                    morePlateIcon.setVisibility(View.INVISIBLE);
                    addSubjectView.setVisibility(View.INVISIBLE);
                    otherPlateView.setOnClickListener(null);
                }
                videoTimeText.setText(DateUtils.formatTime(editingPost.getVideos().get(0).getLen()));
                int[] sizeWH = VideoUtils.parseSize(editingPost.getVideos().get(0).getSize());
                if (sizeWH[1] > sizeWH[0]) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoCoverView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = DensityUtils.dp2px(this, 161);
                    }
                    videoCoverView.setLayoutParams(layoutParams);
                }
                videoCoverView.setAspectRatio((float) sizeWH[0] / sizeWH[1]);
                videoCoverView.setImageURI(editingPost.getVideos().get(0).getCover_url());
            }
        }
    }

    /**
     * Takes a snapshot of the cut-out video at coverTimeMs into the show-cover file. The Fresco
     * cache entry for that file URI is evicted because the same path is reused for every snapshot;
     * without eviction, a changed cover would keep showing the old image. coverSet records whether
     * a file was produced.
     */
    private void extractVideoCover() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            String showCoverFile = FolderManager.getManager().getShowCover();
            VideoSnapshotApi videoSnapshotApi = new VideoSnapshotApi(cutOutVideoPath, showCoverFile, coverTimeMs);
            videoSnapshotApi.snapshot();
            if (new File(showCoverFile).isFile()) {
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                Uri uri = Uri.parse("file://" + showCoverFile);
                imagePipeline.evictFromCache(uri);
                videoCoverView.setImageFileUri(FolderManager.getManager().getShowCover());
                coverSet = true;
            } else {
                coverSet = false;
                showToast("更换封面失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast("设置图片失败");
        } finally {
            try {
                mmr.release();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    private boolean coverSet;

    /**
     * Only users for whom isCoser or isPhotoer is true see the reward row. If they tick it while
     * rewards are not yet open, the tick is undone and RewardSettingActivity opens. A RESULT_OK
     * from that screen recolors the radio and stores KEY_OPEN_REWARD, but leaves rewardChecked
     * false until the user ticks again.
     */
    private void setupRewardView() {
        //仅coser和摄影师显示打赏选项
        if (MoeUserDao.isCoser() || MoeUserDao.isPhotoer()) {
            rewardLayout.setVisibility(View.VISIBLE);
            rewardRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rewardChecked != isChecked) {
                        rewardChecked = isChecked;
                        if (!MoeUserDao.isOpenPostReward()) {
                            rewardChecked = false;
                            rewardRadio.setCheckedDirect(false);
                            UserTrack.trackUser20001("发贴页入口");
                            ActivityLauncher.from(SendCommunityActivity.this).startActivity(RewardSettingActivity.class, new ActivityLauncher.ResultCallback() {
                                @Override
                                public void onActivityResult(int resultCode, Intent data) {
                                    if (resultCode == RESULT_OK) {
                                        // 开通打赏成功
                                        rewardRadio.setTextColor(getResources().getColor(R.color.b_color_t2));
                                        MoePrefs.putSharedBoolean(SendCommunityActivity.this, "KEY_OPEN_REWARD", true);
                                    }
                                }
                            });
                        }
                        UserTrack.trackUser20003(rewardChecked ? "勾选" : "未勾选");
                    }
                }
            });
            // 初始化时如果已打开功能，默认勾选上
            if (MoeUserDao.isOpenPostReward()) {
                rewardChecked = true;
                rewardRadio.setCheckedDirect(true);
            }
        } else {
            rewardLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListeners() {
        setupRewardView();
        // Mirrors the original-image checkbox. PublishTask sends 1 or 0 from this flag, which
        // starts as true.
        saveImgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveImgChecked = isChecked;
            }
        });

        //选择出镜
        outBoundLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                PostComposeHelper.instance.pickAtUsers(actorUsers, SendCommunityActivity.this, outBoundText);
            }
        });

        //选择摄影
        photoLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                PostComposeHelper.instance.pickAtUsers(camerists, SendCommunityActivity.this, photoText);
            }
        });

        addSubjectView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                chooseSubject();
            }
        });
        //文字字数
        edit_msg.addTextCountWatcher(tv_content_count, maxTextLength);
        //添加录音
        recordButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                onAddRecordClick();
            }
        });

        if (postTipsView != null) {
            postTipsView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // 发贴指南
                    Navigator.openCommunityDetail(v.getContext(), 11535, null, 0, -1);
                }
            });
        }

        findViewById(R.id.a_follow_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAtUsers();
            }
        });

        // Deleting an image also removes its crop cache entry. Removing the last image, or
        // deleting the cover, resets musicImgConfig in both the activity and the adapter, so no
        // stale music settings are sent.
        mImageAdapter.setOnImageChangeListener(new ImageChooseAdapter.OnImageChangeListener() {
            @Override
            public void onAddImageClick() {
                takePicFromLibrary();
            }

            @Override
            public void onImageClick(int position) {
                // Images cannot be opened for music editing while a post is being edited.
                if (!isEdit) {
                    editImageMusic(position);
                }
            }

            @Override
            public void onImageDelete(int position) {
                if (imageFiles != null && imageFiles.size() > position) {
                    MoeImageFile imageFile = imageFiles.remove(position);
                    // 从裁剪缓存中移除
                    CropPathCache.INSTANCE.removeCropPath(imageFile.getRealImagUrl());
                    if (imageFiles.size() == 0) {
                        musicImgConfig = null;
                        mImageAdapter.setMusicImgConfig(null);
                    }
                    mImageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCoverDelete() {
                if (imageFiles != null) {
                    imageFiles.clear();
                    musicImgConfig = null;
                    mImageAdapter.setMusicImgConfig(null);
                    mImageAdapter.notifyDataSetChanged();
                }
            }
        });

        // A 1000 debounce interval guards the publish button against repeated taps that would
        // start overlapping tasks.
        helpButtonText.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onViewClick(View v) {
                checkAndSubmit();
            }
        });

        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                confirmExit();
            }
        });

        otherPlateView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                choosePlate();
            }
        });
        // The title is limited to 40 characters and the body to 1000, each with its own toast.
        titleEdit.addTextChangedListener(new LimitTextWatcher(titleEdit, 40, "客官，只能输入40个字哦"));
        edit_msg.addTextChangedListener(new LimitTextWatcher(edit_msg, 1000, "客官，人家只能容纳1000个字呢"));

        // 只有在非编辑状态下并且是视频时才能更换封面
        if (isVideo && !isEdit) {
            changeCoverText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatTrack.trackChat1229();
                    Intent intent = new Intent(SendCommunityActivity.this, GetVideoCoverActivity.class);
                    intent.putExtra(KEY_CURRENT_FILTER, videoFilter);
                    intent.putExtra(KEY_CURRENT_FILTER_FILE, filterFile);
                    startActivityForResult(intent, 101);
                }
            });
            saveLocalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    saveToLocal = isChecked;
                    if (isChecked) {
                        ChatTrack.trackChat1228();
                    }
                }
            });
        }

        //检测原创转载是否被选择
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                originalChecked = originalRadio.isChecked();
                copyChecked = copyRadio.isChecked();
            }
        });
    }

    /**
     * The result code is ignored; any returned data carrying the "data_kk" extra adds a subject.
     * That subject is recorded in subjects and then inserted into the text as a rich item.
     */
    private void chooseSubject() {
        ChatTrack.trackChat1219();
        Intent intent = new Intent(this, SubjectListActivity.class);
        ActivityLauncher.from(this).startActivityForResult(intent, new ActivityLauncher.ResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data != null) {
                    SubjectEntity mSubjectDetail = (SubjectEntity) data.getSerializableExtra("data_kk");
                    subjects.add(mSubjectDetail);
                    addSubject(mSubjectDetail.getName(), false);
                }
            }
        });
    }

    /**
     * The chosen plate becomes the only entry flagged as added. If indexOf finds an equal plate
     * (using Plate.equals), that entry is reused as the default. Otherwise the new plate is
     * inserted at index 0 after trimming to maxPlate; for example, with plates [A, B, C], choosing
     * D gives [D, B, C].
     */
    private void choosePlate() {
        ProfileTrack.trackProfile1115("1");
        Intent intent = new Intent(this, SearchPlateActivity.class);
        intent.putExtra("model", 1);
        ActivityLauncher.from(this).startActivityForResult(intent, new ActivityLauncher.ResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data != null) {
                    Serializable serializableExtra = data.getSerializableExtra("plate");
                    if (serializableExtra != null && serializableExtra instanceof Plate) {
                        Plate plate = (Plate) serializableExtra;
                        if (isVideo) {
                            plateNameText.setText(plate.getTitle());
                        }
                        plate.setAdd(true);
                        int index = mPlateList.indexOf(plate);
                        for (int i = 0; i < mPlateList.size(); i++) {
                            mPlateList.get(i).setAdd(false);
                        }
                        if (index >= 0) {
                            mPlateList.get(index).setAdd(true);
                            mPlateAdapter.setDefaultPlate(mPlateList.get(index));
                            mPlateAdapter.notifyDataSetChanged();
                        } else {
                            if (mPlateList.size() >= maxPlate) {
                                mPlateList.remove(0);
                            }
                            mPlateAdapter.setDefaultPlate(plate);
                            mPlateList.add(0, plate);
                            mPlateAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Records use a layout manager that refuses vertical scrolling, so the outer NestedScrollView
     * does all the scrolling. Each row gets a 12dp top gap.
     */
    protected void initRecyclerViews() {
        mPlateAdapter = new SendPlateAdapter(this, mPlateList, TAG);
        plateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        plateRecyclerView.setAdapter(mPlateAdapter);
        //录音
        int top = DensityUtils.dp2px(this, 12);
        mRecordAdapter = new SendRecordAdapter(this, records, TAG);
        mRecordAdapter.setItemCallback(this);
        recordRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, top, 0));
        recordRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recordRecyclerView.setAdapter(mRecordAdapter);
        //关闭change动画，避免局部刷新闪烁
        final RecyclerView.ItemAnimator animatorNew = recordRecyclerView.getItemAnimator();
        ((SimpleItemAnimator) animatorNew).setSupportsChangeAnimations(false);
    }

    @Override
    protected void beginAction() {
        // A recording passed in by the caller follows the same path as one returned from
        // RecordCommunityActivity, after a 200 ms delay.
        if (recordEntity != null && !TextUtils.isEmpty(recordEntity.recordPath)) {
            // 处理初始数据
            edit_msg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onEventMainThread(recordEntity);
                }
            }, 200);
        }
        //未指定圈子时加载圈子列表
        if (selectedPlate == null && !isEdit) {
            ((PostSendLogic) logic).loadPlates();
        }
        //微博发贴
        if (weiboEntity != null) {
            fillWeiboData();
        }
        //编辑贴子
        if (isEdit) {
            // Only manager edits may add or delete topics in the text. The edited post's data is
            // filled in after that flag is set.
            edit_msg.setCanDelOrAddTopic(isEditManager);
            fillPostData();
        }

        //发布视频开始转码
        if (!isEdit && isVideo && !isDkVideo) {
            startVideoTranscode();
        }
        // isDkVideo uploads also start immediately when a session exists. The upload listener
        // drives publishing once the video is ready.
        if (recordSession != null && isDkVideo) {
            startVideoUpload();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 更新封面图的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the cover request is handled. The new snapshot time defaults to 1000 when the extra
        // is absent, and the cover is then re-extracted.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    coverTimeMs = data.getLongExtra("cover", 1000);
                    extractVideoCover();
                    break;
            }
        }
    }

    @Override
    public void finish() {
        if (!isEdit && !discarded) {
            if (isVideo) {
                if (discardDialog == null) {
                    discardDialog = new ConfirmDialog(this);
                    discardDialog.setTitle("是否放弃发布视频？")
                            .setCancelText("继续编辑")
                            .setConfirmText("就要放弃")
                            .setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                                @Override
                                public void onRightClick() {
                                    discarded = true;
                                    skipCloseEvent = true;
                                    finish();
                                }
                            });
                }
                discardDialog.show();
                return;
            }
        }
        super.finish();
        if (!skipCloseEvent) {
            EventBus.getDefault().post(new CloseEvent());
        }
        if (httpClient != null) {
            //取消网络请求
            for (Call call : httpClient.dispatcher().runningCalls()) {
                if (TAG.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    private boolean skipCloseEvent;

    @Override
    protected void onDestroy() {
        // Clears the shared state this screen filled in: the online-image count preference, the
        // selected record paths, the playback manager, crop paths, rich-text parsers and the
        // helper's upload cache. For isDkVideo it also stops the uploader and releases its task
        // runner.
        super.onDestroy();
        MoePrefs.putSharedInt(MyApplication.getContext(), "EDIT_POST_ONLIE_IMAGE_COUNT", 0);
        //清除录音缓存
        SelectedPathCache.getInstance().reset();
        RecordPlayManager2.getInstance().reset();
        // 清除裁剪图缓存
        CropPathCache.INSTANCE.clearCropPaths();
        RichModuleManager.getInstance().unregister(atParser);
        RichModuleManager.getInstance().unregister(subjectParser);
        if (isDkVideo) {
            VideoUploader.getInstance().stop();
            VideoUploader.getInstance().releaseTaskRunner();
        }
        if (weiboEntity != null) {
            //清除缓存中的微博图片
            CacheCleaner.clearWeiboImageCache();
        }
        PostComposeHelper.instance.clearUploadCache();
    }

    private boolean isTitleEmpty() {
        return TextUtils.isEmpty(titleEdit.getText().toString());
    }

    private boolean isContentEmpty() {
        // The ternary wraps the whole condition. Any image, any record, or a video post counts as
        // content; only when all three are absent does empty text make the post empty. For
        // example, one image with empty text is not empty.
        return imageFiles != null && imageFiles.size() > 0
                || records != null && records.size() > 0
                || isVideo
                ? false : TextUtils.isEmpty(edit_msg.getText().toString());
    }

    /**
     * Checks run in the order title, then content, then plate, and stop at the first failure with
     * a toast. The scroll target depends on the layout: the end for video layouts, the top
     * otherwise.
     */
    private void checkAndSubmit() {
        // 发布前置检查逻辑
        if (isTitleEmpty()) {
            if (isVideo) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            } else {
                scrollView.fullScroll(View.FOCUS_UP);
            }
            showToast("哎呀~标题漏填了哦");
        } else if (isContentEmpty()) {
            showToast("内容空空，无从发布~");
        } else {
            final Plate plate = mPlateAdapter.getSelectedPlate();
            // A new post needs a selected plate; an edit may continue without one.
            if (plate == null && !isEdit) {
                scrollView.fullScroll(View.FOCUS_DOWN);
                showToast("发布前请先选择发往圈子~");
            } else {
                startPublish(plate);
            }
        }
    }

    /**
     * For a new video, the progress dialog is shown first. If processing is still running, the
     * method just returns, and the transcode or upload callback calls it again on success. If
     * processing failed, the flag is cleared and processing restarts. Other posts show the loading
     * dialog. The new taskId makes any older PublishTask stale.
     */
    private void startPublish(Plate plate) {
        if (!isEdit && isVideo) {
            ChatTrack.trackChat1230();
            if (isDkVideo) {
                showUploadProgress();
                if (!processDone) {
                    if (!convertFailed) {
                        return;
                    }
                    convertFailed = false;
                    startVideoUpload();
                    return;
                }
            } else {
                showUploadProgress();
                if (!processDone) {
                    if (!convertFailed) {
                        return;
                    }
                    // 从头开始处理一遍
                    convertFailed = false;
                    startVideoTranscode();
                    return;
                }
            }
        } else {
            showLoadingDialog();
        }
        // 创建一个新的任务id
        taskId++;
        new Thread(new PublishTask(taskId, plate)).start();
    }

    /**
     * Returns true when there is no cover, or when the cover was added to images. An edit whose
     * cover path starts with "http" reuses the post's existing cover JSON. A cover already
     * pre-uploaded is taken from the helper. Otherwise the cover is compressed with Luban and
     * uploaded as {url, size}. Any failure reports action 2 on the UI thread unless the activity
     * is finishing.
     */
    private boolean addCoverImage(List<String> images, int threadId) {
        if (!TextUtils.isEmpty(getCoverImagePath())) {
            // A mismatch means a dialog was dismissed or a newer publish started, so this task
            // stops without reporting.
            if (threadId != taskId) {
                return false;
            }
            String sourceFilePath = getCoverImagePath();
            // 编辑时复用线上封面
            if (sourceFilePath.startsWith("http") && editingPost != null) {
                images.add(JsonUtils.getGson().toJson(editingPost.getCover()));
                return true;
            }
            JSONObject tmpImage = PostComposeHelper.instance.getUploadedImage(sourceFilePath);
            if (tmpImage != null) {
                images.add(tmpImage.toString());
                return true;
            }

            try {
                String coverImg = sourceFilePath;
                File scalePath = Luban.with(this).setFocusAlpha(false).ignoreBy(AppConstants.compressIgnoreSizeKb).get(coverImg);
                if (threadId != taskId) {
                    return false;
                }
                final UIGeter geter = ServerApi.getInstance().uploadImage(getHttpClient(), scalePath, TAG);
                if (geter.isSuccess()) {
                    String url = (String) geter.getReturnObject();
                    if (!TextUtils.isEmpty(url)) {
                        JSONObject image = new JSONObject();
                        image.put("url", url);
                        image.put("size", getImageSizeText(scalePath));
                        images.add(image.toString());
                    } else {
                        if (isFinishing()) {
                            return false;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLogicCallback(geter, 2);
                            }
                        });
                        return false;
                    }
                } else {
                    if (isFinishing()) {
                        return false;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLogicCallback(geter, 2);
                        }
                    });
                    return false;
                }
            } catch (Exception e) {
                if (KGLog.isDebug()) {
                    e.printStackTrace();
                }
                if (isFinishing()) {
                    return false;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIGeter geter = new UIGeter();
                        geter.setSuccess(false);
                        geter.setMessage("发送失败，请稍候再试");
                        onLogicCallback(geter, 2);
                    }
                });
                return false;
            }
        }
        return true;
    }

    /**
     * The helper's background upload is cancelled first, so only this loop uploads. Online images
     * are re-sent with all their url and size variants. Local images reuse pre-uploaded results
     * when available, or are compressed and uploaded. The JSON array keeps the order of
     * imageFiles. taskId is checked before every image and after every compression.
     */
    private boolean addSubmitImages(JSONArray images, int threadId) {
        try {
            if (imageFiles != null && imageFiles.size() > 0) {
                PostComposeHelper.instance.cancelUpload();
                for (int i = 0; i < imageFiles.size(); i++) {
                    if (threadId != taskId) {
                        return false;
                    }
                    // 线上图片
                    if (!imageFiles.get(i).isLoaclFile()) {
                        JSONObject image = new JSONObject();
                        image.put("url", imageFiles.get(i).getPostImage().getPath());
                        image.put("size", imageFiles.get(i).getPostImage().getSize());
                        image.put("small_size", imageFiles.get(i).getPostImage().getSmall_size());
                        image.put("small_url", imageFiles.get(i).getPostImage().getSmall_url());
                        image.put("middle_size", imageFiles.get(i).getPostImage().getMiddle_size());
                        image.put("middle_url", imageFiles.get(i).getPostImage().getMiddle_url());
                        image.put("large_size", imageFiles.get(i).getPostImage().getLarge_size());
                        image.put("large_url", imageFiles.get(i).getPostImage().getLarge_url());
                        images.put(image);
                    } else {
                        String sourceFilePath = imageFiles.get(i).getRealImagUrl();
                        if (PostComposeHelper.instance.appendUploadedImage(images, sourceFilePath)) {
                            continue;
                        }
                        String coverImg = sourceFilePath;
                        File scalePath = Luban.with(this).setFocusAlpha(false).ignoreBy(AppConstants.compressIgnoreSizeKb).get(coverImg);
                        if (threadId != taskId) {
                            return false;
                        }
                        final UIGeter geter = ServerApi.getInstance().uploadImage(getHttpClient(), scalePath, TAG);

                        if (geter.isSuccess()) {
                            String url = (String) geter.getReturnObject();
                            if (!TextUtils.isEmpty(url)) {
                                JSONObject image = new JSONObject();
                                image.put("url", url);
                                image.put("size", getImageSizeText(scalePath));
                                images.put(image);
                            } else {
                                if (isFinishing()) {
                                    return false;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onLogicCallback(geter, 2);
                                    }
                                });
                                return false;
                            }
                        } else {
                            if (isFinishing()) {
                                return false;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onLogicCallback(geter, 2);
                                }
                            });
                            return false;
                        }
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            if (isFinishing()) {
                return false;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIGeter geter = new UIGeter();
                    geter.setSuccess(false);
                    geter.setMessage("发送失败，请稍候再试");
                    onLogicCallback(geter, 2);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * inJustDecodeBounds reads only the header, so no bitmap is allocated. The result is
     * "widthxheight", for example "1080x1920".
     */
    private String getImageSizeText(File file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        return opts.outWidth + "x" + opts.outHeight;
    }

    private VidoeSendEntity videoSendEntity;

    /**
     * 截取封面并上传
     */
    private boolean uploadVideoCover(int threadId) {
        try {
            String videoCoverPath;
            if (isDkVideo) {
                videoCoverPath = recordSession.getVideoCover();
            } else {
                videoCoverPath = FolderManager.getManager().getUploadCover();
            }
            File path = new File(videoCoverPath);
            if (!isDkVideo) {
                VideoSnapshotApi videoSnapshotApi = new VideoSnapshotApi(FolderManager.getManager().getFinalOutVideo(), FolderManager.getManager().getUploadCover(), coverTimeMs);
                videoSnapshotApi.snapshot();
            }
            if (path.isFile()) {
                //压缩图片 并传图
                String videoPostCropImgPath = PostComposeHelper.instance.compressImage(videoCoverPath);
                File scalePath = new File(videoPostCropImgPath);
                int[] imgWH = ImageUtils.getImageSize(scalePath.getAbsolutePath());
                if (videoSendEntity == null) {
                    videoSendEntity = new VidoeSendEntity();
                }
                if (imgWH.length > 1) {
                    videoSendEntity.setSize(String.format("%sx%s", imgWH[0], imgWH[1]));
                } else {
                    videoSendEntity.setSize("720x1280");
                }
                // The upload runs before the taskId check, so a dismissed dialog still waits for
                // this upload to finish before the task stops.
                final UIGeter geter = ServerApi.getInstance().uploadImage(getHttpClient(), scalePath, TAG);
                if (threadId != taskId) {
                    return false;
                }
                if (geter.isSuccess()) {
                    String url = (String) geter.getReturnObject();
                    if (!TextUtils.isEmpty(url)) {
                        videoSendEntity.setCover_url(url);
                        progressDialog.setProgress(75);
                    } else {
                        if (isFinishing()) {
                            return false;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLogicCallback(geter, 2);
                            }
                        });
                        return false;
                    }
                } else {
                    if (isFinishing()) {
                        return false;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLogicCallback(geter, 2);
                        }
                    });
                    return false;
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIGeter gettter = new UIGeter();
                        gettter.setMessage("保存封面失败");
                        onLogicCallback(gettter, 2);
                    }
                });
                return false;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            if (isFinishing()) {
                return false;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIGeter geter = new UIGeter();
                    geter.setSuccess(false);
                    geter.setMessage("发送失败，请稍候再试");
                    onLogicCallback(geter, 2);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * 上传视频文件
     */
    private boolean uploadVideoFile(final int threadId) {
        String videoPath;
        if (isDkVideo) {
            videoPath = recordSession.getConvertPath();
        } else {
            videoPath = FolderManager.getManager().getFinalOutVideo();
        }
        File file = new File(videoPath);
        if (!file.isFile()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIGeter geter = new UIGeter();
                    geter.setSuccess(false);
                    geter.setMessage("视频文件不存在");
                    onLogicCallback(geter, 2);
                }
            });
            return false;
        } else {
            try {
                AudioUploadThread uploadFileThread = new AudioUploadThread(null);
                String md5 = uploadFileThread.uploadFileWithListener(file, new AudioUploadThread.PartProgressListener(1) {
                    @Override
                    public void onPartProgress(int position, int currentPart, int progress) {
                        KGLog.d("上传视频", "进度:" + progress);
                        if (threadId != taskId) {
                            return;
                        }
                        progressDialog.setProgress((int) (75 + progress * 0.25));
                    }
                });
                if (threadId != taskId) {
                    return false;
                }
                if (videoSendEntity == null) {
                    videoSendEntity = new VidoeSendEntity();
                }
                videoSendEntity.setHash(md5);
                if (isDkVideo) {
                    videoSendEntity.setVideo_source(1);
                    videoSendEntity.setLen((int) recordSession.getVideoDuration());
                } else {
                    videoSendEntity.setVideo_source(0);
                    videoSendEntity.setLen((int) mediaInfo.duration * 1000);
                }
                videoSendEntity.setFile_size(file.length());
                // Saving happens after the upload, by renaming the uploaded file into the download
                // folder under a timestamped .mp4 name. The media scanner is then told about the
                // new file so gallery apps can see it.
                if (saveToLocal) {
                    String local_name = FolderManager.getManager().getDownloadDir() + File.separator + System.currentTimeMillis() + ".mp4";
                    file.renameTo(new File(local_name));
                    notifyMediaScanner(this, local_name);
                }
            } catch (final Exception e) {
                e.printStackTrace();
                if (isFinishing()) {
                    return false;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIGeter geter = new UIGeter();
                        geter.setSuccess(false);
                        geter.setMessage(e instanceof ServerException ?
                                e.getMessage() :
                                "¯\\\\_(ツ)_/¯网络不给力，请稍后再试");
                        onLogicCallback(geter, 2);
                    }
                });
                return false;
            }
        }
        return true;
    }

    /**
     * Versions before KitKat get a media-mounted broadcast for the file URI. Newer versions scan
     * only that one path, and the callback just logs the result.
     */
    private void notifyMediaScanner(Context context, String filename) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + filename)));
        } else {
            MediaScannerConnection.scanFile(context,
                    new String[]{filename}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            KGLog.i("ExternalStorage", "Scanned " + path + ":");
                            KGLog.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        }
    }

    /**
     * Created once with a 60 * 1000 timeout argument and reused by all uploads. Sharing one client
     * is what lets finish() walk its dispatcher and cancel the calls tagged TAG.
     */
    private OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = OkHttpClientUtil.getInstall().getOkHttpClient(60 * 1000);
        }
        return httpClient;
    }

    /**
     * Runs on the publish thread and does not check taskId. Records that already have a hash are
     * skipped, and each newly uploaded record stores its hash on the entity, so a retry uploads
     * only what is still missing. A record whose file no longer exists reports "file does not
     * exist" through action 2.
     */
    private boolean uploadRecords() {
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                SendRecordEntity sendRecordEntity = records.get(i);
                if (!TextUtils.isEmpty(sendRecordEntity.recordHash)) {
                    KGLog.d(TAG, "包含了recordHash");
                    continue;
                }
                File file = new File(sendRecordEntity.recordPath);
                if (file.isFile()) {
                    try {
                        AudioUploadThread uploadFileThread = new AudioUploadThread(null);
                        String md5 = uploadFileThread.uploadFileWithListener(file, new AudioUploadThread.PartProgressListener(1) {
                            @Override
                            public void onPartProgress(int position, int currentPart, int progress) {
                                //音频进度
                            }
                        });
                        sendRecordEntity.recordHash = md5;
                    } catch (final Exception e) {
                        e.printStackTrace();
                        if (isFinishing()) {
                            return false;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIGeter geter = new UIGeter();
                                geter.setSuccess(false);
                                geter.setMessage(e instanceof ServerException ?
                                        e.getMessage() :
                                        "¯\\\\_(ツ)_/¯网络不给力，请稍后再试");
                                onLogicCallback(geter, 2);
                            }
                        });
                        return false;
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIGeter geter = new UIGeter();
                            geter.setSuccess(false);
                            geter.setMessage("录音文件不存在");
                            onLogicCallback(geter, 2);
                        }
                    });
                    return false;
                }
            }
        }
        return true;
    }

    private String getEditContent() {
        return edit_msg.getText().toString();
    }

    /**
     * 点击添加录音按钮事件
     */
    private void onAddRecordClick() {
        // 上报1204 录音 3
        ChatTrack.trackChat1204("3");
        // The 0.5 alpha is set by updateRecordButtonState exactly when the list is full, so either
        // condition shows the limit toast.
        if (recordButton.getAlpha() == 0.5f || records.size() >= maxRecordCount) {
            showToast(String.format("最多只能添加%s个录音哦", maxRecordCount));
        } else {
            openRecordPage();
        }
    }

    /**
     * The result extra "record_file_path" carries a SendRecordEntity, not a path. A non-null
     * result is added exactly like the caller's recording.
     */
    private void openRecordPage() {
        ActivityLauncher.from(this).startActivityForResult(new Intent(this, RecordCommunityActivity.class), new ActivityLauncher.ResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data != null) {
                    SendRecordEntity recordEntity = data.getParcelableExtra("record_file_path");
                    if (recordEntity != null) {
                        onEventMainThread(recordEntity);
                    }
                }
            }
        });
    }

    /**
     * addAt inserts mentions only while they fit within maxTextLength. Only the users it accepted
     * are appended to atUsers, which is then deduplicated.
     */
    public void onEventMainThread(UserListHolder event) {
        List<MoeUserEntity> maps = event.users;
        maps = addAt(maps);
        atUsers.addAll(maps);
        removeDuplicateAtUsers();
    }

    /**
     * Appends the record, remembers its path in SelectedPathCache, and after layout scrolls by the
     * record list's height. It then refreshes the button's full or not-full state.
     */
    public void onEventMainThread(SendRecordEntity event) {
        records.add(event);
        mRecordAdapter.notifyDataSetChanged();
        SelectedPathCache.getInstance().addPath(event.recordPath);
        recordRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int h = recordRecyclerView.getHeight();
                scrollView.scrollTo(0, h);
            }
        });
        updateRecordButtonState();
    }

    /**
     * Full is records.size() >= maxRecordCount. For example, with a limit of 3 and three records,
     * the alpha becomes 0.5.
     */
    private void updateRecordButtonState() {
        if (records.size() >= maxRecordCount) {
            recordButton.setAlpha(0.5f);
        } else {
            recordButton.setAlpha(1f);
        }
    }

    /**
     * Keeps the first user seen for each user id and preserves order; for example, A(1), B(2),
     * A'(1) becomes A, B.
     */
    private void removeDuplicateAtUsers() {
        ArrayList<MoeUserEntity> newList = new ArrayList<>();
        Set<String> set = new HashSet<>();
        for (MoeUserEntity item : atUsers) {
            if (set.add(item.getUserId())) {
                newList.add(item);
            }
        }
        atUsers.clear();
        atUsers.addAll(newList);
    }

    /**
     * The length check counts "#" + name + "#" against the current text. For example, 995
     * characters plus "#abcd#" (6 characters) is 1001, which exceeds 1000, so the toast is shown
     * instead of inserting. isSetData is passed through to insertRichItem.
     */
    public void addSubject(String subjectStr, boolean isSetData) {
        String subjectText = "#" + subjectStr + "#";
        if (edit_msg.getText() != null && subjectText.length() + edit_msg.getText().toString().length() > maxTextLength) {
            ToastUtils.show(this, "客官，人家只能容纳1000个字呢");
        } else {
            edit_msg.insertRichItem(subjectStr, new RichModuleConfig(), isSetData);
        }
    }

    /**
     * Each user costs " @" + nickname + " ", which is the nickname length plus 3. The loop stops
     * at the first user that would exceed maxTextLength, so later users are dropped as well. Only
     * users whose mentions were inserted are returned.
     */
    public List addAt(List<MoeUserEntity> list) {
        List<MoeUserEntity> tmpList = new ArrayList<>();
        for (MoeUserEntity user : list) {
            String s = " @" + user.getNickname() + " ";
            if (s.length() + edit_msg.getText().toString().length() > maxTextLength) {
                ToastUtils.show(this, "客官，人家只能容纳1000个字呢");
                break;
            }
            tmpList.add(user);
            edit_msg.insertRichItem(user.getNickname(), new AtRichParser(), false);
        }
        return tmpList;
    }

    /**
     * Up to 9 existing mentions allow opening ChooseUserActivity with the current list; 10 or more
     * show the limit toast. The chosen users come back as a UserListHolder event.
     */
    private void chooseAtUsers() {
        ChatTrack.trackChat1204("2");

        String submitContent = getEditContent();
        MentionParser.buildPostContent(submitContent, this.atUsers, subjects, true);
        if (atUsers != null && atUsers.size() < 10) {
            Intent i = new Intent(this, ChooseUserActivity.class);
            i.putExtra("source", this.atUsers);
            startActivity(i);
        } else {
            ToastUtils.show(this, "客官，最多只能@10个用户呢");
        }
    }

    /**
     * The current image paths are loaded into ImageUtils so the picker knows the existing
     * selection. The count of online images is stored in a preference, or the count from
     * getWeiBoImgSize when weiboEntity is set; onDestroy resets it to 0. The picker allows
     * multiple selection up to 15.
     */
    public void takePicFromLibrary() {
        if (imageFiles.size() > 0) {
            ImageUtils.clearImagePaths();
            for (int i = 0; i < imageFiles.size(); i++) {
                ImageUtils.addImagePath(imageFiles.get(i).getRealImagUrl());
            }
        } else {
            ImageUtils.clearImagePaths();
        }

        //上报1204 图片 1
        ChatTrack.trackChat1204("1");

        MoePrefs.putSharedInt(MyApplication.getContext(), "EDIT_POST_ONLIE_IMAGE_COUNT", MoeImageFile.getOnlineImgSize(imageFiles));
        if (weiboEntity != null) {
            MoePrefs.putSharedInt(MyApplication.getContext(), "EDIT_POST_ONLIE_IMAGE_COUNT", MoeImageFile.getWeiBoImgSize(imageFiles));
        }
        Intent intent = new Intent(this, ImageGridChoiceActivity.class);
        if (musicImgConfig != null) {
            intent.putExtra("KEY_ImgConfigInfos", musicImgConfig);
        }
        if (isEdit && MoeImageFile.haveOnlineImg(imageFiles)) {
            intent.putExtra("from", "FROM_COMMENT");
        }
        intent.putExtra("MULTI_SELECT", true).putExtra("UPLOAD_IMG_SIZE", 15);
        ActivityLauncher.from(this).startActivityForResult(intent, new ActivityLauncher.ResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                handleImageResult(data);
            }
        });
    }

    /**
     * A null result or an empty list changes nothing. Otherwise the config is re-read, local
     * images are replaced by the new picks while online ones stay, and the pre-upload is restarted
     * with the updated config.
     */
    private void handleImageResult(Intent data) {
        if (data != null) {
            //图集
            ArrayList<String> imgs = data.getStringArrayListExtra("RESULT_IMG_PATH");
            if (imgs != null && imgs.size() != 0) {
                if (KGLog.isDebug()) {
                    KGLog.d("多选图集  " + Arrays.toString(imgs.toArray()));
                }
                readImageConfig(data);
                //清理本地的 留在线上地址
                MoeImageFile.clearLoaclFiles(imageFiles);
                for (int i = 0; i < imgs.size(); i++) {
                    File pf = new File(imgs.get(i));
                    if (pf.isFile()) {
                        imageFiles.add(new MoeImageFile(pf.getAbsolutePath()));
                    }
                }

                PostComposeHelper.instance.uploadImages(imageFiles, getMusicConfigJson(), this, getHttpClient());
                mImageAdapter.setMusicImgConfig(musicImgConfig);
                mImageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only a MusicImgConfigEntity replaces musicImgConfig; a missing or different extra keeps the
     * previous config.
     */
    private void readImageConfig(Intent data) {
        Serializable mImageConfigSerializable = data.getSerializableExtra("KEY_ImgConfigInfos");
        if (mImageConfigSerializable instanceof MusicImgConfigEntity) {
            musicImgConfig = (MusicImgConfigEntity) mImageConfigSerializable;

            if (KGLog.isDebug()) {
                KGLog.d("KKKK mImageConfig  ：" + JsonUtils.getGson().toJson(musicImgConfig));
            }
        }
    }

    /**
     * Sends every image path plus the music config. A position outside 0 to size - 1 is left out
     * of the bundle. The result is handled the same way as a picker result.
     */
    private void editImageMusic(int position) {
        Intent intent = new Intent(this, ImageMusicActivity.class);
        Bundle bundle = new Bundle();

        ArrayList<String> allList = new ArrayList<>();
        for (MoeImageFile moeImageFile : imageFiles) {
            allList.add(moeImageFile.getRealImagUrl());
        }
        if (musicImgConfig != null) {
            bundle.putSerializable("KEY_ImgConfigInfos", musicImgConfig);
        }
        bundle.putStringArrayList("RESULT_IMG_PATH", allList);
        if (position >= 0 && position < imageFiles.size()) {
            bundle.putInt("image_position", position);
        }
        intent.putExtras(bundle);

        ActivityLauncher.from(this).startActivityForResult(intent, new ActivityLauncher.ResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                handleImageResult(data);
            }
        });
    }

    /**
     * Any dismissal of this dialog increments taskId. Backing out of the dialog therefore makes
     * the running PublishTask stop at its next check.
     */
    private void showLoadingDialog() {
        dismissLoadingDialog();
        loadingDialog = new IndicatorLoadingDialog(this);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                taskId++;
            }
        });
        loadingDialog.show();
    }


    private void dismissLoadingDialog() {
        DialogUtils.dismissDialog(loadingDialog);
        loadingDialog = null;
    }

    /**
     * A dialog is shown only when something was entered and the post is either an edit or not a
     * video; a new video goes straight to finish(), which shows its own discard dialog. In the
     * callback, index 0 finishes the screen and any other index only dismisses.
     */
    private void confirmExit() {
        if ((!isTitleEmpty() || !isContentEmpty()) && (isEdit || !isVideo)) {
            Function2<MoeDialog, Integer, Unit> onClickListener = new Function2<MoeDialog, Integer, Unit>() {
                @Override
                public Unit invoke(MoeDialog moeDialog, Integer integer) {
                    moeDialog.dismiss();
                    if (integer == 0) {
                        finish();
                    }
                    return null;
                }
            };

            new MessageDialogBuilder(this)
                    .setTitle("提示")
                    .setMessage(isEdit ? "确定放弃重新编辑吗？更新的内容会丢失噢" : "确定放弃发贴吗，编辑的内容会丢失哦")
                    .addNegativeAction("确定", onClickListener)
                    .addPositiveAction("取消", onClickListener)
                    .show();

        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public void onLogicCallback(UIGeter geter, int actionType) {
        switch (actionType) {
            case 1:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(100);
                }
                discarded = true;
            case 2:
                hideUploadProgress();
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(geter.getMessage())) {
                    showToast(geter.getMessage());
                }
                if (actionType == 1) {
                    // If the target plate was not yet attended, a PlateAction with is_attend set
                    // to 1 is posted so other screens can update it.
                    if (mPlateAdapter.getSelectedPlate() != null) {
                        if (mPlateAdapter.getSelectedPlate().getIs_attend() != 1) {
                            CmyInfoListDetailEntity entity = new CmyInfoListDetailEntity(mPlateAdapter.getSelectedPlate());
                            entity.setIs_attend(1);
                            EventBus.getDefault().post(new PlateAction(entity, 2));
                        }
                    }
                    Post post = (Post) geter.getReturnObject();
                    if (post != null && post.getIsNull() == 0) {
                        PostUpdateEvent event = new PostUpdateEvent(6, post);
                        EventBus.getDefault().post(event);
                    }
                    if (post != null) {
                        if (weiboEntity == null) {
                            openPostResult(post, geter.getMessage());
                        }
                    }

                    if (isDkVideo) {
                        BusEvent loginEvent = new BusEvent(261, null);
                        EventBus.getDefault().post(loginEvent);
                    }
                    // For a post started from weiboEntity, the caller receives RESULT_OK with the
                    // source id under KEY_MOVE_DATA_ID instead of opening a result page.
                    if (weiboEntity != null) {
                        Intent intent = new Intent();
                        intent.putExtra("KEY_MOVE_DATA_ID", weiboEntity.getId());
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
                break;
            case 5:
                List<Plate> parts = (ArrayList<Plate>) geter.getReturnObject();
                mPlateList.addAll(parts);
                mPlateAdapter.notifyDataSetChanged();
                break;
            case 10:
            case 11:
                hideUploadProgress();
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(geter.getMessage())) {
                    showToast(geter.getMessage());
                }
                if (actionType == 10) {
                    discarded = true;
                    Post newPost = (Post) geter.getReturnObject();
                    newPost.setOld_post_id(editingPost.getPost_id());
                    PostUpdateEvent event = new PostUpdateEvent(7, newPost);
                    EventBus.getDefault().post(event);
                    if (newPost != null) {
                        if (weiboEntity == null) {
                            openPostResult(newPost, geter.getMessage());
                        }
                    }
                    finish();
                }
                break;
        }
    }

    /**
     * STATUS_OK opens the success page. Any other status opens the checking page with the audit
     * message.
     */
    private void openPostResult(Post mPost, String message) {
        if (mPost != null) {
            if (mPost.getStatus() == Post.STATUS_OK) {
                SendPostOKActivity.Companion.start(SendCommunityActivity.this, mPost);
            } else {
                SendPostCheckingActivity.Companion.start(SendCommunityActivity.this, mPost.getAudit_msg());
            }
        }
    }

    @Override
    public void itemCallBack(final ItemCallbackData getter) {
        final int pos = getter.getArg1();
        switch (getter.getAction()) {
            case 2:
                mRecordDeleteDialog = new ConfirmDialog(SendCommunityActivity.this);
                mRecordDeleteDialog.setTitle("是否确定放弃编辑中的录音？");
                mRecordDeleteDialog
                        .setOnRightClickListener(
                                new ConfirmDialog.OnRightClickListener() {
                                    @Override
                                    public void onRightClick() {
                                        RecordPlayStateView2 recordPlayStateView = ((RecordPlayStateView2) getter.getData());
                                        recordPlayStateView.release();
                                        SendRecordEntity entity = records.remove(pos);
                                        if (entity != null) {
                                            SelectedPathCache.getInstance().removePath(entity.recordPath);
                                        }
                                        mRecordAdapter.notifyDataSetChanged();
                                        updateRecordButtonState();
                                    }
                                });
                mRecordDeleteDialog.show();
                break;
            default:
                break;
        }
    }

    // 发布任务id，弹窗关闭后自增以作废进行中的任务
    private int taskId = 100;

    /**
     * 上传进度
     */
    private void showUploadProgress() {
        // The dialog is created once and reused. Touching outside does not close it, but back
        // does, and the dismiss listener then increments taskId. Reopening the dialog restores the
        // last uploadProgress.
        if (progressDialog == null) {
            progressDialog = ProgressDialogUtils.showProgressDialog(this, "正在发布");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setOnDismissListener(new WeakDismissListener(this));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.setProgress(uploadProgress);
            progressDialog.show();
        }

    }

    /**
     * Static, so it holds no implicit reference to the activity; the activity is reached through a
     * SoftReference. Dismissing the progress dialog bumps taskId just as the loading dialog's
     * listener does.
     */
    private static class WeakDismissListener implements DialogInterface.OnDismissListener {
        private SoftReference<SendCommunityActivity> activityRef;

        public WeakDismissListener(SendCommunityActivity sendCommunityActivity) {
            activityRef = new SoftReference<SendCommunityActivity>(sendCommunityActivity);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (activityRef != null) {
                activityRef.get().taskId++;
            }
        }
    }

    /**
     * Posted to the UI thread because PublishTask and the processing callbacks call it from
     * background threads.
     */
    private void hideUploadProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 开始转码
     */
    private void startVideoTranscode() {
        // A filter is applied only when videoFilter has a non-empty identity, using filterFile as
        // the style. Transcode progress is scaled to 0 to 70; for example, 50 becomes 35. Failure
        // sets convertFailed, so the next publish restarts from the beginning. Success sets
        // processDone and, if the user is waiting on the progress dialog, resumes publishing on
        // the main thread.
        try {
            String cutout = FolderManager.getManager().getCutOutVideo();
            TranscodingEffectParam processParam = new TranscodingEffectParam();
            if (videoFilter != null && !TextUtils.isEmpty(videoFilter.getIdentity())) {
                processParam.filterStyle = filterFile.getAbsolutePath();
                processParam.filterStrength = videoFilter.getStrength();
            }

            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.mSourcePath = cutout;
            List<SourceInfo> sourceInfoList = new ArrayList<>();
            sourceInfoList.add(sourceInfo);

            mediaProcessApi = new MediaProcessApi(false, sourceInfoList, finalOutVideoPath);
            mediaProcessApi.init(processParam, new VideoProcessParam(), null);
            mediaProcessApi.setCallback(new IProcessCallback() {
                @Override
                public void onProgress(int progress) {
                    uploadProgress = (int) (progress * 0.7);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setProgress(uploadProgress);
                    }
                }

                @Override
                public void onFail() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            convertFailed = true;
                            if (progressDialog != null && progressDialog.isShowing()) {
                                showToast("转码失败了,请重新尝试");
                                hideUploadProgress();
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                    hideUploadProgress();
                }

                @Override
                public void onSuccess() {
                    processDone = true;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Plate plate = mPlateAdapter.getSelectedPlate();
                                startPublish(plate);
                            }
                        });
                    }
                }
            });
            mediaProcessApi.start();
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
            convertFailed = true;
            if (progressDialog != null && progressDialog.isShowing()) {
                showToast("转码失败了,请重新尝试");
                hideUploadProgress();
            }
        } catch (Error e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * processDone lets startPublish go on to PublishTask; convertFailed lets it restart
     * processing. The flags are set by the transcode callbacks or the upload listener.
     */
    private boolean processDone, convertFailed;
    private boolean saveImgChecked = true;
    /**
     * Used to move processing and upload callbacks onto the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 读取录制会话
     */
    private RecordSession loadRecordSession() {
        // When the session has music but no DJ entity, one is built from the session's audio path,
        // beats, chords and tonality and attached to the session before it is returned.
        RecordSession session = RecordSessionManager.getInstance().getRecordSession(6);
        if (session != null && session.hasMusic() && session.getDJEntity() == null) {
            AudioDJEntity entity = new AudioDJEntity();
            entity.createMusicInfo(session.getAudioPath(), session.getAudioDbeats(), session.getAudioChords(), session.getAudioTonality());
            session.setDJEntity(entity);
        }
        return session;
    }

    private boolean uploadScheduled;

    /**
     * uploadScheduled stops a second enqueue while one is pending. It is set inside the delayed
     * runnable only when a session exists, and cleared when publishing resumes or the upload
     * reports a retry.
     */
    private void startVideoUpload() {
        if (uploadScheduled) {
            return;
        }
        ThreadExecutor.ASYNC.schedule(new Runnable() {
            @Override
            public void run() {
                if (recordSession != null) {
                    uploadScheduled = true;
                    VideoUploader.getInstance().addListener(uploadCallback);
                    VideoUploader.getInstance().enqueue(recordSession, false);
                }
            }
        }, 200);
    }

    /**
     * Set only in onCancel of the listener. checkUploadState waits on it before resuming
     * publishing.
     */
    boolean uploadReady = false;
    UploadEventListener uploadCallback = new UploadEventListener() {


        @Override
        public void onStart() {
            checkUploadState();
        }

        private int retryCount = 0;

        // Polls once per second until uploadReady is true, then resumes publishing 500 ms later if
        // the progress dialog is showing. Each poll raises retryCount: starting from 0, the fourth
        // check sees 3 and calls onRetry with 404, about three seconds after onStart.
        private void checkUploadState() {
            if (retryCount > 2) {
                onRetry(404);
            } else {
                if (uploadReady) {
                    processDone = true;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uploadScheduled = false;
                                final Plate plate = mPlateAdapter.getSelectedPlate();
                                startPublish(plate);
                            }
                        }, 500);
                    }
                } else {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retryCount++;
                            checkUploadState();
                        }
                    }, 1000);
                }
            }
        }

        @Override
        public void onRetry(int reason) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    uploadScheduled = false;
                    convertFailed = true;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        showToast("转码失败了,请重新尝试");
                        hideUploadProgress();
                    }
                }
            });
        }

        @Override
        public void onProgress(int progress) {
            uploadProgress = (int) (progress * 0.7);
            if (uploadProgress <= 1) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(1);
                }
            } else if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(uploadProgress);
            }
        }

        @Override
        public void onSuccess(final Bundle bundle) {
            if (bundle == null) {
                return;
            }
            final Bitmap mBitmap = bundle.getParcelable("thum_bitmap");
            if (mBitmap != null && !mBitmap.isRecycled()) {
                videoCoverView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 为了适配横屏的视频封面
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoCoverView.getLayoutParams();
                        if (layoutParams != null) {
                            if (mBitmap.getWidth() >= mBitmap.getHeight()) {
                                int tmpW = screenWidth - DensityUtils.dp2px(SendCommunityActivity.this, 16) * 2;
                                if (mBitmap.getWidth() <= tmpW) {
                                    tmpW = mBitmap.getWidth();
                                }
                                layoutParams.width = tmpW;
                            } else {
                                layoutParams.width = DensityUtils.dp2px(SendCommunityActivity.this, 161);
                            }
                            videoCoverView.setLayoutParams(layoutParams);
                        }
                        if (mBitmap.getWidth() > 0 && mBitmap.getHeight() > 0) {
                            float mBitmapWidth = mBitmap.getWidth();
                            float mBitmapHeight = mBitmap.getHeight();
                            videoCoverView.setAspectRatio(mBitmapWidth / mBitmapHeight);
                        } else {
                            videoCoverView.setAspectRatio(0.56f);
                        }
                        videoCoverView.setImageBitmap(mBitmap);
                        videoTimeText.setText(DateUtils.formatTime(recordSession.getVideoDuration()));
                    }
                });
            }
        }

        @Override
        public void onCancel() {
            // The only place uploadReady becomes true, which lets the checkUploadState polling
            // complete.
            uploadReady = true;
        }
    };

    /**
     * Steps run in order and stop at the first failure: images, then the cover for non-video
     * posts, the video cover and file for new videos, and the records. Then the content is built
     * and sent. threadId is the taskId current at creation, and any mismatch with the current
     * taskId means the task is stale.
     */
    public class PublishTask implements Runnable {
        private int threadId;
        private Plate plate;

        public PublishTask(int threadId, Plate plate) {
            this.threadId = threadId;
            this.plate = plate;
        }

        @Override
        public void run() {
            final JSONArray images = new JSONArray();
            List<String> imagesCover = new ArrayList<>();
            if (!addSubmitImages(images, threadId)) {
                hideUploadProgress();
            } else if (!isVideo && !addCoverImage(imagesCover, threadId)) {//封面
                hideUploadProgress();
            } else if (!isEdit && isVideo && !uploadVideoCover(threadId)) {//封面
                hideUploadProgress();
            } else if (!isEdit && isVideo && !uploadVideoFile(threadId)) {//视频
                hideUploadProgress();
            } else {
                // A video edit does not upload anything for the video. Every field of the existing
                // first video is copied so the server receives it unchanged.
                if (isEdit && isVideo) {
                    videoSendEntity = new VidoeSendEntity();
                    videoSendEntity.setCover_url(editingPost.getVideos().get(0).getCover_url());
                    videoSendEntity.setFile_size(editingPost.getVideos().get(0).getFile_size());
                    videoSendEntity.setSize(editingPost.getVideos().get(0).getSize());
                    videoSendEntity.setHash(editingPost.getVideos().get(0).getHash());
                    videoSendEntity.setLen((int) editingPost.getVideos().get(0).getLen());
                    videoSendEntity.setVideo_source(editingPost.getVideos().get(0).getVideo_source());
                }

                if (!uploadRecords()) {
                    //录音
                    hideUploadProgress();
                } else {
                    String submitContent = getEditContent();
                    String appIds = null;
                    String subjectIds = "";
                    // When buildPostContent returns parameters, index 0 replaces the content,
                    // index 1 gives the mentioned user ids and index 2 gives the subject ids;
                    // empty entries keep the defaults.
                    String[] params = MentionParser.buildPostContent(submitContent, atUsers, subjects, true);
                    if (params != null) {
                        if (!TextUtils.isEmpty(params[0])) {
                            submitContent = params[0];
                        }

                        if (!TextUtils.isEmpty(params[1])) {
                            appIds = params[1];
                        }
                        if (!TextUtils.isEmpty(params[2])) {
                            subjectIds = params[2];
                        }
                    }

                    // This is the last staleness check. After it, both dialogs become
                    // non-cancelable, so the request cannot be invalidated by dismissing a dialog.
                    if (threadId != taskId) {
                        hideUploadProgress();
                    } else {
                        if (progressDialog != null) {
                            progressDialog.setCancelable(false);
                        }
                        if (loadingDialog != null) {
                            loadingDialog.setCancelable(false);
                        }
                        String musics = "";
                        String coverJson = "";
                        int image_type = -1;
                        if (imagesCover.size() > 0) {
                            coverJson = imagesCover.get(0);
                        }


                        if (musicImgConfig != null) {
                            if (musicImgConfig.getMusicInfoEntity() != null) {
                                musics = musicImgConfig.getMusicInfoEntity().toSendPostJson();
                            }
                            image_type = musicImgConfig.getImage_type();
                        }
                        String camerist = PostComposeHelper.instance.formatAtUsers(camerists);
                        String actor = PostComposeHelper.instance.formatAtUsers(actorUsers);
                        appIds = PostComposeHelper.instance.mergeUserIds(appIds, camerists, actorUsers);
                        // An edit sends "0" as the plate id when the plate matches the post's
                        // current block id, and the real id only when it changed. A new post goes
                        // through sendRewardPost with weiboId and the reward flag.
                        if (isEdit) {
                            String tmpPlateId = plate.getId();
                            if (TextUtils.equals(String.valueOf(editingPost.getBlock_id()), plate.getId())) {
                                tmpPlateId = "0";
                            }
                            ((PostSendLogic) logic).sendPost(tmpPlateId, String.valueOf(editingPost.getPost_id()),
                                    images, records, titleEdit.getText().toString(), submitContent, appIds, subjectIds, originalChecked, copyChecked
                                    , videoSendEntity, musics, image_type, coverJson, camerist, actor, saveImgChecked ? 1 : 0, 0);
                        } else {
                            ((PostSendLogic) logic).sendRewardPost(weiboId, plate.getId(), images, records, titleEdit.getText().toString(), submitContent, appIds,
                                    subjectIds, originalChecked, copyChecked, rewardChecked, videoSendEntity, musics, image_type,
                                    coverJson, camerist, actor, saveImgChecked ? 1 : 0, 0);
                        }
                    }
                }
            }
        }
    }
}
