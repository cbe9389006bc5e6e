/*
 * Implements the screen that lets the user pick a segment of one song before continuing to create
 * a beat-synced video from it. Segment views are built into a horizontal strip from the beat
 * entity's segment list, and a MediaPlayer from the base player delegate plays the audio while a
 * 100 ms Rx interval drives the lyric view and the selected segment's progress bar. Picking a
 * segment, either by tapping its strip item or a lyric cell, highlights its lyric range, sets the
 * clip range and rewrites the beat counts in the entity's conf. The confirm button then either
 * downloads the beat and returns it to the caller (fromType 4) or opens the material picker and
 * imports the chosen media.
 */
package com.zaltatro.shortvideoapp.module.fromting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.common.cache.BlurUtils;
import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.core.common.utils.VideoImportHelper;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.shortvideo.material.BeatDownloadListener;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.song.download.AudioDownloadDialog;
import com.zaltatro.fanxing.shortvideo.widget.clip.ClipView;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricInfo;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.EventLyricView;
import com.zaltatro.framework.lyric3.cell.CellView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.common.utils.ViewUtils;
import com.zaltatro.shortvideo.widget.ObservableHorizontalScrollView;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.ugc.delegate.BasePlayerDelegate;
import com.zaltatro.shortvideoapp.module.videotemplate.ImportMaterial;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.analysis.BeatUtils;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.launch.MaterialPicker;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SimpleSelectionCallback;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.video.route.module.shortvideo.IClippingVideoUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 短视频-从听里面生成
 */
public class SvChoseAudioFromTing extends BasePlayerDelegate<BeatEntity> implements View.OnClickListener {

    /**
     * Created in createMediaPlayer and kept here so the sync tick and progress code can read the
     * current playback position in milliseconds.
     */
    private MediaPlayer mediaPlayer2;

    private ObservableHorizontalScrollView segmentScrollView;
    private ImageView blurImageView;
    private SvLyricView lyricView;
    private ImageView playImageView;
    private View pickOkLayout;
    private TextView totalTimeView;
    private TextView curTimeView;
    private TextView tipsTextView;

    // player logic
    private boolean prepared2;
    /**
     * Blurred cover kept across calls so loadCover can reuse it instead of decoding and blurring
     * again, as long as it has not been recycled.
     */
    private Bitmap blurBitmap;
    private Subscription progressSubscription;
    private Subscription loadSubscription;
    private Subscription coverSubscription;
    /**
     * Posted once from the first onResume with a 500 ms delay and removed again in onDestroy.
     */
    private Runnable tipsRunnable = new Runnable() {
        @Override
        public void run() {
            showFirstTipIfNeeded();
        }
    };
    /**
     * Main-thread handler that only handles messages whose what is 10101, copying arg1 into
     * progressDialog's progress; any other message is reported as unhandled.
     */
    private Handler progressHandler;

    private LyricManager lyricManager;
    private View noLyricLayout;
    private ImageView albumImageView;
    private AudioDownloadDialog progressDialog;
    private Dialog dialog;
    private LinearLayout waveLayout;

    /**
     * One view holder per adapter position, in the same order, because the segment views sit in a
     * plain LinearLayout rather than a RecyclerView, so index i here always matches adapter
     * position i.
     */
    private List<SvChoseAudioAdapter.SvChoseAudioViewHolder> itemViews;
    private boolean tipsScheduled;
    /**
     * 片段适配器
     */
    private SvChoseAudioAdapter segmentAdapter;
    /**
     * Needed because the adapter has no RecyclerView to redraw its holders: when items change,
     * this rebinds the hand-made holders itself.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // A negative start means no real range and is skipped.
            if (positionStart > -1) {
                // The end is clamped to the number of built views, so a notification past the
                // strip is cut short. For example, start 3 and count 5 with 6 views rebinds only
                // positions 3, 4 and 5.
                int end = Math.min(positionStart + itemCount, itemViews.size());
                for (int i = positionStart; i < end; i++) {
                    segmentAdapter.bindItem(itemViews.get(i), i);
                }
            }
        }
    };
    /**
     * Adapter position of the last segment whose item was non-null; compared with mDefaultIndx
     * when reporting which piece was confirmed.
     */
    protected int selectedIndex = 0;
    private SvChoseAudioAdapter.SvChoseAudioViewHolder selectedHolder;
    private AudioSegementEntity selectedSegment;
    private BeatEntity beatEntity;
    private TextView pickOkText;
    private int fromType;
    /**
     * Length in seconds of the selected segment, set in updateBeatCount and sent with the confirm
     * event.
     */
    private float beatDuration = 0;
    private boolean initialized = false;

    public SvChoseAudioFromTing(Activity activity, BeatEntity beatEntity, Bundle inputs) {
        super(activity, beatEntity);
        progressHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean handled = true;
                switch (msg.what) {
                    case 10101:
                        if (progressDialog != null) {
                            progressDialog.setProgress(msg.arg1);
                        }
                        break;
                    default:
                        handled = false;
                        break;
                }
                return handled;
            }
        });
        this.beatEntity = beatEntity;
        segmentAdapter = new SvChoseAudioAdapter();
        playDrawable = getActivity().getResources().getDrawable(AppResources.Drawable2.dk_edit_icon_stop);
        pauseDrawable = getActivity().getResources().getDrawable(AppResources.Drawable2.dk_edit_icon_play);
        // fromType stays 0 when no bundle is given; the value 4 switches the confirm button to
        // download-and-return mode, any other value to the material picker.
        if (inputs != null) {
            fromType = inputs.getInt("KEY_KANDIAN_FROM");
        }
        // The hash falls back to the empty string when the entity or its audio is missing, so the
        // open event is still sent.
        String hash = "";
        if (beatEntity!=null&&beatEntity.audio!=null){
            hash = beatEntity.audio.hash;
        }
        EventReporter.onEventWithThreeParams("dk_shoot_beatpoint_select", "5", null,
                JsonParamBuilder.create().put("hash", hash).toJson());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three Rx streams are cancelled before teardown so no callback touches views or the
        // player after destroy.
        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
        }
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        if (coverSubscription != null) {
            coverSubscription.unsubscribe();
        }
        // Paired with the register at the end of loadSegments.
        segmentAdapter.unregisterAdapterDataObserver(adapterObserver);

        handler.removeCallbacks(tipsRunnable);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the position polling that onStop cancelled; it has no effect until the player
        // has been prepared once.
        scheduleSync();

        // the first-use tip check runs once, shortly after the first resume
        if (!tipsScheduled) {
            tipsScheduled = true;
            handler.postDelayed(tipsRunnable, 500);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the polling stream is stopped here; lyric and cover loading keep running until
        // onDestroy.
        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
        }
    }

    @Override
    public void attachView(View view) {
        // Finds every view, configures the lyric view and then starts segment, media and cover
        // loading; this must run before any selection, because selectSegment and highlightRange
        // use these views.
        super.attachView(view);
        segmentScrollView = (ObservableHorizontalScrollView) mView.findViewById(AppResources.IdRes2.sv_hsv);
        noLyricLayout = mView.findViewById(AppResources.IdRes2.sv_no_lyric_ll);
        albumImageView = (ImageView) mView.findViewById(AppResources.IdRes2.sv_album_ic);

        waveLayout = (LinearLayout) view.findViewById(AppResources.IdRes2.sv_hsv_ll);

        blurImageView = (ImageView) view.findViewById(AppResources.IdRes2.sv_blur_iv);

        lyricView = (SvLyricView) view.findViewById(AppResources.IdRes2.sv_lyric);
        tipsTextView = (TextView) view.findViewById(AppResources.IdRes2.sv_tips_tv);
        pickOkText = (TextView) view.findViewById(AppResources.IdRes2.sv_pick_ok);
        // Labels depend on the mode read in the constructor: mode 4 only picks background music,
        // the rest go on to choose video material.
        if (fromType == 4) {
            pickOkText.setText("确定");
            tipsTextView.setText("选择一个音乐片段作为背景音乐");
        } else {
            pickOkText.setText("选择素材");
            tipsTextView.setText("选择一个音乐片段配置视频");
        }
        pickOkLayout = view.findViewById(AppResources.IdRes2.sv_pick_ok_layout);
        playImageView = (ImageView) view.findViewById(AppResources.IdRes2.sv_play_iv);

        totalTimeView = (TextView) view.findViewById(AppResources.IdRes2.sv_total_time_tv);
        curTimeView = (TextView) view.findViewById(AppResources.IdRes2.sv_cur_time_tv);

        pickOkLayout.setOnClickListener(this);
        playImageView.setOnClickListener(this);

        // config lyric view
        int playedColor = 0xFFFF689B;
        // Not-yet-played lyric text is drawn in white at about a quarter opacity, while played
        // text uses the pink playedColor.
        int unplayedColor = 0x3DFFFFFF;
        lyricView.setTextSize(DisplayUtils.dpToPx(getActivity(), 17.0F));
        lyricView.setPlayCellBig(true);
        lyricView.setBackgroundColor(0);
        ViewCompat.setLayerType(lyricView, ViewCompat.LAYER_TYPE_SOFTWARE, null);
        lyricView.setNotPlayColor(unplayedColor);
        lyricView.setPlayFrontColor(playedColor);
        lyricView.setTopAndBottomScrollRange(0, 0);
        lyricView.setFadeMode(false);
        lyricView.setNeedRenderInTouch(false);
        lyricView.setCustomColor(true);
        lyricView.setCustomUnPlayColor(0xFFFFFFFF);
        lyricView.setCustomPlayedColor(playedColor);
        lyricView.setCellMargin(DisplayUtils.dpToPx(getActivity(), 13.0F));

        lyricView.setOnKtvLyricClickListener(new EventLyricView.OnKtvLyricClickListener() {

            @Override
            public void onLongClick(int cellIndex) {
            }

            @Override
            public void onClick(int cellIndex) {
                // Tapping a lyric line selects the first segment, in adapter order, whose range
                // fully contains that line's begin and end times. For example, a line from 12000
                // to 15000 matches a segment from 10000 to 20000; if no segment contains it, the
                // current selection is reselected.
                final CellView curCellView = lyricView.getCellViewByIndex(cellIndex);
                if (curCellView != null) {
                    int findItem = segmentAdapter.getSelectedPosition();
                    long beginTime = curCellView.getCellBeginTime();
                    long endTime = curCellView.getCellEndTime();
                    for (int i = 0; i < segmentAdapter.getItemCount(); i++) {
                        AudioSegementEntity item = (AudioSegementEntity) segmentAdapter.getItem(i);
                        if (beginTime >= item.getStart() && endTime <= item.getEnd()) {
                            findItem = i;
                            break;
                        }
                    }
                    // After selecting, the strip is scrolled so the chosen segment's view is
                    // brought into sight.
                    selectSegment(findItem);
                    View itemViewByIndex = getItemViewAt(findItem);
                    if (itemViewByIndex != null) {
                        segmentScrollView.requestChildFocus(itemViewByIndex, itemViewByIndex);
                    }
                }
            }
        });

        float size = 1.0f;
        //change the font scale
        try {

            // Sets BaseLyricView's private mFontScale field by reflection to force a scale of 1.0;
            // if the field cannot be found or set, the error is printed and the view keeps its own
            // scale.
            Field declaredField = BaseLyricView.class.getDeclaredField("mFontScale");
            declaredField.setAccessible(true);
            declaredField.setFloat(lyricView, size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: the segment views must exist before the player is prepared, because
        // onPrepared selects the default segment through itemViews.
        loadSegments(beatEntity.mAudioSegements);
        loadMedia();
        loadCover();
    }

    @Override
    public void onClipChanged(long start, long end, long duration, @ClipView.OnScrollStateChangedListener.ScrollState int scrollState) {
        super.onClipChanged(start, end, duration, scrollState);
    }

    /**
     * Fills the horizontal strip with one item view per audio segment.
     *
     * @param audioSegements
     */
    private void loadSegments(List<AudioSegementEntity> audioSegements) {
        // Besides hiding the scrollbar, the strip is registered as ignored by the activity's
        // sliding gesture, and sliding is enabled only when the strip can scroll left when this
        // runs.
        segmentScrollView.setScrollbarFadingEnabled(false);
        segmentScrollView.setHorizontalScrollBarEnabled(false);
        ((BaseActivity) getActivity()).addSlidingIgnoredView(segmentScrollView);
        ((BaseActivity) getActivity()).setSlidingEnabled(segmentScrollView.canScrollHorizontally(-1));

        // Tapping a strip item goes through the same selectSegment path as tapping a lyric line.
        segmentAdapter.setItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                selectSegment(position);
            }
        });
        segmentAdapter.addAll(beatEntity.mAudioSegements);
        // Builds one holder per item, adds its view to the wave layout and binds it immediately,
        // so all segments are laid out at once without recycling.
        itemViews = new ArrayList<>();
        int count = segmentAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = segmentAdapter.getItemViewType(i);
            SvChoseAudioAdapter.SvChoseAudioViewHolder vh = segmentAdapter.createItemViewHolder(waveLayout, type);
            waveLayout.addView(vh.itemView);
            // Each item view is tagged with its adapter position as an Integer.
            vh.itemView.setTag(i);
            segmentAdapter.bindItem(vh, i);
            itemViews.add(vh);
        }
        // Registered only after every holder exists, so the observer's rebinding can index
        // itemViews safely.
        segmentAdapter.registerAdapterDataObserver(adapterObserver);
    }

    private View getItemViewAt(int i) {
        // Returns null for positions outside the built views instead of throwing, so callers only
        // scroll when a view exists.
        if (i >= 0 && i < itemViews.size()) {
            return itemViews.get(i).itemView;
        }
        return null;
    }

    public void selectSegment(int position) {
        EventReporter.onEvent("dk_\brecord_from_ting_slice_click");
        // sync to viewholder
        segmentAdapter.setSelectedPosition(position);
        // The holder is looked up by the same position, so position must be within itemViews; the
        // holder is later used to draw playback progress.
        selectedHolder = itemViews.get(position);

        // The selection fields and the clip range change only when the adapter returns an item, so
        // a null item leaves the previous segment in effect.
        AudioSegementEntity item = (AudioSegementEntity) segmentAdapter.getItem(position);
        if (item != null) {
            selectedSegment = item;
            int start = item.getStart();
            int end = item.getEnd();
            highlightRange(start, end);
            // Start and end are in milliseconds; the clip range is passed to the base delegate
            // with scroll state 0.
            onClipChanged(start, end, end - start, 0);
            updateBeatCount(item);
            selectedIndex = position;
        }
    }

    private void updateBeatCount(AudioSegementEntity item) {
        // Writes the chosen segment into the entity: song id, segment sid, offsets in seconds and
        // the media counts the picker uses later. Nothing changes when the entity has no audio.
        AudioEntity audio = beatEntity.audio;
        if (audio != null) {
            beatEntity.mixsongid = audio.albumAudioId;
            beatEntity.default_sid = String.valueOf(item.getSid());
            // Millisecond bounds become seconds, e.g. 30000 to 45000 gives offsets 30.0 and 45.0
            // and a beatDuration of 15.0.
            float startOffset = item.getStart() / 1000f;
            float endOffset = item.getEnd() / 1000f;
            float duration = endOffset - startOffset;
            beatDuration = (endOffset - startOffset);
            audio.start_offset = startOffset;
            audio.end_offset = endOffset;
            int count = 0;
            // Beats are counted in list order: each beat after the start offset counts, and the
            // loop stops at the first beat at or past the end, after counting it. With beats 30,
            // 32, 40, 45 and 50 and a range of 30 to 45, the count is 3 (32, 40, 45).
            List<Float> infos = BeatUtils.getBeatsFromOffset(audio, 1, startOffset);
            if (infos != null) {
                for (float info : infos) {
                    if (info > startOffset) {
                        count++;
                    }
                    if (info >= endOffset) {
                        break;
                    }
                }
                BeatEntity.ConfBean confBean = beatEntity.conf;
                if (confBean != null) {
                    // The minimum media count is never below 6, so the count of 3 above gives a
                    // min_media of 6.
                    confBean.min_media = count < 6 ? 6 : count;
                    // A segment's own best_media value wins; otherwise a positive best_media
                    // already in conf is replaced by the counted beats, and a zero or negative one
                    // stays as it is.
                    if (item.best_media > 0) {
                        confBean.best_media = item.best_media;
                    } else if (confBean.best_media > 0) {
                        confBean.best_media = count;
                    }
                }
            }
        }
    }

    /**
     * 加载封面并做模糊处理作为背景
     */
    private void loadCover() {
        // A still-valid blurred bitmap is shown directly; otherwise any pending load is cancelled
        // before starting a new one.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurImageView.setImageBitmap(blurBitmap);
        } else {
            if (coverSubscription != null) {
                coverSubscription.unsubscribe();
            }
            if (beatEntity != null && beatEntity.conf != null) {
                String coverlocal = beatEntity.conf.cover;
                // Loads conf.cover on a computation thread, shrinks it to one eighth of its width
                // and height before blurring with radius 50, and sets the result on the main
                // thread.
                coverSubscription = Observable.just(coverlocal)
                        .map(new Func1<String, Bitmap>() {
                            @Override
                            public Bitmap call(String currentFullPath) {
                                Bitmap srcBmp = AppFacade.getCacheManager().loadBitmap(currentFullPath);
                                if (srcBmp != null && !srcBmp.isRecycled()) {
                                    // If the cached bitmap is missing or recycled, blurBitmap
                                    // keeps its old value, which may be null, and that value is
                                    // still emitted.
                                    blurBitmap = BlurUtils.blur(getActivity(), Bitmap.createScaledBitmap(srcBmp,
                                            srcBmp.getWidth() / 8, srcBmp.getHeight() / 8, true), 50);
                                }
                                return blurBitmap;
                            }
                        })
                        .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Bitmap>() {
                            @Override
                            public void call(Bitmap bitmap) {
                                setBlurred(bitmap);
                            }

                            protected void setBlurred(Bitmap bitmap) {
                                blurImageView.setImageBitmap(bitmap);
                            }
                        }, new SimpleErrorAction());
            }
        }
    }

    private void loadMedia() {
        loadAudioPath();//初始化播放器
        loadLyric();//加载歌词
    }

    /**
     * Hands the audio path to the base delegate's prepareSource; an IOException only prints and
     * shows a song-error toast, so the player stays unprepared and no segment is selected.
     */
    private void loadAudioPath() {
        if (beatEntity != null) {
            try {
                prepareSource(beatEntity.audio.path);
            } catch (IOException e) {
                e.printStackTrace();
                CustomToast.makeToast(AppFacade.getApplication(), "歌曲错误");
            }
        }
    }

    private void loadLyric() {
        // Lyric parsing runs on an IO thread; the resulting lyric data, or null, is delivered on
        // the main thread.
        if (beatEntity.audio != null) {
            lyricManager = LyricManager.newInstance();
            loadSubscription = Observable.just(beatEntity.audio.lyricPath)
                    .map(new Func1<String, LyricData>() {
                        @Override
                        public LyricData call(String s) {
                            // A missing lyric file or parse failure yields null, which falls
                            // through to the album-art branch below.
                            LyricInfo lyricInfo = lyricManager.loadLyric(s);
                            return lyricInfo != null ? lyricInfo.lyricData : null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<LyricData>() {
                        @Override
                        public void call(LyricData lyricData) {
                            applyLyric(lyricData);
                        }

                        protected void applyLyric(LyricData lyricData) {
                            // With lyrics, the manager is given the lyric view to drive; without
                            // them, the lyric view is hidden and a cover image is shown instead.
                            if (lyricData != null) {
                                lyricManager.addLyricView(lyricView);
                                noLyricLayout.setVisibility(View.GONE);
                            } else {
                                noLyricLayout.setVisibility(View.VISIBLE);
                                lyricView.setVisibility(View.GONE);
                                String cover;
                                // Cover choice order: the audio's cover, then conf.cover, then
                                // conf.video_cover, each used only when the earlier one is empty.
                                if (TextUtils.isEmpty(beatEntity.audio.cover)) {
                                    if (TextUtils.isEmpty(beatEntity.conf.cover)) {
                                        cover = beatEntity.conf.video_cover;
                                    } else {
                                        cover = beatEntity.conf.cover;
                                    }
                                } else {
                                    cover = beatEntity.audio.cover;
                                }
                                // The URL is stored as the view's tag, so the same cover is not
                                // loaded into the view twice.
                                if (!ViewUtils.hasSameTag(albumImageView, cover)) {
                                    AppFacade.getCacheManager().loadImage(cover, albumImageView,
                                            AppResources.Drawable2.dk_pub_label_icon_defaultd_248x248_k);
                                    albumImageView.setTag(cover);
                                }
                            }
                        }
                    }, new SimpleErrorAction());
        }
    }

    private void scheduleSync() {
        // Any earlier interval is cancelled first, so repeated resumes never leave two pollers
        // updating the same views.
        if (prepared2) {
            if (progressSubscription != null) {
                progressSubscription.unsubscribe();
            }
            // Ticks every 100 ms and delivers them on the main thread; onBackpressureDrop drops
            // ticks when the main thread falls behind instead of queueing them.
            progressSubscription = Observable.interval(100L,
                    TimeUnit.MILLISECONDS)
                    .onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long l) {
                            onSyncTick(l);
                        }

                        protected void onSyncTick(Long tick) {
                            LogUtils.debug("SvChoseAudioFromTingDel", "call: " + tick);
                            syncLyricToPlayback();
                            updateProgressUi();
                        }
                    }, new SimpleErrorAction());
        }
    }

    /**
     * 歌词在播放器上显示
     */
    private void syncLyricToPlayback() {
        // The lyric manager is only advanced while playing, so a paused player leaves the lyric
        // highlight where it stopped.
        if (isPlaying()) {
            long lyricPlay = mediaPlayer2.getCurrentPosition();
            LogUtils.debug("SvChoseAudioFromTingDel", "lyricPlay: " + lyricPlay);
            lyricManager.syncLyric(lyricPlay);
        }
    }

    private void updateProgressUi() {
        if (isPlaying()) {
            long cur = mediaPlayer2.getCurrentPosition();
            // Progress is the percent of the selected range already played. With a start of 30000,
            // an end of 45000 and a current position of 37500, this gives 7500 * 100 / 15000 = 50.
            int playProgress = Math.round((cur - startPosition) * 100F /
                    (endPosition - startPosition));
            LogUtils.debug("SvChoseAudioFromTingDel", "playProgress: " + playProgress);
            if (selectedHolder != null) {
                selectedHolder.progressBar.setProgress(playProgress);
            }
            // 更新当前播放的Position
            curTimeView.setText(DateUtils.formatDuration(cur, false));
        }
    }

    /**
     * 高亮显示
     *
     * @param start
     * @param end
     */
    private void highlightRange(int start, int end) {
        //高亮表示
        CellView firstCell = lyricView.getCellViewByTime(start);
        //获取结束时间对应的歌词格
        CellView lastCell = lyricView.getCellViewByTime(end);
        // When no lyric line lies at the end time, such as a segment running past the last line,
        // the last cell is used so the highlight reaches the end of the lyrics.
        if (lastCell == null) {
            lastCell = lyricView.getCellViewByIndex(lyricView.getCellViewCount() - 1);
        }
        float cornersRadius = DisplayUtils.dpToPx(getActivity(), 1.0F);
        int argb = 0xFF35384B;
        float from = 0;
        float to = 0;
        if (firstCell != null) {
            from = firstCell.getStartPosition();
        }
        if (lastCell != null) {
            to = lastCell.getEndPosition();
        }
        // The highlight box is drawn only when a positive end position was found; the section time
        // and current-time label are set either way.
        if (from >= 0 && to > 0) {
            lyricView.updateExtraCellRect(from, to, argb);
        }
        lyricView.setSectionTime(start, end);
        curTimeView.setText(DateUtils.formatDuration(start, false));
    }

    @Override
    protected MediaPlayer createMediaPlayer() {
        // Keeps its own reference to the player it gives the base class, for the position reads
        // above.
        mediaPlayer2 = new MediaPlayer();
        return mediaPlayer2;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        // The guard makes this block run only on the first prepare: polling starts, the default
        // segment from mDefaultIndx is selected and scrolled into view, and the total time label
        // is filled.
        if (!prepared2) {
            prepared2 = true;
            scheduleSync();
            //空判断
            if (!segmentAdapter.isDataEmpty()) {
                // The default index is applied only when the adapter has data, and it must be a
                // valid position because selectSegment indexes itemViews directly.
                int defaultIndx = beatEntity.mDefaultIndx;
                segmentAdapter.setSelectedPosition(defaultIndx);
                selectSegment(defaultIndx);
                View view = getItemViewAt(defaultIndx);
                if (view != null) {
                    segmentScrollView.requestChildFocus(view, view);
                }
            }
            // The total duration is shown after a slash, next to the current time label.
            totalTimeView.setText("/" + DateUtils.formatDuration(mp.getDuration(), false));
        }
    }

    @Override
    protected void onPlaybackUpdate() {
        if (playImageView != null) {
            // The stop icon is shown while playing and the play icon while paused.
            playImageView.setImageDrawable(isPlaying() ? playDrawable : pauseDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirming requires a selected segment and a logged-in user; otherwise a toast is shown
        // or the login page is opened.
        if (v == playImageView) {
            togglePlayback();
        } else if (v == pickOkLayout) {
            if (selectedSegment == null) {
                CustomToast.makeToast(getActivity(), "你尚未选择片段");
            } else {
                if (UserSession.isAvailable()) {
                    if (fromType == 4) {
                        confirmDownloadAndFinish();
                    } else {
                        confirmMaterialSelection();
                    }
                } else {
                    PageRouter.openLogin(getActivity());
                }
            }
        }
    }

    private void confirmDownloadAndFinish() {
        if (beatEntity.audio.is_part) {
            CustomToast.makeToast(AppFacade.getApplication(), "版权所限，暂不能使用此歌曲制作卡点");
        } else {
            if (ClickThrottle.canClick()) {
                BeatEntity beatEntity = this.beatEntity;
                if (beatEntity != null && beatEntity.audio != null) {
                    final RecordMaterialDownloader mAudioDownloadManager = new RecordMaterialDownloader();
                    // Lyric download is turned off for this download, so only the beat audio is
                    // fetched.
                    beatEntity.audio.enableDownloadAudioLyric = false;
                    mAudioDownloadManager.downloadBeatAudio(getActivity(), beatEntity, new BeatDownloadListener(beatEntity) {
                        @Override
                        public void onBeatStateChanged(BeatEntity resultBeatEntity, int what, int extra) {
                            mAudioDownloadManager.dismissLoadingDialog();
                            // What 1 returns the downloaded entity to the caller under
                            // result_intent_beat_entity with RESULT_OK and closes the page; any
                            // other result is handed back to the downloader with its what and
                            // extra values.
                            if (what == 1) {
                                // return the downloaded beat to the caller and close the page
                                Intent intent = new Intent();
                                intent.putExtra("result_intent_beat_entity", resultBeatEntity);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                mAudioDownloadManager.startDownloadWithCallback(SvChoseAudioFromTing.this.getActivity(), what, extra, null);
                            }
                        }
                    });
                } else {
                    CustomToast.makeToast(AppFacade.getApplication(), "歌曲错误");
                }
            }
        }
    }

    public void confirmMaterialSelection() {
        // This path is stricter than the download path and also refuses songs flagged is_replace.
        if (beatEntity.audio.is_part || beatEntity.audio.is_replace) {
            CustomToast.makeToast(AppFacade.getApplication(), "版权所限，暂不能使用此歌曲制作卡点");
        } else {
            if (ClickThrottle.canClick()) {
                if (!UserSession.isAvailable()) {
                    PageRouter.openLogin(getActivity());
                } else {
                    final BeatEntity currentBeat = this.beatEntity;
                    if (currentBeat != null && currentBeat.audio != null) {
                        String position2;
                        // Event value "1" means the user kept the default segment and "2" means
                        // they picked another one.
                        if (selectedIndex == beatEntity.mDefaultIndx) {
                            position2 = "1";
                        } else {
                            position2 = "2";
                        }

                        String hash = currentBeat.audio.hash;
                        // The piece value joins the segment sid and its length to one decimal,
                        // e.g. sid 7 and 15 seconds gives "7;15.0".
                        EventReporter.onEventWithThreeParams("dk_shoot_beatpoint_piece", String.format(Locale.getDefault(), "%s;%.1f", currentBeat.default_sid, beatDuration), position2, hash);

                        final Context curContext = this.getActivity();

                        // Opens the picker with the max, min and best media counts that
                        // updateBeatCount just wrote into conf.
                        MaterialPicker.launchBeatSelection(curContext, currentBeat.conf.max_media, currentBeat.conf.min_media, currentBeat.conf.best_media, currentBeat, 0, false, new SimpleSelectionCallback() {
                            @Override
                            public void onMaterialsChosen(@NonNull List<MaterialItem> result, final Context context) {
                                AudioEntity audio = currentBeat.audio;
                                float beatStartOffset = currentBeat.audio.getBeatStartOffset();
                                // The chosen items are turned into import materials aligned to the
                                // audio's beat start offset and imported into the record session
                                // obtained with id 10.
                                final List<ImportMaterial> materials = BeatUtils.buildImportMaterials(result, audio, beatStartOffset);
                                RecordSession recordSession = RecordSessionManager.getInstance().getRecordSession(10);
                                VideoImportHelper.importMaterialsWithDialogDefault(context, recordSession.getRootFolder(), materials, 1,
                                        "加载素材", new IClippingVideoUtil.ClippingCallback() {

                                            @Override
                                            public void onSongSelected(AudioDownloadDialog dialog) {
                                                // Once import completes, the beat audio is
                                                // downloaded and the flow continues with the same
                                                // materials and this page's fromType.
                                                VideoImportHelper.downloadBeatAndProceed(context, recordSession, dialog,
                                                        currentBeat, materials, fromType);
                                            }

                                            @Override
                                            public void onFinished() {
                                                // The failure toast is shown with duration 0 on the
                                                // page's context captured before the picker opened.
                                                CustomToast.makeTextToastWithDuration(curContext, "合成失败", 0);
                                            }
                                        }, true);
                            }
                        });
                    } else {
                        CustomToast.makeToast(AppFacade.getApplication(), "歌曲错误");
                    }
                }
            }
        }
    }

    private void showFirstTipIfNeeded() {
        // Reads a stored flag that defaults to true and, the first time it is true, stores false
        // so later runs skip this branch.
        boolean showTip = (boolean) SharedPreferencesUtil.get(getActivity(), "sv_from_ting_tips", true);
        if (showTip) {
            SharedPreferencesUtil.put(getActivity(), "sv_from_ting_tips", false);
        }
    }
}
