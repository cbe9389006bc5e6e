/*
 * Draws karaoke-style lyrics in two alternating rows. Even-indexed rows sing in the upper half and
 * odd rows in the lower half, while the other half shows the next row in the background colour.
 * showLyric joins each row's words, paints the whole row, then repaints the sung prefix in the
 * front colour under a clip. An overflowing row scrolls left in steps through calculateX, whose
 * shift mRowMoveX lasts across frames until the row changes. refresh redraws fully until one
 * complete frame follows a change, then only mDirtyRect.
 */
package com.zaltatro.framework.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;

public class StarLyricView extends LyricView {

	private static final String TAG = "StarLyricView";
	private static final String WELCOME_MSG = "音乐总有新玩法";

	/**
	 * Only Gravity.CENTER and Gravity.RIGHT are checked; any other value keeps text at the left
	 * padding.
	 */
	private int mGravity;
	private boolean mEnableShadow;
	/**
	 * Zero means the next row is measured and drawn at mMainTextSize.
	 */
	private float mSecondaryTextSize;
	private float mMainTextSize;
	private OnRowEndListener mRowEndListener;

	public interface OnRowEndListener {
		public void onRowEnd();
	}

	/**
	 * 脏矩形,每次只更新脏矩形的区域,以提高效率
	 */
	private Rect mDirtyRect = new Rect();

	/**
	 * 是否已完成一次整体刷新,之后只刷新脏矩形
	 */
	private boolean mFinalRefresh = false;

	/**
	 * 类似歌词刷新率,表示刷新歌词行的最小步长
	 */
	private long mRefreshStep = 500l;

	/**
	 * 行X方向上的偏移量
	 */
	private int mRowMoveX;

	/**
	 * 当前最后结束的行坐标
	 */
	private int mLastEndRowIndex = -1;

	public StarLyricView(Context context) {
		super(context);
	}

	public StarLyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StarLyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置一行结束时的监听事件
	 * 
	 * @param listener
	 */
	public void setOnRowChangedListener(OnRowEndListener listener) {
		this.mRowEndListener = listener;
	}

	@Override
	protected void showDefaultMsg(Canvas canvas) {
		pen.setTextSize(mMainTextSize);
		pen.setColor(backgroundColor);
		int h = getHeight();
		// Centres one line vertically: the baseline sits at half the height plus half wordHeight,
		// less the descent.
		float y = h * 1.0f / 2 + wordHeight * 1.0f / 2 - pen.getFontMetrics().descent;
		canvas.drawText(WELCOME_MSG, getPaddingLeft(), y, pen);
	}

	@Override
	protected synchronized void showLyric(Canvas canvas) {

		if (lyricData == null || canvas == null) {
			return;
		}

		pen.setColor(backgroundColor);
		pen.setTextSize(mMainTextSize);

		int w = getWidth();
		int h = getHeight();

		int availableWidth = w - getPaddingLeft() - getPaddingRight();
		int availableHeight = h - getPaddingTop() - getPaddingBottom();
		int criticalWidth = (int) (availableWidth * 0.75);

		float x;
		float y;

		int rowIndex = lyricData.getRowIndex();
		int wordIndex = lyricData.getWordIndex();
		// Even rows sing on top and odd rows below; for example, row 3 sings in the lower half.
		boolean isFirst = ((rowIndex % 2) == 0);

		if (lyricData.isRowChanged()) {
			mRowMoveX = 0;
			// If the last ended row is two behind, the previous row's end was never caught by the
			// timing check. For example, mLastEndRowIndex 2 and rowIndex 4 set it to 3 and fire
			// once.
			if (rowIndex != 0 && mLastEndRowIndex == rowIndex - 2) {
				mLastEndRowIndex = rowIndex - 1;
				onRowEnd();
			}
		}

		String[] rowWordArray = lyricData.getWords()[rowIndex];
		int rowWordNum = rowWordArray.length;

		StringBuilder rowWordBuffer = new StringBuilder();
		StringBuilder onRowWordBuffer = new StringBuilder();
		for (int i = 0; i < rowWordNum; i++) {
			String word = rowWordArray[i];
			rowWordBuffer.append(word);
			// The sung prefix holds the words up to and including wordIndex.
			if (i <= wordIndex) {
				onRowWordBuffer.append(word);
			}
		}

		String rowWordString = rowWordBuffer.toString();
		String onRowWordString = onRowWordBuffer.toString();

		float rowWordWidth = pen.measureText(rowWordString);
		float onRowWordWidth = pen.measureText(onRowWordString);

		// Comparing with mLastEndRowIndex makes each row's end fire at most once.
		if (wordIndex == rowWordNum - 1 && rowIndex != mLastEndRowIndex) {
			long wordBeginTime = lyricData.getWordBeginTime()[rowIndex][wordIndex];
			long wordDelayTime = lyricData.getWordDelayTime()[rowIndex][wordIndex];
			long rowBeginTime = lyricData.getRowBeginTime()[rowIndex];
			// A long last word is capped at 5000, so the row counts as ended at most 5000 after
			// that word starts.
			if (wordDelayTime > 5000l) {
				wordDelayTime = 5000l;
			}
			long remainTime = lyricData.getCurrentTime() - (rowBeginTime + wordBeginTime + wordDelayTime);
			// Fires within mRefreshStep of the end. For example, a row at 10000, last word at 2000
			// and delay 800 end at 12800; at time 12500, |-300| < 500 fires.
			if (Math.abs(remainTime) < mRefreshStep) {
				mLastEndRowIndex = rowIndex;
				onRowEnd();
			}
		}

		String readyRowString = "";
		int totalRows = lyricData.getWords().length;
		// The last row has no next row, so readyRowString stays empty and measures 0 wide.
		if (rowIndex < totalRows - 1) {
			String[] readyRowWordArray = lyricData.getWords()[rowIndex + 1];
			int readyRowWordNum = readyRowWordArray.length;
			StringBuilder readyRowWordBuffer = new StringBuilder();
			for (int i = 0; i < readyRowWordNum; i++) {
				readyRowWordBuffer.append(readyRowWordArray[i]);
			}
			readyRowString = readyRowWordBuffer.toString();
		}
		// The next row is measured at the secondary size it is drawn at.
		pen.setTextSize(mSecondaryTextSize == 0 ? mMainTextSize : mSecondaryTextSize);
		float readyRowWidth = pen.measureText(readyRowString);
		pen.setTextSize(mMainTextSize);

		if (isFirst) {
			mDirtyRect.set(0, 0, availableWidth, availableHeight / 2);

			x = getPaddingLeft();
			// The main row's baseline sits half the leading above the centre.
			y = h / 2 - leading / 2.0f - pen.getFontMetrics().descent;

			x = calculateX(availableWidth, criticalWidth, rowWordWidth, onRowWordWidth, x);

			float sx = getPaddingLeft();
			float sy = h - pen.getFontMetrics().descent;

			if (mGravity == Gravity.CENTER) {
				sx += (availableWidth - readyRowWidth) / 2;
			} else if (mGravity == Gravity.RIGHT) {
				sx += (availableWidth - readyRowWidth);
			}

			// 绘制主歌词
			canvas.drawText(rowWordString, x, y, pen);
			canvas.save();
			// Clips to the sung prefix, less lyricData.getMoveX(), so only that part is repainted
			// in frontColor.
			canvas.clipRect(0, 0, x + onRowWordWidth - lyricData.getMoveX(), availableHeight / 2);
			pen.setColor(frontColor);
			canvas.drawText(onRowWordString, x, y, pen);
			canvas.restore();

			// 绘制副歌词
			pen.setColor(backgroundColor);
			// The pen is left at the secondary size; the next frame resets it before measuring.
			pen.setTextSize(mSecondaryTextSize == 0 ? mMainTextSize : mSecondaryTextSize);
			canvas.drawText(readyRowString, sx, sy, pen);
		} else {
			// Odd rows swap roles: the sung row takes the bottom baseline and the next row the
			// upper one.
			mDirtyRect.set(0, availableHeight / 2, availableWidth, availableHeight);

			x = getPaddingLeft();
			y = h / 2 - leading / 2.0f - pen.getFontMetrics().descent;

			if (mGravity == Gravity.CENTER) {
				x += (availableWidth - readyRowWidth) / 2;
			} else if (mGravity == Gravity.RIGHT) {
				x += (availableWidth - readyRowWidth);
			}

			float sx = getPaddingLeft();
			float sy = h - pen.getFontMetrics().descent;

			sx = calculateX(availableWidth, criticalWidth, rowWordWidth, onRowWordWidth, sx);

			// 绘制主歌词
			canvas.drawText(rowWordString, sx, sy, pen);
			canvas.save();
			// The clip starts at h / 2, so the highlight stays in the lower half.
			canvas.clipRect(0, h / 2, sx + onRowWordWidth - lyricData.getMoveX(), h);
			pen.setColor(frontColor);
			canvas.drawText(onRowWordString, sx, sy, pen);
			canvas.restore();

			// 绘制副歌词
			pen.setColor(backgroundColor);
			pen.setTextSize(mSecondaryTextSize == 0 ? mMainTextSize : mSecondaryTextSize);
			canvas.drawText(readyRowString, x, y, pen);
		}

	}

	private float calculateX(int availableWidth, int criticalWidth, float rowWordWidth, float onRowWordWidth, float x) {
		// An overflowing row scrolls left each time its sung part, past the current shift, reaches
		// 75% of the width. The shift is the smaller of the remaining overflow and criticalWidth. For
		// example, a width of 400 gives 300; a 600-wide row scrolls 200 once 300 has been sung.
		if (rowWordWidth > availableWidth) {
			if ((onRowWordWidth - mRowMoveX) >= criticalWidth) {
				float remainWidth = rowWordWidth - availableWidth - mRowMoveX;
				if (remainWidth <= criticalWidth) {
					mRowMoveX += remainWidth;
				} else {
					mRowMoveX += criticalWidth;
				}
				x -= mRowMoveX;
			} else if (mRowMoveX > 0) {
				x -= mRowMoveX;
			}
		} else {
			// A row that fits ignores mRowMoveX and is only aligned by gravity.
			if (mGravity == Gravity.CENTER) {
				x += (availableWidth - rowWordWidth) / 2;
			} else if (mGravity == Gravity.RIGHT) {
				x += (availableWidth - rowWordWidth);
			}
		}
		return x;
	}

	@Override
	public synchronized void refresh() {
		if (lyricData != null) {
			// While the row changes or moves, or after resetRowIndex, the whole view is redrawn
			// and resetRowIndex is cleared.
			if (lyricData.isRowChanging()|| lyricData.isMoving() || resetRowIndex) {
				invalidate();
				mFinalRefresh = false;
				resetRowIndex = false;
			} else {
				// After that, one more full redraw follows, then only the half in mDirtyRect is
				// invalidated.
				if (!mFinalRefresh) {
					invalidate();
					mFinalRefresh = true;
				} else {
					invalidate(mDirtyRect);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		// Without an exact height, the view asks for two rows plus padding and leading; the width
		// is taken from the spec as given.
		if (mode != MeasureSpec.EXACTLY) {
			height = (int) (rowHeight * 2 + paddingTop + paddingBottom + leading);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public synchronized void release() {
		super.release();
		// Clearing it lets end-of-row detection start again for the next lyrics.
		mLastEndRowIndex = -1;
	}

	/**
	 * 一句已经结束,触发此方法
	 */
	private void onRowEnd() {
		if (mRowEndListener != null) {
			mRowEndListener.onRowEnd();
		}
	}

	/**
	 * 设置歌词文字尺寸
	 */
	@Override
	public void setTextSize(float textSize) {
		super.setTextSize(textSize);
		// Kept apart because showLyric switches the pen between the main and secondary sizes.
		this.mMainTextSize = textSize;
	}

	/**
	 * 
	 * <p>
	 * 功能:设置副歌文字尺寸
	 * 
	 * @param textSize
	 */
	public void setSecondaryTextSize(float textSize) {
		this.mSecondaryTextSize = textSize;
	}

	/**
	 * <p>
	 * 功能:设置歌词文本的对齐方式
	 * 
	 * @param gravity
	 */
	public void setGravity(int gravity) {
		this.mGravity = gravity;
	}

	/**
	 * 不和传统的歌词一样,这里传递的是阴影开启或关闭
	 * 
	 * @param showShadowLayer
	 */
	public void setShadowLayer(boolean showShadowLayer) {
		if (showShadowLayer) {
			pen.setShadowLayer(1, 1, 1, Color.BLACK);
		} else {
			// A radius of 0 turns the shadow off.
			pen.setShadowLayer(0, 1, 1, Color.BLACK);
		}
	}

	/**
	 * 设置歌词刷新最小单位
	 * 
	 * @param step
	 */
	public void setRefreshStep(long step) {
		// The window is compared with lyricData's time differences in showLyric, so it uses the
		// same units.
		this.mRefreshStep = step;
	}

}
