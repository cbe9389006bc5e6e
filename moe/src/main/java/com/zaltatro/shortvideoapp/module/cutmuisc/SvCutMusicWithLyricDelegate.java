/*
 * Shows the lyric rows of an audio entity and turns the run of rows the user selects into a clip
 * range in milliseconds. refreshUi parses the lyric file on an IO thread. Back on the main thread
 * it fills the adapter, prepares the audio source and maps the saved start and end to row indices
 * through transToPosition. A layout listener then applies those indices as the highlighted and
 * selected range, but only once both indices are set. Range callbacks from the list pass through
 * onLyricChosen, which updates the duration text and reports the range via onClipChanged. If the
 * lyrics fail to load, or have fewer than two word entries, the panel is hidden and notifyReset is
 * called.
 */
package com.zaltatro.shortvideoapp.module.cutmuisc;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.entity.SvRecordTimeLimit;
import com.zaltatro.fanxing.shortvideo.widget.clip.ClipView;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricInfo;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.module.cutmuisc.event.CutMusicTimeLimitEvent;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.ugc.OnClipChangedListener;
import com.zaltatro.shortvideoapp.widget.lyric.ChooseLyricListView;
import com.zaltatro.shortvideoapp.widget.lyric.LyricAdapter;
import com.zaltatro.shortvideoapp.widget.lyric.SvLyricItemEntity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Cut-music panel where the user picks a range of lyric rows. The start and end milliseconds of
 * the chosen rows become the clip range, which is passed to onClipChanged and the clip listener.
 */
public class SvCutMusicWithLyricDelegate extends CutMusicView {
    private ChooseLyricListView lyricListView;
    private TextView choseTv;
    /**
     * Created per instance and released in onDestroy.
     */
    private LyricManager lyricManager = LyricManager.newInstance();
    private Subscription lyricSubscription;
    private LyricAdapter lyricAdapter;
    /**
     * Row indices written by transToPosition; an endIndex of -1 means no range has been resolved
     * yet, and the layout listener in refreshUi waits until both are non-negative.
     */
    private int startIndex;
    private int endIndex;
    /**
     * The last row range reported by the list; onLyricChosen ignores a callback that repeats it,
     * so with the initial 0 and 0 a first report of (0, 0) is ignored.
     */
    int firstPosition;
    int lastPosition;
    /**
     * Null until a CutMusicTimeLimitEvent arrives; it changes the default end in transToPosition
     * and the minimum in confirm.
     */
    private SvRecordTimeLimit timeLimit;

    public SvCutMusicWithLyricDelegate(Activity activity, AudioEntity audioEntity, int source) {
        super(activity, audioEntity, source);
    }

    public SvCutMusicWithLyricDelegate(Activity activity, RecordSession recordSession) {
        super(activity, recordSession);
    }

    @Override
    protected void initView(View parent) {
        // After a ViewStub inflates it removes itself from the hierarchy, so a second lookup
        // returns null and the already inflated panel is found by its own id.
        ViewStub viewStub = (ViewStub) parent.findViewById(AppResources.id.sv_lyric_vs);
        if (viewStub != null) {
            panelView = viewStub.inflate();
        } else {
            panelView = parent.findViewById(AppResources.id.sv_lyric);
        }
        panelView.setVisibility(View.VISIBLE);
        View contentView = panelView;
        //初始化歌词列表
        lyricListView = (ChooseLyricListView) contentView.findViewById(AppResources.id.lyric_list_view);
        // Kept hidden until lyrics load with enough rows.
        lyricListView.setShow(false);
        choseTv = (TextView) contentView.findViewById(AppResources.id.chose_tv);
        lyricListView.setChooseCallBack(new ChooseLyricListView.ChooseCallBack() {
            @Override
            public void onRangeChanged(int firstItemPosition, int lastItemPosition) {
                onLyricChosen(firstItemPosition, lastItemPosition);
            }

            @Override
            public void onItemBound(View view, int position) {
                if (view != null) {
                    // Rows keep their holder under fx_item_tag; recoloring is skipped while no
                    // adapter has been built.
                    LyricAdapter.LyricViewHolder holder = (LyricAdapter.LyricViewHolder) view.getTag(AppResources.id.fx_item_tag);
                    if (lyricAdapter != null) {
                        lyricAdapter.updateTextColor(position, holder);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lyricSubscription != null) {
            lyricSubscription.unsubscribe();
        }

        if (lyricManager != null) {
            lyricManager.release();
        }
        // Reset so that a layout listener still attached will not apply a range.
        endIndex = -1;
    }

    @Override
    protected void refreshUi() {
        // Cleared so the layout listener below waits for the indices from this load rather than a
        // previous one.
        endIndex = -1;
        //加载歌词的监听
        lyricListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (endIndex >= 0 && startIndex >= 0) {
                    lyricListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The adapter highlight is set and its data invalidated before the list
                    // scrolls to the first row and selects the range.
                    lyricAdapter.setHighlightStart(startIndex);
                    lyricAdapter.setHighlightEnd(endIndex);
                    lyricAdapter.notifyDataSetInvalidated();
                    lyricListView.setSelection(startIndex);
                    lyricListView.selectRange(startIndex, endIndex);
                    lyricListView.invalidate();
                }
            }
        });
        //加载歌词
        lyricSubscription = Observable.create(new Observable.OnSubscribe<LyricData>() {
            @Override
            public void call(Subscriber<? super LyricData> subscriber) {
                //解析歌词
                LyricInfo lyricInfo = lyricManager.loadLyric(data.lyricPath);
                subscriber.onNext(lyricInfo != null ? lyricInfo.lyricData : null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LyricData>() {
            @Override
            public void call(LyricData data) {
                //歌词返回后，设置进歌词
                if (data != null && data.getWords() != null && data.getWords().length >= 2) {
                    lyricListView.setShow(true);
                    // Audio is prepared only when lyrics are usable; onPrepared then seeks to the
                    // start and begins playback.
                    prepareAudio(SvCutMusicWithLyricDelegate.this.data);
                    lyricAdapter = new LyricAdapter();
                    List<SvLyricItemEntity> lyricData;
                    // A partial entry builds rows only between mPartStart and mPartEnd; otherwise
                    // rows cover the whole lyric. Both apply lyricAdjustMs.
                    if (SvCutMusicWithLyricDelegate.this.data.is_part) {
                        lyricData = SvLyricItemEntity.build(data, SvCutMusicWithLyricDelegate.this.data.lyricAdjustMs, SvCutMusicWithLyricDelegate.this.data.mPartStart, SvCutMusicWithLyricDelegate.this.data.mPartEnd);
                    } else {
                        lyricData = SvLyricItemEntity.build(data, SvCutMusicWithLyricDelegate.this.data.lyricAdjustMs);
                    }
                    lyricAdapter.setData(lyricData);
                    lyricListView.setAdapter(lyricAdapter);
                    // Sets startIndex and endIndex, which the layout listener applies after
                    // setAdapter causes a layout pass.
                    transToPosition(SvCutMusicWithLyricDelegate.this.data.start, SvCutMusicWithLyricDelegate.this.data.end);
                } else {
                    panelView.setVisibility(View.GONE);
                    notifyReset();
                }
            }
        }, new SimpleErrorAction<Throwable>() {
            // Failures are treated like lyrics without enough rows: the list and panel are hidden
            // and a reset is signalled.
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
                lyricListView.setShow(false);
                panelView.setVisibility(View.GONE);
                notifyReset();
            }
        });
    }

    /**
     * The argument is only null-checked; the path comes from the data field. An IOException is
     * only printed.
     */
    private void prepareAudio(AudioEntity ugcMediaEntity) {
        if (ugcMediaEntity != null) {
            try {
                prepareSource(data.path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 选择了某几句歌词
     *
     * @param firstItemPosition
     * @param lastItemPosition
     */
    private void onLyricChosen(int firstItemPosition, int lastItemPosition) {
        //选择了句数再去通知裁剪
        if (firstPosition != firstItemPosition || lastPosition != lastItemPosition) {
            // Recorded before the bounds check below.
            firstPosition = firstItemPosition;
            lastPosition = lastItemPosition;
            FanxingLogger.debug("SvCutMusicWithLyricDelegate", "onLyricChose(): firstItemPosition = " + firstItemPosition +
                    ", lastItemPosition = " + lastItemPosition);
            // Both positions must be below the row count before any highlight or report happens.
            if (lyricAdapter != null && firstItemPosition < lyricAdapter.getCount() && lastItemPosition < lyricAdapter.getCount()) {
                lyricAdapter.setHighlightStart(firstItemPosition);
                lyricAdapter.setHighlightEnd(lastItemPosition);
                // These values are read from the adapter after its highlight bounds are set, so
                // they are the first and last chosen rows' times.
                long startMs = lyricAdapter.getHighlightStartMs();
                long endMs = lyricAdapter.getHighlightEndMs();
                long duration = endMs - startMs;
                // For example, startMs 12000 and endMs 27500 give 15500 ms, which is 15.5 s and is
                // shown with one decimal.
                float clipped = duration * 1.0f / 1000;
                String choseStr = String.format(Locale.getDefault(), "已选择%.1f秒", clipped);
                choseTv.setText(choseStr);
                // Touch scrolling and flinging report scroll state 1, and idle reports 0. IDLE
                // falls through to default, which only breaks; any other state reports nothing.
                switch (lyricListView.getScrollState()) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        onClipChanged(startMs, endMs, duration, 1);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        onClipChanged(startMs, endMs, duration, 0);
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 自动选择句数
     * @param start
     * @param end
     */
    private void transToPosition(long start, long end) {
        // An end that is not after start is replaced by start plus the time limit's maximum, or
        // 15000 ms without a limit. For example, start 30000 and end 0 give end 45000.
        if (end <= start) {
            end = start + (timeLimit != null ? timeLimit.getMaxMs() : 15 * 1000);
        }
        if (lyricAdapter != null) {
            int findStart = -1;
            int findEnd = -1;
            FanxingLogger.debug("SvCutMusicWithLyricDelegate", "transToPosition: start=" + start + ",end=" + end);
            List<SvLyricItemEntity> list = lyricAdapter.getData();
            int size = list.size();
            // Each row is tested against both points, and a later match overwrites an earlier one.
            // A point inside a row picks that row. A point past this row's end but before the next
            // row's end picks the next row.
            for (int i = 0; i < size; i++) {
                SvLyricItemEntity entity = list.get(i);
                SvLyricItemEntity next = null;
                if (i + 1 < size) {
                    next = list.get(i + 1);
                }

                //毫秒点在当前行内，此行前为选中行开头
                if (entity.mRowStartMs <= start && entity.mRowEndMs >= start) {
                    FanxingLogger.debug("SvCutMusicWithLyricDelegate", "transToPosition: find start row index = " + i);
                    findStart = i;
                } else if (next != null && next.mRowEndMs > start && entity.mRowEndMs < start) {//毫秒点在此行与下一行之间，下一行为选中开头
                    findStart = i + 1;
                    FanxingLogger.debug("SvCutMusicWithLyricDelegate", "transToPosition: find start row index = " + i);
                }

                //毫秒点在当前行内，此行前为选中行尾
                if (entity.mRowStartMs <= end && entity.mRowEndMs >= end) {
                    FanxingLogger.debug("SvCutMusicWithLyricDelegate", "transToPosition: find end row index = " + i);
                    findEnd = i;
                } else if (next != null && next.mRowEndMs > end && entity.mRowEndMs < end) {//毫秒点在此行与下一行之间，下一行为选中结尾
                    findEnd = i + 1;
                    FanxingLogger.debug("SvCutMusicWithLyricDelegate", "transToPosition: find end row index = " + i);
                }

                //开头结尾都找到，跳出循环，不做下面
                if (findStart > 0 && findEnd > 0) {
                    break;
                }
            }
            startIndex = findStart;
            endIndex = findEnd;
            // An unmatched start falls back to the first row.
            if (startIndex == -1) {
                startIndex = 0;
            }
            // An unmatched end selects up to four rows after the start, capped at the last row.
            // For example, with 3 rows and start 0, endIndex becomes min(4, 2) = 2.
            if (endIndex == -1) {
                endIndex = Math.min(startIndex + 4, size - 1);
            }
        }
    }


    /**
     * The base class handles the range first, then the registered clip listener gets the same
     * values.
     */
    @Override
    public void onClipChanged(long start, long end, long duration, @ClipView.OnScrollStateChangedListener.ScrollState int scrollState) {
        super.onClipChanged(start, end, duration, scrollState);
        FanxingLogger.debug("SvCutMusicWithLyricDelegate", "onClipped(): start = " + start + ", end = " + end + ", " +
                "duration = " + duration + ", state = " + scrollState);
        OnClipChangedListener listener = getClipListener();
        if (listener != null) {
            listener.onClipChanged(start, end, duration, scrollState);
        }
    }

    @Override
    protected void onPlaybackUpdate() {
        // Mirrors the player's state into the list view.
        if (lyricListView != null) {
            lyricListView.setPlaying(isPlaying());
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        // Playback starts from the saved start. For whole songs the last row's end is set to the
        // player's duration from getDuration() before playback starts.
        seekToStart();
        if (lyricAdapter != null && !(data.is_part)) {
            lyricAdapter.setLastRowEndMs(getDuration());
        }
        startPlayback();
    }

    @Override
    protected void confirm() {
        // The minimum used depends on the case. Source 4 uses getCutMaxLimit. Otherwise a received
        // time limit's minimum applies, and with neither the minimum is 5000 ms. A shorter range
        // shows a toast and does not confirm.
        long duration = endPosition - startPosition;
        if (source == 4) {
            long limit = getCutMaxLimit();
            if (duration < limit) {
                // The limit is rounded up to whole seconds for display. For example, 14200 ms
                // shows as 15.0.
                CustomToast.makeTextToastWithDuration(getActivity(), String.format(Locale.getDefault(), "至少选择%.1f秒",
                        Math.ceil(limit * 1.0f / 1000)), Toast.LENGTH_SHORT);
                return;
            }
        } else if (timeLimit != null) {
            if (duration < timeLimit.getMinMs()) {
                CustomToast.makeTextToastWithDuration(getActivity(), String.format(Locale.getDefault(), "至少选择%d秒", timeLimit.getMin()), Toast.LENGTH_SHORT);
                return;
            }
        } else if (duration < 5 * 1000) {
            CustomToast.makeTextToastWithDuration(getActivity(), "至少选择5秒", Toast.LENGTH_SHORT);
            return;
        }

        super.confirm();
    }

    /**
     * 修改预览时长
     *
     * @param event
     */
    public void onEventMainThread(CutMusicTimeLimitEvent event) {
        // A null event is ignored. The stored limit only affects later transToPosition and confirm
        // calls.
        if (event != null) {
            timeLimit = event.timeLimit;
        }
    }

    @Override
    public boolean hasLyric() {
        // Always true for this lyric-based panel.
        return true;
    }
}
