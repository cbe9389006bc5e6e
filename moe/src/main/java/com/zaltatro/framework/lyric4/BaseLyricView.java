package com.zaltatro.framework.lyric4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.framework.lyric.ILyricView;
import com.zaltatro.framework.lyric.LyricConstent;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.loader.language.Language;
import com.zaltatro.framework.lyric4.cell.Cell;
import com.zaltatro.framework.lyric4.utils.Utils;

/**
 * The base of the cell lyric views: it holds the lyric and the settings its cells share
 * ({@link AttachInfo}), follows the song's position from the lyric (refresh), and keeps the touch
 * switches and listeners its subclasses use. A subclass builds its cells from the lyric
 * (onLyricDataSet) and moves to the sung line (updateView).
 */
public class BaseLyricView extends View implements ILyricView {
    protected final AttachInfo mAttachInfo;
    protected LyricData mLyricData;
    /** False until the cells are built for the current lyric and settings. */
    protected boolean mIsCellLayoutValid;
    protected boolean mDisableTouchEvent;
    protected boolean mCanSlide = true;
    protected boolean mCellClickEnable;
    protected boolean mCellLongClickEnable;
    protected final Handler mWeakHandler = new Handler(Looper.getMainLooper());
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;
    protected OnClickInterceptListener mOnClickInterceptListener;
    private String mDefaultMsg = LyricConstent.defaultMsg;
    private final Paint mPen = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable mUpdateView = new Runnable() {
        @Override
        public void run() {
            updateView();
        }
    };

    public BaseLyricView(Context context) {
        this(context, null);
    }

    public BaseLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAttachInfo = new AttachInfo(Utils.dip2px(context, 16), Utils.dip2px(context, 12));
    }

    public AttachInfo getAttachInfo() {
        return mAttachInfo;
    }

    /** Redraws at the song's position; subclasses also move to the highlighted line. */
    public void updateView() {
        invalidate();
    }

    /** Called when a lyric is set, before the cells are built again. */
    public void onLyricDataSet(LyricData lyricData) {
    }

    public void setScaleHighLightWord(boolean isScale) {
        mAttachInfo.setScaleHighLightWord(isScale);
        invalidate();
    }

    public void setTextSize(int size) {
        mAttachInfo.setTextSize(size);
        mIsCellLayoutValid = false;
        invalidate();
    }

    public void setLanguage(Language language) {
        mAttachInfo.setLanguage(language);
        mIsCellLayoutValid = false;
        invalidate();
    }

    public void setCanSlide(boolean canSlide) {
        mCanSlide = canSlide;
    }

    /** Whether a drag scrolls the lines; a subclass may keep it off. */
    protected boolean canSlide() {
        return mCanSlide;
    }

    public void setCellClickEnable(boolean cellClickEnable) {
        mCellClickEnable = cellClickEnable;
    }

    public void setCellLongClickEnable(boolean cellLongClickEnable) {
        mCellLongClickEnable = cellLongClickEnable;
    }

    /** With touch disabled the view handles touches as a plain view does. */
    public void setDisableTouchEvent(boolean disableTouchEvent) {
        mDisableTouchEvent = disableTouchEvent;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setOnClickInterceptListener(OnClickInterceptListener onClickInterceptListener) {
        mOnClickInterceptListener = onClickInterceptListener;
    }

    /** A touch that no cell takes is a click on the view itself. */
    protected void handleClickEvent(MotionEvent ev) {
        performClick();
    }

    /** The message shown while there is no lyric, centred in the visible part. */
    protected void drawDefaultMessage(Canvas canvas) {
        Paint pen = getPen();
        pen.setTextAlign(Paint.Align.CENTER);
        pen.setColor(mAttachInfo.getDefaultColor());
        Paint.FontMetrics fm = pen.getFontMetrics();
        float baseline = getScrollY() + getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        canvas.drawText(mDefaultMsg, getScrollX() + getWidth() / 2f, baseline, pen);
        pen.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public float getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** The paint of the lyric text, as the lyric measures its words with. */
    @Override
    public Paint getPen() {
        mPen.setTextSize(mAttachInfo.getTextSize());
        return mPen;
    }

    @Override
    public float getRowHeight() {
        Paint.FontMetrics fm = getPen().getFontMetrics();
        return fm.bottom - fm.top + mAttachInfo.getCellRowMargin();
    }

    /**
     * Takes the song's position from the lyric (row, word, and how much of the word is sung) and
     * updates the view on the main thread.
     */
    @Override
    public void refresh() {
        if (mLyricData == null) {
            return;
        }
        int row = mLyricData.getRowIndex();
        int word = mLyricData.getWordIndex();
        int percentage = 0;
        String[][] words = mLyricData.getWords();
        if (word >= 0 && words != null && row < words.length && word < words[row].length) {
            float width = getPen().measureText(words[row][word]);
            percentage = width <= 0 ? 100 : Math.round((width - mLyricData.getMoveX()) * 100 / width);
        }
        mAttachInfo.setCurrentHighLight(row, word, percentage);
        postUpdateView();
    }

    @Override
    public void resetRowIndex() {
        mAttachInfo.setCurrentHighLight(0, -1, 0);
        postUpdateView();
    }

    private void postUpdateView() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateView();
        } else {
            mWeakHandler.post(mUpdateView);
        }
    }

    @Override
    public String getCurrentLyrics() {
        return mLyricData == null ? "" : mLyricData.getCurrentLyrics();
    }

    @Override
    public void setDefaultMsg(String defaultMsg) {
        mDefaultMsg = defaultMsg;
        invalidate();
    }

    @Override
    public boolean isLyricLoaded() {
        return mLyricData != null;
    }

    @Override
    public float getTextSize() {
        return mAttachInfo.getTextSize();
    }

    @Override
    public void setLyricData(LyricData data) {
        mLyricData = data;
        mIsCellLayoutValid = false;
        if (data != null) {
            onLyricDataSet(data);
        }
        invalidate();
    }

    @Override
    public LyricData getLyricData() {
        return mLyricData;
    }

    /** Lines are never broken: a long line moves sideways as it is sung. */
    @Override
    public boolean isLyricSplited() {
        return false;
    }

    @Override
    public boolean isLyrViewShown() {
        return isShown();
    }

    @Override
    public void release() {
        mLyricData = null;
        mAttachInfo.setCurrentHighLight(0, -1, 0);
        mWeakHandler.removeCallbacks(mUpdateView);
    }

    public interface OnItemClickListener {
        void onItemClick(Cell cell, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(Cell cell, int position, float y);
    }

    /** Asked before a cell takes a click; true keeps the click from the cell. */
    public interface OnClickInterceptListener {
        boolean shouldInterceptEvent();
    }
}
