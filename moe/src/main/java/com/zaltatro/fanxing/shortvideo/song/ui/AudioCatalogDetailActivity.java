/*
 * Shows a paged list of songs for either one catalog or one singer, chosen by the type extra, and
 * lets the user pick audio through AudioAdapter and RecordMaterialDownloader. AudioListLoader asks
 * for a page, loadData sends it to CatalogSongProtocol or SingerSongProtocol with a callback bound
 * to that request, and onResult filters the rows, drops ids already listed, merges them into
 * audioList and hands the list to the adapter. Scrolling to the last row asks for the next page
 * while hasMore holds. The downloader's selection is saved in onPause, restored in onResume and
 * its downloads cleared in onDestroy.
 */
package com.zaltatro.fanxing.shortvideo.song.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.paging.PullRefreshDelegate;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.fanxing.shortvideo.song.adapter.AudioAdapter;
import com.zaltatro.fanxing.shortvideo.song.audio2.CatalogSongProtocol;
import com.zaltatro.fanxing.shortvideo.song.audio2.SingerSongProtocol;
import com.zaltatro.fanxing.shortvideo.song.entity.AudioListEntity;
import com.zaltatro.fanxing.shortvideo.widget.SwipeListView;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AudioCatalogDetailActivity extends BaseUIActivity {

    /**
     * Values of the type extra; onCreate finishes the screen for any other value, including the
     * default 0.
     */
    public static final int TYPE_AUDIO_CATALOG_LIST = 1;
    public static final int TYPE_SINGER_AUDIOS = 2;

    public static final String KEY_CATALOG_ID = "catalog_id";
    public static final String KEY_SINGER_ID = "singer_id";
    public static final String KEY_FLAG = "flag";
    public static final String KEY_TITLE = "title";
    public static final String KEY_TYPE = "type";

    /**
     * Rows from every page loaded so far; a first-page result clears it, later pages append to it.
     */
    protected List<AudioEntity> audioList = new ArrayList<>();

    private int catalogFlag;
    /**
     * Taken from each result's hasNext, but forced back to true whenever a first page arrives, so
     * the first scroll to the end always tries another page.
     */
    private boolean hasMore = true;
    /**
     * Keeps the no-more-data toast to once per first-page load; a first-page result resets it.
     */
    private boolean noMoreShown = false;
    private int catalogId = 1;
    private int singerId = 1;
    private String title = "";
    private int type;
    private int swipeWidth;
    private int audioMode;
    private RecordMaterialDownloader audioHelper;
    private int audioFilter;

    private SwipeListView listView;
    private AudioAdapter adapter;
    private AudioListLoader listLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.fx_sv_audio_catalog_detail_activity);
        // The swipe panel width, used both as the list's right view width and as the padding shift
        // when a row opens or closes.
        swipeWidth = (int) getResources().getDimension(R.dimen.fx_sv_swipeitem_width);

        type = getIntent().getIntExtra(KEY_TYPE, 0);
        title = getIntent().getStringExtra(KEY_TITLE);
        // finish() does not end onCreate: the remaining setup and initView still run for an
        // unknown type, and loadData then sends no request.
        switch (type) {
            case TYPE_AUDIO_CATALOG_LIST:
                catalogId = getIntent().getIntExtra(KEY_CATALOG_ID, 1);
                catalogFlag = getIntent().getIntExtra(KEY_FLAG, 0);
                break;
            case TYPE_SINGER_AUDIOS:
                singerId = getIntent().getIntExtra(KEY_SINGER_ID, 1);
                break;
            default:
                finish();
                break;
        }

        audioMode = getIntent().getIntExtra("audio_mode", 0);
        // Defaults to -1 when the caller passes no duration.
        int curRecordDuration = getIntent().getIntExtra("cur_record_duration", -1);
        audioHelper = new RecordMaterialDownloader(audioMode);
        audioHelper.setRecordDuration(curRecordDuration);
        audioFilter = getIntent().getIntExtra("audio_filter", 0); //音声跟唱选择过滤－0不过滤；1只选择音频过滤
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only while the adapter shows nothing, so coming back to a filled list keeps its
        // pages and scroll state.
        if (listLoader.isDataEmpty()) {
            listLoader.refresh(true);
        }
        if (audioHelper != null) {
            audioHelper.restoreSelectedAudio();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (audioHelper != null) {
            audioHelper.saveSelectedAudio();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioHelper != null) {
            audioHelper.clearDownloads();
        }
    }

    private void initView() {
        setTitle(title);
        listLoader = new AudioListLoader(this);
        // The same view id serves as both the pull-to-refresh view and the normal view.
        listLoader.setPullRefreshViewId(R.id.fx_common_pulltorefresh_layout);
        listLoader.setNormalViewId(R.id.fx_common_pulltorefresh_layout);
        listLoader.getLoadingHelper().setEmptyText(getResources().getString(R.string.dk_common_list_is_empty));
        // Tapping the loading, empty or error container retries from the first page.
        listLoader.getLoadingHelper().setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listLoader.refresh(true);
            }
        });
        listLoader.refresh(true);

        View view = findViewById(R.id.fx_sv_audio_catalog_detail_root_layout);
        listLoader.setView(view);
        // The layout must supply a SwipeListView as the loader's content view, or this cast
        // throws.
        listView = (SwipeListView) listLoader.getContentView2();
        listView.setRightViewWidth(swipeWidth);
        listView.setSwipeStateListener(new SwipeListView.SwipeStateListener() {
            @Override
            public void onItemOpened(View view, int position) {
                // A negative position or missing row view is ignored, so no padding is changed.
                if (view == null || position < 0) {
                    return;
                }
                View info = view.findViewById(R.id.fx_sv_audio_info);
                // Opening adds swipeWidth to the info row's right padding and closing subtracts
                // it; for example, 16 plus 80 gives 96 and back to 16. The calls must pair, or the
                // padding drifts on each cycle.
                info.setPadding(info.getPaddingLeft(), info.getPaddingTop(),
                        info.getPaddingRight() + swipeWidth, info.getPaddingBottom());
                ImageView moreBtn = (ImageView) view.findViewById(R.id.fx_sv_audio_more);
                if (moreBtn != null) {
                    moreBtn.setImageResource(R.drawable.dk_recording_function_icon_cutmusic_30x33);
                }
            }

            @Override
            public void onItemClosed(View view) {
                if (view == null) {
                    return;
                }
                View info = view.findViewById(R.id.fx_sv_audio_info);
                info.setPadding(info.getPaddingLeft(), info.getPaddingTop(),
                        info.getPaddingRight() - swipeWidth, info.getPaddingBottom());
                ImageView moreBtn = (ImageView) view.findViewById(R.id.fx_sv_audio_more);
                if (moreBtn != null) {
                    // Outside audio mode 0 the more icon is cleared with resource 0 instead of
                    // restored.
                    moreBtn.setImageResource(audioMode == 0 ? R.drawable.dk_pub_list_icon_more_36x36_3x : 0);
                }
            }
        });

        adapter = new AudioAdapter(getActivity(), audioMode, audioHelper);
        adapter.setFromType(1);
        adapter.setListFlag(catalogFlag);
        adapter.setListView(listView);
        // At the last row, loads the next page if hasMore is set; otherwise it shows the toast
        // once until a first page resets noMoreShown.
        listLoader.setLastItemVisibleListener(new PullRefreshDelegate.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (listLoader.hasNextPage()) {
                    listLoader.loadNextPage(true);
                } else {
                    if (!noMoreShown) {
                        noMoreShown = true;
                        CustomToast.makeToast(getActivity(), "没有更多数据了");
                    }
                }
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected boolean handleKeyEvent(int key, KeyEvent event) {
        // Volume keys change the music stream with the system volume UI and are reported as
        // handled; every other key goes to the base class.
        boolean ret = true;
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (key) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                FanxingLogger.debug("AudioCatalogDetailActivity", "KEYCODE_VOLUME_DOWN");
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                FanxingLogger.debug("AudioCatalogDetailActivity", "KEYCODE_VOLUME_UP");
                break;
            default:
                ret = super.handleKeyEvent(key, event);
                break;
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 1001 is passed straight on to this screen's caller,
        // and the screen closes with no transition animation.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * Paging delegate for this screen: it builds one callback per page request and routes that
     * request to the protocol matching type.
     */
    private class AudioListLoader extends AbsPageDelegate {
        /**
         * The newest request; loadData reads its page number, while each callback uses the request
         * it captured.
         */
        private PageRequest page;
        CacheableProtocol.TypedObjectHandler<AudioListEntity> loadCallback;

        /**
         * Each handler captures its own page, so onResult decides first-page versus append from
         * the request it answers, not from whatever page field holds now.
         */
        private CacheableProtocol.TypedObjectHandler<AudioListEntity> newLoadCallback(final PageRequest page) {
            return new CacheableProtocol.TypedObjectHandler<AudioListEntity>() {
            @Override
            public void onResult(AudioListEntity result) {
                // Callbacks for a page that has been superseded, or that arrive once the screen is
                // gone, are dropped.
                if (isStale()) return;
                // A null result returns early and calls none of the onLoad methods on the base
                // class.
                if (result == null) return;
                hasMore = result.hasNext;
                List<AudioEntity> audios = result.list;
                // A null list becomes empty, so the merge below still runs and the adapter is
                // refreshed.
                if (audios == null) {
                    audios = new ArrayList<>();
                }
                if (audioMode == 1 && audioFilter == 1) {   //只选择音频进行跟唱，过滤掉低音过的音频
                    for (Iterator<AudioEntity> it = audios.iterator(); it.hasNext(); ) {
                        AudioEntity audio = it.next();
                        // Null entries are kept; only non-null audio whose isSingHigh() is false
                        // is removed.
                        if (audio != null && !audio.isSingHigh()) {
                            it.remove();
                        }
                    }
                }
                if (page.isFirstPage()) {
                    audioList.clear();
                    audioList.addAll(audios);
                    hasMore = true;
                    noMoreShown = false;
                } else {
                    // Ids already in audioList are collected so a later page cannot repeat a row;
                    // for example, existing ids 5 and 7 and an incoming page of 7 and 9 append
                    // only 9.
                    HashSet<Integer> dataSet = new HashSet<>();
                    for (AudioEntity audioEntity: audioList) {
                        if (audioEntity != null) {
                            dataSet.add(audioEntity.audio_id);
                        }
                    }
                    for (Iterator<AudioEntity> it = audios.iterator(); it.hasNext(); ) {
                        AudioEntity audio = it.next();
                        if (audio != null && dataSet.contains(audio.audio_id)) {
                            it.remove();
                        }
                    }
                    audioList.addAll(audios);
                }
                // The adapter gets the activity's own audioList, the same list later pages append
                // to.
                adapter.setData(audioList);
                // Reports the loader's page size rather than the number of rows received; together
                // with isFullPage this lets hasNext, not the row count, decide paging.
                onLoadSuccess(AudioListLoader.this.getPageSize(), isFromCache(), getCacheTime());
            }

            // A reply is stale once the activity is no longer valid or a newer loadPage has
            // replaced its request.
            private boolean isStale() {
                return AudioListLoader.this.isActivityInvalid() || page.isSuperseded();
            }

            @Override
            public void onNoNetwork() {
                if (isStale()) return;
                // No network is reported as an empty load, not as an error.
                onLoadEmpty();
            }

            @Override
            public void onError(Integer code, String msg) {
                if (isStale()) return;
                onLoadError(isFromCache(), code, msg);
            }
        };
        }

        public AudioListLoader(BaseActivity activity) {
            super(activity);
        }

        @Override
        protected boolean isDataEmpty() {
            // Also counts as empty before initView has created the adapter.
            return adapter == null || adapter.isEmpty();
        }

        @Override
        public boolean canLoad() {
            return !isActivityInvalid();
        }

        @Override
        public boolean hasNextPage() {
            return hasMore;
        }

        @Override
        protected boolean isFullPage(int pageSize) {
            // Any page counts as full while hasMore is true, so a short page that the server says
            // has more still lets paging continue.
            return super.isFullPage(pageSize) || hasNextPage();
        }

        @Override
        protected void loadPage(PageRequest page) {
            // Each request gets its own callback holding that request. A newer loadPage replaces
            // it, and isSuperseded() lets replies to the older request be discarded.
            this.page = page;
            loadCallback = newLoadCallback(page);
            loadData();
        }

        /**
         * Makes a new protocol object for each request; an unknown type sends nothing, so no
         * callback ever fires.
         */
        private void loadData() {
            switch (type) {
                case TYPE_AUDIO_CATALOG_LIST:
                    CatalogSongProtocol protocol = new CatalogSongProtocol(AudioCatalogDetailActivity.this);
                    protocol.loadCatalogSongs(catalogId, page.getPage(), loadCallback);
                    break;
                case TYPE_SINGER_AUDIOS:
                    SingerSongProtocol singerSongProtocol = new SingerSongProtocol(AudioCatalogDetailActivity.this);
                    singerSongProtocol.loadSingerSongs(singerId, page.getPage(), loadCallback);
                    break;
                default:
                    break;
            }
        }
    }
}
