/*
 * Spawns floating musical notes: start() posts updateTask, which runs at once and then every 1000
 * ms while running, and each run plays one NoteAnimator. A NoteAnimator owns one ImageView added
 * to this layout at its bottom-right corner and a 3000 ms AnimatorSet that moves the note up by
 * viewHeight along a randomly tilted line while it rotates and fades out. When the set ends, the
 * animator puts itself into noteCache, and later runs reuse it instead of adding another view.
 * With a 1 s spawn interval and a 3 s animation, only a few note views are created before reuse
 * takes over. The Handler is created in the constructor, so construction must happen on a thread
 * that has a Looper.
 */
package com.zaltatro.fanxing.shortvideo.player.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.fanxing.core.common.utils.AnimUtils;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Random;

/**
 * 专辑音频音符
 */
public class AlbumMusicalNoteView extends RelativeLayout {

    /**
     * Must be non-empty, because random.nextInt(noteIds.length) throws when the length is 0.
     */
    private int[] noteIds;//  音符id 资源
    private boolean running = false;// 是否在运行
    private int viewWidth;
    /**
     * Read only when a NoteAnimator is built; it starts at 80 dp and is replaced by the measured
     * height in onMeasure.
     */
    private int viewHeight;
    private Handler handler;
    /**
     * Holds finished animators whose views are still attached; onAnimationEnd adds to it, and
     * startAnimation takes from it.
     */
    private LinkedList<NoteAnimator> noteCache = new LinkedList<>();//缓存
    private Random random = new Random();
    /**
     * Maps a whole-degree angle to its tangent, filled on first use and shared by every note of
     * this view.
     */
    private SparseArray<Float> tangentCache = new SparseArray<>();

    private static class NoteAnimator {

        private ImageView noteImage;//音符
        /**
         * When the owner is gone, play() cancels instead of starting.
         */
        private WeakReference<AlbumMusicalNoteView> ownerRef;
        private AnimatorSet animatorSet; //动画组
        private ObjectAnimator rotationAnimator;
        private ValueAnimator translateAnimator;
        private ObjectAnimator alphaAnimator;//透明度变化
        private Random random;//生成随机角度和音符id
        private int angle;//生成随机角度

        public NoteAnimator(AlbumMusicalNoteView noteParent) {
            ownerRef = new WeakReference<AlbumMusicalNoteView>(noteParent);
            random = noteParent.random;

            buildAnimations();
        }

        private void buildAnimations() {
            if (ownerRef != null) {
                final AlbumMusicalNoteView noteView = ownerRef.get();
                if (noteView != null) {
                    int max = noteView.noteIds.length;

                    // This id is used only when the ImageView is first created; play() sets a
                    // fresh random drawable each time.
                    final int noteId = noteView.noteIds[random.nextInt(max)];//获取随机id
                    if (noteImage == null) {
                        noteImage = new ImageView(ownerRef.get().getContext());
                        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        // Anchoring to the bottom-right makes translation (0, 0) that corner, so
                        // notes rise out of it.
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        noteImage.setImageResource(noteId);
                        ownerRef.get().addView(noteImage, lp);
                    }
                    if (alphaAnimator == null) {
                        alphaAnimator = new ObjectAnimator();
                    }
                    alphaAnimator.setPropertyName("alpha");
                    alphaAnimator.setFloatValues(1.0f, 0.f);
                    alphaAnimator.setTarget(noteImage);
                    alphaAnimator.setDuration(3000);

                    if (rotationAnimator == null) {
                        rotationAnimator = new ObjectAnimator();
                    }
                    rotationAnimator.setPropertyName("rotation");
                    rotationAnimator.setFloatValues(0, 180);  // 图片起始角度-末尾角度
                    rotationAnimator.setDuration(3000);
                    rotationAnimator.setTarget(noteImage);


                    if (translateAnimator == null) {
                        translateAnimator = new ValueAnimator();
                    }
                    translateAnimator.setTarget(noteImage);

                    translateAnimator.setInterpolator(new LinearInterpolator());
                    translateAnimator.setDuration(3000);

                    // The end value is taken once, at build time; for example, a measured height
                    // of 240 px moves the note from 0 to -240 px, and later size changes do not
                    // affect existing animators.
                    translateAnimator.setFloatValues(0.f, -ownerRef.get().viewHeight);

                    final SparseArray<Float> mRadomY = ownerRef.get().tangentCache;
                    translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float absVal = (Float) animation.getAnimatedValue();//0f, -viewHeight

                            Float fromCache = mRadomY.get(angle);
                            if (fromCache == null) {
                                // Converts degrees to radians before tan; angle 45 gives 1.0, so
                                // at -100 px up the note is 100 px left, while angle 5 gives about
                                // 0.087, nearly straight up.
                                fromCache = (float) Math.tan(angle * Math.PI / 180);
                                mRadomY.put(angle, fromCache);
                            }

                            // absVal is never positive and the tangent is positive for angles 5 to
                            // 54, so notes always drift left as they rise.
                            float newX = absVal * fromCache;
                            noteImage.setTranslationX(newX);
                            noteImage.setTranslationY(absVal);
                        }
                    });

                    // All three animators start together and last 3000 ms; only the translation is
                    // set to linear.
                    animatorSet = new AnimatorSet();
                    animatorSet.play(translateAnimator).with(rotationAnimator).with(alphaAnimator);
                    animatorSet.addListener(new AnimUtils.SimpleAnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Chosen at each start, in the range 5 to 54 inclusive, so a reused
                            // note flies in a new direction.
                            angle = random.nextInt(50) + 5;
                            LogUtils.debug("AlbumMusicalNoteView", "onAnimationStart: angle= " + angle);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The contains check keeps one animator from being queued twice.
                            if (!noteView.noteCache.contains(NoteAnimator.this)) {
                                noteView.noteCache.add(NoteAnimator.this);
                                LogUtils.debug("AlbumMusicalNoteView", "onAnimationEnd: add in cache,size = " + noteView.noteCache.size());
                            }
                        }
                    });
                }
            }
        }

        public void play() {
            if (ownerRef != null && ownerRef.get() != null) {
                AlbumMusicalNoteView noteView = ownerRef.get();
                if (noteView != null) {
                    int max = noteView.noteIds.length;
                    int noteId = noteView.noteIds[random.nextInt(max)];//获取随机id
                    noteImage.setImageResource(noteId);
                }
                // The set is started again on the same, already attached ImageView; no new view is
                // added.
                if (animatorSet != null) {
                    animatorSet.start();
                }
            } else {
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
            }
        }

        public void cancel() {
            if (animatorSet != null) {
                animatorSet.cancel();
            }
        }
    }

    public AlbumMusicalNoteView(Context context) {
        this(context, null);
    }

    public AlbumMusicalNoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumMusicalNoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void initResources() {
        noteIds = new int[10];
        noteIds[0] = com.zaltatro.shortvideoapp.AppResources.Drawable2.fx_svideo_video_label_icon_note01_22x28;
        noteIds[1] = com.zaltatro.shortvideoapp.AppResources.Drawable2.fx_svideo_video_label_icon_note02_22x28;
        noteIds[2] = com.zaltatro.shortvideoapp.AppResources.Drawable2.fx_svideo_video_label_icon_note03_22x28;
        noteIds[3] = com.zaltatro.shortvideoapp.AppResources.Drawable2.fx_svideo_video_label_icon_note04_22x28;
        noteIds[4] = com.zaltatro.shortvideoapp.AppResources.Drawable2.fx_svideo_video_label_icon_note05_22x28;
        noteIds[5] = com.zaltatro.shortvideoapp.AppResources.Drawable2.fx_svideo_video_label_icon_note06_33x28;
        noteIds[6] = com.zaltatro.shortvideoapp.AppResources.Drawable2.fx_svideo_video_label_icon_note07_33x28;
        noteIds[7] = com.zaltatro.shortvideoapp.AppResources.Drawable2.fx_svideo_video_label_icon_note08_33x28;
        noteIds[8] = com.zaltatro.shortvideoapp.AppResources.Drawable2.fx_svideo_video_label_icon_note09_33x28;
        noteIds[9] = com.zaltatro.shortvideoapp.AppResources.Drawable2.fx_svideo_video_label_icon_note10_33x28;
        handler = new Handler();
        // init view width and view height
        viewWidth = DisplayUtils.dp2px(getContext(), 80.0f);
        viewHeight = DisplayUtils.dp2px(getContext(), 80.0f);
    }

    /**
     * Calling stop first removes any queued run, so start never leaves two update loops posted.
     */
    public void start() {
        stop();
        running = true;
        handler.post(updateTask);
    }

    /**
     * Only stops spawning; notes already in flight finish and return to the cache.
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(updateTask);
    }

    public void recycle() {
        // Cancels and detaches only the notes that are cached at this moment, then empties both
        // caches. removeCallbacksAndMessages(null) drops every pending post on this handler.
        if (noteCache != null) {

            // Notes still in flight are not in noteCache at this point, so their views stay
            // attached and they re-enter the cache when they finish.
            for (NoteAnimator item : noteCache) {
                if (item != null) {
                    item.cancel();
                    removeView(item.noteImage);
                }
            }
            noteCache.clear();
            tangentCache.clear();

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    private Runnable updateTask = new Runnable() {

        @Override
        public void run() {
            // start a note animation
            startAnimation();
            // The check comes after spawning, so a run already under way still plays its note
            // after stop(), but it does not reschedule.
            if (running) {
                // Removing before posting keeps at most one copy of this task queued.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void startAnimation() {
        NoteAnimator animator;
        if (noteCache.isEmpty()) {
            // Each new animator adds another ImageView child to this layout, and that view is
            // never removed except in recycle.
            animator = new NoteAnimator(this);
        } else {
            int index;
            final int max = noteCache.size();
            index = random.nextInt(max);
            LogUtils.debug("AlbumMusicalNoteView", "startAnimation: size = " + max + ",index" + index);
            // remove() takes the head of the list, so the animator that finished earliest is
            // reused first.
            animator = noteCache.remove();
        }
        animator.play();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measured size replaces the 80 dp defaults, but only animators built after this see
        // the new height.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}
