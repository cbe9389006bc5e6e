/*
 * Frame around an SVPlayerView that switches between inline and full-screen layouts and turns
 * vertical swipes on a touch overlay into brightness or volume changes. The player, the top and
 * bottom bars and both orientation icons are never assigned in this class, so they must be set
 * before setFullscreen, applyFullscreen or animateControls run. Fullscreen state is kept in
 * isFullscreen and currentScreen, and it decides which bottom bar the control animation targets.
 * Gesture state is reset on ACTION_DOWN, fixed once a swipe passes 80 pixels, and applied live on
 * each move until the finger lifts.
 */
package com.zaltatro.moe.video.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.AppIds;
import com.zaltatro.moe.video.data.PlayerLogImpl;
import com.zaltatro.moe.video.dialog.BrightnessDialog;
import com.zaltatro.moe.video.dialog.VolumeDialog;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.zaltatro.svplayer.log.PlayerLog;
import com.pixiv.dfghsa.R;

public class BaseVideoPlayerLayout extends FrameLayout implements View.OnTouchListener {
    /**
     * 当前的屏幕状态 ：非全屏
     */
    public static int screenType = 1;
    /**
     * Set to 1 by the inline layout and 2 by the full-screen one; -1 until either has run.
     */
    public int currentScreen = -1;
    public int previousScreen = -1;
    /**
     * Ratio for the inline height; readAttributes overwrites it with styled values, falling back
     * to 16 and 9.
     */
    public float aspectWidth = 16, aspectHeight = 9;

    protected SVPlayerView playerView;
    public ViewGroup topContainer;
    protected ImageView portraitIcon;
    protected ImageView landscapeIcon;
    public ViewGroup bottomContainer;
    public ViewGroup fullBottomContainer;

    /**
     * Checked only by setFullscreen(false): 0 returns to the inline layout, and any other value
     * keeps full screen.
     */
    public int fullscreenMode = 0;// 横竖屏切换类型
    public boolean isFullscreen;

    protected boolean isTouching;
    protected float touchX;
    protected float touchY;
    protected boolean isVolumeGesture;
    protected boolean isSeekGesture;
    protected boolean isBrightnessGesture;
    /**
     * Display size in pixels, read once in initView; nothing in this class refreshes it after
     * rotation.
     */
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Starting brightness on a 0-255 scale, captured when a brightness gesture begins.
     */
    protected float brightness;
    /**
     * Music-stream volume at the start of the volume gesture. Each move applies its change to this
     * value instead of adding to the last move.
     */
    protected int originalVolume;
    private VolumeDialog volumeDialog;
    private BrightnessDialog brightnessDialog;
    protected AudioManager audioManager;
    protected Handler handler;

    public BaseVideoPlayerLayout(@NonNull Context context) {
        super(context);
    }

    public BaseVideoPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads attributes and runs initView. A view built with the
        // single-argument one keeps zero screen sizes and has no audio manager or handler.
        readAttributes(attrs);
        initView();
    }

    private void initView() {
        if (KGLog.isDebug()) {
            // A player logger is registered each time one of these views is built while KGLog
            // reports debug mode.
            PlayerLog.registerLogger(new PlayerLogImpl());
        }
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        handler = new Handler();
    }

    public void setCurrentScreen(int currentScreen) {
        this.currentScreen = currentScreen;
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppIds.Styleable.VideoDetailPlayerLayout);
        // Index 1 of the styleable array holds the width and index 0 the height.
        aspectWidth = typedArray.getInteger(1, 16);
        aspectHeight = typedArray.getInteger(0, 9);
        typedArray.recycle();
    }

    public Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            animateControls(View.INVISIBLE, View.INVISIBLE);
        }
    };

    protected void scheduleHide() {
        // Removing the pending task first restarts the timer, so repeated calls keep the bars up
        // until 3000 ms after the last call.
        removeCallbacks(hideControlsTask);
        postDelayed(hideControlsTask, 3000);
    }

    /**
     * 1 while a bar animation runs and 0 otherwise; the first onAnimationEnd to fire resets it.
     */
    private volatile int animationState = 0;

    /**
     * 用动画显示或隐藏上下控制条
     *
     * @param toTopVisibility    顶部控制条的目标可见性
     * @param toBottomVisibility 底部控制条的目标可见性
     */
    public void animateControls(final int toTopVisibility, final int toBottomVisibility) {
        // This early return compares bottomContainer and topContainer. The full-screen branch
        // below compares fullBottomContainer on its own.
        if (bottomContainer.getVisibility() == toBottomVisibility
                && topContainer.getVisibility() == toTopVisibility) {
            return;
        }
        // A request that arrives while a bar is animating is dropped, not queued. For example,
        // hideControlsTask firing during a show animation does nothing.
        if (animationState == 1) {
            return;
        }
        bottomContainer.clearAnimation();
        topContainer.clearAnimation();
        int topAnim = toTopVisibility == View.VISIBLE ? R.anim.show_from_top : R.anim.hide_to_top;
        int bottomAnim = toBottomVisibility == View.VISIBLE ? R.anim.show_from_bottom : R.anim.hide_to_bottom;

        Animation bottomAnimation = AnimationUtils.loadAnimation(getContext(), bottomAnim);
        // Duration is forced to 500 ms, whatever the animation resource specifies.
        bottomAnimation.setDuration(500);
        bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Both listeners set the final visibility of both bars, so whichever animation ends
            // first settles the layout and clears animationState.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (isFullscreen) {
                    fullBottomContainer.setVisibility(toBottomVisibility);
                } else {
                    bottomContainer.setVisibility(toBottomVisibility);
                }
                topContainer.setVisibility(toTopVisibility);
                animationState = 0;
            }
        });
        Animation topAnimation = AnimationUtils.loadAnimation(getContext(), topAnim);
        topAnimation.setDuration(500);
        topAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isFullscreen) {
                    fullBottomContainer.setVisibility(toBottomVisibility);
                } else {
                    bottomContainer.setVisibility(toBottomVisibility);
                }
                topContainer.setVisibility(toTopVisibility);
                animationState = 0;
            }
        });
        // Only bars whose visibility differs from the target are animated, and animationState is
        // raised before each start.
        if (isFullscreen) {
            if (fullBottomContainer.getVisibility() != toBottomVisibility) {
                animationState = 1;
                fullBottomContainer.startAnimation(bottomAnimation);
            }
        } else {
            if (bottomContainer.getVisibility() != toBottomVisibility) {
                animationState = 1;
                bottomContainer.startAnimation(bottomAnimation);
            }
        }
        if (topContainer.getVisibility() != toTopVisibility) {
            animationState = 1;
            topContainer.startAnimation(topAnimation);
        }
    }

    /**
     * 设置是否全屏
     */
    public void setFullscreen(boolean isFullscreen) {
        // Three outcomes. true gives full screen and passes the stored height as width and the
        // stored width as height. false with fullscreenMode 0 gives the inline layout. false with
        // any other mode stays full screen and passes width then height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (isFullscreen) {
            this.isFullscreen = true;
            portraitIcon.setVisibility(View.INVISIBLE);
            landscapeIcon.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.INVISIBLE);
            fullBottomContainer.setVisibility(View.VISIBLE);

            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
            updateVideoSize(screenHeight, screenWidth);
            setCurrentScreen(2);
        } else if (fullscreenMode == 0) {
            this.isFullscreen = false;
            landscapeIcon.setVisibility(View.INVISIBLE);
            portraitIcon.setVisibility(View.VISIBLE);
            fullBottomContainer.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);

            params.width = screenWidth;
            // The inline height follows the attribute ratio: a 1080-pixel width at 16:9 gives
            // (int)(1080*9/16f) = 607. updateVideoSize below always uses 9/16.
            params.height = (int) (screenWidth * aspectHeight / aspectWidth);
            setLayoutParams(params);
            updateVideoSize(screenWidth, screenWidth * 9 / 16);
            setCurrentScreen(1);
        } else {
            this.isFullscreen = true;
            portraitIcon.setVisibility(View.INVISIBLE);
            landscapeIcon.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.INVISIBLE);
            fullBottomContainer.setVisibility(View.VISIBLE);
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
            updateVideoSize(screenWidth, screenHeight);
            setCurrentScreen(2);
        }

        setLayoutParams(params);
    }

    public void applyFullscreen(boolean on) {
        // Unlike setFullscreen, there is no fullscreenMode check here: the flag is set directly,
        // and full screen always passes screenWidth then screenHeight.
        this.isFullscreen = on;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (on) {
            portraitIcon.setVisibility(View.INVISIBLE);
            landscapeIcon.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.INVISIBLE);
            fullBottomContainer.setVisibility(View.VISIBLE);

            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
            updateVideoSize(screenWidth, screenHeight);
            setCurrentScreen(2);
        } else {

            landscapeIcon.setVisibility(View.INVISIBLE);
            portraitIcon.setVisibility(View.VISIBLE);
            fullBottomContainer.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);

            params.width = screenWidth;
            params.height = (int) (screenWidth * aspectHeight / aspectWidth);
            setLayoutParams(params);
            updateVideoSize(screenWidth, screenWidth * 9 / 16);
            setCurrentScreen(1);

        }
        setLayoutParams(params);
    }

    private void updateVideoSize(int width, int height) {
        // Does nothing until playerView is set. The player gets the target box together with its
        // own video size.
        if (playerView != null) {
            playerView.updateVideoLayout(width, height, playerView.getVideoWidth(), playerView.getVideoHeight());
        }
    }

    /**
     * 触摸屏幕上下滑动：左半屏调节亮度，右半屏调节音量
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Only the left_right_touch_view overlay is handled, but events from any view are consumed
        // because the method always returns true.
        switch (v.getId()) {
            case R.id.left_right_touch_view:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        KGLog.i("BaseVideoPlayerLayout", "onTouch surfaceContainer actionDown [" + this.hashCode() + "] ");
                        isTouching = true;
                        touchX = x;
                        touchY = y;
                        isVolumeGesture = false;
                        isSeekGesture = false;
                        isBrightnessGesture = false;
                        break;
                    // Up and cancel only hide the dialogs. The gesture flags are cleared on the next down.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        KGLog.i("BaseVideoPlayerLayout", "onTouch surfaceContainer actionUp [" + this.hashCode() + "] ");
                        isTouching = false;
                        dismissVolumeDialog();
                        dismissBrightnessDialog();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        KGLog.i("BaseVideoPlayerLayout", "onTouch surfaceContainer actionMove [" + this.hashCode() + "] ");
                        float y_change = y - touchY;
                        float absY_change = Math.abs(y_change);
                        // 判断调节亮度还是音量
                        if (!isVolumeGesture && !isBrightnessGesture) {
                            // A gesture is chosen only after an 80-pixel vertical move. The side
                            // comes from the ACTION_DOWN x position, left half for brightness and
                            // right half for volume, and it stays fixed for the rest of the touch.
                            if (absY_change > 80) {
                                if (touchX < screenWidth * 0.5f) {// 左侧屏幕：调节亮度
                                    isBrightnessGesture = true;
                                    WindowManager.LayoutParams lp = getActivityWindow(getContext()).getAttributes();
                                    // A negative window brightness means the window follows the
                                    // system setting, so the system value is read instead.
                                    // Otherwise the window's 0-1 value is scaled to 0-255. If the
                                    // setting is missing, brightness keeps its previous value.
                                    if (lp.screenBrightness < 0) {
                                        try {
                                            brightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                            KGLog.i("BaseVideoPlayerLayout", "current system brightness: " + brightness);
                                        } catch (Settings.SettingNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        brightness = lp.screenBrightness * 255;
                                        KGLog.i("BaseVideoPlayerLayout", "current activity brightness: " + brightness);
                                    }

                                } else {// 右侧屏幕：调节音量
                                    isVolumeGesture = true;
                                    // 获取当前系统音量
                                    originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                }

                            }
                        }
                        if (isVolumeGesture) {//根据当前系统音量和初始音量及初始亮度来进行调整；real time adjust volume
                            y_change = -y_change;// y轴反向，向上为正，向下为负
                            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取最大音量
                            // Volume spans three full ranges per screen height, measured from
                            // originalVolume. Example: with max 15 and a 1920-pixel screen, a
                            // 320-pixel upward swipe gives (int)(15*320*3/1920) = (int)7.5 = 7
                            // steps. Flag 0 asks for no system volume UI.
                            int volumeChange = (int) (maxVolume * y_change * 3 / screenHeight);
                            // change the device volume to current video volume
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume + volumeChange, 0);

                            // 变更进度条
                            int transformX = (int) (originalVolume * 100 / maxVolume + y_change * 100 * 3 / screenHeight);
                            // The percent adds an integer start percent to the swipe share.
                            // Starting at 5 of 15, the swipe above gives 500/15 = 33 plus
                            // 320*300/1920 = 50, so 83. The delta is negated back, so the dialog
                            // gets downward as positive.
                            showVolumeDialog(-y_change, transformX);
                        }
                        if (isBrightnessGesture) {//real time adjust brightness
                            y_change = -y_change;// y轴反向，向上为正，向下为负
                            // Brightness also spans three full ranges per screen height. From 128
                            // with the same 320-pixel swipe, (int)(255*320*3/1920) = 127, and
                            // (128+127)/255 = 1.0 reaches the upper clamp.
                            int brightness_change = (int) (255 * y_change * 3 / screenHeight);

                            WindowManager.LayoutParams params = getActivityWindow(getContext()).getAttributes();

                            // The window value is clamped to 0.01..1, so a long downward swipe
                            // stops just above zero.
                            if (((brightness + brightness_change) / 255) >= 1) {
                                params.screenBrightness = 1;
                            } else if (((brightness + brightness_change) / 255) <= 0) {
                                params.screenBrightness = (float) (0.01);
                            } else {
                                params.screenBrightness = (brightness + brightness_change) / 255;
                            }
                            // Only this activity's window attributes change; the system brightness
                            // setting is not written.
                            getActivityWindow(getContext()).setAttributes(params);
                            int transformX = (int) (brightness * 100 / 255 + y_change * 100 * 3 / screenHeight);


                            // From 128 with that swipe, the dialog gets (int)(128*100/255f + 50) =
                            // (int)100.2 = 100.
                            showBrightnessDialog(transformX);


                        }
                        break;
                }
                break;
            default:
                break;
        }
        return true;
    }

    public static Window getActivityWindow(Context context) {
        // Prefers an AppCompatActivity found through support ContextThemeWrappers. Failing that,
        // it uses any Activity found by unwrapping ContextWrappers.
        return getAppCompatActivity(context) != null ? getAppCompatActivity(context).getWindow() : getActivity(context).getWindow();
    }

    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else {
            // Recurses through base contexts until it reaches an Activity or a non-wrapper;
            // returns null when none is found.
            return context instanceof ContextWrapper ? getActivity(((ContextWrapper) context).getBaseContext()) : null;
        }
    }

    public static AppCompatActivity getAppCompatActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else {
            // Unwraps only the support library's ContextThemeWrapper; any other context ends the
            // search with null.
            return context instanceof ContextThemeWrapper ? getAppCompatActivity(((ContextThemeWrapper) context).getBaseContext()) : null;
        }
    }

    private void dismissBrightnessDialog() {
        // Dismisses only a showing dialog, so an up event without a prior gesture does nothing.
        if (brightnessDialog != null && brightnessDialog.isShowing()) {
            brightnessDialog.dismiss();
        }
    }

    private void showBrightnessDialog(final int progressPercent) {
        // Dialogs are created on first use and then reused; these methods only pass new values
        // through setBrightness and setVolume.
        if (brightnessDialog == null) {
            brightnessDialog = new BrightnessDialog(getContext());
        }
        brightnessDialog.setBrightness(progressPercent);
    }

    private void dismissVolumeDialog() {
        if (volumeDialog != null && volumeDialog.isShowing()) {
            volumeDialog.dismiss();
        }
    }

    private void showVolumeDialog(float deltaY, int volumePercent) {
        if (volumeDialog == null) {
            volumeDialog = new VolumeDialog(getContext());
        }
        volumeDialog.setVolume(deltaY, volumePercent);
    }


}
