/*
 * Draws time-synced lyrics as a stack of single-line marquee text views and animates the move from
 * one line to the next. setTime maps a playback time to a line index through the lyric entity.
 * Depending on the lyric mode, it passes that index to setupWord, which enlarges the current line
 * and dims the next line below it, or to setupTranslate, which enlarges a line and shows its
 * translation below. Both paths share currentLine, the animating flag and the pendingLines queue:
 * the first line is drawn directly, a step of one line animates for 300 ms, a jump redraws at
 * once, and lines that arrive mid-animation are replayed when the animation ends. Nothing is drawn
 * until the first layout pass has fixed the child width and the base offset. The text views swap
 * roles after each animation, so a field name tells a view's current slot, not a fixed instance.
 */
package com.zaltatro.shortvideoapp.module.lyric.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.MarqueeStrokeTextView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.lyric.entity.DynamicShareLyircEntity;
import com.zaltatro.video.utils.MvLogger;

import java.util.LinkedList;

/**
 * Subclasses can change the widths through getLPW, getChildMeasuredWidth and getSecondTextW.
 */
public class ShortVideoLyricView extends PercentRelativeLayout {
    /**
     * Static and not final, so a change affects every instance; the enlarge-and-shift math in
     * setupFristLineLyric and in both animations reads it on each use.
     */
    protected static float textScale = 1.5F;//第一行，第二行的放大倍数
    /**
     * Lines received while an animation runs; addFirst puts the newest at the head, so getFirst is
     * the latest one and removeLast the oldest.
     */
    private LinkedList<Integer> pendingLines;
    /**
     * -1 until a line has been drawn; both mode handlers treat -1 as a request to draw without
     * animating.
     */
    private int currentLine = -1;
    /**
     * -1 means no stored time; otherwise it holds the latest time passed to setTime before the
     * first measurement, for onLayout to replay.
     */
    private long pendingTime = -1;
    private MarqueeStrokeTextView firstTextView;
    private MarqueeStrokeTextView secondTextView;
    private MarqueeStrokeTextView thirdTextView;
    private MarqueeStrokeTextView fourthTextView;
    protected int measuredHeight;
    /**
     * Vertical offset of the second slot, 54% of the layout height; the enlarged first slot is
     * placed above it.
     */
    private float baseTranslationY;
    /**
     * True while a transition runs; the wrapper in animateLyric clears it before the caller's end
     * handler runs, so a replayed pending line can start a new animation.
     */
    private boolean animating;
    /**
     * Set once the child width is known; onLayout clears it again when it has to resize the first
     * two views and take another pass.
     */
    private boolean mearsured;
    protected DynamicShareLyircEntity lyricEntity;
    private int childMeasuredWidth;
    /**
     * Used as pixels: without attributes the raw 13 stays in place, while the attribute default is
     * 13 dp converted to pixels.
     */
    private float textSize = 13;

    public ShortVideoLyricView(Context context) {
        super(context);
        init(null);
    }

    public ShortVideoLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Reads the text size before creating the views because setupText applies it. Only the first
     * two views are attached here; the third and fourth are added for a transition and removed
     * when it ends.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, AppResources.StyleableAttrs.DynamicShareLyricView, 0, 0);
            textSize = arr.getDimension(AppResources.StyleableAttrs.DynamicShareLyricView_lyric_textsize,
                    DisplayUtils.dip2px(getContext(), 13.0F));
            arr.recycle();
        }
        firstTextView = new MarqueeStrokeTextView(getContext());
        secondTextView = new MarqueeStrokeTextView(getContext());
        thirdTextView = new MarqueeStrokeTextView(getContext());
        fourthTextView = new MarqueeStrokeTextView(getContext());

        setupText(firstTextView);
        setupText(secondTextView);
        setupText(thirdTextView);
        setupText(fourthTextView);
        firstTextView.setId(AppResources.IdRes2.kg_dynamic_share_lyric_first);
        secondTextView.setId(AppResources.IdRes2.kg_dynamic_share_lyric_second);
        thirdTextView.setId(AppResources.IdRes2.kg_dynamic_share_lyric_third);
        fourthTextView.setId(AppResources.IdRes2.kg_dynamic_share_lyric_four);

        // Starts at getLPW(); onLayout replaces the width with the computed child width.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getLPW(), RelativeLayout.LayoutParams.WRAP_CONTENT);

        this.addView(firstTextView, lp);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(getLPW(), RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.addView(secondTextView, lp1);
        pendingLines = new LinkedList<>();
    }

    protected int getLPW() {
        return RelativeLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The setup runs only on the first pass that has a nonzero width. If the first view's width is
     * not yet the computed child width, the new layout params bring another layout and mearsured
     * is reset so this block runs again. Only when the widths already match is a stored time
     * replayed.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mearsured && getMeasuredWidth() > 0) {
            mearsured = true;
            childMeasuredWidth = getChildMeasuredWidth();
            measuredHeight = getMeasuredHeight();
            // For example, a layout 200 px high gives 200 * 0.54 = 108 px.
            baseTranslationY = measuredHeight * 0.54f;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) firstTextView.getLayoutParams();
            if (layoutParams.width != childMeasuredWidth) {
                layoutParams.width = childMeasuredWidth;
                firstTextView.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) secondTextView.getLayoutParams();
                layoutParams.width = childMeasuredWidth;
                secondTextView.setLayoutParams(layoutParams);
                // Reset so the next layout pass, after these params apply, repeats the measurement
                // and can replay a stored time.
                mearsured = false;
            } else if (pendingTime != -1) {
                // Delayed by 100 ms on the UI thread; by then mearsured is true, so setTime draws
                // instead of storing the time again.
                postDelayed(new Runnable() {
                    public void run() {
                        ShortVideoLyricView.this.setTime(ShortVideoLyricView.this.pendingTime);
                        ShortVideoLyricView.this.pendingTime = -1L;
                    }
                }, 100L);
            }
        }
    }

    /**
     * With a second-line width of 752 px and textScale 1.5, this gives (int) 501.33 = 501, so a
     * first-line view enlarged by 1.5 spans about the second-line width.
     */
    protected int getChildMeasuredWidth() {
        return (int) (getSecondTextW() / textScale);
    }

    /**
     * Screen width minus 90 dp, then times 13 / 14 in integer arithmetic: on a 1080 px screen
     * where 90 dp is 270 px, (1080 - 270) * 13 / 14 = 752.
     */
    protected int getSecondTextW() {
        return (DisplayUtils.getScreenWidth(AppFacade.getApplication()) - DisplayUtils.dip2px(AppFacade.getApplication(), 90.0F)) * 13 / 14;
    }

    public void setDynamicShareLyircEntity(DynamicShareLyircEntity beginShareLyricEntity) {
        lyricEntity = beginShareLyricEntity;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Does nothing until an entity is set and loaded. Repeating the current line only redraws,
     * which keeps the marquee going. Before the first measurement only the most recent time is
     * kept.
     */
    public void setTime(long time) {
        if (lyricEntity != null && lyricEntity.isLoaded()) {
            if (mearsured) {
                int line = lyricEntity.findCurrentLine(time);
                if (line == currentLine) {
                    this.postInvalidate();
                } else {
                    if (lyricEntity.getLyricMode() != 0) {
                        setupTranslate(line);
                    } else {
                        setupWord(line);
                    }
                }
            } else {
                pendingTime = time;
            }
        }
    }

    /**
     * Translation mode. A step from currentLine to currentLine + 1 slides all four views up by one
     * pair while the old pair fades out and the new pair fades in. A backward seek or a skip of
     * more than one line redraws through showLine instead.
     */
    private void setupTranslate(int line) {
        if (currentLine == -1) {
            showLine(line);
        } else if (animating) {
            // Queued at the head and handled by the end listener of the running animation.
            pendingLines.addFirst(line);
        } else {
            animating = true;
            // True only when line equals currentLine or currentLine + 1; anything else is a jump.
            if (!(currentLine > line || line - currentLine > 1)) {
                if (lyricEntity != null) {
                    currentLine = line;//防止第二次刷新
                    final float fristTranslationY = firstTextView.getTranslationY();
                    final float secondTranslationY = secondTextView.getTranslationY();
                    //准备下一句歌词
                    RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(childMeasuredWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    addView(thirdTextView, lps);
                    lps = new RelativeLayout.LayoutParams(getSecondTextW(), RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The translation view gets the full second-line width as its layout width,
                    // although measureChild measures it to childMeasuredWidth.
                    addView(fourthTextView, lps);

                    DynamicShareLyircEntity.LyricLine entity = lyricEntity.getLine(line);
                    thirdTextView.setText(entity.getWords());
                    fourthTextView.setText(entity.getTranslation());
                    measureChild(thirdTextView);
                    measureChild(fourthTextView);
                    setupFristLineLyric(thirdTextView);
                    setupSecondLineLyric(fourthTextView);
                    fourthTextView.setAlpha(1f);
                    // Places the new words one pair below the current slots. The 0.25 term, (1.5 -
                    // 1) * 0.5, offsets the enlarged view: scaling about its center moves its top
                    // up by a quarter of its height.
                    thirdTextView.setTranslationY(baseTranslationY + getViewHeight(secondTextView) + getViewHeight(thirdTextView) * (textScale - 1f) * 0.5f);
                    fourthTextView.setTranslationY(baseTranslationY + getViewHeight(secondTextView) + getViewHeight(thirdTextView) * textScale);

                    // For example, a 40 px second view and a 40 px third view give 40 + 40 * 1.5 =
                    // 100 px, the distance every view has moved up when the value reaches 1.
                    final int translationOffset = (int) (getViewHeight(secondTextView) + getViewHeight(thirdTextView) * textScale);
                    final float thirdTranslationY = thirdTextView.getTranslationY();
                    final float fourTranslationY = fourthTextView.getTranslationY();

                    animateLyric(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Runs from 0 to 1; the old pair's alpha falls as the new pair's alpha
                            // rises by the same amount.
                            float currentValue = (Float) animation.getAnimatedValue();
                            float alpha = 1.f * (1.0f - currentValue);
                            firstTextView.setAlpha(alpha);
                            secondTextView.setAlpha(alpha);

                            alpha = 1.f * (currentValue);
                            thirdTextView.setAlpha(alpha);
                            fourthTextView.setAlpha(alpha);

                            firstTextView.setTranslationY(fristTranslationY - (translationOffset) * currentValue);
                            secondTextView.setTranslationY(secondTranslationY - (translationOffset) * currentValue);
                            thirdTextView.setTranslationY(thirdTranslationY - (translationOffset) * currentValue);
                            fourthTextView.setTranslationY(fourTranslationY - (translationOffset) * currentValue);
                        }
                    }, new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            // The incoming pair takes the first and second slots, and the outgoing
                            // pair becomes third and fourth for reuse.
                            MarqueeStrokeTextView temp = thirdTextView;
                            MarqueeStrokeTextView temp1 = fourthTextView;
                            thirdTextView = firstTextView;
                            fourthTextView = secondTextView;
                            firstTextView = temp;
                            secondTextView = temp1;

                            // The outgoing pair is detached, and its transforms are reset below so
                            // it starts from identity the next time it is attached.
                            removeView(thirdTextView);
                            removeView(fourthTextView);

                            setupFristLineLyric(firstTextView);
                            setupSecondLineLyric(secondTextView);
                            // setupSecondLineLyric dims the view to 0.4, but in this mode the
                            // translation stays fully opaque.
                            secondTextView.setAlpha(1f);

                            thirdTextView.setScaleX(1);
                            thirdTextView.setScaleY(1);
                            thirdTextView.setTranslationX(0);
                            thirdTextView.setTranslationY(0);

                            fourthTextView.setScaleX(1);
                            fourthTextView.setScaleY(1);
                            fourthTextView.setTranslationX(0);
                            fourthTextView.setTranslationY(0);
                            // A single queued line continues with another step, or with a redraw
                            // if it is not adjacent; two or more queued lines skip straight to the
                            // newest one without animating.
                            if (pendingLines.size() > 0) {
                                if (pendingLines.size() < 2) {
                                    setupTranslate(pendingLines.removeLast());
                                } else {
                                    showLine(pendingLines.getFirst());
                                    pendingLines.clear();
                                }
                            }
                        }
                    });
                }
            } else {
                // Cleared here because no animation runs on a jump.
                showLine(line);
                animating = false;
            }
        }
    }

    /**
     * Draws a line and the line after it with no animation. A missing line hides the whole view,
     * but it is still recorded as current.
     */
    private void initWord(int line) {
        if (isDebugEnabled()) {
            MvLogger.logInfo("DynamicShareLyricView", "line：" + line + ":initWord");
        }
        if (lyricEntity != null) {
            DynamicShareLyircEntity.LyricLine entity = lyricEntity.getLine(line);
            if (entity == null) {
                this.setVisibility(GONE);
                if (isDebugEnabled()) {
                    MvLogger.logInfo("DynamicShareLyricView", "line：" + line + "--没有歌词");
                }
            } else {
                this.setVisibility(VISIBLE);
                firstTextView.setText(entity.getWords());
                if (isDebugEnabled()) {
                    MvLogger.logInfo("DynamicShareLyricView", "第一歌词--line：" + line + "--word:" + entity.getWords());
                }
                // At the last line the second view is cleared instead of showing a following line.
                if (lyricEntity.hasNextLine(line)) {
                    entity = lyricEntity.getLine(line + 1);
                    if (MvLogger.debug) {
                        MvLogger.logInfo("DynamicShareLyricView", "第二歌词--line：" + line + "--word:" + entity.getWords());
                    }

                    secondTextView.setText(entity.getWords());
                } else {
                    secondTextView.setText(null);
                }
                // Measured before positioning because setupFristLineLyric reads the measured
                // height.
                measureChild(firstTextView);
                measureChild(secondTextView);
                setupFristLineLyric(firstTextView);
                setupSecondLineLyric(secondTextView);
            }
            currentLine = line;
        }
    }

    private int getViewHeight(TextView view) {
        return view.getMeasuredHeight();
    }

    /**
     * Applies the enlarged first-slot look. Scaling by 1.5 about the view's center widens it by
     * half its width, and the 0.25 * width shift keeps its left edge in place.
     */
    private void setupFristLineLyric(View view) {
        view.setAlpha(1f);
        view.setScaleX(textScale);
        view.setScaleY(textScale);
        view.setTranslationX(childMeasuredWidth * 0.25f);
        // Always uses firstTextView's height, whichever view is passed; with base 108 and a 40 px
        // view, this gives 108 - 50 = 58.
        view.setTranslationY(baseTranslationY - getViewHeight(firstTextView) * 1.25f);
    }

    /**
     * Leaves scale and translationX unchanged; views entering this slot were reset to identity
     * when they were detached.
     */
    private void setupSecondLineLyric(View view) {
        view.setTranslationY(baseTranslationY);
        view.setAlpha(0.4f);
    }

    /**
     * A one-argument overload of ViewGroup's measureChild. It measures the width as exactly
     * childMeasuredWidth and the height as at most the layout height, so heights are known right
     * after setText, without a layout pass.
     */
    private void measureChild(View view) {
        if (MvLogger.debug) {
            MvLogger.logDebug("DynamicShareLyricView", "makeMeasureSpec: childMeasuredWidth=" + childMeasuredWidth);
        }

        view.measure(MeasureSpec.makeMeasureSpec(childMeasuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST));
    }

    /**
     * Translation-mode counterpart of initWord: the words go in the first slot and the translation
     * in the second.
     */
    private void showLine(int line) {
        if (lyricEntity != null) {
            DynamicShareLyircEntity.LyricLine entity = lyricEntity.getLine(line);
            if (entity == null) {
                this.setVisibility(GONE);
            } else {
                this.setVisibility(VISIBLE);
                if (MvLogger.debug) {
                    MvLogger.logInfo("DynamicShareLyricView", "第一歌词--line：" + line + "--word:" + entity.getWords()
                            + "--translateWords:" + entity.getTranslation());
                }
                firstTextView.setText(entity.getWords());
                secondTextView.setText(entity.getTranslation());
                measureChild(firstTextView);
                measureChild(secondTextView);
                setupFristLineLyric(firstTextView);
                setupSecondLineLyric(secondTextView);
                // Overrides the 0.4 that setupSecondLineLyric sets, so the translation is fully
                // opaque.
                secondTextView.setAlpha(1f);
            }
            currentLine = line;
        }
    }

    /**
     * Word mode. A one-line step enlarges the second view into the first slot, fades the first
     * view out above it and brings the following line into the second slot. Jumps redraw through
     * initWord.
     */
    public void setupWord(int line) {
        if (currentLine == -1) {
            initWord(line);
        } else if (animating) {
            if (isDebugEnabled()) {
                MvLogger.logInfo("DynamicShareLyricView", "line：" + line + ":isAnimRuning");
            }
            pendingLines.addFirst(line);
        } else {
            animating = true;
            if (currentLine > line || line - currentLine > 1) {
                if (isDebugEnabled()) {
                    MvLogger.logInfo("DynamicShareLyricView", "line：" + line + ":resetWord");
                }

                initWord(line);
                animating = false;
            } else {
                if (isDebugEnabled()) {
                    MvLogger.logInfo("DynamicShareLyricView", "line：" + line + ":mCurLine=" + currentLine);
                }
                // Set before the animation starts, so repeated times for this line only redraw
                // instead of starting another step.
                currentLine = line;

                // The third view previews line + 1 when it exists, and is attached empty otherwise.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(childMeasuredWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                addView(thirdTextView, layoutParams);
                if (lyricEntity != null && lyricEntity.hasNextLine(line)) {
                    //准备下一句歌词
                    if (MvLogger.debug) {
                        MvLogger.logDebug("DynamicShareLyricView", "setupWord: childMeasuredWidth=" + childMeasuredWidth);
                    }

                    DynamicShareLyircEntity.LyricLine lineLyric = lyricEntity.getLine(line + 1);
                    if (MvLogger.debug) {
                        MvLogger.logDebug("DynamicShareLyricView", "setupWord: thirdLineLyric=" + lineLyric.getWords());
                    }

                    thirdTextView.setText(lineLyric.getWords());
                    thirdTextView.setAlpha(0.4f);
                    // Starts one second-view height below the second slot.
                    thirdTextView.setTranslationY(baseTranslationY + getViewHeight(secondTextView));
                } else {
                    thirdTextView.setText(null);
                }
                measureChild(thirdTextView);


                // Captured once, because the listener computes every frame from these starting
                // values.
                final int secondLineLyricOffset = getViewHeight(secondTextView);
                final float fristTranslationY = firstTextView.getTranslationY();
                final float secondTranslationY = secondTextView.getTranslationY();

                if(MvLogger.debug){
                    MvLogger.logDebug("DynamicShareLyricView", "setupWord: secondLineLyricOffset="+secondLineLyricOffset
                    +" fristTranslationY="+fristTranslationY+" secondTranslationY="+secondTranslationY);
                }

                // End values match setupFristLineLyric: at 1 the scale is 1.5, the X shift is 0.25
                // * width and the Y offset is secondY - 1.25 * height. So the re-layout on end
                // causes no jump, for example 108 - 1.25 * 40 = 58.
                animateLyric(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float currentValue = (Float) animation.getAnimatedValue();

                        firstTextView.setAlpha((1.0f - currentValue));
                        // The listener overwrites the 0.4 set above, so the third line fades in
                        // from 0 to 0.4.
                        thirdTextView.setAlpha(0.4f * currentValue);
                        // The second view brightens from 0.4 to fully opaque as it grows.
                        secondTextView.setAlpha(0.4f + 0 + 0.6f * currentValue + 0.4f * 0);

                        float scale = 1 + (textScale - 1) * currentValue;
                        secondTextView.setScaleX(scale);
                        secondTextView.setScaleY(scale);
                        firstTextView.setTranslationY(fristTranslationY - (secondLineLyricOffset) * textScale * currentValue);

                        // Moves from one view height below the second slot up to the second slot
                        // itself.
                        float translationY = secondTranslationY + secondLineLyricOffset * (1 - currentValue);

                        thirdTextView.setTranslationY(translationY);

                        secondTextView.setTranslationX(childMeasuredWidth * (scale - 1.f) * 0.5f);
                        secondTextView.setTranslationY(secondTranslationY - secondLineLyricOffset * currentValue * (textScale + 1) * 0.5f);
                    }
                }, new AnimatorListenerAdapter() {

                    public void onAnimationEnd(Animator animation) {
                        // Each view moves up one slot: the second becomes first, the third becomes
                        // second, and the old first is parked as third and detached.
                        MarqueeStrokeTextView temp = firstTextView;
                        firstTextView = secondTextView;
                        secondTextView = thirdTextView;
                        thirdTextView = temp;
                        removeView(thirdTextView);


                        // Re-applies the slot layout so the end state is exact, whatever the last
                        // animated frame was.
                        setupFristLineLyric(firstTextView);
                        setupSecondLineLyric(secondTextView);

                        thirdTextView.setScaleX(1);
                        thirdTextView.setScaleY(1);
                        thirdTextView.setTranslationX(0);
                        thirdTextView.setTranslationY(0);

                        // Same replay rule as in translation mode, using setupWord and initWord.
                        if (pendingLines.size() > 0) {
                            if (pendingLines.size() < 2) {
                                setupWord(pendingLines.removeLast());
                            } else {
                                initWord(pendingLines.getFirst());
                                pendingLines.clear();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Drives a float from 0 to 1 over 300 ms; the caller's update listener makes all the view
     * changes. The wrapper clears animating before it forwards an end or cancel, and it forwards
     * only when it receives an animation.
     */
    private void animateLyric(ValueAnimator.AnimatorUpdateListener updateListener, final AnimatorListenerAdapter animatorListenerAdapter) {
        ObjectAnimator lyricAnim = ObjectAnimator.ofFloat(this, "lyric", 0.0F, 1.0F);
        lyricAnim.addUpdateListener(updateListener);
        lyricAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (animation != null) {
                    animatorListenerAdapter.onAnimationEnd(animation);
                }
            }

            public void onAnimationCancel(Animator animation) {
                animating = false;
                if (animation != null) {
                    animatorListenerAdapter.onAnimationCancel(animation);
                }
            }
        });
        lyricAnim.setDuration(300);
        lyricAnim.start();
    }

    /**
     * Single-line marquee that repeats without limit (-1); the view is made focusable because a
     * marquee scrolls while its view is focused or selected.
     */
    private void setupText(MarqueeStrokeTextView textview) {
        textview.setMaxLines(1);
        textview.setSingleLine();
        textview.setMarqueeRepeatLimit(-1);
        textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textview.setFocusable(true);
        textview.setFocusableInTouchMode(true);
        textview.setTextColor(Color.WHITE);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private boolean isDebugEnabled() {
        return MvLogger.debug;
    }
}
