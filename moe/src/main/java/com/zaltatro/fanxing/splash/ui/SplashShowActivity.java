/*
 * Shows a full-screen splash image from a cached local file with a skip button, then closes
 * itself. showSplash starts the activity with the entry passed as a parcelable extra. onCreate
 * arms a one-second timeout and asks ensureTopBar to decode the image. When decoding succeeds, the
 * timeout is cancelled, the ad is shown on a later main-loop turn, and a fresh three-second
 * timeout is armed. Skip, ad click and timeout all end in finishSplash, which tears down the
 * views, finishes the activity and posts a SplashFinishEvent, while splashShown makes the back key
 * do nothing as long as the image is up.
 */
package com.zaltatro.fanxing.splash.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.example.notch.NotchUtils;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.common.utils.ImageUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.mainframe.entity.SplashFinishEvent;
import com.zaltatro.fanxing.splash.entity.SvSplashImageEntity;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;

import de.greenrobot.event.EventBus;

import java.io.File;

public class SplashShowActivity extends BaseUIActivity
{
    /**
     * Extra key under which showSplash stores the entry and onCreate reads it back.
     */
    public static final String KEY_SPLASH_INFO = "KEY_SPLASH_INFO";

    private Fx3SplashView splashView;
    private ProgressTextView skipButton;
    private SvSplashImageEntity splashInfo;
    private Handler mainHandler;
    /**
     * True only from the moment the ad is shown until finishSplash or onDestroy runs;
     * handleKeyEvent reads it to swallow the back key.
     */
    private boolean splashShown;

    /**
     * Shared close timer: posted for 1000 ms at start and for 3000 ms once the image is up; the
     * skip and ad-click paths remove it before closing.
     */
    private Runnable timeoutRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Skipped when the activity is already closing, so a late timer does not run
            // finishSplash again.
            if (!isFinishing())
            {
                finishSplash();
            }
        }
    };

    public static void showSplash(Context context,SvSplashImageEntity splashEntity)
    {
        Intent intent = new Intent(context,SplashShowActivity.class);
        intent.putExtra(KEY_SPLASH_INFO,splashEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        splashInfo = getIntent().getParcelableExtra(KEY_SPLASH_INFO);
        if (splashInfo == null)
        {
            // finish() only marks the activity to close, so the code below still runs;
            // ensureTopBar checks splashInfo for null itself and then returns false.
            finish();
        }

        NotchUtils.adaptNotchScreen(this);
        setContentView(AppResources.LayoutRes2.fx3_splash_ad_layout);

        splashView = (Fx3SplashView)findViewById(AppResources.IdRes2.splash_view);

        mainHandler = new Handler(getMainLooper());
        // Fallback: if no image can be shown, the page closes after one second.
        mainHandler.postDelayed(timeoutRunnable,1000);
        splashShown = false;
        // The show event is reported only when an image was decoded and its display scheduled.
        if (ensureTopBar())
        {
            EventReporter.onEventWithParam("dk_splashscreen_show",splashInfo.action_id + "");
        }
    }

    /**
     * Returns true only when the entry has a non-empty local path to an existing file that decodes
     * to a non-null bitmap; otherwise the one-second timer is left to close the page.
     */
    private boolean ensureTopBar()
    {
        if (splashInfo != null)
        {
            File cachedImageFile = null;
            String filePath = splashInfo.localFilePath;
            if (!TextUtils.isEmpty(filePath))
            {
                cachedImageFile = new File(filePath);
            }
            if (cachedImageFile != null && cachedImageFile.exists())
            {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // The screen width and height in pixels are passed as the target size for
                // decoding.
                final Bitmap bitmap = ImageUtils.decodeSampledBitmap(cachedImageFile.getAbsolutePath(),dm.widthPixels,dm.heightPixels);
                if (bitmap != null)
                {
                    // Cancels the one-second fallback before display is scheduled, so the page is
                    // not closed while the ad is being set up.
                    mainHandler.removeCallbacks(timeoutRunnable);
                    // Posted with zero delay, so the views are set up on a later main-loop turn,
                    // after onCreate has returned.
                    mainHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            splashView.setImageEntity(splashInfo);
                            splashView.setVisibility(View.VISIBLE);
                            splashView.showAd(bitmap,false);
                            splashShown = true;
                            splashView.setOnAdCliclListener(new Fx3SplashView.OnAdClickListener()
                            {
                                @Override
                                public void onAdClick(View view,SvSplashImageEntity imageEntity)
                                {
                                    // ClickThrottle gates rapid repeat taps so the jump and finish
                                    // are not triggered twice in a row.
                                    if (ClickThrottle.canClick())
                                    {
                                        openSplashAd(imageEntity);
                                        mainHandler.removeCallbacks(timeoutRunnable);
                                        finishSplash();
                                    }
                                }
                            });
                            addSkipButton();
                            // Restarts the timer: the image stays up for three seconds unless
                            // skipped or clicked.
                            mainHandler.postDelayed(timeoutRunnable,3000);
                        }
                    },0);

                    return true;

                }
            }
        }
        return false;
    }


    /**
     * Builds the skip button in code and layers it over the content at the top right via
     * addContentView.
     */
    private void addSkipButton()
    {
        skipButton = new ProgressTextView(this);
        skipButton.setWidth(DisplayUtils.dip2px(getActivity(),42));
        skipButton.setHeight(DisplayUtils.dip2px(getActivity(),42));
        skipButton.setBackgroundResource(AppResources.Drawable2.fx_bg_btn_skip);
        skipButton.setGravity(Gravity.CENTER);
        skipButton.setText("跳过");
        // The 14 dp size is converted to pixels and passed with COMPLEX_UNIT_PX so it is not
        // scaled again as sp.
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(this,14));
        skipButton.setPadding(0,0,0,0);
        skipButton.setTextColor(getResources().getColor(AppResources.ColorRes2.dk_white));
        skipButton.startProgress();
        skipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ClickThrottle.canClick())
                {
                    mainHandler.removeCallbacks(timeoutRunnable);
                    finishSplash();
                    EventReporter.onEventWithParam("dk_splashscreen_click_skip",splashInfo.action_id + "");
                }
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        // Top margin is 42 dp when a status bar height is reported and 22 dp when it is zero or
        // less; right margin is 11 dp.
        params.setMargins(0, statusBarHeight > 0 ? DisplayUtils.dip2px(this, 42) : DisplayUtils.dip2px(this, 22), DisplayUtils.dip2px(this, 11), 0);
        addContentView(skipButton, params);
    }

    /**
     * Routes to the entry's target through PageRouter, then reports the click; the report is
     * skipped for a null entry.
     */
    private void openSplashAd(SvSplashImageEntity imageEntity)
    {
        PageRouter.openSplashJump(this,imageEntity);
        if (imageEntity != null)
        {
            EventReporter.onEventWithParam("dk_splashscreen_click_enter",imageEntity.action_id + "");
        }
    }

    /**
     * Clears splashView and skipButton after hiding them, so a repeat call skips the view
     * teardown.
     */
    private void finishSplash()
    {
        if (splashView != null)
        {
            splashShown = false;
            splashView.hideAd();
            splashView = null;

        }

        if (skipButton != null)
        {
            skipButton.setVisibility(View.GONE);
            skipButton.stopProgress();
            skipButton = null;
        }
        finish();
        // Tells subscribers on the default EventBus that the splash is done.
        EventBus.getDefault().post(new SplashFinishEvent());
    }

    /**
     * Applies the splash animation pair on every finish, including the early one in onCreate.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(AppResources.Anim.fx_splash_in, AppResources.Anim.fx_splash_out);
    }

    @Override
    protected void onDestroy()
    {
        splashShown = false;
        if (mainHandler != null)
        {
            // Removes every pending runnable, both timers and the display task, so none runs after
            // destruction.
            mainHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected boolean handleKeyEvent(int keyCode, KeyEvent event)
    {
        // Back is consumed while the ad is showing; otherwise the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && splashShown) {
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }

    /**
     * Uses the same splash animation pair as finish.
     */
    @Override
    protected void applyExitAnim()
    {
        super.applyExitAnim();
        overridePendingTransition(AppResources.Anim.fx_splash_in, AppResources.Anim.fx_splash_out);
    }
}
