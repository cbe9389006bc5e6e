/*
 * Shows a music picker for short-video recording, with three tabs sharing one list: a paged song
 * list, a paged singer list, and audio scanned from the device. Remote pages come back through the
 * protocol callbacks into onListLoaded, which filters them, drops duplicates and fills the shared
 * adapter. pageIndex, hasNextPage and the per-tab loading flags are shared by tab clicks,
 * pull-to-refresh, scroll-to-bottom, the retry view and the network receiver. A catalog grid in
 * the list header is filled from a recommend-songs request, and a result from search or the mode-1
 * clip screen is handed back to the caller with RESULT_OK. In mode 0 the screen also offers direct
 * recording and an upload entry gated by a server switch and a privilege check.
 */
package com.zaltatro.fanxing.shortvideo.song.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.fanxing.common.helper.ImageSpanHelper;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.common.widget.LoadingStateView;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.widget.ptr.AbstractPtrHandler;
import com.zaltatro.fanxing.core.widget.ptr.PtrClassicFrameLayout;
import com.zaltatro.fanxing.core.widget.ptr.PtrFrameLayout;
import com.zaltatro.fanxing.modul.setting.ui.DKFeedBackActivity;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.fanxing.shortvideo.material.AudioDownloadListener;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.fanxing.shortvideo.localvideo.upload.UploadSwitchRequest;
import com.zaltatro.fanxing.shortvideo.search.ui.SVSearchActivity;
import com.zaltatro.fanxing.shortvideo.song.adapter.AudioAdapter;
import com.zaltatro.fanxing.shortvideo.song.adapter.AudioCatalogAdapter;
import com.zaltatro.fanxing.shortvideo.song.audio2.AudioPageProtocol;
import com.zaltatro.fanxing.shortvideo.song.audio2.HotAudioProtocol;
import com.zaltatro.fanxing.shortvideo.song.audio2.RecommendSongProtocol;
import com.zaltatro.fanxing.shortvideo.song.audio2.VideoUploadPrivilegeProtocol;
import com.zaltatro.fanxing.shortvideo.song.entity.AudioCatalog;
import com.zaltatro.fanxing.shortvideo.song.entity.AudioListEntity;
import com.zaltatro.fanxing.shortvideo.song.entity.LocalUploadEntity;
import com.zaltatro.fanxing.shortvideo.topic.entity.VideoTopicExtraInfoEntity;
import com.zaltatro.fanxing.shortvideo.ui.FxShortVideoRecorderActivity;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.fanxing.shortvideo.widget.SwipeListView;
import com.zaltatro.shortvideo.common.base.GridWrapperAdapter;
import com.zaltatro.shortvideo.common.utils.ClickUtil;
import com.zaltatro.shortvideo.media.sensetime.SenseArManager;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.ugc.AudioGridAdapter;
import com.zaltatro.shortvideoapp.module.ugc.SvUgcClipFragment;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;
import java.util.List;

/**
 * (1) 选择音乐 (2) 搜索音乐
 */

public class AudioChoiceActivity extends BaseUIActivity implements View.OnClickListener {

    /**
     * Intent extra read in onCreate into comeFrom; when absent, ComeFrom.FROM_UNKNOWN is used.
     */
    public static final String KEY_COME_FROM = "AudioChoiceActivity:KEY_COME_FROM";


    /**
     * Source-retention marker for the KEY_COME_FROM values; they are plain int constants, and
     * nothing at runtime checks that a caller passes one of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ComeFrom {

        int FROM_UNKNOWN = 0; //未知来源
        int FROM_HOME_RECORD = 1; //视频首页录制进入

    }

    /**
     * Header grid of catalogs; onListResult never gives it more than six entries.
     */
    private GridView tabGrid;

    /**
     * Owns the three tab headers inside the list header; its selectTab is the only place
     * currentTab is reassigned.
     */
    private TabSwitcher tabSwitcher;
    //分页长列表
    private SwipeListView audioListView;
    /**
     * Wraps audioAdapter in the grid wrapper; item clicks report both the wrapper position and the
     * real adapter position, and the click handler reads rows by realPos.
     */
    private AudioGridAdapter listAdapter;
    /**
     * One data adapter for all three tabs. Every tab switch clears it before new rows arrive, so
     * its contents always belong to whichever tab is current, and late callbacks check currentTab
     * before writing into it.
     */
    private AudioAdapter audioAdapter;
    private AudioCatalogAdapter tabAdapter;
    /**
     * Bound over the content view in initViews; tapping it restarts the current tab from page 1.
     */
    private LoadingStateView statusView;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * At most one at a time: checkUploadPermission dismisses any earlier dialog before showing a
     * new one, and onDestroy dismisses and drops it.
     */
    private Dialog loadingDialog;

    /**
     * Tab ids compared against currentTab and passed to TabSwitcher.selectTab.
     */
    private final int TAB_SONG_LIST = 0;
    private final int TAB_SINGER_LIST = 1;
    private final int TAB_LOCAL = 2;
    private int currentTab = TAB_SONG_LIST;

    /**
     * In-flight flags for the two remote tabs. loadCurrentTabPage sends no request while the
     * matching flag is set, and each callback clears it on every outcome (result, no network,
     * error).
     */
    private boolean songListLoading = false;
    private boolean singerListLoading = false;

    /**
     * From the "audio_mode" extra, default 0. Mode 0 adds the record button and cancel button and
     * checks the upload switch; mode 1 sends local picks to the clip screen for a result.
     */
    private int audioMode;//录制模式
    /**
     * From the "audio_filter" extra; together with audioMode 1, a value of 1 hides the local tab
     * and keeps only remote items whose isSingHigh() is true.
     */
    private int audioFilter;//过滤项 目前只过滤高音
    //当前录制的时长
    private int recordDuration;
    /**
     * Next page to request, 1-based. onListLoaded advances it only after a page adds rows, so
     * after the first page it is 2; refresh, tab switches, retry and local reloads reset it to 1.
     */
    private int pageIndex = 1;
    /**
     * Set from result.hasNext, or cleared when page 1 comes back empty; the scroll listener loads
     * more only while it is true.
     */
    private boolean hasNextPage = true;
    //下拉刷新时仍有分页请求未返回，待其返回后重新请求第1页
    private boolean refreshAfterLoad = false;
    /**
     * Created in onCreate with audioMode, the record duration and the topic. Tab changes cancel
     * its download, onPause saves the selected audio and onResume restores it, onDestroy clears
     * its downloads.
     */
    private RecordMaterialDownloader materialDownloader;

    private int comeFrom;//进入来源
    //话题实体
    private VideoTopicExtraInfoEntity topicInfo;
    //视频id
    private String videoId;
    /**
     * Created lazily on the first local load and registered with addDelegate; together with
     * audioPresenter it scans device audio and reports through onScanResult.
     */
    private com.zaltatro.shortvideoapp.module.ugc.delegate.AudioDelegate audioLoader;
    private com.zaltatro.shortvideoapp.module.ugc.choice.SvUgcMediaScannerPresenter audioPresenter;
    /**
     * Registered in onResume and unregistered in onPause; receiverRegistered keeps either call
     * from running twice in a row.
     */
    private BroadcastReceiver networkReceiver;
    private boolean receiverRegistered;
    /**
     * Last known connectivity, seeded in onCreate; the receiver acts only when the state changes,
     * and reloads only when it turns connected.
     */
    private boolean networkConnected;
    //HeaderView高度
    private int headViewHeight;
    /**
     * Tip inside the header; selectTab shows it only for the local tab, and a local scan hides it
     * again when no audio was found.
     */
    private View emptyTipView;

    /**
     * Reads the launch extras before initViews because createHeaderView and TabSwitcher use
     * audioMode, recordDuration and audioFilter, and materialDownloader must exist before
     * TabSwitcher's first selectTab calls cancelDownload on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves every field unset; onResume, onPause and onDestroy null-check
        // materialDownloader for that reason.
        if (!ShortVideoPermissionHelper.isRecordAllowed(this)) {
            finish();
            return;
        }
        setDisplayHomeAsUpEnabled(true);
        setContentView(AppResources.LayoutRes2.fx_sv_song_choice_activity);
        // Seeds the state the network receiver compares against, so registering it in onResume
        // does not by itself count as a change.
        networkConnected = NetworkUtils.isNetworkConnected(getApplicationContext());
        // Needed before initViews: the swipe list takes it as its right view width and the swipe
        // listener pads rows by it.
        swipeRightWidth = (int) getResources().getDimension(AppResources.DimenRes.fx_sv_swipeitem_width);
        audioMode = getIntent().getIntExtra("audio_mode", 0);
        audioFilter = getIntent().getIntExtra("audio_filter", 0);
        comeFrom = getIntent().getIntExtra(KEY_COME_FROM, ComeFrom.FROM_UNKNOWN);
        // -1 marks an absent duration; the mode-1 length check below only applies when it is above
        // 0.
        recordDuration = getIntent().getIntExtra("cur_record_duration", -1);
        if (getIntent().hasExtra("KEY_EXTRA_VIDEOID"))
            videoId = getIntent().getStringExtra("KEY_EXTRA_VIDEOID");
        if (getIntent().hasExtra("KEY_EXTRA_TOPIC"))
            topicInfo = getIntent().getParcelableExtra("KEY_EXTRA_TOPIC");
        // Must precede initViews, since TabSwitcher's constructor reaches selectTab, which calls
        // cancelDownload without a null check.
        materialDownloader = new RecordMaterialDownloader(audioMode);
        materialDownloader.setRecordDuration(recordDuration);
        materialDownloader.setTopicExtraInfo(topicInfo);

        initViews();
        // In mode 0 the cancel button replaces the home-up arrow, a record button is added at top
        // right, and the upload switch may add a title bar with an upload entry; other modes keep
        // the home-up arrow only.
        if (audioMode == 0) {
            addRecordButton();
            setDisplayHomeAsUpEnabled(false);
            cancelButton.setVisibility(View.VISIBLE);
            checkUploadVideoSwitch();
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        // First load: catalogs plus page 1 of the song tab, which TabSwitcher already made
        // current.
        reloadCatalogs();
        checkRecordPermission();
    }

    /**
     * Asks for capture permissions; both callbacks do nothing, so the screen stays open whether
     * permission is granted or not.
     */
    private void checkRecordPermission() {
        ShortVideoPermissionHelper.requestCapturePermissions(this, getString(AppResources.StringRes2.permission_denied_record),
                new Runnable() {

                    @Override
                    public void run() {

                    }
                }, new Runnable() {
                    @Override
                    public void run() {

                    }
                });
    }

    /**
     * Creates the scanner pair once, then asks the presenter to load with firstLoad. Scan results
     * are appended rather than set, so callers go through reloadAudioList, which clears the
     * adapter first.
     */
    private void loadLocalAudio(boolean firstLoad) {
        if (audioLoader == null) {
            audioLoader = new com.zaltatro.shortvideoapp.module.ugc.delegate.AudioDelegate(this);
            addDelegate(audioLoader);
            audioPresenter = new com.zaltatro.shortvideoapp.module.ugc.choice.SvUgcMediaScannerPresenter(audioLoader, getIntent().getExtras());
            audioLoader.setScanListener(new com.zaltatro.shortvideoapp.module.ugc.UgcMediaScanListener<AudioEntity>() {

                @Override
                public void onScanResult(List<AudioEntity> data, boolean hasStoragePermissions) {
                    stopPullRefresh();
                    if (statusView != null) {
                        statusView.showContent();
                    }
                    // A scan that finishes after the user left the local tab must not touch the
                    // shared adapter, which now holds remote rows.
                    if (currentTab != TAB_LOCAL) {
                        // 后台刷新列表
                        emptyTipView.setVisibility(View.GONE);
                    } else {
                        audioAdapter.appendData(data);
                        // The adapter gets both the emptiness and whether storage permission was
                        // granted, so its empty row can reflect either case.
                        audioAdapter.setEmptyState(data.isEmpty(), hasStoragePermissions);
                        emptyTipView.setVisibility(!data.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }

            });
        }
        audioPresenter.loadMedia(firstLoad);
    }

    /**
     * Guards on receiverRegistered, since unregistering a receiver that is not registered throws.
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null && receiverRegistered) {
            unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * The receiver is built once and reused; only registration toggles with the resume/pause
     * cycle.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Rechecks connectivity directly instead of reading the broadcast's extras.
                    boolean curNetworkState = NetworkUtils.isNetworkConnected(getApplicationContext());
                    if (networkConnected != curNetworkState) {
                        networkConnected = curNetworkState;
                        // Losing the network only records the state; regaining it reloads catalogs
                        // and the current tab, and in mode 0 re-queries the upload switch.
                        if (networkConnected) {
                            if (audioMode == 0) {
                                checkUploadVideoSwitch();
                            }
                            reloadCatalogs();
                        }
                    }
                }

            };
        }
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Dismissing the dialog here keeps it from outliving the window it belongs to.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (materialDownloader != null) {
            materialDownloader.clearDownloads();
        }
        loadingDialog = null;
    }

    @Override
    protected void applyExitAnim() {
        overridePendingTransition(AppResources.Anim.fx_slide_bottom_in, AppResources.Anim.fx_slide_bottom_out);
    }

    /**
     * restoreSelectedAudio pairs with saveSelectedAudio in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (materialDownloader != null) {
            materialDownloader.restoreSelectedAudio();
        }
        registerNetworkReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (materialDownloader != null) {
            materialDownloader.saveSelectedAudio();
        }
        unregisterNetworkReceiver();
    }

    /**
     * Builds the search hint, header and tabs, pull-to-refresh, the swipe list with its adapters,
     * scroll paging and the status view. The header must exist before TabSwitcher, which finds its
     * views inside it, and before selectTab writes emptyTipView.
     */
    private void initViews() {
        findViewById(AppResources.IdRes2.fx_sv_song_choice_search).setOnClickListener(this);
        TextView searchHintText = (TextView) findViewById(AppResources.IdRes2.fx_sv_song_choice_search_text);
        cancelButton = findViewById(AppResources.IdRes2.fx_sv_audio_cancel_btn);
        cancelButton.setOnClickListener(this);
        // Hidden by default; onCreate shows it again only in mode 0.
        cancelButton.setVisibility(View.GONE);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString contributeSpan = ImageSpanHelper.createImageSpanFromResId(this, AppResources.Drawable2.fx_svideo_home_topbar_icon_ss01_36x36, 14);
        ssb.append(contributeSpan);
        SpannableString sb = new SpannableString(" 搜索歌手 / 歌曲");
        ssb.append(sb);
        searchHintText.setText(ssb);

        View headView = createHeaderView();
        // audioAdapter is still null at this point, so the first selectTab skips setFromType; the
        // adapter starts without a from-type tag.
        tabSwitcher = new TabSwitcher(this, headView, audioMode);

        refreshLayout = (PtrClassicFrameLayout) findViewById(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        refreshLayout.setResistance(1.7f);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setRefreshEnable(true);
        refreshLayout.setPtrHandler(new AbstractPtrHandler() {

            @Override
            public void onPullBegin() {
                super.onPullBegin();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts paging at 1. If a page request for the current remote tab is
                // still pending, loadCurrentTabPage would skip the new one because of the loading
                // flag, so the flag makes that pending callback drop its answer and request page
                // 1. Example: page 3 is in flight, the user pulls, pageIndex becomes 1 and the
                // flag is set; the page-3 answer is discarded and page 1 is requested. On the
                // local tab, the reload rescans instead.
                pageIndex = 1;
                refreshAfterLoad = (currentTab == TAB_SONG_LIST && songListLoading) || (currentTab == TAB_SINGER_LIST && singerListLoading);
                reloadCatalogs();
            }

        });

        audioListView = (SwipeListView) findViewById(AppResources.IdRes2.fx_sv_song_choice_audio_lv);
        // The header goes in before setAdapter further down, which older ListView versions
        // require.
        audioListView.addHeaderView(headView);
        audioListView.setRightViewWidth(swipeRightWidth);
        audioListView.setSwipeStateListener(new SwipeListView.SwipeStateListener() {
            @Override
            public void onItemOpened(View itemView, int position) {
                // Opening a row widens the info view's right padding by swipeRightWidth so its
                // text clears the revealed area; onItemClosed subtracts the same amount, so opens
                // and closes must pair or the padding drifts.
                if (itemView != null && position >= 0) {
                    View infoView = itemView.findViewById(AppResources.IdRes2.fx_sv_audio_info);
                    if (infoView != null) {
                        infoView.setPadding(infoView.getPaddingLeft(), infoView.getPaddingTop(), infoView.getPaddingRight() + swipeRightWidth, infoView.getPaddingBottom());
                    }
                    ImageView more = (ImageView) itemView.findViewById(AppResources.IdRes2.fx_sv_audio_more);
                    if (more != null) {
                        more.setImageResource(AppResources.Drawable2.dk_recording_function_icon_cutmusic_30x33);
                    }
                }
            }

            @Override
            public void onItemClosed(View itemView) {
                if (itemView != null) {
                    View infoView = itemView.findViewById(AppResources.IdRes2.fx_sv_audio_info);
                    infoView.setPadding(infoView.getPaddingLeft(), infoView.getPaddingTop(), infoView.getPaddingRight() - swipeRightWidth, infoView.getPaddingBottom());
                    ImageView more = (ImageView) itemView.findViewById(AppResources.IdRes2.fx_sv_audio_more);
                    if (more != null) {
                        // A closed row shows its mode's more icon again (mode 1: the song cutter's).
                        more.setImageResource(audioMode == 0 ? AppResources.Drawable2.dk_pub_list_icon_more_36x36_3x : audioMode == 1 ? AppResources.Drawable2.dk_recording_function_icon_cutmusic_30x33 : 0);
                    }
                }
            }
        });
        // Shares materialDownloader with the adapter, so rows and this activity act on the same
        // downloader.
        audioAdapter = new AudioAdapter(getActivity(), audioMode, materialDownloader);
        audioAdapter.setListView(audioListView);
        audioAdapter.setEmptyItemClickListener(new AudioAdapter.OnEmptyItemClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the empty row, then rescans local audio with the loading view shown.
                audioAdapter.setEmptyState(false, true);
                reloadAudioList(false);
            }
        });

        listAdapter = new AudioGridAdapter(this, audioAdapter);
        listAdapter.setOnGridItemClickListener(new GridWrapperAdapter.OnGridItemClickListener() {
            @Override
            public void onItemClick(int pos, int realPos) {
                EventReporter.onEvent("dk_local_video_select");
                FanxingLogger.debug("AudioChoiceActivity", "onItemClick: pos=" + pos + ",realPos=" + realPos);
                // The event is logged before the fast-click check, so dropped repeat taps are
                // still counted.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                AudioEntity audioEntity = audioAdapter.getItem(realPos);
                if (audioEntity != null && audioEntity.mUgcMediaEntity != null) {
                    if (!FileUtils2.fileExists(audioEntity.mUgcMediaEntity.mPath)) {
                        CustomToast.makeTextToastWithDuration(getActivity(), "文件不存在", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (audioMode == 1) {
                        // Both durations are compared in the same unit. Example: recordDuration
                        // 15000 and a 12000 file gives the toast; with recordDuration -1 any
                        // length passes to the clip screen.
                        if (audioEntity.mUgcMediaEntity.mDuration < recordDuration && recordDuration > 0) {
                            CustomToast.makeToast(AudioChoiceActivity.this, "不支持上传音频时长小于视频时长");
                        } else {
                            Bundle args = SvUgcClipFragment.createArguments(audioEntity.mUgcMediaEntity, 1, recordDuration);
                            args.putInt("cur_record_max_duration", getIntent().getIntExtra("cur_record_max_duration", 0));
                            // Started for a result with the shared request code, so a confirmed
                            // clip ends this screen through onActivityResult.
                            SvUgcClipFragment.startForResult(getActivity(), null, args, REQUEST_CODE_CHOICE_AUDIO);
                        }

                    } else {
                        // Outside mode 1 the clip screen starts without a result and with duration
                        // 0, so this screen stays open.
                        SvUgcClipFragment.start(getActivity(), null, SvUgcClipFragment.createArguments(audioEntity.mUgcMediaEntity, 0, 0L));
                    }
                }
            }
        });

        audioListView.setAdapter(listAdapter);
        audioListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While the first visible position is 0, the bottom check below is not reached, so
                // a list still showing its header at the top never pages from here.
                if (firstVisibleItem == 0) {
                    // 滚动到顶部时的处理
                    View firstVisibleItemView = audioListView.getChildAt(0);
                    if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                        //滚动到顶部
                        FanxingLogger.debug("ListView", "##### 滚动到顶部 #####");
                    }
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // 滚动到底部
                    View lastVisibleItemView = audioListView.getChildAt(audioListView.getChildCount() - 1);
                    // More loads only when the last child's bottom equals the list height exactly.
                    // Repeated onScroll calls at the bottom are absorbed by the loading flags
                    // inside loadCurrentTabPage, and the local tab is never paged.
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == audioListView.getHeight()) {
                        FanxingLogger.debug("ListView", "##### 滚动到底部 ######");
                        if (hasNextPage && currentTab != TAB_LOCAL) {
                            loadCurrentTabPage();
                        }
                    }
                }

            }

        });
        // Retry resets paging, empties the adapter and reloads only the current tab; catalogs are
        // not requested again.
        statusView = new LoadingStateView(this);
        statusView.bind(getContentView(), null);
        statusView.setContainerClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pageIndex = 1;
                hasNextPage = true;
                audioAdapter.clear();
                loadCurrentTabPage();
            }
        });
    }

    /**
     * Inflates the header with its catalog grid and tip. A layout listener keeps the loading and
     * refresh overlays below the header: topMargin is the header height and height is list height
     * minus header height. Example: list 1600, header 500 gives overlays 1100 tall at offset 500,
     * and the adapter's empty row is 1100 tall. The listener stays registered and acts only when
     * the header height changes.
     */
    private View createHeaderView() {
        View headView = getLayoutInflater().inflate(AppResources.LayoutRes2.fx_sv_song_choice_list_header_layout, null);
        tabGrid = (GridView) headView.findViewById(AppResources.IdRes2.fx_sv_song_choice_audio_tab_gv);
        tabAdapter = new AudioCatalogAdapter(getActivity(), audioMode, recordDuration, audioFilter);
        tabGrid.setAdapter(tabAdapter);
        headView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = headView.getHeight();
                // audioListView is assigned in initViews after this method returns; layout
                // callbacks run later, so it is set by then.
                int listHeight = audioListView.getHeight();
                if (height != headViewHeight) {
                    View loadingLayout = AudioChoiceActivity.this.findViewById(AppResources.IdRes2.fx_common_loading_layout);
                    View refreshLayout = AudioChoiceActivity.this.findViewById(AppResources.IdRes2.fx_common_refresh_layout);
                    if (loadingLayout != null) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadingLayout.getLayoutParams();
                        params.height = listHeight - height;
                        params.topMargin = height;
                    }
                    if (refreshLayout != null) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();
                        params.height = listHeight - height;
                        params.topMargin = height;
                        // lays both overlays out anew: one may already show when the header is first laid out
                        refreshLayout.requestLayout();
                    }
                    headViewHeight = height;
                    int restHeight = listHeight - headViewHeight;
                    FanxingLogger.debug("AudioChoiceActivity", "onGlobalLayout: mHeadViewHeight=" + headViewHeight + ",restHeight=" + restHeight);
                    audioAdapter.setEmptyHeight(restHeight);
                }
            }
        });
        emptyTipView = headView.findViewById(AppResources.IdRes2.sv_ugc_header_tips_tv);
        return headView;
    }

    /**
     * Maps the three header frames to the song, singer and local tabs; clicks reset paging and
     * load the new tab, and selectTab restyles the headers.
     */
    private class TabSwitcher {

        private Context context;

        private FrameLayout songTabFrame;
        private FrameLayout singerTabFrame;
        private FrameLayout localTabFrame;

        private TextView songTabText;
        private TextView singerTabText;
        private TextView localTabText;

        private View songTabIndicator;
        private View singerTabIndicator;
        private View localTabIndicator;

        /**
         * Ends by selecting the song tab, which sets currentTab before the first load in onCreate;
         * audioFilter here is the outer activity's field.
         */
        public TabSwitcher(Context context, View parentView,int audioMode) {
            this.context = context;
            songTabFrame = (FrameLayout) parentView.findViewById(AppResources.IdRes2.fx_fl_1);
            songTabText = (TextView) parentView.findViewById(AppResources.IdRes2.fx_txt_1);
            songTabIndicator = parentView.findViewById(AppResources.IdRes2.fx_indicator_1);

            singerTabFrame = (FrameLayout) parentView.findViewById(AppResources.IdRes2.fx_fl_2);
            singerTabText = (TextView) parentView.findViewById(AppResources.IdRes2.fx_txt_2);
            singerTabIndicator = parentView.findViewById(AppResources.IdRes2.fx_indicator_2);

            localTabFrame = (FrameLayout) parentView.findViewById(AppResources.IdRes2.fx_fl_3);
            localTabText = (TextView) parentView.findViewById(AppResources.IdRes2.fx_txt_3);
            localTabIndicator = parentView.findViewById(AppResources.IdRes2.fx_indicator_3);

            songTabFrame.setOnClickListener(tabClickListener);
            singerTabFrame.setOnClickListener(tabClickListener);
            localTabFrame.setOnClickListener(tabClickListener);

            // The same mode-and-filter condition filters remote pages in onListLoaded.
            if(audioMode == 1&&audioFilter==1){
                //若为高音曲库则隐藏本地tab
                localTabFrame.setVisibility(View.GONE);
            }
            selectTab(TAB_SONG_LIST);
        }

        private View.OnClickListener tabClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int i = view.getId();
                if (i == AppResources.IdRes2.fx_fl_1) {
                    if (currentTab != TAB_SONG_LIST) {
                        if (materialDownloader != null) {
                            materialDownloader.cancelDownload();
                        }
                        selectTab(TAB_SONG_LIST);
                        audioAdapter.clear();
                        pageIndex = 1;
                        hasNextPage = true;
                        songListLoading = true;
                        // The topic id is null when no topic extra was passed.
                        new HotAudioProtocol(getApplicationContext()).loadHotAudios(true, pageIndex, videoId, topicInfo == null ? null : topicInfo.getId(), songListCallback);
                    }
                } else if (i == AppResources.IdRes2.fx_fl_2) {
                    if (currentTab != TAB_SINGER_LIST) {
                        if (materialDownloader != null) {
                            materialDownloader.cancelDownload();
                        }
                        selectTab(TAB_SINGER_LIST);
                        audioAdapter.clear();
                        pageIndex = 1;
                        hasNextPage = true;
                        singerListLoading = true;
                        new AudioPageProtocol(getApplicationContext()).loadPage(true, pageIndex, singerListCallback);
                    }
                } else if (i == AppResources.IdRes2.fx_fl_3) {
                    //本地
                    if (materialDownloader != null) {
                        materialDownloader.cancelDownload();
                    }
                    EventReporter.onEvent("dk_local_video_click");
                    reloadAudioList(false);//刷新本地音乐列表
                }
            }

        };

        /**
         * Stops any download and pauses the shared player before restyling. The chosen tab gets
         * the headline text color and the widget-colored indicator, the other two get the
         * secondary color and a transparent indicator, and the adapter is tagged 3, 4 or 6 per
         * tab. It loads no data; callers clear the adapter and request.
         */
        private void selectTab(int currentItem) {
            //取消下载
            materialDownloader.cancelDownload();
            //退出播放
            com.zaltatro.fanxing.shortvideo.song.audio.AudioPlayer.getInstance().pause();
            if (currentItem == TAB_SONG_LIST) {
                currentTab = TAB_SONG_LIST;
                songTabText.setTextColor(context.getResources().getColor(AppResources.ColorRes2.skin_headline_text));
                songTabIndicator.setBackgroundResource(AppResources.ColorRes2.skin_common_widget);
                singerTabText.setTextColor(context.getResources().getColor(AppResources.ColorRes2.skin_secondary_text));
                singerTabIndicator.setBackgroundResource(AppResources.ColorRes2.fx_transparent);
                localTabText.setTextColor(context.getResources().getColor(AppResources.ColorRes2.skin_secondary_text));
                localTabIndicator.setBackgroundResource(AppResources.ColorRes2.fx_transparent);
                if (audioAdapter != null)
                    audioAdapter.setFromType(3);
            } else if (currentItem == TAB_SINGER_LIST) {
                currentTab = TAB_SINGER_LIST;
                songTabText.setTextColor(context.getResources().getColor(AppResources.ColorRes2.skin_secondary_text));
                songTabIndicator.setBackgroundResource(AppResources.ColorRes2.fx_transparent);
                localTabText.setTextColor(context.getResources().getColor(AppResources.ColorRes2.skin_secondary_text));
                localTabIndicator.setBackgroundResource(AppResources.ColorRes2.fx_transparent);
                singerTabText.setTextColor(context.getResources().getColor(AppResources.ColorRes2.skin_headline_text));
                singerTabIndicator.setBackgroundResource(AppResources.ColorRes2.skin_common_widget);
                if (audioAdapter != null)
                    audioAdapter.setFromType(4);
            } else if (currentItem == TAB_LOCAL) {
                //本地
                currentTab = TAB_LOCAL;
                songTabText.setTextColor(context.getResources().getColor(AppResources.ColorRes2.skin_secondary_text));
                songTabIndicator.setBackgroundResource(AppResources.ColorRes2.fx_transparent);
                singerTabText.setTextColor(context.getResources().getColor(AppResources.ColorRes2.skin_secondary_text));
                singerTabIndicator.setBackgroundResource(AppResources.ColorRes2.fx_transparent);
                localTabText.setTextColor(context.getResources().getColor(AppResources.ColorRes2.skin_headline_text));
                localTabIndicator.setBackgroundResource(AppResources.ColorRes2.skin_common_widget);
                if (audioAdapter != null)
                    audioAdapter.setFromType(6);
            }
            // Shown on switching to the local tab; a scan that finds nothing hides it again.
            emptyTipView.setVisibility(currentItem == TAB_LOCAL ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Called when the upload switch answers true; it replaces the top center view with a left text
     * that runs checkUploadPermission and a centered title.
     */
    private void setupTopCenterTitle() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View topCenterLayout = inflater.inflate(AppResources.LayoutRes2.fx_sv_song_top_center_layout, null);
        TextView leftView = (TextView) topCenterLayout.findViewById(AppResources.IdRes2.title_left_text);
        TextView centerView = (TextView) topCenterLayout.findViewById(AppResources.IdRes2.title_center_text);
        leftView.setTextColor(getResources().getColor(AppResources.ColorRes2.skin_headline_text));
        leftView.setText("上传视频");
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUploadPermission();
            }
        });
        centerView.setText("选择音乐");
        centerView.setTextColor(getResources().getColor(AppResources.ColorRes2.skin_headline_text));
        setTopCenterView(topCenterLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 检测上传视频权限
     */
    private void checkUploadPermission() {
        // Without a session only the event below is logged. Branches on the answer: forbidden and
        // appealing shows an info dialog; forbidden otherwise shows a tip whose link opens
        // feedback type 3; allowed with needWarn opens the local list without the tip after
        // confirmation; allowed otherwise opens it with the tip. A null answer only closes the
        // dialog.
        if (UserSession.isAvailable()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = DialogUtils.showLoadingCancelable(this, false);
            // May answer from the cache; the user id is turned into a string by concatenation.
            new VideoUploadPrivilegeProtocol(this).deliverCached(UserSession.getKugouId() + "", new CacheableProtocol.TypedObjectHandler<LocalUploadEntity>() {
                @Override
                public void onResult(LocalUploadEntity result) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (result != null) {
                        if (result.forbidUpload == 1) {//禁止上传
                            if (result.appealing == 1) {//申诉中
                                DialogUtils.showTwoButtonDialog(AudioChoiceActivity.this, "申诉提示", "你的上传权限申诉正在处理中\n我们将会在2～4个工作日完成处理", "我知道了", null);
                            } else {
                                SpannableString spannableString = new SpannableString("如有疑问点击这里申诉>");
                                // Colors only the last three characters of the prompt, the part
                                // the tip click acts on.
                                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorRes2.dk_c_220000)), spannableString.length() - 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                DialogUtils.showTipDialog(AudioChoiceActivity.this, null, "你的上传视频的权限暂时被取消", spannableString,
                                        getResources().getColor(AppResources.ColorRes2.dk_c_886666),
                                        null, "确定", true,
                                        getResources().getColor(AppResources.ColorRes2.dk_c_bb9999),
                                        getResources().getColor(AppResources.ColorRes2.skin_headline_text),
                                        null,
                                        new DialogUtils.TipClickListener() {
                                            @Override
                                            public void onTipClick(DialogInterface dialog) {
                                                Intent intent = new Intent(AudioChoiceActivity.this, DKFeedBackActivity.class);
                                                intent.putExtra("KEY_FEEDBACK_TYPE", 3);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        } else {
                            if (result.needWarn == 1) {//需要警告
                                DialogUtils.showTwoButtonDialog(AudioChoiceActivity.this, null, "继续上传带有其他平台标记或非原创视频，上传权限将会被取消", "确定", new DialogUtils.DialogButtonListener() {
                                    @Override
                                    public void onConfirm(DialogInterface dialog) {
                                        startRecordWithTip(false);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                    }
                                });
                            } else {
                                startRecordWithTip(true);
                            }
                        }
                    }
                }

                @Override
                public void onNoNetwork() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CustomToast.makeResToast(getActivity(), AppResources.StringRes2.no_network_tip_toast);
                }

                // An error is treated as permission granted and proceeds with the tip shown; only
                // no network stops with a toast.
                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    startRecordWithTip(true);
                }
            });

        }
        EventReporter.onEvent("dk_upload_tab_enter");
    }

    /**
     * Without storage permission nothing happens. Otherwise it opens the local video list at once
     * if the secondary module is loaded, or after startSecondaryCheck completes; showTip is
     * forwarded either way.
     */
    private void startRecordWithTip(final boolean showTip) {
        if (ShortVideoPermissionHelper.hasExternalStoragePermissions(this)) {
            if (EntranceManager.getInstance().isSecondaryLoaded()) {
                PageRouter.openLocalVideoList(this, showTip);
            } else {
                EntranceManager.getInstance().startSecondaryCheck(this, new EntranceManager.Callback2() {
                    @Override
                    public void onComplete() {
                        PageRouter.openLocalVideoList(AudioChoiceActivity.this, showTip);
                    }
                });
            }
        }
    }

    /**
     * Inflates the top-right "record now" text; its click reaches onClick through its view id.
     */
    private void addRecordButton() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View par = inflater.inflate(AppResources.LayoutRes2.fx_sv_song_recorde_textview, null);
        TextView mRecordeNowView = (TextView) par.findViewById(AppResources.IdRes2.fx_sv_song_recorde_now);
        mRecordeNowView.setTextColor(getResources().getColor(AppResources.ColorRes2.skin_headline_text));
        mRecordeNowView.setText("直接开拍");
        setTopRightView(par, par.getLayoutParams());
        mRecordeNowView.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Set before super so the caller sees a cancel when the activity finishes; the cancel
        // button routes here too.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        EventReporter.onEvent("dk_audio_tab_back");
    }

    /**
     * Boolean.valueOf yields true only for "true" ignoring case; any other value, null included,
     * leaves the title untouched, and failures are ignored.
     */
    public void checkUploadVideoSwitch() {
        new UploadSwitchRequest(this).checkUploadSwitch(new CacheableProtocol.ResponseCallback() {

            @Override
            public void onSuccess3(String value) {
                boolean showTitle = Boolean.valueOf(value);
                if (showTitle) {
                    setupTopCenterTitle();
                }
            }

            @Override
            public void onNoNetwork() {

            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {

            }

        });
    }

    /**
     * Always switches to the local tab first, so the scan results will be applied, then clears the
     * adapter and resets paging. With load false the loading-only state is shown while scanning.
     * The pull-to-refresh indicator is stopped right away and again when the scan returns. Tab
     * clicks and the empty row pass false; loadCurrentTabPage passes true.
     */
    private void reloadAudioList(boolean load) {
        if (tabSwitcher != null) {
            tabSwitcher.selectTab(TAB_LOCAL);
        }
        audioAdapter.clear();
        pageIndex = 1;
        hasNextPage = true;
        if (!load && statusView != null) {
            statusView.showLoadingOnly();
        }
        loadLocalAudio(load);
        stopPullRefresh();
    }

    private void reloadCatalogs() {
        // Only the callback re-requests with true, and only when the answer came from the cache. That
        // request reports back to the same callback.
        new RecommendSongProtocol(getApplicationContext()).loadRecommendSongs(false, catalogCallback);
        // Uses pageIndex as it stands: refresh resets it to 1 first, while the network receiver
        // does not, so after a reconnect the next page is requested and appended.
        loadCurrentTabPage();
    }

    /**
     * Remote tabs go through their loading flag; the local tab always rescans from scratch.
     */
    private void loadCurrentTabPage() {
        switch (currentTab) {
            case TAB_SONG_LIST:
                if (!songListLoading) {
                    songListLoading = true;
                    new HotAudioProtocol(getApplicationContext()).loadHotAudios(true, pageIndex, videoId, topicInfo == null ? null : topicInfo.getId(), songListCallback);
                }
                break;
            case TAB_SINGER_LIST:
                if (!singerListLoading) {
                    singerListLoading = true;
                    new AudioPageProtocol(getApplicationContext()).loadPage(true, pageIndex, singerListCallback);
                }
                break;
            case TAB_LOCAL:
                reloadAudioList(true);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when a pending refresh was consumed and a page-1 request sent; callers then
     * drop the answer they hold. Callers clear their loading flag first, so this request is not
     * skipped.
     */
    private boolean reloadIfRefreshPending() {
        if (!refreshAfterLoad) {
            return false;
        }
        refreshAfterLoad = false;
        loadCurrentTabPage();
        return true;
    }

    /**
     * Called on every outcome, including when the callback's data is dropped, so the refresh
     * header never stays open.
     */
    private void stopPullRefresh() {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * 分类Tab
     */
    CacheableProtocol.ListHandler<AudioCatalog> catalogCallback = new CacheableProtocol.ListHandler<AudioCatalog>() {
        @Override
        public void onNoNetwork() {
        }

        @Override
        public void onError(Integer errorCode, String errorMessage) {
            // Only a failure from the cache is retried; a network failure leaves the grid as it
            // is.
            if (isFromCache()) {
                new RecommendSongProtocol(getApplicationContext()).loadRecommendSongs(true, catalogCallback);
            }
        }

        @Override
        public void onListResult(List<AudioCatalog> result) {
            // The cached list is still applied below, so the grid fills at once and may be
            // replaced when the follow-up request answers.
            if (isFromCache()) {
                new RecommendSongProtocol(getApplicationContext()).loadRecommendSongs(true, catalogCallback);
            }
            if (result != null && result.size() > 0) {
                // Caps the grid at six. Example: nine catalogs show the first six through a
                // subList view; a null or empty answer leaves the grid unchanged.
                if (result.size() > 6) {
                    tabAdapter.setData(result.subList(0, 6));
                } else {
                    tabAdapter.setData(result);
                }
            }
        }
    };

    /**
     * 推荐曲目
     */
    CacheableProtocol.TypedObjectHandler<AudioListEntity> songListCallback = new CacheableProtocol.TypedObjectHandler<AudioListEntity>() {

        @Override
        public void onResult(AudioListEntity result) {
            // The flag is cleared before reloadIfRefreshPending so the page-1 request it may send
            // is not blocked. The answer is also dropped when the user has left the song tab,
            // because the shared adapter now holds another tab's rows.
            stopPullRefresh();
            songListLoading = false;
            if (!reloadIfRefreshPending() && currentTab == TAB_SONG_LIST) {
                onListLoaded(result);
            }
        }

        @Override
        public void onNoNetwork() {
            stopPullRefresh();
            songListLoading = false;
            // Error views appear only for page 1; a failed later page keeps the rows and
            // hasNextPage, so the next scroll to the bottom retries the same page.
            if (!reloadIfRefreshPending() && currentTab == TAB_SONG_LIST && pageIndex == 1) {
                statusView.showNetError();
            }
        }

        @Override
        public void onError(Integer errorCode, String errorMessage) {
            stopPullRefresh();
            songListLoading = false;
            if (!reloadIfRefreshPending() && currentTab == TAB_SONG_LIST && pageIndex == 1) {
                statusView.showFail();
            }
        }

    };

    /**
     * 歌手图谱
     */
    CacheableProtocol.TypedObjectHandler<AudioListEntity> singerListCallback = new CacheableProtocol.TypedObjectHandler<AudioListEntity>() {

        @Override
        public void onResult(AudioListEntity result) {
            // Same order and rules as the song callback, for the singer tab and its flag.
            stopPullRefresh();
            singerListLoading = false;
            if (!reloadIfRefreshPending() && currentTab == TAB_SINGER_LIST) {
                onListLoaded(result);
            }
        }

        @Override
        public void onNoNetwork() {
            stopPullRefresh();
            singerListLoading = false;
            if (!reloadIfRefreshPending() && currentTab == TAB_SINGER_LIST && pageIndex == 1) {
                statusView.showNetError();
            }
        }

        @Override
        public void onError(Integer errorCode, String errorMessage) {
            stopPullRefresh();
            singerListLoading = false;
            if (!reloadIfRefreshPending() && currentTab == TAB_SINGER_LIST && pageIndex == 1) {
                statusView.showFail();
            }
        }

    };

    /**
     * Filters, records hasNextPage, then sets page 1 or appends later pages without repeats.
     * Example: page 2 returns 20 items, 3 already shown by audio_id; 17 are appended and pageIndex
     * becomes 3. If all 20 repeat, pageIndex stays 2 and the same page is asked again. An empty
     * answer ends paging only on page 1; on later pages nothing changes.
     */
    private void onListLoaded(AudioListEntity result) {
        if (result != null && result.list != null && result.list.size() > 0) {
            // Filtering happens after the non-empty check, so page 1 can end up empty yet still
            // show content, set an empty list and advance pageIndex.
            if (audioMode == 1 && audioFilter == 1) {
                Iterator<AudioEntity> audioItemIterator = result.list.iterator();
                while (audioItemIterator.hasNext()) {
                    AudioEntity item = audioItemIterator.next();
                    if (!item.isSingHigh()) {
                        audioItemIterator.remove();
                    }
                }
            }
            // Taken from the server flag, not from how many items survived filtering or the repeat
            // check.
            hasNextPage = result.hasNext;
            statusView.showContent();
            if (pageIndex == 1) {
                pageIndex++;
                audioAdapter.setData(result.list);
            } else {
                List<AudioEntity> mData = audioAdapter.getData();
                Iterator<AudioEntity> audioItemIterator = result.list.iterator();
                while (audioItemIterator.hasNext()) {
                    AudioEntity item = audioItemIterator.next();
                    for (AudioEntity audio : mData) {
                        if (audio.audio_id == item.audio_id) {
                            audioItemIterator.remove();
                            break;
                        }
                    }
                }
                if (result.list.size() > 0) {
                    pageIndex++;
                    audioAdapter.appendData(result.list);
                }
            }
        } else {
            if (pageIndex == 1) {
                hasNextPage = false;
                statusView.showEmpty();
            }
        }
    }

    /**
     * Search and the clip screen share the request code; a RESULT_OK from either is passed to the
     * caller as is and this screen closes, while a cancel keeps it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOICE_AUDIO && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Shown only in mode 0; its click goes through onBackPressed.
     */
    private View cancelButton;

    /**
     * Shared by the search screen and the clip screen, so both results take the same branch in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CHOICE_AUDIO = 1001;
    /**
     * Read from a dimension in onCreate; the swipe listener adds and subtracts it from row
     * padding.
     */
    private int swipeRightWidth;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The checks short-circuit in order: click throttle, effects library loaded, record
        // prerequisites. When ensureSenseArLoaded returns false the branch stops here; its
        // loadSucceed performs the click again so the whole chain runs once more, and loadFailed
        // only shows a toast.
        if (i == AppResources.IdRes2.fx_sv_song_recorde_now) {
            if (ClickThrottle.canClick() &&
                    ShortVideoPermissionHelper.ensureSenseArLoaded(getActivity(), new SenseArManager.OnSenseArLoadingListener() {
                        @Override
                        public void onLoading(int progress, String status) {

                        }

                        @Override
                        public void loadSucceed() {
                            v.performClick();
                        }

                        @Override
                        public void loadFailed() {
                            CustomToast.makeResToast(getActivity(), AppResources.StringRes2.fx_sv_sense_time_not_accessable);
                        }
                    }) && ShortVideoPermissionHelper.checkRecordPrerequisites(getActivity())) {
                com.zaltatro.fanxing.shortvideo.song.audio.AudioPlayer.getInstance().pause(); // 既然是开拍了的，就应该退出可能还存在的播放
                // Starts the recorder with from-value 7 and the topic, if any.
                FxShortVideoRecorderActivity.startWithFrom(getActivity(), 7, topicInfo, null, null);
                EventReporter.onEvent("dk_audio_tab_record_direct");
            }

        } else if (i == AppResources.IdRes2.fx_sv_song_choice_search) {
            // Search receives the same mode, duration and filter so it applies the same rules, and
            // answers with the shared request code.
            com.zaltatro.fanxing.shortvideo.song.audio.AudioPlayer.getInstance().pause(); // 搜索时不播歌曲了
            Intent intent = new Intent();
            intent.setClass(getActivity(), SVSearchActivity.class);
            intent.putExtra("audio_mode", audioMode);
            intent.putExtra("cur_record_duration", recordDuration);
            intent.putExtra("audio_filter", audioFilter);
            startActivityForResult(intent, REQUEST_CODE_CHOICE_AUDIO);
            EventReporter.onEvent("dk_audio_tab_search");
        } else if (i == AppResources.IdRes2.fx_sv_audio_cancel_btn) {
            onBackPressed();
        }
    }

    @Override
    protected boolean handleKeyEvent(int keyId, KeyEvent e) {
        // Volume keys change the music stream with the system UI and consume the event; other
        // keys, or a missing AudioManager, go to the base class.
        final AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (am == null) {
            return super.handleKeyEvent(keyId, e);
        }
        switch (keyId) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                FanxingLogger.debug("AudioChoiceActivity", "KEYCODE_VOLUME_UP");
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                FanxingLogger.debug("AudioChoiceActivity", "KEYCODE_VOLUME_DOWN");
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return super.handleKeyEvent(keyId, e);
        }
    }

    /**
     * Status 1 hands the entity to the downloader's record mode; any other status is forwarded
     * with its error code to startDownloadWithCallback.
     */
    private AudioDownloadListener playerListener = new AudioDownloadListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onStateChanged(final AudioEntity entity, int status, int errCode) {
            if (status == 1) {
                if (materialDownloader != null) {
                    materialDownloader.enterRecordMode(AudioChoiceActivity.this, entity);
                }
            } else {
                if (materialDownloader != null) {
                    materialDownloader.startDownloadWithCallback(AudioChoiceActivity.this, status, errCode, null);
                }
            }
        }

    };

}
