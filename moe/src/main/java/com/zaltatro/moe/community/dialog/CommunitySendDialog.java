/*
 * Full-height bottom sheet offering ways to start a community post: picture and text, a
 * multi-image picker, voice recording, local video, a video beat list, a recommended subject and a
 * Weibo entry. Every tappable view shares one click listener that dispatches by view id to an open
 * method, which usually logs a ChatTrack event, launches the next screen through the stored
 * Activity and then cancels the sheet. Picker and recorder results come back only through
 * handleActivityResult, which nothing in this class calls, so the host forwards them; they become
 * post screens together with the optional cmyInfo. Each show() refreshes the recommended subject,
 * the Weibo area and the entry animations.
 */
package com.zaltatro.moe.community.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.permission.PermissionActivity;
import com.zaltatro.common.permissions.PermissionUtils;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.StartupLogic;
import com.zaltatro.moe.activity.choiceimage.CropPathCache;
import com.zaltatro.moe.activity.choiceimage.ImageGridChoiceActivity;
import com.zaltatro.moe.authentication.ui.AuthenticationActivity;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ImageUtils;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.StatusBarUtils;
import com.zaltatro.moe.community.entity.CmyInfoListDetailEntity;
import com.zaltatro.moe.community.entity.SendRecordEntity;
import com.zaltatro.moe.community.ui.RecordCommunityActivity;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.stats.ChatTrack;
import com.zaltatro.moe.stats.EventTracker;
import com.zaltatro.moe.stats.UserTrack;
import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.utils.sina_move.SinaMoveManager;
import com.zaltatro.moe.videoupload.localvideo.LocalVideoListActivity;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.tab.VideoBeatFragment;
import com.pixiv.dfghsa.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommunitySendDialog extends Dialog implements FilePathProvider {

    /**
     * The five entry rows; performSendType clicks them programmatically and show() replays their
     * layout animations.
     */
    private ViewGroup musicLayout, recordLayout, picLayout, videoLayout, duanKuLayout;
    /**
     * New-item badges, hidden once the matching preference flag is true.
     */
    private View picNewIv, musicNewIv;
    private LinearLayout communitySendDkLayout;
    private RelativeLayout weiboSendLayout;
    private ImageView weiboPostImg;
    private TextView weiboPostTv;
    private View sendPickLayout;
    private ViewGroup subjectLayout;
    private TextView subjectTitleTv;
    private TextView subjectDescTv;
    private TextView joinSubjectTv;
    private View lineOne;
    /**
     * Recommended subject read in show(); joinSubject passes it on, so it is null until a show()
     * finds one.
     */
    private SubjectEntity subjectEntity;
    /**
     * One listener serves every clickable view; the switch on view id picks the action, and ids
     * not listed are ignored.
     */
    DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.muiscLayout:
                    openMusic();
                    break;

                case R.id.recordLayout:
                    openRecord();
                    break;

                case R.id.picLayout:
                    openPicture();
                    break;

                case R.id.cancel:
                    cancel();
                    break;
                case R.id.send_pick_layout:
                    openAuthOrH5(v);
                    break;
                case R.id.weibo_post_img:
                    toggleWeiboPost();
                    break;
                case R.id.weibo_post_tv:
                    onWeiboPostTvClick(v);
                    break;
                case R.id.videoLayout:
                    openLocalVideoList();
                    break;
                case R.id.duanKuLayout:
                    openVideoBeatList();
                    break;
                case R.id.join_subject:
                    joinSubject();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * A weak reference does not keep the Activity reachable; get() returns null once it has been
     * collected.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<Fragment> fragmentRef;
    /**
     * Optional community context passed to the post screens; null unless setCmyInfo was called.
     */
    private CmyInfoListDetailEntity cmyInfo;


    /**
     * Views are found and listeners bound in the constructor, so performSendType and setCmyInfo
     * work before show().
     */
    public CommunitySendDialog(@NonNull Activity activity) {
        super(activity, R.style.shareV2Dialog);
        activityRef = new WeakReference<>(activity);
        initViews();
        bindListeners();
    }

    /**
     * Ids must exist in dialog_community_send; findViewById returns null for an absent id and the
     * listener binding that follows would then throw.
     */
    private void initViews() {
        setContentView(R.layout.dialog_community_send);

        musicLayout = findViewById(R.id.muiscLayout);
        recordLayout = findViewById(R.id.recordLayout);
        picLayout = findViewById(R.id.picLayout);
        videoLayout = findViewById(R.id.videoLayout);
        duanKuLayout = findViewById(R.id.duanKuLayout);
        picNewIv = findViewById(R.id.pic_new_iv);
        musicNewIv = findViewById(R.id.music_new_iv);
        communitySendDkLayout = findViewById(R.id.community_send_dk_layout);
        weiboSendLayout = findViewById(R.id.weibo_send_layout);
        subjectLayout = findViewById(R.id.subject_layout);
        subjectTitleTv = findViewById(R.id.subject_title_tv);
        subjectDescTv = findViewById(R.id.subject_desc_tv);
        joinSubjectTv = findViewById(R.id.join_subject);
        lineOne = findViewById(R.id.line_one);


        weiboPostImg = findViewById(R.id.weibo_post_img);
        weiboPostTv = findViewById(R.id.weibo_post_tv);
        sendPickLayout = findViewById(R.id.send_pick_layout);
    }

    private void bindListeners() {
        // The flags are written true by openPicture and openMusic, so once an entry has been used
        // its badge stays hidden on every later dialog.
        if (MoePrefs.getSharedBoolean(getContext(), "KEY_SEND_POST_NEW_ONE", false)) {
            picNewIv.setVisibility(View.GONE);
        }

        if (MoePrefs.getSharedBoolean(getContext(), "KEY_SEND_POST_NEW_TWO", false)) {
            musicNewIv.setVisibility(View.GONE);
        }

        weiboPostImg.setOnClickListener(clickListener);
        weiboPostTv.setOnClickListener(clickListener);

        picLayout.setOnClickListener(clickListener);
        musicLayout.setOnClickListener(clickListener);
        sendPickLayout.setOnClickListener(clickListener);
        recordLayout.setOnClickListener(clickListener);
        duanKuLayout.setOnClickListener(clickListener);
        videoLayout.setOnClickListener(clickListener);
        findViewById(R.id.cancel).setOnClickListener(clickListener);
        joinSubjectTv.setOnClickListener(clickListener);
    }

    private void joinSubject() {
        // Cancelled first so the sheet is gone before navigation; the subject used is the one read
        // by the latest show().
        cancel();
        ChatTrack.trackChat1221();
        Navigator.sendSubject(activityRef.get(), subjectEntity);
    }

    private void openLocalVideoList() {
        // Storage read permission gates the local video list; when it is missing, a prompt asks
        // first and only its confirm button makes the system request.
        String [] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        if (!PermissionUtils.checkPermissions(getContext(),permissions,false)){
            new ConfirmDialog(getContext())
                    .setTitleMsg("需要开启存储权限才能发布视频哦~")
                    .setConfirmText("去开启")
                    .setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            // On grant the list opens and event "4" is logged; on denial a second
                            // prompt offers re-authorising through the app settings screen, whose
                            // return callback does nothing here.
                            PermissionUtils.requestPermissions(getContext(), permissions, new PermissionUtils.PermissionResultListener() {
                                @Override
                                public void onFailed() {
                                    ConfirmDialog renewRequestTips = new ConfirmDialog(getContext());
                                    renewRequestTips.setTitle("权限拒绝");
                                    renewRequestTips.setTitleMsg("拒绝cosama权限\"存储权限\"无法发布视频,请您重新授权!");
                                    renewRequestTips.setCanceledOnTouchOutside(false);
                                    renewRequestTips.setConfirmText("重新授权");
                                    renewRequestTips.setCancelText("取消");
                                    renewRequestTips.setOnLeftClickListener(new ConfirmDialog.OnLeftClickListener() {
                                        @Override
                                        public void onLeftClick() {

                                        }
                                    });
                                    renewRequestTips.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                                        @Override
                                        public void onRightClick() {
                                            PermissionUtils.openSettings(getContext(), new PermissionActivity.ReturnListener() {
                                                @Override
                                                public void runCallbackDelayed() {

                                                }
                                            });
                                        }
                                    });
                                    renewRequestTips.show();
                                }

                                @Override
                                public void onGranted(List<String> permissions) {
                                    activityRef.get().startActivity(new Intent(activityRef.get(), LocalVideoListActivity.class));
                                    ChatTrack.trackChat1202("4");
                                }
                            });
                        }
                    }).show();
        } else {
            activityRef.get().startActivity(new Intent(activityRef.get(), LocalVideoListActivity.class));
            ChatTrack.trackChat1202("4");
        }
        // Reached right after the prompt is shown or the activity is started, so the sheet closes
        // either way while the permission callbacks still fire later.
        CommunitySendDialog.this.cancel();
    }

    private void openVideoBeatList() {
        // Same permission flow as openLocalVideoList, but success opens VideoBeatFragment and logs
        // event "5".
        String [] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        if (!PermissionUtils.checkPermissions(getContext(),permissions,false)){
            new ConfirmDialog(getContext())
                    .setTitleMsg("需要开启存储权限才能发布视频哦~")
                    .setConfirmText("去开启")
                    .setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            PermissionUtils.requestPermissions(getContext(), permissions, new PermissionUtils.PermissionResultListener() {
                                @Override
                                public void onFailed() {
                                    ConfirmDialog renewRequestTips = new ConfirmDialog(getContext());
                                    renewRequestTips.setTitle("权限拒绝");
                                    renewRequestTips.setTitleMsg("拒绝cosama权限\"存储权限\"无法发布视频,请您重新授权!");
                                    renewRequestTips.setCanceledOnTouchOutside(false);
                                    renewRequestTips.setConfirmText("重新授权");
                                    renewRequestTips.setCancelText("取消");
                                    renewRequestTips.setOnLeftClickListener(new ConfirmDialog.OnLeftClickListener() {
                                        @Override
                                        public void onLeftClick() {

                                        }
                                    });
                                    renewRequestTips.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                                        @Override
                                        public void onRightClick() {
                                            PermissionUtils.openSettings(getContext(), new PermissionActivity.ReturnListener() {
                                                @Override
                                                public void runCallbackDelayed() {

                                                }
                                            });
                                        }
                                    });
                                    renewRequestTips.show();
                                }

                                @Override
                                public void onGranted(List<String> permissions) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("KEY_KANDIAN_FROM", 1);
                                    VideoBeatFragment.start(getContext(), bundle);
                                    ChatTrack.trackChat1202("5");
                                }
                            });
                        }
                    }).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_KANDIAN_FROM", 1);
            VideoBeatFragment.start(getContext(), bundle);
            ChatTrack.trackChat1202("5");
        }
        CommunitySendDialog.this.cancel();
    }

    private void openRecord() {
        ChatTrack.trackChat1202("3");
        // Request code 256 is the one handleActivityResult matches for a recording result.
        startActivityForRequest(RecordCommunityActivity.class, 256);
        cancel();
    }

    private void openAuthOrH5(View v) {
        // Identified users go straight to the vote page; others get a prompt whose confirm closes
        // this sheet and opens authentication, while its cancel leaves the sheet open.
        if (MoeUserDao.isIdentifiedNotCamerist()) {
            EventTracker.INSTANCE.trackClick20018();
            H5Activity.startActivity(v.getContext(), AppConstants.voteUrl, "", false);
            // dismiss rather than cancel, so an OnCancelListener on this dialog is not called on
            // this path.
            CommunitySendDialog.this.dismiss();
        } else {
            ConfirmDialog tipsDialog = new ConfirmDialog(v.getContext());
            tipsDialog.setTitleMsg("你还没有认证身份额，赶快去认证吧~~");
            tipsDialog.setConfirmText("去认证");
            tipsDialog.setCancelText("取消");
            tipsDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    CommunitySendDialog.this.dismiss();
                    AuthenticationActivity.start(v.getContext());
                }
            });
            tipsDialog.show();
        }
    }

    private void openMusic() {
        // Cached crop paths are cleared here and stored image paths in pickImages, so each picker
        // session starts empty.
        CropPathCache.INSTANCE.clearCropPaths();
        // Sets the flag that bindListeners checks when the next dialog is constructed.
        MoePrefs.putSharedBoolean(getContext(), "KEY_SEND_POST_NEW_TWO", true);
        musicNewIv.setVisibility(View.GONE);
        ChatTrack.trackChat1202("2");
        pickImages();
        cancel();
    }

    private void openPicture() {
        ChatTrack.trackChat1202("1");
        MoePrefs.putSharedBoolean(getContext(), "KEY_SEND_POST_NEW_ONE", true);
        picNewIv.setVisibility(View.GONE);
        // Navigation uses the weakly held Activity and the optional cmyInfo; no result comes back
        // to this dialog.
        Navigator.sendTxtImg(activityRef.get(), cmyInfo);
        cancel();
    }


    private void onWeiboPostTvClick(View v) {
        // Logs the entry, opens the Weibo move flow according to its status and then dismisses
        // without calling the cancel listener.
        UserTrack.trackUser1433("发贴页入口");
        SinaMoveManager.INSTANCE.openByStatus(v.getContext());
        dismiss();
    }

    private void toggleWeiboPost() {
        // The image toggles the text label; show() also hides the label one second after
        // displaying the area.
        if (weiboPostTv.getVisibility() == View.VISIBLE) {
            weiboPostTv.setVisibility(View.GONE);
        } else {
            weiboPostTv.setVisibility(View.VISIBLE);
        }
    }

    public CommunitySendDialog setCmyInfo(CmyInfoListDetailEntity cmyInfo) {
        this.cmyInfo = cmyInfo;
        return this;
    }

    /**
     * 执行切换到指定类型发文 type
     * 1、照片视频 2、音贴 3、语音 4、视频 5、短库 6、文字
     */
    public void performSendType(int sendPostType) {
        // Types 1 to 5 click the matching row, so they take the same path as a user tap, including
        // tracking and cancel; type 6 has no row and navigates directly; any other value does
        // nothing.
        if (sendPostType == 1) {
            picLayout.performClick();
        } else if (sendPostType == 2) {
            musicLayout.performClick();
        } else if (sendPostType == 3) {
            recordLayout.performClick();
        } else if (sendPostType == 4) {
            videoLayout.performClick();
        } else if (sendPostType == 5) {
            duanKuLayout.performClick();
        } else if (sendPostType == 6) {
            Navigator.sendPost(activityRef.get(), cmyInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses an empty source name, while show() sends a second request tagged with the dialog
        // name; on the first display super.show() runs onCreate, so both requests go out.
        StartupLogic startupLogic = new StartupLogic("", null);
        startupLogic.requestRecSubject();
        setupWindow();
    }

    protected void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams windowparams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        windowparams.width = ScreenUtils.getScreenWidth(getContext());
        // MATCH_PARENT height with bottom gravity makes the sheet fill the screen; being
        // protected, a subclass can replace this window setup.
        windowparams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setWindowAnimations(R.style.AnimationDialog);
        window.setAttributes(windowparams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Multi-select picker with an upload size value of 15; request code 1001 is the one
     * handleActivityResult turns into an image post.
     */
    private void pickImages() {
        ImageUtils.clearImagePaths();
        if (fragmentRef != null) {
            fragmentRef.get().startActivityForResult(
                    new Intent(activityRef.get(), ImageGridChoiceActivity.class).putExtra("MULTI_SELECT", true).putExtra("UPLOAD_IMG_SIZE", 15), 1001);
        } else if (activityRef != null) {
            activityRef.get().startActivityForResult(
                    new Intent(activityRef.get(), ImageGridChoiceActivity.class).putExtra("MULTI_SELECT", true).putExtra("UPLOAD_IMG_SIZE", 15), 1001);
        }
    }

    @Override
    public void show() {
        // super.show() comes first so onCreate and the window setup have run before the views are
        // updated.
        super.show();
        StartupLogic startupLogic = new StartupLogic("CommunitySendDialog", null);
        startupLogic.requestRecSubject();
        // The subject layout is only made visible when a subject is available; the title is
        // wrapped in # marks, e.g. name Cosplay gives #Cosplay#.
        subjectEntity = SubjectEntity.getRecSubjectEntity();
        if (subjectEntity != null) {
            lineOne.setVisibility(View.VISIBLE);
            subjectLayout.setVisibility(View.VISIBLE);
            subjectDescTv.setText(subjectEntity.getDesc());
            subjectTitleTv.setText(String.format("#%s#", subjectEntity.getName()));
        }
        int screenW = ScreenUtils.getScreenWidth(getContext());
        // Worked example: on a 1080 px wide screen where 33 dp converts to 99 px, each side margin
        // is 1080/3 − 99 = 261 px; integer division truncates, so a 1000 px screen gives 333 − 99
        // = 234.
        int resultMaginLeftRight = screenW / 3 - DensityUtils.dp2px(getContext(), 33.0F);
        StatusBarUtils.setMargins(communitySendDkLayout, resultMaginLeftRight, 0, resultMaginLeftRight, 0);

        // The Weibo area shows only for coser users when the app config is loaded and
        // block_move_switch equals 1; otherwise it is hidden. The runnable hides the label 1000 ms
        // after the area appears, leaving the image to reveal it again through toggleWeiboPost.
        if (MyApplication.isCoser && MyApplication.getInstance().getAppConfigEntity() != null && MyApplication.getInstance().getAppConfigEntity().getBlock_move_switch() == 1) {
            weiboSendLayout.setVisibility(View.VISIBLE);
            weiboSendLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    weiboPostTv.setVisibility(View.GONE);
                }
            }, 1000);
        } else {
            weiboSendLayout.setVisibility(View.GONE);
        }

        // Replays each row's layout animation on every show, so the entries animate each time the
        // sheet opens.
        if (picLayout != null) {
            picLayout.startLayoutAnimation();
        }
        if (recordLayout != null) {
            recordLayout.startLayoutAnimation();
        }
        if (musicLayout != null) {
            musicLayout.startLayoutAnimation();
        }
        if (videoLayout != null) {
            videoLayout.startLayoutAnimation();
        }
        if (duanKuLayout != null){
            duanKuLayout.startLayoutAnimation();
        }
    }

    private void startActivityForRequest(Class activity, int request) {
        // The fragment reference takes precedence when set, so the result goes to that fragment's
        // onActivityResult; otherwise the Activity starts it, and with neither set nothing
        // launches.
        if (fragmentRef != null) {
            fragmentRef.get().startActivityForResult(new Intent(activityRef.get(), activity), request);
        } else if (activityRef != null) {
            activityRef.get().startActivityForResult(new Intent(activityRef.get(), activity), request);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The recording result is keyed on request and result code both being 256, not on
        // RESULT_OK; a missing intent or entity is ignored.
        if (requestCode == 256 && resultCode == 256) {
            if (data != null) {
                SendRecordEntity sendRecordEntity = data.getParcelableExtra("record_file_path");
                if (sendRecordEntity != null) {
                    Navigator.sendRecord(activityRef.get(), sendRecordEntity, cmyInfo);
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // Other results need RESULT_OK, and only request 1001 from pickImages is handled.
            switch (requestCode) {
                case 1001:
                    if (KGLog.isDebug()) {
                        KGLog.d("多选图集返回...");
                    }
                    if (data != null) {
                        ArrayList<String> imgs = data.getStringArrayListExtra("RESULT_IMG_PATH");

                        Serializable imageLabels = data.getSerializableExtra("KEY_ImgConfigInfos");
                        // With label config present the post gets images plus labels, otherwise
                        // plain images; imgs is passed on as read and is null if the extra is
                        // absent.
                        if (imageLabels != null) {  // 带有图片配置
                            Navigator.sendImagesWithLabels(activityRef.get(), imgs, imageLabels, cmyInfo);
                        } else {
                            Navigator.sendImages(activityRef.get(), imgs, cmyInfo);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String getSourcePath() {
        return "CommunitySendDialog";
    }

    @Override
    public String getOtherName() {
        return "";
    }
}
