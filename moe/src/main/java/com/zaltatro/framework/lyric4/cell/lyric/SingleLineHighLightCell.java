/*
 * Draws one lyric line, overlaying a highlight on the part already sung when the shared attach
 * info marks this line as current. Each draw recomputes the highlighted fraction of the line width
 * from the word widths and the current word's percentage. The full line is drawn in the default
 * paint, then redrawn in the highlight paint, clipped to that fraction. Lines wider than the
 * visible rect slide left as the highlight advances.
 */
package com.zaltatro.framework.lyric4.cell.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zaltatro.framework.lyric4.AttachInfo;

public class SingleLineHighLightCell extends SingleLineCell {
	/**
	 * Fraction of the line width that is highlighted, normally 0 to 1.
	 */
	private float mHighLightPercentage;
	private RectF mTempRect = new RectF();

	public SingleLineHighLightCell(Context context, String[] lyricText, AttachInfo attachInfo, int line) {
		super(context, lyricText, attachInfo, line);
	}

	/**
	 * Sums the widths of the words before wordIndex and adds wordPercentage percent of the current
	 * word's width. Indices past the end of the word array are skipped. Example: widths 40, 60,
	 * 50, line width 150, wordIndex 1, percentage 50 gives (40 + 30) / 150 ≈ 0.47.
	 */
	public void updateHighLightPosition(int wordIndex, int wordPercentage) {
		mHighLightWordIndex = wordIndex;
		mHighLightWordPercentage = wordPercentage;

		float tempHightLightWidth = 0;//记录当前highlightWidth:经历word时，down到每一个字上，如果是最后一个字，则还要精确percentage
		for(int i = 0; i <= wordIndex; ++i) { // 遍历字，计算高亮宽度
			if(i < mLyricLineInfo.getLyricWords().length) {
				if(i != wordIndex) {
					tempHightLightWidth += mLyricLineInfo.getLyricWords()[i].getLyricWordWidth();
				} else {
					tempHightLightWidth += mLyricLineInfo.getLyricWords()[i].getLyricWordWidth() * wordPercentage / 100.0f;
				}
			}
		}
		mHighLightPercentage = tempHightLightWidth / mLyricLineInfo.getLineWidth();
	}

	@Override
	protected void drawLyricLine(Canvas canvas, String lyric, float x, float baseHeight, Paint defaultPaint) {
		mIsHighLighting = getAttachInfo().getCurrentHighLightLine() == mLine;

		if(mIsHighLighting) { // 绘制带高亮的歌词
			updateHighLightPosition(getAttachInfo().getCurrentHighLightWord(), getAttachInfo().getCurrentHighLightPercentage());
			if(mHighLightPercentage > 0) {
				mTempRect.left = x;
				mTempRect.right = x + mLyricLineInfo.getLineWidth();
				mTempRect.top = getVisibleRect().top;
				mTempRect.bottom = mTempRect.top + mLyricLineInfo.getLineHeight();
				
				//支持移动
				if(mLyricLineInfo.getLineWidth() > getVisibleRect().right - getVisibleRect().left
						&& mHighLightPercentage > 0.1) {
					int translationX = (int) ((getVisibleRect().right - getVisibleRect().left - mLyricLineInfo.getLineWidth()) * mHighLightPercentage);
					canvas.translate(translationX, 0);
				}

				// Stroke goes first so the fill covers it. It is offset left and down by the
				// stroke size.
				if(mAttachInfo.isStroke()) { // 先绘制描边
					canvas.drawText(lyric, x - mAttachInfo.getStrokeSize(), baseHeight + mAttachInfo.getStrokeSize(),
							getStrokePaint());
				}
				canvas.drawText(lyric, x, baseHeight, getDefaultPaint());
				
				canvas.save(); // 裁剪高亮矩形
				mTempRect.right = mTempRect.left + mLyricLineInfo.getLineWidth() * mHighLightPercentage;
				canvas.clipRect(mTempRect);
				canvas.drawText(lyric, x, baseHeight, getHighLightPaint());
				canvas.restore();
			} else { // 还都是非高亮
				if(mAttachInfo.isStroke()) { // 先绘制描边
					canvas.drawText(lyric, x - mAttachInfo.getStrokeSize(), baseHeight + mAttachInfo.getStrokeSize(),
							getStrokePaint());
				}
				canvas.drawText(lyric, x, baseHeight, getDefaultPaint());
			}
		} else {
			if(mAttachInfo.isStroke()) { // 先绘制描边
				canvas.drawText(lyric, x - mAttachInfo.getStrokeSize(), baseHeight + mAttachInfo.getStrokeSize(),
						getStrokePaint());
			}
			canvas.drawText(lyric, x, baseHeight, getDefaultPaint());
		}
	}
}
