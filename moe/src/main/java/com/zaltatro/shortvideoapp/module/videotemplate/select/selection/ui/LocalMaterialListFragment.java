/*
 * Runs a local-media picker screen. AlbumCollection loads the album list, the chosen album is
 * shown in a child MediaSelectionFragment, and picks are kept in SelectionManager instances that
 * are published through the SelectionSpec singleton so other screens can reach them. onCreate puts
 * callbacks into the spec before any view exists. onViewCreated builds the top bar, the type tabs
 * and, outside select mode 2, a smart-split panel, and then starts album loading. Applying
 * (lazyInit) passes the picks to the camera config or to an activity result, posts a sticky
 * BeatReportEvent and reports statistics. When the activity finishes, album loading is released
 * and the spec is reset.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.notch.NotchUtils;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.shortvideo.upload.VideoUploader;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.fanxing.shortvideo.utils.SharedState;
import com.zaltatro.material.holder.VideoMaterialHolder;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.common.utils.ClickUtil;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.AppResources.IdRes2;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.launch.MaterialLocationCache;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.MimeType;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.CaptureSupport;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.Album;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialKind;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.AlbumCollection;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.DefaultSelectionManager;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.SelectionManager;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.AlbumPreviewActivity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.adapter.AlbumAdapter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.adapter.MediaGridAdapter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget.AlbumTopBar;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.model.event.BeatReportEvent;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.model.presenter.MaterialSplitPresenter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.model.split.view.SmartSplitPanel;
import com.zaltatro.shortvideoapp.module.videotemplate.select.stub.MaterialLoadedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A selection fragment for local materials.
 */
public class LocalMaterialListFragment extends DelegateFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, AlbumCollection.AlbumCallbacks, SelectionManager.CheckStateListener,
        SmartSplitPanel.ItemSwapListener {

    /**
     * Minimum number of MaterialKind groups the location cache must hold before the
     * intelligent-image tab appears: 1 when logging is enabled, otherwise 3.
     */
    private static final int minCollectionSize = LogUtils.enableLog ? 1 : 3;

    /**
     * Loads albums asynchronously and calls back onCursorLoaded and onCursorReset. It is
     * re-initialised on every MIME tab change and released when the activity finishes.
     */
    private final AlbumCollection albumCollection =
            new AlbumCollection();

    private ImageView backButton;
    private TextView applyButton;
    private TextView tvAllType, tvVideoType, tvImageType, tvIntelligentImageType;
    private View indicatorAll, indicatorVideo, indicatorImage, indicatorIntelligentImage;
    private View containerView;
    private View emptyView;

    private AlbumTopBar topBarWidget;
    private AlbumAdapter albumAdapter;
    private CaptureSupport captureHelper;
    /**
     * selectedCollection holds the normal grid picks. intelligentSelectedCollection is created
     * only when enough material kinds exist, and showClassify fills it with recommended picks.
     * Both register this fragment as their listener, so onUpdate and onSelect fire for either of
     * them.
     */
    private SelectionManager selectedCollection, intelligentSelectedCollection;

    /**
     * Copied from selectionSpec.gridColumns in onViewCreated. The apply button stays disabled
     * while fewer items than this are selected.
     */
    private int minSelectCount = 0;
    private SelectionSpec selectionSpec;
    private MaterialLocationCache materialClassifyManager;

    /**
     * Stops releaseResources from running twice, because onPause can be called more than once
     * while the activity is finishing.
     */
    private boolean isCleanedUp = false;
    /**
     * Set by showAddress. While it is true, onBackPressed returns to the classify list instead of
     * leaving the screen.
     */
    private boolean isShowingSubList = false;
    /**
     * Snapshot of the static SelectionSpec.useSharedInstance taken at creation. onResume writes it
     * back, so the flag holds this fragment's value on every resume.
     */
    private boolean savedSpecFlag;
    private MaterialSplitPresenter splitMaterialPresenter;
    private SmartSplitPanel materialLoaderPresenter;
    private View materialTypeLayout;
    /**
     * Defers the default-album selection out of the cursor load callback onto the main looper.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only _ID is projected, because reportMaterialSelection needs nothing but the row count.
     */
    private static final String[] ID_PROJECTION = {MediaStore.MediaColumns._ID};

    private MediaSelectionFragment mediaFragment;

    /**
     * Copied from the spec in onViewCreated and sent as the first parameter of the material
     * selection report.
     */
    private int recommendCount;

    private View rootView;

    /**
     * The spec callbacks and selectedCollection are created before super.onCreate, so anything the
     * base class starts can already reach them through SelectionSpec.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        selectionSpec = SelectionSpec.getInstance();
        BeatEntity exData = selectionSpec.beatEntity;
        // Maps the beat entity to a report type: template gives "2", upload gives "3", anything
        // else gives "1". When beatEntity is null, reportType is left unchanged. getMaterialType
        // later turns these into the codes 3, 2 and 1.
        if (exData != null) {
            if (exData.isTemplateType()) {
                selectionSpec.reportType = "2";
            } else if (exData.isUploadType()) {
                selectionSpec.reportType = "3";
            } else {
                selectionSpec.reportType = "1";
            }
        }
        savedSpecFlag = SelectionSpec.useSharedInstance;

        // Lets MediaSelectionFragment reach this fragment's selection managers, apply a classify
        // group, or switch to a sub list. showMediaPanel mounts the child only while this host is
        // non-null.
        selectionSpec.selectionHost = new MediaSelectionFragment.SelectionHost() {
            @Override
            public SelectionManager getMediaData() {
                return selectedCollection;
            }

            public SelectionManager getIntelligentCollection() {
                return intelligentSelectedCollection;
            }

            @Override
            public void showClassify(MaterialKind item) {
                // Does anything only in intelligent-JPEG mode. An empty kind returns before the
                // previous recommendation is cleared.
                if (SelectionSpec.getInstance().acceptsIntelligentJpeg()) {
                    List<MaterialItem> list = item.mMaterialItems;
                    if (list.isEmpty()) {
                        return;
                    }
                    List<MaterialItem> datas = new ArrayList<MaterialItem>();

                    int recommendSelectable = SelectionSpec.getInstance().recommendCount;
                    SelectionManager selectedCollection = getIntelligentCollection();
                    if (selectedCollection != null) {
                        // The old recommendation is cleared so that the new group replaces the
                        // picks instead of adding to them.
                        selectedCollection.clearSelection();
                    }

                    // Short groups are cloned whole and may be padded by smart split. Otherwise
                    // fillSelection picks videos first, then images. Example: recommendSelectable
                    // 5 and a kind of 3 items, 2 of them images: all 3 are cloned, and smartSplit
                    // gets imageSize 2 and count 5-2=3. This branch does not select items into the
                    // intelligent collection; datas only goes to cameraConfig below.
                    if (list.size() < recommendSelectable) {
                        for (int i = 0; i < list.size(); i++) {
                            MaterialItem materialItem = list.get(i);
                            datas.add(materialItem.clone());
                        }

                        if (splitMaterialPresenter != null && splitMaterialPresenter.canSmartSplit(datas)) {
                            int imageSize = item.getImageList().size();
                            int count = recommendSelectable - imageSize;
                            List<MaterialItem> materialItems = splitMaterialPresenter.smartSplit(datas, imageSize, count);

                            // The shuffle flag comes from the presenter, which onViewCreated set
                            // from the "split_material_shuffle" config value.
                            List<MaterialItem> shuffleDatas = splitMaterialPresenter.shuffle(materialItems, splitMaterialPresenter.isDefaultShuffle());
                            datas.clear();
                            datas.addAll(shuffleDatas);

                        }
                    } else {

                        List<MaterialItem> videoList = item.getVideoList();
                        List<MaterialItem> imageList = item.getImageList();
                        // Videos fill first, and images only top up when the list is still short.
                        // Example: recommendSelectable 4, 3 videos and 10 images. All 3 videos are
                        // added as they are, because 3 ≤ 4. The 10 images go through the
                        // orientation and resolution filter, and one of them is added.
                        fillSelection(recommendSelectable, datas, videoList);
                        if (datas.size() < recommendSelectable) {
                            fillSelection(recommendSelectable, datas, imageList);
                        }
                        for (MaterialItem data : datas) {
                            if (selectedCollection != null) {
                                selectedCollection.select(data);
                            }
                        }

                    }


                    // For source type 0 the active duration is reported under the "material" tag
                    // and also added to the uploader's preload timer.
                    if (SelectionSpec.getInstance().sourceType == 0) {
                        long activeDuration = getActiveDuration(true);
                        StatsReporter.reportBeatAverageDuration("material", getMaterialType(), activeDuration);
                        VideoUploader.getInstance().preloadTimer.addTime(activeDuration);
                    }

                    // Event code "10" tells this classify apply apart from back ("3") and apply
                    // ("4" or "9") in the same event.
                    EventReporter.onEventWithThreeParams("dk_onebeatpoint_sentence_click", "", "10",
                            JsonParamBuilder.create()
                                    .put("from", "" + selectionSpec.resolveMode())
                                    .put("type", selectionSpec.reportType)
                                    .toJson());

                    if (selectionSpec.cameraConfig != null) {
                        selectionSpec.cameraConfig.onMaterialsChosen(datas, getHostActivity());
                    }
                }
            }

            @Override
            public void showAddress(String classifyName) {
                // Hides the type tabs and shows the group name as title. onBackPressed undoes
                // both.
                isShowingSubList = true;
                materialTypeLayout.setVisibility(View.GONE);
                topBarWidget.setTitle(classifyName);

            }
        };


        // Grid tap handler. It ignores fast repeat clicks and taps while the activity is
        // finishing, and shows a toast and stops when the item's file no longer exists.
        selectionSpec.mediaClickListener = new MediaGridAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(Album album, MaterialItem item, int adapterPosition) {
                if (!ClickUtil.isFastClick()) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (!FileUtils2.fileExists(item.path)) {
                            CustomToast.makeToast(AppFacade.getApplication(), "文件路径不存在");
                            return;
                        }
                        // In select mode 2 a tap applies at once through lazyInit, unless the
                        // selection is full. In other modes it opens AlbumPreviewActivity with
                        // request 23, except in intelligent-JPEG mode, where the tap does nothing
                        // here.
                        if (selectionSpec.selectMode == 2) {
                            if (!selectedCollection.isSelectionFull()) {
                                lazyInit();
                            }

                        } else {
                            if (!SelectionSpec.getInstance().acceptsIntelligentJpeg()) {
                                Intent intent = new Intent(getActivity(), AlbumPreviewActivity.class);
                                intent.putExtra("extra_album", album);
                                intent.putExtra("extra_item", item);
                                // The current selection state goes to the preview so it starts
                                // with the same picks. onActivityResult reads back what the
                                // preview returns.
                                intent.putExtra("extra_default_bundle", selectedCollection.saveState());
                                startActivityForResult(intent, 23);
                            }
                        }
                    }
                }
            }
        };

        // Published on the spec so that child fragments and adapters can share the same picks.
        selectedCollection = new DefaultSelectionManager(getContext());
        SelectionSpec.getInstance().selectionManager = selectedCollection;
        super.onCreate(savedInstanceState);

        // finish when the storage permission is missing
        if (!ShortVideoPermissionHelper.hasExternalStoragePermissions(getActivity())) {
            // The activity is closed when storage permission is missing. It is also closed with
            // RESULT_CANCELED when showCameraPreview is false.
            getActivity().finish();
        } else if (!selectionSpec.showCameraPreview) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResources.LayoutRes2.activity_material_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When not full screen, the status-bar spacer gets the status bar's height. When full
        // screen, the root view gets bottom padding equal to the notch inset.
        if (!selectionSpec.fullScreen) {
            if (rootView != null) {
                View notchView = rootView.findViewById(AppResources.IdRes2.sv_status_bar);
                ViewGroup.LayoutParams params = notchView.getLayoutParams();
                params.height = DisplayUtils.getStatusBarHeight(getActivity());
            }
        } else {
            rootView.setPadding(0, 0, 0, NotchUtils.getBottomInset(getActivity()));
        }

        ((BaseActivity) getHostActivity()).setSlidingEnabled(false);
        if (selectionSpec.hasMaxLimit()) {
            getActivity().setRequestedOrientation(selectionSpec.maxCountLimit);
        }
        // With crop enabled, a sortingOption is required; without one the RuntimeException aborts
        // view creation.
        if (selectionSpec.enableCrop) {
            captureHelper = new CaptureSupport(getActivity());
            if (selectionSpec.sortingOption == null) {
                throw new RuntimeException("Don't forget to set CaptureStrategy.");
            }
            captureHelper.setCaptureStrategy(selectionSpec.sortingOption);
        }

        materialTypeLayout = findView(rootView, IdRes2.ll_material_type);
        backButton = findView(rootView, IdRes2.tv_back);
        backButton.setOnClickListener(this);
        // The back icon is rotated 270 degrees in full screen.
        backButton.setRotation(selectionSpec.fullScreen ? 270 : 0);

        applyButton = findView(rootView, IdRes2.button_apply);
        applyButton.setOnClickListener(this);
        // INVISIBLE keeps the button's layout space in select mode 2, where taps apply directly
        // and the button is not used.
        applyButton.setVisibility(selectionSpec.selectMode == 2 ? View.INVISIBLE : View.VISIBLE);
        containerView = findView(rootView, IdRes2.container);
        emptyView = findView(rootView, IdRes2.empty_view);


        // The smart-split panel is registered both as a delegate and as a presenter, so it follows
        // this fragment's lifecycle. In select mode 2 splitMaterialPresenter stays null, which
        // showClassify checks before splitting.
        if (selectionSpec.selectMode != 2) {
            //初始化智能面板
            materialLoaderPresenter = new SmartSplitPanel(getActivity(), selectedCollection);
            splitMaterialPresenter = new MaterialSplitPresenter(materialLoaderPresenter, selectedCollection);
            //是否shuffle
            splitMaterialPresenter.setShuffle(DKConfigHelper.getInt("split_material_shuffle", 1) == 1);

            materialLoaderPresenter.setPresenter(splitMaterialPresenter);
            materialLoaderPresenter.setItemSwapListener(this);
            addDelegate(materialLoaderPresenter);
            getPresenterManager().addPresenter(splitMaterialPresenter);

            materialLoaderPresenter.attachView(rootView);
        }


        // Restores picks from the saved bundle, which is null on first creation, before this
        // fragment starts listening.
        selectedCollection.restoreState(savedInstanceState);
        selectedCollection.addListener(this);

        // The adapter starts without a cursor. onCursorLoaded supplies one and onCursorReset
        // clears it.
        albumAdapter = new AlbumAdapter(getContext(), null, false);


        topBarWidget = new AlbumTopBar(getContext());
        topBarWidget.setListener(this);
        topBarWidget.attachTo((ViewGroup) findView(rootView, IdRes2.top_bar_layout));
        topBarWidget.setAdapter(albumAdapter);

        // init, then restore of the saved album position, then loading. Results arrive
        // asynchronously in onCursorLoaded.
        albumCollection.init(getActivity(), this);
        albumCollection.restoreState(savedInstanceState);
        albumCollection.startLoading();


        minSelectCount = selectionSpec.gridColumns;
        recommendCount = selectionSpec.recommendCount;

        // Sets the button's enabled state and count label before any selection event arrives.
        updateApplyButton();

        if (selectionSpec.showMaterialTypes) {
            View flAll = findView(rootView, IdRes2.fl_all_type);
            View flVideo = findView(rootView, IdRes2.fl_video_type);
            View flImage = findView(rootView, IdRes2.fl_image_type);
            View flImageClassify = findView(rootView, IdRes2.fl_intelligent_image_type);

            tvAllType = findView(rootView, IdRes2.tv_all_type);
            tvVideoType = findView(rootView, IdRes2.tv_video_type);
            tvImageType = findView(rootView, IdRes2.tv_image_type);
            tvIntelligentImageType = findView(rootView, IdRes2.tv_intelligent_image_type);
            indicatorAll = findView(rootView, IdRes2.v_indicator_all);
            indicatorVideo = findView(rootView, IdRes2.v_indicator_video);
            indicatorImage = findView(rootView, IdRes2.v_indicator_image);
            indicatorIntelligentImage = findView(rootView, IdRes2.v_indicator_intelligent_image);

            flAll.setOnClickListener(this);
            flVideo.setOnClickListener(this);
            flImage.setOnClickListener(this);
            flImageClassify.setOnClickListener(this);


            // Highlights the tab that matches the spec's current MIME set, without sending the
            // category event.
            updateTabStates(selectionSpec.mimeTypes, false);

            // The intelligent tab needs the shared instance and a cache that has finished loading
            // with at least minCollectionSize kinds. If the cache is still loading,
            // onEventMainThread(MaterialLoadedEvent) repeats the check later.
            if (SelectionSpec.useSharedInstance) {
                materialClassifyManager = MaterialLocationCache.getInstance();

                if (!materialClassifyManager.isLoading()) {
                    List<MaterialKind> list = materialClassifyManager.getKindList();
                    if (!list.isEmpty() && list.size() >= minCollectionSize) {
                        EventReporter.onEvent("dk_beatpoint_collection_tab");
                        flImageClassify.setVisibility(View.VISIBLE);
                        intelligentSelectedCollection = new DefaultSelectionManager(getActivity());
                        // A fresh manager restored from null starts empty, unlike
                        // selectedCollection, which is restored from the saved bundle.
                        intelligentSelectedCollection.restoreState(null);

                        intelligentSelectedCollection.addListener(this);

                        SelectionSpec.getInstance().intelligentCollection = intelligentSelectedCollection;

                    }
                }
            }
        } else {
            findView(rootView, IdRes2.ll_material_type).setVisibility(View.GONE);
        }

    }


    @Override
    protected boolean isAutoLoad() {
        return true;
    }

    /**
     * EventBus main-thread handler for the cache's load event. It requires at least 3 kinds, and
     * each qualifying event replaces intelligentSelectedCollection with a new empty manager and
     * publishes it on the spec.
     */
    public void onEventMainThread(MaterialLoadedEvent event) {

        if (materialClassifyManager != null && !materialClassifyManager.isLoading()) {
            List<MaterialKind> list = materialClassifyManager.getKindList();
            if (!list.isEmpty() && list.size() >= 3) {
                findView(rootView, IdRes2.fl_intelligent_image_type).setVisibility(View.VISIBLE);

                intelligentSelectedCollection = new DefaultSelectionManager(getActivity());
                intelligentSelectedCollection.restoreState(null);

                intelligentSelectedCollection.addListener(this);

                SelectionSpec.getInstance().intelligentCollection = intelligentSelectedCollection;


            }
        }
    }

    /**
     * Runs on the IO executor. It counts videos in the external MediaStore and reports the count
     * together with SharedState.lastTime divided by that count, or 0 when there are no rows.
     * Example: 20 rows and lastTime 1000 give "20,50". Any exception, including one from
     * getActivity() returning null after detach, is printed and swallowed.
     */
    private void reportMaterialSelection() {
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String hash = "";
                    if (SelectionSpec.getInstance().beatEntity != null && SelectionSpec.getInstance().beatEntity.audio != null) {
                        hash = SelectionSpec.getInstance().beatEntity.audio.hash;
                    }

                    Cursor mCursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ID_PROJECTION, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " desc");
                    if (mCursor != null) {
                        int count = mCursor.getCount();
                        String countInfo = count + "," + (count > 0 ? (SharedState.lastTime / count) : 0);
                        String paramsJson = JsonParamBuilder.create()
                                .put("hash", hash)
                                .put("type", selectionSpec.reportType)
                                .toJson();
                        EventReporter.onEventWithThreeParams("dk_shoot_beatpoint_select_material", recommendCount + "", countInfo, paramsJson);
                        mCursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Both managers and the album position are written into the same outState bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        selectedCollection.loadState(outState);

        if (intelligentSelectedCollection != null) {
            intelligentSelectedCollection.loadState(outState);

        }

        albumCollection.saveState(outState);

        outState.putBoolean("checkState", true);
    }

    /**
     * Cleanup runs only when the host activity is finishing, not on ordinary pauses. getContext()
     * is cast to Activity here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (((Activity) getContext()).isFinishing()) {
            cleanupOnFinish();
        }
    }

    private void cleanupOnFinish() {
        if (isCleanedUp) return;
        releaseResources();

        isCleanedUp = true;
    }

    /**
     * Stops album loading and drops the spec's selection and thumbnail listeners and this
     * manager's listeners. It then clears the image pipeline's memory caches, printing and
     * ignoring any exception thrown there.
     */
    private void releaseResources() {
        albumCollection.release();
        selectionSpec.selectionListener = null;
        selectionSpec.thumbnailLoader = null;
        selectedCollection.clearListeners();
        SelectionSpec.obtain();
        try {
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The toolbar home button follows the same back logic as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first back press from a sub list only returns to the classify list. Otherwise it cancels
     * the result, reports event code "3", runs the base back handling, notifies
     * cameraConfig.onFinish, and outside full screen also forwards back to the activity.
     */
    @Override
    public void onBackPressed() {
        if (isShowingSubList) {
            isShowingSubList = false;
            materialTypeLayout.setVisibility(View.VISIBLE);
            topBarWidget.resetTitle();
            if (mediaFragment != null) {
                mediaFragment.showClassifyList();
            }
            return;
        }
        getActivity().setResult(Activity.RESULT_CANCELED);
        EventReporter.onEventWithThreeParams("dk_onebeatpoint_sentence_click", "", "3",
                JsonParamBuilder.create()
                        .put("from", "" + selectionSpec.resolveMode())
                        .put("type", selectionSpec.reportType)
                        .toJson());
        super.onBackPressed();
        if (selectionSpec.cameraConfig != null) {
            selectionSpec.cameraConfig.onFinish();
        }

        if (!selectionSpec.fullScreen) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Results other than RESULT_OK are ignored. Request 23 (preview) adopts the returned picks and
     * collection type, then either applies them or only notifies listeners. Request 24 (capture)
     * returns the captured uri and path as the activity result and finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 23) {
                Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
                ArrayList<MaterialItem> selected = resultBundle.getParcelableArrayList("state_selection");
                int collectionType = resultBundle.getInt("state_collection_type", 0);
                selectedCollection.fillItems(selected, collectionType);
                if (data.getBooleanExtra("extra_result_apply", false)) {

                    lazyInit();
                } else {
                    selectedCollection.notifyUpdate();
                }
            } else if (requestCode == 24) {
                Uri contentUri = captureHelper.getContentUri();
                String path = captureHelper.getFilePath();
                ArrayList<Uri> selected = new ArrayList<>();
                selected.add(contentUri);
                ArrayList<String> selectedPath = new ArrayList<>();
                selectedPath.add(path);
                Intent result = new Intent();
                result.putParcelableArrayListExtra("extra_result_selection", selected);
                result.putStringArrayListExtra("extra_result_selection_path", selectedPath);
                getActivity().setResult(Activity.RESULT_OK, result);
                // Before Lollipop the read and write grant on the captured uri is revoked
                // explicitly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // release the read/write grant on the captured uri
                    getActivity().revokeUriPermission(contentUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                getActivity().finish();
            }

        }
    }


    /**
     * The button is disabled and dimmed below minSelectCount, and enabled otherwise. Example:
     * minSelectCount 3 with 2 picks gives disabled at alpha 0.3, with the label formatted with 2.
     */
    private void updateApplyButton() {
        int selectedCount = selectedCollection.getCapacity();

        if (selectedCount < minSelectCount) {
            applyButton.setEnabled(false);
            applyButton.setAlpha(0.3f);
        } else if (selectedCount == 1 && selectionSpec.isSelectable()) {
            applyButton.setAlpha(1.0f);
            applyButton.setEnabled(true);
        } else {
            applyButton.setAlpha(1.0f);
            applyButton.setEnabled(true);
        }
        applyButton.setText(StringUtils2.getString(AppResources.StringRes2.button_sure, selectedCount));
    }


    /**
     * The apply and back ids are handled first. The tab-id chain below also runs for every click,
     * and tab ids switch the MIME set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes2.button_apply) {
            if (ClickUtil.isFastClick()) {
                return;
            }
            lazyInit();
        } else if (v.getId() == AppResources.IdRes2.tv_back) {
            onBackPressed();
        }

        int i = v.getId();
        if (i == IdRes2.fl_all_type) {
            onMimeTypesChanged(MimeType.ofAll());

        } else if (i == IdRes2.fl_video_type) {
            onMimeTypesChanged(MimeType.ofVideo());

        } else if (i == IdRes2.fl_image_type) {
            onMimeTypesChanged(MimeType.ofImage());

        } else if (i == IdRes2.fl_intelligent_image_type) {
            onMimeTypesChanged(MimeType.ofIntelligentImage());

        }
    }


    /**
     * Appends items from list to datas until datas holds recommendSelectable items, and never
     * removes any. A list that is not longer than the cap is copied in order. Otherwise portrait
     * or square items come first, with width and height swapped for 90 and 270 degree rotations.
     * If there are more portraits than the cap, those whose shorter side exceeds 720 come first.
     * Example: cap 2, with portraits whose shorter sides are 1080, 480 and 720: 1080 is added
     * first, then 480.
     */
    private void fillSelection(int recommendSelectable,
                               List<MaterialItem> datas, List<MaterialItem> list) {
        List<MaterialItem> highRatioDatas = new ArrayList<MaterialItem>();
        List<MaterialItem> lowRatioDatas = new ArrayList<MaterialItem>();
        List<MaterialItem> highPxDatas = new ArrayList<MaterialItem>();
        List<MaterialItem> lowPxDatas = new ArrayList<MaterialItem>();

        if (list.size() > recommendSelectable) {
            for (MaterialItem materialItem : list) {
                int width = materialItem.width;
                int height = materialItem.height;
                if (materialItem.degree == 90 || materialItem.degree == 270) {
                    int tmp = width;
                    width = height;
                    height = tmp;
                }
                if (height >= width) {
                    highRatioDatas.add(materialItem);
                } else {
                    lowRatioDatas.add(materialItem);
                }
            }
            // The resolution test uses the unrotated width and height. Taking the shorter side
            // gives the same result either way.
            if (highRatioDatas.size() > recommendSelectable) {
                for (MaterialItem materialItem : highRatioDatas) {
                    if ((materialItem.width >= materialItem.height && materialItem.height > 720)
                            || (materialItem.height >= materialItem.width && materialItem.width > 720)) {
                        highPxDatas.add(materialItem);
                    } else {
                        lowPxDatas.add(materialItem);
                    }
                }
                if (highPxDatas.size() > recommendSelectable) {
                    for (MaterialItem materialItem : highPxDatas) {
                        if (datas.size() < recommendSelectable) {
                            datas.add(materialItem);
                        } else {
                            break;
                        }
                    }
                } else {
                    for (MaterialItem materialItem : highPxDatas) {
                        if (datas.size() < recommendSelectable) {
                            datas.add(materialItem);
                        } else {
                            break;
                        }
                    }
                    for (MaterialItem materialItem : lowPxDatas) {
                        if (datas.size() < recommendSelectable) {
                            datas.add(materialItem);
                        } else {
                            break;
                        }
                    }
                }
            } else {
                for (MaterialItem materialItem : highRatioDatas) {
                    if (datas.size() < recommendSelectable) {
                        datas.add(materialItem);
                    } else {
                        break;
                    }
                }
                for (MaterialItem materialItem : lowRatioDatas) {
                    if (datas.size() < recommendSelectable) {
                        datas.add(materialItem);
                    } else {
                        break;
                    }
                }
            }
        } else {
            for (MaterialItem materialItem : list) {
                if (datas.size() < recommendSelectable) {
                    datas.add(materialItem);
                } else {
                    break;
                }
            }
        }
    }


    /**
     * Applies the current selection. With allowCapture, the picked uris and paths become the
     * activity result. Otherwise cameraConfig receives the items, mode 2 clears them so the next
     * tap starts fresh, and finishAfterApply finishes at once, skipping every report below.
     */
    public void lazyInit() {
        if (selectionSpec.allowCapture) {
            Intent result = new Intent();
            // The casts need getSelectedUris and getSelectedPaths to return ArrayList instances;
            // any other List type throws ClassCastException here.
            ArrayList<Uri> selectedUris = (ArrayList<Uri>) selectedCollection.getSelectedUris();
            result.putParcelableArrayListExtra("extra_result_selection", selectedUris);
            ArrayList<String> selectedPaths = (ArrayList<String>) selectedCollection.getSelectedPaths();
            result.putStringArrayListExtra("extra_result_selection_path", selectedPaths);
            result.putExtra("extra_result_original_enable", true);
            getActivity().setResult(Activity.RESULT_OK, result);

        } else {
            if (selectionSpec.cameraConfig != null) {
                selectionSpec.cameraConfig.onMaterialsChosen(selectedCollection.getSelectedItems(), getActivity());
                if (selectionSpec.selectMode == 2) {
                    selectedCollection.clearSelection();
                }
            }
            if (selectionSpec.finishAfterApply) {
                getActivity().finish();
                return;
            }
        }

        // For source type 0 the duration tag is "material" when the shared instance is used and
        // "addmaterial" otherwise. Both also add the duration to the preload timer.
        if (SelectionSpec.getInstance().sourceType == 0) {
            if (SelectionSpec.useSharedInstance) {
                long activeDuration = getActiveDuration(true);
                StatsReporter.reportBeatAverageDuration("material", getMaterialType(), activeDuration);
                VideoUploader.getInstance().preloadTimer.addTime(activeDuration);
            } else {
                long activeDuration = getActiveDuration(true);
                StatsReporter.reportBeatAverageDuration("addmaterial", getMaterialType(), activeDuration);
                VideoUploader.getInstance().preloadTimer.addTime(activeDuration);
            }
        }

        int allSplitCount = selectedCollection.getSmartSplitTotal();
        String hash = "";
        if (SelectionSpec.getInstance().beatEntity != null && SelectionSpec.getInstance().beatEntity.audio != null) {
            hash = SelectionSpec.getInstance().beatEntity.audio.hash;
        }
        EventReporter.onEventWithThreeParams("dk_onebeatpoint_material", "" + allSplitCount, selectedCollection.getSmartSplitState() + "", hash);

        BeatReportEvent beatReportEvent = new BeatReportEvent();
        // State 2 marks that at least one smart split happened; otherwise the event keeps its
        // default state.
        if (allSplitCount > 0) {
            beatReportEvent.state = 2;
        }

        // Posted sticky, so subscribers that register after this screen closes still receive the
        // latest report.
        EventBus.getDefault().postSticky(beatReportEvent);

        if (SelectionSpec.getInstance().acceptsIntelligentJpeg()) {
            EventReporter.onEventWithThreeParams("dk_onebeatpoint_sentence_click", "", "9",
                    JsonParamBuilder.create()
                            .put("from", "" + selectionSpec.resolveMode())
                            .put("type", selectionSpec.reportType)
                            .toJson());

        } else {
            EventReporter.onEventWithThreeParams("dk_onebeatpoint_sentence_click", "", "4",
                    JsonParamBuilder.create()
                            .put("from", "" + selectionSpec.resolveMode())
                            .put("type", selectionSpec.reportType)
                            .toJson());
        }

        if (selectionSpec.finishOnSelect) {
            getActivity().finish();
        }
    }

    /**
     * Maps reportType "2" to 3, "3" to 2 and "1" to 1. Any other value, including an unset one,
     * gives 4.
     */
    private int getMaterialType() {
        return selectionSpec.reportType == "2" ? 3 : (selectionSpec.reportType == "3" ? 2 : selectionSpec.reportType == "1" ? 1 : 4);
    }


    /**
     * Album picked in the top bar. It is ignored in intelligent-JPEG mode. Otherwise the adapter
     * cursor moves to the position, an Album is built from that row, and the "all" album gets a
     * capture entry when crop is enabled.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!SelectionSpec.getInstance().acceptsIntelligentJpeg()) {
            albumCollection.setCurrentSelection(position);
            albumAdapter.getCursor().moveToPosition(position);
            Album album = Album.valueOf(albumAdapter.getCursor());
            if (album.isAll() && SelectionSpec.getInstance().enableCrop) {
                album.addCaptureItem();
            }
            showMediaPanel(album);
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onResume() {
        super.onResume();
        SelectionSpec.useSharedInstance = savedSpecFlag;

    }

    /**
     * The cursor is swapped in at once. The default-album step is posted to the main handler and
     * skipped if the cursor has closed by then. It resets the selection to position 0, falls back
     * to the first row if reading fails, mounts the media panel, and sends the selection report.
     * Because MIME tab changes restart loading, each of them also resets to album 0 and reports
     * again.
     */
    @Override
    public void onCursorLoaded(final Cursor cursor) {
        albumAdapter.swapCursor(cursor);
        // select default album.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cursor != null && !cursor.isClosed()) {
                    try {
                        Album album = null;
                        try {
                            albumCollection.setCurrentSelection(0);
                            cursor.moveToPosition(albumCollection.getCurrentSelection());
                            album = Album.valueOf(cursor);
                        } catch (Exception e) {
                            cursor.moveToFirst();
                            album = Album.valueOf(cursor);
                            e.printStackTrace();
                        }

                        topBarWidget.updateTitle(getContext(), albumCollection.getCurrentSelection());
                        if (album != null && album.isAll() && SelectionSpec.getInstance().enableCrop) {
                            album.addCaptureItem();
                        }
                        showMediaPanel(album);
                        reportMaterialSelection();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        });

    }

    @Override
    public void onCursorReset() {
        albumAdapter.swapCursor(null);
    }

    /**
     * A null set is ignored, and so is any change while the spec has no MIME set. Albums reload
     * only when the new and current sets are not the same size inside one category. Example: video
     * tab while video is shown gives no reload; image tab reloads. The order is: notify
     * cameraConfig, update tabs with reporting, store the set, restart loading.
     */
    public void onMimeTypesChanged(Set<MimeType> mimeTypeSet) {
        if (mimeTypeSet == null) {
            return;
        }

        if (SelectionSpec.getInstance().mimeTypes != null) {
            if ((mimeTypeSet.size() != SelectionSpec.getInstance().mimeTypes.size()
                    || !(MimeType.ofVideo().containsAll(mimeTypeSet) && MimeType.ofVideo().containsAll(SelectionSpec.getInstance().mimeTypes)))
                    && (mimeTypeSet.size() != SelectionSpec.getInstance().mimeTypes.size()
                    || !(MimeType.ofImage().containsAll(mimeTypeSet) && MimeType.ofImage().containsAll(SelectionSpec.getInstance().mimeTypes)))
                    && (mimeTypeSet.size() != SelectionSpec.getInstance().mimeTypes.size()
                    || !(MimeType.ofIntelligentImage().containsAll(mimeTypeSet) && MimeType.ofIntelligentImage().containsAll(SelectionSpec.getInstance().mimeTypes)))
                    && (mimeTypeSet.size() != SelectionSpec.getInstance().mimeTypes.size()
                    || !(MimeType.ofAll().containsAll(mimeTypeSet) && MimeType.ofAll().containsAll(SelectionSpec.getInstance().mimeTypes)))
                    ) {


                if (selectionSpec.cameraConfig != null) {
                    selectionSpec.cameraConfig.onStart2();
                }

                updateTabStates(mimeTypeSet, true);

                SelectionSpec.getInstance().mimeTypes = mimeTypeSet;
                albumCollection.release();
                albumCollection.init(getActivity(), this);
                albumCollection.startLoading();
            }
        }


    }

    /**
     * The first category whose set contains every given type wins, checked as video, image,
     * intelligent image, then all. With isReport set, the categories send "2", "3", "4" or "1". An
     * empty set matches the video check first.
     */
    private void updateTabStates(Set<MimeType> mimeTypeSet, boolean isReport) {
        if (mimeTypeSet != null) {
            if (MimeType.ofVideo().containsAll(mimeTypeSet)) {
                if (isReport) {
                    EventReporter.onEventWithParam("dk_beatpoint_materialcategory", "2");
                }
                setTabState(tvAllType, indicatorAll, false);
                setTabState(tvVideoType, indicatorVideo, true);
                setTabState(tvImageType, indicatorImage, false);
                setTabState(tvIntelligentImageType, indicatorIntelligentImage, false);
            } else if (MimeType.ofImage().containsAll(mimeTypeSet)) {
                if (isReport) {
                    EventReporter.onEventWithParam("dk_beatpoint_materialcategory", "3");
                }
                setTabState(tvAllType, indicatorAll, false);
                setTabState(tvVideoType, indicatorVideo, false);
                setTabState(tvImageType, indicatorImage, true);
                setTabState(tvIntelligentImageType, indicatorIntelligentImage, false);
            } else if (MimeType.ofIntelligentImage().containsAll(mimeTypeSet)) {
                if (isReport) {
                    EventReporter.onEventWithParam("dk_beatpoint_materialcategory", "4");
                }
                setTabState(tvAllType, indicatorAll, false);
                setTabState(tvVideoType, indicatorVideo, false);
                setTabState(tvImageType, indicatorImage, false);
                setTabState(tvIntelligentImageType, indicatorIntelligentImage, true);

            } else {
                if (isReport) {
                    EventReporter.onEventWithParam("dk_beatpoint_materialcategory", "1");
                }
                setTabState(tvAllType, indicatorAll, true);
                setTabState(tvVideoType, indicatorVideo, false);
                setTabState(tvImageType, indicatorImage, false);
                setTabState(tvIntelligentImageType, indicatorIntelligentImage, false);

            }
        }
    }

    /**
     * The selected tab gets fake-bold text, the normal text color and a visible indicator. The
     * others get a grey color and an invisible indicator, which keeps their space.
     */
    public void setTabState(TextView tv, View indicator, boolean isSelect) {
        TextPaint paint = tv.getPaint();
        paint.setFakeBoldText(isSelect);
        tv.setTextColor(getResources().getColor(isSelect ? AppResources.ColorRes2.dk_normal_text_color : AppResources.ColorRes2.fx_c_FF999999));
        indicator.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * A null album does nothing, and an empty "all" album shows the empty view. In full screen the
     * first mount waits 500 ms; later mounts, and all non-full-screen mounts, happen at once. Each
     * mount replaces the child with a new MediaSelectionFragment. commitAllowingStateLoss lets
     * this run even after state has been saved.
     */
    private void showMediaPanel(final Album album) {
        if (album == null) {
            return;
        }
        if ((album.isAll() && album.isEmpty())) {
            containerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (mediaFragment == null && selectionSpec.fullScreen) {
                containerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDetached() && SelectionSpec.getInstance().selectionHost != null) {
                            containerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);

                            mediaFragment = MediaSelectionFragment.newInstance(album);
                            getChildFragmentManager().beginTransaction()
                                    .replace(IdRes2.container, mediaFragment, MediaSelectionFragment.class.getSimpleName())
                                    .commitAllowingStateLoss();
                        }
                    }
                }, 500);
            } else {
                if (!isDetached() && SelectionSpec.getInstance().selectionHost != null) {
                    containerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    mediaFragment = MediaSelectionFragment.newInstance(album);
                    getChildFragmentManager().beginTransaction()
                            .replace(IdRes2.container, mediaFragment, MediaSelectionFragment.class.getSimpleName())
                            .commitAllowingStateLoss();
                }

            }
        }
    }

    @Override
    protected boolean needsPresenter() {
        return false;
    }

    /**
     * SelectionManager calls this after any change in picks. It refreshes the apply button and
     * passes the picked uris and paths to the thumbnail loader when one is set.
     */
    @Override
    public void onUpdate() {
        // notify bottom toolbar that check state changed.
        updateApplyButton();
        if (selectionSpec.thumbnailLoader != null) {
            selectionSpec.thumbnailLoader.onSelected(selectedCollection.getSelectedUris(), selectedCollection.getSelectedPaths());
        }

    }

    /**
     * cameraConfig.onStart2 runs for every select and deselect alike, whatever the value of
     * isSelect.
     */
    @Override
    public void onSelect(MaterialItem materialItem, boolean isSelect) {
        if (selectionSpec.cameraConfig != null) {
            selectionSpec.cameraConfig.onStart2();
        }
    }

    /**
     * The split panel reports a new order. Refilling keeps the current media mode, and
     * notifyUpdate then refreshes the button through onUpdate.
     */
    @Override
    public void onItemsSwapped(List<MaterialItem> materialItems) {
        selectedCollection.fillItems(materialItems, selectedCollection.getMediaMode());
        selectedCollection.notifyUpdate();
    }

    /**
     * A VideoMaterialHolder event on the main thread closes the hosting activity.
     */
    public void onEventMainThread(VideoMaterialHolder event) {
        getActivity().finish();
    }
}
