/*
 * Builds a video trimming control from a RecyclerView strip of frame thumbnails and a
 * RangeSeekBarView placed in seekBarLayout. The seek bar's values are milliseconds relative to the
 * strip's scroll point. The host sets maxCountRange, then maxWidth (which fixes the thumb width),
 * then calls setVideoUri. That call sizes the strip so one window's worth of video fills maxWidth,
 * creates the seek bar once, reports the starting range and loads thumbnails. From then on, strip
 * scrolls and thumb drags both turn into absolute times (scroll offset plus window value), which
 * go to OnTrimVideoListener as seek requests and range updates.
 */
package com.zaltatro.moe.videoupload.eidtvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaltatro.framework.component.utils.DateUtil;
import com.zaltatro.moe.videoupload.util.VideoConfig;
import com.pixiv.dfghsa.R;

import java.io.File;

/**
 * Same strip-and-window arrangement as VideoTrimmerView, but starting with no minimum cut length.
 */
public class VideoTrimmerView2 extends FrameLayout {
  private static final String TAG = VideoTrimmerView2.class.getSimpleName();
  // minimal cut duration，最小截取时间
  private long minCutDuration = 0;
  // maximum cut duration, 最长可以截取的时间
  private long maxCutDuration = VideoConfig.getInstance().getMaxVideoLength();
  // configured upper limit for the cut duration
  private long maxCutLimit = VideoConfig.getInstance().getMaxVideoLength();
  //缩略图的总个数
  private int thumbnailsCount;
  private int maxCountRange = 7;  //完整的seekBar的区域内一共有几个缩略图的空间
  private int edge = 0; //左右边界，和图片组件的padding有关
  private Context context;
  private RecyclerView recyclerView;  //仅容纳缩略图
  private FrameThumbAdapter thumbAdapter;
  private RangeSeekBarView rangeSeekBar;
  private LinearLayout seekBarLayout;  //截取的区域
  private int thumbWidth;
  private int thumbHeight;
  private int maxWidth;
  private ThumbMaskDecoration maskDecoration;
  private OnTrimVideoListener trimListener;

  private boolean scrolling;
  /**
   * Absolute window edges in ms, always rebuilt as scrollPosition plus a seek-bar value.
   */
  private long leftProgress;
  private long rightProgress;
  /**
   * Video time in ms at the strip's scroll point.
   */
  private long scrollPosition;
  /**
   * -1 ensures the first onScrolled with offset 0 is still handled.
   */
  private int lastScrollX = -1;
  /**
   * Milliseconds per strip pixel, set by setVideoUri and used by onScrolled.
   */
  private float averageMsPerPx;
  private float averagePxPerMs;
  private long videoDuration = 0L;
  private int touchSlop;
  /**
   * One-shot flag; setVideoUri clears it.
   */
  private boolean restoreState = false;

  public VideoTrimmerView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public VideoTrimmerView2(@NonNull Context context) {
    this(context, null);
  }

  public VideoTrimmerView2(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void initView(Context context) {
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.coolshot_video_trimmer_view, this, true);
    seekBarLayout = (LinearLayout) findViewById(R.id.seekBarLayout);
    recyclerView = (RecyclerView) findViewById(R.id.video_frames_recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
    // thumbWidth and thumbHeight are still 0 here; the adapter gets the real sizes later through
    // the setters or setVideoUri.
    thumbAdapter = new FrameThumbAdapter(this.context, thumbWidth, thumbHeight);
    recyclerView.setAdapter(thumbAdapter);
    recyclerView.addOnScrollListener(scrollListener);
    recyclerView.setOnTouchListener(touchListener);

    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    // Reset to 0, so setVideoUri passes 0 as the seek bar's min cut time unless setMinCutDuration
    // is called first.
    minCutDuration = 0;
    maxCutDuration = VideoConfig.getInstance().getMaxVideoLength();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  private void loadThumbnails(Context context, Uri videoUri, int totalThumbsCount,
                              long startPosition, long endPosition) {
    // Each non-null frame is passed to the adapter through UiTaskRunner with zero delay, rather
    // than being added directly from the callback; null frames are skipped.
    VideoThumbnailLoader.loadThumbnails(context, videoUri, totalThumbsCount, startPosition, endPosition,
        new ThumbnailLoadCallback<Bitmap, Integer>() {
          @Override
          public void onLoaded(final Bitmap bitmap, Integer interval) {
            if (bitmap != null) {
              UiTaskRunner.postDelayed("", new Runnable() {
                @Override
                public void run() {
                  thumbAdapter.addBitmap(bitmap);
                }
              }, 0);
            }

          }
        }, thumbWidth, thumbHeight);
  }


  private OnTouchListener touchListener = new OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Never consumes the event, so the strip keeps scrolling normally. Down tells the listener a
      // drag began; up or cancel tells it the drag ended.
      int action = event.getAction();
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          if (trimListener != null) {
            trimListener.onDragTrim();
          }
          break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          if (trimListener != null) {
            trimListener.onStopDragTrim();
          }
          break;
      }

      return false;
    }
  };

  private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      scrolling = false;
      int scrollX = getScrollXDistance();
      // Repeated callbacks at an unchanged offset are ignored.
      if (scrollX != lastScrollX) {
        Log.d(TAG, "-------scrollX:>>>>>" + scrollX);
        scrolling = true;
        // With a 90000 ms video, a 60000 ms limit and maxWidth 700, the scale is about 85.7 ms/px.
        // Scrolling 210 px with edge 0 puts scrollPosition near 18000 ms, so a window of 0 to
        // 60000 maps to about 18000 to 78000.
        scrollPosition = (long) (averageMsPerPx * (edge + scrollX));
        Log.d(TAG, "-------scrollPos:>>>>>" + scrollPosition);
        leftProgress = rangeSeekBar.getSelectedMinValue() + scrollPosition;
        rightProgress = rangeSeekBar.getSelectedMaxValue() + scrollPosition;
        Log.d(TAG, "-------leftProgress:>>>>>" + leftProgress);
        // Playback jumps to the new left edge of the window.
        notifySeek((int) leftProgress);

        if (trimListener != null) {
          trimListener.onDragProgressPos(leftProgress, rightProgress);
        }
        lastScrollX = scrollX;
      }
    }
  };


  private final RangeSeekBarView.OnRangeSeekBarChangeListener rangeSeekBarListener = new RangeSeekBarView.OnRangeSeekBarChangeListener() {
    @Override
    public void onRangeChanged(RangeSeekBarView rangeSeekBarView, long minValue, long maxValue,
                               int action, boolean isMin, RangeSeekBarView.Thumb pressedThumb) {
      Log.d(TAG, "-----minValue----->>>>>>" + minValue);
      Log.d(TAG, "-----maxValue----->>>>>>" + maxValue);
      // Seek-bar values are window-relative; adding scrollPosition converts them to video time.
      leftProgress = scrollPosition + minValue;
      rightProgress = scrollPosition + maxValue;
      Log.d(TAG, "-----leftProgress----->>>>>>" + leftProgress);
      Log.d(TAG, "-----rightProgress----->>>>>>" + rightProgress);
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          Log.d(TAG, "-----ACTION_DOWN---->>>>>>");
          scrolling = false;
          if (trimListener != null) {
            trimListener.onDragTrim();
          }
          break;
        case MotionEvent.ACTION_MOVE:
          Log.d(TAG, "-----ACTION_MOVE---->>>>>>");
          scrolling = true;
          // During a drag, playback tracks the dragged edge: left for the MIN thumb, right
          // otherwise.
          notifySeek((int) (pressedThumb == RangeSeekBarView.Thumb.MIN ? leftProgress : rightProgress));
          break;
        case MotionEvent.ACTION_UP:
          Log.d(TAG, "-----ACTION_UP--leftProgress--->>>>>>" + leftProgress);
          scrolling = false;
          // Release always seeks back to the left edge.
          notifySeek((int) leftProgress);
          if (trimListener != null) {
            trimListener.onStopDragTrim();
          }
          break;
        default:
          break;

      }

      // Sent after every action, including ones the switch ignores.
      if (trimListener != null) {
        trimListener.onDragProgressPos(leftProgress, rightProgress);
      }

    }
  };

  /**
   * 为了定位当前recyclerview的第一个view的位置，从而位移了多少像素
   *
   * @return 表示的是当前RecyclerView的偏移量
   */
  private int getScrollXDistance() {
    // Assumes equal item widths. First visible position 2, width 105, left -30 gives 2*105+30 =
    // 240 px. Requires at least one laid-out item.
    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    int position = layoutManager.findFirstVisibleItemPosition();
    View firstVisibleChildView = layoutManager.findViewByPosition(position);
    int itemWidth = firstVisibleChildView.getWidth();
    return (position) * itemWidth - firstVisibleChildView.getLeft();
  }

  private void notifySeek(final long msec) {
    // Without a listener the seek request is dropped.
    if (trimListener != null) {
      trimListener.onDragSeekTo(msec);
    }
  }

  /**
   * on video change event listener, listener current local path
   *
   * @param videoPath video local path
   */
  public void setVideoPath(String videoPath, long duration) {
    // Turns the path into a file Uri; duration is passed on in ms.
    setVideoUri(Uri.fromFile(new File(videoPath)), duration);

  }

  /**
   * on video change event listener, listener current media uri
   *
   * @param videoUri video uri
   */
  public void setVideoUri(Uri videoUri, long duration) {
    boolean isOver_60_s;
    //如果视频长度小于最大长度，设置最大长度等于视频时长，进而影响初始化滑块的右边缘的位置
    videoDuration = DateUtil.convertMilliToSeconds(duration) * 1000L;  //单位是：毫秒
    // Duration is cut to whole seconds and stored back in ms before any sizing.
    long endPosition = videoDuration;
    // Restarts from the limit each time, so a short previous video does not shrink the window for
    // this one.
    maxCutDuration = maxCutLimit;
    int rangeWidth;
    // Video no longer than the limit: the window covers all of it. For 20000 ms with maxWidth 700
    // and 7 per range, maxCutDuration becomes 20000, the strip has 7 thumbs, and the scale is
    // about 28.6 ms/px.
    if (endPosition <= maxCutDuration) {
      isOver_60_s = false;
      // Only the window for this video is shortened; the configured limit is kept for later
      // videos.
      this.maxCutDuration = endPosition;
      thumbnailsCount = maxCountRange;   //balance rangeWidth formula
      thumbAdapter.setItemWidth(thumbWidth);
      rangeWidth = maxWidth;
    } else {
      isOver_60_s = true;
      // Longer video: thumbs scale with length over limit. 120000 ms against 60000 with 7 per
      // range gives 14; 65000 ms gives 7 (7.58 truncated), then 8 after the step below.
      thumbnailsCount = (int) (maxCountRange * ((videoDuration * 1.0f) / (maxCutDuration)));
      if (thumbnailsCount <= maxCountRange) {
        thumbnailsCount += 1;
      }

      // Item width is chosen so the strip keeps the seek bar's ms-per-pixel scale.
      int itemWidth = (int) (maxWidth * ((videoDuration * 1.0f) / maxCutDuration) / thumbnailsCount);
      thumbAdapter.setItemWidth(itemWidth);
      // Uses the truncated item width so the scale reflects the real strip. For 120000 ms:
      // itemWidth = 700*2/14 = 100 and rangeWidth = 1400, so 120000/1400 ≈ 85.7 ms/px, matching
      // 60000/700 in the window.
      rangeWidth = itemWidth * thumbnailsCount;
    }

    // Only the first call builds the seek bar and mask. Later videos reuse them with the first
    // video's range and thumbnail count.
    if (rangeSeekBar == null) {
      int backgroundColor;
      // The getColor overload that takes a theme exists from API 23; earlier releases use the
      // single-argument form.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        backgroundColor = getResources().getColor(R.color.coolshot_back_40_color, getContext().getTheme());
      } else {
        backgroundColor = getResources().getColor(R.color.coolshot_back_40_color);
      }

      maskDecoration = new ThumbMaskDecoration(edge, thumbnailsCount, backgroundColor);
      recyclerView.addItemDecoration(maskDecoration);
      rangeSeekBar = new RangeSeekBarView(getContext(), 0, maxCutDuration);
      // Starts with the full window selected, 0 to maxCutDuration ms.
      rangeSeekBar.setSelectedMinValue(0);
      rangeSeekBar.setSelectedMaxValue(maxCutDuration);
      rangeSeekBar.setMin_cut_time(minCutDuration);
      rangeSeekBar.setNotifyWhileDragging(true);
      rangeSeekBar.setOnRangeSeekBarChangeListener(rangeSeekBarListener);
      seekBarLayout.addView(rangeSeekBar);
    }
    Log.d(TAG, "-------thumbnailsCount--->>>>" + thumbnailsCount);
    averageMsPerPx = (videoDuration * 1.0f / rangeWidth) * 1.0f;
    Log.d(TAG, "-------rangeWidth--->>>>" + rangeWidth + ";thumb=" + thumbWidth);
    Log.d(TAG, "-------localMedia.getDuration()--->>>>" + videoDuration);
    Log.d(TAG, "-------averageMsPx--->>>>" + averageMsPerPx);
    leftProgress = 0;
    // Both branches end up equal to maxCutDuration, since the short case set it to endPosition.
    if (isOver_60_s) {
      rightProgress = maxCutDuration;
    } else {
      rightProgress = endPosition;
    }
    // Float division: a zero-length window gives infinity here instead of throwing.
    averagePxPerMs = (maxWidth * 1.0f / (rightProgress - leftProgress));
    Log.d(TAG, "------averagePxMs----:>>>>>" + averagePxPerMs);
    // A pending restore flag is cleared here; both paths seek to the window start.
    if (!getRestoreState()) {
      notifySeek((int) leftProgress);
    } else {
      setRestoreState(false);
      notifySeek((int) leftProgress);
    }

    if (trimListener != null) {
      trimListener.onDragProgressPos(leftProgress, rightProgress);
    }
    // Loads thumbnailsCount frames spread across the full video.
    loadThumbnails(context, videoUri, thumbnailsCount, 0, videoDuration);

  }

  public void setMinCutDuration(long minCutDuration) {
    // Only reaches the seek bar if set before setVideoUri first builds it.
    this.minCutDuration = minCutDuration;
  }

  /**
   * @param maxCutDuration 最长可裁剪的时常
   */
  public void setMaxCutDuration(long maxCutDuration) {
    this.maxCutDuration = maxCutDuration;
    // Keeps the limit separately, because setVideoUri overwrites maxCutDuration with the video
    // length for short videos.
    this.maxCutLimit = maxCutDuration;
  }

  /**
   * the max cut duration
   *
   * @return the max cut duration
   */
  public long getMaxCutDuration() {
    // May be below the limit after setVideoUri, when the video is shorter.
    return maxCutDuration;
  }

  public void setMaxCountRange(int maxCountRange) {
    // setMaxWidth divides by this, so call it first.
    this.maxCountRange = maxCountRange;
  }

  //用于计算左边没被遮罩的第一个图片距离左屏边缘的距离(recyclerView的实际宽度可能是选择宽度向两边各扩展了padding)
  public void setEdge(int edge) {
    // Added to each scroll offset in onScrolled, and handed to the mask decoration when it is
    // built.
    this.edge = edge;
  }

  public void setThumbWidth(int thumbWidth) {
    // Applied to the adapter immediately; setVideoUri replaces the adapter's item width for long
    // videos.
    this.thumbWidth = thumbWidth;
    if (thumbAdapter != null) {
      thumbAdapter.setItemWidth(thumbWidth);
    }
  }

  public void setThumbHeight(int thumbHeight) {
    this.thumbHeight = thumbHeight;
    if (thumbAdapter != null) {
      thumbAdapter.setItemHeight(thumbHeight);
    }

  }

  /**
   * @param maxWidth 用于计算图片的宽度
   */
  public void setMaxWidth(int maxWidth) {
    this.maxWidth = maxWidth;
    // One window holds maxCountRange thumbs: 700 px and 7 give 100 px.
    int thumbWidth = (int) (maxWidth * 1.0f / maxCountRange);
    setThumbWidth(thumbWidth);
  }

  private boolean getRestoreState() {
    return restoreState;
  }

  public void setRestoreState(boolean readFromConfigWhenRestore) {
    // Consumed by the next setVideoUri.
    this.restoreState = readFromConfigWhenRestore;
  }

  /**
   * cancel background tasks and pending ui tasks
   */
  public void cancelLoading() {
    // Stops background work and pending UI posts under the tag loadThumbnails uses for its bitmap
    // hand-offs.
    TaskExecutor.cancelAll("", true);
    UiTaskRunner.cancelAll("");
  }

  public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
    // Null is allowed; each use checks for it.
    this.trimListener = onTrimVideoListener;
  }


}
