/*
 * Handles the record button and pop layer on an audio collection page. A record click reports a
 * statistics event and requires login. It then requests capture permissions and either hands off
 * to the EntranceManager secondary check or checks and downloads the selected audio's material
 * before opening the record page. refreshRecordState and requestAuthIfNeeded decide whether the
 * button is shown, from the session and EntranceManager state, and store the answer in isLive,
 * which later gates event 1504. The shared AudioSelectionState service supplies the selected audio
 * and its type, and a login started here resumes through onActivityResult3 with request code 3.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.auth.verify.SvRecordEntranceHelper;
import com.zaltatro.fanxing.shortvideo.material.AudioDownloadAdapter;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.fanxing.shortvideo.protocol.AudioRecordPlayProtocol;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.RecordAudioEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.provider.AudioSelectionState;

public class AudioCollectionPresenter2 extends BasePresenter implements AudioCollectionContract.PageView {

    private SvRecordEntranceHelper authHelper;
    private AudioCollectionContract.IPopLayerView popLayer;
    private RecordMaterialDownloader materialDownloader;

    /**
     * Read once from audioModel.getAudioType(); only values 1 and 2 pick an event name in
     * stopRefresh.
     */
    protected int collectionType;

    protected int pageType;
    private AudioSelectionState audioModel;
    /**
     * isShown and isHidden keep applyPopLayerStatus from restarting the same animation; each is
     * set true only when the opposite one is cleared.
     */
    private boolean isShown;
    private boolean isHidden;
    /**
     * True only while recording is allowed; event 1504 is ignored while it is false.
     */
    private boolean isLive = false;

    /**
     * Second parameter of every EventReporter call here; it stays "0" unless pageType is 1, 2 or
     * 3.
     */
    private String statisticsSource = "0";
    /**
     * isFirstCheckDone and isSecondCheckDone start true, so a check that was never started counts
     * as finished; a completion callback re-evaluates only when both are true.
     */
    private boolean isFirstCheckDone = true;
    private boolean isSecondCheckDone= true;


    public AudioCollectionPresenter2(Facade mFacade) {
        super(mFacade);

        audioModel = mFacade.getService(AudioSelectionState.class);
        // The pop layer gets this presenter as the target for its record, back and share clicks.
        popLayer = new AudioPopLayer(mFacade,this);
        materialDownloader = new RecordMaterialDownloader(0);
        authHelper = new SvRecordEntranceHelper(mFacade.getActivity());

        collectionType = audioModel.getAudioType();
        pageType = audioModel.getFrom();

        // Example: pageType 3 skips the first branch and sets statisticsSource to "2"; pageType 5
        // leaves it at "0".
        if(pageType == 2) {
            statisticsSource = "1";
        } else if(pageType == 3) {
            statisticsSource = "2";
        } else if(pageType == 1) {
            statisticsSource = "3";
        }
    }

    @Override
    public void onViewClick(View rootView) {
        // Passes the root view on so the pop layer can find and bind its buttons.
        popLayer.onViewClick(rootView);
    }
    @Override
    public void loadMore() {
        // Reached from the pop layer's back button and finishes the host activity; the null checks
        // cover a facade or activity that is already gone.
        if(facade != null && facade.getActivity() != null) {
            facade.getActivity().finish();
        }
    }

    @Override
    public void stopRefresh() {
        // ClickThrottle drops rapid repeat taps, and the activity check stops anything from
        // launching once the page has gone away.
        if (!ClickThrottle.canClick())
            return;
        if(isActivityGone())
            return;
        // Other collection types report nothing but still go on to the login and permission steps.
        if ( collectionType == 1) {
            EventReporter.onEventWithTwoParams("dk_music_collection_click_live","",statisticsSource);
        } else if (collectionType == 2) {
            EventReporter.onEventWithTwoParams("dk_personal_music_collection_rec_click", "",statisticsSource);
        }

        if (UserSession.isAvailable()) {
            checkRecordPermission();
        } else {
            // Request code 3 is matched in onActivityResult3, which resumes checkRecordPermission
            // after login.
            PageRouter.openLoginForResult(facade.getActivity(), 3);
        }
    }
    /**
     * The second Runnable is empty, so a denied permission does nothing here beyond what the
     * helper does with the denied message.
     */
    private void checkRecordPermission() {
        ShortVideoPermissionHelper.requestCapturePermissions(facade.getActivity(),
                facade.getActivity().getString(AppResources.StringRes2.permission_denied_record),
                new Runnable() {
                    @Override
                    public void run() {
                        startRecording();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
    }

    private void startRecording() {
        // When the secondary entrance is enabled, control passes to checkSecondary and no audio
        // download starts from here.
        if (EntranceManager.getInstance().isSecondaryEnabled()) {
            EntranceManager.getInstance().checkSecondary(facade.getActivity());
        } else {
            downloadAudioThenRecord();
        }
    }

    @Override
    public void getLifeStatus() {
        // After the base handling, any running material download is cancelled and the auth helper
        // is released.
        super.getLifeStatus();
        stopMaterialDownload();
        if (authHelper != null) {
            authHelper.release();
        }
    }

    public void stopMaterialDownload() {
        // The download is cancelled only when an audio is selected.
        AudioEntity mAudioEntity = audioModel.getAudio();
        if (mAudioEntity != null && materialDownloader != null) {
            materialDownloader.cancelDownload();
        }
    }

    @Override
    public void showFooter() {
        // Dispatches event 1513 with no data, then reports the share statistic.
        facade.dispatchEvent(1513,null);
        EventReporter.onEventWithTwoParams("dk_music_collection_share","",statisticsSource);
    }

    public void downloadAudioThenRecord() {
        // getAudio() must not return null here, since its fields are read directly.
        AudioEntity mAudioEntity = audioModel.getAudio();
        // User audios skip the server check; the others query AudioRecordPlayProtocol with the
        // hash, album audio id and audio id as a string.
        if (mAudioEntity.is_user_audio == 1) {
            prepareMaterialAndOpen();
        } else {
            new AudioRecordPlayProtocol(AppFacade.getApplication())
                    .requestAudioRecordPlay(mAudioEntity.hash, mAudioEntity.albumAudioId, mAudioEntity.audio_id + "", new CacheableProtocol.TypedObjectHandler<RecordAudioEntity>() {

                        @Override
                        public void onNoNetwork() {
                            // With no network only a toast is shown, and the record page is not
                            // opened.
                            CustomToast.makeToast(getView2(), "网络连接失败");
                        }

                        @Override
                        public void onError(Integer errType, String errMsg) {
                            // On error the record page still opens, but without the audio
                            // material.
                            CustomToast.makeToast(getView2(), "音乐下载失败");
                            if (authHelper != null) {
                                authHelper.openRecordPage();
                            }
                        }

                        @Override
                        public void onResult(RecordAudioEntity audio) {
                            if (audio.is_replace) {
                                CustomToast.makeToast(getView2(), "版权所限，暂不支持录制");
                                if (authHelper != null) {
                                    authHelper.openRecordPage();
                                }
                            } else {
                                prepareMaterialAndOpen();
                            }
                        }
                    });
        }
    }

    /**
     * 素材下载后再进录制页
     */
    private void prepareMaterialAndOpen() {
        AudioEntity entity = audioModel.getAudio();
        // A missing audio, or audio_type 0, goes straight to the plain record page.
        if (entity == null || entity.audio_type == 0) {
            if (authHelper != null) {
                authHelper.openRecordPage();
            }
        } else {
            String hash = null;
            int audioType = audioModel.getAudioType();
            // Type 1 downloads by hash, types 2 and 3 by filenameHash; any other type leaves hash
            // null and falls back to the plain record page. Example: audio_type 2 with an empty
            // filenameHash opens the plain record page.
            if (entity.audio_type == 1) {
                hash = entity.hash;
            } else if (entity.audio_type == 2 || entity.audio_type == 3) {
                hash = entity.filenameHash;
            }
            if (TextUtils.isEmpty(hash)) {
                if (authHelper != null) {
                    authHelper.openRecordPage();
                }
            } else if (materialDownloader != null) {
                // The flag is set before the download and cleared on success, just before
                // enterRecordMode.
                entity.downloadMatrialInRecordPage = true;
                materialDownloader.downloadAudio(facade.getActivity(), entity,
                        new AudioDownloadAdapter() {

                            @Override
                            public void onStateChanged(AudioEntity entity, int state, int error) {
                                // Every other state that reaches this callback shows the failure
                                // toast and opens the plain record page.
                                if (state == 1) { // 下载成功，进入录制
                                    if (materialDownloader != null) {
                                        if (entity != null) {
                                            // This entity is the callback's parameter, not the
                                            // outer local; it is marked and given h5Source "7"
                                            // before record mode is entered with it.
                                            entity.isBeatPointTab = true;
                                            entity.downloadMatrialInRecordPage = false;
                                            entity.h5Source = "7";
                                        }
                                        materialDownloader.enterRecordMode(
                                                facade.getActivity(), entity);
                                    }
                                } else {
                                    CustomToast.makeToast(getView2(), "音乐下载失败");
                                    if (authHelper != null) {
                                        authHelper.openRecordPage();
                                    }
                                }
                            }
                        });
            }
        }
    }


    @Override
    public void onEvent(int event, Bundle data) {
        switch (event) {
            case 1503: {
                // Event 1503 shows the selected audio's title, then works out again whether the
                // record button is available.
                AudioEntity headEntity = audioModel.getAudio();
                popLayer.showAudio(headEntity);
                refreshRecordState();
                break;
            }
            case 1504: {
                // The status comes from "extra_key_int"; 0 and 1 are handled in
                // applyPopLayerStatus.
                if (isLive) {
                    int status = data.getInt("extra_key_int");
                    applyPopLayerStatus(status);
                }
                break;
            }
            case 1511: {
                // Event 1511 switches the title layout between visible and invisible.
                boolean isCancelable = data.getBoolean("extra_key_boolean");
                popLayer.setCancelable(isCancelable);
                break;
            }
            case 7:{
               // Event 7 refreshes the record state only when its int extra is 257.
               if(data.getInt("extra_key_int") == 257){
                   refreshRecordState();
               }
                break;
            }
        }
    }

    private void refreshRecordState() {
        // A logged-in user goes through requestAuthIfNeeded; logged out, the button is shown only
        // when the primary entrance is available but not yet verified.
        if(UserSession.isAvailable()){
            requestAuthIfNeeded();
        } else if (EntranceManager.getInstance().isPrimaryAvailable()
                && !EntranceManager.getInstance().isPrimaryVerified()) {
            // 未登陆状态，可以录制
            isLive = true;
            if (popLayer != null) {
                popLayer.setDismissible(true);
            }
        } else {
            isLive = false;
            if (popLayer != null) {
                popLayer.setDismissible(false);
            }
        }

    }

    public void requestAuthIfNeeded() {
        // If the camera can't be entered yet, the button is hidden and up to two async checks
        // start. Each callback sets its flag and re-evaluates canEnterCamera only if the other
        // check is done, so the last one to finish decides. Example: both start (false, false);
        // primary ends (true, false) and nothing changes; secondary ends (true, true) and the
        // button is set. If neither check starts, the button stays hidden.
        if (EntranceManager.getInstance().canEnterCamera()) {
            // 可以录制
            isLive = true;
            if (popLayer != null) {
                popLayer.setDismissible(true);
            }
        } else {
            // 不可录制
            isLive = false;
            if (popLayer != null) {
                popLayer.setDismissible(false);
            }
            if (!EntranceManager.getInstance().isPrimaryEnabled()) {
                // Cleared before the check starts, so the secondary callback waits for this one.
                isFirstCheckDone = false;
                EntranceManager.getInstance().startPrimaryCheck(AppFacade.getApplication(), new EntranceManager.Callback2() {
                    @Override
                    public void onComplete() {
                        isFirstCheckDone = true;
                        if (isSecondCheckDone) {
                            if (EntranceManager.getInstance().canEnterCamera()) {
                                // 可以录制
                                isLive = true;
                                if (popLayer != null) {
                                    popLayer.setDismissible(true);
                                }
                            } else {
                                // 不可录制
                                isLive = false;
                                if (popLayer != null) {
                                    popLayer.setDismissible(false);
                                }
                            }
                        }
                    }
                });
            }
            if (!EntranceManager.getInstance().isSecondaryLoaded()) {
                // Cleared before the check starts, so the primary callback waits for this one.
                isSecondCheckDone = false;
                EntranceManager.getInstance().startSecondaryCheck(AppFacade.getApplication(), new EntranceManager.Callback2() {
                    @Override
                    public void onComplete() {
                        isSecondCheckDone = true;
                        if (isFirstCheckDone) {
                            if (EntranceManager.getInstance().canEnterCamera()) {
                                // 可以录制
                                isLive = true;
                                if (popLayer != null) {
                                    popLayer.setDismissible(true);
                                }
                            } else {
                                // 不可录制
                                isLive = false;
                                if (popLayer != null) {
                                    popLayer.setDismissible(false);
                                }
                            }
                        }
                    }
                });
            }
        }
    }
    /**
     * Status 0 calls popLayer.hide(), which slides the record button back to translation 0 and
     * makes it visible; status 1 calls show(), which slides it away and sets it GONE. A repeated
     * status does nothing, and other values are ignored.
     */
    private void applyPopLayerStatus(int status) {
        if (status == 0) {
            if (!isShown) {
                isShown = true;
                isHidden = false;
                this.popLayer.hide();
            }
        } else if (status == 1) {
            if (!isHidden) {
                isHidden = true;
                isShown = false;
                this.popLayer.show();
            }
        }
    }

    @Override
    public void onActivityResult3(int requestCode, int resultCode, Intent data) {
        super.onActivityResult3(requestCode, resultCode, data);
        // If the user is still not logged in on return, nothing happens.
        if (3 == requestCode) {
            // 登录后跳到录制页
            if (UserSession.isAvailable()) {
                checkRecordPermission();
            }
        }
    }
}
