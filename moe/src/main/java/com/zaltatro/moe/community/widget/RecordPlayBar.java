/*
 * Draws a row of thin rounded bars that repeats a five-height pattern, colours the bars behind the
 * progress point as played, and draws a taller marker at that point. Bar geometry is computed once
 * the view has a size. This happens on the first global layout, in onMeasure, or when window focus
 * returns, the last two only while at most one bar is known. setMax and setProgress only store
 * values, so something else must trigger a redraw for them to show.
 */
package com.zaltatro.moe.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.moe.base.utils.ColorUtils2;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.pixiv.dfghsa.R;

import java.util.LinkedList;

public class RecordPlayBar extends View {

	private final String TAG = "RecordPlayBar";
	private Paint paint;
	private float barX;
	private int barCount;
	/**
	 * Height of the progress marker; computeBarHeights replaces it, and drawProgress scales it by
	 * density.
	 */
	private int maxBarHeight = 18;
	private float density;
	private int playedColor;
	private int unplayedColor;
	/**
	 * The pattern is cycled by bar index; until a size is known it is empty and onDraw draws
	 * nothing.
	 */
	private LinkedList<Integer> barHeights = new LinkedList<>();
	private float barRatio = 1.9f;
	private float barGap;
	private RectF barRect = new RectF();
	private PlayBarListener listener;
	private float halfBarHeight;
	private int max;

	public RecordPlayBar(Context context) {
		super(context);
		initPaints();
	}
	
	public RecordPlayBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}


	public RecordPlayBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	public RecordPlayBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	public void setListener(PlayBarListener listener) {
		this.listener = listener;
	}

	private int progress;

	public synchronized void setProgress(int progress) {
		this.progress = progress;
	}

	public synchronized void setMax(int max) {
		this.max = max;
	}

	public int getMax() {
		return max;
	}


	public interface PlayBarListener{}

	private void initPaints() {
		playedColor = ColorUtils2.withAlpha(Color.parseColor("#6C95FF"),0.7f);
		unplayedColor = ColorUtils2.withAlpha(SkinManager.getInstance().getColor(R.color.b_color_c4),0.7f);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		// Pixel size of 1dp, used as the bar width and as the unit for bar heights.
		density = DensityUtils.dp2px(getContext(),1.0f);
		ViewTreeObserver observer = getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed after the first layout so the bars are set up once; later passes
				// recompute only while barCount is at most 1.
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				updateBars(getWidth(),getHeight());
			}
		});
	}

	private void updateBars(int width, int height) {
		if(width > 0 && height > 0) {
			computeBarHeights(height);
			barX = 2 * density;
			barGap = barRatio * barX;
			// E.g. density 3 gives barX 6 and a gap of 11.4, truncated to a pitch of 17, so a
			// 340px width yields 340/17 + 1 = 21 bars.
			barCount = width / (int) (barX + barGap) + 1;
			this.invalidate();
		}
	}

	private void computeBarHeights(int height) {
		// Heights in dp units; e.g. a height of 96 gives 8, 6 and 12, so the pattern is 8, 6, 6,
		// 8, 12.
		int shortest = height/2/6;
		int secondaryShortest = height/2/8;
		int normal = height/2/4;
		maxBarHeight = DensityUtils.dp2px(getContext(),2.0f) + normal;
		barHeights.clear();
		barHeights.add(shortest);
		barHeights.add(secondaryShortest);
		barHeights.add(secondaryShortest);
		barHeights.add(shortest);
		barHeights.add(normal);
	}

	@Override
	public void postInvalidate() {
		super.postInvalidate();
	}
	private float progressX;
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		if (barHeights == null || barHeights.isEmpty()) {
			canvas.restore();
			return;
		}
		drawBars(canvas);
		drawProgress(canvas);
		canvas.restore();
	}

	private void drawBars(Canvas canvas) {
		paint.setStrokeWidth(density);
		paint.setColor(unplayedColor);
		int heightcentre = getHeight() / 2;
		float rate;
		for (int i = 0; i < barCount; i++) {
			// Recomputed for each index, so bar i's left edge is i * 2 * density * (1 + barRatio);
			// with density 3 the bars start 17.4px apart.
			barX = i * 2 * density;
			barGap = barRatio * barX;
			barRect.left = barX + barGap;
			barRect.right = barX + barGap + density;
			// Heights cycle through the pattern and are centred vertically.
			halfBarHeight = (float) (barHeights.get(i % barHeights.size())*density/2.0);
			barRect.top = heightcentre - halfBarHeight;
			barRect.bottom = heightcentre + halfBarHeight;
			if (progress > 0){
				// A bar turns played once the progress x (width times progress/max) comes within
				// one density of its right edge. E.g. width 340 and progress 50 of 100 give x 170.
				// With max 0 the float division gives infinity, so every bar is drawn as played.
				// At progress 0 all bars keep the unplayed colour.
				rate = (float)progress / max;
	        	progressX = (float)getWidth() * rate;
				if (progressX + density < barRect.right) {
					paint.setColor(unplayedColor);
				} else {
					paint.setColor(playedColor);
				}
			}

			canvas.drawRoundRect(barRect, 4, 4, paint);
		}
	}

	private void drawProgress(Canvas canvas){
		if (progress > 0){
			int heightcentre = getHeight() / 2;
			float rate;
			paint.setColor(playedColor);
			paint.setStrokeWidth(density);
			rate = (float)progress / max;
			// The marker is one density wide at the progress x and is drawn after the bars, so it
			// sits on top of them.
			barX = (float)getWidth() * rate;
			barRect.left = barX;
			barRect.right = barX + density;
			halfBarHeight = ((float)maxBarHeight*density)/2;
			barRect.top = heightcentre - halfBarHeight;
			barRect.bottom = heightcentre + halfBarHeight;
			canvas.drawRoundRect(barRect, 4, 4, paint);

		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Covers a first layout that ran before any size was known.
		if (hasWindowFocus && barCount <= 1) {
			updateBars(getWidth(),getHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are used whatever the mode, so wrap_content takes the full size the
		// parent offers.
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		if (barCount <= 1) {
			updateBars(width, height);
		}
		setMeasuredDimension(width, height);
	}

	private int measureWidth(int measureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		result = MeasureSpec.getSize(measureSpec);

		return result;
	}


	private int measureHeight(int measureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		result = MeasureSpec.getSize(measureSpec);
		return result;
	}

}
