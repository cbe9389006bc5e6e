/*
 * Composes and submits a community post made of a title and a rich body that mixes text blocks,
 * images and voice recordings, either as a new post or as an edit of an existing post. The base
 * activity's hooks drive it in order: getCreateData reads the extras, findViews, initViews and
 * addListeners wire the screen, and beginAction either loads candidate plates through
 * PostSendLogic or fills the editor from the passed Post. Pickers started through ActivityLauncher
 * feed the shared lists images, records, atUsers, subjects and plates, and the rich edit layout
 * mirrors the media lists by position. Pressing send starts a SendPostTask on a worker thread,
 * which uploads the media, turns the body into a JSON array of typed blocks and hands everything
 * to PostSendLogic, whose results come back through onLogicCallback. requestSeq is the
 * cancellation token shared by the UI thread and that worker.
 */
package com.zaltatro.moe.community.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.framework.http.utils.OkHttpClientUtil;
import com.zaltatro.framework.luban.Luban;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.choiceimage.ImageGridChoiceActivity;
import com.zaltatro.moe.activity.choiceimage.entity.MusicImgConfigEntity;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.exception.ServerException;
import com.zaltatro.moe.base.utils.ActivityLauncher;
import com.zaltatro.moe.base.utils.ImageUtils;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.common.AudioUploadThread;
import com.zaltatro.moe.common.ServerApi;
import com.zaltatro.moe.common.dialog.MessageDialogBuilder;
import com.zaltatro.moe.common.dialog.MoeDialog;
import com.zaltatro.moe.community.LimitTextWatcher;
import com.zaltatro.moe.community.SearchPlateActivity;
import com.zaltatro.moe.community.adapter.SendPlateAdapter;
import com.zaltatro.moe.community.audio.RecordPlayManager2;
import com.zaltatro.moe.community.event.PlateAction;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.community.event.UserListHolder;
import com.zaltatro.moe.community.entity.CmyInfoListDetailEntity;
import com.zaltatro.moe.community.entity.MoeImageFile;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.PostImage;
import com.zaltatro.moe.community.entity.RecordEntity;
import com.zaltatro.moe.community.entity.SendRecordEntity;
import com.zaltatro.moe.community.entity.SendTxtImgEntity;
import com.zaltatro.moe.community.logic.PostSendLogic;
import com.zaltatro.moe.community.utils.PostComposeHelper;
import com.zaltatro.moe.community.utils.SelectedPathCache;
import com.zaltatro.moe.community.widget.RecordPlayStateView2;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.me.ui.RewardSettingActivity;
import com.zaltatro.moe.stats.ChatTrack;
import com.zaltatro.moe.stats.ProfileTrack;
import com.zaltatro.moe.stats.UserTrack;
import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.subject.ui.SubjectListActivity;
import com.zaltatro.moe.settings.AppConfig;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.utils.DialogUtils;
import com.zaltatro.moe.utils.MentionParser;
import com.zaltatro.moe.videoupload.eidtvideo.CloseEvent;
import com.zaltatro.moe.widget.MoeRadioButton;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.zaltatro.moe.widget.richmodule.parser.AtRichParser;
import com.zaltatro.moe.widget.richmodule.parser.RichModuleConfig;
import com.zaltatro.moe.widget.richmodule.txt_img.MoeRichEditLayout;
import com.zaltatro.moe.widget.richmodule.txt_img.RichEditDataEntity;
import com.zaltatro.moe.widget.textview.ReplysViewForEdit;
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

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendTxtImgActivity extends SingBaseCompatActivity {

    /**
     * Extra keys read in getCreateData. KEY_IS_EDIT switches the whole screen into edit mode, and
     * KEY_POST must then carry the post being edited, or the screen closes at once.
     */
    public static final String KEY_PLATE = "key_plate";
    public static final String KEY_POST = "key_post";
    public static final String KEY_IMAGES = "key_images";
    public static final String KEY_SUBJECT_ENTITY = "subjectEntity";
    /**
     * Read from the launching intent and again from each image picker result by readImageConfig,
     * and passed back to the picker so it receives the current music and image config.
     */
    public static final String KEY_ImgConfigInfos = "KEY_ImgConfigInfos";
    public static final String KEY_IS_EDIT = "key_edit";
    public static final String KEY_IS_EDIT_MANAGER = "key_edit_manager";//前台小编编辑
    //发帖子时，最大限制
    public final static int MAX_ARTICLE_TXT_COUNT = 2000;

    protected TextView titleView;
    protected TextView helpText;
    protected ImageView backButton;
    //如果是H5页面跳入 跳入的圈子
    private Plate plate;

    private Post post;

    /**
     * Pictures to send, each either a local file or an online image from an edited post. The send
     * task numbers image blocks 0, 1, 2 in layout order and uploads this list in list order, and
     * the close-image callback removes by layout position, so the two orders must stay in step.
     */
    private ArrayList<MoeImageFile> images = new ArrayList<MoeImageFile>();
    /**
     * Users mentioned in the body. Entries are added only after their mention fits the length
     * limit in addAt, then deduplicated by user id, and the list is capped at 10 by
     * openAtUserPicker.
     */
    private ArrayList<MoeUserEntity> atUsers = new ArrayList<MoeUserEntity>();
    /**
     * Paths handed in by the launching intent; they are turned into images only once, in
     * initClass.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Recordings to send, in the same order as the record blocks in the layout. An entry with an
     * empty recordHash still has to be uploaded; uploadRecords fills the hash in so that a later
     * retry skips it.
     */
    private ArrayList<SendRecordEntity> records = new ArrayList<SendRecordEntity>();
    /**
     * Topics inserted into the body; the send task extracts subject ids from each text block
     * against this list.
     */
    private ArrayList<SubjectEntity> subjects = new ArrayList<>();

    /**
     * Mutable and static, so every instance shares it. When a searched plate is new and the list
     * already holds this many, openPlateSearch drops the entry at index 0 before inserting the new
     * one at the front.
     */
    public static int maxPlate = 3;

    private RecyclerView plateRecyclerView;
    private SendPlateAdapter plateAdapter;
    /**
     * The same list object backs plateAdapter, so every change here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Plate> plates;
    /**
     * Upper bound on recordings, taken from AppConfig; updateRecordButtonState compares
     * records.size() against it.
     */
    private int maxRecordCount;
    private View plateOtherView;
    private MoeRadioButton originalRadio;
    private MoeRadioButton copyRadio;
    private MoeRadioButton rewardRadio;
    private RadioGroup radioGroup;
    /**
     * Both flags are recomputed from the two radio buttons on every group change, so at most one
     * of them can be true at a time.
     */
    private boolean isOriginal = false;
    private boolean isCopy = false;

    private boolean isEditMode = false;//更新帖子上下文 标志
    private boolean isManagerEdit = false;// 前台运营编辑
    /**
     * When true, finish skips posting CloseEvent on the event bus.
     */
    private boolean skipCloseEvent = false;
    /**
     * Identifies the current send attempt. startPostTask increments it and gives the new value to
     * the task, and every dismissal of the progress dialog increments it again, so a task whose
     * threadId no longer matches stops at its next check. Example: a send starts with 101; the
     * user dismisses the dialog, the value becomes 102, and the task returns quietly before doing
     * more work.
     */
    private int requestSeq = 100;
    /**
     * Created lazily by getOkHttpClient2 and shared by background uploads and the send; finish
     * cancels its running calls tagged with TAG.
     */
    private OkHttpClient okHttpClient;

    @Override
    protected BaseLogic creatLogic() {
        // The base class keeps this as logic. Code in this class casts logic to PostSendLogic, so
        // any override of createPostLogic has to return that type.
        return createPostLogic();
    }

    protected PostSendLogic createPostLogic() {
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

    /**
     * Runs before any view exists. plates is created even when there are no extras, so
     * setupPlateList always gets a list.
     */
    @Override
    protected void getCreateData(Intent intent) {
        plates = new ArrayList<>();
        Bundle b = intent.getExtras();
        if (b != null) {
            // Runs before the edit branch, so in edit mode the config rebuilt from the post
            // replaces any config passed in the intent.
            readImageConfig(intent); //MusicImageConfig
            isEditMode = b.getBoolean(KEY_IS_EDIT, false);
            isManagerEdit = b.getBoolean(KEY_IS_EDIT_MANAGER, false);
            // In edit mode a missing post shows a toast and finishes at once; nothing else from
            // the extras is read.
            if (isEditMode) {
                post = (Post) b.getSerializable(KEY_POST);
                if (post == null) {
                    showToast("数据有误!");
                    finish();
                    return;
                } else {
                    musicImgConfig = PostComposeHelper.instance.buildMusicImgConfig(post);

                }
            }
            // Taken as a list of file paths; it is checked only for null, not for its type.
            Serializable ser = b.getSerializable(KEY_IMAGES);
            if (ser != null) {
                imagePaths = (ArrayList<String>) ser;
            }
            Serializable ser2 = b.getSerializable(KEY_SUBJECT_ENTITY);
            // The subject and the plate each fall back to values left by H5Activity when the extra
            // is absent or is not of the expected type.
            if (ser2 instanceof SubjectEntity) {
                subjectEntity = (SubjectEntity) ser2;
            } else {
                subjectEntity = H5Activity.getJsSubjectEntity();
            }
            Serializable ser1 = b.getSerializable(KEY_PLATE);
            if (ser1 instanceof Plate) {
                plate = (Plate) ser1;
            } else {
                plate = H5Activity.getJsPlate();
            }
            // A preselected plate goes in already marked as added; beginAction then skips loading
            // the plate list.
            if (plate != null) {
                plate.setAdd(true);
                plates.add(plate);
            }
        }
        // Read even when there are no extras.
        maxRecordCount = AppConfig.getInstance().getThirdValue();
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_send_txt_msg;
    }

    /**
     * For each path that still names an existing file a MoeImageFile is created; paths to missing
     * files are dropped without notice. If any paths were given, PostComposeHelper starts
     * uploading the images with the cover path and the shared client before the user presses send.
     */
    @Override
    protected void initClass() {
        if (imagePaths != null && imagePaths.size() != 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                File pf = new File(imagePaths.get(i));
                if (pf.isFile()) {
                    images.add(new MoeImageFile(pf.getAbsolutePath()));
                }
            }
            PostComposeHelper.instance.uploadImages(images, getCoverImagePath(), this, getOkHttpClient2());

        }
    }

    /**
     * Returns an empty string when no music and image config is present.
     */
    private String getCoverImagePath() {
        return musicImgConfig != null ? musicImgConfig.getChooseCoverImgPath() : "";
    }

    private CheckBox saveImgCheckBox;

    @Override
    protected void findViews() {
        titleView = (TextView) findViewById(R.id.client_layer_title_text);
        backButton = (ImageView) findViewById(R.id.client_layer_back_button);
        helpText = (TextView) findViewById(R.id.client_layer_help_button);
        scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        addSubjectBtn = findViewById(R.id.add_subject_btn);
        tipsBtn = findViewById(R.id.send_post_tips_btn);
        plateOtherView = findViewById(R.id.plateOther);
        originalRadio = findViewById(R.id.cb_original);
        copyRadio = findViewById(R.id.cb_copy);
        radioGroup = findViewById(R.id.radio_group);
        plateRecyclerView = findViewById(R.id.rvPlate);
        mMoeRichEditLayout = findViewById(R.id.moe_rich_layout);
        titleEdit = (EditText) findViewById(R.id.titleEdit);
        post_content_re = (ReplysViewForEdit) findViewById(R.id.post_content_re);
        tv_content_count = (TextView) findViewById(R.id.tv_content_count);
        pictureView = findViewById(R.id.picture_iv);
        recordBtn = findViewById(R.id.a_recording_btn);
        editTipsText = (TextView) findViewById(R.id.edit_post_tips_tv);
        rewardRadio = findViewById(R.id.cb_post_reward);
        rewardLayout = findViewById(R.id.cb_post_reward_layout);
        saveImgCheckBox = (CheckBox) findViewById(R.id.save_img_checkbox);
    }

    /**
     * Subject insertion is posted to titleEdit's message queue, so it runs on a later main-thread
     * pass after the views are laid out. The subject is added to subjects before being inserted
     * with isSetData true.
     */
    @Override
    protected void initViews() {
        titleView.setText("发贴");
        helpText.setText("发布");
        helpText.setTextColor(SkinManager.getInstance().getColor(R.color.b_color_c33));
        setupPlateList();
        if (subjectEntity != null) {
            titleEdit.post(new Runnable() {
                @Override
                public void run() {
                    subjects.add(subjectEntity);
                    addSubject(subjectEntity.getName(), true);
                }
            });
        }
        titleEdit.setFocusableInTouchMode(true);
        titleEdit.requestFocus();
    }

    /**
     * Rebuilds the editor from the edited post. Content is a JSON array of SendTxtImgEntity
     * blocks: type 1000 holds text, 1001 points by index into post.getImages(), and 1002 by index
     * into post.getRecords(). Content that is empty or shorter than 5 characters skips everything
     * below, including the title cursor, the plate, the radio state and the media lists; only the
     * title text is set.
     */
    private void fillEditData() {
        if (post != null) {
            mMoeRichEditLayout.setCanDelOrAddTopic(isManagerEdit);
            String tmpTxtImgStr = post.getContent();
            titleEdit.setText(post.getTitle());
            if (!TextUtils.isEmpty(tmpTxtImgStr) && tmpTxtImgStr.length() >= 5) {
                Gson gson = JsonUtils.getGson();
                try {
                    ArrayList<SendTxtImgEntity> tmpTxtImgDatas = gson.fromJson(
                            tmpTxtImgStr, new TypeToken<ArrayList<SendTxtImgEntity>>() {
                            }.getType()
                    );
                    StringBuilder sb = new StringBuilder();
                    // Each text block is also appended with a newline to sb, so that mentions can
                    // be parsed from the whole text after the loop.
                    for (SendTxtImgEntity entity : tmpTxtImgDatas) {
                        if (entity.getType() == 1000) {
                            String tmpContent = entity.getContent();
                            sb.append(tmpContent).append("\n");
                            // Spaces are added before every @{{ and after every }}@ so mention
                            // tokens stand apart from the text around them. Example: a@{{u}}@b
                            // becomes a @{{u}}@ b.
                            if (tmpContent.contains("@{{")) {
                                tmpContent = tmpContent.replaceAll("@\\{\\{", " @\\{\\{");
                            }

                            if (tmpContent.contains("}}@")) {
                                tmpContent = tmpContent.replaceAll("\\}\\}@", "\\}\\}@ ");
                            }
                            post_content_re.setDynamicTextForEdit(tmpContent);
                            mMoeRichEditLayout.setEditTextContent(post_content_re.getText());
                        } else if (entity.getType() == 1001) {
                            // Online images are inserted by their middle URL, taken from the
                            // post's image at the block's index.
                            mMoeRichEditLayout.insertImageAtCursor(post.getImages().get(entity.getIndex()).getMiddle_url());
                        } else if (entity.getType() == 1002) {
                            mMoeRichEditLayout.insertRecordAtCursor((RecordEntity) post.getRecords().get(entity.getIndex()));
                        }
                    }
                    atUsers = post_content_re.parseAtUsers(sb.toString());
                } catch (Exception e) {
                    // A parse failure is only logged, and only in debug builds; the setup below
                    // still runs, so the screen opens with whatever blocks were inserted before
                    // the failure.
                    if (KGLog.isDebug()) {
                        e.printStackTrace();
                    }
                }
                // Create type 1 checks the original radio and type 2 the copy radio; any other
                // value leaves both unchecked.
                if (!isManagerEdit) {
                    editTipsText.setVisibility(View.VISIBLE);
                }

                if (post.getCreate_type() == 1) {
                    originalRadio.setChecked(true);
                } else if (post.getCreate_type() == 2) {
                    copyRadio.setChecked(true);
                }

                // Reward is always hidden when editing; plate choice and subject insertion stay
                // visible only for a manager edit.
                rewardLayout.setVisibility(View.INVISIBLE);
                if (!isManagerEdit) {
                    plateOtherView.setVisibility(View.INVISIBLE);
                    addSubjectBtn.setVisibility(View.INVISIBLE);
                }
                // The post's own block becomes the default plate. In edit mode plates starts
                // empty, because beginAction skips loading, so this is normally its only entry.
                Plate plate = new Plate();
                plate.setAdd(true);
                plate.setId(String.valueOf(post.getBlock_id()));
                plate.setTitle(post.getBlock_name());
                plate.setImage(post.getBlock_img_url());
                plates.add(plate);
                plateAdapter.setEditPost(true);
                plateAdapter.setEditForManager(isManagerEdit);
                plateAdapter.setDefaultPlate(plate);
                plateAdapter.notifyDataSetChanged();
                // Images and records are filled in post order, matching the indexes that the 1001
                // and 1002 blocks used above.
                if (post.getImages() != null && post.getImages().size() > 0) {
                    for (PostImage postImage : post.getImages()) {
                        images.add(new MoeImageFile(postImage));
                    }
                }
                if (post.getRecords() != null && post.getRecords().size() > 0) {
                    for (Post.RecordBean recordBean : post.getRecords()) {
                        SendRecordEntity sendRecordEntity = new SendRecordEntity(recordBean.getPath(), recordBean.getLen());
                        // Keeping the existing hash makes uploadRecords skip these recordings, so
                        // only newly added ones are uploaded.
                        sendRecordEntity.setRecordHash(recordBean.getRecordHash());
                        records.add(sendRecordEntity);
                    }
                }
                titleEdit.requestFocus();
                // Places the cursor at the end of the title.
                titleEdit.setSelection(post.getTitle().length(), post.getTitle().length());
            }

        }
    }

    private View rewardLayout;
    private boolean rewardChecked = false;

    /**
     * Without coser or photographer status the reward row is hidden and no listener is attached,
     * so rewardChecked stays false.
     */
    private void setupRewardOption() {
        //仅coser或摄影师显示打赏选项
        if (!MoeUserDao.isCoser() && !MoeUserDao.isPhotoer()) {
            rewardLayout.setVisibility(View.GONE);
        } else {
            rewardLayout.setVisibility(View.VISIBLE);
            rewardRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reacts only to real changes. If the account has not turned on post rewards,
                    // the check is undone at once and the reward settings page opens; a RESULT_OK
                    // there recolours the option and stores the pref, but the box stays unchecked
                    // until the user checks it again.
                    if (rewardChecked != isChecked) {
                        rewardChecked = isChecked;
                        if (!MoeUserDao.isOpenPostReward()) {
                            rewardChecked = false;
                            rewardRadio.setCheckedDirect(false);
                            UserTrack.trackUser20001("发贴页入口");
                            ActivityLauncher.from(SendTxtImgActivity.this).startActivity(RewardSettingActivity.class,
                                    new ActivityLauncher.ResultCallback() {
                                        @Override
                                        public void onActivityResult(int resultCode, Intent data) {
                                            if (resultCode == Activity.RESULT_OK) {
                                                rewardRadio.setTextColor(getResources()
                                                        .getColor(R.color.b_color_t2));
                                                MoePrefs.putSharedBoolean(SendTxtImgActivity.this, "KEY_OPEN_REWARD", true);
                                            }
                                        }
                                    });
                        }
                        // Tracks the resulting state, which is unchecked whenever the check was
                        // undone above.
                        UserTrack.trackUser20003(rewardChecked? "勾选":"未勾选");

                    }
                }
            });
            // rewardChecked is set before the box is checked, so if the listener fires it sees no
            // change and does nothing.
            if (MoeUserDao.isOpenPostReward()) {
                rewardChecked = true;
                rewardRadio.setCheckedDirect(true);
            }
        }
    }

    /**
     * setupRichEditCallbacks runs first, so the close callbacks are in place before any media can
     * be inserted.
     */
    @Override
    protected void addListeners() {
        setupRichEditCallbacks();
        setupRewardOption();
        saveImgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveImageChecked = isChecked;
            }
        });

        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicFromLibrary();
            }
        });

        addSubjectBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                openSubjectList();
            }
        });

        recordBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                startRecording();
            }
        });

        if (tipsBtn != null) {
            tipsBtn.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    Navigator.openCommunityDetail(v.getContext(), 11535, null, 0, -1);
                }
            });
        }
        findViewById(R.id.a_follow_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAtUserPicker();
            }
        });

        // Send passes 1000 to its debounce listener, while the other buttons use the listener's
        // default.
        helpText.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onViewClick(View v) {
                submitPost();
            }
        });

        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                showExitConfirm();
            }
        });

        plateOtherView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                openPlateSearch();
            }
        });

        // Caps the title at 40 characters, with a toast when the cap is reached.
        titleEdit.addTextChangedListener(new LimitTextWatcher(
                titleEdit,
                40,
                "客官，只能输入40个字哦"
        )); //最大长度
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isOriginal = originalRadio.isChecked();
                isCopy = copyRadio.isChecked();
            }
        });
    }

    /**
     * Any result that carries data adds the returned subject and inserts it with isSetData false;
     * resultCode is not checked.
     */
    private void openSubjectList() {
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
     * Puts the searched plate at the front of the list and makes it the selected one. Matching
     * uses plates.indexOf, which relies on Plate's equals.
     */
    private void openPlateSearch() {
        ProfileTrack.trackProfile1115("1");
        Intent intent = new Intent(SendTxtImgActivity.this, SearchPlateActivity.class);
        intent.putExtra("model", 1);
        ActivityLauncher.from(SendTxtImgActivity.this).startActivityForResult(intent, new ActivityLauncher.ResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data != null) {
                    Serializable serializable = data.getSerializableExtra("plate");
                    if (serializable != null && serializable instanceof Plate) {
                        Plate plate = (Plate) serializable;
                        plate.setAdd(true);
                        // Example: plates [A, B, C] with maxPlate 3. Picking B finds index 1,
                        // clears all flags and marks B again. Picking a new D removes A and
                        // inserts D at the front, giving [D, B, C].
                        int index = plates.indexOf(plate);
                        for (int i = 0; i < plates.size(); i++) {
                            plates.get(i).setAdd(false);

                        }
                        if (index >= 0) {
                            plates.get(index).setAdd(true);
                            plateAdapter.setDefaultPlate(plates.get(index));
                            plateAdapter.notifyDataSetChanged();
                        } else {
                            if (plates.size() >= maxPlate) {
                                plates.remove(0);
                            }
                            plateAdapter.setDefaultPlate(plate);
                            plates.add(0, plate);
                            plateAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });
    }

    /**
     * The adapter receives the plates list itself, so later changes to plates reach it after
     * notifyDataSetChanged.
     */
    protected void setupPlateList() {
        plateAdapter = new SendPlateAdapter(this, plates, TAG);
        plateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        plateRecyclerView.setAdapter(plateAdapter);
    }

    /**
     * Loads plates only for a new post with no preselected plate; the list arrives later as
     * callback 5 and is appended. Edit mode instead fills the editor from the post.
     */
    @Override
    protected void beginAction() {
        if (plate == null && !isEditMode) {//未指定圈子时加载圈子列表
            ((PostSendLogic) logic).loadPlates();
        }
        if (isEditMode) {
            fillEditData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on every exit path, including a successful send. After finishing, it posts CloseEvent
     * unless skipped, then cancels this activity's running HTTP calls whose tag equals TAG, which
     * includes the image uploads tagged in uploadImages.
     */
    @Override
    public void finish() {
        super.finish();
        if (!skipCloseEvent) {
            EventBus.getDefault().post(new CloseEvent());
        }

        if (okHttpClient != null) {
            for (okhttp3.Call call : okHttpClient.dispatcher().runningCalls()) {
                if (TAG.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }

    }


    /**
     * Resets the shared singletons and the online-image counter written by takePicFromLibrary, so
     * the next compose session does not inherit this one's state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MoePrefs.putSharedInt(MyApplication.getContext(), "EDIT_POST_ONLIE_IMAGE_COUNT", 0);
        RecordPlayManager2.getInstance().reset();
        SelectedPathCache.getInstance().reset();
        PostComposeHelper.instance.clearUploadCache();
    }

    /**
     * Checks length only, so a title made only of spaces counts as filled.
     */
    private boolean isTitleEmpty() {
        return TextUtils.isEmpty(titleEdit.getText().toString());
    }

    /**
     * Empty means no rich items at all, or exactly one item that is a text box with empty text.
     * One image alone counts as content, and so do two empty text boxes.
     */
    private boolean isContentEmpty() {
        ArrayList<RichEditDataEntity> moeRichEditDataEntities = mMoeRichEditLayout.getRichItemList();

        boolean isEmpty = moeRichEditDataEntities.size() <= 0;
        if (!isEmpty) {
            //只有一个输入框,并且内容为空
            if (moeRichEditDataEntities.size() == 1) {
                RichEditDataEntity firstEntity = moeRichEditDataEntities.get(0);
                if (firstEntity.getRichEdittext() != null
                        && TextUtils.isEmpty(firstEntity.getRichEdittext().getText().toString())) {
                    isEmpty = true;
                }
            }
        }
        return isEmpty;
    }

    /**
     * Checks run in order: title, body, then plate. A failed check scrolls to the field involved
     * where it has one and stops. A missing plate is allowed only in edit mode.
     */
    private void submitPost() {
        if (isTitleEmpty()) {
            scrollView.fullScroll(View.FOCUS_UP);
            showToast("哎呀~标题漏填了哦");
            return;
        }

        if (isContentEmpty()) {
            showToast("内容空空，无从发布~");
            return;
        }


        final Plate DelPlate = plateAdapter.getSelectedPlate();
        if (DelPlate == null && !isEditMode) {
            scrollView.fullScroll(View.FOCUS_DOWN);
            showToast("发布前请先选择发往圈子~");
            return;
        }
        startPostTask(DelPlate);

    }

    /**
     * showProgress runs before the increment. If replacing an earlier dialog fires its dismiss
     * listener, that bump lands before the new task's id is taken.
     */
    private void startPostTask(final Plate mPlate) {
        showProgress();
        requestSeq++;
        new Thread(new SendPostTask(requestSeq, mPlate)).start();
    }

    /**
     * Appends one JSON object per image to the given array, in list order, on the worker thread.
     * It returns true on success and also when the attempt was cancelled, so the caller must check
     * requestSeq again. It returns false after reporting the failure as callback 2 on the UI
     * thread.
     */
    private boolean uploadImages(JSONArray images, int threadId) {
        try {
            if (this.images != null && this.images.size() > 0) {
                // Stops the background uploads first; results they already finished are reused
                // below through appendUploadedImage.
                PostComposeHelper.instance.cancelUpload();
                for (int i = 0; i < this.images.size(); i++) {
                    // Cancellation is checked before each image and again after compression, the
                    // slow local step.
                    if (threadId != requestSeq) {//用户手动取消
                        return true;
                    }
                    // Online images are sent back with every stored size and URL field and are not
                    // uploaded again.
                    if (!this.images.get(i).isLoaclFile()) {//在线图片
                        JSONObject image = new JSONObject();
                        image.put("url", this.images.get(i).getPostImage().getPath());
                        image.put("size", this.images.get(i).getPostImage().getSize());
                        image.put("small_size", this.images.get(i).getPostImage().getSmall_size());
                        image.put("small_url", this.images.get(i).getPostImage().getSmall_url());
                        image.put("middle_size", this.images.get(i).getPostImage().getMiddle_size());
                        image.put("middle_url", this.images.get(i).getPostImage().getMiddle_url());
                        image.put("large_size", this.images.get(i).getPostImage().getLarge_size());
                        image.put("large_url", this.images.get(i).getPostImage().getLarge_url());
                        images.put(image);
                        continue;
                    }
                    String sourceFilePath = this.images.get(i).getRealImagUrl();
                    if (PostComposeHelper.instance.appendUploadedImage(images, sourceFilePath)) {
                        continue;//若已经缓存的上传结果，则使用缓存中的，减少无用上传时间
                    }
                    // Compresses with Luban before upload; files under
                    // AppConstants.compressIgnoreSizeKb are passed over by the compressor.
                    File scalePath = Luban.with(SendTxtImgActivity.this)
                            .setFocusAlpha(false)
                            .ignoreBy(AppConstants.compressIgnoreSizeKb)
                            .get(sourceFilePath);
                    if (threadId != requestSeq) {//用户手动取消
                        return true;
                    }
                    // 上传图片
                    final UIGeter logicReturn = ServerApi.getInstance().uploadImage(getOkHttpClient2(), scalePath, TAG);
                    // A failed upload and a success with an empty URL are both reported as
                    // callback 2 carrying the upload's own result, and nothing is posted once the
                    // activity is finishing.
                    if (!logicReturn.isSuccess()) {
                        if (!isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onLogicCallback(logicReturn, 2);
                                }
                            });
                        }
                        return false;
                    }

                    String url = (String) logicReturn.getReturnObject();
                    if (TextUtils.isEmpty(url)) {
                        if (!isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onLogicCallback(logicReturn, 2);
                                }
                            });

                        }

                        return false;
                    }
                    JSONObject image = new JSONObject();
                    // The image's list position is appended to the URL. Example: the third image
                    // gets url?position=2, with a size such as 1080x1920.
                    image.put("url", url + "?position=" + i);
                    image.put("size", getImageSize(scalePath));
                    images.put(image);
                }
            }
        } catch (final Exception e) {
            // Any exception, whether JSON, compression or a cast of the returned object, ends the
            // whole attempt with a generic failure message.
            e.printStackTrace();
            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIGeter logicReturn = new UIGeter();
                        logicReturn.setSuccess(false);
                        logicReturn.setMessage("发送失败，请稍候再试");
                        onLogicCallback(logicReturn, 2);
                    }
                });
            }
            return false;
        }
        return true;
    }

    /**
     * Decodes bounds only, so no pixel memory is allocated. Example: a 1080 by 1920 file gives
     * 1080x1920; if the file cannot be decoded, both fields stay -1 and the result is -1x-1.
     */
    private String getImageSize(File file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(file.getPath(), opts);

        return opts.outWidth + "x" + opts.outHeight;
    }

    /**
     * Built on first use with a 60 * 1000 = 60000 timeout argument, then reused by background
     * uploads, the send and the cancellation in finish.
     */
    private OkHttpClient getOkHttpClient2() {
        if (okHttpClient == null) {
            okHttpClient = OkHttpClientUtil.getInstall().getOkHttpClient(60 * 1000);
        }

        return okHttpClient;

    }


    /**
     * Runs on the worker thread after images are done. Each recording without a hash must still
     * exist as a file and is uploaded; the returned MD5 is stored as its recordHash. A missing
     * file or an upload exception stops the loop with false after reporting callback 2. There is
     * no requestSeq check inside this loop.
     */
    private boolean uploadRecords() {
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                final SendRecordEntity sendRecordEntity = records.get(i);
                if (TextUtils.isEmpty(sendRecordEntity.recordHash)) {
                    final File file = new File(sendRecordEntity.recordPath);
                    if (!file.isFile()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIGeter logicReturn = new UIGeter();
                                logicReturn.setSuccess(false);
                                logicReturn.setMessage("录音文件不存在");
                                onLogicCallback(logicReturn, 2);
                            }
                        });
                        return false;
                    } else {
                        try {
                            // The progress listener is empty; upload progress is not shown.
                            AudioUploadThread uploadFileThread = new AudioUploadThread(null);
                            String md5 = uploadFileThread.uploadFileWithListener(file,
                                    new AudioUploadThread.PartProgressListener(1) {
                                        @Override
                                        public void onPartProgress(int position, int currentPart, int progress) {

                                        }
                                    });
                            // Storing the hash at once means recordings that were already uploaded
                            // are skipped if a later one fails and the user sends again.
                            sendRecordEntity.recordHash = md5;
                        } catch (final Exception e) {
                            e.printStackTrace();
                            // A ServerException shows the server's own message; any other
                            // exception shows a generic network message.
                            if (!isFinishing()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIGeter logicReturn = new UIGeter();
                                        logicReturn.setSuccess(false);
                                        logicReturn.setMessage(e instanceof ServerException ? e.getMessage() : "¯\\\\_(ツ)_/¯网络不给力，请稍后再试");
                                        onLogicCallback(logicReturn, 2);
                                    }
                                });
                            }
                            return false;
                        }
                    }
                } else {
                    KGLog.d(TAG, "包含了recordHash");
                }
            }
        }

        return true;
    }


    /**
     * Set from the launching intent, from picker results or, in edit mode, built from the post. It
     * supplies the cover path, the music JSON and image_type for the send.
     */
    private MusicImgConfigEntity musicImgConfig;

    /**
     * One send attempt on a worker thread. It uploads images, checks requestSeq, uploads records,
     * builds the block list, checks requestSeq again, locks the dialog and calls the logic. Any
     * false return or id mismatch ends it without sending.
     */
    public class SendPostTask implements Runnable {
        private int threadId;
        private Plate plate;

        public SendPostTask(int threadId, Plate mPlate) {
            this.threadId = threadId;
            this.plate = mPlate;
        }

        @Override
        public void run() {
            final JSONArray images = new JSONArray();
            if (uploadImages(images, threadId)) { //上传图片
                if (threadId == requestSeq) {
                    if (uploadRecords()) { //上传录音

                        // Empty text boxes are dropped; image and record items get their own
                        // running indexes. Example: layout [text hi, image, empty text, record,
                        // image] gives [1000 hi 0, 1001 0, 1002 0, 1001 1].
                        int imgIndex = 0, recordIndex = 0;
                        ArrayList<SendTxtImgEntity> resultContentArr = new ArrayList<SendTxtImgEntity>();
                        ArrayList<RichEditDataEntity> dataEntities = mMoeRichEditLayout.getRichItemList();
                        StringBuilder appIdsSB = new StringBuilder();
                        List<SubjectEntity> subjectIdsList = new ArrayList<>();
                        for (RichEditDataEntity moeRichEditDataEntity : dataEntities) {
                            if (moeRichEditDataEntity != null && moeRichEditDataEntity.getRichEdittext() != null
                                    && moeRichEditDataEntity.getRichEdittext().getText() != null) {
                                String submitContent = moeRichEditDataEntity.getRichEdittext().getText().toString();
                                if (submitContent.length() == 0) {
                                    continue;
                                }
                                String appIds = "";
                                //1.收集所有话题
                                List<SubjectEntity> list = MentionParser.extractSubjects(submitContent, subjects);
                                // Subjects from every text block are gathered into one list and
                                // sent as JSON.
                                subjectIdsList.addAll(list);
                                //2.收集所有@的用户，将由昵称格式化成标准格式 string @{{}}@
                                String[] params = MentionParser.buildPostContent(
                                        submitContent,
                                        new ArrayList<>(atUsers),
                                        subjects,
                                        true
                                );
                                // MentionParser receives a copy of atUsers, so anything it does to
                                // that list leaves the field untouched. A non-empty params[0]
                                // replaces the block text, and a non-empty params[1] is joined
                                // across blocks with commas. Example: blocks giving 12 and 34
                                // produce 12,34.
                                if (params != null) {
                                    if (!TextUtils.isEmpty(params[0])) {
                                        submitContent = params[0];
                                    }
                                    if (!TextUtils.isEmpty(params[1])) {
                                        appIds = params[1];
                                    }
                                }
                                resultContentArr.add(new SendTxtImgEntity(1000, submitContent, 0));
                                if (appIds.length() > 0) {
                                    if (appIdsSB.length() > 0) {
                                        appIdsSB.append(",");
                                    }
                                    appIdsSB.append(appIds);
                                }
                            } else if (moeRichEditDataEntity != null && moeRichEditDataEntity.getRichImageView() != null) {
                                resultContentArr.add(new SendTxtImgEntity(1001, "", imgIndex));
                                imgIndex++;
                            } else if (moeRichEditDataEntity != null && moeRichEditDataEntity.getRecordEntity() != null) {
                                resultContentArr.add(new SendTxtImgEntity(1002, "", recordIndex));
                                recordIndex++;
                            }
                        }

                        // Second cancellation check, since building the blocks took time.
                        if (threadId == requestSeq) {
                            // Once the request is about to go out, the dialog can no longer be
                            // cancelled, so the user can no longer abort it.
                            if (progressDialog != null) {
                                progressDialog.setCancelable(false);
                            }
                            // camerist, actor and coverJson are always sent empty; image_type
                            // stays -1 when there is no config.
                            String musics = "";
                            String camerist = "";
                            String actor = "";
                            String coverJson = "";
                            int image_type = -1;
                            if (musicImgConfig != null) {
                                if (musicImgConfig.getMusicInfoEntity() != null) {
                                    musics = musicImgConfig.getMusicInfoEntity().toSendPostJson();
                                }
                                image_type = musicImgConfig.getImage_type();
                            }
                            String subjectIdsJson = JsonUtils.getGson().toJson(subjectIdsList);
                            String resultContent = JsonUtils.getGson().toJson(resultContentArr);
                            // Edit mode calls sendPost with the post id, and sends plate id 0 when
                            // the selected plate is the post's own block, otherwise the new
                            // plate's id. A new post calls sendRewardPost with the reward flag
                            // instead. Both pass 1 or 0 for saving images and a final argument of
                            // 1.
                            if (isEditMode) {
                                String tmpPlateId = plate.getId();
                                if (TextUtils.equals(String.valueOf(post.getBlock_id()), plate.getId())) {
                                    tmpPlateId = "0";
                                }
                                ((PostSendLogic) logic).sendPost(
                                        tmpPlateId,
                                        String.valueOf(post.getPost_id()),
                                        images,
                                        records,
                                        titleEdit.getText().toString(),
                                        resultContent,
                                        appIdsSB.toString(),
                                        subjectIdsJson,
                                        isOriginal,
                                        isCopy,
                                        null,
                                        musics,
                                        image_type,
                                        coverJson,
                                        camerist,
                                        actor,
                                        saveImageChecked ? 1 : 0,
                                        1
                                );
                            } else {
                                ((PostSendLogic) logic).sendRewardPost(
                                        "",
                                        plate.getId(),
                                        images,
                                        records,
                                        titleEdit.getText().toString(),
                                        resultContent,
                                        appIdsSB.toString(),
                                        subjectIdsJson,
                                        isOriginal,
                                        isCopy,
                                        rewardChecked,
                                        null,
                                        musics,
                                        image_type,
                                        coverJson,
                                        camerist,
                                        actor,
                                        saveImageChecked ? 1 : 0,
                                        1
                                );
                            }
                        }
                    }
                }
            }


        }

    }


    /**
     * The back key always goes to showExitConfirm and is consumed, so it never reaches the default
     * back handling through this path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handler = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                showExitConfirm();
                handler = true;
                break;
            default:
                handler = super.onKeyDown(keyCode, event);

                break;
        }

        return handler;
    }

    /**
     * Codes 1 and 2 dismiss the progress dialog and toast any message. Code 2 is also what this
     * file's own upload failures send, and leaves the user on the screen to retry. Code 1 finishes
     * after updating plate membership, broadcasting the post and navigating.
     */
    @Override
    public void onLogicCallback(UIGeter logicReturn, int callbackCode) {
        switch (callbackCode) {
            case 1:
            case 2:
                dismissProgress();
                if (!TextUtils.isEmpty(logicReturn.getMessage())) {
                    showToast(logicReturn.getMessage());
                }
                if (callbackCode == 1) {


                    // If the target plate is not yet attended, a PlateAction marking it attended
                    // is broadcast.
                    if (plateAdapter.getSelectedPlate() != null) {
                        int is_attend = plateAdapter.getSelectedPlate().getIs_attend();
                        if (is_attend != 1) {
                            CmyInfoListDetailEntity detailEntity = new CmyInfoListDetailEntity(plateAdapter.getSelectedPlate());
                            detailEntity.setIs_attend(1);
                            EventBus.getDefault().post(new PlateAction(detailEntity, 2));
                        }
                    }
                    // PostUpdateEvent 6 is posted only when getIsNull is 0; navigation needs only
                    // a non-null post.
                    Post post = (Post) logicReturn.getReturnObject();
                    if (post != null && post.getIsNull() == 0) {
                        EventBus.getDefault().post(new PostUpdateEvent(6, post));
                    }
                    if (post != null) {
                        navigateAfterSend(post, logicReturn.getMessage());
                    }

                    finish();
                }
                break;

            // Delivers the list loaded by beginAction; it is appended after any plate already
            // present.
            case 5:
                ArrayList<Plate> parts = (ArrayList<Plate>) logicReturn.getReturnObject();
                plates.addAll(parts);
                plateAdapter.notifyDataSetChanged();
                break;

            // Codes 10 and 11 mirror codes 1 and 2. On 10 the returned post is linked to the
            // edited post's id, broadcast as PostUpdateEvent 7, followed by navigation and finish.
            case 10:
            case 11:
                dismissProgress();
                if (!TextUtils.isEmpty(logicReturn.getMessage())) {
                    showToast(logicReturn.getMessage());
                }
                if (callbackCode == 10) {
                    Post newPost = (Post) logicReturn.getReturnObject();
                    newPost.setOld_post_id(post.getPost_id());
                    EventBus.getDefault().post(new PostUpdateEvent(7, newPost));
                    if (newPost != null) {
                        navigateAfterSend(newPost, logicReturn.getMessage());
                    }
                    finish();
                }


                break;
        }

    }

    /**
     * Opens the success screen when the post's status is STATUS_OK, otherwise the review screen
     * with the audit message.
     */
    private void navigateAfterSend(Post mPost, String message) {
        if (mPost != null) {
            if (mPost.getStatus() == Post.STATUS_OK) {
                SendPostOKActivity.Companion.start(this, mPost);
            } else {
                SendPostCheckingActivity.Companion.start(this, mPost.getAudit_msg());
            }
        }
    }


    /**
     * Replaces any existing dialog. Every dismissal of the new one, whether by the user or through
     * dismissProgress, increments requestSeq through ActivityDismissListener.
     */
    private void showProgress() {
        dismissProgress();
        progressDialog = new IndicatorLoadingDialog(SendTxtImgActivity.this);
        progressDialog.setOnDismissListener(new ActivityDismissListener(SendTxtImgActivity.this));
        progressDialog.show();
    }


    /**
     * The field is cleared so the next showProgress starts fresh and the send task's null check
     * sees that no dialog is showing.
     */
    private void dismissProgress() {
        DialogUtils.dismissDialog(progressDialog);
        progressDialog = null;
    }

    private IndicatorLoadingDialog progressDialog;//正在发送

    /**
     * Static, so it holds no implicit reference to the activity; it reaches the activity only
     * through a SoftReference.
     */
    private static class ActivityDismissListener implements DialogInterface.OnDismissListener {
        private SoftReference<SendTxtImgActivity> activityRef;

        public ActivityDismissListener(SendTxtImgActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        /**
         * Bumping requestSeq is how a dismissed dialog cancels the running SendPostTask at its
         * next check.
         */
        @Override
        public void onDismiss(DialogInterface d) {
            if (activityRef != null) {
                activityRef.get().requestSeq++;
            }
        }

    }


    private TextView editTipsText;
    private NestedScrollView scrollView;
    private View pictureView;
    private View recordBtn;
    private View addSubjectBtn;
    private View tipsBtn;

    /**
     * An empty title and body exit at once. Otherwise a confirm dialog with edit-specific wording
     * opens, and only actionId 0 finishes; any other choice just closes the dialog.
     */
    private void showExitConfirm() {
        if (isTitleEmpty() && isContentEmpty()) {
            finish();
        } else {
            Function2<MoeDialog, Integer, Unit> onClickListener = new Function2<MoeDialog, Integer, Unit>() {
                @Override
                public Unit invoke(MoeDialog moeDialog, Integer actionId) {
                    moeDialog.dismiss();
                    if (actionId == 0) {
                        SendTxtImgActivity.this.finish();
                    }
                    return null;
                }
            };
            new MessageDialogBuilder(this)
                    .setTitle("提示")
                    .setMessage(isEditMode ? "确定放弃重新编辑吗？更新的内容会丢失噢" : "确定放弃发贴吗，编辑的内容会丢失哦")
                    .addNegativeAction("确定", onClickListener)
                    .addPositiveAction("取消", onClickListener)
                    .show();
        }
    }


    public ReplysViewForEdit post_content_re;
    public MoeRichEditLayout mMoeRichEditLayout;
    public TextView tv_content_count;
    public EditText titleEdit;
    private SubjectEntity subjectEntity;

    /**
     * Mirrored from the checkbox listener and sent as 1 or 0.
     */
    private boolean saveImageChecked = true;//默认是图片保存到相册


    /**
     * Replaces musicImgConfig only when the extra has the right type, so a result without a config
     * keeps the current one.
     */
    private void readImageConfig(Intent data) {
        Serializable mImageConfigSerializable = data.getSerializableExtra(KEY_ImgConfigInfos);
        if (mImageConfigSerializable instanceof MusicImgConfigEntity) {
            musicImgConfig = (MusicImgConfigEntity) mImageConfigSerializable;
            if (KGLog.isDebug()) {
                KGLog.d("KKKK mImageConfig  ：" + JsonUtils.getGson().toJson(musicImgConfig));
            }
        }
    }


    /**
     * Both callbacks remove by layout position and ignore positions outside the list. intValue()
     * makes the call remove(int) rather than remove(Object); given the boxed Integer, it would
     * look for an equal element and remove nothing.
     */
    private void setupRichEditCallbacks() {
        mMoeRichEditLayout.setRichEditCloseImgListener(new Function2<String, Integer, Unit>() {
            @Override
            public Unit invoke(String imgPath, Integer closeImgPosition) {
                if (closeImgPosition >= 0 && closeImgPosition < images.size()) {
                    images.remove(closeImgPosition.intValue());
                }

                return null;
            }
        });

        // 删除录音回调
        mMoeRichEditLayout.setRichEditCloseRecordListener(new Function2<RecordPlayStateView2, Integer, Unit>() {
            // After removing the recording, the record button is re-enabled when below the limit
            // and the player view releases its resources.
            @Override
            public Unit invoke(final RecordPlayStateView2 recordPlayStateView2, Integer closeRecordPosition) {
                if (KGLog.isDebug()) {
                    KGLog.d("richEditCloseRecordListener  path :" + recordPlayStateView2.getEntity().getPath());
                }
                if (closeRecordPosition >= 0 && closeRecordPosition < records.size()) {
                    records.remove(closeRecordPosition.intValue());
                }
                updateRecordButtonState();
                recordPlayStateView2.release();
                return null;
            }
        });
    }

    /**
     * A returned recording is added to records, remembered in SelectedPathCache, inserted at the
     * cursor, and then the limit state is refreshed.
     */
    private void openRecordPage() {
        ActivityLauncher.from(SendTxtImgActivity.this)
                .startActivityForResult(new Intent(this, RecordCommunityActivity.class), new ActivityLauncher.ResultCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (data != null) {

                            SendRecordEntity recordEntity = data.getParcelableExtra("record_file_path");
                            if (recordEntity != null) {
                                records.add(recordEntity);
                                SelectedPathCache.getInstance().addPath(recordEntity.recordPath);
                                mMoeRichEditLayout.insertRecordAtCursor(recordEntity);
                                updateRecordButtonState();
                            }
                        }
                    }
                });
    }

    /**
     * The button's alpha serves as the limit flag. The exact float compare works because
     * updateRecordButtonState sets only 0.5f or 1f.
     */
    private void startRecording() {
        ChatTrack.trackChat1204("3");
        if (recordBtn.getAlpha() == 0.5f) {
            showToast(String.format("最多只能添加%s个录音哦", maxRecordCount));
        } else {
            openRecordPage();
        }
    }

    /**
     * Event bus handler for a chosen user list. Only users whose mentions fit the length limit are
     * inserted and added, then duplicates are dropped by user id.
     */
    public void onEventMainThread(UserListHolder holder) {
        List<MoeUserEntity> maps = holder.users;
        maps = addAt(maps);
        atUsers.addAll(maps);
        removeDuplicateAtUsers();
    }

    /**
     * Example: with maxRecordCount 3, three recordings dim the button to 0.5 and removing one
     * restores it to 1.
     */
    private void updateRecordButtonState() {
        if (records.size() >= maxRecordCount) {
            recordBtn.setAlpha(0.5f);
        } else {
            recordBtn.setAlpha(1f);
        }
    }

    /**
     * Keeps the first entry for each user id and preserves order. Example: [u1, u2, u1] becomes
     * [u1, u2].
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
     * 插入话题
     */
    public void addSubject(String subjectStr, boolean isSetData) {
        // Counts the wrapped #name# form against the current text size. Example: a 4-character
        // name gives 6, and with 1995 characters present 2001 exceeds 2000, so the subject is
        // rejected with a toast.
        String s = "#" + subjectStr + "#";
        if (s.length() + mMoeRichEditLayout.getTxtSize() > MAX_ARTICLE_TXT_COUNT) {
            ToastUtils.show(SendTxtImgActivity.this, String.format("客官，人家只能容纳%s个字呢", MAX_ARTICLE_TXT_COUNT));
        } else {
            mMoeRichEditLayout.insertRichItem(subjectStr, new RichModuleConfig(), isSetData);
        }
    }

    /**
     * 返回实际插入成功的用户
     */
    public List addAt(List<MoeUserEntity> list) {
        // Each mention counts as space, @, nickname and space, three more than the nickname
        // length. The loop stops at the first user that does not fit, so the users after it are
        // skipped as well. Example: 1996 characters present and nickname ab give 5, 2001 exceeds
        // 2000, and insertion stops.
        List<MoeUserEntity> tmpList = new ArrayList<>();

        for (MoeUserEntity user : list) {
            String s = " @" + user.getNickname() + " ";
            if (s.length() + mMoeRichEditLayout.getTxtSize() > MAX_ARTICLE_TXT_COUNT) {
                ToastUtils.show(SendTxtImgActivity.this, String.format("客官，人家只能容纳%s个字呢", MAX_ARTICLE_TXT_COUNT));
                break;
            } else {
                tmpList.add(user);
                mMoeRichEditLayout.insertRichItem(
                        user.getNickname(), new AtRichParser(),
                        false
                );
            }
        }
        return tmpList;
    }

    private void openAtUserPicker() {
        ChatTrack.trackChat1204("2");
        String submitContent = mMoeRichEditLayout.getRichEditTextAllContent();
        // Passes the live atUsers list built from the current body text and ignores the returned
        // array; the cap check below then reads atUsers.
        MentionParser.buildPostContent(
                submitContent,
                atUsers,
                subjects,
                true);
        // The picker opens only while fewer than 10 users are mentioned and receives the current
        // list as source.
        if (atUsers != null && atUsers.size() < 10) {
            Intent i = new Intent(this, ChooseUserActivity.class);
            i.putExtra("source", atUsers);
            this.startActivity(i);
        } else {
            ToastUtils.show(SendTxtImgActivity.this, "客官，最多只能@10个用户呢");
        }
    }

    /**
     * Caps the post at 15 images. Before opening the picker it rebuilds ImageUtils' shared path
     * list from the current images and stores the online image count in prefs, which onDestroy
     * resets.
     */
    public void takePicFromLibrary() {
        if (images.size() >= 15) {
            showToast("最多支持15张图片");
        } else {
            if (images.size() > 0) {
                ImageUtils.clearImagePaths();
                for (int i = 0; i < images.size(); i++) {
                    ImageUtils.addImagePath(images.get(i).getRealImagUrl());
                }
            } else {
                ImageUtils.clearImagePaths();
            }
            ChatTrack.trackChat1204("1");
            MoePrefs.putSharedInt(MyApplication.getContext(), "EDIT_POST_ONLIE_IMAGE_COUNT", MoeImageFile.getOnlineImgSize(images));
            Intent intent = new Intent(SendTxtImgActivity.this, ImageGridChoiceActivity.class);
            if (musicImgConfig != null) {
                intent.putExtra(KEY_ImgConfigInfos, musicImgConfig);
            }
            // The from extra is added only when editing a post that still has online images.
            if (isEditMode && MoeImageFile.haveOnlineImg(images)) {
                intent.putExtra("from", "FROM_COMMENT");
            }

            // Opens the picker in single-select mode with an upload size of 1.
            intent.putExtra(
                    "MULTI_SELECT",
                    false
            ).putExtra("UPLOAD_IMG_SIZE", 1);
            ActivityLauncher.from(SendTxtImgActivity.this)
                    .startActivityForResult(intent, new ActivityLauncher.ResultCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            handleImageResult(data);
                        }
                    });
        }
    }

    /**
     * Only the first returned image is size-checked; either side above 8000 rejects the whole
     * result. Example: a 9000 by 6000 image shows a toast and nothing is added. Accepted paths are
     * all appended, the background upload restarts for the whole list, and only the first path is
     * inserted into the editor.
     */
    private void handleImageResult(Intent data) {
        if (data != null) {
            ArrayList<String> imgs = data.getStringArrayListExtra("RESULT_IMG_PATH");
            if (imgs != null && imgs.size() != 0) {
                if (KGLog.isDebug()) {
                    KGLog.d("多选图集  " + Arrays.toString(imgs.toArray()));
                }

                // The length check guards against a result array that holds fewer than two values.
                int[] imgWH = ImageUtils.getImageSize(imgs.get(0));
                if (imgWH.length > 1) {
                    if (imgWH[0] > 8000 || imgWH[1] > 8000) {
                        ToastUtils.show(SendTxtImgActivity.this, "暂不支持该图片尺寸~");
                        return;
                    }
                }
                readImageConfig(data);
                for (int i = 0; i < imgs.size(); i++) {
                    images.add(new MoeImageFile(imgs.get(i)));
                }
                PostComposeHelper.instance.uploadImages(images, getCoverImagePath(), this, getOkHttpClient2());

                mMoeRichEditLayout.insertImageAtCursor(imgs.get(0));
            }

        }
    }

}
