/*
 * Drives the topic collection screen's record entry. A click on the record button passes through a
 * throttle, a login check and a ban check before the topic detail is fetched. The result then
 * either opens the recorder directly or shows an audio-picker dialog. Facade events feed topic
 * detail into both the pop layer view and the shared TopicCacheService, and scroll events toggle
 * the title bar. Record button visibility is recomputed from EntranceManager state and can wait on
 * up to two asynchronous checks. Login runs as an activity-for-result with request code 2, handled
 * in onActivityResult3.
 */
package com.zaltatro.shortvideoapp.module.topiccollection.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.modul.auth.verify.SvRecordEntranceHelper;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.topic.protocol.TopicDetailRequest;
import com.zaltatro.fanxing.shortvideo.topic.entity.VideoTopicExtraInfoEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.topiccollection.dialog.TopicAudioListDialog;
import com.zaltatro.shortvideoapp.module.topiccollection.cache.TopicCacheService;
import com.zaltatro.shortvideoapp.module.topiccollection.entity.TopicDetailListEntity;

import java.util.ArrayList;
import java.util.List;

public class TopicCollectionPresenter extends BasePresenter implements TopicContract.ListPresenter {
    /**
     * Measured height of the header content, read again on every scroll event 1007.
     */
    private int contentHeight;
    private TopicAudioListDialog topicDialog;
    private TopicCacheService topicDataStore;
    private SvRecordEntranceHelper videoPublisher;
    private TopicContract.IPopLayerView popLayerView;
    /**
     * Last visibility pushed to the record button through setFollowed.
     */
    private boolean isLayerShown = false;
    private Dialog loadingDialog;
    /**
     * Checked before a fetch starts and cleared by every fetch callback.
     */
    private boolean isLoading;
    /**
     * Readiness flags for the two EntranceManager checks; true means no check is pending, so a
     * completion callback re-evaluates the button only when the other flag is also true.
     */
    private boolean isCheckAReady = true;
    private boolean isCheckBReady = true;

    /**
     * The pop layer view gets this presenter so its clicks route back to load, loadMore and retry;
     * its views are not bound until onViewClick runs.
     */
    public TopicCollectionPresenter(Facade facade) {
        super(facade);
        this.popLayerView = new TopicPopLayerView(facade.getActivity(), this);
        this.topicDataStore = facade.getService(TopicCacheService.class);
        videoPublisher = new SvRecordEntranceHelper(facade.getActivity());
    }

    /**
     * The view lookup must come first, because setFollowed does nothing while the record button
     * reference is still null.
     */
    @Override
    public void onViewClick(View view) {
        this.popLayerView.onViewClick(view);
        refreshPopVisibility();
    }

    @Override
    public void onCreate2() {
        super.onCreate2();
    }

    /**
     * Requests are dropped when ClickThrottle rejects them or the activity is gone. A logged-out
     * user is sent to login with request code 2, and onActivityResult3 resumes loading once login
     * succeeds.
     */
    @Override
    public void load() {
        if (ClickThrottle.canClick()) {
            if (!isActivityGone()) {
                if (UserSession.isAvailable()) {
                    loadTopicIfLogin();
                } else {
                    PageRouter.openLoginForResult(facade.getActivity(), 2);
                }
            }
        }
    }

    /**
     * When the secondary entrance is enabled, only the ban dialog is shown and nothing is fetched;
     * otherwise the loading dialog appears and the detail is requested for the cached topic id.
     */
    private void loadTopicIfLogin() {
        if (EntranceManager.getInstance().isSecondaryEnabled()) {
            EntranceManager.getInstance().showBanDialog(facade.getActivity());
            return;
        }
        if (!isLoading) {
            showLoadingDialog();
            fetchTopicDetail(facade.getActivity(), topicDataStore.getTopicId());
        }
    }

    /**
     * Called from the title bar's back button; the action is left to whatever handles facade event
     * 4.
     */
    @Override
    public void loadMore() {
        facade.dispatchEvent(4, null);
    }

    /**
     * Called from the share button; the action is left to whatever handles facade event 5.
     */
    @Override
    public void retry() {
        facade.dispatchEvent(5, null);
    }

    /**
     * After base handling, stops the audio dialog's player and releases the recorder helper, each
     * only if it exists.
     */
    @Override
    public void getLifeStatus() {
        super.getLifeStatus();
        if (this.topicDialog != null) {
            this.topicDialog.stopPlayer();
        }
        if (this.videoPublisher != null) {
            this.videoPublisher.release();
        }
    }

    @Override
    public void onPause2() {
        super.onPause2();
        if (topicDialog != null) {
            topicDialog.resumePlayback();
        }
    }

    @Override
    public void onResume2() {
        super.onResume2();
        if (topicDialog != null) {
            topicDialog.pausePlayback();
        }
    }

    @Override
    public void onEvent(int id, Bundle args) {
        switch (id) {

            // Event 1005 carries the topic detail under "extra_key_object", which must be non-null
            // because its getters are called unchecked. The title goes to the view, and the other
            // fields are copied into the cache service, where fetches and publishTopicVideo read
            // them.
            case 1005:
                TopicDetailListEntity entity = args.getParcelable("extra_key_object");
                popLayerView.bindDetail(entity);
                this.topicDataStore.setAudioList(entity.getAudioList());
                this.topicDataStore.setTopicId(entity.getId());
                this.topicDataStore.setMark(entity.getMark());
                this.topicDataStore.setTitle(entity.getTitle());
                this.topicDataStore.setParticipants(entity.getParticipants());
                break;
            case 1004:
                refreshPopVisibility();
                break;
            // Event 1007 carries the scroll distance under "extra_key_int". Example: header 600
            // and title bar 100 show the bar from a scroll of 500 upward and hide it below that.
            // If either height is still 0 (not measured), the current visibility is left
            // unchanged.
            case 1007:
                TopicContract.HeaderPresenter presenter = facade.getPresenter(TopicContract.HeaderPresenter.class);
                contentHeight = presenter.getContentView().getMeasuredHeight();
                int height = popLayerView.getStatus();
                int scrollDistance = args.getInt("extra_key_int");
                if (contentHeight > 0 && height > 0) {
                    if (scrollDistance >= contentHeight - height) {
                        popLayerView.setEditVisible(true);
                    } else {
                        popLayerView.setEditVisible(false);
                    }
                }
                break;
        }
    }

    /**
     * Logged in defers to updatePopLayerState. Logged out shows the button only when the primary
     * entrance is available but not yet verified.
     */
    private void refreshPopVisibility() {
        if (UserSession.isAvailable()) {
             updatePopLayerState();
        } else {
            if (EntranceManager.getInstance().isPrimaryAvailable() && !EntranceManager.getInstance().isPrimaryVerified()) {
                isLayerShown = true;
                if (popLayerView != null) {
                    this.popLayerView.setFollowed(isLayerShown);
                }
            } else {
                isLayerShown = false;
                if (popLayerView != null) {
                    this.popLayerView.setFollowed(isLayerShown);
                }
            }
        }
    }

    /**
     * If the camera can be entered now, the button is shown at once. Otherwise it is hidden, and
     * each check that has not yet completed is started so the decision can be made again later.
     */
    public void updatePopLayerState() {
        if (EntranceManager.getInstance().canEnterCamera()) {
            isLayerShown = true;
            if (popLayerView != null) {
                this.popLayerView.setFollowed(isLayerShown);
            }
        } else {
            isLayerShown = false;
            if (popLayerView != null) {
                this.popLayerView.setFollowed(isLayerShown);
            }
            // The record button state is refreshed only once both pending checks have completed
            if (!EntranceManager.getInstance().isPrimaryEnabled()) {
                // Clearing the flag before the check starts makes the secondary callback wait for
                // this one.
                isCheckAReady = false;
                EntranceManager.getInstance().startPrimaryCheck(AppFacade.getApplication(), new EntranceManager.Callback2() {
                    @Override
                    public void onComplete() {
                        // Whichever callback finishes second re-evaluates canEnterCamera. If only
                        // this check was started, the other flag is still true, so this callback
                        // decides alone.
                        isCheckAReady = true;
                        if (isCheckBReady) {
                            if (EntranceManager.getInstance().canEnterCamera()) {
                                isLayerShown = true;
                                if (popLayerView != null) {
                                    popLayerView.setFollowed(isLayerShown);
                                }
                            } else {
                                isLayerShown = false;
                                if (popLayerView != null) {
                                    popLayerView.setFollowed(isLayerShown);
                                }
                            }
                        }
                    }
                });
            }
            if (!EntranceManager.getInstance().isSecondaryLoaded()) {
                isCheckBReady = false;
                EntranceManager.getInstance().startSecondaryCheck(AppFacade.getApplication(), new EntranceManager.Callback2() {
                    @Override
                    public void onComplete() {
                        // Mirror of the primary callback, with the roles of the two flags swapped.
                        isCheckBReady = true;
                        if (isCheckAReady) {
                            if (EntranceManager.getInstance().canEnterCamera()) {
                                isLayerShown = true;
                                if (popLayerView != null) {
                                    popLayerView.setFollowed(isLayerShown);
                                }
                            } else {
                                isLayerShown = false;
                                if (popLayerView != null) {
                                    popLayerView.setFollowed(isLayerShown);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The dialog is created once and reused; event 1009 after showing and event 1010 on dismiss
     * let other parts of the screen react.
     */
    private void showTopicDialog() {
        if (this.topicDialog == null) {
            this.topicDialog = new TopicAudioListDialog(facade.getActivity(), this.topicDataStore);
            this.topicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    facade.dispatchEvent(1010, null);
                }
            });
        }
        topicDialog.show();
        facade.dispatchEvent(1009, null);
    }

    /**
     * Each callback clears isLoading first and then stops if the activity is gone, so no dialog or
     * toast touches a destroyed activity.
     */
    private void fetchTopicDetail(Context context, String topicId) {
        new TopicDetailRequest(context).deliverCached(topicId, new CacheableProtocol.TypedObjectHandler<TopicDetailListEntity>() {
            @Override
            public void onResult(TopicDetailListEntity data) {
                isLoading = false;
                if (isActivityGone()) return;
                // publishTopicVideo reads from the cache service filled by event 1005, not from
                // the fetched data.
                if (data != null) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    publishTopicVideo();
                }
            }

            @Override
            public void onError(Integer code, String message) {
                isLoading = false;
                if (!isActivityGone()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The server's message is shown as a centered toast.
                    CustomToast.makeToastWithGravity(facade.getActivity(), message, Gravity.CENTER);
                }
            }

            @Override
            public void onNoNetwork() {
                isLoading = false;
                if (!isActivityGone()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // No-network failures show a fixed string resource instead of a server
                    // message.
                    CustomToast.makeResToastWithGravity(facade.getActivity(), AppResources.StringRes2.fx_network_error_off, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * The dialog is built once and reused. Touching outside does not close it, the back key
     * cancels it, and cancel dismisses it. onKey returns false, so the key event is not consumed.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingCancelable(facade.getActivity(), true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    loadingDialog.dismiss();
                }
            });
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        loadingDialog.cancel();
                    }
                    return false;
                }
            });
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * With no cached audio, the recorder opens with the topic's extra info and an AudioEntity
     * flagged as beat-point tab with h5Source "8"; with cached audio, the audio dialog is shown
     * instead.
     */
    private void publishTopicVideo() {
        List<AudioEntity> audioEntityList = topicDataStore.getAudioList();
        if (audioEntityList == null || audioEntityList.isEmpty()) {
            List<TopicEntity.AudioInfo> audioInfos = new ArrayList<TopicEntity.AudioInfo>();
            if (this.topicDataStore.getAudioList() != null && !this.topicDataStore.getAudioList().isEmpty()) {
                for (int i = 0; i < this.topicDataStore.getAudioList().size(); i++) {
                    TopicEntity.AudioInfo audioInfo = new TopicEntity.AudioInfo(this.topicDataStore.getAudioList().get(i).audio_id, this.topicDataStore.getAudioList().get(i).hash);

                    audioInfos.add(audioInfo);
                }
            }
            // Bundles the cached id, title, mark and participants with the audioInfos list built
            // above.
            VideoTopicExtraInfoEntity videoTopicExtraInfoEntity = new VideoTopicExtraInfoEntity(this.topicDataStore.getTopicId(), this.topicDataStore.getTitle(), this.topicDataStore.getMark(), this.topicDataStore.getParticipants(), audioInfos);

            AudioEntity audioEntity = new AudioEntity();
            audioEntity.isBeatPointTab = true;
            audioEntity.h5Source = "8";
            if (videoPublisher != null) {
                videoPublisher.openRecord(0, videoTopicExtraInfoEntity, audioEntity, null, 0);
            }

        } else {
            showTopicDialog();
        }
    }

    /**
     * Request code 2 matches the login launched from load; loading continues only if the user is
     * now logged in, so a cancelled login does nothing.
     */
    @Override
    public void onActivityResult3(int requestCode, int resultCode, Intent data) {
        super.onActivityResult3(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (UserSession.isAvailable()) {
                    loadTopicIfLogin();
                }
                break;
            default:
                break;
        }
    }

}
