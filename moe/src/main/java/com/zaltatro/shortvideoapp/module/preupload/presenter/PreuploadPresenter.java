/*
 * Acts as the presenter of the publish page. It loads the recording session, fills in missing DJ
 * and default topic info, and maps the session type to a publishMode number that every stats
 * report carries. Edits from the view (title, visibility, topic, @ users, cover) are written into
 * the shared RecordSession, and handleActivityResult routes returning pages back into it by
 * request code. Publishing goes through PublishAuthHelper; its pass callback runs
 * publishAfterPreupload, which reports stats, sets VideoUploader's progress steps and leaves the
 * page. An upload preload starts 200 ms after construction, and onDestroy stops the uploader
 * unless publishing happened, cancels tracked subscriptions and drops the delayed cover edit.
 */
package com.zaltatro.shortvideoapp.module.preupload.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.draft.entity.VideoDraft;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.song.audio.SongTopicManager;
import com.zaltatro.fanxing.shortvideo.topic.entity.VideoTopicExtraInfoEntity;
import com.zaltatro.fanxing.shortvideo.ui.SelectTopicActivity;
import com.zaltatro.fanxing.shortvideo.upload.VideoUploader;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.media.record.entity.AudioDJEntity;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.AtUserActivity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.cover.ui.CoverEditActivity;
import com.zaltatro.shortvideoapp.module.distinguishsong.FingerPrintHelper;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.preupload.PublishAuthHelper;
import com.zaltatro.shortvideoapp.module.preupload.contract.UploadContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.video.route.module.shortvideo.SessionManager;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 发布预上传逻辑代理类
 */
public class PreuploadPresenter implements UploadContract.UploadPresenter {

    //用于显示view当要渲染的参数
    private UploadContract.UploadView view;
    //发布前检查，通过后回调发布
    private PublishAuthHelper preuploadManager;
    /**
     * Song recognition started in recognizeSong; it is also added to subscriptions, which is how
     * onDestroy cancels it.
     */
    private Subscription recognizeSubscription;
    //存放所有的需要处理的订阅任务，用于退出页面时回收资源
    private CompositeSubscription subscriptions;
    /**
     * Set once in onRestoreState and may be null there; apart from recognizeSong, clearMergeDir
     * and the preload task, methods use it without a null check, so they need a session to exist.
     */
    private RecordSession session;
    /**
     * Entry-type code sent with stats: 1 beat mode, 2 default, 3 upload mode, 4 beat template; it
     * stays 1 if onRestoreState finds no session.
     */
    private int publishMode = 1;
    /**
     * Set only by publishAfterPreupload; onDestroy reads it to decide whether to stop
     * VideoUploader.
     */
    private boolean published = false;
    /**
     * Built lazily by refreshFromSession and reused on later refreshes; the request-code-2 result
     * sends a fresh Uri to the view without updating this field.
     */
    private Uri coverUri;
    private boolean unusedFlag = false;

    //去封面更改
    private Runnable coverEditRunnable  = new Runnable() {
        @Override
        public void run() {
            // Remote config cover_edit_enable must be 1 (1 when unset), and editCover then also
            // requires isCoverEditable.
            if (DKConfigHelper.getInt("cover_edit_enable", 1) == 1) {
                editCover();
            }
        }
    };

    /**
     * onRestoreState runs before the view receives the presenter, so session and publishMode are
     * already set by then; preloadUpload reads session only when its delayed task fires.
     */
    public PreuploadPresenter(UploadContract.UploadView view, Bundle savedInstanceState) {
        this.view = view;
        onRestoreState(savedInstanceState);
        view.setPresenter(this);

        preloadUpload();
    }

    // 延迟预加载当前会话的上传
    private void preloadUpload() {
        // Runs 200 ms later on the async executor; with no session the task does nothing.
        ThreadExecutor.ASYNC.schedule(new Runnable() {
            @Override
            public void run() {
                if (session != null) {
                    VideoUploader.getInstance().enqueue(session);
                }
            }
        }, 200L);
    }

    /**
     * 加载录制会话，并初始化默认话题与发布模式
     *
     * @param savedInstanceState
     */
    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        this.session = createSession(savedInstanceState);

        // With no session the page is finished at once and the topic and publishMode setup below
        // is skipped.
        if (session == null) {   //没有session时显示加载
            view.finishActivity();
        } else {
            // 设施默认主题
            if (session.isBeatMode() || session.isUploadMode()) {
                // A topic from SongTopicManager is adopted only if it fits the session audio:
                // complete becomes true when the topic lists no audio, or lists one whose hash and
                // audio_id both match. Example: list [{hash A, id 5}] with session audio {hash A,
                // id 5} gives true; {hash A, id 6} gives false. A null list or null session audio
                // keeps it false.
                boolean complete = false;
                VideoTopicExtraInfoEntity topicEntity = SongTopicManager.getInstance().getTopicInfo();
                if (topicEntity != null) {
                    List<TopicEntity.AudioInfo> audioInfoList = topicEntity.getAudioInfoList();
                    AudioEntity entity = session.getAudioEntity();
                    if (audioInfoList != null && entity != null) {
                        complete = audioInfoList.isEmpty();
                        for (TopicEntity.AudioInfo audioInfo : audioInfoList) {
                            if (TextUtils.equals(audioInfo.hash, entity.hash) &&
                                    entity.audio_id == audioInfo.audio_id) {
                                complete = true;
                                break;
                            }
                        }
                    }
                }
                // A topic already on the session is never replaced here.
                if (session.getTopicInfo() == null && complete) {
                    session.setTopicInfo(topicEntity);
                }
            }

            //publishMode 标记发布入口类型，用于上报
            int mode = 2;
            // The template check comes first, so a session reporting both beat template and beat
            // mode gets 4, not 1.
            if (getSession().isBeatTemplate()) {
                mode = 4;
            } else if (getSession().isBeatMode()) {
                mode = 1;
            } else if (getSession().isUploadMode()) {
                mode = 3;
            }
            publishMode = mode;
        }
    }

    @Override
    public RecordSession getSession() {
        return this.session;
    }

    /**
     * 获取录制会话，有音乐但缺少DJ信息时补全
     *
     * @param savedInstanceState
     * @return RecordSession
     */
    private RecordSession createSession(Bundle savedInstanceState) {
        // Reads session slot 6 from the manager; a null result is passed back to onRestoreState,
        // which finishes the page.
        RecordSession recordSession = RecordSessionManager.getInstance().getRecordSession(6);
        // DJ info is built only when the session has music and no DJ entity yet, from its audio
        // path, beats, chords and tonality; an existing DJ entity is kept.
        if (recordSession != null && recordSession.hasMusic() && recordSession.getDJEntity() == null) {
            AudioDJEntity audioDJEntity = new AudioDJEntity();
            audioDJEntity.createMusicInfo(recordSession.getAudioPath(),
                    recordSession.getAudioDbeats(),
                    recordSession.getAudioChords(),
                    recordSession.getAudioTonality());
            recordSession.setDJEntity(audioDJEntity);
        }
        return recordSession;
    }

    @Override
    public boolean isDestroyed() {
        return view.isHostGone();
    }

    /**
     * 更新视频标题
     * @param title
     */
    @Override
    public void onTitleChanged(String title) {
        session.setVideoTitle(title);
    }

    @Override
    public void setPublic(boolean isPublic) {
        // Stored inverted: a private video sets removeCache to true, a public one to false.
        session.setRemoveCache(!isPublic);
    }

    @Override
    public void setSyncKg(boolean sync) {
        session.mSyncKg = sync;
    }

    // 打开话题选择页
    @Override
    public void selectTopic() {
        // Click code 1 here and 3 in onDraftClick tell the two buttons apart in the same report.
        StatsReporter.reportPublishClick(1, publishMode);
        // The session's audio id and hash are passed only when it has music; otherwise null.
        SelectTopicActivity.startForSelectTopic((Activity) view.getContext(),
                session.hasMusic() ? new TopicEntity.AudioInfo(session.getAudioId(), session.getAudioHash()) : null);
    }

    // 打开封面编辑页
    @Override
    public void editCover() {
        if (isCoverEditable()) {
            // Request code 2 matches the handleActivityResult branch that reloads the cover Uri.
            CoverEditActivity.start(view.getContext(), 2);
        }
    }

    @Override
    public void scheduleCoverEdit() {
        // The flag is set before posting, so repeated clicks schedule the cover edit only once.
        // The pending runnable is removed in onDestroy.
        if (!session.isToCoverEdit && session.isRecordMode()) {
            session.isToCoverEdit = true;
            // Fires after 500 ms on the shared handler.
            AppFacade.getHandler().postDelayed(coverEditRunnable, 500L);
        }
    }

    @Override
    public void selectAtUsers() {
        // Request code 1004 is the one handleActivityResult uses to store the returned user list
        // on the session and show it.
        AtUserActivity.startAtUserForResutl((Activity) view.getContext(),
                1004, 10, session.getAtUsers());
    }

    /**
     * 按下返回按钮后的逻辑
     */
    @Override
    public void onDraftClick() {
        //报点
        StatsReporter.reportPublishClick(3, publishMode);
        //上传中取消
        VideoUploader.getInstance().stop();
        // The main frame opens only after a successful deletion and only while the view's host is
        // still there.
        RecordSessionManager.getInstance().setDraftListener(new SessionManager.DraftListenerAdapter() {
            @Override
            public void onDraftDeleted(boolean successed, VideoDraft draft) {
                if (successed) {
                    if (null != view && !view.isHostGone()) {
                        PageRouter.openMainFrame(view.getContext(), false);
                        view.finishActivity();
                    }
                }
            }
        });
    }

    @Override
    public void recognizeSong() {
        // 未选音乐时识别音频
        RecordSession session = getSession();
        if (session != null && session.getAudioEntity() == null) {
            // Recognition runs only when no audio has been chosen. The subscription is tracked so
            // that onDestroy unsubscribes it.
            recognizeSubscription = FingerPrintHelper.getInstance().distinguishSong(session,
                    true, false, true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            // Stream items are cast to AudioEntity; only the recognized name is
                            // shown, as a tip, on the main thread.
                            AudioEntity audioEntity = (AudioEntity) o;
                            onAudioRecognized(audioEntity);
                        }

                        public void onAudioRecognized(AudioEntity audioEntity) {
                            view.showSongGuessTip(audioEntity.audio_name);
                        }
                    }, new SimpleErrorAction() {
                        @Override
                        public void call(Object o) {
                            // Errors are handed to SimpleErrorAction's own handling.
                            Throwable t = (Throwable) o;
                            onRecognizeError(t);
                        }

                        public void onRecognizeError(Throwable e) {
                            super.call(e);
                        }
                    });
            addSubscription(recognizeSubscription);
        }
    }

    // 统一管理订阅，退出时取消
    private void addSubscription(Subscription subscription) {
        // The composite is created on first use, so onDestroy must null-check it; a null
        // subscription is ignored.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    @Override
    public void clearMergeDir() {
        final RecordSession recordSession = getSession();
        // Only beat and upload sessions have their merge directory cleared; deletion runs on the
        // IO executor, and a null merge path is skipped.
        if (recordSession != null && (recordSession.isBeatMode() || recordSession.isUploadMode())) {
            ThreadExecutor.IO.execute(new Runnable() {
                @Override
                public void run() {
                    String mergePath = recordSession.getMergePath();
                    if (mergePath != null) {
                        File root = new File(mergePath);
                        CacheDirUtils.clearDir(root);
                    }
                }
            });
        }
    }

    @Override
    public void startPublishAuth() {
        // The helper is created once and reused, so later calls only restart the auth check;
        // passing it leads to publishAfterPreupload.
        if (preuploadManager == null) {
            Context context = view.getContext();
            preuploadManager = new PublishAuthHelper(context, new PublishAuthHelper.AuthCallback() {
                @Override
                public void onAuthPassed() {
                    publishAfterPreupload();
                }
            });

            preuploadManager.setHandler(new Handler(Looper.getMainLooper()));
        }
        preuploadManager.startAuth();
    }

    /**
     * 权限检查通过后执行发布
     */
    private void publishAfterPreupload() {
        // The material mix is reported only for beat or upload sessions that hold a BeatEntity.
        if (session.isUploadMode() || session.isBeatMode()) {
            BeatEntity entity = session.getBeatEntity();
            if (null != entity) {
                List<VideoEditPlayParam> playparamList = entity.mEditPlayParamList;
                int parmsSize = playparamList.size();
                // curType folds the param list into one code: 3 if every item is an image, 2 if
                // none is, 1 once both kinds appear, and 0 for an empty list. Example: [image,
                // image, video] goes 0, 3, 3, 1, and 1 is never left.
                int curType = 0;
                for (VideoEditPlayParam playParam : playparamList) {
                    if (curType != 1) {
                        if (playParam.isImageType) {
                            if (curType == 2) {
                                curType = 1;
                            } else {
                                curType = 3;
                            }
                        } else {
                            if (curType == 3) {
                                curType = 1;
                            } else {
                                curType = 2;
                            }
                        }
                    }
                }
                // Type 2 for a beat template, 1 for beat mode, else 3; duration is sent in whole
                // seconds, so 15500 ms becomes 15.
                String type = "3";
                if (session.isBeatTemplate()) {
                    type = "2";
                } else if (session.isBeatMode()) {
                    type = "1";
                }
                EventReporter.onEventWithThreeParams("dk_beatpoint_multimaterials",
                        parmsSize + "",
                        "",
                        JsonParamBuilder.create().put("type", type).put("material",
                                "" + curType).put("duration", "" +
                                session.getVideoDuration() / 1000L).toJson());
            }
        }
        // The value from getActiveDuration(true) is reported as the active duration to both reporters.
        long activeDuration = view.getActiveDuration(true);
        StatsReporter.reportBeatAverageDuration("publish", this.session.getEditType(), activeDuration);
        VideoUploader.getInstance().preloadTimer.addTime(activeDuration);
        EventReporter.onEventWithParam("dk_publish_real_publish",publishMode+"");
        //根据上传状态设置必须显示的进度
        if (VideoUploader.getInstance().isUploading()) {
            VideoUploader.getInstance().stop();
            List<Integer> list = VideoUploader.getInstance().defaultSteps();
            if (this.session.isBeatMode() || this.session.isUploadMode()) {
                list.add(21);
            }
            VideoUploader.getInstance().setProgressSteps(list);
            VideoUploader.getInstance().enqueue(this.session, true);
        } else {
            List<Integer> list = new ArrayList<>();
            list.add(6);
            list.add(7);
            list.add(8);
            if (!VideoUploader.getInstance().isTaskWaiting()) {
                if (this.session.isBeatMode() || this.session.isUploadMode()) {
                    list.add(21);
                }
                list.add(2);
            }
            VideoUploader.getInstance().setProgressSteps(list);
            VideoUploader.getInstance().refreshView();
            VideoUploader.getInstance().resetApm();
        }
        // This is set before the page finishes so that onDestroy does not cancel the upload just
        // handed to VideoUploader.
        published = true;
        // The context is cast to Activity to finish with a custom exit animation, so the view must
        // sit in an Activity.
        Context context = view.getContext();
        PageRouter.openMainFrame(context, true);
        ((Activity) context).overridePendingTransition(0, R.anim.fx_sv_publish_out_anim);
        ((Activity) context).finish();
    }

    /**
     * Codes are checked as 1000, 1004, then 2; anything else, including 1000 or 1004 with a non-OK
     * result, goes to the auth helper when it exists.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        //发布页点击"#"填加或修改标签
        if (requestCode == 1000
                && resultCode == Activity.RESULT_OK) {
            TopicEntity topic = data.getParcelableExtra("topic");
            // A null topic clears both the session topic and the shown title; a non-null one keeps
            // its id, title and audio list.
            if (topic != null) {
                VideoTopicExtraInfoEntity entity = new VideoTopicExtraInfoEntity(topic.getId(),
                        topic.getTitle(), null, 0, topic.getAudios());
                session.setTopicInfo(entity);
                view.showTopic(topic.getTitle());
                EventReporter.onEvent("dk_publish_tab_topic_success");
            } else {
                session.setTopicInfo(null);
                view.showTopic((String) null);
            }
        }
        // @用户
        else if (requestCode == 1004
                && resultCode == Activity.RESULT_OK) {
            ArrayList<SVMineFansFollowListEntity.SVMineFansFollowEntity> selectUserList = data.getParcelableArrayListExtra("key_select_user_list");
            session.setAtUsers(selectUserList);
            view.showAtUsers(selectUserList);
        } else if (requestCode == 2) {
            // Runs whatever the result code; the view gets null when the cover file no longer
            // exists.
            view.setCoverUri(buildCoverUri());
        } else if (preuploadManager != null) {
            preuploadManager.onAuthResult(requestCode, resultCode, data);
        }
    }

    /**
     * 将状态传给发布前检查
     *
     * @param position
     */
    @Override
    public void setAuthState(int state) {
        // This forward and markAuthDone do nothing until startPublishAuth has created the helper.
        if (preuploadManager != null) {
            preuploadManager.setAuthState(state);
        }
    }

    @Override
    public void markAuthDone() {
        if (preuploadManager != null) {
            preuploadManager.markAuthDone();
        }
    }

    /**
     * 用session数据刷新界面
     */
    @Override
    public void refreshFromSession() {
        //setDescription设置默认文案
        view.setDescription(session.getVideoTitle());
        //话题和封面根据session初始化
        VideoTopicExtraInfoEntity topicEntity = session.getTopicInfo();
        // A null topic leaves the topic view unchanged.
        if (topicEntity != null) {
            view.showTopic(topicEntity.getTitle());
        }

        boolean beatMode = session.isBeatMode();
        // Beat-mode sessions skip the cover, @ user and multi-show parts; only title, topic and
        // the draft button are refreshed.
        if (!beatMode) {
            if (coverUri == null) {
                coverUri = buildCoverUri();
            }
            view.setCoverUri(coverUri);

            if (session.isUgcFromTing()) {
                view.hideAtUser();
            }

            if (session.isMultiShowMode()) {
                view.showMultiShows(session.getMultiShowVideos());
            }
            view.showAtUsers(session.getAtUsers());
        }

        view.showDraftButton();
    }

    private Uri buildCoverUri() {
        // Returns null when the cover path is not a file on disk, otherwise a file-scheme Uri of
        // that path.
        if (!FileUtils2.fileExists(session.getVideoCover())) {
            return null;
        }
        return new Uri.Builder().scheme("file").path(session.getVideoCover()).build();
    }

    @Override
    public int getPublishMode() {
        return publishMode;
    }

    @Override
    public boolean isCoverEditable() {
        // Remote config shortvideo_cover_entrance_state must be 1 (1 when unset), and the session
        // must be neither multi-show nor beat mode.
        int editable = DKConfigHelper.getInt("shortvideo_cover_entrance_state", 1);
        return editable == 1 && !session.isMultiShowMode() && !session.isBeatMode();
    }

    @Override
    public void onDestroy() {
        // Leaving without publishing stops the preload started in preloadUpload.
        if (!published) {
            VideoUploader.getInstance().stop();
        }
        if (null != subscriptions) {
            subscriptions.unsubscribe();
        }
        // Removes a pending cover edit so it cannot open a page after the page is gone.
        AppFacade.getHandler().removeCallbacks(coverEditRunnable);
    }

    @Override
    public void checkAndSubmit(String text, Action1<Boolean> next) {
        // No check is made: next, when given, always receives true.
        if (next != null) {
            next.call(true);
        }
    }
}
