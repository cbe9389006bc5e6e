/*
 * Draws timed lyric rows as a vertically scrolling list and keeps the playing row in step with a
 * playback time pushed in from outside. Lyric data becomes one CellView per row, stored under its
 * row index in a SparseArray; once layout has run, each cell gets a width-dependent height and a
 * running start/end position in content coordinates. syncLyric maps the time to a row index,
 * invalidates, and may animate the scroll offset toward that row. onDraw turns mStartOffset,
 * mScrollOffset and those positions into screen y values, drawing only a window of rows around
 * either the current row or the scroll position. Gesture, scroll and lock flags choose which, and
 * a Handler clears the time and scroll locks after a delay.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.zaltatro.framework.lyric.ILyricView;
import com.zaltatro.framework.lyric.LyricConstent;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.loader.language.Language;
import com.zaltatro.framework.lyric2.ISurLyricSync;
import com.zaltatro.framework.lyric2.render.cell.CellUtils;
import com.zaltatro.framework.lyric3.cell.AbsCellHeader;
import com.zaltatro.framework.lyric3.cell.CellRect;
import com.zaltatro.framework.lyric3.cell.CellView;
import com.zaltatro.framework.lyric3.drawer.IDrawer;
import com.zaltatro.framework.lyric3.render.ClipRender;
import com.zaltatro.framework.lyric3.render.IRender;
import com.zaltatro.framework.lyric3.util.DrawerMode;
import com.zaltatro.framework.lyric3.util.StartOffsetMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the two lyric interfaces, subclasses hook in through onInit, onAfterCellMeasure,
 * onCellDraw, onRowDraw, onScrollMove, handleScrollMove, callSlidingStopListener, freezeScroll,
 * isCustomColor and the color getters; these are empty or return defaults here.
 */
public class BaseLyricView extends View implements ILyricView, ISurLyricSync{
    /**
     * 歌词数据model
     */
    protected LyricData mLyricData;

    /**
     * Set by setLyricData and cleared by release; the color, language, height and sync methods
     * skip their per-cell work while it is false.
     */
    protected boolean mLyricLoaded;
    protected boolean mNeedRender;
    /**
     * When false, isNotNeedRenderInTouch reports true for as long as mIsTouching is true; when
     * true, it always reports false.
     */
    protected boolean mNeedRenderInTouch;
    /**
     * Message codes for mUIHandler; its dispatchMessage has cases for MSG_UNLOCK_TIME,
     * MSG_PLAY_CELL_BIG and MSG_UNLOCK_SCROLL.
     */
    public final int MSG_UNLOCK_TIME = 0x123;
    public final int MSG_PLAY_CELL_BIG = 0x124;
    public final int MSG_STOP_FLING = 0x125;
    public final int MSG_UNLOCK_SCROLL = 0x126;
    public final int MSG_FLING_RUNNABLE = 0x127;
    /**
     * False until the first onLayout. While false, initCellData creates cells without measuring
     * them and onLayout measures them instead; afterwards initCellData measures them itself.
     */
    private boolean mAfterLayout = false;
    /**
     * Set by makeForceLayout so the next onLayout remeasures and restacks every cell; onLayout
     * clears it again.
     */
    private boolean mForceLayout = false;
    /**
     * Durations in milliseconds. SCROLL_DURATION is also the threshold in scrollToCellIndex: a row
     * lasting 500 ms or less does not trigger a scroll.
     */
    public final int SCROLL_DURATION = 500;
    public final int FAST_SCROLL_DURATION = 60;
    /**
     * Length of the grow animation of the enlarged row; drawAllCell divides elapsed drawing time
     * by it to get a 0..1 factor.
     */
    public final int FONT_SCALE_DURATION = 300;
    protected int mDefaultMsgColor;
    public final String DEFAULT_MSG = LyricConstent.defaultMsg;
    /**
     * Drawn with its bottom edge on the top of the first visible row; hasCellHeader ignores it
     * unless its height is positive.
     */
    protected AbsCellHeader mCellHeader;
    /**
     * Coloured band in content coordinates, drawn before the rows so they paint over it;
     * hasCellRect requires a positive height and isVisible.
     */
    protected CellRect mCellRect;
    private boolean mBreakLine = true;//超界是否换行
    /**
     * When true, scroll targets come from getCellLineStartPosition(mCurrentPlayTime) instead of
     * the cell's start, so a wrapped row can be followed line by line.
     */
    private boolean mScrollToCellLine = false;
    /**
     * When set and a header exists, setScrollOffset replaces any offset at or below zero with
     * minus the header height, so scrolling to the top reveals the header.
     */
    private boolean mScrollToHead = false;
    /**
     * Shortens animated scrolls to FAST_SCROLL_DURATION and lets scrollBy replace an animation
     * that is still running.
     */
    protected boolean mFastScroll;
    protected boolean mShowPlayedColor;
    protected boolean mShowHighLightPlayColor;
    /**
     * Gesture state. While mIsTouching, mIsBeingDrag or mFling is true, drawLyric takes the
     * visible window from the scroll position, updateScrollOffset stops snapping to the current
     * row and syncLyric stops scrolling; computeScroll clears mFling once the Scroller is idle.
     */
    protected boolean mIsTouching;
    protected boolean mIsBeingDrag;
    protected boolean mFling;
    /**
     * 歌词滑动的时候锁定外部发送过来的时间
     */
    protected boolean mLockCurrentTime;
    /**
     * Set by scrollBy when it starts a Scroller animation and cleared by computeScroll when the
     * Scroller reports finished.
     */
    protected boolean mScrolling;//是否滚动中
    /**
     * 向前填充的颜色
     */
    protected int mPlayFrontColor;
    /**
     * 没播放的颜色
     */
    protected int mUnPlayColor;
    /**
     * 已播放的颜色
     */
    protected int mPlayedColor;

    /**
     * Used only while mShowHighLightPlayColor is on: it replaces the playing row's unplayed color
     * for that one draw and is swapped back right after.
     */
    protected int mHighLightPlayColor;
    /**
     * 歌词整体起始高度
     */
    protected float mStartOffset;
    /**
     * Read only in StartOffsetMode.CUSTOM; changing it takes effect the next time setStartOffset
     * runs.
     */
    protected float mCustomStartOffset;
    /**
     * Starts as SECOND, which leaves one normal row height above the playing row.
     */
    protected StartOffsetMode mStartOffsetMode;
    protected TextPaint mTextPaint;
    /**
     * Cached so setTextSize can return early when the size is unchanged.
     */
    protected float mTextSize;
    protected Paint mCommonPaint;//画矩形区域的画笔
    /**
     * 是否需要滚动动画，置为false时，就是瞬时到达
     */
    protected boolean mNeedScrollAnimation;
    /**
     * Display size from WindowManager; the width is the wrap-width fallback when the view has not
     * been measured yet.
     */
    protected int mScreenWidth;
    protected int mScreenHeight;
    /**
     * Enables the grow animation of the playing row. It also divides the wrap width by mFontScale
     * when cells are measured, so the enlarged row still fits.
     */
    protected boolean mPlayCellBig;
    /**
     * Row currently drawn enlarged; playFontBigAnimation sets it to -1 when mPlayCellBig is off,
     * and scaleBigIfNeed moves it to the current row.
     */
    protected int mFontBigIndex;
    /**
     * Drawing time at which the grow started; 0 means no animation, since the factor is clamped to
     * 1 once drawing time reaches FONT_SCALE_DURATION.
     */
    private long mFontScaleStartTime;
    /**
     * When true, each row's alpha falls with its distance from the start-offset line; see
     * getAlphaByOffset.
     */
    protected boolean mFadeMode;
    /**
     * 当前播放时间
     */
    protected long mCurrentPlayTime;
    /**
     * int 当前歌词所在行数
     */
    protected int mCurrentIndex;
    /**
     * mScrollIndex int 当前正在滚动的index
     */
    protected int mScrollIndex;
    /**
     * 存储行实体的SparseArray
     */
    protected SparseArray<CellView> mSparseArrayCell;
    /**
     * 歌词缓存的开始行位置
     */
    protected int mStartIndex;
    /**
     * 歌词缓存的结束行位置
     */
    protected int mEndIndex;

    /**
     * Row under the start-offset line while scrolling or touching; drawLyric builds the visible
     * window around it instead of mCurrentIndex.
     */
    protected int mScrollCurrentIndex;
    protected int mTouchIndex;
    protected int mTouchPlayIndex;
    /**
     * mDefaultMsg String 没歌词时显示的信息，如：正在搜索歌词
     */
    protected String mDefaultMsg;
    /**
     * int 歌词剪切开始行的索引
     */
    protected int mCutStartIndex;
    /**
     * int 歌词剪切结束行的索引
     */
    protected int mCutEndIndex;
    /**
     * -1 means no cut. The pair 0 and Integer.MAX_VALUE clears the cut; any other pair is turned
     * into mCutStartIndex and mCutEndIndex by initCellData.
     */
    protected long mCutStartTime;
    protected long mCutEndTime;
    /**
     * When not -1, checkLimit forces the last drawn row to mCurrentIndex + mMaxCellNum - 1, e.g.
     * current row 4 and maximum 3 draw up to row 6.
     */
    private int mMaxCellNum;//最大显示行数
    protected IRender mRender;//渲染器
    /**
     * Passed to CellView.drawCustom only for cells in DrawerMode.CUSTOM.
     */
    protected IDrawer mDrawer;
    protected Scroller mScroller;
    /**
     * Makes scrollBy return early and stops updateScrollOffset from snapping; sendAndLockScroll
     * sets it and MSG_UNLOCK_SCROLL clears it.
     */
    protected boolean mLockScroll;
    /**
     * Reused for the enlarged row's scale transform; setMatrix resets it before each use.
     */
    protected Matrix mMatrix;
    /**
     * Content y that currently sits on the start-offset line; a content position p is drawn at
     * screen y = p + mStartOffset - mScrollOffset.
     */
    protected float mScrollOffset;
    protected OnKtvScrollListener mKtvScrollListener;//滚动监听

    private long mScrollStartTime;//开始滚动的时间
    /**
     * Shared by the Scroller and the grow animation, so both ease out the same way.
     */
    private Interpolator mDecelerateInterpolator;
    /**
     * When positive and the height spec is AT_MOST, onMeasure sizes the view to this many normal
     * rows.
     */
    private int mMaxCellLine = -1;
    /**
     * Set to 0 and to the cell count minus one each time setLyricData runs.
     */
    protected int mMinIndex = -1;//所在行的最小值
    protected int mMaxIndex = -1;//所在行的最大值
    /**
     * Recomputed from mTextPaint by init and setTextSize; getNormalCellHeight and the MIDDLE start
     * offset depend on it.
     */
    protected float mWordHeight;//字高
    protected float mRowMargin = 0;//row之间的间距
    /**
     * Split into half above and half below each row when setData is called.
     */
    protected float mCellMargin = 50;//歌词的间距
    protected int mGravity;
    /**
     * Peak enlargement of the playing row. Wrap width is divided by it, e.g. 580 px of free width
     * gives rows 500 px wide, so 500 * 1.16 still fits.
     */
    private float mFontScale = 1.16f;
    /**
     * Effective scale for the current setMatrix call, capped so the enlarged content stays within
     * the row height.
     */
    private float mScale = 0;
    /**
     * Selects which text a cell shows; setLanguage restacks every cell when it changes.
     */
    protected Language mLanguage = Language.Origin;

    /**
     * All three constructors end in init, so the defaults below are in place whichever one
     * inflation uses.
     */
    public BaseLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BaseLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLyricView(Context context) {
        this(context, null);
    }

    /**
     * The paint size is set before getWordHeight so the height matches 42 px text; onInit runs
     * last so overriding subclasses see every default.
     */
    private void init() {
        mCommonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCommonPaint.setColor(Color.parseColor("#ff2312"));
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Style.FILL);
        mTextPaint.setTextAlign(Align.LEFT);
        mTextPaint.setColor(Color.WHITE);
        mPlayFrontColor = Color.parseColor("#ff2312");
        mUnPlayColor = Color.parseColor("#23ddee");
        mPlayedColor = Color.parseColor("#e3eedd");
        mDefaultMsgColor = Color.WHITE;
        mScrolling = false;
        mIsTouching = false;
        mLyricLoaded = false;
        mFastScroll = false;
        mPlayCellBig = true;
        mNeedRender = true;
        mNeedRenderInTouch = false;
        mShowPlayedColor = false;
        mLockCurrentTime = false;
        mNeedScrollAnimation = true;
        mShowHighLightPlayColor = false;
        mFling = false;
        mFadeMode = true;
        mLockScroll = false;
        mTextSize = 42.0f;
        mDefaultMsg = DEFAULT_MSG;
        mScrollIndex = -1;
        mFontBigIndex = 0;
        mCutStartIndex = -1;
        mCutEndIndex = -1;
        mMaxCellNum = -1;
        mMaxCellLine = -1;
        mMinIndex = -1;
        mMaxIndex = -1;
        mCutStartTime = -1;
        mCutEndTime = -1;
        mGravity = Gravity.CENTER;
        mTextPaint.setTextSize(mTextSize);
        mWordHeight = CellUtils.getWordHeight(mTextPaint);
        mSparseArrayCell = new SparseArray<CellView>();
        mDecelerateInterpolator = new DecelerateInterpolator();
        mScroller = new Scroller(getContext(), mDecelerateInterpolator);
        mRender = new ClipRender();
        mCellRect = new CellRect();
        mMatrix = new Matrix();
        mStartOffsetMode = StartOffsetMode.SECOND;
        // If the display cannot be read, only the width gets a fallback and the height stays 0.
        try {
            @SuppressWarnings("deprecation")
            WindowManager wm = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = wm.getDefaultDisplay().getWidth();
            mScreenHeight = wm.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            mScreenWidth = 480;//只是一个缺省值
        }
        onInit();
    }

    protected void onInit() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLyricData == null || mSparseArrayCell.size() <= 0) {
            drawDefaultMsg(canvas);
        } else {
            drawLyric(canvas);
        }
    }

    /**
     * 画默认信息(如"无歌词"等)
     *
     * @param canvas
     */
    protected void drawDefaultMsg(Canvas canvas) {
        mTextPaint.setColor(mDefaultMsgColor);
        FontMetrics fm = mTextPaint.getFontMetrics();
        if (mGravity == Gravity.CENTER) {
            mTextPaint.setTextAlign(Align.CENTER);
            if (fm != null) {
                canvas.drawText(mDefaultMsg, getWidth() / 2, getHeight() / 2 - (fm.ascent + fm.descent) / 2f, mTextPaint);
            }
        } else if (mGravity == Gravity.LEFT) {
            mTextPaint.setTextAlign(Align.LEFT);
            if (fm != null) {
                canvas.drawText(mDefaultMsg, getPaddingLeft(), getHeight() / 2 - (fm.ascent + fm.descent) / 2f, mTextPaint);
            }
        }
    }

    /**
     * Draws one frame: it works out the visible window, moves the offset to the current row when
     * idle, starts the grow effect, clamps the window, then draws the rect and the rows.
     */
    protected void drawLyric(Canvas canvas) {
        // When idle, the window is built around the playing row, and the start offset is
        // recomputed because it depends on height, language and padding.
        if (!mScrolling && !mIsBeingDrag && !mFling) {
        	//1.计算offset
        	setStartOffset();
            mStartIndex = findStartIndex(mCurrentIndex);
            mEndIndex = findEndIndex(mCurrentIndex);
        }
       
        //2.根据歌词的高度来计算偏移量
        updateScrollOffsetByCurrentIndex();
        // The grow effect is started only when no finger is down and no fling is running, so it
        // does not jump during gestures.
        if (!mIsTouching && !mFling) {
            scaleBigIfNeed();
        }
        //3.当在滑动、滚动处理、或者外部锁定了歌词滚动，重新计算首、尾索引
        if (mIsTouching || mIsBeingDrag || mScrolling || mFling || mLockScroll) {
            // 向上滚动歌词的时候，position不一定是对齐到每一行的开始，这里需要单独算出来目前滚动到的行索引
            mScrollCurrentIndex = findIndexByPosition(0,mStartOffset);    //直接使用startOffset计算
            mStartIndex = findStartIndex(mScrollCurrentIndex);
            mEndIndex = findEndIndex(mScrollCurrentIndex);
        }
        // Runs after both window choices so the cut range and mMaxCellNum limit whichever window
        // was picked.
        checkLimit();
        drawCellRect(canvas);
        drawAllCell(canvas);
    }

    /**
     * The cut range applies only when both cut indices are set. The mMaxCellNum rule then
     * overrides the end index without regard to the cut.
     */
    private void checkLimit() {
        if (mCutEndIndex != -1 && mCutStartIndex != -1) {
            if (mStartIndex < mCutStartIndex) {
                mStartIndex = mCutStartIndex;
            }
            if (mEndIndex > mCutEndIndex) {
                mEndIndex = mCutEndIndex;
            }
        }
        if (mMaxCellNum != -1) {
            mEndIndex = mCurrentIndex + mMaxCellNum - 1;
        }
    }

    /**
     * Only moves the enlargement when the playing row differs from the enlarged one, so each row
     * change restarts the animation once, not every frame.
     */
    private void scaleBigIfNeed() {
        if (mPlayCellBig && mFontBigIndex != mCurrentIndex) {
            //如果当前行大了，就应该变小，而新的行要变大
            playFontBigAnimation(mCurrentIndex, true, false, "scaleBigIfNeed");
        }
    }
    /**
     * 设置整体偏移量
     */
    private void setStartOffset() {
		if (mStartOffsetMode == StartOffsetMode.FIRST) {
			mStartOffset = getLyricPaddingTop();
        } else if (mStartOffsetMode == StartOffsetMode.SECOND) {
            mStartOffset = getNormalCellHeight() + getLyricPaddingTop();
        } else if (mStartOffsetMode == StartOffsetMode.MIDDLE) {
            mStartOffset = getHeight() / 2 - mWordHeight / 2.0f - mCellMargin / 2f + getLyricPaddingTop();
        } else if (mStartOffsetMode == StartOffsetMode.CUSTOM) {
            mStartOffset = mCustomStartOffset;
        }
    }

    /**
     * Recomputes at once so callers reading positions see the new offset; drawLyric recomputes it
     * again on idle frames.
     */
    public void setStartOffsetMode(StartOffsetMode startOffsetMode) {
        mStartOffsetMode = startOffsetMode;
        setStartOffset();
    }

    private boolean hasCellHeader() {
        return mCellHeader != null && mCellHeader.getHeight() > 0;
    }

    /**
     * positionY is the screen top of the first visible row, so the header's bottom edge meets it.
     */
    private void drawCellHeader(Canvas canvas, float positionY) {
        if (hasCellHeader()) {
            mCellHeader.draw(canvas, positionY - mCellHeader.getHeight(), this);
        }
    }

    /**
     * Converts the rect's content start to a screen y and draws it across the padded width.
     */
    private void drawCellRect(Canvas canvas) {
        if (hasCellRect()) {
            float positionY = mCellRect.getStartPosition() + mStartOffset - mScrollOffset;
            mCellRect.draw(canvas, getPaddingLeft(), positionY, getWidth() - getPaddingLeft() - getPaddingRight(), mCommonPaint);
        }
    }

    /**
     * 画歌词
     *
     * @param canvas
     */
    private void drawAllCell(Canvas canvas) {
        mTextPaint.setTextAlign(Align.LEFT);
        float mStartY = getContentHeightByIndex(0, mStartIndex - 1);
        drawCellHeader(canvas, mStartY + mStartOffset - mScrollOffset);

        for (int i = mStartIndex; i <= mEndIndex; i++) {
        	//1.逐行绘制
            canvas.save();
            CellView cellview = mSparseArrayCell.get(i);
            // Index keys missing from the array are skipped and do not advance mStartY.
            if (cellview != null) {
            	//2. CellView绘制
                boolean isPlayCell = (i == mCurrentIndex);
                if (mFontBigIndex == i && mPlayCellBig) {
                    // Elapsed drawing time over 300 ms, clamped to 0..1 and eased. For example,
                    // 150 ms gives 0.5, and the decelerate curve 1 - (1 - t)^2 turns it into 0.75.
                    float factor = (float) (getDrawingTime() - mFontScaleStartTime) / FONT_SCALE_DURATION;
                    if (factor >= 1) {
                        factor = 1;
                    }

                    if (factor <= 0) {
                        factor = 0;
                    }
                    factor = mDecelerateInterpolator.getInterpolation(factor); //变大的动画效果

                    // The scale pivot is on the row's vertical middle, and horizontally at the
                    // centre, left padding or right padding edge to match the gravity, so the row
                    // grows in place.
                    if (mGravity == Gravity.CENTER) {
                        setMatrix(cellview, getWidth() / 2, mStartOffset + mStartY - mScrollOffset + cellview.getCellHeight() / 2f, factor);
                    } else if (mGravity == Gravity.LEFT) {
                        setMatrix(cellview, getPaddingLeft(), mStartOffset + mStartY - mScrollOffset + cellview.getCellHeight() / 2f, factor);
                    } else if (mGravity == Gravity.RIGHT) {
                        setMatrix(cellview, getWidth() - getPaddingRight(), mStartOffset + mStartY - mScrollOffset + cellview.getCellHeight() / 2f, factor);
                    }

                    canvas.concat(mMatrix);
                }
                float positionY = mStartOffset + mStartY - mScrollOffset;
                if (cellview.mNeedFrontColor) {
                    drawCellRectColor(canvas, getPaddingLeft(), positionY, getWidth() - getPaddingRight(), positionY + cellview.getCellHeight(), cellview.mFrontColor);
                }
                // The highlight, custom colors and fade alpha are written into the shared cell
                // only for this draw and restored after drawCell, so they never leak into other
                // rows or frames.
                if (isPlayCell && mShowHighLightPlayColor) {//只有播放行才高亮显示
                    cellview.mUnPlayColor = mHighLightPlayColor;
                }

                if (isCustomColor()) {//这里可以考虑把mPlayedColor的赋值挪到CustomColor被调用
                    cellview.mPlayedColor = getPlayedColor(cellview);
                    cellview.mUnPlayColor = getUnPlayColor(cellview);
                    cellview.mPlayFrontColor = getPlayFrontColor(cellview);
                }
                if (mFadeMode) {
                    // Uses the row's distance from the start-offset line. A row 300 px away in a
                    // 600 px view gets (1 - 0.5) * 255 = 127.
                    cellview.mAlpha = getAlphaByOffset(mStartY - mScrollOffset);
                }
                determineDrawerMode(cellview);
                drawCell(canvas, cellview, positionY, isPlayCell);
                if (isCustomColor()) {
                    cellview.mPlayedColor = mPlayedColor;
                    cellview.mUnPlayColor = mUnPlayColor;
                    cellview.mPlayFrontColor = mPlayFrontColor;
                }
                if (mFadeMode) {
                    cellview.mAlpha = 255;
                    // The pen is mTextPaint, shared by every row and the default message, so its
                    // alpha is reset as well.
                    getPen().setAlpha(255);
                }

                if (isPlayCell && mShowHighLightPlayColor) {//只有播放行才高亮显示
                    cellview.mUnPlayColor = mUnPlayColor;
                }
                // Drawn after the row's text, so this fill lies on top of it.
                if (cellview.mNeedBgColor) {
                    drawCellRectColor(canvas, getPaddingLeft(), positionY, getWidth() - getPaddingRight(), positionY + cellview.getCellHeight(), cellview.mBgColor);
                }
                canvas.restore();
                // Called after restore, so the hook sees the canvas without the enlargement
                // matrix.
                onCellDraw(canvas, cellview, mStartOffset + mStartY - mScrollOffset);
                //y轴应该结合行高来计算
                mStartY += cellview.getCellHeight();
            }
        }
    }

    /**
     * 255 on the start-offset line, falling linearly to 0 one view height away.
     */
    private int getAlphaByOffset(float curPosition) {
        return (int) ((1 - Math.abs(curPosition) / getHeight()) * 0xFF);
    }

    /**
     * Builds a scale about (px, py) of 1 + (mScale - 1) * factor, so factor 0 is the identity.
     * Content 60 px in a 65 px row would reach 69.6 px at 1.16, so mScale drops to 65 / 60, about
     * 1.083.
     */
    private void setMatrix(CellView cell, float px, float py, float factor) {
        mScale = mFontScale;
        //放大后超出行高时，按行高限制缩放比例
        if (cell.getCellContentHeight() * mScale > cell.getCellHeight()) {
            mScale = cell.getCellHeight() / cell.getCellContentHeight();
        }

        // px,py:缩放时参照的xy坐标   ScaleX,ScaleY：X,Y轴缩放的比例
        mMatrix.reset();
        mMatrix.preTranslate(-px, -py);
        mMatrix.postScale((mScale - 1.0f) * factor + 1.0f, (mScale - 1.0f) * factor + 1.0f); //缩放
        mMatrix.postTranslate(px, py);
    }

    /**
     * Changes mCommonPaint's color, the same paint drawCellRect passes to CellRect.
     */
    private void drawCellRectColor(Canvas canvas, float left, float top, float right, float bottom, int color) {
        mCommonPaint.setColor(color);
        canvas.drawRect(left, top, right, bottom, mCommonPaint);
    }

    /**
     * 根据是否分行设置绘制模式，子类可重写
     *
     * @param cellView
     */
    protected void determineDrawerMode(CellView cellView) {
        if (isLyricSplited()) {
            cellView.mDrawerMode = DrawerMode.NORMAL;
        } else {
            cellView.mDrawerMode = DrawerMode.MARQUEE;
        }
    }

    /**
     * Dispatches on the mode chosen by determineDrawerMode; every mode gets the padding, the row's
     * screen top and the playback time.
     */
    protected void drawCell(Canvas canvas, CellView cellView, float positionY, boolean isPlayCell) {
        switch (cellView.mDrawerMode) {
            case NORMAL:
                cellView.draw(canvas, getPaddingLeft(), getPaddingRight(), positionY, mCurrentPlayTime, this, isPlayCell);
                break;
            case MARQUEE:
                cellView.drawMarquee(canvas, getPaddingLeft(), getPaddingRight(), positionY, mCurrentPlayTime, this, isPlayCell);
                break;
            case CUSTOM:
                cellView.drawCustom(canvas, getPaddingLeft(), getPaddingRight(), positionY, mCurrentPlayTime, this, isPlayCell, mDrawer);
                break;
            default:
                cellView.draw(canvas, getPaddingLeft(), getPaddingRight(), positionY, mCurrentPlayTime, this, isPlayCell);
                break;
        }
    }

    /**
     * Reports the begin time of the cell stored in cellView as a fling-ended slide stop; it does
     * nothing while cellView is null.
     */
    class CallSlideStopRunnable implements Runnable {
        CellView cellView;

        @Override
        public void run() {
            if (cellView != null) {
                callSlidingStopListener(cellView.getCellBeginTime(), true);
            }
        }
    }

    protected CallSlideStopRunnable mCallSlideStopRunnable = new CallSlideStopRunnable();

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (this.mScrolling) {
        	//在整个移动过程中不断调用 mScroller.getCurrY() 获取坐标， 就形成了一个惯性卷动过程。
        	mScroller.computeScrollOffset();//获得当前的偏移量，当然也要获取当前有没有完成
            float oldpos = mScrollOffset;
            if (this.mScroller.isFinished()) {
                this.mScrolling = false;
                setScrollOffset(mScroller.getCurrY()); //获取当前y 方向的坐标
            } else {
            	//继续滚动
                mScrolling = true;
                setScrollOffset(mScroller.getCurrY()); //获取当前y 方向的坐标
            }
            callOnScrollChangeListener(oldpos - mScrollOffset);
            ViewCompat.postInvalidateOnAnimation(this);
        }
        // mFling is cleared before the callback, so the slide-stop report fires once per fling.
        if (this.mFling && !this.mScrolling) {
            mFling = false;
            if (mCallSlideStopRunnable != null) {
                mCallSlideStopRunnable.run();
            }
        }
    }

    /**
     * Called by scrollToCellIndex with the target row's begin time, before it decides whether to
     * scroll.
     */
    protected void onScrollMove(long time) {   //子类可重写
    }

    /**
     * Without animation the argument is applied directly as the new scroll offset. With animation
     * it is a distance the Scroller adds to the current offset over 500 ms, or 60 ms in fast mode.
     */
    public void scrollBy(float offset, boolean isNeedAni) {   //子类可重写
        if (mLockScroll) {
            return;
        }
        if (!isNeedAni) {
            float oldpos = mScrollOffset;
            setScrollOffset(offset);
            callOnScrollChangeListener(oldpos - mScrollOffset);
            invalidateSafe();
        } else if (offset != 0 && (!mScrolling || this.mFastScroll)) {
            // A running animation is jumped to its final y first, so the new one starts from where
            // the old one was heading.
            if (!mScroller.isFinished()) {
                this.mScrolling = false;//如果一个动画没完成，就强行完成掉
                setScrollOffset(mScroller.getFinalY());
                mScroller.abortAnimation();
            }
            this.mScrolling = true;
            int duration = this.mFastScroll ? FAST_SCROLL_DURATION
                    : SCROLL_DURATION;
            // The Scroller works in ints, so fractional offsets are truncated, e.g. a distance of
            // 12.7 becomes 12.
            mScroller.startScroll(0, (int) mScrollOffset, 0, (int) offset,
                    duration);
            invalidateSafe();
        }
    }

    protected boolean isNeedScrollAnimation() {
        return mNeedScrollAnimation;
    }

    /**
     * Created during construction, so it runs on that thread's looper and the lock flags are
     * cleared there.
     */
    protected Handler mUIHandler = new UIHandler();

    /**
     * Origin is always offered; Translation and Transliteration are added only when the data has
     * non-null arrays for them.
     */
    public List<Language> getCanUseType() {
        List<Language> canUseLanguage = new ArrayList<Language>(3);
        canUseLanguage.add(Language.Origin);
        if (mLyricData != null) {
            if (mLyricData.getTranslateWords() != null) {
                canUseLanguage.add(Language.Translation);
            }
            if (mLyricData.getTransliterationWords() != null) {
                canUseLanguage.add(Language.Transliteration);
            }
        }
        return canUseLanguage;
    }

    /**
     *
     * @param index 要大显的
     * @param animation 是否有动画
     * @param sys 是否强制使用
     */
    public void playFontBigAnimation(int index, boolean animation, boolean sys, String debugInfo) {
        if (!mPlayCellBig) {
            mFontBigIndex = -1;
        } else if (sys || mFontBigIndex != index) {
            mFontBigIndex = index;
            if (animation) {
                mFontScaleStartTime = getDrawingTime();
            } else {
                mFontScaleStartTime = 0;
            }
        }
    }

    /**
     *
     * @param gravity 居中显示、居左显示或居右显示
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
        if (mCellHeader != null) {
            mCellHeader.onGravityChange(mGravity);
        }
    }

    public int getGravity() {
        return mGravity;
    }

    /**
     * 根据时间找歌词索引
     */
    public int findIndexByTime(long time) {
        int curindex = mCurrentIndex >= 0 ? mCurrentIndex : 0; //如果拖动进度条时，curindex是有可能为小于0的
        // A negative current index is first raised to 0, then clamped to the last row.
        curindex = curindex < this.mSparseArrayCell.size() ? curindex : (this.mSparseArrayCell.size() - 1);
        if (this.mSparseArrayCell.size() == 0 || time <= this.mSparseArrayCell.get(0).getCellBeginTime()) {
            return 0;
        }
        int index;
        for (index = curindex; index < this.mSparseArrayCell.size(); index++) {
            CellView crt = this.mSparseArrayCell.get(index);
            if (crt != null && crt.getCellBeginTime() <= time && time < crt.getCellEndTime()) {
                return index;
            }
        }
        if (time >= mSparseArrayCell.get(mSparseArrayCell.size() - 1).getCellRealEndTime()) {   //用歌词最后一行的真实结束时间来比较
            return this.mSparseArrayCell.size() - 1;
        }
        for (index = curindex; index >= 0; index--) {
            CellView crt = this.mSparseArrayCell.get(index);
            if (crt != null && crt.getCellBeginTime() <= time && time < crt.getCellEndTime()) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 判断位置是否在指定行内
     */
    public boolean isInCellView(float positionY, int i) {
        CellView crt = this.mSparseArrayCell.get(i);
        if (crt != null) {
            int positionStartY = (int) (crt.getStartPosition() + mStartOffset - mScrollOffset);
            int positionEndY = (int) (positionStartY + crt.getCellHeight());
            return positionStartY <= positionY && positionY <= positionEndY;
        }
        return false;
    }

    /**
     * 根据时间找歌词被剪切掉后的结束标签索引
     */
    public int findCutIndexByEndTime(long endTime) {
        if (this.mSparseArrayCell.size() > 0) {
            boolean IsFind = false;
            int lastIndex = 0;
            for (int index = 0; index < this.mSparseArrayCell.size(); index++) {
                CellView crt = this.mSparseArrayCell.get(index);
                if (crt.getCellBeginTime() < endTime && ((endTime <= crt.getCellEndTime()) || (endTime <= crt.getCellRealEndTime()))) {
                    IsFind = true;
                    lastIndex = index;
                    break;
                }
            }
            if (!IsFind) {
                if (endTime <= this.mSparseArrayCell.get(0).getCellBeginTime()) {
                    lastIndex = 0;
                }
                if (endTime >= this.mSparseArrayCell.get(this.mSparseArrayCell.size() - 1).getCellRealEndTime()) {
                    lastIndex = this.mSparseArrayCell.size() - 1;
                }
            }
            return lastIndex;

        } else {
            return -1;
        }
    }

    /**
     * 根据时间找歌词被剪切掉之前的开始标签索引
     */
    public int findCutIndexByStartTime(long startTime) {
        int findIndex = 0;
        if (this.mSparseArrayCell.size() > 0) {
            boolean IsFind = false;
            for (int index = 0; index < this.mSparseArrayCell.size(); index++) {
                CellView crt = this.mSparseArrayCell.get(index);
                if (crt.getCellBeginTime() == startTime && startTime < crt.getCellRealEndTime()) {
                    IsFind = true;
                    findIndex = index;
                    break;
                }
            }
            if (!IsFind) {
                if (startTime <= this.mSparseArrayCell.get(0).getCellBeginTime()) {
                    findIndex = 0;
                }
                if (startTime >= this.mSparseArrayCell.get(this.mSparseArrayCell.size() - 1).getCellRealEndTime()) {
                    findIndex = this.mSparseArrayCell.size() - 1;
                }
            }

        } else {
            return -1;
        }
        return findIndex;
    }

    /**
     * Passing -1 for both disables the clamp in checkLimit; the values are used as given.
     */
    public void setCutIndex(int cutStartIndex, int cutEndIndex) {
        mCutStartIndex = cutStartIndex;
        mCutEndIndex = cutEndIndex;
    }

    /**
     * Returns null for an empty array or for an index key that is not present.
     */
    public CellView getCellViewByIndex(int index) {
        return this.mSparseArrayCell == null || this.mSparseArrayCell.size() == 0 ? null : this.mSparseArrayCell.get(index);
    }

    /**
     * Linear scan returning the first row whose begin is at or before time and whose end or real
     * end is after it; the first match wins where rows overlap.
     */
    public CellView getCellViewByTime(long time) {
        if (mSparseArrayCell != null && mSparseArrayCell.size() != 0) {
            for (int i = 0; i < mSparseArrayCell.size(); i++) {
                CellView crt = mSparseArrayCell.get(i);
                if (crt != null && crt.getCellBeginTime() <= time && (time < crt.getCellRealEndTime() || time < crt.getCellEndTime())) {
                    return crt;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * 设置最大显示行数（从当前行开始计算）
     *
     * @param maxCellNum
     */
    public void setMaxRow(int maxCellNum) {
        mMaxCellNum = maxCellNum;
    }

    /**
     * 根据起始位置找起始索引
     */
    protected int findStartIndex(int startIndex) {
        float startPosition = mStartOffset;
        int index = 0;
        if (this.mStartOffset != 0) {
            if (startIndex < 0) {
                startIndex = 0;
            }
            //逆向检查起始位置
            for (int i = startIndex; i > 0; i--) {
                if (startPosition < 0) {
                    index = i;
                    break;
                }
                CellView cell = this.mSparseArrayCell.get(i);
                startPosition -= cell.getCellHeight();
            }
            return index;
        } else {
            if (startIndex < 0) {
                startIndex = 0;
            }
            return startIndex;
        }
    }

    /**
     * 根据起始位置找结束索引
     */
    protected int findEndIndex(int startIndex) {
        int index = this.mSparseArrayCell.size() - 1;
        float endPositon = mStartOffset;
        if (startIndex < 0) {
            startIndex = 0;
        }
        for (int i = startIndex; i < this.mSparseArrayCell.size(); i++) {
            if (endPositon >= getHeight()) {
                index = i;
                break;
            }
            CellView crt = this.mSparseArrayCell.get(i);
            endPositon += crt.getCellHeight();
        }
        return index;
    }

    /**
     * 根据位置找索引
     *
     * @param positionY
     * @return getCellCount()-1表示的是最后面的index
     */
    public int findIndexByPosition(final float positionX, final float positionY) {
        //位置在第一行之上时返回0
        int index = this.mSparseArrayCell.size() - 1;
        if (positionY < mStartOffset - mScrollOffset) {
            index = 0;
        } else {
            int i;
            if ((i = findExactIndexByPosition(positionX,positionY)) >= 0) {
                index = i;
            }
        }
        return index;
    }

    /**
     * 通过position找到Index
     *
     * @param x
     * @param positionY
     * @return
     */
    protected int findExactIndexByPosition(final float x, final float positionY) {
        float yposition = 0;
        for (int i = 0; i < this.mSparseArrayCell.size(); i++) {
            CellView crt = this.mSparseArrayCell.get(i);
            if (mStartOffset + yposition - mScrollOffset <= positionY && positionY < crt.getCellHeight() + yposition + mStartOffset - mScrollOffset) {
                return i;
            }
            yposition += crt.getCellHeight();
        }
        return -1;
    }

    /**
     * endIndex 0 always gives row 0's end position, whatever startIndex is. Otherwise it gives the
     * end of endIndex minus the start of startIndex, or 0 when either key, such as -1, is missing.
     */
    public float getContentHeightByIndex(int startIndex, int endIndex) {
        float height = 0;
        if (endIndex == 0) {//只取第一行
            CellView cellView = mSparseArrayCell.get(0);
            height = cellView.getEndPosition();
        } else {
            CellView startView = mSparseArrayCell.get(startIndex);
            CellView endView = mSparseArrayCell.get(endIndex);
            if (startView != null && endView != null) {
                height = endView.getEndPosition() - startView.getStartPosition();
            }
        }
        return height;
    }

    /**
     * Makes the playing row's start, or its current line when mScrollToCellLine is set, the scroll
     * offset, so the row lands on the start-offset line without animation.
     */
    private void updateScrollOffsetByCurrentIndex() {
        if (updateScrollOffset()) {
            int current = mCurrentIndex < 0 ? 0 : mCurrentIndex;
            CellView cell = mSparseArrayCell.get(current);
            if (cell != null) {
                float offset = !mScrollToCellLine ? cell.getStartPosition() : cell.getCellLineStartPosition(mCurrentPlayTime);
                float oldpos = mScrollOffset;
                setScrollOffset(offset);
                callOnScrollChangeListener(oldpos - mScrollOffset);
            }
        }
    }

    /**
     * Short rows are not scrolled to, so rapid lines do not start animations that cannot finish
     * before the next row; onScrollMove still fires.
     */
    protected void scrollToCellIndex(final int index) {
        CellView cell = mSparseArrayCell.get(index);
        if (cell != null) {
            float offset = !mScrollToCellLine ? cell.getStartPosition() : cell.getCellLineStartPosition(mCurrentPlayTime);
            onScrollMove(cell.getCellBeginTime());
            if (cell.getCellDelayTime() > SCROLL_DURATION) {
                scrollBy(offset - mScrollOffset, isNeedScrollAnimation());
            }
        }
    }

    /**
     * Hook for syncLyric's scroll step; the default scrolls to the new row.
     */
    protected void handleScrollWhenSycn(int index) {
        scrollToCellIndex(index);
    }

    /**
     * 是否需要更新scrollOffset
     */
    protected boolean updateScrollOffset() {
        return !mScrolling && !this.mIsBeingDrag && !this.mFling && !this.mLockScroll && !this.mIsTouching;
    }

    protected boolean freezeScroll() {
        return false;
    }

    /**
     * Does nothing while freezeScroll returns true, which includes the offset part of scrollBy and
     * computeScroll; the listener then receives 0.
     */
    protected void setScrollOffset(float scrollOffset) {
        if (freezeScroll()) {
            return;
        }
        if (mScrollToHead && scrollOffset <= 0 && hasCellHeader()) {
            mScrollOffset = -mCellHeader.getHeight();
        } else {
            mScrollOffset = scrollOffset;
        }
    }

    /**
     * With init true only the paint, word height and header change, and existing cells keep their
     * sizes. With init false the cells are rebuilt, recoloured and the offset snapped, in that
     * order, because colors and positions live in the new cells.
     */
    public void setTextSize(float textSize, boolean init) {
        if (mTextSize != textSize) {
            mTextPaint.setTextSize(textSize);
            mWordHeight = CellUtils.getWordHeight(mTextPaint);
            mTextSize = textSize;
            if (mCellHeader != null) {
                mCellHeader.onTextSizeChange(mTextSize);
            }
            if (!init) {
                initCellData();
                initCellInfo();
                updateScrollOffsetByCurrentIndex();
            }
        }
    }

    /**
     * Uses init true, so loaded cells are not remeasured.
     */
    public void setTextSize(float textSize) {
        setTextSize(textSize, true);
    }

    public void setRowMargin(float rowMargin) {
        mRowMargin = rowMargin;
    }

    public void setCellMargin(float cellMargin) {
        mCellMargin = cellMargin;
    }

    public float getRowMargin() {
        return mRowMargin;
    }

    public float getCellMargin() {
        return mCellMargin;
    }

    public void setScrollToHead(boolean scrollToHead) {
        mScrollToHead = scrollToHead;
    }

    /**
     * The start offset is recomputed because getNormalCellHeight depends on the language. Each
     * cell's height changes with the language, so positions are restacked from 0 and every
     * following row moves.
     */
    public void setLanguage(Language languageType) {
        if (mLanguage != languageType) {
            mLanguage = languageType;
            setStartOffset();
            if (mLyricLoaded && mSparseArrayCell != null && mSparseArrayCell.size() > 0) {
                float startPosition = 0;
                for (int i = 0; i < mSparseArrayCell.size(); i++) {
                    CellView crt = mSparseArrayCell.get(i);
                    if (crt != null) {
                        crt.language = languageType;
                        crt.updateCellHeightByLanguage();
                        float endPosition = startPosition + crt.getCellHeight();
                        crt.setStartPositionAndEndPosition(startPosition, endPosition);
                        startPosition = endPosition;
                    }
                }
                updateScrollOffsetByCurrentIndex();
                onAfterCellMeasure();
            }
        }
    }

    public void addExtraContentHeight(float addHeight) {
        if (mLyricLoaded && mSparseArrayCell != null && mSparseArrayCell.size() > 0) {
            for (int i = 0; i < mSparseArrayCell.size(); i++) {
                CellView crt = mSparseArrayCell.get(i);
                if (crt != null) {
                    crt.addExtraContentHeight(addHeight);
                }
            }
        }
    }

    /**
     * Gives every row the same height and stacks positions as multiples of it, e.g. 80 gives
     * starts 0, 80, 160.
     */
    protected void setCellHeight(float cellHeight) {
        if (mLyricLoaded && mSparseArrayCell != null && mSparseArrayCell.size() > 0) {
            int startPosition = 0;
            for (int i = 0; i < mSparseArrayCell.size(); i++) {
                CellView crt = mSparseArrayCell.get(i);
                if (crt != null) {
                    crt.setCellHeight(cellHeight);
                    crt.setStartPositionAndEndPosition(startPosition, startPosition + cellHeight);
                    startPosition += crt.getCellHeight();
                }
            }
        }
    }

    /**
     * The field is the default that drawAllCell restores after custom colors, and it is pushed
     * into every loaded cell right away; the next two setters work the same way.
     */
    public void setPlayFrontColor(int playFrontColor) {
        mPlayFrontColor = playFrontColor;
        if (mLyricLoaded && mSparseArrayCell != null && mSparseArrayCell.size() > 0) {
            for (int i = 0; i < mSparseArrayCell.size(); i++) {
                CellView crt = mSparseArrayCell.get(i);
                if (crt != null) {
                    crt.mPlayFrontColor = playFrontColor;
                }
            }
        }
    }

    public void setPlayedColor(int playedColor) {
        mPlayedColor = playedColor;
        if (mLyricLoaded && mSparseArrayCell != null && mSparseArrayCell.size() > 0) {
            for (int i = 0; i < mSparseArrayCell.size(); i++) {
                CellView crt = mSparseArrayCell.get(i);
                if (crt != null) {
                    crt.mPlayedColor = playedColor;
                }
            }
        }
    }

    public void setNotPlayColor(int notPlayColor) {
        mUnPlayColor = notPlayColor;
        if (mLyricLoaded && mSparseArrayCell != null && mSparseArrayCell.size() > 0) {
            for (int i = 0; i < mSparseArrayCell.size(); i++) {
                CellView crt = mSparseArrayCell.get(i);
                if (crt != null) {
                    crt.mUnPlayColor = notPlayColor;
                }
            }
        }
    }

    /**
     * Measuring happens in initCellData only after layout, and onAfterCellMeasure is called only
     * then, so subclasses see measured positions.
     */
    private void setInternalLyricData(LyricData lyricData) {
        mLyricData = lyricData;
        mLyricLoaded = true;
        initCellData();
        initCellInfo();
        if (mAfterLayout) {
            onAfterCellMeasure();
        }
        mMinIndex = 0;
        mMaxIndex = mSparseArrayCell.size() - 1;
    }

    /**
     * Clears first so rows from earlier data never survive; with null data the array stays empty
     * and onDraw shows the default message.
     */
    private void initCellData() {
        mSparseArrayCell.clear();
        if (mLyricData != null) {            //原始歌词
            String[][] words = mLyricData.getWords();
            //翻译歌词
            String[][] translateWords = mLyricData.getTranslateWords();
            //音译歌词
            String[][] transliterationWords = mLyricData.getTransliterationWords();
            //行持续时间
            long[] rowDelayTime = mLyricData.getRowDelayTime();
            //行开始时间
            long[] rowBeginTime = mLyricData.getRowBeginTime();
            //字开始时间
            long[][] wordBeginTime = mLyricData.getWordBeginTime();
            //字持续时间
            long[][] wordDelayTime = mLyricData.getWordDelayTime();
            float startPosition = 0;
            float endPosition = 0;
            // Before measure the width is 0 and this difference is usually the negative padding
            // sum, so the screen width is used instead.
            int leftMaxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            if (leftMaxWidth < 0) {
                leftMaxWidth = mScreenWidth;//宽度未测量时使用屏幕宽度
            }
            float maxWidth;   // 歌词实际最大宽度，播放时放大
            if (mPlayCellBig) {
                maxWidth = leftMaxWidth / mFontScale;
            } else {
                maxWidth = leftMaxWidth;
            }
            for (int i = 0; i < words.length; i++) {
                // Each row's end time is the next row's begin; the last row gets Integer.MAX_VALUE
                // so it lasts until the song ends.
                CellView model = new CellView(words[i],
                        translateWords != null && i < translateWords.length ? translateWords[i] : null,
                        transliterationWords != null && i < transliterationWords.length ? transliterationWords[i] : null,
                        rowDelayTime[i],
                        rowBeginTime[i],
                        i < words.length - 1 ? rowBeginTime[i + 1] : Integer.MAX_VALUE,
                        wordBeginTime[i],
                        wordDelayTime[i], mTextPaint, mLanguage);
                model.index = i;
                model.mTextRender = mRender;
                model.isSplited = isLyricSplited();
                mSparseArrayCell.put(i, model);
                // Before the first layout, positions are left at their defaults and onLayout
                // measures and stacks them later.
                if (mAfterLayout) {
                    model.setData(mCellMargin / 2, mCellMargin / 2, mRowMargin, maxWidth, leftMaxWidth, getWidth());
                    endPosition = startPosition + model.getCellHeight();
                    model.setStartPositionAndEndPosition(startPosition, endPosition);
                }
                startPosition = endPosition;
            }
            // Converts the cut times to row indices now, because the indices depend on the rows
            // that were just built.
            if (mCutEndTime == Integer.MAX_VALUE && mCutStartTime == 0) {
                setCutIndex(-1, -1);
            } else if (mCutEndTime != -1 && mCutStartTime != -1) {
                final int cutStartIndex = findCutIndexByStartTime(mCutStartTime);
                final int cutEndIndex = findCutIndexByEndTime(mCutEndTime);
                setCutIndex(cutStartIndex, cutEndIndex);
            }
        }
    }

    /**
     * Pushes the stored default colors into the newly built cells.
     */
    private void initCellInfo() {
        setPlayFrontColor(mPlayFrontColor);
        setPlayedColor(mPlayedColor);
        setNotPlayColor(mUnPlayColor);
    }

    public boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * invalidate must run on the main thread, so other threads post the request instead.
     */
    public void invalidateSafe() {
        if (isUIThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void invalidateSafe(int left, int top, int right, int bottom) {
        if (isUIThread()) {
            invalidate(left, top, right, bottom);
        } else {
            postInvalidate(left, top, right, bottom);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mAfterLayout || mForceLayout) {
            if (mLyricLoaded && mSparseArrayCell.size() > 0) {
                float startPosition = 0;
                float leftMaxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                if (leftMaxWidth < 0) {
                    leftMaxWidth = mScreenWidth;//宽度未测量时使用屏幕宽度
                }
                float maxWidth;   // 歌词实际最大宽度，播放时放大
                if (mPlayCellBig) {
                    maxWidth = leftMaxWidth / mFontScale;
                } else {
                    maxWidth = leftMaxWidth;
                }
                for (int i = 0; i < mSparseArrayCell.size(); i++) {
                    CellView crt = mSparseArrayCell.get(i);
                    crt.setData(mCellMargin / 2, mCellMargin / 2, mRowMargin, maxWidth, leftMaxWidth, getWidth());
                    float endPosition = startPosition + crt.getCellHeight();
                    crt.setStartPositionAndEndPosition(startPosition, endPosition);
                    startPosition = endPosition;
                }
                onAfterCellMeasure();
            }
        }
        mAfterLayout = true;
        mForceLayout = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //Measure Height
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int heightAllowed = MeasureSpec.getSize(heightMeasureSpec);
        int heightResult;
        if (modeHeight == MeasureSpec.AT_MOST && mMaxCellLine > 0) {
            heightResult = (int) (getNormalCellHeight() * mMaxCellLine);
            if (isPlayCellBig()) {
                heightResult = (int) (getNormalCellHeight() * (mMaxCellLine - 1) + getNormalCellHeight() * mFontScale);

            }
            setMeasuredDimension(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(
                            Math.min(heightResult, heightAllowed),
                            MeasureSpec.EXACTLY));
        }
    }

    /**
     * Overrides dispatchMessage directly, so the three codes are handled whether or not a message
     * carries a callback.
     */
    class UIHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_UNLOCK_TIME:
                    mLockCurrentTime = false;
                    break;
                case MSG_PLAY_CELL_BIG:
                    Bundle bundle = msg.getData();
                    // The row to enlarge arrives in the message Bundle under "cellIndex"; the grow
                    // is animated and not forced.
                    int requestIndex = bundle.getInt("cellIndex");
                    playFontBigAnimation(requestIndex, true, false, "startFling");
                    break;
                case MSG_UNLOCK_SCROLL:
                    mLockScroll = false;
                    break;
            }
        }
    }

    /**
     * The fill is drawn across the padded width behind the row on each draw until
     * removeCellFrontColor clears it.
     */
    public void setCellFrontColor(int cellIndex, int color) {
        CellView crt = mSparseArrayCell.get(cellIndex);
        if (crt != null) {
            crt.mNeedFrontColor = true;
            crt.mFrontColor = color;
        }
    }

    public void setCellHeader(AbsCellHeader cellHeader) {
        mCellHeader = cellHeader;
    }

    /**
     * Rejects negative times. Playback times from syncLyric are ignored until the lock expires.
     * Removing the pending message first means each call restarts the lock from now.
     */
    public void sendAndLockCurrentTime(long time, long lockTimeDuration) {
        if (time < 0) {
            throw new IllegalArgumentException("currentPlayTime can not be below 0");
        }
        mCurrentPlayTime = time;
        // The index is updated at once, so the next frame shows the given time even though
        // syncLyric ignores playback for the lock's length.
        mCurrentIndex = findIndexByTime(mCurrentPlayTime);
        mLockCurrentTime = true;
        mUIHandler.removeMessages(MSG_UNLOCK_TIME);
        mUIHandler.sendEmptyMessageDelayed(MSG_UNLOCK_TIME, lockTimeDuration);
    }

    /**
     * Each call restarts the lock from now, because any pending unlock is removed before the new
     * delayed one is queued.
     */
    public void sendAndLockScroll(long lockScrollDuration) {
        mLockScroll = true;
        mUIHandler.removeMessages(MSG_UNLOCK_SCROLL);
        mUIHandler.sendEmptyMessageDelayed(MSG_UNLOCK_SCROLL, lockScrollDuration);
    }

    //行背景颜色
    public void setCellBgColor(int i, int color) {
        CellView crt = mSparseArrayCell.get(i);
        if (crt != null) {
            crt.mNeedBgColor = true;
            crt.mBgColor = color;
        }
    }

    public void removeCellFrontColor(int i) {
        CellView crt = mSparseArrayCell.get(i);
        if (crt != null) {
            crt.mNeedFrontColor = false;
        }
    }

    /**
     * Walks keys 0 to size - 1, which matches the keys initCellData assigns.
     */
    public void removeAllCellFront() {
        for (int i = 0; i < mSparseArrayCell.size(); i++) {
            removeCellFrontColor(i);
        }
    }

    public void removeCellBgColor(int i) {
        CellView crt = mSparseArrayCell.get(i);
        if (crt != null) {
            crt.mNeedBgColor = false;
        }
    }

    public void removeAllCellBg() {
        for (int i = 0; i < mSparseArrayCell.size(); i++) {
            removeCellBgColor(i);
        }
    }

    /**
     * Screen y of the row's top; 0 when the row key is missing.
     */
    public float getCellLocationInView(int index) {
        CellView crt = mSparseArrayCell.get(index);
        return crt != null ? crt.getStartPosition() + mStartOffset - mScrollOffset : 0;
    }

    public int getCellViewCount() {
        return mSparseArrayCell.size();
    }

    public void setMaxCellLine(int maxline) {
        mMaxCellLine = maxline;
    }

    public void setNeedScrollAnimation(boolean isNeedScrollAnimation) {
        mNeedScrollAnimation = isNeedScrollAnimation;
    }

    public void setFastScroll(boolean isFastScroll) {
        mFastScroll = isFastScroll;
    }

    @Override
    public float getContentWidth() {
        return 0;
    }

    @Override
    public Paint getPen() {
        return mTextPaint;
    }

    @Override
    public float getRowHeight() {
        return 0;
    }

    @Override
    public void refresh() {
        invalidateSafe();
    }

    @Override
    public void resetRowIndex() {
    }

    @Override
    public String getCurrentLyrics() {
        return null;
    }

    @Override
    public void setDefaultMsg(String defaultMsg) {
        mDefaultMsg = defaultMsg;
    }

    @Override
    public boolean isLyricLoaded() {
        return mLyricLoaded;
    }

    @Override
    public float getTextSize() {
        return mTextSize;
    }

    @Override
    public void setLyricData(LyricData data) {
        setInternalLyricData(data);
    }

    @Override
    public LyricData getLyricData() {
        return mLyricData;
    }

    /**
     * Always true here, so cells are marked as split and drawn in NORMAL mode unless a subclass
     * overrides.
     */
    @Override
    public boolean isLyricSplited() {
        return true;
    }

    @Override
    public boolean isLyrViewShown() {
        return isShown();
    }

    /**
     * Leaves the cells in place; the null data makes onDraw show the default message and syncLyric
     * ignore times.
     */
    @Override
    public void release() {
        mLyricLoaded = false;
        mLyricData = null;
        invalidateSafe();
    }

    @Override
    public void syncLyric(long timePass) {
        if (mLyricLoaded && mLyricData != null && !mLockCurrentTime && mSparseArrayCell.size() > 0) {
            mCurrentPlayTime = timePass;
            int newIndex;
            newIndex = findIndexByTime(timePass);
            if (!this.mScrolling
                    && !this.mIsTouching
                    && !this.mIsBeingDrag) {
                if (mCurrentIndex >= 0 && mCurrentIndex == newIndex) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        invalidateSafe();
                    } else {
                        //同一行时只刷新当前行区域
                        CellView curView = mSparseArrayCell.get(newIndex);
                        // The band is the row's screen top to bottom, e.g. start 400, offset 150,
                        // scroll 300 and height 100 give 250..350.
                        int val1 = (int) (curView.getStartPosition() + mStartOffset - mScrollOffset);
                        int val2 = (int) (val1 + curView.getCellHeight());
                        invalidateSafe(0, val1, getWidth(), val2);
                    }
                } else {
                    invalidateSafe();
                }
                handleScrollWhenSycn(newIndex);
            }
            mCurrentIndex = newIndex;
        }
    }

    /**
     * Added to every start offset mode except CUSTOM; subclasses can push the rows down by
     * overriding it.
     */
    public int getLyricPaddingTop() {
        return 0;
    }

    public boolean isInTouch() {
        return mIsTouching;
    }

    /**
     * True only while touching and mNeedRenderInTouch is off.
     */
    public boolean isNotNeedRenderInTouch() {
        return mNeedRenderInTouch ? false : mIsTouching;
    }

    public boolean isNeedRenderInTouch() {
        return !isNotNeedRenderInTouch();
    }

    public boolean isBeingDrag() {
        return mIsBeingDrag;
    }

    public boolean isScrolling() {
        return mScrolling;
    }

    public boolean isNeedRender() {
        return mNeedRender;
    }

    public void setShowHighLightPlayColor(boolean showHighLightPlayColor) {
        mShowHighLightPlayColor = showHighLightPlayColor;
    }

    public void setHighLightPlayColor(int highLightPlayColor) {
        mHighLightPlayColor = highLightPlayColor;
    }

    public void setDefaultMsgColor(int defaultMsgColor) {
        mDefaultMsgColor = defaultMsgColor;
    }

    public void setNeedRender(boolean needRender) {
        mNeedRender = needRender;
    }

    public void setNeedRenderInTouch(boolean needRenderInTouch) {
        mNeedRenderInTouch = needRenderInTouch;
    }

    public void setScrollToCellLine(boolean scrollToCellLine) {
        mScrollToCellLine = scrollToCellLine;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public boolean isShowPlayedColor() {
        return mShowPlayedColor;
    }

    public void setShowPlayedColor(boolean mPlayedColor) {
        this.mShowPlayedColor = mPlayedColor;
    }

    public boolean isFadeMode() {
        return mFadeMode;
    }

    public boolean isInFling() {
        return mFling;
    }

    public void setPlayCellBig(boolean playCellBig) {
        this.mPlayCellBig = playCellBig;
    }

    public void setFadeMode(boolean mFadeMode) {
        this.mFadeMode = mFadeMode;
    }

    public boolean isPlayCellBig() {
        return mPlayCellBig;
    }

    public float getFontScale() {
        return mFontScale;
    }

    protected boolean isCustomColor() {
        return false;
    }

    protected int getPlayFrontColor(CellView cellView) {
        return mPlayFrontColor;
    }

    protected int getPlayedColor(CellView cellView) {
        return mPlayedColor;
    }

    protected int getUnPlayColor(CellView cellView) {
        return mUnPlayColor;
    }

    /**
     * Height of an unwrapped row. With word height 50, cell margin 50 and row margin 10, Origin
     * gives 100, and other languages, with a second line, give 160.
     */
    public float getNormalCellHeight() {
        if (mLanguage != Language.Origin) {
            return 2 * mWordHeight + mCellMargin + mRowMargin;
        } else {
            return mWordHeight + mCellMargin;
        }
    }

    public void setCustomStartOffset(float startOffset) {
        mCustomStartOffset = startOffset;
    }

    /**
     * Positions are in content coordinates, like the rows' own, so the rect scrolls with them.
     */
    public void setCellRect(float startPosition, float endPosition, int color) {
        mCellRect.setColor(color);
        mCellRect.setStartAndEndPosition(startPosition, endPosition);
    }

    public void setCellRect(CellView view, int color) {
        mCellRect.setColor(color);
        mCellRect.setStartAndEndPosition(view.getStartPosition(), view.getEndPosition());
    }

    public void clearCellRect() {
        mCellRect.clear();
    }

    public float getCellRectLocationInView() {
        return mCellRect.getStartPosition() + mStartOffset - mScrollOffset;
    }

    public float getCellRectHeight() {
        return mCellRect.getCellRectHeight();
    }

    public void setDrawer(IDrawer drawer) {
        mDrawer = drawer;
    }

    /**
     * @param breakLine
     */
    public void setBreakLine(boolean breakLine) {
        mBreakLine = breakLine;
    }

    /**
     * 在onDraw一行结束之后的回调
     *
     * @param canvas              整个画布
     * @param cellView            当前行的字信息
     * @param cellDataIndex       当前行的数据索引
     * @param indexInCurrentCell  当前行的字的行索引（即第几行，如果1，2，3行等）
     * @param left                当前字开始的地方
     * @param rowHeightExceptDesc 当前字开始的高度
     */
    public void onRowDraw(Canvas canvas, CellView cellView, int cellDataIndex, int indexInCurrentCell, float left, float rowHeightExceptDesc) {

    }


    public void onCellDraw(Canvas canvas, CellView cellView, float positionY) {

    }

    /**
     * True when the row's line bottom, minus descent, would fall more than 2 px below the view.
     */
    public boolean isOverView(float positionY, CellView cellView) {
        return positionY + cellView.getLineHeightCutDescent() > getHeight() + 2;
    }

    /**
     * True only with line breaking on, no drag, and the row past the bottom edge.
     */
    public boolean filterCellShow(float positionY, CellView cellView) {
        return breakLine() && !isBeingDrag() && isOverView(positionY, cellView);
    }

    protected void onAfterCellMeasure() {
//        override by subClass
    }

    /**
     * Only flags the next onLayout; it does not request a layout itself.
     */
    public void makeForceLayout() {
        mForceLayout = true;
    }


    public boolean breakLine() {
        return mBreakLine;
    }

    public boolean hasCellRect() {
        return mCellRect != null && mCellRect.getCellRectHeight() > 0f && mCellRect.isVisible;
    }

    public void hideCellRect() {
        if (mCellRect != null) {
            mCellRect.isVisible = false;
        }
    }

    public void setOnKtvScrollListener(OnKtvScrollListener l) {
        this.mKtvScrollListener = l;
    }

    /**
     * offset is old minus new scroll offset; after notifying the listener, handleScrollMove gets
     * the same value.
     */
    public void callOnScrollChangeListener(float offset) {
        if (mKtvScrollListener != null) {
            mKtvScrollListener.onScrollChange(offset);
        }
        handleScrollMove(offset);
    }

    protected void handleScrollMove(float offset) {

    }

    public interface OnKtvScrollListener {
        void onScrollChange(float offset);
    }

    protected void callSlidingStopListener(long time, boolean isFling) {
    }

    /**
     * Returns the live array, so changes through it affect drawing directly.
     */
    public SparseArray<CellView> getAllCellView() {
        return mSparseArrayCell;
    }

}
