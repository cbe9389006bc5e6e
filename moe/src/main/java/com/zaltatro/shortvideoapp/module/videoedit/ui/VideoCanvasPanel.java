/*
 * Shows a panel for choosing the edited video's background canvas or a split-screen layout, and
 * then commits or rolls back that choice. The constructor sets up a download queue and copies a
 * guide clip out of the app assets. showPanel fetches a list of recommended canvases and downloads
 * each entry's file. When every download has ended, the list goes to the VideoEditController and
 * the adapter, and is also stored as JSON in shared preferences; on no network or an error that
 * stored copy is loaded instead. showPlayParam inflates the panel lazily, remembers the starting
 * canvas and builds a blurred thumbnail on a worker thread. Picked images are fitted into 720x1280
 * and cached; confirm writes the canvas and split node into the session, and cancel restores the
 * remembered canvas. attachView, bindDataProvider and setPresenter must be called before
 * showPlayParam, because the panel setup dereferences all three.
 */
package com.zaltatro.shortvideoapp.module.videoedit.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.app.R;
import com.zaltatro.fanxing.common.cache.BlurUtils;
import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.ImageUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.PathConstants;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.drawable.SimpleImageLoadListener;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideo.media.base.api.TranscodeParams;
import com.zaltatro.shortvideo.media.base.api.TransformUtils;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnSurfaceTextureUpdatedListener;
import com.zaltatro.shortvideoapp.module.dynamicres.download.DownloadLogListener;
import com.zaltatro.shortvideoapp.module.videoedit.adapter.VideoCanvasAdapter;
import com.zaltatro.shortvideoapp.module.videoedit.adapter.VideoFunAdapter;
import com.zaltatro.shortvideoapp.module.videoedit.contract.CanvasContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.RecommentCanvas;
import com.zaltatro.shortvideoapp.module.videoedit.entity.SvSplitScreenParamNode;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoFunEntity;
import com.zaltatro.shortvideoapp.module.videoedit.network.HuafuListProtocol;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SimpleSelectionCallback;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.MaterialPathResolver;
import com.zaltatro.video.route.ModuleRouter;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.IoUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频画布更改面板
 */

public class VideoCanvasPanel extends BaseView implements View.OnClickListener, CanvasContract.CanvasView {

    //预制画布列表默认选中的位置
    private int defaultIndex = 1;
    //当前选中的画布位置
    private int currentIndex;
    //编辑界面当前状态
    private boolean initialized;
    //最后设置的背景素材
    private VideoCanvasEntity currentCanvas;
    //最原始的画布
    private VideoCanvasEntity originalCanvas;
    //最后一次设置的背景素材
    private String lastVideoPath;

    /**
     * Folder for scaled or rotated copies of picked images. It is filled lazily in
     * applyImageToCanvas from the record session's root folder plus "videocanvas/", so it stays
     * null until an image is first processed.
     */
    private String cacheDir;

    //用于缓存之前保存过的背景
    private String savedImagePath = null;

    /**
     * Bottom dialog for changing or deleting the custom image. It is built once by
     * createCanvasDialog on the first showCanvasDialog call and reused after that.
     */
    private SafeDialog canvasDialog;

    /**
     * Where the guide clip lives on disk. copyGuideVideoFromAssets writes it only if it is absent,
     * and showGuideDialog plays it from here.
     */
    private String guideVideoPath = AppPaths.rootDir + "canvas_guide.mp4";

    /**
     * Received through setPresenter. Every canvas or split-screen change is sent through it so the
     * preview updates.
     */
    private CanvasContract.CanvasPresenter presenter;

    /**
     * Shared editing state: the canvas list, the chosen canvas type, split-screen params and the
     * record session. The panel reads and writes it from the UI, from the worker thread and from
     * download callbacks.
     */
    private VideoEditController dataProvider;

    /**
     * Looked up in attachView and inflated once in initPanel; after that, panelView is used
     * instead.
     */
    private ViewStub canvasViewStub;

    /**
     * 面板视图
     */
    private View panelView;

    /**
     * 背景切换
     */
    private RadioGroup canvasRadioGroup;

    /**
     * 画布背景布局
     */
    private View canvasBackgroundLayout;

    /**
     * 分屏布局
     */
    private View splitScreenLayout;

    //多类目分屏应用所有
    private View allLine;

    /**
     * On confirm, decides whether the chosen split type is stored as applying to all items or only
     * to the current one. Its change listener is attached only while the split-screen tab is
     * shown.
     */
    private CheckBox applyAllCheckBox;

    /**
     * 视频画布背景recyclerview
     */
    private RecyclerView backgroundRecycler;

    /**
     * 分屏画布背景recyclerview
     */
    private RecyclerView splitScreenRecycler;

    /**
     * 取消按钮
     */
    private View cancelButton;

    /**
     * 确定按钮
     */
    private View confirmButton;

    /**
     * 画布介绍说明按钮
     */
    private View infoButton;

    /**
     * Runs all downloads from one showPanel result together and reports to downloadListener. Files
     * go under the "svcanvas" folder of the sdk files dir, with up to two automatic retries.
     */
    private FileDownloadQueueSet downloadQueue;

    /**
     * Entries from the last usable list fetch. completed() fills in each entry's targetPath, and
     * the whole list is serialized to preferences once all of its tasks have ended.
     */
    private List<RecommentCanvas> recommendCanvases = new ArrayList<>();

    /**
     * Tags of downloads that have not ended yet; each tag is the MD5 of the entry's link. Two
     * entries with the same link add the same tag twice, and List.remove drops only one copy per
     * ended task.
     */
    private List<String> pendingTags = new ArrayList<>();

    /**
     * 画布背景适配器
     */
    private VideoCanvasAdapter canvasAdapter;

    /**
     * 分屏背景适配器
     */
    private VideoFunAdapter splitScreenAdapter;

    /**
     * Shared-preferences key for the recommended list stored as JSON; loadCachedCanvases reads it
     * back.
     */
    private final String configPrefKey = "pref_canvas_config_paths";

    public VideoCanvasPanel(Activity activity) {
        super(activity);

        // The queue is configured before anything can queue tasks. The guide copy that follows
        // runs on the calling thread, so its disk I/O happens during construction.
        initDownloader();
        copyGuideVideoFromAssets();
    }

    /**
     * Only configures the queue; no task runs until showPanel adds tasks and calls start.
     */
    private void initDownloader() {

        downloadQueue = new FileDownloadQueueSet(downloadListener);

        String rootPath = PathConstants.sdkFilesDir + "svcanvas";

        downloadQueue.setDirectory(rootPath);
        // Progress callbacks are switched off; the listener below handles only completion and
        // error.
        downloadQueue.disableCallbackProgressTimes();
        downloadQueue.setAutoRetryTimes(2);
    }

    /**
     * completed() records the downloaded file path on the matching entry. Both completed() and
     * error() then call onTaskEnded, which publishes the list once nothing is pending.
     */
    private FileDownloadListener downloadListener = new DownloadLogListener() {

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);

            // Entries are matched by downloadTag, and the loop stops at the first match. A later
            // entry with the same tag does not get the path here.
            for (RecommentCanvas entity : recommendCanvases) {
                if (entity.downloadTag.equals(task.getTag())) {
                    entity.targetPath = task.getTargetFilePath();
                    break;
                }
            }

            // The path is recorded before onTaskEnded, so the JSON written there already contains
            // it.
            onTaskEnded(task);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);

            // A failed task still counts toward emptying pendingTags.
            onTaskEnded(task);
        }

        private void onTaskEnded(BaseDownloadTask task) {
            pendingTags.remove(task.getTag());

            // Publishing happens only when the last pending task ends, whether it succeeded or
            // failed. An entry whose download failed keeps whatever targetPath it had before.
            if(pendingTags.isEmpty()) {

                // The adapter is refreshed from dataProvider.getCanvases(), not from
                // recommendCanvases, so it shows whatever list the controller builds from the
                // recommendations.
                dataProvider.setRecommendCanvases(recommendCanvases);
                // canvasAdapter stays null until initPanel runs. If downloads finish before the
                // panel is first opened, only the controller is updated, and initPanel later reads
                // the canvases from it.
                if (canvasAdapter != null) {
                    canvasAdapter.setCanvasList(dataProvider.getCanvases());
                }

                //本地保存配置信息
                Gson gson = new Gson();
                // The stored JSON includes the targetPath values set by completed(), so the
                // offline list points at files that were already downloaded.
                String jsonStr = gson.toJson(recommendCanvases);
                SharedPreferencesUtil.put(getContext(), configPrefKey, jsonStr);
            }
        }
    };

    /**
     * Starts a list request and returns at once; the handler receives the result later. Views are
     * not shown here; that happens in showPlayParam.
     */
    @Override
    public void showPanel() {

        HuafuListProtocol protocol = new HuafuListProtocol(getContext());
        protocol.load(new CacheableProtocol.ListHandler<RecommentCanvas>() {

            @Override
            public void onListResult(List<RecommentCanvas> result) {

                // isHostGone returns isHostInvalid(), so this returns once the host is gone. It
                // also returns on a null or empty result, which leaves the previous list and
                // pending tags untouched.
                if (isHostGone() || result == null || result.isEmpty()) {
                    return;
                }

                // Entries with no link or no id are removed before any tag is made. The iterator
                // is used so entries can be removed during the loop.
                Iterator<RecommentCanvas> iterator = result.iterator();
                while (iterator.hasNext()) {
                    RecommentCanvas entity = iterator.next();
                    if (TextUtils.isEmpty(entity.link) || TextUtils.isEmpty(entity.id)) {
                        iterator.remove();
                    }
                }

                // Both lists are reset just before new tasks are made, so pendingTags tracks only
                // this result's downloads.
                recommendCanvases.clear();
                pendingTags.clear();

                List<BaseDownloadTask> downloadTasks = new ArrayList<>();
                String downloadTag;
                for (int i = 0; i < result.size(); i++) {
                    RecommentCanvas entity = result.get(i);
                    // The tag comes from the link alone. For example, two entries with the same
                    // link get the same tag and both get that downloadTag.
                    downloadTag = Md5Util.md5(entity.link);
                    entity.downloadTag = downloadTag;
                    pendingTags.add(downloadTag);
                    BaseDownloadTask task = FileDownloader.getImpl().create(entity.link).setTag(downloadTag);
                    downloadTasks.add(task);
                }

                // If filtering removed every entry, nothing is queued and pendingTags stays empty.
                // onTaskEnded never runs, so the controller and preferences keep their earlier
                // contents.
                if(downloadTasks.size()>0) {
                    downloadQueue.downloadTogether(downloadTasks);
                    downloadQueue.start();
                }

                // The kept entries are added after the queue starts; completed() looks them up in
                // this list by downloadTag.
                recommendCanvases.addAll(result);
            }

            @Override
            public void onNoNetwork() {
                if (isHostGone()) {
                    return;
                }

                // Without a network, the panel falls back to the list saved by the last fully
                // finished download round.
                loadCachedCanvases();
            }

            @Override
            public void onError(Integer code, String msg) {
                if (isHostGone()) {
                    return;
                }

                loadCachedCanvases();
            }

        });
    }

    /**
     * Does nothing if nothing has been stored yet. Otherwise it replaces the controller's
     * recommended list with the stored one, including the file paths recorded during that round.
     */
    private void loadCachedCanvases() {
        //加载离线配置
        String cfgStr = (String) SharedPreferencesUtil.get(getContext(), configPrefKey, "");
        if (!TextUtils.isEmpty(cfgStr)) {
            Gson gson = new Gson();
            List<RecommentCanvas> restoredList = gson.fromJson(cfgStr, new TypeToken<List<RecommentCanvas>>() {
            }.getType());
            dataProvider.setRecommendCanvases(restoredList);
            if (canvasAdapter != null) {
                canvasAdapter.setCanvasList(dataProvider.getCanvases());
            }
        }
    }

    @Override
    public void attachView(View panelRoot) {
        super.attachView(panelRoot);
        // Only finds the stub here; it is inflated in initPanel the first time the panel is shown.
        canvasViewStub = (ViewStub) panelRoot.findViewById(R.id.sv_video_edit_func_canvas);
    }

    /**
     * 绑定数据提供类
     *
     * @param dataProviderInstance
     */
    @Override
    public void bindDataProvider(VideoEditController dataProviderInstance) {
        this.dataProvider = dataProviderInstance;
    }

    /**
     * 当前播放的素材
     *
     * @param playParam 播放参数
     */
    @Override
    public void showPlayParam(final VideoEditPlayParam playParam) {
        // The body runs once per open of the panel. resetPanel clears the flag on confirm or
        // cancel, so the next call sets everything up again.
        if (!initialized) {
            initialized = true;

            // panelView survives resetPanel, so initPanel runs only on the very first open.
            if (panelView == null) {
                initPanel();
            }
            panelView.setVisibility(View.VISIBLE);
            //初始化当前的背景
            currentIndex = dataProvider.getCanvasType();
            // A canvas type of -1 falls back to defaultIndex. For example, -1 becomes index 1, and
            // canvases.get(1) becomes the current canvas.
            if(currentIndex == -1) {
                currentIndex = defaultIndex;
            }
            currentCanvas = dataProvider.getCanvases().get(currentIndex);
            if (currentCanvas != null) {
                // The clone is a snapshot. Cancel copies it back with entity.update, even if that
                // entry's fields changed while the panel was open.
                originalCanvas = currentCanvas.clone();
            }
            // The preview shows the starting canvas at once, before the blurred thumbnail is
            // ready.
            presenter.setCanvasBackground(currentCanvas);

            final String videoPath = playParam.originalPath;
            // The thumbnail work is skipped when this source was already blurred. lastVideoPath is
            // set only after a blur succeeds, so a failed blur is tried again on the next open.
            if (!videoPath.equals(lastVideoPath)) {
                ThreadExecutor.ASYNC.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap;
                        // For image items, the merged image is loaded through the cache manager.
                        // The method then returns, so the video thumbnail path below does not run
                        // for images.
                        if (playParam.isImageType) {
                            Uri uri = Uri.fromFile(new File(StringUtils2.nullToEmpty(playParam.mergePath)));
                            if (uri != null) {
                                AppFacade.getCacheManager().loadImage(uri.toString(), new SimpleImageLoadListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        if (loadedImage != null) {

                                            // The image is shrunk to 33dp wide before a blur with
                                            // radius 10, so the blur works on a small bitmap.
                                            Bitmap scaledBitmap = com.zaltatro.fanxing.shortvideo.upload.ImageUtils.scaleToWidth(loadedImage, DisplayUtils.dipToPx(AppFacade.getApplication(), 33.0F));

                                            Bitmap gaussBitmap = BlurUtils.blur(AppFacade.getApplication(), scaledBitmap, 10);
                                            if (gaussBitmap != null) {
                                                canvasAdapter.setBackgroundBitmap(gaussBitmap);
                                                lastVideoPath = videoPath;
                                            }
                                            // The visibility change and adapter refresh are posted
                                            // to panelView, which runs them on the main thread.
                                            // This code runs in the loader callback or on the
                                            // executor.
                                            panelView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The background layout is shown only if the
                                                    // background tab is still checked, because the user
                                                    // may have switched to split screen while the blur
                                                    // was running.
                                                    if (canvasRadioGroup.getCheckedRadioButtonId() == R.id.sv_canvas_background) {
                                                        canvasBackgroundLayout.setVisibility(View.VISIBLE);
                                                    }
                                                    canvasAdapter.setSelectedPosition(currentIndex);
                                                    canvasAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                            return;
                        } else {
                            // For videos, a frame thumbnail is taken from the original path and
                            // blurred below.
                            bitmap = com.zaltatro.fanxing.shortvideo.upload.ImageUtils.getThumbnail(videoPath, 3, 0L);
                        }
                        Bitmap gaussBitmap = BlurUtils.blur(AppFacade.getApplication(), bitmap, 10);
                        if (gaussBitmap != null) {
                            canvasAdapter.setBackgroundBitmap(gaussBitmap);
                            lastVideoPath = videoPath;
                        }
                        panelView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (canvasRadioGroup.getCheckedRadioButtonId() == R.id.sv_canvas_background) {
                                    canvasBackgroundLayout.setVisibility(View.VISIBLE);
                                }
                                canvasAdapter.setSelectedPosition(currentIndex);
                                canvasAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            } else {
                // The same source was blurred before, so its bitmap is already in the adapter;
                // only the selection and visibility are updated.
                canvasBackgroundLayout.setVisibility(View.VISIBLE);
                canvasAdapter.setSelectedPosition(currentIndex);
                canvasAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Plays the guide clip in a loop inside a dialog. The message under the clip stays hidden
     * until the first frame is drawn.
     */
    private void showGuideDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.sv_video_edit_canvas_guide_dialog_layoug, null);

        final View guideMsg = contentView.findViewById(R.id.videoedit_canvas_guide_message);
        guideMsg.setVisibility(View.INVISIBLE);

        final EditPlayerView playerView = (EditPlayerView) contentView.findViewById(R.id.videoedit_canvas_guide_playerview);
        playerView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(EditPlayer player) {
                player.start();
            }
        });
        playerView.setOnSurfaceTextureUpdatedListener(new OnSurfaceTextureUpdatedListener() {
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // The listener removes itself on the first frame, so the message is made visible
                // only once.
                playerView.setOnSurfaceTextureUpdatedListener(null);
                guideMsg.setVisibility(View.VISIBLE);
            }
        });
        playerView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(EditPlayer player) {
                // When the clip ends it seeks to the start and plays again, so it keeps looping
                // until the dialog closes.
                player.seekTo(0);
                player.start();
            }
        });
        playerView.setDataSource(guideVideoPath);

        // Confirm dismisses the dialog and stops the player; cancel only stops the player, since
        // the dialog is already closing.
        Dialog dialog = DialogUtils.showPositionedViewDialog(getActivity(), contentView, R.id.videoedit_canvas_guide_confirm, 0, 0, 0,
                new DialogUtils.DialogButtonListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        dialog.dismiss();
                        playerView.stop();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        playerView.stop();
                    }
                });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 270dp wide with 0.4 dim, no window animation and a transparent window
        // background, so only the inflated layout is drawn.
        lp.width = DisplayUtils.dipToPx(getActivity(), 270.0F);
        lp.dimAmount = 0.4f;
        window.setWindowAnimations(0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Switches to the background tab. It turns split screen off in both the presenter and the
     * controller, and removes the checkbox listener so later check changes send no event.
     */
    private void showBackgroundPanel() {
        canvasBackgroundLayout.setVisibility(View.VISIBLE);
        splitScreenLayout.setVisibility(View.GONE);
        applyAllCheckBox.setVisibility(View.INVISIBLE);
        allLine.setVisibility(View.INVISIBLE);

        presenter.showSplitScreen(false);
        dataProvider.setSplitScreenVisible(false);

        applyAllCheckBox.setOnCheckedChangeListener(null);
    }

    /**
     * Switches to the split-screen tab. It turns split screen on, applies the controller's stored
     * split params to the preview and selects the current item's part count.
     */
    private void showSplitScreenPanel() {
        canvasBackgroundLayout.setVisibility(View.GONE);
        splitScreenLayout.setVisibility(View.VISIBLE);
        applyAllCheckBox.setVisibility(View.VISIBLE);
        allLine.setVisibility(View.VISIBLE);

        presenter.showSplitScreen(true);
        dataProvider.setSplitScreenVisible(true);
        // The stored split params are set again on the controller each time the tab opens.
        dataProvider.setSplitScreenParams(dataProvider.getSplitParams());

        VideoEditPlayParam currentPlayParam = dataProvider.getCurrentPlayParam();
        SplitScreenParamNode srcNode = dataProvider.getSplitScreenParam(currentPlayParam.itemIndex);
        // If the current item has no stored node, the adapter keeps its previous selection.
        if (srcNode != null) {
            splitScreenAdapter.setSelectedType(srcNode.partCount);
            splitScreenAdapter.notifyDataSetChanged();
        }

        // The checkbox state is restored before the listener is attached, so restoring it does not
        // send the "23" event.
        applyAllCheckBox.setChecked(dataProvider.isSplitScreenEnabled());
        applyAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    EventReporter.onEventWithParam("dk_beatpoint_edit_painting", "23");
                }
            }
        });

        // Seeks to the current item's frame time plus the value from findCanvasIndex. For example,
        // a frame time of 2000000 and a result of 5 seek to 2000005. The long frame time is cast
        // to int before the addition.
        presenter.seekTo((int) dataProvider.getFrameTimeUs(currentPlayParam.itemIndex) + dataProvider.findCanvasIndex(currentPlayParam.itemIndex, 20));
        EventReporter.onEventWithParam("dk_beatpoint_edit_painting", "20");
    }

    /**
     * Inflates the stub, sizes the panel, finds the views and wires both adapters. It must run
     * only once, because a ViewStub cannot be inflated twice.
     */
    private void initPanel() {
        panelView = canvasViewStub.inflate();

        int panelHeight = 0;
        // A volume of 2 selects the template panel height; any other value selects the normal
        // height.
        if (dataProvider.getVolume() == 2) {
            panelHeight = (int) getContext().getResources().getDimension(R.dimen.dk_videoedit_pannel_height_template);
        } else {
            panelHeight = (int) getContext().getResources().getDimension(R.dimen.dk_videoedit_pannel_height_normal);
        }
        // The height is written into the existing layout params. This cast needs the inflated
        // panel's parent to be a FrameLayout.
        FrameLayout.LayoutParams framLp = (FrameLayout.LayoutParams) panelView.getLayoutParams();
        framLp.height = panelHeight;

        applyAllCheckBox = (CheckBox) panelView.findViewById(R.id.videoedit_splitscreen_apply_all);
        applyAllCheckBox.setChecked(dataProvider.isSplitScreenEnabled());

        allLine = panelView.findViewById(R.id.v_all_line);
        canvasBackgroundLayout = panelView.findViewById(R.id.sv_canvas_background_layout);
        splitScreenLayout = panelView.findViewById(R.id.sv_split_screen_layout);

        canvasRadioGroup = (RadioGroup) panelView.findViewById(R.id.sv_video_canvas_radiogroup);
        // Checking a tab swaps the visible layout and the split-screen state through
        // showBackgroundPanel or showSplitScreenPanel.
        canvasRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.sv_canvas_background) {
                    showBackgroundPanel();
                } else if (checkedId == R.id.sv_split_screen) {
                    showSplitScreenPanel();
                }
            }
        });

        backgroundRecycler = (RecyclerView) panelView.findViewById(R.id.sv_video_canvas_background_recyclerview);
        splitScreenRecycler = (RecyclerView) panelView.findViewById(R.id.sv_video_split_screen_recyclerview);

        cancelButton = panelView.findViewById(R.id.sv_video_edit_paint_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = panelView.findViewById(R.id.sv_video_edit_paint_confirm);
        confirmButton.setOnClickListener(this);
        infoButton = panelView.findViewById(R.id.sv_video_canvas_info);
        infoButton.setOnClickListener(this);
        
        canvasAdapter = new VideoCanvasAdapter();
        canvasAdapter.setCanvasList(dataProvider.getCanvases());
        // An itemType 1 entry holds a user image. Clicking it while an image canvas is already
        // current opens the change or delete dialog. If the entry has no image yet, the picker
        // opens; otherwise the canvas is applied directly. Other types are always applied
        // directly.
        canvasAdapter.setItemClickListener(new VideoCanvasAdapter.OnCanvasItemClickListener() {
            @Override
            public void onCanvasItemClick(final VideoCanvasEntity videoCanvas) {
                if (videoCanvas.itemType == 1) {
                    if (currentCanvas.itemType == videoCanvas.itemType) {
                        showCanvasDialog();
                    } else {
                        if (TextUtils.isEmpty(videoCanvas.imagePath)) {
                            // Without a material selector, the click returns here, before the
                            // event report at the end of the listener.
                            if (ModuleRouter.getInstance().materialSelectUtil == null) return;
                            ModuleRouter.getInstance().materialSelectUtil.showMaterialPicker(mView.getContext(), new SimpleSelectionCallback() {
                                @Override
                                public void onMaterialsChosen(@NonNull final List<MaterialItem> materialItems, Context context) {
                                    if (materialItems.size() > 0) {
                                        // Only the first picked item is used. It is processed on
                                        // the executor because applyImageToCanvas reads and writes
                                        // files.
                                        ThreadExecutor.ASYNC.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                Uri uri = materialItems.get(0).getContentUri();
                                                if (uri != null) {
                                                    applyImageToCanvas(videoCanvas, uri);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // An entry that already has an image is applied as it is, without
                            // processing the image again.
                            presenter.setCanvasBackground(videoCanvas);
                            currentCanvas = videoCanvas;
                            canvasAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    presenter.setCanvasBackground(videoCanvas);
                    currentCanvas = videoCanvas;
                    canvasAdapter.notifyDataSetChanged();
                }

                // The click is reported for every path that reaches this point, including the one
                // that only opens the picker or the dialog.
                EventReporter.onEventWithThreeParams("dk_beatpoint_edit_painting",
                        videoCanvas.canvasId + "",
                        "",
                        JsonParamBuilder.create()
                        .put("hash", dataProvider.getAudioPath())
                        .put("type", dataProvider.getVolume() + "")
                        .toJson());
            }
        });

        backgroundRecycler.setLayoutManager(new FixLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        backgroundRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Every item gets 8dp on its right and the first also gets 8dp on its left. For
            // example, three items are laid out as 8|A|8|B|8|C|8.
            int edgeSpacing = DisplayUtils.dipToPx(AppFacade.getApplication(), 8.0F);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childPosition = parent.getChildLayoutPosition(view);
                if (childPosition == 0) {
                    outRect.left = edgeSpacing;
                }
                outRect.right = edgeSpacing;
            }
        });

        backgroundRecycler.setAdapter(canvasAdapter);

        List<VideoFunEntity> videoSeparateList = dataProvider.getSplitFunEntities();
        splitScreenAdapter = new VideoFunAdapter(getContext());
        splitScreenAdapter.replaceData(videoSeparateList);
        splitScreenAdapter.setOnFunItemClickListener(new VideoFunAdapter.OnFunItemClickListener() {
            @Override
            public void onFunItemClick(VideoFunEntity videoFun) {
                splitScreenAdapter.setSelectedType(videoFun.type);
                splitScreenAdapter.notifyDataSetChanged();

                VideoEditPlayParam currentPlayParam = dataProvider.getCurrentPlayParam();
                // The type is applied to the current item, or to all items if the checkbox is
                // checked when the item is clicked.
                presenter.applySplitScreen(currentPlayParam.itemIndex, videoFun.type, applyAllCheckBox.isChecked());
                presenter.seekTo((int) dataProvider.getFrameTimeUs(currentPlayParam.itemIndex) + dataProvider.findCanvasIndex(currentPlayParam.itemIndex, 20));

                // Types -1, 1 and 3 map to event codes "2", "21" and "22"; any other type sends an
                // empty code.
                String eventType = "";
                if (videoFun.type == -1) {
                    eventType = "2";
                } else if (videoFun.type == 1) {
                    eventType = "21";
                } else if (videoFun.type == 3) {
                    eventType = "22";
                }

                EventReporter.onEventWithThreeParams("dk_beatpoint_edit_painting",
                        eventType,
                        "",
                        JsonParamBuilder.create()
                        .put("hash", dataProvider.getAudioPath())
                        .put("type", dataProvider.getVolume() + "")
                        .toJson());
            }
        });

        // A grid with one span in horizontal orientation lays the split options out in a single
        // row.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 1, GridLayoutManager.HORIZONTAL, false);
        splitScreenRecycler.setLayoutManager(layoutManager);
        splitScreenRecycler.setAdapter(splitScreenAdapter);

    }

    //把图片缩小到9：16的比例
    private void applyImageToCanvas(final VideoCanvasEntity entity, final Uri uri) {
        // Runs on the executor and posts its final updates to panelView. If the path cannot be
        // resolved or the file is missing, nothing changes and the preview is not updated.
        String path = MaterialPathResolver.getPath(mView.getContext(), uri);
        if (!TextUtils.isEmpty(path) && FileUtils2.fileExists(path)) {
            String uriStr = uri.toString();
            // The cache name is the MD5 of the content URI string, so picking the same URI again
            // maps to the same cached jpg.
            String name = Md5Util.md5(uriStr);
            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = dataProvider.getRecordSession().getRootFolder() + "videocanvas/";
            }
            String dst = cacheDir + name + ".jpg";
            // An existing cached copy is preferred over the original file. If the entry already
            // points at it, the check below skips all work.
            String src = FileUtils2.fileExists(dst) ? dst : path;
            if (!src.equals(entity.imagePath)) {
                //判断图片的比例
                int[] widthHeight = ImageUtils.getImageSize(src);
                int width = widthHeight[0];
                int height = widthHeight[1];
                int rotation = ImageUtils.getRotation(src);
                boolean isChange = false;
                // Width and height are swapped for 90 or 270 degree rotation so the bounds check
                // uses the displayed size. For example, 1280x720 stored with rotation 90 is
                // checked as 720x1280, which fits.
                if (rotation == 90 || rotation == 270) {
                    width = widthHeight[1];
                    height = widthHeight[0];
                    isChange = true;
                }
                //当宽高不超过720，1280时
                if (width <= 720 && height <= 1280) {
                    // A rotated image that fits is saved upright to dst. An unrotated one is used
                    // in place, which may leave imagePath pointing at the original file outside
                    // cacheDir.
                    if (isChange) {
                        //保存一次,60%缩略图
                        ImageUtils.rotateImage(src, dst, 60);
                        entity.imagePath = dst;
                    } else {
                        entity.imagePath = src;
                    }
                    panelView.post(new Runnable() {
                        @Override
                        public void run() {
                            presenter.setCanvasBackground(entity);
                            canvasAdapter.notifyDataSetChanged();
                            currentCanvas = entity;
                        }
                    });
                } else {
                    //图片缩小
                    TranscodeParams transcodeParams = TransformUtils.computerParamsRatio(width, height, 720, 1280);
                    Bitmap bitmap = decodeSampledBitmap(path, transcodeParams.totalWidth, transcodeParams.totalHeight);
                    // A null bitmap, for example after running out of memory, leaves the entry and
                    // the preview unchanged.
                    if (bitmap != null) {
                        //保存到cache目录
                        ImageUtils.saveBitmap(bitmap, dst, Bitmap.CompressFormat.JPEG, 60);
                        entity.imagePath = dst;
                        panelView.post(new Runnable() {
                            @Override
                            public void run() {
                                presenter.setCanvasBackground(entity);
                                canvasAdapter.notifyDataSetChanged();
                                currentCanvas = entity;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Decodes in two passes: the first reads only the bounds to choose a power-of-two sample size,
     * and the second decodes the pixels. The result is at least the requested size or the full
     * image, not an exact fit. Any EXIF rotation of 90 or 270 degrees is applied afterwards.
     */
    private Bitmap decodeSampledBitmap(String filename, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            //当图片太大时，可能会出现OOM
            bitmap = BitmapFactory.decodeFile(filename, options);
            int rotation = ImageUtils.getRotation(filename);
            if (rotation == 90 || rotation == 270) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (OutOfMemoryError oome) {
            oome.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Doubles the sample size while both halved sides, divided by it, still exceed the request.
     * For example, 4000x3000 with a 960x720 request: halves are 2000 and 1500; 1 gives 2, 2 gives
     * 4, and at 4, 1500/4 = 375 is not above 720, so the result is 4 and the decode is 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int reSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (halfHeight / reSize > reqHeight
                    && halfWidth / reSize > reqWidth) {
                reSize *= 2;
            }
        }
        return reSize;
    }

    private void showCanvasDialog() {
        if (canvasDialog == null) {
            createCanvasDialog();
        }
        canvasDialog.show();
    }

    /**
     * Builds the image dialog with three actions: pick a new image for entry 0, delete entry 0's
     * image, or close.
     */
    private void createCanvasDialog() {
        final View view = View.inflate(getContext(), R.layout.sv_video_edit_canvas_panel_layout, null);
        View changeCanvas = view.findViewById(R.id.sv_video_edit_canvas_change_pic_tv);
        changeCanvas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ModuleRouter.getInstance().materialSelectUtil != null) {
                    ModuleRouter.getInstance().materialSelectUtil.showMaterialPicker(mView.getContext(), new SimpleSelectionCallback() {
                        @Override
                        public void onMaterialsChosen(@NonNull List<MaterialItem> materialItems, Context context) {
                            if (materialItems.size() > 0) {
                                // A newly picked image always goes to the entry at index 0,
                                // whichever entry opened the dialog.
                                final VideoCanvasEntity entity = dataProvider.getCanvases().get(0);
                                final Uri uri = materialItems.get(0).getContentUri();
                                ThreadExecutor.ASYNC.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyImageToCanvas(entity, uri);
                                    }
                                });
                            }
                        }
                    });
                    // The dialog closes right after the picker opens, before a choice is made. It
                    // stays open if no selector exists.
                    canvasDialog.dismiss();
                }
            }
        });

        View delImage = view.findViewById(R.id.sv_video_edit_canvas_del_pic_tv);
        delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //恢复到之前
                VideoCanvasEntity entity = dataProvider.getCanvases().get(0);
                // The old path is kept in savedImagePath so cancel can put it back. The selection
                // then falls back to the entry at index 1.
                savedImagePath = entity.imagePath;
                entity.imagePath = "";

                currentCanvas = dataProvider.getCanvases().get(1);
                presenter.setCanvasBackground(currentCanvas);
                canvasAdapter.setSelectedPosition(1);
                canvasAdapter.notifyDataSetChanged();

                canvasDialog.dismiss();
            }
        });

        View cancel = view.findViewById(R.id.sv_video_edit_canvas_cancel_tv);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canvasDialog.dismiss();
            }
        });

        // The dialog spans the full screen width, wraps its height, sits at the bottom and dims
        // the content behind at 0.4.
        int width = DisplayUtils.getScreenWidth(AppFacade.getApplication());
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        canvasDialog = new SafeDialog(getContext(), R.style.Fx_Sv_Sense_Ar_Dialog);
        canvasDialog.setCanceledOnTouchOutside(true);
        Window window = canvasDialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = width;
            lp.height = height;
            lp.dimAmount = 0.4f;
            window.setAttributes(lp);
        }

        canvasDialog.setContentView(view);
    }

    /**
     * 重置显示状态
     */
    public void resetPanel() {
        // Clearing the flag makes the next showPlayParam set everything up again. Checking the
        // background button triggers showBackgroundPanel only if that button was not already
        // checked. The method needs initPanel to have run first.
        initialized = false;
        ((RadioButton)canvasRadioGroup.findViewById(R.id.sv_canvas_background)).setChecked(true);
        panelView.setVisibility(View.GONE);
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public boolean isHostGone() {
        return isHostInvalid();
    }

    /**
     * 绑定逻辑处理类
     *
     * @param presenter 逻辑类
     */
    @Override
    public void setPresenter(Presenter presenter) {
        // The presenter is cast to the canvas presenter type, so any other presenter type throws a
        // ClassCastException here.
        this.presenter = (CanvasContract.CanvasPresenter) presenter;
    }

    /**
     * 面板item item_click点击事件
     *
     * @param v 点击的view
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sv_video_edit_paint_confirm) {
            //确定时需要保证session当前的画布配置都是正确的
            resetPanel();
            // When the chosen canvas is not the image entry at index 0, that entry's image is
            // cleared so the session does not keep an unused picture.
            if (dataProvider.getCanvasType() != 0) {
                VideoCanvasEntity entity = dataProvider.getCanvases().get(0);
                entity.imagePath = "";
            }
            RecordSession session = dataProvider.getRecordSession();
            VideoCanvasEntity entity = dataProvider.getCanvases().get(dataProvider.getCanvasType());
            // getCanvasType() is used directly as a list index here, so it must hold a valid
            // position when confirm is pressed.
            session.setCanvasEntity(entity);

            VideoEditPlayParam currentPlayParam = dataProvider.getCurrentPlayParam();
            int splitType = splitScreenAdapter.getSelectedType();
            SvSplitScreenParamNode svSplitNode = new SvSplitScreenParamNode();
            svSplitNode.partCount = splitType;
            // Checked: split screen is enabled, removeSplitScreenParam gets the chosen type, and
            // the node is stored with the all flag set. Unchecked: split screen is disabled,
            // removeSplitScreenParam gets -1, and the node is stored for the current item only.
            if(applyAllCheckBox.isChecked()) {
                dataProvider.enableSplitScreen(true);
                dataProvider.removeSplitScreenParam(splitType);
                dataProvider.setSplitScreenNode(currentPlayParam.itemIndex, svSplitNode, true);
            } else {
                dataProvider.enableSplitScreen(false);
                dataProvider.removeSplitScreenParam(-1);
                dataProvider.setSplitScreenNode(currentPlayParam.itemIndex, svSplitNode, false);
            }
            // The preview split state is cleared after the nodes are stored, and applyLayout then
            // commits the layout.
            dataProvider.clearSplitScreen();
            presenter.applyLayout();

            String eventType = "";
            // Only split types 1 to 3 are reported, with "1" as the second value when the choice
            // applies to all items.
            if (splitType == 1) {
                eventType = "1";
            } else if (splitType == 2) {
                eventType = "2";
            } else if (splitType == 3) {
                eventType = "3";
            }
            if (!TextUtils.isEmpty(eventType)) {
                EventReporter.onEventWithTwoParams("dk_beatpoint_painting_screen",
                        eventType,
                        applyAllCheckBox.isChecked() ? "1" : "");
            }

        } else if (id == R.id.sv_video_edit_paint_cancel) {
            resetPanel();
            // Cancel restores the entry that was current when the panel opened, not the one last
            // clicked.
            VideoCanvasEntity entity = dataProvider.getCanvases().get(currentIndex);
            // If the panel opened on the image entry, an image deleted in the dialog is put back.
            // Otherwise, any image picked while the panel was open is cleared from entry 0.
            if (currentIndex == 0) {
                //恢复之前的背景
                if (!TextUtils.isEmpty(savedImagePath)) {
                    entity.imagePath = savedImagePath;
                }
            } else {
                VideoCanvasEntity cameraEntity = dataProvider.getCanvases().get(0);
                cameraEntity.imagePath = "";
            }
            // The snapshot from showPlayParam is copied back over the entry before the presenter
            // shows it again.
            if (originalCanvas != null) {
                entity.update(originalCanvas);
            }
            presenter.setCanvasBackground(entity);
            presenter.cancelLayout();
            // cancelLayout and clearSplitScreen together drop the split layout that was only
            // previewed.
            dataProvider.clearSplitScreen();
        } else if (id == R.id.sv_video_canvas_info) {
            showGuideDialog();
        }
    }

    /**
     * Copies the bundled guide clip to guideVideoPath only when no file exists there; an existing
     * file is never overwritten. Any error is printed and swallowed, and a partly written file is
     * removed.
     */
    public void copyGuideVideoFromAssets() {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            if (!FileUtils2.fileExists(guideVideoPath)) {
                // The target file is created before the asset stream opens, so the
                // FileOutputStream below writes into a path that already exists.
                FileUtils2.createFile(guideVideoPath, 0);

                is = getContext().getAssets().open("canvas_guide.mp4");
                os = new FileOutputStream(new File(guideVideoPath));
                int byteCount;
                byte[] buffer = new byte[1024];

                // Copies in 1 KB chunks until read returns -1 at the end of the asset.
                while ((byteCount = is.read(buffer)) != -1) {
                    os.write(buffer, 0, byteCount);
                }
                os.flush();
                // On this path the streams are closed directly; the catch block closes them
                // quietly instead.
                is.close();
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
            new File(guideVideoPath).delete();
        }
    }
}
