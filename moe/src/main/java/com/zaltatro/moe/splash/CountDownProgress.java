/*
 * A circular countdown view that draws a background ring, a progress arc starting at the top, the
 * centred skip text, and a small dot riding the arc's leading end. startCountdown runs a linear
 * ValueAnimator from 0 to 1 over countdownTime ms; each frame stores the value in progress and
 * invalidates, and onDraw rebuilds its paints and reads progress. Alongside it, a CountDownTimer
 * lowers countdownTime by a second per tick and updates countdownText. Call setCountdownTime
 * before startCountdown, because the animator duration and the timer length both read
 * countdownTime when they are created.
 */
package com.zaltatro.moe.splash;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.AppIds;
import com.zaltatro.moe.base.utils.DensityUtils;

public class CountDownProgress extends View {
	/**
	 * 进度的背景色
	 */
	private int bgColor = Color.BLUE;
	/**
	 * 背景环的颜色
	 */
	private int ringColor = Color.WHITE;
	/**
	 * 背景圆环的粗细
	 */
	private int bgStrokeWidth = 8;
	/**
	 * 半径
	 */
	private int circleRadius = 40;
	/**
	 * 进度的颜色
	 */
	private int progressColor = Color.parseColor("#FF689B");
	/**
	 * 进度圆环的粗细
	 */
	private int progressStrokeWidth = 4;
	/**
	 * 跟随进度移动的小球内部的颜色
	 */
	private int centerColor = Color.BLACK;
	/**
	 * 跟随进度移动的小球描边的颜色
	 */
	private int dotColor = Color.WHITE;
	/**
	 * 跟随进度移动的小球描边的粗细
	 */
	private float dotStrokeWidth = 2f;
	/**
	 * 跟随进度移动的小球的半径
	 */
	private float dotRadius = 5f;
	/**
	 * 中间文字的颜色
	 */
	private int textColor = Color.parseColor("#FF689B");
	/**
	 * 中间文字的大小
	 */
	private float textSize = 15f;
	/**
	 * 中间显示的文字
	 */
	private static String skipText = "跳过";
	/**
	 * 跳过或固定时间倒计时的 进度
	 */
	private float progress;
	/**
	 * 开始角度
	 */
	private int startAngle = -90;
	/**
	 * 固定倒计时的时长
	 */
	private long countdownTime;

	/**
	 * 倒计时时间
	 */
	private String countdownText;
	private Paint ringPaint;
	private Paint progressPaint;
	private Paint dotStrokePaint;
	private Paint dotFillPaint;
	private Paint textPaint;
	ValueAnimator animator;
	private CountDownTimer countDownTimer;

	/**
	 * This constructor reads no XML attributes, so only the dp defaults from initDimens and the
	 * field initialisers apply.
	 */
	public CountDownProgress(Context context) {
		super(context);
		initDimens();
	}

	public CountDownProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CountDownProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Runs before the attribute loop so that any radius or text size set in XML overrides the
		// dp defaults.
		initDimens();
		/*
		 * 获得该View的属性集合
		 */
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, AppIds.Styleable.CountDownProgress);
		int indexCount = attributes.getIndexCount();
		// getIndexCount counts only attributes that are actually set, so unset ones keep their
		// current values; the case numbers are positions in the AppIds.Styleable.CountDownProgress
		// array, not resource ids.
		for (int i = 0; i < indexCount; i++) {
			/*
			 * 获得该属性的id
			 */
			int attrId = attributes.getIndex(i);
			switch (attrId) {
				case 0:
					// getDimension returns pixels as a float; the int cast drops the fraction.
					circleRadius = (int) attributes.getDimension(attrId, circleRadius);
					break;
				case 1:
					bgColor = attributes.getColor(attrId, bgColor);
					break;
				case 2:
					ringColor = attributes.getColor(attrId, ringColor);
					break;
				case 3:
					bgStrokeWidth = (int) attributes.getDimension(attrId, bgStrokeWidth);
					break;
				case 4:
					progressColor = attributes.getColor(attrId, progressColor);
					break;
				case 5:
					progressStrokeWidth = (int) attributes.getDimension(attrId, progressStrokeWidth);
					break;

				case 6:
					dotRadius = (int) attributes.getDimension(attrId, dotRadius);
					break;
				case 7:
					centerColor = attributes.getColor(attrId, centerColor);
					break;
				case 8:
					dotColor = attributes.getColor(attrId, dotColor);
					break;
				case 9:
					dotStrokeWidth = (int) attributes.getDimension(attrId, dotStrokeWidth);
					break;
				case 10:
					textColor = attributes.getColor(attrId, textColor);
					break;
				case 11:
					textSize = (int) attributes.getDimension(attrId, textSize);
					break;
			}
		}
		attributes.recycle();
	}

	/**
	 * Replaces the 40 px radius and 15 px text size initialisers with 20 dp and 12 dp, converted
	 * for the screen density.
	 */
	private void initDimens() {
		// paint sizes
		circleRadius = DensityUtils.dp2px(getContext(), 20.0f);
		textSize = DensityUtils.dp2px(getContext(), 12.0f);
	}

	/**
	 * Builds all five paints from the current field values; onDraw calls it on every frame, so a
	 * changed colour or width shows on the next draw.
	 */
	private void initPaints() {
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setDither(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(bgStrokeWidth);
		ringPaint.setColor(ringColor);
		// 进度圆弧
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setDither(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(progressStrokeWidth);
		progressPaint.setColor(progressColor);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);

		dotStrokePaint = new Paint();
		dotStrokePaint.setAntiAlias(true);
		dotStrokePaint.setDither(true);
		dotStrokePaint.setStyle(Paint.Style.STROKE);
		dotStrokePaint.setStrokeWidth(dotStrokeWidth);
		dotStrokePaint.setColor(dotColor);

		dotFillPaint = new Paint();
		dotFillPaint.setAntiAlias(true);
		dotFillPaint.setDither(true);
		dotFillPaint.setStyle(Paint.Style.FILL);
		dotFillPaint.setColor(centerColor);

		// 中间的字
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
	}

	/**
	 * 画整个自定义的View,其流程是 1,自己画 2,画自己的孩子 3,画自己的装饰
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initPaints();
		canvas.save();
		// Everything below is drawn in a box from (0,0) to (2r,2r), shifted by the padding and half the widest stroke.
		float strokeInset = Math.max(bgStrokeWidth, progressStrokeWidth) / 2f;
		canvas.translate(getPaddingLeft() + strokeInset, getPaddingTop() + strokeInset);
		// 画大圆圈,即背景
		canvas.drawCircle(circleRadius, circleRadius, circleRadius, ringPaint);
		// 画圆弧,即进度
		RectF oval = new RectF(0, 0, circleRadius * 2, circleRadius * 2);
		// At progress 0.25 the sweep is 90 degrees, from the top round to three o'clock.
		canvas.drawArc(oval, startAngle, 360 * progress, false, progressPaint);

		//画中间的字
		float startX = textPaint.measureText(skipText);
		// Ascent is negative, so this is minus half the glyph height; a baseline of radius minus
		// this value sits lower and centres the text vertically.
		float startY = (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(skipText, circleRadius - startX / 2, circleRadius - startY, textPaint);

		KGLog.d("jump", "currentAngle draw:" + progress);
		//画表示进度的跟随小球
		float rad = (float) Math.abs(Math.PI * (360 * progress) / 180);
		float dotX = (float) Math.abs(Math.sin(rad) * circleRadius + circleRadius);
		float dotY = (float) Math.abs(circleRadius - Math.cos(rad) * circleRadius);
		canvas.drawCircle(dotX, dotY, dotRadius, dotStrokePaint);
		// The fill is the stroke radius minus the stroke width: with the defaults, 5 − 2 = 3.
		canvas.drawCircle(dotX, dotY, dotRadius - dotStrokeWidth, dotFillPaint);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int max = Math.max(bgStrokeWidth, progressStrokeWidth);
		// Diameter plus the widest stroke; with r = 40 and strokes 8 and 4 this is 88 px before
		// padding.
		int expect = circleRadius * 2 + max;
		// Any mode other than EXACTLY is replaced by an exact size of padding plus expect, so the
		// view always asks for the ring's full size.
		if (widthMode != MeasureSpec.EXACTLY) {
			int widthSize = getPaddingLeft() + expect + getPaddingRight();
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			int heightSize = getPaddingTop() + expect + getPaddingBottom();
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Cancelling a running Animator also delivers onAnimationEnd, so the finish listener still
	 * fires after this call.
	 */
	public void cancelAnimation() {
		if (animator != null) {
			animator.cancel();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Clicks are off while the countdown runs; on end they come back only if countdownTime is
	 * still positive.
	 */
	public void startCountdown(final OnCountdownFinishListener countdownFinishListener) {
		// 在倒计时时，不允许点击
		setClickable(false);
		animator = ValueAnimator.ofFloat(0.0f, 1.0f);
		KGLog.d("jump", "start:" + countdownTime + "1000");
		animator.setDuration(countdownTime);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (float) animation.getAnimatedValue();
				KGLog.d("jump", "currentAngle:" + progress);
				invalidate();
			}
		});
		animator.start();
		// The listener is added after start, but the animation advances on later frames, so
		// onAnimationEnd still reaches it.
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				KGLog.d("jump", "onAnimationEnd    ");
				if (countdownFinishListener != null) {
					countdownFinishListener.onFinished();
				}
				// Reads the field the timer keeps lowering, not the duration the animator was
				// started with.
				if (countdownTime > 0) {
					setClickable(true);
				} else {
					setClickable(false);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		startCountdownTimer();
	}

	/**
	 * 启动倒计时
	 */
	private void startCountdownTimer() {
		// Runs one second longer than the countdown, with one-second ticks; for 3000 ms the timer
		// lasts 4000 ms.
		countDownTimer = new CountDownTimer(countdownTime + 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Lowers the shared field, so countdownTime is the time still left rather than the
				// original length; 3000 becomes 2000 and the text becomes "2″".
				countdownTime -= 1000;
				countdownText = (countdownTime / 1000) + "″";
				KGLog.d("jump", "countdownTime:" + countdownTime);
				invalidate();
			}

			@Override
			public void onFinish() {
				KGLog.d("jump", "countdownTime: onFinish");
				//时间到了才回调这里
				countdownText = "时间到";
				invalidate();
			}
		};
		countDownTimer.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only the timer is cancelled here; the animator is left alone.
		super.onDetachedFromWindow();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Called from the animator's onAnimationEnd, including after cancelAnimation.
	 */
	public interface OnCountdownFinishListener {
		void onFinished();
	}


	public void setCountdownTime(long countdownTime) {
		this.countdownTime = countdownTime;
		// Integer division truncates: 2500 ms gives "2″".
		countdownText = (countdownTime / 1000) + "″";
	}
}
