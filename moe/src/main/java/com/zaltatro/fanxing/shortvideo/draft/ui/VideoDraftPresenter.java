/*
 * Holds the draft-list logic behind VideoDraftActivity. It loads stored drafts off the main
 * thread, groups them by audio for display, deletes or clears them through VideoDraftManager, and
 * reopens a draft for editing or for a new recording. The delete, edit, clear and record methods
 * each do nothing when ClickUtil.isFastClick reports a rapid repeat. Results go back to the view
 * through getView2(): showDrafts, showDialog and dismissDialog, showDeleteResult, refreshList and
 * showValidDialog. Editing and recording first go through requestRecordPermission, and may
 * download audio or beat material with RecordMaterialDownloader before recovering the session or
 * entering record mode. onDestroy clears those downloads and releases the entrance helper.
 */
package com.zaltatro.fanxing.shortvideo.draft.ui;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.material.AudioDownloadListener;
import com.zaltatro.fanxing.shortvideo.material.BeatDownloadListener;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.fanxing.shortvideo.draft.adapter.VideoDraftAdapter;
import com.zaltatro.fanxing.shortvideo.draft.entity.VideoDraft;
import com.zaltatro.fanxing.shortvideo.draft.manager.VideoDraftManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.upload.VideoUploader;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.frame.impl.BaseCommonPresenter;
import com.zaltatro.shortvideo.common.utils.ClickUtil;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.video.route.module.shortvideo.SessionManager;
import com.zaltatro.fanxing.modul.auth.verify.SvRecordEntranceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoDraftPresenter extends BaseCommonPresenter<VideoDraftContract.View2>
        implements VideoDraftContract.Presenter {
    private VideoDraftManager draftManager;
    private SvRecordEntranceHelper authHelper;
    /**
     * Downloads the audio or beat material that editing and recording need when it is not usable
     * locally. onDestroy clears its downloads.
     */
    private RecordMaterialDownloader mediaHelper;
    public VideoDraftPresenter(VideoDraftContract.View2 view) {
        super(view);
        draftManager = VideoDraftManager.getInstance();
        mediaHelper = new RecordMaterialDownloader(0);

        // The cast requires the view to be an Activity; any other View2 implementation would throw
        // ClassCastException here.
        authHelper = new SvRecordEntranceHelper((Activity)view);
    }

    @Override
    public void loadDrafts(){
        // The draft load and the grouping in map run on an IO thread, and the observer runs on the
        // main thread so it can touch the view.
        Observable.create(new Observable.OnSubscribe<List<VideoDraft>>() {
            @Override
            public void call(Subscriber<? super List<VideoDraft>> subscriber) {
                List<VideoDraft> drafts = draftManager.loadDrafts();
                if (ListUtils.isEmpty(drafts)){
                    // An empty or null result is raised as an error, so map is skipped and onError
                    // shows the empty state.
                    subscriber.onError(new Exception("无数据"));
                } else {
                    subscriber.onNext(drafts);
                    subscriber.onCompleted();
                }
            }
        }).map(new Func1<List<VideoDraft>, List<VideoDraft>>() {
            @Override
            public List<VideoDraft> call(List<VideoDraft> videoDrafts) {
                List<VideoDraft> dataList = new ArrayList<VideoDraft>();
                if (videoDrafts != null && videoDrafts.size()>0){
                    // group drafts by audio path
                    Map<String,List<VideoDraft>> map = new HashMap<String, List<VideoDraft>>();
                    for (int i = 0;i<videoDrafts.size();i++){
                        VideoDraft draft = videoDrafts.get(i);
                        RecordSession session = draft.getSession();
                        // Drafts with no session are left out of the displayed list entirely.
                        if (session != null){
                            // Drafts whose session has no audio entity all fall into one shared
                            // group under this initial key. An audio entity with a null path forms
                            // its own group, since HashMap accepts a null key.
                            String path = "";
                            if (session.getAudioEntity()!= null){
                                path = session.getAudioEntity().path;
                            }
                            if (map.containsKey(path)){
                                map.get(path).add(draft);
                            } else {
                                List<VideoDraft> temp = new ArrayList<VideoDraft>();
                                temp.add(draft);
                                map.put(path,temp);
                            }
                        }
                    }
                    // newest first inside each group
                    for (Map.Entry<String,List<VideoDraft>> entry:map.entrySet()){
                        // Sorts by createTime descending: comparing times 100 and 200 returns 1,
                        // so the draft at 200 comes first.
                        Collections.sort(entry.getValue(), new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                VideoDraft first = (VideoDraft) o1;
                                VideoDraft second = (VideoDraft) o2;
                                if(first.getCreateTime() < second.getCreateTime()) {
                                    return 1;
                                } else if(first.getCreateTime() == second.getCreateTime()) {
                                    return 0;
                                } else {
                                    return -1;
                                }
                            }
                        });
                    }
                    // groups ordered by their newest draft
                    List<Map.Entry<String,List<VideoDraft>>> tempList = new ArrayList<Map.Entry<String, List<VideoDraft>>>(map.entrySet());
                    Collections.sort(tempList, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            Map.Entry<String,List<VideoDraft>> entry1 = (Map.Entry<String,List<VideoDraft>>) o1;
                            Map.Entry<String,List<VideoDraft>> entry2 = (Map.Entry<String,List<VideoDraft>>) o2;
                            VideoDraft first = entry1.getValue().get(0);
                            VideoDraft second = entry2.getValue().get(0);
                            if(first.getCreateTime() < second.getCreateTime()) {
                                return 1;
                            } else if(first.getCreateTime() == second.getCreateTime()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                    // Flattens the groups into adapter rows, with one header row per group
                    // followed by that group's drafts. For drafts x (audio p, time 500), y (p,
                    // 100) and z (q, 300) the list is header p, x, y, header q, z.
                    for (int i = 0;i<tempList.size();i++){
                        VideoDraftAdapter.GroupInfo groupInfo = new VideoDraftAdapter.GroupInfo();
                        Map.Entry<String,List<VideoDraft>> entry = tempList.get(i);
                        List<VideoDraft> temp = entry.getValue();
                        // The header takes its session and audio name from the group's newest
                        // draft; type 2 marks the row as a header.
                        groupInfo.setSession(temp.get(0).getSession());
                        groupInfo.setGroupTitle(temp.get(0).getSession().getAudioName());
                        groupInfo.setType(2);
                        dataList.add(groupInfo);
                        dataList.addAll(entry.getValue());
                    }
                }
                return dataList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<VideoDraft>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Reached both when storage holds no drafts and when loading or grouping throws;
                // in both cases the view shows the empty state.
                getView2().showDrafts(null);
            }

            @Override
            public void onNext(List<VideoDraft> list) {
                getView2().showDrafts(list);
            }
        });

    }

    @Override
    public void deleteDraft(VideoDraft draft){
        if (!ClickUtil.isFastClick()) {
            // The loading dialog is dismissed whatever the result, but the list reloads only when
            // the delete succeeded.
            getView2().showDialog("正在删除");
            draftManager.deleteDraftAsync(draft, new SessionManager.DraftListenerAdapter() {
                @Override
                public void onDraftSaved(boolean result, VideoDraft videoDraft) {
                    super.onDraftSaved(result, videoDraft);
                    getView2().dismissDialog();
                    if (result) {
                        getView2().showDeleteResult();
                    }
                }
            });
        }
    }

    @Override
    public void editDraft(final Context context,final VideoDraft draft){
        if (!ClickUtil.isFastClick()) {
            // Editing is refused while VideoUploader reports an upload in progress.
            if (VideoUploader.getInstance().isUploading()) {
                CustomToast.makeToast(context, "请等待当前视频上传完成再编辑哦");
            } else {
                requestRecordPermission(context, new Runnable() {
                    @Override
                    public void run() {
                        final RecordSession session = draft.getSession();
                        // The mode reported with the click event is 0 by default, 1 for record
                        // mode and 2 for upload mode, with record mode checked first.
                        int mode = 0;
                        if (session.isRecordMode()){
                            mode = 1;
                        } else if (session.isUploadMode()){
                            mode = 2;
                        }
                        EventReporter.onEventWithParam("dk_draft_list_edit_click",""+mode);
                        AudioEntity entity = session.getAudioEntity();
                        // There are three paths. With no audio entity, or with its file already on
                        // disk, the session is checked and recovered at once; with the file
                        // missing, material is downloaded first and the same check runs in the
                        // download callback.
                        if (entity != null) {
                            if (!FileUtils2.fileExists(entity.path)) {
                                if (mediaHelper!=null){
                                    final BeatEntity beatEntity = session.getBeatEntity();
                                    // A beat-mode session with a beat entity downloads the beat;
                                    // any other session downloads the audio entity.
                                    if (session.isBeatMode() && beatEntity != null){
                                        mediaHelper.downloadBeat(context, beatEntity, new BeatDownloadListener(beatEntity) {
                                            @Override
                                            public void onBeatStateChanged(BeatEntity entity, int state, int percent) {
                                                super.onBeatStateChanged(entity, state, percent);
                                                // State 1 is the branch that goes on to check and
                                                // recover the session; every other state is
                                                // forwarded with its percent to
                                                // startDownloadWithCallback, with no callback.
                                                if (state == 1) {
                                                    if (mediaHelper!=null)
                                                    {
                                                        // A session that fails isSessionComplete is not
                                                        // recovered; instead the view offers to delete the
                                                        // draft. The cast relies on the caller passing an
                                                        // Activity as the context.
                                                        if (RecordSessionManager.getInstance().isSessionComplete(session)) {
                                                            RecordSessionManager.getInstance().recoverSession((Activity) context, session);
                                                        } else {
                                                            getView2().showValidDialog(draft);
                                                        }
                                                    }
                                                } else {
                                                    if (mediaHelper!=null){
                                                        mediaHelper.startDownloadWithCallback(context, state, percent, null);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        mediaHelper.downloadAudio(context, entity, new AudioDownloadListener() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onStateChanged(AudioEntity audioEntity, int state, int percent) {
                                                // Handled the same way as the beat branch above:
                                                // state 1 checks and recovers the session, and other
                                                // states go to startDownloadWithCallback.
                                                if (state == 1) {
                                                    if (mediaHelper!=null){
                                                        if (RecordSessionManager.getInstance().isSessionComplete(session)) {
                                                            RecordSessionManager.getInstance().recoverSession((Activity) context, session);
                                                        } else {
                                                            getView2().showValidDialog(draft);
                                                        }
                                                    }
                                                } else {
                                                    if (mediaHelper!=null){
                                                        mediaHelper.startDownloadWithCallback(context, state, percent, null);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onProgress(int progress) {

                                            }
                                        });
                                    }
                                }
                            } else {
                                if (RecordSessionManager.getInstance().isSessionComplete(session)) {
                                    RecordSessionManager.getInstance().recoverSession((Activity) context, session);
                                } else {
                                    getView2().showValidDialog(draft);
                                }
                            }
                        } else {
                            if (RecordSessionManager.getInstance().isSessionComplete(session)) {
                                RecordSessionManager.getInstance().recoverSession((Activity) context, session);
                            } else {
                                getView2().showValidDialog(draft);
                            }
                        }

                    }
                });
            }

        }
    }
    private void requestRecordPermission(Context context,Runnable runnable) {
        // Passes the action, a no-op second runnable and the permission-denied message to
        // requestCapturePermissions, so the second callback has no effect here.
        ShortVideoPermissionHelper.requestCapturePermissions(context, context.getString(AppResources.StringRes2.permission_denied_record), runnable, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void clearDrafts(){
        if (!ClickUtil.isFastClick()) {
            // The reload runs after onLoadResult whatever the result, so the list reflects
            // whatever the clear left behind.
            getView2().showDialog("正在清除");
            draftManager.clearAllDraftsAsync(new SessionManager.DraftListenerAdapter() {
                @Override
                public void onLoadResult(boolean result) {
                    super.onLoadResult(result);
                    getView2().dismissDialog();
                    getView2().refreshList();
                }
            });
        }
    }

    @Override
    public void recordDraft(final Activity context, final VideoDraft draft){
        if(!ClickUtil.isFastClick()) {
            if (draft != null){
                // There are three gates. When the secondary entrance is loaded and enabled, only
                // checkSecondary runs and no recording starts here. Otherwise, a device that
                // cannot enter the camera gets a toast, and only the last branch asks for
                // permission.
                if (EntranceManager.getInstance().isSecondaryLoaded()
                        && EntranceManager.getInstance().isSecondaryEnabled())
                    EntranceManager.getInstance().checkSecondary(context);
                else if (!EntranceManager.getInstance().canEnterCamera()) {
                    CustomToast.makeToast(context, "暂不支持录制功能");
                } else {
                    requestRecordPermission(context, new Runnable() {
                        @Override
                        public void run() {
                            // Recording permission is checked again inside the granted action
                            // before the draft's session is read.
                            if (ShortVideoPermissionHelper.isRecordAllowed(context)) {
                                RecordSession session = draft.getSession();
                                // A null session does nothing, while a missing audio entity shows
                                // a damaged-draft toast through the application context.
                                if (session != null) {
                                    AudioEntity entity = session.getAudioEntity();
                                    if (entity != null) {
                                        // Only audio_type 3 with its file on disk opens recording
                                        // directly, after start is reset to 0 and the flags are
                                        // set. Every other audio is downloaded first, even when
                                        // its file exists.
                                        if (entity.audio_type == 3 && FileUtils2.fileExists(entity.path)){
                                            entity.start = 0;
                                            entity.isBeatPointTab = true;
                                            entity.h5Source = "4";
                                            if (authHelper!=null){
                                                authHelper.openRecord(0, null, entity, null, 0);
                                            }
                                        } else {
                                            if (mediaHelper!=null){
                                                mediaHelper.downloadAudio(context, entity, new AudioDownloadListener() {
                                                    @Override
                                                    public void onStart() {

                                                    }

                                                    @Override
                                                    public void onStateChanged(AudioEntity audioEntity, int state, int percent) {
                                                        if (state == 1){
                                                            if(mediaHelper!=null){
                                                                // The same two flags are set on the downloaded
                                                                // entity before it enters record mode; start is not
                                                                // reset on this path.
                                                                audioEntity.isBeatPointTab = true;
                                                                audioEntity.h5Source = "4";
                                                                mediaHelper.enterRecordMode(context, audioEntity);
                                                            }

                                                        } else {
                                                            if (mediaHelper!=null){
                                                                mediaHelper.startDownloadWithCallback(context, state, percent, null);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onProgress(int progress) {

                                                    }
                                                });
                                            }

                                        }
                                    } else {
                                        CustomToast.makeToast(AppFacade.getApplication(), "该草稿已损坏");
                                    }
                                }
                            }
                        }
                    });


                }
            }


        }

    }

    @Override
    public void onDestroy() {
        // Clears any pending material downloads and releases the entrance helper after the base
        // presenter's own teardown.
        super.onDestroy();
        if (mediaHelper!=null){
            mediaHelper.clearDownloads();
        }
        if (authHelper!=null){
            authHelper.release();
        }
    }
}
