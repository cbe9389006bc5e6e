/*
 * Activity base that wraps its content in a SlidingMenu, so a full swipe closes the screen. When
 * the menu reports that it opened, the activity finishes with no exit animation. The menu is built
 * by the first setContentView or addContentView call while isSlidingMenuEnabled is true, and
 * getContentView returns it. A DelegateManager, created on the first getDelegateManager or
 * addDelegate call, receives start, resume, pause, stop and destroy after the superclass handles
 * them. initContentView is called from onPostCreate and acts only once.
 */
package com.zaltatro.shortvideo.common.base;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.shortvideo.common.helper.SVLightModeHelper;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.widget.slidingmenu.CustomViewAbove;
import com.zaltatro.shortvideo.widget.slidingmenu.SlidingMenu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class AbsSlideFragmentActivity extends AbsFragmentActivity {
    /**
     * Intent extra key read in onCreate to choose the style passed to attachToActivity; a missing
     * extra means 1.
     */
    public static final String SLIDE_STYLE = ":slideStyle";

    private SlidingMenu slidingMenu;
    private CustomViewAbove.PageChangeListener pageChangeListener;
    /**
     * Overwritten in onCreate from the SLIDE_STYLE extra, so the 0 here only holds before that.
     */
    private int slideStyle = 0;
    private boolean viewAttached = false;
    private DelegateManager delegateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slideStyle = getIntent().getIntExtra(SLIDE_STYLE, 1);
        // A color value of 0 gives a fully transparent window background.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // onPostCreate follows onCreate, so a layout set there has already built the sliding menu
        // that initContentView reads through getContentView.
        super.onPostCreate(savedInstanceState);
        if (isSlideEnabled()) {
            onSlideCompleted();
        }
        initContentView();
    }

    /**
     * 是否开启侧滑功能
     */
    protected boolean isSlideEnabled() {
        return true;
    }

    protected void onSlideCompleted() {
    }


    @Override
    public void finish() {
        // onSlideCompleted also runs here, after the base finish, so with sliding enabled it fires
        // both after creation and on finishing.
        super.finish();
        if (isSlideEnabled()) {
            onSlideCompleted();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * if you want slide, must init first;
     */
    protected void initSlidingMenu() {
        // Built at most once; later content calls reuse the same menu.
        if (slidingMenu == null) {
            View menu = new View(this);
            menu.setBackgroundColor(Color.TRANSPARENT);
            slidingMenu = createSlidingMenu();
            slidingMenu.setMenu(menu);
            // Touch mode 1 matches Mode.TOUCHMODE_FULLSCREEN below.
            slidingMenu.setMode(0);
            slidingMenu.setTouchModeAbove(1);
            // Opening the transparent menu means the content was swiped fully aside, which ends
            // the activity.
            slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
                @Override
                public void onOpened() {
                    LogUtils.debug("***********SlidingMenu.OnOpened->finish activity!!!***************");
                    finishSlidingActivity();
                }
            });
            slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
                @Override
                public void onClosed() {

                }
            });

            // Scroll progress goes to the onPageScrolled hook and then to any listener set through
            // setOnPageChangeListener; selection and scroll-state changes reach only that
            // listener.
            slidingMenu.setOnPageChangeListener(new CustomViewAbove.PageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    AbsSlideFragmentActivity.this.onPageScrolled(position, positionOffset, positionOffsetPixels);

                    if (pageChangeListener != null) {
                        pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageScrollStateChanged(state);
                    }
                }

            });

            slidingMenu.attachToActivity(this, slideStyle, true);
            slidingMenu.setFadeEnabled(false);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (isSlidingMenuEnabled()) {
            initSlidingMenu();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (isSlidingMenuEnabled()) {
            initSlidingMenu();
        }
        SVLightModeHelper.setLightMode(this, true);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        if (isSlidingMenuEnabled()) {
            initSlidingMenu();
        }
        SVLightModeHelper.setLightMode(this, true);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
        if (isSlidingMenuEnabled()) {
            initSlidingMenu();
        }
        SVLightModeHelper.setLightMode(this, true);
    }


    protected SlidingMenu createSlidingMenu() {
        return new SlidingMenu(this);
    }


    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    protected boolean isSlidingMenuEnabled() {
        return true;
    }

    /**
     * Like the other menu setters here, this does nothing until a content call has built the menu;
     * values come from Mode, where 0 is margin, 1 fullscreen and 2 none.
     */
    public void setSlidingTouchMode(@Mode int mode) {
        if (slidingMenu != null) {
            slidingMenu.setTouchModeAbove(mode);
        }
    }

    public void setSlidingEnabled(boolean enable) {
        if (slidingMenu != null) {
            slidingMenu.setSlidingEnabled(enable);
        }
    }

    protected void finishSlidingActivity() {
        finish();
        // Zero resources turn off the window exit animation, since the slide has already moved the
        // content away.
        overridePendingTransition(0, 0);
    }


    public void addSlidingIgnoredView(View view) {
        if (slidingMenu != null && view != null) {
            slidingMenu.addIgnoredView(view);
        }
    }

    public void removeIgnoredView(View view) {
        if (slidingMenu != null && view != null) {
            slidingMenu.removeIgnoredView(view);
        }
    }

    /**
     * Source-retained int constants accepted by setSlidingTouchMode.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        int TOUCHMODE_NONE = 2;
        int TOUCHMODE_FULLSCREEN = 1;
        int TOUCHMODE_MARGIN = 0;
    }

    @Nullable
    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }


    public CustomViewAbove.PageChangeListener getOnPageChangeListener() {
        return pageChangeListener;
    }

    public void setOnPageChangeListener(CustomViewAbove.PageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    /**
     * 获取当前视图View
     */
    public View getContentView() {
        // Null until the sliding menu is built.
        return getSlidingMenu();
    }

    protected abstract DelegateManager createDelegateManager();

    protected void initContentView() {
        // The flag makes this body run once, so onContentInitialized fires a single time.
        if (!viewAttached) {
            viewAttached = true;
            if (delegateManager != null && !delegateManager.hasDelegates()) {
                delegateManager.attachView(getContentView());
            }
            onContentInitialized();
        }
    }

    protected void onContentInitialized() {
    }

    protected boolean isDelegateEnabled() {
        return true;
    }

    /**
     * Lazy; stays null when isDelegateEnabled returns false and no manager was created before.
     */
    public DelegateManager getDelegateManager() {
        if (isDelegateEnabled()) {
            if (delegateManager == null) {
                delegateManager = createDelegateManager();
            }
        }
        return delegateManager;
    }

    @Override
    protected void onResume() {
        // Delegates get each callback after the superclass and its presenters, and only once a
        // manager has been created.
        super.onResume();
        if (delegateManager != null) {
            delegateManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (delegateManager != null) {
            delegateManager.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (delegateManager != null) {
            delegateManager.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (delegateManager != null) {
            delegateManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delegateManager != null) {
            delegateManager.onDestroy();
        }
    }

    /**
     * 要在添加时进行调用getDelegateManager防止ifDelegateEnable为false时仍然导致初始化
     */
    protected void addDelegate(IDelegate delegate) {
        // Creates the manager on first use through getDelegateManager, so isDelegateEnabled is
        // consulted.
        if (delegateManager == null) {
            delegateManager = getDelegateManager();
        }
        delegateManager.addDelegate(delegate);
    }

}
