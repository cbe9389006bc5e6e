package com.zaltatro.fanxing.core.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;

import com.zaltatro.shortvideoapp.AppResources;

/**
 * A Switch is a two-state toggle switch widget that can select between two
 * options. The user may drag the "thumb" back and forth to choose the selected option,
 * or simply tap to toggle as if it were a checkbox. The
 * {@link #setText(CharSequence) text} property controls the text displayed in the label
 * for the switch, whereas the {@link #setTextOff(CharSequence) off} and
 * {@link #setTextOn(CharSequence) on} text controls the text on the thumb.
 * Similarly, the {@link #setTextAppearance(android.content.Context, int) textAppearance}
 * and the related setTypeface() methods control the typeface and style of label text,
 * whereas the {@link #applyTextAppearance(android.content.Context, int) switchTextAppearance}
 * and the related setSwitchTypeface()
 * methods control that of the thumb.
 */
public class Switch extends CompoundButton {
	// Enum for the "typeface" XML parameter.
	private static final int SANS = 1;
	private static final int SERIF = 2;
	private static final int MONOSPACE = 3;
	/**
	 * Touch states: IDLE when the press missed the thumb, DOWN once the thumb is hit but has moved
	 * less than touchSlop, DRAGGING after that.
	 */
	private int touchMode;
	private static final int TOUCH_MODE_IDLE = 0;
	private static final int TOUCH_MODE_DOWN = 1;
	private static final int TOUCH_MODE_DRAGGING = 2;

	// These are the properties in the XML attributes that we're keeping track of.
	private Drawable thumbDrawable;
	private Drawable trackDrawable;
	private int thumbTextPadding;
	private CharSequence textOn;
	private CharSequence textOff;
	private int switchMinWidth;
	private int switchPadding;

	private final VelocityTracker velocityTracker = VelocityTracker.obtain();
	private int touchSlop;
	private int minFlingVelocity;

	// These provide the layout for rendering the thumb text.
	private Layout textOnLayout;
	private Layout textOffLayout;

	// These are used for drawing the thumb.
	private int thumbWidth;
	private float touchDownX;
	private float touchDownY;
	private float thumbPosition;

	private final TextPaint textPaint;
	private ColorStateList textColors;
	private int switchWidth;
	private int switchHeight;
	private int switchLeft;
	private int switchTop;
	private int switchRight;
	private int switchBottom;
	private final Rect tempRect = new Rect();

	private static final int[] checkedStateSet = {android.R.attr.state_checked};

	public Switch(Context context) {
		this(context, null);
	}

	public Switch(Context context, AttributeSet attrs) {
		this(context, attrs, AppResources.AttrRes.fx_switchStyleEx);
	}

	/**
	 * Construct a new Switch
	 * @param context the application environment
	 * @param attrs a collection of attributes
	 * @param defStyle an attribute in the current theme that supplies
	 *      default values for the view, or 0 to not look for defaults
	 */
	public Switch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources res = getResources();
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.density = res.getDisplayMetrics().density;
		// The track and thumb drawables read here are used without null checks in onMeasure,
		// onDraw, hitThumb and jumpDrawablesToCurrentState, so the style must supply both.
		TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.FXSwitchEx, defStyle, 0);
		thumbDrawable = a.getDrawable(AppResources.StyleableAttrs.FXSwitchEx_fx_thumb);
		trackDrawable = a.getDrawable(AppResources.StyleableAttrs.FXSwitchEx_fx_trackEx);
		textOn = a.getText(AppResources.StyleableAttrs.FXSwitchEx_fx_textOn);
		textOff = a.getText(AppResources.StyleableAttrs.FXSwitchEx_fx_textOff);
		thumbTextPadding = a.getDimensionPixelSize(AppResources.StyleableAttrs.FXSwitchEx_fx_thumbTextPaddingEx, 0);
		switchMinWidth = a.getDimensionPixelSize(AppResources.StyleableAttrs.FXSwitchEx_fx_switchMinWidthEx, 0);
		switchPadding = a.getDimensionPixelSize(AppResources.StyleableAttrs.FXSwitchEx_fx_switchPaddingEx, 0);
		int appearance = a.getResourceId(AppResources.StyleableAttrs.FXSwitchEx_fx_switchTextAppearanceEx,
				0);
		if (appearance != 0) {
			applyTextAppearance(context, appearance);
		}
		a.recycle();

		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		// Pushes the current drawable state to the drawables just assigned above.
		refreshDrawableState();
		// Sets thumbPosition to match the checked state. onLayout sets it again once switchWidth
		// has been measured.
		setChecked(isChecked());
	}

	/**
	 * Sets the switch text color, size and style
	 * from the specified TextAppearance resource.
	 */
	public void applyTextAppearance(Context context, int resid) {
		TypedArray appearance = context.obtainStyledAttributes(resid, AppResources.StyleableAttrs.FXAndroid);
		ColorStateList colors;
		int ts;

		colors = appearance.getColorStateList(AppResources.StyleableAttrs.FXAndroid_android_textColor);

		if (colors != null) {
			textColors = colors;
		} else {
			// If no color set directly, use the default text color set
			textColors = getTextColors();
		}

		ts = appearance.getDimensionPixelSize(AppResources.StyleableAttrs.FXAndroid_android_textSize, 0);
		if (ts != 0) {
			// Compares int pixels against the paint's float size, so layout is requested only when
			// the size actually changes.
			if (ts != textPaint.getTextSize()) {
				textPaint.setTextSize(ts);
				requestLayout();
			}
		}

		// -1 means the attribute is absent. It falls through to a null typeface and, for the
		// style, to the no-style branch.
		int typefaceIndex = appearance.getInt(AppResources.StyleableAttrs.FXAndroid_android_typeface, -1);
		int styleIndex = appearance.getInt(AppResources.StyleableAttrs.FXAndroid_android_textStyle, -1);
		applyTypefaceIndex(typefaceIndex, styleIndex);

		appearance.recycle();
	}

	private void applyTypefaceIndex(int typefaceIndex, int styleIndex) {
		Typeface typeface = null;

		switch (typefaceIndex) {
		case SANS:
			typeface = Typeface.SANS_SERIF;
			break;

		case SERIF:
			typeface = Typeface.SERIF;
			break;

		case MONOSPACE:
			typeface = Typeface.MONOSPACE;
			break;

		default:
			break;
		}

		applyTypefaceStyle(typeface, styleIndex);
	}

	/**
	 * Sets the typeface and style of the thumb text, and turns on the fake bold
	 * and italic bits in the Paint if the resulting Typeface does not have all
	 * the bits in the style that was specified.
	 */
	public void applyTypefaceStyle(Typeface tf, int style) {
		if (style > 0) {
			if (tf == null) {
				tf = Typeface.defaultFromStyle(style);
			} else {
				tf = Typeface.create(tf, style);
			}
			
			setSwitchTypeface(tf);
			int typefaceStyle = tf != null ? tf.getStyle() : 0;
			// Style bits the chosen typeface cannot render are faked on the paint. For example,
			// style BOLD|ITALIC (3) on a bold-only face (1) gives need = 3 & ~1 = 2, so only the
			// -0.25 skew is applied.
			int need = style & ~typefaceStyle;
			textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
			textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
		}
		else {
			textPaint.setFakeBoldText(false);
			textPaint.setTextSkewX(0);
			setSwitchTypeface(tf);
		}
	}
	
	/**
	 * Sets the typeface in which the text should be displayed on the switch.
	 */
	public void setSwitchTypeface(Typeface tf) {
		// A reference comparison: passing the same instance again skips the layout and redraw.
		if (textPaint.getTypeface() != tf) {
			textPaint.setTypeface(tf);

			requestLayout();
			invalidate();
		}
	}

	/**
	 * Returns the text displayed when the button is in the checked state.
	 */
	public CharSequence getTextOn() {
		return textOn;
	}
	
	/**
	 * Sets the text displayed when the button is in the checked state.
	 */
	public void setTextOn(CharSequence textOn) {
		this.textOn = textOn;
		textOnLayout = null;
		requestLayout();
	}
	
	/**
	 * Returns the text displayed when the button is not in the checked state.
	 */
	public CharSequence getTextOff() {
		return textOff;
	}
	
	/**
	 * Sets the text displayed when the button is not in the checked state.
	 */
	public void setTextOff(CharSequence textOff) {
		this.textOff = textOff;
		textOffLayout = null;
		requestLayout();
	}

	@SuppressLint("NewApi")
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The thumb text layouts are built only when null, on the first measure or after the
		// text changes, and are kept otherwise.
		if (textOnLayout == null) {
			textOnLayout = makeLayout(textOn);
		}
		if (textOffLayout == null) {
			textOffLayout = makeLayout(textOff);
		}

		trackDrawable.getPadding(tempRect);
		final int maxTextWidth = Math.max(textOnLayout.getWidth(), textOffLayout.getWidth());
		// Two thumb widths plus the track padding, so the thumb fits in either half. For example,
		// text 40, thumbTextPadding 5 and track padding 2+2 give 80 + 20 + 4 = 104, unless
		// switchMinWidth is larger.
		final int switchWidth = Math.max(switchMinWidth,
										 maxTextWidth * 2 + thumbTextPadding * 4 + tempRect.left + tempRect.right);
		final int switchHeight = trackDrawable.getIntrinsicHeight();

		// For example, 40 + 5*2 = 50.
		thumbWidth = maxTextWidth + thumbTextPadding * 2;
		this.switchWidth = switchWidth;
		this.switchHeight = switchHeight;

		// switchWidth must be stored before this call, because super.onMeasure reads
		// getCompoundPaddingRight(), which includes it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (getMeasuredHeight() < switchHeight) {
			// getMeasuredWidthAndState exists from API 11. It keeps the measured-state bits that a
			// plain width would drop.
			if(Build.VERSION.SDK_INT < 11){
				setMeasuredDimension(getMeasuredWidth(), switchHeight);
			}else{
				setMeasuredDimension(getMeasuredWidthAndState(), switchHeight);
			}
		}
	}

	@TargetApi(14)
	@Override
	public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
		super.onPopulateAccessibilityEvent(event);
		if (isChecked()) {
			// This uses the laid-out thumb text and falls back to a string resource when that text
			// is empty.
			CharSequence text = textOnLayout != null ? textOnLayout.getText() : null;
			if (TextUtils.isEmpty(text)) {
				text = getContext().getString(AppResources.StringRes2.fx_switch_on);
			}
			event.getText().add(text);
		} 
		else {
			CharSequence text = textOffLayout != null ? textOffLayout.getText() : null;
			if (TextUtils.isEmpty(text)) {
				text = getContext().getString(AppResources.StringRes2.fx_switch_off);
			}
			event.getText().add(text);
		}
	}

	private Layout makeLayout(CharSequence text) {
		// The width is the ceiling of the desired width, so the text stays on one line instead of
		// wrapping.
		return new StaticLayout(text, textPaint, (int)Math.ceil(Layout.getDesiredWidth(text, textPaint)),
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
	}

	/**
	 * @return true if (x, y) is within the target area of the switch thumb
	 */
	private boolean hitThumb(float x, float y) {
		thumbDrawable.getPadding(tempRect);
		final int thumbTop = switchTop - touchSlop;
		// Rounds thumbPosition the same way onDraw does. For example, switchLeft 100, position 30,
		// slop 8, thumbWidth 50 and padding 2+2 give a hit box from 122 to 176. Vertically it
		// spans the switch widened by slop.
		final int thumbLeft = switchLeft + (int)(thumbPosition + 0.5f) - touchSlop;
		final int thumbRight = thumbLeft + thumbWidth + tempRect.left + tempRect.right + touchSlop;
		final int thumbBottom = switchBottom + touchSlop;
		return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event is recorded, so the fling velocity at release covers the whole gesture.
		velocityTracker.addMovement(ev);
		final int action ;
		// getActionMasked needs API 8. Before that, getAction is used as is.
		if(Build.VERSION.SDK_INT < 8){
			action = ev.getAction();
		}else{
			action = ev.getActionMasked();
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			final float x = ev.getX();
			final float y = ev.getY();
			// A press off the thumb leaves the mode IDLE. The event then reaches super, so a tap
			// toggles like a checkbox.
			if (isEnabled() && hitThumb(x, y)) {
				touchMode = TOUCH_MODE_DOWN;
				touchDownX = x;
				touchDownY = y;
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			switch (touchMode) {
			case TOUCH_MODE_IDLE:
				// Didn't target the thumb, treat normally.
				break;

			case TOUCH_MODE_DOWN: {
				final float x = ev.getX();
				final float y = ev.getY();
				if (Math.abs(x - touchDownX) > touchSlop || Math.abs(y - touchDownY) > touchSlop) {
					touchMode = TOUCH_MODE_DRAGGING;
					// Once dragging, the parent is told not to intercept, so a scrolling container
					// cannot take the gesture. The down point is reset so the thumb does not jump
					// by the slop distance.
					getParent().requestDisallowInterceptTouchEvent(true);
					touchDownX = x;
					touchDownY = y;
					return true;
				}
				break;
			}

			case TOUCH_MODE_DRAGGING: {
				final float x = ev.getX();
				final float dx = x - touchDownX;
				// The position is clamped to [0, range]. touchDownX moves only when the thumb
				// moves, so after overshooting an end the thumb resumes only when the finger comes
				// back past that point.
				final float newPos = Math.max(0, Math.min(thumbPosition + dx, getThumbScrollRange()));
				if (newPos != thumbPosition) {
					thumbPosition = newPos;
					touchDownX = x;
					invalidate();
				}
				return true;
			}
			}
			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			if (touchMode == TOUCH_MODE_DRAGGING) {
				stopDrag(ev);
				// The release is consumed, so super does not also treat a drag as a click.
				return true;
			}
			touchMode = TOUCH_MODE_IDLE;
			velocityTracker.clear();
			break;
		}
		}

		return super.onTouchEvent(ev);
	}

	private void cancelTouch(MotionEvent ev) {
		// Sends super a CANCEL copy, so CompoundButton clears its pressed state without performing
		// a click. The original event is left unchanged.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	private void stopDrag(MotionEvent ev) {
		touchMode = TOUCH_MODE_IDLE;

		// Commit the change if the event is up and not canceled and the switch
		// has not been disabled during the drag.
		final boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
		cancelTouch(ev);

		if (commitChange) {
			// Velocity is in pixels per second, the same unit as minFlingVelocity. A fast fling
			// decides by direction: rightward means checked.
			velocityTracker.computeCurrentVelocity(1000);
			float xvel = velocityTracker.getXVelocity();
			boolean newState;
			if (Math.abs(xvel) > minFlingVelocity) {
				newState = xvel > 0;
			} else {
				newState = getTargetCheckedState();
			}
			setCheckedInternal(newState);
		} 
		else {
			// Reapplying the current state snaps the thumb back to its end.
			setCheckedInternal(isChecked());
		}
	}

	private void setCheckedInternal(boolean newCheckedState) {
		setChecked(newCheckedState);
	}

	private boolean getTargetCheckedState() {
		// Integer halving. With range 50, a position of 25 or more means checked.
		return thumbPosition >= getThumbScrollRange() / 2;
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// The thumb jumps without animation. The trackDrawable null check in getThumbScrollRange
		// covers calls made before this class's fields are set.
		thumbPosition = checked ? getThumbScrollRange() : 0;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Every layout resets the thumb to its end. The range is valid here because switchWidth
		// was measured.
		thumbPosition = isChecked() ? getThumbScrollRange() : 0;

		// Layout the view horizontally against the right padding.
		final int switchRight = getWidth() - getPaddingRight();
		final int switchLeft = switchRight - switchWidth;

		// Layout the view vertically as requested.
		final int switchTop, switchBottom;
		// Any vertical gravity other than CENTER_VERTICAL or BOTTOM is treated as TOP.
		switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
		default:
		case Gravity.TOP:
			switchTop = getPaddingTop();
			switchBottom = switchTop + switchHeight;
			break;

		case Gravity.CENTER_VERTICAL:
			// For example, padding 4/4, height 60 and switchHeight 30 give (4 + 56) / 2 - 15 = 15.
			switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 -
					switchHeight / 2;
			switchBottom = switchTop + switchHeight;
			break;

		case Gravity.BOTTOM:
			switchBottom = getHeight() - getPaddingBottom();
			switchTop = switchBottom - switchHeight;
			break;
		}

		this.switchLeft = switchLeft;
		this.switchTop = switchTop;
		this.switchBottom = switchBottom;
		this.switchRight = switchRight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final Rect padding = tempRect;
		final int switchLeft = this.switchLeft;
		final int switchTop = this.switchTop;
		final int switchRight = this.switchRight;
		final int switchBottom = this.switchBottom;

		trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
		trackDrawable.draw(canvas);
		// The matching restore undoes both the clip and the text translate.
		canvas.save();

		trackDrawable.getPadding(padding);
		final int switchInnerLeft = switchLeft + padding.left;
		final int switchInnerTop = switchTop + padding.top;
		final int switchInnerRight = switchRight - padding.right;
		final int switchInnerBottom = switchBottom - padding.bottom;
		// The clip is horizontal only, to the track's inner edges, so the thumb's padded edges
		// cannot draw past the track sides.
		canvas.clipRect(switchInnerLeft, switchTop, switchInnerRight, switchBottom);

		thumbDrawable.getPadding(padding);
		final int thumbPos = (int) (thumbPosition + 0.5f);
		// The thumb bounds extend by the thumb's own padding, so its content starts at inner left
		// + thumbPos. For example, 102 + 27 with padding 3/3 and width 50 gives 126 to 182.
		final int thumbLeft = switchInnerLeft - padding.left + thumbPos;
		final int thumbRight = switchInnerLeft + thumbPos + thumbWidth + padding.right;

		thumbDrawable.setBounds(thumbLeft, switchTop, thumbRight, switchBottom);
		thumbDrawable.draw(canvas);

		// Draw the text on top of the thumb

		// This is kind of cludgy, but this info was accessible in
		// makeLayout, but not stored anywhere...
		if (textColors != null) {
			textPaint.setColor(textColors.getColorForState(getDrawableState(),
					textColors.getDefaultColor()));
		}
		textPaint.drawableState = getDrawableState();
		
		// The text follows the half the thumb is in, so it flips during a drag before the state is
		// committed.
		final Layout switchText = getTargetCheckedState() ?
				textOnLayout : textOffLayout;
		canvas.translate((thumbLeft + thumbRight) / 2 - switchText.getWidth() / 2,
						 (switchInnerTop + switchInnerBottom) / 2 - switchText.getHeight() / 2);
		switchText.draw(canvas);

		canvas.restore();
	}

	@Override
	public int getCompoundPaddingRight() {
		// Reserves the switch width, plus the gap only when there is label text.
		int padding = super.getCompoundPaddingRight() + switchWidth;
		if (!TextUtils.isEmpty(getText())) {
			padding += switchPadding;
		}
		return padding;
	}

	private int getThumbScrollRange() {
		if (trackDrawable == null) {
			return 0;
		}
		
		final Rect padding = tempRect;
		trackDrawable.getPadding(padding);
		// For example, 104 - 50 - 2 - 2 = 50.
		return switchWidth - thumbWidth - padding.left - padding.right;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved for state_checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, checkedStateSet);
		}
		return drawableState;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		
		int[] myDrawableState = getDrawableState();
		// This may run before the drawables are read from attributes, hence the null checks.
		if (thumbDrawable != null) {
			thumbDrawable.setState(myDrawableState);
		}
		if (trackDrawable != null) {
			trackDrawable.setState(myDrawableState);
		}
		invalidate();
	}
	
	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Accepting the thumb and track drawables lets their invalidations redraw this view.
		return super.verifyDrawable(who) || who == thumbDrawable || who == trackDrawable;
	}
	
	@TargetApi(11)
	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		thumbDrawable.jumpToCurrentState();
		trackDrawable.jumpToCurrentState();
	}
}
