/*
 * Holds one lyric line (a cell) in up to three language variants, wraps each variant into timed
 * rows, and paints them with karaoke-style progress highlighting. setData stores the layout sizes
 * and calls measure. measure runs measureCellData and setEachWordWidth on every variant, then sums
 * only the rows of the original plus the currently selected secondary language into the cell
 * height and marquee speeds. draw, drawMarquee and drawCustom walk the same visible rows top to
 * bottom. For each row they compute how far playback has reached from per-word offsets, and pass
 * each finished row to the owning BaseLyricView through onRowDraw.
 */
package com.zaltatro.framework.lyric3.cell;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.Gravity;

import com.zaltatro.framework.lyric.check.CellChecker;
import com.zaltatro.framework.lyric.debug.LyricDebug;
import com.zaltatro.framework.lyric.loader.language.Language;
import com.zaltatro.framework.lyric2.render.cell.CellUtils;
import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.drawer.IDrawer;
import com.zaltatro.framework.lyric3.render.IRender;
import com.zaltatro.framework.lyric3.util.DrawerMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词句子或者单词的类，保存每句或者每个单词的位置，并可以进行绘制，带有缓存，缓存位置信息在setData之后生成
 */
public class CellView {

	/**
	 * Used by the non-progress path for cells whose index is below the view's current index when
	 * played colouring is on; mUnPlayColor is used for unplayed text and as the base layer under a
	 * highlight.
	 */
	public int mPlayedColor;
	public int mUnPlayColor;
	public int mFrontColor;
	public boolean mNeedFrontColor;
	public boolean mNeedBgColor;
	/**
	 * Handed to mTextRender as the highlight colour, and also used for static rows when progress
	 * rendering is switched off.
	 */
	public int mPlayFrontColor;
	public int mBgColor;
	public Language language;
	public DrawerMode mDrawerMode;
	/**
	 * Set only through setStartPositionAndEndPosition; getCellLineStartPosition adds vertical row
	 * offsets to mStartPosition.
	 */
	private float mStartPosition;
	private float mEndPosition;
	private long cellDelayTime;
	private long cellBeginTime;
	/** 播放结束点，即下一句的开始时间 */
	private long cellEndTime;
	/**
	 * Begin plus delay, so it marks when this cell's own timing ends, while cellEndTime is the
	 * next cell's start and is the value checked against the 100 ms animation window in draw.
	 */
	private long cellRealEndTime;
	private float cellHeight = 0;
	private float cellContentHeight;
	/**
	 * Line height minus the gap between the paint's bottom and descent metrics, exposed through
	 * getLineHeightCutDescent.
	 */
	private float lineHeightCutDescent = 0;
	/** 这句歌词有没有头部区域 */
	public boolean mHasCellHeader;
	/** 歌词句子头部区域的自定义高度 */
	private float cellHeaderHeight;
	/**
	 * Font-metric top taken in measure; each row's y has this subtracted to get the drawText
	 * baseline, and the same adjusted value is passed to onRowDraw.
	 */
	private float top;
	/** 当前句子在整个歌词上的位置 */
	public int index;
	/**
	 * Index 0 is always the Origin entry; Translation and Transliteration follow only if their
	 * strings were supplied, so m == 0 in the draw loops means the original text.
	 */
	private List<CellData> cellDataList = new ArrayList<CellData>(3);
	/** 行与行之间的间隔 */
	private float rowMargin;
	private float cellContentWidth;
	/** 句子的内容占用的最大宽度 */
	private float cellMaxWidth;
	/** 父ViewGroup的宽度 */
	private float parentWidth;
	/**
	 * When true, measureCellData wraps over-wide text into several rows; caculateScrollX also
	 * returns zero whenever it is set, so wrapped cells never scroll.
	 */
	public boolean isSplited;
	private float cellPaddingTop;
	private float cellPaddingBottom;
	public IRender mTextRender;
	private Paint mPaint;
	/**
	 * Only 0 counts as shown: drawStaticString, drawDynamicString and isShown all test for exactly
	 * 0.
	 */
	private int mVisibility;
	/**
	 * Applied to the paint only in fade mode, after the colour is set.
	 */
	public int mAlpha;
	/**
	 * Slot 0 holds the speed for the original row, slot 1 for whichever secondary language is
	 * selected; drawMarquee picks the slot by language.
	 */
	private float[] mScrollSpeed;
	/**
	 * Scroll state shared by every row and language of this cell: mScrollX is the current offset,
	 * mPreScrollX the offset where the current scroll window began, and mScrollDistance how far
	 * that window may travel.
	 */
	private float mScrollX;
	private float mPreScrollX;
	private float mScrollDistance;
	/** 当前歌词一共有多少行，多行歌词算多行 **/
	private int mTotalRowNum;
	/**
	 * Set in measure as word height plus leading; every row advance in the draw loops is
	 * lineHeight + rowMargin.
	 */
	private float lineHeight;
	public boolean mFakeBoldText;

	public CellView(@NonNull String[] wordsString, String[] translateString,String[] transliterationString,
			@NonNull long cellDelayTime, @NonNull long cellBeginTime,
			@NonNull long cellEndTime, @NonNull long rowWordsBegin[],
			@NonNull long rowWordDelay[], Paint paint, Language language) {
		this.language = language;
		mPaint = paint;
		cellDataList.clear();
		// Every variant receives a CellTime built from the same begin time and per-word arrays, so
		// the split logic in measureCellData later works on each variant's CellTime separately.
		cellDataList.add(new CellData(Language.Origin, wordsString, new CellTime(cellBeginTime,
				rowWordsBegin, rowWordDelay)));
		if (translateString != null) {
			cellDataList.add(new CellData(Language.Translation, translateString, new CellTime(
					cellBeginTime, rowWordsBegin, rowWordDelay)));
		}
		if (transliterationString != null) {
			cellDataList.add(new CellData(Language.Transliteration, transliterationString, new CellTime(
					cellBeginTime, rowWordsBegin, rowWordDelay)));
		}
		this.cellDelayTime = cellDelayTime;
		this.cellBeginTime = cellBeginTime;
		// For example, begin 12000 and delay 3500 give a real end of 15500.
		this.cellRealEndTime = cellBeginTime + cellDelayTime;
		this.cellEndTime = cellEndTime;
		mVisibility = 0;
		mAlpha = 255;
		mScrollSpeed = new float[2];
		mDrawerMode = DrawerMode.NORMAL;
		mFakeBoldText = false;
	}

	/**
	 * 设置歌词的基础数据
	 * 
	 * @param space
	 *            行与行之间的间隔
	 * @param cellMaxWidth
	 *            句子的内容占用的最大宽度
	 * @param parentWidth
	 *            父ViewGroup的宽度
	 */
	public void setData(float cellPaddingTop, float cellPaddingBottom,
			float space, float cellMaxWidth, float cellContentWidth,
			float parentWidth) {
		this.cellPaddingTop = cellPaddingTop;
		this.cellPaddingBottom = cellPaddingBottom;
		this.rowMargin = space;
		this.cellMaxWidth = cellMaxWidth;
		this.parentWidth = parentWidth;
		this.cellContentWidth = cellContentWidth;
		// measure reads every value stored above, so it must run last; calling measure before
		// setData would wrap against a zero max width.
		measure();
	}

	/**
	 * 因为歌词需要自动换行，在这里进行换行处理，如果没换行则认为歌词只有一行
	 */
	public void measure() {
		float realHeight = CellUtils.getWordHeight(mPaint);
		float horizontalLineHeight = CellUtils.getLeading(mPaint);
		// For example, a word height of 36 and a leading of 4 give a lineHeight of 40.
		lineHeight = realHeight + horizontalLineHeight;
		lineHeightCutDescent = lineHeight
				- (CellUtils.getBottom(mPaint) - CellUtils.getDescent(mPaint));
		top = CellUtils.getTop(mPaint);
		// Reset before the loop so that repeated calls do not accumulate rows.
		mTotalRowNum = 0;
		for (int i = 0; i < cellDataList.size(); i++) {
			CellData cellData = cellDataList.get(i);
			// Order matters: setEachWordWidth measures the rows produced by measureCellData, and
			// the row lengths it stores feed the scroll speed below.
			measureCellData(cellData, mPaint);
			setEachWordWidth(cellData);
			// The original text is always counted. Its speed uses only the first row's pixel
			// length against cellContentWidth over the whole cell delay, and falls back to width 0
			// (speed 0) when there are no rows.
			if (cellData.language == Language.Origin) {
				mTotalRowNum += cellData.rowNum;
				float rowsLength[] = cellData.cellTime.getRowsLength();
				mScrollSpeed[0] = caculateScrollSpeed(rowsLength.length > 0 ? cellData.cellTime.getRowsLength()[0] : 0, cellContentWidth,
						cellDelayTime);
			}
			// A secondary variant is counted only when it matches the selected language.
			// Translation and Transliteration share speed slot 1 because only one of them can be
			// shown.
			if (language == Language.Transliteration
					&& cellData.language == Language.Transliteration) {
				mTotalRowNum += cellData.rowNum;
				float rowsLength[] = cellData.cellTime.getRowsLength();
				mScrollSpeed[1] = caculateScrollSpeed(rowsLength.length > 0 ? cellData.cellTime.getRowsLength()[0] : 0, cellContentWidth,
						cellDelayTime);
			}
			if (language == Language.Translation
					&& cellData.language == Language.Translation) {
				mTotalRowNum += cellData.rowNum;
				float rowsLength[] = cellData.cellTime.getRowsLength();
				mScrollSpeed[1] = caculateScrollSpeed(rowsLength.length > 0 ? cellData.cellTime.getRowsLength()[0] : 0, cellContentWidth,
						cellDelayTime);
			}
		}
		// Example: 2 rows, lineHeight 40 and rowMargin 10 give 40*2 + 1*10 = 90. With padding 5
		// above and 5 below, cellHeight becomes 100.
		cellContentHeight = lineHeight * mTotalRowNum + (mTotalRowNum - 1)
				* rowMargin;
		cellHeight = cellContentHeight + cellPaddingTop + cellPaddingBottom;
	}

	/**
	 * Recounts rows after the selected language changes, without re-wrapping or re-measuring and
	 * without touching the scroll speeds. It relies on rowNum and lineHeight already computed by
	 * measure.
	 */
	public void updateCellHeightByLanguage() {
		mTotalRowNum = 0;
		for (int i = 0; i < cellDataList.size(); i++) {
			CellData cellData = cellDataList.get(i);
			if (cellData.language == Language.Origin) {
				mTotalRowNum += cellData.rowNum;
			}
			if (language == Language.Transliteration
					&& cellData.language == Language.Transliteration) {
				mTotalRowNum += cellData.rowNum;
			}
			if (language == Language.Translation
					&& cellData.language == Language.Translation) {
				mTotalRowNum += cellData.rowNum;
			}
		}
		cellContentHeight = lineHeight * mTotalRowNum + (mTotalRowNum - 1)* rowMargin;
		cellHeight = cellContentHeight + cellPaddingTop + cellPaddingBottom;
	}

	/**
	 * 设置歌词行高,并设置cellPaddingTop和cellPaddingBottom并且它们总是相等
	 * 
	 * @param cellHeight
	 *            设置一句歌词占用的高度
	 */
	public void setCellHeight(float cellHeight) {
		this.cellHeight = cellHeight;
		// Example: a cellHeight of 120 with content 90 gives padding of 15 on each side. If the
		// height is smaller than the content, the padding becomes negative.
		cellPaddingTop = cellPaddingBottom = (cellHeight - cellContentHeight)
				/ 2;
	}

	public void setCellHeaderHeight(boolean hasHeader, int cellHeaderHeight) {
		this.cellHeaderHeight = cellHeaderHeight;
		mHasCellHeader = hasHeader;
	}

	/**
	 * 设置歌词的视图起始点和结束点
	 */
	public void setStartPositionAndEndPosition(float startPosition,
			float endPosition) {
		this.mStartPosition = startPosition;
		this.mEndPosition = endPosition;
	}

	/**
	 * 添加额外的歌词占用高度
	 */
	public void addExtraContentHeight(float extraContentHeight) {
		// Rebuilds the content height from the row count rather than adding to the current value,
		// so repeated calls do not stack. cellHeight is left as it was.
		cellContentHeight = lineHeight * mTotalRowNum + (mTotalRowNum - 1)
				* rowMargin + extraContentHeight;
	}

	public void setFakeBoldText(boolean fakeBoldText) {
		mFakeBoldText = fakeBoldText;
	}
	
	/**
	 * Returns the end of the window in which word i counts as the current word, as an offset from
	 * the row start. A word that is not last ends where the next word begins. The last word of a
	 * non-final row ends at its own begin plus delay. The last word of the final row gets
	 * Integer.MAX_VALUE, so it stays current until the row stops playing.
	 */
	private long getNextWordBeginTime(int rowIndex,CellData cellData,int wordBeginLength,int i){
		long nextTime = 0L;
		if (i == wordBeginLength - 1) {
			int rowCount = cellData.cellTime.getRowBeginTime().length;
			if (rowIndex == rowCount - 1) {
				nextTime = Integer.MAX_VALUE;
			} else {
				nextTime = (cellData.cellTime.getRowWordBegin()[rowIndex][i])
						+ (cellData.cellTime.getRowWordDelay()[rowIndex][i]);
			}
		} else {
			nextTime = cellData.cellTime.getRowWordBegin()[rowIndex][i + 1];
		}
		return nextTime;
	}

	/**
	 * 绘制歌词句子
	 */
	public void draw(Canvas canvas, float startPosition, float endPosition,
			float top, long currentPlayedTime, BaseLyricView lyricView,boolean checkCellVisiable) {
		// Rows start below the top padding; cellPaddingTop comes from setData or setCellHeight.
		float remeasureTop = top + cellPaddingTop;
		for (int m = 0; m < cellDataList.size(); m++) {
			CellData cellData = cellDataList.get(m);
			// Only the original and the selected secondary language are painted, which matches the
			// rows that measure counted into the height.
			if (cellData.language == Language.Translation
					&& language != Language.Translation) {
				continue;
			}
			if (cellData.language == Language.Transliteration
					&& language != Language.Transliteration) {
				continue;
			}
			for (int j = 0; j < cellData.rowNum; j++) {
				// filterCellShow can stop the remaining rows of this variant only; the outer loop
				// still moves on to the next variant.
				if (lyricView.filterCellShow(remeasureTop, this)) {
					break;
				}
				String textString = cellData.getRowString()[j];
				float x = 0;
				// The alignment offset uses the row's measured pixel length. A gravity other than
				// CENTER, LEFT or RIGHT leaves x at 0 rather than at startPosition.
				if (lyricView.getGravity() == Gravity.CENTER) {
					x = startPosition
							+ (cellContentWidth - cellData.cellTime
									.getRowsLength()[j]) / 2;
				} else if (lyricView.getGravity() == Gravity.LEFT) {
					x = startPosition;
				} else if (lyricView.getGravity() == Gravity.RIGHT) {
					x = startPosition
							+ (cellContentWidth - cellData.cellTime
									.getRowsLength()[j]);
				}
				// The progress path applies only when the caller asks for playback checking;
				// otherwise rows are painted in flat colours below.
				if (checkCellVisiable) {
					long rowBeginTimes[] = cellData.cellTime.getRowWordBegin()[j];
					long rowDelayTimes[] = cellData.cellTime.getRowWordDelay()[j];
					long rowStartTime = cellData.cellTime.getRowBeginTime()[j];
					// Word begin times are offsets from the row start, so the elapsed time is made
					// relative to the row before it is compared with them.
					long value = currentPlayedTime - rowStartTime;
					int rowWordBeginTimesLength = rowBeginTimes.length;
					boolean playing = false;
					boolean allPlayed = false;
					int userTime = -1;
					float userWidth = 0f;
					float[] wordLength = cellData.cellTime.getWordsLength()[j];
					boolean needRender = (cellData.language == Language.Origin || cellData.language == Language.Transliteration)
							&& lyricView.isNeedRender();
					boolean shouldRender = needRender
							&& lyricView.isNeedRenderInTouch();
					// The row count is taken from the length of the word-begin table. A row that
					// is not last plays until the next row begins. The last row plays for any time
					// strictly after its start and never reaches allPlayed.
					if (j < cellData.cellTime.getRowWordBegin().length - 1) {
						playing = currentPlayedTime >= rowStartTime
								&& currentPlayedTime < cellData.cellTime
										.getRowBeginTime()[j + 1];
						allPlayed = currentPlayedTime >= cellData.cellTime
								.getRowBeginTime()[j + 1];
					} else {
						playing = currentPlayedTime > rowStartTime;
					}
					// Only the original text triggers the animation for the following cell. It
					// fires on each frame drawn during the last 100 ms before cellEndTime, unless
					// the user is touching the view.
					if (m == 0) {
						if (playing) {
							if (cellEndTime - currentPlayedTime > 0
									&& cellEndTime - currentPlayedTime <= 100
									&& !lyricView.isInTouch()) {
								if (lyricView.isPlayCellBig()) {
									lyricView.playFontBigAnimation(index + 1,
											true, false, "scrollOffset");
								}
							}
						}
					}

					// Finds the single word whose time window contains the elapsed time. Words
					// before it count as fully played, and this word is filled in proportion to
					// its elapsed share.
					for (int i = 0; needRender && playing
							&& i < rowWordBeginTimesLength; i++) {
						// 先判断是某个单词正在播放，如果是，在下面就不判断，计算就特别一点
						// diffwordPlayedTime需要时前面的单词长度加上这个值，才等于用户应该渲染的地方
						long currentBegin = rowBeginTimes[i];
						long nextBegin = getNextWordBeginTime(j,cellData,rowWordBeginTimesLength,i);
						if (value >= currentBegin && value < nextBegin) {
							float currentWordsLenth = wordLength[i];
							float diffWordPlayedTime = value - currentBegin;
							// Clamping to the word's delay keeps the fill at or below the word's
							// width when the elapsed time passes the word's end but stays inside
							// its window.
							if (diffWordPlayedTime > rowDelayTimes[i]) {
								diffWordPlayedTime = rowDelayTimes[i];
							}
							// Example: a word 60 px wide that begins at 200 with a delay of 400,
							// at an elapsed time of 300, gives 100/400 = 0.25 and a fill of 15 px.
							userWidth = currentWordsLenth
									* (diffWordPlayedTime / rowDelayTimes[i]);
							userTime = i;
							break;
						}
					}

					float keywordLength = 0f;
					if (j >= 0 || j < cellData.getWords().length) {

					} else {
						LyricDebug.fail();
					}
					// Sums the widths of every word before the current one. When no word matched,
					// userTime stays -1 and the highlight edge stays at x.
					for (int i = 0; i < userTime; i++) {
						keywordLength += wordLength[i];
					}
					// The highlight is painted only when both isNeedRender and isNeedRenderInTouch
					// hold. A playing row without it is drawn flat.
					if (playing) {
						if (shouldRender) {
							// 绘制高亮背景 --- 设置需要渲染或者直接播放，需要渲染的时候，不需要渲染的时候，画实心背景
							drawDynamicString(canvas, textString, x, remeasureTop
									,
									keywordLength + userWidth + x, lyricView.isFadeMode());
						} else {
							// 绘制不需要高亮的背景，但需要渲染文字背景，或者直接实心背景
							drawStaticString(canvas, textString, x, remeasureTop,
									needRender ? mUnPlayColor : mPlayFrontColor,lyricView.isFadeMode());
						}
					} else {
						// A row that has fully passed is highlighted across its whole measured
						// length.
						if (allPlayed && shouldRender) {
							// 完全播完的一句，需要渲染，直接绘制高亮背景 --- 完全播放完了
							drawDynamicString(canvas, textString, x, remeasureTop
									,
									x + cellData.cellTime.getRowsLength()[j], lyricView.isFadeMode());
						} else {
							// 完全播放完但不想渲染，直接绘制实心 --- 没不需要渲染，直接实心
							// 未局播放的一句，绘制不需要高亮的背景，但需要渲染文字背景，或者直接实心背景
							drawStaticString(canvas, textString, x, remeasureTop,
									needRender ? mUnPlayColor : mPlayFrontColor,lyricView.isFadeMode());
						}
					}
				} else {
					// Without progress checks, whole cells are coloured by their position relative
					// to the view's current index.
					if (lyricView.isShowPlayedColor()) {
						drawStaticString(canvas, textString, x, remeasureTop,
								index < lyricView.getCurrentIndex() ? mPlayedColor : mUnPlayColor,lyricView.isFadeMode());
					} else {
						drawStaticString(canvas, textString, x, remeasureTop,
								mUnPlayColor,lyricView.isFadeMode());
					}
				}
				// Passes the baseline y (row top minus the font-metric top) along with the variant
				// index and row index.
				lyricView.onRowDraw(canvas, this, m, j, x, remeasureTop - this.top);
				remeasureTop += lineHeight + rowMargin;
			}
		}
	}

	
	/**
	 * 以跑马灯方式绘制，超出宽度的行会随播放进度横向滚动
	 */
	public void drawMarquee(Canvas canvas, float startPosition,
			float endPosition, float top, long currentPlayedTime,
			BaseLyricView lyricView,boolean checkCellVisiable) {
		// The save is paired with the restore at the end. The clip spans from startPosition to
		// parentWidth - endPosition horizontally and the full cellHeight vertically, so scrolled
		// text is cut at the content edges.
		canvas.save();
		canvas.clipRect(startPosition, top, parentWidth - endPosition, cellHeight + top);
		float remeasureTop = top + cellPaddingTop;
		for (int m = 0; m < cellDataList.size(); m++) {
			CellData cellData = cellDataList.get(m);
			if (cellData.language == Language.Translation
					&& language != Language.Translation) {
				continue;
			}
			if (cellData.language == Language.Transliteration
					&& language != Language.Transliteration) {
				continue;
			}
			for (int j = 0; j < cellData.rowNum; j++) {
				if (lyricView.filterCellShow(remeasureTop, this)) {
					break;
				}
				String textString = cellData.getRowString()[j];
				float x = 0;
				if (lyricView.getGravity() == Gravity.CENTER) {
					// A row wider than the content area is pinned to the left edge instead of
					// centred, so caculateScrollX can slide it leftward from there.
					if (cellData.cellTime.getRowsLength()[j] <= cellContentWidth) {
						x = startPosition
								+ (cellContentWidth - cellData.cellTime
										.getRowsLength()[j]) / 2;
					} else {
						x = startPosition;
					}
				} else if (lyricView.getGravity() == Gravity.LEFT) {
					x = startPosition;
				} else if (lyricView.getGravity() == Gravity.RIGHT) {
					if (cellData.cellTime.getRowsLength()[j] <= cellContentWidth) {
						x = startPosition
								+ (cellContentWidth - cellData.cellTime
										.getRowsLength()[j]);
					} else {
						x = startPosition;
					}
				}
				if (checkCellVisiable) {
					long rowBeginTimes[] = cellData.cellTime.getRowWordBegin()[j];
					long rowDelayTimes[] = cellData.cellTime.getRowWordDelay()[j];
					long rowStartTime = cellData.cellTime.getRowBeginTime()[j];
					long value = currentPlayedTime - rowStartTime;
					int rowWordBeginTimesLength = rowBeginTimes.length;
					boolean playing = false;
					boolean allPlayed = false;
					int userTime = -1;
					float userWidth = 0f;
					float[] wordLength = cellData.cellTime.getWordsLength()[j];
					boolean needRender = (cellData.language == Language.Origin || cellData.language == Language.Transliteration)
							&& lyricView.isNeedRender();
					boolean shouldRender = needRender
							&& lyricView.isNeedRenderInTouch();
					if (j < cellData.cellTime.getRowWordBegin().length - 1) {
						playing = currentPlayedTime >= rowStartTime
								&& currentPlayedTime < cellData.cellTime
										.getRowBeginTime()[j + 1];
						allPlayed = currentPlayedTime >= cellData.cellTime
								.getRowBeginTime()[j + 1];
					} else {
						playing = currentPlayedTime > rowStartTime;
					}
					if (m == 0) {
						if (playing) {
							if (cellEndTime - currentPlayedTime > 0
									&& cellEndTime - currentPlayedTime <= 100
									&& !lyricView.isInTouch()) {
								if (lyricView.isPlayCellBig()) {
									lyricView.playFontBigAnimation(index + 1,
											true, false, "scrollOffset");
								}
							}
						}
					}

					for (int i = 0; needRender && playing
							&& i < rowWordBeginTimesLength; i++) {
						// 先判断是某个单词正在播放，如果是，在下面就不判断，计算就特别一点
						// diffwordPlayedTime需要时前面的单词长度加上这个值，才等于用户应该渲染的地方
						long currentBegin = rowBeginTimes[i];
						long nextBegin = getNextWordBeginTime(j,cellData,rowWordBeginTimesLength,i);
						if (value >= currentBegin && value < nextBegin) {
							float currentWordsLenth = wordLength[i];
							float diffWordPlayedTime = value - currentBegin;
							if (diffWordPlayedTime > rowDelayTimes[i]) {
								diffWordPlayedTime = rowDelayTimes[i];
							}
							userWidth = currentWordsLenth
									* (diffWordPlayedTime / rowDelayTimes[i]);
							userTime = i;
							break;
						}
					}

					float keywordLength = 0f;
					if (j >= 0 || j < cellData.getWords().length) {

					} else {
						LyricDebug.fail();
					}
					for (int i = 0; i < userTime; i++) {
						keywordLength += wordLength[i];
					}
					if (playing) {
						// 卡拉OK的效果
						float playWidth = keywordLength + userWidth + x;
						canvas.save();
						int languageIndex = cellData.language == Language.Origin ? 0
								: 1;
						// The translation is applied inside a nested save/restore so only this row
						// scrolls. The shared scroll state advances once for every playing row
						// drawn.
						canvas.translate(
								caculateScrollX(cellData.cellTime
										.getRowsLength()[j], playWidth,
										mScrollSpeed[languageIndex],
										languageIndex), 0);
						if (shouldRender) {
							// 绘制高亮背景 --- 设置需要渲染或者直接播放，需要渲染的时候，不需要渲染的时候，画实心背景
							drawDynamicString(canvas, textString, x, remeasureTop
									,
									keywordLength + userWidth + x, lyricView.isFadeMode());
						} else {
							// 绘制不需要高亮的背景，但需要渲染文字背景，或者直接实心背景
							drawStaticString(canvas, textString, x, remeasureTop,
									needRender ? mUnPlayColor : mPlayFrontColor,lyricView.isFadeMode());
						}
						canvas.restore();
					} else {
						if (allPlayed && shouldRender) {
							// 完全播完的一句，需要渲染，直接绘制高亮背景 --- 完全播放完了
							drawDynamicString(canvas, textString, x, remeasureTop
									,
									x + cellData.cellTime.getRowsLength()[j], lyricView.isFadeMode());
						} else {
							// 完全播放完但不想渲染，直接绘制实心 --- 没不需要渲染，直接实心
							// 未局播放的一句，绘制不需要高亮的背景，但需要渲染文字背景，或者直接实心背景
							drawStaticString(canvas, textString, x, remeasureTop,
									needRender ? mUnPlayColor : mPlayFrontColor,lyricView.isFadeMode());
						}
					}
				} else {
					// 重置滚动数据
					resetScrollInfo();
					// 不需要检查播放进度，直接绘制不需要高亮效果的文字
					if (lyricView.isShowPlayedColor()) {
						// 显示播放过的文字的颜色
						drawStaticString(canvas, textString, x, remeasureTop,
								index < lyricView.getCurrentIndex() ? mPlayedColor : mUnPlayColor,lyricView.isFadeMode());
					} else {
						drawStaticString(canvas, textString, x, remeasureTop,
								mUnPlayColor,lyricView.isFadeMode());
					}
				}
				lyricView.onRowDraw(canvas, this, m, j, x, remeasureTop - this.top);
				remeasureTop += lineHeight + rowMargin;
			}
		}
		canvas.restore();
	}
	
	/**
	 * 计算跑马灯的横向偏移
	 * @param textWidth 歌词的像素宽度
	 * @param playWidth 已播放部分的右边界
	 * @param speed 每次滚动的像素数
	 * @param index 原文为0，翻译或音译为1
	 * @return 横向偏移量
	 */
	private float caculateScrollX(float textWidth, float playWidth, float speed,int index) {
		// Returns a non-positive horizontal offset that moves in windows. Once the highlight gets
		// close enough to the right edge, a window of up to half the content width opens, and the
		// text slides by speed per call until that window is used up.
		float x = 0;
		// Rows that fit, and wrapped cells, never scroll.
		if (isSplited || textWidth < cellContentWidth) {
			// 如果分行了，就不进行滚动了
			return x;
		}
		// The highlight's on-screen position is playWidth minus the current scroll, so stopWidth
		// is the room left to its right inside the content area.
		float stopWidth = cellContentWidth - (playWidth - mScrollX);//还能滚动的宽度
		// Inside an open window the offset keeps growing each call, and doubles in speed when less
		// than a quarter of the content width remains to the right.
		if (mScrollX - mPreScrollX < mScrollDistance) {
			//如果滚动的距离还没到滚动的最大距离的话，就需要继续滚动
			if (stopWidth < cellContentWidth / 4.0f ) {
				//剩余宽度不足四分之一时速度加倍
				speed = mScrollSpeed[index] * 2;
			}
			mScrollX +=speed;
			x = -mScrollX;
		} else {
			if (playWidth < cellContentWidth / 3.0f ) {
				//播放位置回到开头附近时重置滚动
				resetScrollInfo();
			}	
			// Example: content 400, text 1000, scroll 0 and playWidth 250 give stopWidth 150,
			// which is no more than 200, so a window of 200 opens. Since 0 + 200 is below 1000 -
			// 400 = 600, no clamping happens, and later calls scroll until mScrollX reaches 200.
			if (stopWidth <= cellContentWidth / 2.0f ) {
				//window 最大滚动距离,按照最末尾的距离滚动
				mScrollDistance = cellContentWidth / 2.0f;
				// The clamp caps the total scroll at textWidth - contentWidth, so the end of the
				// line stops at the right edge.
				if((mScrollX + mScrollDistance) >= (textWidth - cellContentWidth)){
					mScrollDistance = (textWidth - cellContentWidth - mScrollX);
				}
				mPreScrollX = mScrollX;
			} else {
				// With plenty of room left, no window opens and the offset holds at its current
				// value.
				mScrollDistance = 0;
			}
			x = -mScrollX;
		}
		return x;
	}

	/**
	 * 
	 * @return 像素滚动速率
	 */
	private float caculateScrollSpeed(float textWidth,float contentWidth, float rowDelayTime) {
		// Rows that fit need no scrolling.
		if (textWidth < contentWidth) {
			return 0f;
		}
		// Example: a 700 px row over a 5000 ms delay gives 700*1000/14 = 50000, and 50000/5000 =
		// 10 px added to the scroll each call.
		float scrollSpeed  = ((textWidth * 1000) / 14) / rowDelayTime;//每14m取样间隔中能够滚动的像素;
		return scrollSpeed;
	}

	/**
	 * Called when drawMarquee paints without progress checks and when playback returns near the
	 * row start, so the next playing pass starts unscrolled.
	 */
	public void resetScrollInfo() {
		mScrollX = 0;
		mPreScrollX = 0;
		mScrollDistance = 0;
	}
	
	/**
	 * Uses the same row layout and language filtering as draw, but hands each row's painting to
	 * the supplied IDrawer along with the row index, variant, shared paint and this cell.
	 */
	public void drawCustom(Canvas canvas, float startPosition, float endPosition,
			float top, long currentPlayedTime, BaseLyricView lyricView,boolean checkCellVisiable,IDrawer drawer) {
		float remeasureTop = top + cellPaddingTop;
		for (int m = 0; m < cellDataList.size(); m++) {
			CellData cellData = cellDataList.get(m);
			if (cellData.language == Language.Translation
					&& language != Language.Translation) {
				continue;
			}
			if (cellData.language == Language.Transliteration
					&& language != Language.Transliteration) {
				continue;
			}
			for (int j = 0; j < cellData.rowNum; j++) {
				if (lyricView.filterCellShow(remeasureTop, this)) {
					break;
				}
				float x = 0;
				if (lyricView.getGravity() == Gravity.CENTER) {
					x = startPosition
							+ (cellContentWidth - cellData.cellTime
									.getRowsLength()[j]) / 2;
				} else if (lyricView.getGravity() == Gravity.LEFT) {
					x = startPosition;
				} else if (lyricView.getGravity() == Gravity.RIGHT) {
					x = startPosition
							+ (cellContentWidth - cellData.cellTime
									.getRowsLength()[j]);
				}
				// The drawer receives the row top, not the baseline; only onRowDraw gets the
				// top-adjusted value.
				drawer.draw(canvas, x, remeasureTop, checkCellVisiable,
						j, cellData, mPaint, lyricView,this);
				lyricView.onRowDraw(canvas, this, m, j, x, remeasureTop - this.top);
				remeasureTop += lineHeight + rowMargin;
			}
		}
	}
	

	/**
	 * 绘制不播放到的地方，单单是绘制文字背景。唯一的区别是，没有高亮
	 * 
	 * @param canvas
	 * @param text
	 * @param x
	 * @param y
	 * @param playedColor
	 * @param isFade
	 */
	public void drawStaticString(Canvas canvas, String text, float x,
			float y, int playedColor,boolean isFade) {
		// Hidden cells paint nothing but are still measured and still advance the caller's layout.
		if(mVisibility == 0){
				// setAlpha must come after setColor, because setColor on an Android Paint also
				// replaces the alpha with the colour's own.
				mPaint.setColor(playedColor);
				if(isFade){
					mPaint.setAlpha(mAlpha);
				}
				canvas.drawText(text, x, y - top, mPaint);
		}
	}

	/**
	 * 当遇到播放的歌词,绘制多种类型，可修改Render
	 * 
	 * @param canvas
	 * @param text
	 *            文字
	 * @param x
	 *            文字所处的行的横坐标
	 * @param y
	 *            文字所处的行的纵坐标
	 * @param playWidth
	 *            文字应该高亮的长度
	 */
	public void drawDynamicString(Canvas canvas, String text, float x, float y,
			float playWidth,boolean isFade) {
		// Paints the whole row in the unplayed colour first, then lets mTextRender paint the
		// played part up to playWidth in mPlayFrontColor on top. mTextRender must be assigned
		// before any highlighted row is drawn.
		if(mVisibility == 0){
			// 当前正在播放的歌词
				mPaint.setColor(mUnPlayColor);
				if(isFade){
					mPaint.setAlpha(mAlpha);
				}
				canvas.drawText(text, x, y - top, mPaint);
				// Fake bold is switched on only around the render call and cleared afterwards, so
				// the base layer and later users of the shared paint stay regular weight.
				if (mFakeBoldText) {
					mPaint.setFakeBoldText(true);
					mTextRender.draw(canvas, mPaint, text, top, x, y, playWidth,cellHeight, mPlayFrontColor);
					mPaint.setFakeBoldText(false);
				} else {
					mTextRender.draw(canvas, mPaint, text, top, x, y, playWidth,cellHeight, mPlayFrontColor);
				}
		}
	}

	/**
	 * Rebuilds one variant's rows. It takes only row 0 of the incoming data, aligns its word,
	 * begin and delay arrays through CellChecker, and either keeps one row or splits it by width.
	 * In a split, each new row's begin time is absolute while its word begins are offsets from
	 * that row.
	 */
	private void measureCellData(@NonNull CellData cellData,
			@NonNull Paint paint) {
		float wrapWidth = cellMaxWidth;
		// A variant with no rows keeps rowNum untouched and is skipped.
		if (cellData.getWords().length == 0) {
			return;
		}
		String[] rowWords = new String[cellData.getWords()[0].length];
		System.arraycopy(cellData.getWords()[0], 0, rowWords, 0, rowWords.length);
		long rowBeginTime = cellData.cellTime.getRowBeginTime()[0];
		long[] rowWordsBeginTime = cellData.cellTime.getRowWordBegin()[0];
		long[] rowWordsDelayTime = cellData.cellTime.getRowWordDelay()[0];
		int rowNum;
		long prewRowBeginTime = rowBeginTime;
		// 检查当前句子所有时间和单词数量是否符合
		CellChecker checker = new CellChecker(rowWords, rowWordsBeginTime,
				rowWordsDelayTime);
		// The checked arrays replace the originals, so all later indexing assumes the three arrays
		// have equal length.
		checker.checkAndResize();
		rowWords = checker.getRowWords();
		rowWordsDelayTime = checker.getRowWordDelay();
		rowWordsBeginTime = checker.getRowWordBegin();
		LyricDebug.d("wordsLength: " + rowWords.length + "  delayLength: "
				+ rowWordsDelayTime.length + "  beginLength: "
				+ rowWordsBeginTime.length);
		float surWidth = 0f;
		float[] rowWordsWidth = new float[rowWords.length];
		for (int i = 0; i < rowWordsWidth.length; i++) {
			rowWordsWidth[i] = paint.measureText(rowWords[i]);
			surWidth += rowWordsWidth[i];
		}
		// 需要分行
		if (surWidth > wrapWidth && isSplited) {
			// Example: wrap width 500 and total 1200 give a better width of 450 and ceil(2.67) = 3
			// rows, so each row targets 1200/3 = 400 px.
			float betterWidth = wrapWidth * 0.9F; // 分行的时候，采用较小的分行宽度来分行
			int splitCount = (int) Math.ceil(surWidth / betterWidth);
			// 每行更加好的宽度
			float betterSurWidth = surWidth / splitCount;
			// 大于宽度需要分行
			String[][] splitWords = new String[splitCount][];
			long[] splitWordsBeginTime = new long[splitCount];
			long[][] splitRowWordsBeginTime = new long[splitCount][];
			long[][] splitRowWordsDelayTime = new long[splitCount][];
			int index = 0;
			LyricDebug.d("need split to " + splitCount
					+ " line. better line surWidth: " + betterSurWidth);
			// haveSplitIndex is the first word not yet placed in a row; index is the row currently
			// being filled.
			int haveSplitIndex = 0;
			// 临时的surWidth,作为累计之用
			surWidth = 0;
			// 循环寻找需要分行的位置
			for (int i = 0, len = rowWords.length; i < len; i++) {
				surWidth += paint.measureText(rowWords[i]);
				// Crossing the per-row target closes a row at this word. If the running width has
				// also passed the hard wrap width, the word itself is cut.
				if (surWidth > betterSurWidth) {
					// 如果超过一个句子说能分配的宽度,进行处理
					if (surWidth > wrapWidth) {
						// 如果这一单词超过一行分行宽度,那么就需要现在这个单词处断句拆分
						// 设置按字符分词为空格的标记
						int pos = 0;
						String expWord = rowWords[i];
						LyricDebug.e("expWord: " + expWord);
						char[] expWordChas = expWord.toCharArray();
						float excludeExpWidth = (surWidth - paint
								.measureText(rowWords[i]));
						float measureCharWidth = 0;
						for (int j = 0, jlen = expWordChas.length; j < jlen; j++) {
							char word = expWordChas[j];
							// The last space seen becomes the preferred cut point. If none was
							// seen, the cut falls on the character where the running width first
							// reaches the target, and the final character is never used as a cut.
							if (word == ' ') {
								// 这里记录空格的位置
								pos = j;
							}
							measureCharWidth += paint.measureText(expWordChas,
									j, 1);
							// 如果字母宽度小于1行,并且没有到结尾,那就进行循环,找到大于1行的字符宽度
							// 通过字符宽度和字符位置,算出需要分行的字母
							if (excludeExpWidth + measureCharWidth >= betterSurWidth
									&& j != jlen - 1) {
								if (pos == 0) {
									pos = j;
								}
								// The word's delay is shared out by character count. Example: 10
								// characters, delay 1000 and pos 4 give 100 per character,
								// tmpDelay 500 and 500 left for the remainder.
								long timeBeSplit = rowWordsDelayTime[i];
								float perDelayTime = (float) timeBeSplit / jlen;
								// 根据之前的算的时间,分成2部分
								long tmpDelay = (long) ((pos + 1) * perDelayTime);
								long arroundFreeTime = timeBeSplit - tmpDelay;
								// 根据之前算的位置,进行文字的分行
								String tmpWord = new String(expWordChas, 0, pos);
								// The kept head covers characters 0 to pos-1 and the remainder
								// starts at pos, so a space at the cut begins the remainder.
								String freeWord = new String(expWordChas, pos,
										jlen - pos);
								LyricDebug.d("tmpWord: " + tmpWord
										+ "  tmpDelay: " + tmpDelay
										+ "  freeWord: " + freeWord
										+ "  freeDelayTime: " + arroundFreeTime);

								// The closed row holds the whole words from haveSplitIndex up to
								// but not including i, plus the head of word i. The head starts
								// where the previous word ended, or at 0 when it is alone.
								int copyLength = i - haveSplitIndex;
								splitWords[index] = new String[copyLength + 1];
								splitRowWordsBeginTime[index] = new long[copyLength + 1];
								splitRowWordsDelayTime[index] = new long[copyLength + 1];
								// i - haveSplitIndex表示此行的长度
								if (copyLength > 0) {
									System.arraycopy(rowWords, haveSplitIndex,
											splitWords[index], 0, copyLength);
									System.arraycopy(rowWordsDelayTime,
											haveSplitIndex,
											splitRowWordsDelayTime[index], 0,
											copyLength);
									System.arraycopy(rowWordsBeginTime,
											haveSplitIndex,
											splitRowWordsBeginTime[index], 0,
											copyLength);
								}
								// 最后的一个字符单独处理
								splitWords[index][copyLength] = tmpWord;
								if (copyLength == 0) {
									splitRowWordsBeginTime[index][copyLength] = 0;
								} else {
									splitRowWordsBeginTime[index][copyLength] = splitRowWordsBeginTime[index][copyLength - 1]
											+ splitRowWordsDelayTime[index][copyLength - 1];
								}
								splitWordsBeginTime[index] = rowBeginTime;
								splitRowWordsDelayTime[index][copyLength] = tmpDelay;
								// Word i stays unplaced because its remainder still belongs to the
								// next row.
								haveSplitIndex = i;
								// 计算新的开始时间
								rowBeginTime += (getArrayPrewData(splitRowWordsBeginTime[index]) + getArrayPrewData(splitRowWordsDelayTime[index]));
								// The remainder becomes a fresh word at offset 0 of the next row,
								// which starts at the previous row's last begin plus its last
								// delay.
								rowWords[i] = freeWord;
								rowWordsBeginTime[i] = 0L;
								rowWordsDelayTime[i] = arroundFreeTime;
								// 对以后的所有时间进行delay
								delayAllWords(rowWordsBeginTime, (rowBeginTime
										- prewRowBeginTime), i + 1);
								// The rows that follow are rebased on this row's start.
								prewRowBeginTime = rowBeginTime;
								// After the break, i is stepped back so the loop increment
								// revisits word i, which now holds the remainder.
								break;
							} else {
								// 字符宽度在1行之内
								continue;
							}
						}
						// 回退一位,重新处理拆分后剩下的单词
						i -= 1;
					} else {
						// 这一单词没有跨行,当前单词也放在这一行,所以长度+1
						int copyLength = (i - haveSplitIndex + 1);
						// Whole-word case: the row runs from haveSplitIndex through i inclusive.
						LyricDebug.d("copy length: " + copyLength);
						splitWords[index] = new String[copyLength];
						splitRowWordsBeginTime[index] = new long[copyLength];
						splitRowWordsDelayTime[index] = new long[copyLength];
						System.arraycopy(rowWords, haveSplitIndex,
								splitWords[index], 0, copyLength);
						System.arraycopy(rowWordsBeginTime, haveSplitIndex,
								splitRowWordsBeginTime[index], 0, copyLength);
						System.arraycopy(rowWordsDelayTime, haveSplitIndex,
								splitRowWordsDelayTime[index], 0, copyLength);
						splitWordsBeginTime[index] = rowBeginTime;
						// The next row begins where this row's last word ends. Example: a row
						// start of 1000 and a last word at offset 1200 with a delay of 300 give
						// 2500, so later word offsets drop by 1500.
						rowBeginTime += (getArrayPrewData(splitRowWordsBeginTime[index]) + getArrayPrewData(splitRowWordsDelayTime[index]));
						// 对后面所有时间进行delay
						delayAllWords(rowWordsBeginTime, (rowBeginTime - prewRowBeginTime), i + 1);
						prewRowBeginTime = rowBeginTime;
						// The words after i form the start of the next row.
						haveSplitIndex = i + 1;
					}
					// 新分行,统计变量,重置
					index++;
					// The running width restarts for the next row.
					surWidth = 0;
					// 如果分隔的次数超过分隔的行数,容纳分隔行数增加
					if (index == splitCount) {
						// 添加一个分隔行
						splitCount += 1;
						// The ceiling estimate can fall short when words do not pack evenly, so
						// each table grows by one row with its filled entries kept.
						String[][] tmpSplitWords = new String[splitCount][];
						long[] tmpSplitRowWordsBeginTime = new long[splitCount];
						long[][] tmpSplitRowWordsBeginTimes = new long[splitCount][];
						long[][] tmpSplitRowWordsDelayTimes = new long[splitCount][];
						System.arraycopy(splitWords, 0, tmpSplitWords, 0,
								splitWords.length);
						System.arraycopy(splitWordsBeginTime, 0,
								tmpSplitRowWordsBeginTime, 0,
								splitWordsBeginTime.length);
						System.arraycopy(splitRowWordsBeginTime, 0,
								tmpSplitRowWordsBeginTimes, 0,
								splitRowWordsBeginTime.length);
						System.arraycopy(splitRowWordsDelayTime, 0,
								tmpSplitRowWordsDelayTimes, 0,
								splitRowWordsDelayTime.length);
						splitWords = tmpSplitWords;
						splitWordsBeginTime = tmpSplitRowWordsBeginTime;
						splitRowWordsBeginTime = tmpSplitRowWordsBeginTimes;
						splitRowWordsDelayTime = tmpSplitRowWordsDelayTimes;
					}
				}
				// Whatever is left after the last word becomes the final row. Nothing is added
				// when the last word closed a row.
				if (i == len - 1) {
					// 如果遍历最后一个单词,要添加在这一行的剩余单词
					int copyLength = len - haveSplitIndex;
					if (copyLength > 0) {
						LyricDebug.d("copy length: " + copyLength
								+ " words length: " + rowWords.length);
						splitWordsBeginTime[index] = rowBeginTime;
						splitWords[index] = new String[copyLength];
						splitRowWordsBeginTime[index] = new long[copyLength];
						splitRowWordsDelayTime[index] = new long[copyLength];
						System.arraycopy(rowWords, haveSplitIndex,
								splitWords[index], 0, copyLength);
						System.arraycopy(rowWordsBeginTime, haveSplitIndex,
								splitRowWordsBeginTime[index], 0, copyLength);
						System.arraycopy(rowWordsDelayTime, haveSplitIndex,
								splitRowWordsDelayTime[index], 0, copyLength);
					}
				}
			}
			// 统计非空的行数,去掉末尾为null的行
			int rowLength = 0;
			// Unused trailing rows are null, and the first null marks where the filled rows end.
			for (String[] sw : splitWords) {
				if (sw == null) {
					break;
				}
				rowLength++;
			}
			int removeSize = splitWords.length - rowLength;
			// 移除末尾的空行
			splitWords = CellUtils.removeEndLength(splitWords, removeSize);
			// All four tables are trimmed by the same count so row indices stay aligned.
			splitWordsBeginTime = CellUtils.removeEndLength(splitWordsBeginTime, removeSize);
			splitRowWordsBeginTime = CellUtils.removeEndLength(splitRowWordsBeginTime,removeSize);
			splitRowWordsDelayTime = CellUtils.removeEndLength(splitRowWordsDelayTime,removeSize);
			// 赋值给cellData
			cellData.setWords(splitWords);
			cellData.cellTime.setRowBeginTime(splitWordsBeginTime);
			cellData.cellTime.setRowWordBegin(splitRowWordsBeginTime);
			cellData.cellTime.setRowWordDelay(splitRowWordsDelayTime);
			cellData.rowNum = splitWords.length;
		} else {
			// 否则不需要分行
			rowNum = 1;
			// The single-row case writes the checked arrays back into row 0 so word, begin and
			// delay lengths match later drawing.
			cellData.getWords()[0] = rowWords;
			cellData.cellTime.getRowWordBegin()[0] = rowWordsBeginTime;
			cellData.cellTime.getRowWordDelay()[0] = rowWordsDelayTime;
			cellData.rowNum = rowNum;
		}

	}

	/**
	 * 将数组中从index开始的所有单词开始时间减去delayTime
	 * 
	 * @param rowWordsBeginTime
	 *            the wordsBeginTime
	 * @param delayTime
	 *            the delayTime
	 * @param index
	 *            the start index in the array
	 * @return long[]
	 */
	private long[] delayAllWords(long rowWordsBeginTime[], long delayTime,
			int index) {
		// Despite the name, this subtracts: it moves word offsets from index onward back by the
		// amount the row start advanced, so they become relative to the new row. Example: with an
		// advance of 1500, an offset of 1800 becomes 300.
		LyricDebug.assertNotNull(rowWordsBeginTime);
		int length = rowWordsBeginTime.length;
		// An index at or past the end changes nothing.
		for (int i = index; index < length && i < length; i++) {
			rowWordsBeginTime[i] -= delayTime;
		}
		return rowWordsBeginTime;
	}

	/**
	 * 得到数组的最后一个数
	 * 
	 * @param array
	 * @return
	 */
	private long getArrayPrewData(@NonNull long[] array) {
		LyricDebug.assertNotNull(array);
		int length = array.length;
		// The array must be non-empty; an empty one throws ArrayIndexOutOfBoundsException.
		return array[length - 1];
	}

	/**
	 * Stores each row's total pixel length and each word's width. The draw methods use them for
	 * alignment and highlight extent, so this must run after wrapping has produced the final rows.
	 */
	private void setEachWordWidth(CellData cellData) {
		String[][] splitWords = cellData.getWords();
		float[] rowsLength = new float[splitWords.length];
		float[][] cellAllRowsLength = new float[splitWords.length][];
		for (int i = 0, ilen = splitWords.length; i < ilen; i++) {
			float rowLength = 0f;
			float[] rowWordLength = new float[splitWords[i].length];
			for (int j = 0, jlen = rowWordLength.length; j < jlen; j++) {
				float perWordLength = mPaint.measureText(splitWords[i][j]);
				rowWordLength[j] = perWordLength;
				rowLength += perWordLength;
			}
			rowsLength[i] = rowLength;
			cellAllRowsLength[i] = rowWordLength;
		}
		cellData.cellTime.setRowsLength(rowsLength);
		cellData.cellTime.setWordsLength(cellAllRowsLength);
	}

	public long getCellBeginTime() {
		return cellBeginTime;
	}

	public long getCellEndTime() {
		return cellEndTime;
	}

	public long getCellRealEndTime() {
		return cellRealEndTime;
	}

	public float getCellHeight() {
		return cellHeight;
	}

	public float getCellContentHeight() {
		return cellContentHeight;
	}

	public float getLineHeight() {
		return lineHeight;
	}

	public float getEndPosition() {
		return mEndPosition;
	}

	public float getStartPosition() {
		return mStartPosition;
	}

	/**
	 * Returns the vertical position of the original text's currently playing row, measured from
	 * mStartPosition and raised by half a row margin. If no row is playing, row 0 is used.
	 * Example: start 1000, padding 10, row 2, lineHeight 40 and margin 10 give 1000 + 10 + 2*50 -
	 * 5 = 1105.
	 */
	public float getCellLineStartPosition(long currentPlayedTime) {
		// Index 0 is always the Origin variant, so secondary languages never affect this position.
		CellData cellData = cellDataList.get(0);
		int rowIndex = 0;
		float top = cellPaddingTop;
		for (int j = 0; j < cellData.rowNum; j++) {
			long rowWordBegin[] = cellData.cellTime.getRowWordBegin()[j];
			long rowStartTime = cellData.cellTime.getRowBeginTime()[j];
			boolean playing = false;
			if (j < cellData.cellTime.getRowWordBegin().length - 1) {
				playing = currentPlayedTime >= rowStartTime
						&& currentPlayedTime < cellData.cellTime
								.getRowBeginTime()[j + 1];
			} else {
				playing = currentPlayedTime > rowStartTime;
			}
			if (playing) {
				rowIndex = j;
				break;
			}
		}
		for (int i = 0; i < rowIndex; i++) {
			top += (lineHeight + rowMargin);
		}
		return mStartPosition + top - rowMargin / 2;
	}

	/**
	 * Only 0 makes the cell paint; any other value suppresses drawing in both string painters.
	 */
	public void setVisibility(int visibility) {
		mVisibility = visibility;
	}
	
	public boolean isShown(){
		return mVisibility == 0;
	}
	
	public long getCellDelayTime() {
		return cellDelayTime;
	}
	
	public int getTotalRowNum() {
		return mTotalRowNum;
	}
	
	public float getTop() {
		return top;
	}
	

	public float getLineHeightCutDescent() {
		return lineHeightCutDescent;
	}
	

}
