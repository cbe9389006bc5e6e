/*
 * Draws a scrolling pitch chart: reference notes move left past a vertical time line at
 * mSecPreWidth pixels per second, while an arrow on that line glides to the singer's reported
 * pitch. Playback position is the drawing clock minus mStartDrawTime, an origin that start, resume
 * and out-of-sync setRealPitch calls move. While started, dispatchDraw reposts itself every 10 ms
 * and paints reference blocks, hit blocks, the time line with its arrow, then star effects. When
 * the arrow sits near the current note, drawHitPitches grows or adds a hit block and launches star
 * animations. onMeasure must run before drawing, as it sets row height, time line x and the
 * visible time window.
 */
package com.zaltatro.framework.pitch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.modul.liveroom.animation.DrawableAnimation;
import com.zaltatro.fanxing.core.modul.liveroom.animation.TranslationAnimation;
import com.zaltatro.fanxing.core.modul.liveroom.entity.HitPitchEntity;
import com.zaltatro.fanxing.core.modul.liveroom.entity.StandardPitchEntity;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 评分绘制
 */
public class PitchView extends ViewGroup implements IPitchView {
    /**
     * One Paint shared by every draw step; each step sets its own color and stroke width before
     * use.
     */
    private Paint mPaint;
    private static final String TAG = "PitchView";
    private int mTimeLineColor;
    private int mPitchColor;
    private int mHitColor;
    private int mHoriLineColor;
    /**
     * Gate for the draw loop: set by start, cleared by stop.
     */
    private boolean mIsStart;
    private List<StandardPitchEntity> mStandardPitches;
    private List<HitPitchEntity> mHitPitches;
    /**
     * Drawing-clock time that maps to progress 0; progress = clock - this. It is -1 before start
     * and after stop.
     */
    private long mStartDrawTime = -1;
    /**
     * Clock time recorded by pause; a frozen pause draws at this time, and resume can move the
     * origin forward by the paused span.
     */
    private long mPauseDrawTime;
    /**
     * Pixel height of one pitch row: content height / mPitchCount, set in onMeasure.
     */
    private float mPitchHeight;
    private int mPitchCount = 25;//每25个音为一屏
    private int mExtraPitchCount = 2;//多显示2个音
    private boolean mIsPause;
    /**
     * When true, a paused view keeps redrawing the frame at mPauseDrawTime; when false,
     * dispatchDraw stops drawing and reposting while paused.
     */
    private boolean mFreezeOnPaused;
    /**
     * X of the time line; the moment equal to the current progress is drawn here.
     */
    private float mTimeLineX;
    /**
     * Scroll speed in pixels per second of progress (80dp).
     */
    private int mSecPreWidth;
    private long mFrontTimeDuration;// 当前线右边可显示的时间
    private long mBehindTimeDuration;// 当前线左边可显示的时间
    private int mTimeLineWidth;
    private int mHitPreWidth;
    /**
     * setRealPitch resyncs the local clock when local and remote progress differ by this many ms
     * or more.
     */
    private long mMaxOffsetTime = 130;//允许的最大偏移误差
    /**
     * When a hit block's accumulated gap time reaches this, another star burst fires and the
     * counter restarts at 0.
     */
    private long mMaxHitContinueTime = 350;//允许的最大命中误差
    private Context mAppContext;

    /**
     * Arrow motion state: y moves from mOldHitItemY by mHitItemDistanceY over mHitItemMoveDuration
     * ms from mHitItemStartMoveTime; mNewHitItemY is the y drawn in the latest frame.
     */
    private float mOldHitItemY;
    private float mNewHitItemY;
    private long mHitItemStartMoveTime;
    private long mHitItemMoveDuration;
    private Bitmap mArrowBitmap;
    // 命中箭头Top偏移量
    private float mHitArrowOffsetTop;
    private int mHitItemDistanceY;
    /**
     * Arrow speed in pixels per ms, used to turn a move distance into a duration.
     */
    private float mMoveRate;
    private Random mRandom;
    private List<Bitmap> mEffectBitmapList;
    private List<Long> mEffectDurationList;
    /**
     * Running star animations; drawHitStart removes each one once it reports finished.
     */
    private List<DrawableAnimation> mPitchEffects;
    private List<Integer> mEffectAngleList;
    /**
     * -1 means unset, so onMeasure fills a default; any other value set by the setters is kept.
     */
    private int mStarEffectEndX = -1;
    private int mStarEffectEndY = -1;
    /**
     * Step sizes for the random control-point offsets in createStarEffect, multiplied by 1 to 3.
     */
    private float mIncreateOffsetX;
    private float mIncreateOffsetY;
    /**
     * Fixed time line offset from attributes; used when nonzero and below the measured width,
     * otherwise mTimeLineWeight times the content width decides.
     */
    private float mTimeLineLeft;
    private float mTimeLineWeight;
    // 箭头right偏移量
    private float mHitArrowOffsetRight;

    private PitchEventHandler mPitchEvenHandler;
    /**
     * Bottom y of the time line; 0 or less draws it to the view height.
     */
    private int drawTimeLineEndY = -1;
    /**
     * 用于标识是否即将显示评分，进而显示鼓励分数
     */
    private boolean mNotifyStartScore = true;

    /**
     * Used only in lifecycle log lines and returned by getHostName.
     */
    private String mHostName;

    @Override
    public void setEventHandler(PitchEventHandler eventHandler) {
        mPitchEvenHandler = eventHandler;
    }


    public PitchView(Context context) {
        this(context, null);
    }

    public PitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes with their defaults, recycles the TypedArray once all are read,
     * then calls init for the rest of the setup.
     */
    public PitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mAppContext = context.getApplicationContext();
        TypedArray mTypedArray =
                context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.fx_PitchView, defStyle, 0);
        mTimeLineLeft =
                mTypedArray.getDimension(AppResources.StyleableAttrs.fx_PitchView_timeLineLeft,
                        DisplayUtils.dip2px(mAppContext, 52));// 默认52dp
        mTimeLineWeight =
                mTypedArray.getFloat(AppResources.StyleableAttrs.fx_PitchView_timeLineWeight, 0.25f);// 默认1/4
        mTimeLineColor =
                mTypedArray.getColor(AppResources.StyleableAttrs.fx_PitchView_timeLineColor,
                        Color.parseColor("#4cffffff"));// 默认白色
        mPitchColor =
                mTypedArray.getColor(AppResources.StyleableAttrs.fx_PitchView_pitchColor, Color.parseColor("#ffffff"));// 默认白色
        mHitColor =
                mTypedArray.getColor(AppResources.StyleableAttrs.fx_PitchView_hitColor, Color.parseColor("#F8E71C"));// 默认黄色
        mTypedArray.recycle();
        mHoriLineColor = Color.parseColor("#000000");// 黑色

        init();
    }

    /**
     * Allocates the lists and decodes the arrow and effect bitmaps.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mStandardPitches = new ArrayList<StandardPitchEntity>();
        mHitPitches = new ArrayList<HitPitchEntity>();
        mPitchEffects = new ArrayList<DrawableAnimation>();
        mEffectBitmapList = new ArrayList<Bitmap>();
        mEffectDurationList = new ArrayList<Long>();
        mEffectAngleList = new ArrayList<Integer>();
        mRandom = new Random();
        mSecPreWidth = DisplayUtils.dip2px(mAppContext, 80);
        mIncreateOffsetX = DisplayUtils.dip2px(mAppContext, 8);
        mIncreateOffsetY = DisplayUtils.dip2px(mAppContext, 9);
        mTimeLineWidth = DisplayUtils.dip2px(mAppContext, 1);
        mHitPreWidth = 50;// 命中区域最小宽度为50ms
        mMoveRate = 0.7f;// 移动速度为0.7
        mArrowBitmap = BitmapFactory.decodeResource(mAppContext.getResources(), AppResources.Drawable2.fx_pitch_arrow);

        // The bitmap, duration and angle lists are parallel by index; createStarEffect draws one
        // index from 0 to 2 and reads all three lists with it, so each must keep exactly three
        // entries in the same order.
        Bitmap effectBitmap1 =
                BitmapFactory.decodeResource(mAppContext.getResources(), AppResources.Drawable2.fx_pitch_gold_star);
        Bitmap effectBitmap2 =
                BitmapFactory.decodeResource(mAppContext.getResources(), AppResources.Drawable2.fx_pitch_white_star);
        Bitmap effectBitmap3 =
                BitmapFactory.decodeResource(mAppContext.getResources(), AppResources.Drawable2.fx_pitch_musical);
        mEffectBitmapList.add(effectBitmap1);
        mEffectBitmapList.add(effectBitmap2);
        mEffectBitmapList.add(effectBitmap3);

        mEffectDurationList.add(1500L);
        mEffectDurationList.add(1300L);
        mEffectDurationList.add(1700L);

        mEffectAngleList.add(-90);
        mEffectAngleList.add(-60);
        mEffectAngleList.add(-45);

    }

    /**
     * Overrides the x where star effects end; since onMeasure only replaces -1, a value set here
     * survives measuring.
     */
    public void setStarEffectEndX(int stayEndX) {
        mStarEffectEndX = stayEndX;
    }

    public void setStarEffectEndY(int stayEndY) {
        mStarEffectEndY = stayEndY;
    }

    /**
     * The swap is posted so it runs on the UI thread, where dispatchDraw reads the same list. A
     * null list leaves both the notes and the flag unchanged. Passing notifyStartScore true clears
     * mNotifyStartScore, so drawStandardPitchesRect will call the handler once when playback first
     * reaches a visible note. The list should be ordered by start time, because the draw loop
     * stops at the first note past the window.
     */
    @Override
    public void addStandardPitches(final List<StandardPitchEntity> pitches, final boolean notifyStartScore) {
        post(new Runnable() {
            @Override
            public void run() {
                if (pitches != null) {
                    mStandardPitches.clear();
                    mStandardPitches.addAll(pitches);

                    if (notifyStartScore) {
                        mNotifyStartScore = false;
                        FanxingLogger.log("PitchHelper", "mNotifyStartScore = false");
                    }
                }
            }
        });
    }

    /**
     * Posted for the same reason as addStandardPitches: it clears the list on the UI thread
     * between draw passes.
     */
    @Override
    public void cleanStandardPitches() {
        post(new Runnable() {
            @Override
            public void run() {
                mStandardPitches.clear();
            }
        });
    }

    /**
     * Matches a remote sample to the local clock. Values 1 to 5 are relative scores added to the
     * current note's pitch; 0 and 10 to 90 are absolute pitches; any other value moves nothing. An
     * invalidate is posted in every case.
     */
    @Override
    public void setRealPitch(long romteProgress, int realPitch) {

        Log.i(TAG, " romteProgress : " + romteProgress + "  realPitch : " + realPitch);

        long localTimeStamp = getDrawingTimeCompat();
        long localProgress = localTimeStamp - mStartDrawTime;

        // Within 130 ms the local clock is trusted, and the note lookup falls back to the remote
        // progress only when local progress lands between notes.
        if (Math.abs(localProgress - romteProgress) < mMaxOffsetTime) {
            FanxingLogger.log("Pitch_Draw", "in range realPitch = " + realPitch + "  offset = "
                    + Math.abs(localProgress - romteProgress));

            if (normalPitchOffset(realPitch)) {

                StandardPitchEntity curPitch = getCurrentPitchByProgressTime(localProgress);

                if (curPitch == null) {
                    curPitch = getCurrentPitchByProgressTime(romteProgress);
                }

                if (curPitch == null) {
                    return;
                }

                // Example: note pitch 50 and realPitch 4 give 50 + 1 = 51 as the arrow target.
                int pitchValue = curPitch.getPitch() + convertOffsetValue(realPitch);
                resetHitAnim(pitchValue, localTimeStamp);
            } else if (emptyPitchOffset(realPitch)) {
                resetHitAnim(realPitch, localTimeStamp);
            }

        } else {
            FanxingLogger.log("Pitch_Draw", ">>>>not in range realPitch = " + realPitch + "  offset = "
                    + Math.abs(localProgress - romteProgress));

            // Example: local 5000, remote 4800 gives 200, so the origin moves 200 ms later and
            // local progress becomes 4800; the note is then looked up by remote progress alone.
            long timeOffset = localProgress - romteProgress;
            mStartDrawTime += timeOffset;

            if (normalPitchOffset(realPitch)) {
                StandardPitchEntity curPitch = getCurrentPitchByProgressTime(romteProgress);
                if (curPitch == null) {
                    return;
                }

                int pitch = curPitch.getPitch() + convertOffsetValue(realPitch);
                resetHitAnim(pitch, localTimeStamp);

            } else if (emptyPitchOffset(realPitch)) {
                resetHitAnim(realPitch, localTimeStamp);
            }

        }

        postInvalidate();
    }

    /**
     * @param draqTimeStamp 绘制所用的当前时间戳
     */
    private void resetHitAnim(int pitch, long draqTimeStamp) {
        // A new move starts only once the previous one has run its full duration; samples that
        // arrive mid-move are dropped. The move starts from mNewHitItemY, the y drawn in the
        // latest frame. Pitch 0 is raised to 10, the lowest row used. Example: a 70 px distance at
        // 0.7 px/ms takes 100 ms.
        if (draqTimeStamp - mHitItemStartMoveTime > mHitItemMoveDuration) {// 当前动画已经停止
            // 音高为0时按10处理
            int pitchNew = pitch == 0 ? 10 : pitch;
            mOldHitItemY = mNewHitItemY;
            mNewHitItemY = calPitchTop(getHeight(), pitchNew);
            mHitItemDistanceY = (int) (mNewHitItemY - mOldHitItemY);
            mHitItemStartMoveTime = draqTimeStamp;
            mHitItemMoveDuration = (long) (Math.abs(mHitItemDistanceY) / mMoveRate);
        }
    }

    /**
     * Relative scores 1 to 5, which convertOffsetValue maps to -2 to +2.
     */
    private boolean normalPitchOffset(int pitchOffset) {
        return pitchOffset > 0 && pitchOffset <= 5;
    }

    /**
     * Absolute pitch values passed straight to resetHitAnim.
     */
    private boolean emptyPitchOffset(int pitchValue) {
        return (pitchValue >= 10 && pitchValue <= 90) || pitchValue == 0;
    }

    /**
     * Converts a clock timestamp to progress before the note lookup.
     */
    private StandardPitchEntity getCurrentPitchByTimeStamp(long curTimeStamp) {
        long progressTime = curTimeStamp - mStartDrawTime;
        return getCurrentPitchByProgressTime(progressTime);
    }

    /**
     * 根据时间进度获取当前音调
     *
     * @param progressTime 时间进度
     */
    private StandardPitchEntity getCurrentPitchByProgressTime(long progressTime) {

        // Linear scan with both ends inclusive, so at a shared boundary the earlier note in the
        // list wins; null entries are skipped. It returns null in gaps between notes or when the
        // list is empty.
        for (StandardPitchEntity pitchEntity : mStandardPitches) {
            if (pitchEntity == null) {
                continue;
            }
            long startTime, endTime;
            startTime = pitchEntity.getStartTime();
            endTime = startTime + pitchEntity.getDuration();
            if (progressTime >= startTime && progressTime <= endTime) {
                return pitchEntity;
            }
        }

        return null;
    }

    /**
     * Example: height 500 with no padding gives mPitchHeight 20; width 400 with the line at 104 px
     * and 160 px per second gives a visible past of 104/160*1000 = 650 ms and a future of
     * 296/160*1000 = 1850 ms. A zero height keeps the previous row height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int paddingleft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int realWidth = width - paddingleft - paddingRight;// 去掉左右padding
        int realHeight = height - paddingTop - paddingBottom;// 去掉上下padding

        if (height > 0) {
            mPitchHeight = (realHeight * 1.0f / mPitchCount * 1.0f);
        }

        if (mArrowBitmap != null) {// 箭头在中间
            mHitArrowOffsetTop = (mPitchHeight - mArrowBitmap.getHeight()) / 2;
            mHitArrowOffsetRight = DisplayUtils.dip2px(mAppContext, 2);
            // Parks the arrow on the pitch-10 row, which getDrawPitch maps to row 3; this uses the
            // measured height passed in rather than getHeight.
            mOldHitItemY = mNewHitItemY = calPitchTop(height, 10);// 箭头在最低音上
        }

        if (mTimeLineLeft != 0 && mTimeLineLeft < width) {
            mTimeLineX = mTimeLineLeft + getPaddingLeft();// 优先考虑固定TimeLineLeft
        } else {
            mTimeLineX = realWidth * mTimeLineWeight + getPaddingLeft();
        }
        mBehindTimeDuration = (long) ((mTimeLineX - getPaddingLeft()) * 1.0f / (mSecPreWidth * 1.0f) * 1000);
        mFrontTimeDuration = (long) (((realWidth - (mTimeLineX - getPaddingLeft())) * 1.0f / (mSecPreWidth * 1.0f) * 1000));

        if (-1 == mStarEffectEndX) {
            mStarEffectEndX = DisplayUtils.dip2px(mAppContext, 20);
        }

        if (-1 == mStarEffectEndY) {
            mStarEffectEndY = DisplayUtils.dip2px(mAppContext, 5) + paddingTop;
        }

        // Only sets the measured size; the values above do not depend on it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * No child views are placed; everything is painted in dispatchDraw, which a ViewGroup runs
     * even when its own onDraw is skipped.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Repeat calls are ignored while started. startOffset is progress already elapsed: 3000 makes
     * the first frame show the chart at 3 s. The invalidate is needed because the draw loop
     * reposts only after a frame has drawn while started.
     */
    @Override
    public void start(long startOffset) {
        FanxingLogger.log("Pitch_Live_Cycle", mHostName + " pitch start" + " mIsStart = " + mIsStart);
        if (!mIsStart) {
            mIsStart = true;
            mStartDrawTime = getDrawingTimeCompat() - startOffset;
            postInvalidate();// 务必刷新
        }
    }

    /**
     * Only the first pause counts, and its freeze flag is kept until resume or stop.
     */
    @Override
    public void pause(boolean freeze) {
        FanxingLogger.log("Pitch_Live_Cycle", mHostName + " pitch pause" + " mIsPause = " + mIsPause);
        if (!mIsPause) {
            mIsPause = true;
            mFreezeOnPaused = freeze;
            mPauseDrawTime = getDrawingTimeCompat();
        }
    }

    @Override
    public boolean isStart() {
        return mIsStart;
    }

    /**
     * With refresh true the origin moves forward by the paused span, so progress continues from
     * the paused frame; with false it stays, and the chart jumps ahead by the time spent paused.
     */
    @Override
    public void resume(boolean refresh) {
        FanxingLogger.log("Pitch_Live_Cycle", mHostName + " pitch resume" + " mIsPause = " + mIsPause);
        if (mIsPause) {
            mIsPause = false;
            mFreezeOnPaused = false;
            if (mPauseDrawTime != 0 && refresh) {
                mStartDrawTime = mStartDrawTime + (getDrawingTimeCompat() - mPauseDrawTime);
            }
            postInvalidate();// 务必刷新
        }
    }

    /**
     * Resets the clock and flags only; the note, hit and effect lists and the arrow position stay
     * as they are. The draw loop stops because dispatchDraw no longer reposts.
     */
    @Override
    public void stop() {
        FanxingLogger.log("Pitch_Live_Cycle", mHostName + " pitch stop");
        if (mIsStart) {
            mIsStart = false;
            mStartDrawTime = -1;
        }

        if (mIsPause) {
            mIsPause = false;
            mFreezeOnPaused = false;
            mPauseDrawTime = -1;
        }
    }

    /**
     * getDrawingTime returns 0 when the view has no drawing time yet, for example before it is
     * attached; uptime is used then.
     */
    private long getDrawingTimeCompat() {
        long curDrawTime = getDrawingTime();

        if (curDrawTime == 0) {
            return SystemClock.uptimeMillis();
        }
        return curDrawTime;
    }

    /**
     * Hit blocks are painted over the reference blocks, and stars last on top. drawHitPitches runs
     * before drawTimeLine updates the arrow, so isHit tests the arrow y from the previous frame.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (mIsStart && (!mIsPause || mFreezeOnPaused)) {
            // 计算当前时间
            long curTime;
            if (mIsPause) {
                curTime = mPauseDrawTime;
            } else {
                curTime = getDrawingTimeCompat();
            }
            drawStandardPitches(canvas, curTime);
            drawHitPitches(canvas, curTime);
            drawTimeLine(canvas, curTime);
            drawHitStart(canvas, curTime);
            postInvalidateDelayed(10);
        }

    }

    /**
     * Draws each effect at the frame time and removes finished ones through the iterator so the
     * list can shrink during the loop.
     */
    private void drawHitStart(Canvas canvas, long drawingTime) {
        Iterator<DrawableAnimation> iterator = mPitchEffects.iterator();
        while (iterator.hasNext()) {
            DrawableAnimation pitchAnim = iterator.next();
            if (pitchAnim != null) {
                pitchAnim.draw(canvas, drawingTime);
                if (pitchAnim.isFinished()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Draws mPitchCount + 1 row boundaries, one per row edge, inside the padding.
     */
    @SuppressWarnings("unused")
    private void drawHorizontalLine(Canvas canvas) {
        mPaint.setColor(mHoriLineColor);
        mPaint.setStrokeWidth(1);

        float nowLinY;
        for (int i = 0; i < mPitchCount + 1; i++) {
            nowLinY = i * mPitchHeight;
            canvas.drawLine(getPaddingLeft(), nowLinY + getPaddingTop(), getWidth() - getPaddingRight(), nowLinY
                    + getPaddingTop(), mPaint);
        }

    }

    private void drawStandardPitches(Canvas canvas, long drawingTime) {
        mPaint.setColor(mPitchColor);
        mPaint.setStrokeWidth(0);// 满实心
        // 绘制音阶背景块
        drawStandardPitchesRect(canvas, mPaint, drawingTime);
    }

    /**
     * The arrow counts as a hit when isHit accepts it for the note under the time line. A hit
     * extends a recent block of the same pitch or starts a new one. Example: display time 2030 and
     * note start 2000 give a start of max(1980, 2000) = 2000 and a duration of 30.
     */
    private void drawHitPitches(Canvas canvas, long drawingTime) {
        long displayTime = drawingTime - mStartDrawTime;
        StandardPitchEntity curPitch = getCurrentPitchByTimeStamp(drawingTime);// 命中音，无论是否命中，当前时间点都存在

        // 命中音宽度：命中音出现时间点 - mHitPreWidth 到 当前时间点
        // 寻找当前音高是否已经命中过，如果命中过，继续增加，否则新增命中音
        if (curPitch != null) {
            if (isHit(curPitch)) {
                HitPitchEntity hitPitchEntity = checkHitAgain(drawingTime, curPitch.getPitch());
                if (hitPitchEntity != null) {
                    // checkHitAgain has added the latest gap to this counter; reaching 350 ms
                    // fires another burst.
                    if (hitPitchEntity.getHitContinueTime() >= this.mMaxHitContinueTime) {
                        hitPitchEntity.setHitContinueTime(0);
                        FanxingLogger.log("Pitch_Draw", "draw hit start pitchValue = " + curPitch.getPitch());
                        addHitStar(drawingTime);
                    }
                } else {
                    long hitStartTime = displayTime - mHitPreWidth;
                    if (hitStartTime < curPitch.getStartTime()) {
                        hitStartTime = curPitch.getStartTime();
                    }
                    long hitDuration = displayTime - hitStartTime;
                    HitPitchEntity pitchEntity = new HitPitchEntity(hitStartTime, hitDuration, curPitch.getPitch());
                    mHitPitches.add(pitchEntity);
                    addHitStar(drawingTime);

                }
            }
        }
        mPaint.setColor(mHitColor);
        mPaint.setStrokeWidth(0);// 满实心

        drawHitRect(canvas, mPaint, drawingTime);
    }

    /**
     * Adds one or two star animations per call, chosen at random.
     */
    private void addHitStar(long drawingTime) {

        int effectCount = mRandom.nextInt(2) + 1;
        for (int i = 0; i < effectCount; i++) {
            DrawableAnimation pitchEffect = createStarEffect(drawingTime);
            mPitchEffects.add(pitchEffect);
        }

    }

    /**
     * Each star starts centered on the time line at the arrow y and ends centered on the star end
     * point, with the offsets keeping the bitmap centered. The control point lies 35% of the way
     * from end to start in x, pushed right by 1 to 3 x steps and above the end by 1 to 3 y steps.
     * Example: start x 100, end x 20 and two 16 px steps give 0.35*80 + 20 + 32 = 80.
     */
    private DrawableAnimation createStarEffect(long drawingTime) {

        int randomEffectType = mRandom.nextInt(3);
        long duration = mEffectDurationList.get(randomEffectType);
        int effectAngle = mEffectAngleList.get(randomEffectType);

        Bitmap effectBitmap = mEffectBitmapList.get(randomEffectType);

        // 起点位置
        float stateStepX = mTimeLineX - effectBitmap.getWidth() / 2.0f;
        float stateStepY = mNewHitItemY - effectBitmap.getHeight() / 2.0f;

        // 终点位置
        float flightTargetX = mStarEffectEndX - effectBitmap.getWidth() / 2.0f;
        float flightTargetY = mStarEffectEndY - effectBitmap.getHeight() / 2.0f;

        float offsetX = (mRandom.nextInt(3) + 1) * mIncreateOffsetX;
        float offsetY = (mRandom.nextInt(3) + 1) * mIncreateOffsetY;

        // 控制点位置
        float realOffsetX = 0.35f * (stateStepX - flightTargetX) + flightTargetX + offsetX;
        float realOffsetY = flightTargetY - offsetY;

        TranslationAnimation pitchEffect =
                new TranslationAnimation(stateStepX, stateStepY, flightTargetX, flightTargetY, mPaint);
        pitchEffect.setStartTime(drawingTime);
        pitchEffect.setControlPoint(realOffsetX, realOffsetY);
        pitchEffect.setDuration(duration);
        pitchEffect.setRotateAngle(effectAngle);
        pitchEffect.setBitmap(effectBitmap);

        return pitchEffect;
    }

    /**
     * 判断当前音调是否命中
     */
    private boolean isHit(StandardPitchEntity pitchEntity) {

        // Accepts the arrow within one row above or below the note's row, a band three rows tall.
        // Example: with rows 20 px and the note top at 240, y in [220, 280) is a hit.
        int top = calPitchTop(getHeight(), pitchEntity.getPitch());
        int bottom = (int) (top + mPitchHeight);

        top = (int) (top - mPitchHeight);// 上下各浮动一个音为可接受范围
        bottom = (int) (bottom + mPitchHeight);

        return mNewHitItemY >= top && mNewHitItemY < bottom;
    }

    /**
     * 重新命中音
     *
     * @param curPitch 当前音高
     */
    private HitPitchEntity checkHitAgain(long drawTime, int curPitch) {
        // Takes the first block of the same pitch whose end is less than mHitPreWidth ms before
        // now, extends it to now and adds that gap to its continue time. Example: a block starting
        // at 2000 lasting 100 ms, checked at 2130, gives a gap of 30, a duration of 130 and a
        // counter raised by 30. It returns null when no block qualifies, so the caller adds a new
        // one.
        long displayTime = drawTime - mStartDrawTime;
        for (HitPitchEntity hitPitchEntity : mHitPitches) {
            long startTime = hitPitchEntity.getStartTime();// 起始时间
            long duration = hitPitchEntity.getDuration();// 持续时间
            long hitTime = startTime + duration;// 结束时间

            long intervalTime = displayTime - hitTime;

            if (intervalTime < mHitPreWidth && hitPitchEntity.getPitch() == curPitch) {

                long newDuration = displayTime - startTime;// 设置最新命中时长
                hitPitchEntity.setDuration(newDuration);

                hitPitchEntity.setHitContinueTime(hitPitchEntity.getHitContinueTime() + intervalTime);// 累计内容

                return hitPitchEntity;
            }
        }

        return null;
    }

    /**
     * Also advances the arrow: y moves linearly from old to target while the move lasts and then
     * snaps to the target. Example: old 300, distance -70, duration 100 and 40 ms elapsed give 300
     * - 28 = 272.
     */
    private void drawTimeLine(Canvas canvas, long drawTime) {
        mPaint.setColor(mTimeLineColor);
        mPaint.setStrokeWidth(mTimeLineWidth);// timeline固定宽度

        canvas.drawLine(mTimeLineX, getPaddingTop(), mTimeLineX, drawTimeLineEndY > 0 ? drawTimeLineEndY : getHeight(),
                mPaint);
        // setColor also sets alpha from the time line color, so it is reset to opaque before the
        // arrow bitmap is drawn with the same paint.
        mPaint.setAlpha(255);
        // 更新命中箭头的纵向位置
        if (mHitItemMoveDuration > 0 && drawTime - mHitItemStartMoveTime <= mHitItemMoveDuration) {
            float factor = (drawTime - mHitItemStartMoveTime) * 1.0f / mHitItemMoveDuration * 1.0f;
            float itemY = mOldHitItemY + mHitItemDistanceY * factor;
            mNewHitItemY = itemY;
        } else {
            mNewHitItemY = mOldHitItemY + mHitItemDistanceY;
        }

        float mTopArrowTop = mNewHitItemY + mHitArrowOffsetTop;// 箭头居中，设置offset值
        canvas.save();
        // For a line at least one arrow width from the left, the arrow's right edge sits
        // mHitArrowOffsetRight past the line.
        float left = Math.max(0, mTimeLineX - mArrowBitmap.getWidth()) + mHitArrowOffsetRight;// 箭头位于时间线左边
        canvas.drawBitmap(mArrowBitmap, left, mTopArrowTop, mPaint);
        canvas.restore();
    }

    /**
     * 绘制命中音
     *
     * @param canvas
     * @param paint
     * @param drawingTime
     */
    private boolean drawHitRect(Canvas canvas, Paint paint, long drawingTime) {
        // The window runs from now minus the visible past to now plus the visible future. Blocks
        // that ended before the window are removed for good; overlapping ones are drawn half a row
        // taller at top and bottom. The result tells whether anything was drawn.
        boolean hasDraw = false;
        long displayTime = drawingTime - mStartDrawTime;
        float startShowTime = displayTime - mBehindTimeDuration;
        float endShowTime = displayTime + mFrontTimeDuration;
        Iterator<HitPitchEntity> iterator = mHitPitches.iterator();
        while (iterator.hasNext()) {
            HitPitchEntity hitPitchEntity = iterator.next();

            long pitchStartTime = hitPitchEntity.getStartTime();
            long pitchEndTime = pitchStartTime + hitPitchEntity.getDuration();

            if (pitchEndTime < startShowTime) {
                iterator.remove();
                continue;
            }

            // Overlap test: the block starts inside the window, ends inside it, or spans all of
            // it.
            if ((pitchStartTime >= startShowTime && pitchStartTime < endShowTime)
                    || (pitchEndTime >= startShowTime && pitchEndTime < endShowTime)
                    || (pitchStartTime <= startShowTime && pitchEndTime >= endShowTime)) {
                drawRect(canvas, paint, hitPitchEntity, displayTime, startShowTime, endShowTime, mPitchHeight / 2,
                        mPitchHeight / 2);// 命中块上下各大半个音高
                hasDraw = true;// 至少绘制了一次
            }
        }
        return hasDraw;
    }

    /**
     * 绘制标准音阶
     *
     * @param canvas
     * @param paint
     * @param drawingTime
     */
    private boolean drawStandardPitchesRect(Canvas canvas, Paint paint, long drawingTime) {
        // Uses the same window as drawHitRect, but keeps every note and stops scanning at the
        // first note that starts after the window, which relies on start-time order.
        boolean hasDraw = false;
        long displayTime = drawingTime - mStartDrawTime;
        float startShowTime = displayTime - mBehindTimeDuration;
        float endShowTime = displayTime + mFrontTimeDuration;

        for (int i = 0; i < mStandardPitches.size(); i++) {
            StandardPitchEntity pitchEntity = mStandardPitches.get(i);

            long pitchStartTime = pitchEntity.getStartTime();
            long pitchEndTime = pitchStartTime + pitchEntity.getDuration();

            if ((pitchStartTime >= startShowTime && pitchStartTime < endShowTime)
                    || (pitchEndTime >= startShowTime && pitchEndTime < endShowTime)
                    || (pitchStartTime <= startShowTime && pitchEndTime >= endShowTime)) {
                drawRect(canvas, paint, pitchEntity, displayTime, startShowTime, endShowTime, 0f, 0f);

                hasDraw = true;// 至少绘制了一次

                // 评分即将到来，提前通知评分文案内容
                if (!mNotifyStartScore && displayTime >= pitchStartTime && displayTime <= pitchEndTime) {
                    if (mPitchEvenHandler != null) {
                        mPitchEvenHandler.notifyStartScore();
                    }

                    mNotifyStartScore = true;
                }
            }


            if (pitchStartTime > endShowTime) {
                break;// 直接跳出，此时已经跳过区间 [pitchStartTime, endShowTime]
            }
        }
        return hasDraw;
    }

    /**
     * false arms the start-score notification again; true suppresses it.
     */
    @Override
    public void setHasNotifyStartScore(boolean notifyStartScore) {
        mNotifyStartScore = notifyStartScore;
    }

    @Override
    public boolean isHasNotifyStartScore() {
        return mNotifyStartScore;
    }

    /**
     * 绘制矩形并绘制在Canvas上, startTime与当前时间的差 * 毫秒/像素比可以得到x坐标，也可以直接得到宽度 pitch根据公式来得到y坐标
     *
     * @param canvas
     * @param paint
     * @param pitchEntity
     * @param displayTime
     * @param startShowTime
     * @param endShowTime
     * @param offsetTop
     * @param offsetBttom
     */
    private void drawRect(Canvas canvas, Paint paint, StandardPitchEntity pitchEntity, long displayTime,
                          float startShowTime, float endShowTime, float offsetTop, float offsetBttom) {

        // x = mTimeLineX + (time - displayTime) / 1000 * mSecPreWidth. Example: line at 104, 160
        // px per second and a start 500 ms ahead give left 184. Ends outside the window are
        // clamped to the padded edges, and the block is one row tall plus the given offsets.
        float left, rigth, top, bottom;
        long pitchStartTime = pitchEntity.getStartTime();

        // 矩形left
        if (pitchStartTime <= startShowTime) {
            left = getPaddingLeft();
        } else {
            left = mTimeLineX + (pitchStartTime - displayTime) / 1000.0f * mSecPreWidth;
        }
        top = calPitchTop(getHeight(), pitchEntity.getPitch());

        long pitchEndTime = pitchStartTime + pitchEntity.getDuration();

        // rigth 过长处理
        if (pitchEndTime >= endShowTime) {
            rigth = getWidth() - getPaddingRight();
        } else {
            rigth = mTimeLineX + (pitchEndTime - displayTime) / 1000.0f * mSecPreWidth;
        }
        bottom = top + mPitchHeight;

        canvas.drawRect(left, top - offsetTop, rigth, bottom + offsetBttom, paint);
    }

    /*
     * 返回是音调的偏移量
     * */
    private int convertOffsetValue(int value) {

        // Maps scores 5 to 1 onto pitch offsets +2 to -2; any other value gives 0.
        int offsetPitch = 0;
        // 转换分值
        if (value == 5) {
            offsetPitch = 2;
        } else if (value == 4) {
            offsetPitch = 1;
        } else if (value == 3) {
            offsetPitch = 0;
        } else if (value == 2) {
            offsetPitch = -1;
        } else if (value == 1) {
            offsetPitch = -2;
        }
        return offsetPitch;
    }

    /*
     * 计算矩形的top位置
     * */
    private int calPitchTop(int height, int pitch) {

        // Row index counted up from the bottom padding. Example: height 500, rows 20, no padding
        // and pitch 50 (row 13) give 500 - 260 = 240.
        int drawPitch = getDrawPitch(pitch);
        return (int) (height - drawPitch * (mPitchHeight)
                - getPaddingBottom());
    }

    /*
     * 获取音调画音调矩形时的权重
     * */

    private int getDrawPitch(int pitchValue) {

        // Four pitch values share one row by integer division, lifted by mExtraPitchCount: 10 and
        // 13 map to 3, 14 to 4 and 90 to 23.
        return (pitchValue - 10) / 4 + 1 + mExtraPitchCount;

    }

    /**
     * 在刚要动态绘制评分的时候通知能够释放一条鼓励性评分（避免干扰原唱和节奏）
     */
    public interface PitchEventHandler {
        /**
         * Called from drawStandardPitchesRect during a draw pass, so it runs on the UI thread.
         */
        public void notifyStartScore();
    }

    /**
     * Stored only to tag lifecycle log lines and for getHostName.
     */
    public void setHostName(String hostName) {
        mHostName = hostName;
    }

    @Override
    public String getHostName() {
        return mHostName;
    }

    /**
     * Sets the bottom y of the time line; 0 or less draws it to the view height.
     */
    public void setTimeLineHeight(int drawTimeLineEndY) {
        this.drawTimeLineEndY = drawTimeLineEndY;
    }
}
