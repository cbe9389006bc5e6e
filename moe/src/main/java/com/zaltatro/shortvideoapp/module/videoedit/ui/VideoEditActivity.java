/*
 * Hosts the beat-point video editor. onCreate builds one VideoEditController from the stored
 * record session and closes the screen if none can be built, then pairs each UI delegate with a
 * presenter that shares that controller and a single PresenterManager. Presenters are registered
 * in the manager under their contract interface, and the activity forwards activity results and
 * connectivity changes to them through it. Lifecycle callbacks start and stop session recording,
 * and the network receiver is registered only between onResume and onPause. Back presses go
 * through an exit confirmation dialog that reports analytics and then finishes.
 */
package com.zaltatro.shortvideoapp.module.videoedit.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.res.R;
import com.zaltatro.shortvideo.common.helper.SVLightModeHelper;
import com.zaltatro.shortvideo.common.utils.StatusBarUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideoapp.module.videoedit.contract.CanvasContract;
import com.zaltatro.shortvideoapp.module.videoedit.contract.ClipContract;
import com.zaltatro.shortvideoapp.module.videoedit.contract.EffectParamContract;
import com.zaltatro.shortvideoapp.module.videoedit.contract.FilterContract;
import com.zaltatro.shortvideoapp.module.videoedit.contract.FilterSimpleContract;
import com.zaltatro.shortvideoapp.module.videoedit.contract.PlayListContract;
import com.zaltatro.shortvideoapp.module.videoedit.contract.PlaybackContract;
import com.zaltatro.shortvideoapp.module.videoedit.contract.SplitContract;
import com.zaltatro.shortvideoapp.module.videoedit.contract.ToggleContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.shortvideoapp.module.videoedit.editdata.VideoEditDataProvider;
import com.zaltatro.shortvideoapp.module.videoedit.presenter.BeatPointPresenter;
import com.zaltatro.shortvideoapp.module.videoedit.presenter.CanvasPresenterImpl;
import com.zaltatro.shortvideoapp.module.videoedit.presenter.ClipPresenterImpl;
import com.zaltatro.shortvideoapp.module.videoedit.presenter.EventReceiver;
import com.zaltatro.shortvideoapp.module.videoedit.presenter.FilterPresenterImpl;
import com.zaltatro.shortvideoapp.module.videoedit.presenter.FilterSimplePresenterImpl;
import com.zaltatro.shortvideoapp.module.videoedit.presenter.PlayPresenter;
import com.zaltatro.shortvideoapp.module.videoedit.presenter.PresenterManager;
import com.zaltatro.shortvideoapp.module.videoedit.presenter.PublishPresenter;
import com.zaltatro.shortvideoapp.module.videoedit.presenter.SplitPresenter;
import com.zaltatro.shortvideoapp.module.videoedit.presenter.VideoEditPlayPresenter;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.model.event.BeatReportEvent;
import com.zaltatro.video.route.ModuleRouter;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import java.util.List;

public class VideoEditActivity extends BaseUIActivity {
    private String logTag = "VideoEditActivity";

    private VideoEditController dataProvider;
    private PresenterManager presenterHub;
    private BroadcastReceiver networkReceiver;
    /**
     * Last known connectivity, seeded in onCreate; the receiver dispatches only when a broadcast
     * shows it has changed.
     */
    private boolean networkConnected;
    /**
     * Tracks registration so the receiver is never registered twice or unregistered while not
     * registered, which unregisterReceiver rejects with an exception.
     */
    private boolean receiverRegistered;
    private Dialog exitDialog;

    public static final String KEY_IMPORT_BEAT = "KEY_IMPORT_BEAT";
    public static final String KEY_IMPORT_MATERIAL_LIST = "KEY_IMPORT_MATERIAL_LIST";
    public static final String KEY_BEAT_FROM = "KEY_BEAT_FROM";
    /**
     * Material source written into the beat entity. createDataProvider leaves it at 1 or sets it
     * to 0 for upload or 4 for a template, and a BeatReportEvent may replace it.
     */
    private int editSource = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataProvider = createDataProvider();
        // With no session or beat entity the activity finishes before any layout or presenter
        // exists, which is why presenterHub can be null in onActivityResult.
        if (dataProvider == null) {
            finish();
            return;
        }
        networkConnected = NetworkUtils.isNetworkConnected(getApplicationContext());
        setContentView(R.layout.sv_video_edit_layout);
        StatusBarUtils.setImmersive(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SVLightModeHelper.setLightMode(this, false);
        initPresenters();
        // Pauses and releases the router's shared media player when the editor opens.
        ModuleRouter.getInstance().svMediaPlayerHelper.pause();
        ModuleRouter.getInstance().svMediaPlayerHelper.release();

        // Volume 2 is the template case from createDataProvider, so template edits send an extra
        // template event. The beat-point event is sent for every edit, with the audio path and
        // volume type as JSON.
        if (dataProvider.getVolume() == 2) {
            EventReporter.onEventWithThreeParams("dk_template_edit", "99", "", dataProvider.getAudioPath());
        }
        EventReporter.onEventWithThreeParams("dk_beatpoint_edit", "99", "", JsonParamBuilder.create()
                .put("hash", dataProvider.getAudioPath())
                .put("type", dataProvider.getVolume() + "")
                .toJson());
    }

    @Override
    public boolean isRegisterSticky() {
        // Asks the base class for sticky event registration, so events posted before subscribing
        // can still reach onEventMainThread.
        return true;
    }

    /**
     * Each delegate is added to the activity before its presenter is built with it, the shared
     * controller and the hub. Every presenter is then registered under its contract class so it
     * can be reached through the hub. The EventReceiver casts throw ClassCastException for any
     * implementation that does not also implement that type.
     */
    private void initPresenters() {
        presenterHub = new PresenterManager();
        VideoEditActionBar svVideoEditTitle = new VideoEditActionBar(this);
        addDelegate(svVideoEditTitle);
        ToggleContract.TogglePresenter togglePresenter = new PublishPresenter(svVideoEditTitle, dataProvider, presenterHub);

        VideoEditPlayDelegate videoEditFun = new VideoEditPlayDelegate(this);
        addDelegate(videoEditFun);
        EffectParamContract.EffectParamPresenter svVideoEditFunPresenter = new PlayPresenter(videoEditFun, dataProvider, presenterHub);

        VideoEditPanel videoEditPanel = new VideoEditPanel(this);
        addDelegate(videoEditPanel);
        PlaybackContract.PlaybackPresenter svVideoEditPanelPresenter = new VideoEditPlayPresenter(videoEditPanel,
                dataProvider, presenterHub);

        VideoFilterPanel videoFilterPanel = new VideoFilterPanel(this);
        addDelegate(videoFilterPanel);
        FilterSimpleContract.FilterSimplePresenter filterSimplePresenter = new FilterSimplePresenterImpl(videoFilterPanel,
                dataProvider, presenterHub);

        BeautyPanelDelegate beautyPanel = new BeautyPanelDelegate(this);
        addDelegate(beautyPanel);
        FilterContract.FilterPresenter beautyPresenter = new FilterPresenterImpl(beautyPanel, dataProvider, presenterHub);

        VideoClipPanel clipPanel = new VideoClipPanel(this);
        addDelegate(clipPanel);
        ClipContract.ClipPresenter clipPresenter = new ClipPresenterImpl(clipPanel, dataProvider, presenterHub);

        VideoSplitPanel splitPanel = new VideoSplitPanel(this);
        addDelegate(splitPanel);
        SplitContract.SplitPresenter splitPresenter = new SplitPresenter(splitPanel, dataProvider, presenterHub);

        VideoCanvasPanel canvasPanel = new VideoCanvasPanel(this);
        addDelegate(canvasPanel);
        CanvasContract.CanvasPresenter canvasPresenter = new CanvasPresenterImpl(canvasPanel, dataProvider, presenterHub);

        VideoSwapPanel videoSwapPanel = new VideoSwapPanel(this);
        addDelegate(videoSwapPanel);
        PlayListContract.PlayListPresenter swapPresenter = new BeatPointPresenter(videoSwapPanel, dataProvider, presenterHub);

        presenterHub.registerPresenter(ToggleContract.TogglePresenter.class, (EventReceiver) togglePresenter);
        presenterHub.registerPresenter(EffectParamContract.EffectParamPresenter.class, (EventReceiver) svVideoEditFunPresenter);
        presenterHub.registerPresenter(PlaybackContract.PlaybackPresenter.class, (EventReceiver) svVideoEditPanelPresenter);
        presenterHub.registerPresenter(FilterSimpleContract.FilterSimplePresenter.class, (EventReceiver) filterSimplePresenter);
        presenterHub.registerPresenter(ClipContract.ClipPresenter.class, (EventReceiver) clipPresenter);
        presenterHub.registerPresenter(SplitContract.SplitPresenter.class, (EventReceiver) splitPresenter);
        presenterHub.registerPresenter(PlayListContract.PlayListPresenter.class, (EventReceiver) swapPresenter);
        presenterHub.registerPresenter(FilterContract.FilterPresenter.class, (EventReceiver) beautyPresenter);
        presenterHub.registerPresenter(CanvasContract.CanvasPresenter.class, (EventReceiver) canvasPresenter);
    }

    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Returns null when the record session or its beat entity is missing. Otherwise it derives a
     * volume mode and an edit source, then builds a VideoEditDataProvider restored from the
     * session's canvas, clip, translate, split-screen, music and sticker state.
     */
    private VideoEditController createDataProvider() {
        RecordSession session = ModuleRouter.getInstance().sessionManager.getRecordSession(4);
        if (session == null || session.getBeatEntity() == null) {
            return null;
        }
        int volume = 3;
        BeatEntity beatEntity = session.getBeatEntity();
        // Worked values: upload mode keeps volume 3 and sets editSource 0; a template beat gives
        // volume 2 and editSource 4; any other beat gives volume 1 and keeps editSource 1.
        if (session.isUploadMode()) {
            editSource = 0;
        } else {
            if (beatEntity != null) {
                beatEntity.mMaterialType = editSource;
                if (beatEntity.isTemplateType()) {
                    volume = 2;
                    editSource = 4;
                } else {
                    volume = 1;
                }
            }
        }
        VideoEditController provider = new VideoEditDataProvider(volume);
        // Overwrites the value written inside the branch above, so the entity ends with the final
        // editSource; a template ends at 4 even though 1 was written first.
        beatEntity.mMaterialType = editSource;

        provider.setRecordSession(session);

        // The session's canvas replaces the provider canvas with the same non-empty id and selects
        // it. With no match it is inserted and selected at index 2, which requires the list to
        // hold at least two entries.
        if (session.getCanvasEntity() != null) {
            VideoCanvasEntity newEntity = session.getCanvasEntity();
            List<VideoCanvasEntity> entityList = provider.getCanvases();
            int removePosition = -1;
            for (int i = 0; i < entityList.size(); i++) {
                String canvasId = entityList.get(i).canvasId;
                if (!TextUtils.isEmpty(canvasId) && canvasId.equals(newEntity.canvasId)) {
                    removePosition = i;
                    break;
                }
            }
            if (removePosition > -1) {
                provider.setCanvasIndex(removePosition);
                entityList.set(removePosition, newEntity);
            } else {
                provider.setCanvasIndex(2);
                entityList.add(2, newEntity);
            }
        }
        /**
         * 设置播放的剪辑数据
         */
        List<VideoEditPlayParam> playParams = session.getBeatEntity().mEditPlayParamList;
        // Only the first clip starts selected; an empty list leaves nothing selected.
        for (int i = 0; i < playParams.size(); i++) {
            if (i == 0) {
                playParams.get(i).isSelect = true;
            } else {
                playParams.get(i).isSelect = false;
            }
        }
        //上次平移设置
        List<TranslateParamNode> translateList = provider.getTranslateParams();
        // The provider's own translate list is read and written back. It is made visible and
        // selected only when the session stored an apply-all type above -1.
        provider.setTranslateParams(translateList);
        if (session.getTranslateApplyAllType() > -1) {
            provider.setTranslateVisible(true);
            provider.selectTranslate(session.getTranslateApplyAllType());
        }
        //上次分屏设置
        List<? extends SplitScreenParamNode> splitScreenParamNodes = provider.getSplitParams();
        provider.setSplitScreenParams(splitScreenParamNodes);
        // Split-screen state is restored the same way: the apply-all flag enables or disables it,
        // and the stored apply-all type is passed to removeSplitScreenParam.
        provider.enableSplitScreen(session.isSplitScreenApplyAll());
        provider.removeSplitScreenParam(session.getSplitScreenApplyAllType());

        // 模板添加上次的背景音乐
        if (beatEntity != null && beatEntity.isTemplateType()) {
            // A template restores its previous background music only if the local file still
            // exists; otherwise no music path is set here.
            String path = beatEntity.res.localPath;
            if (FileUtils2.fileExists(path)) {
                provider.setMusicPath(path);
            }
        }
        //设置动态贴纸
        List<? extends PictureDynamicParamNode> dynamicPicList = provider.buildDynamicPicNodes();
        // Sticker nodes are built by the provider from its restored data and then installed.
        provider.setDynamicPicNodes(dynamicPicList);

        return provider;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recording is started on every resume, stopped in onStop and on confirmed exit, and
        // disabled in onDestroy.
        ModuleRouter.getInstance().sessionManager.startRecording();
        registerNetworkReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Connectivity broadcasts are received only while the activity is resumed.
        unregisterNetworkReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ModuleRouter.getInstance().sessionManager.stopRecording();
    }

    public void onEventMainThread(BeatReportEvent event) {
        LogUtils.debug("BeatReportEvent " + event.source);
        // The event's source is taken only while editSource equals 2; any other value is left
        // unchanged.
        if (editSource == 2) {
            editSource = event.source;
        }
    }

    @Override
    protected void initSlidingMenu() {
        super.initSlidingMenu();
        // Turns off the base activity's sliding gesture for this screen.
        setSlidingEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ModuleRouter.getInstance().sessionManager.setRecordingEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; leaving requires confirming the dialog.
        showExitTips();
    }

    public void showExitTips() {
        // The dialog is built once and cached; later back presses re-show the same instance.
        if (exitDialog == null) {
            exitDialog = DialogUtils.showConfirmDialogHighlight(
                    VideoEditActivity.this,
                    null,
                    getString(R.string.fx_sv_exit_edit_notice_content),
                    "退出",
                    getString(R.string.fx_sv_cancel),
                    false,
                    true, new DialogUtils.DialogButtonListener() {

                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            // Recording is stopped and the exit events with code 100 are sent
                            // before finish, mirroring the 99 events sent from onCreate.
                            ModuleRouter.getInstance().sessionManager.stopRecording();
                            if (dataProvider.getVolume() == 2) {
                                EventReporter.onEventWithThreeParams("dk_template_edit", "100", "", dataProvider.getAudioPath());
                            }
                            EventReporter.onEventWithThreeParams("dk_beatpoint_edit", "100", "", JsonParamBuilder.create()
                                    .put("hash", dataProvider.getAudioPath())
                                    .put("type", dataProvider.getVolume() + "")
                                    .toJson());
                            finish();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
        } else {
            exitDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when onCreate finished early; otherwise results are handed to the hub to dispatch
        // to the registered presenters.
        if (presenterHub != null) {
            presenterHub.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null && receiverRegistered) {
            unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    private void registerNetworkReceiver() {
        // The receiver is created once and reused across resume cycles.
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Recomputes the state instead of reading the broadcast. If the cached value
                    // is true and the device is still connected, nothing is dispatched; a drop to
                    // false dispatches false once.
                    boolean curNetworkState = NetworkUtils.isNetworkConnected(getApplicationContext());
                    if (networkConnected != curNetworkState) {
                        networkConnected = curNetworkState;
                        if (presenterHub != null) {
                            presenterHub.dispatchConnection(networkConnected);
                        }
                    }
                }
            };
        }
        // Skips registration while the receiver is still registered, so repeated onResume calls do
        // not stack registrations.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

}
