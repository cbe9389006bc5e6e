/*
 * Wraps a video pager in a frame that turns vertical drags into two gestures. A pull down past a
 * threshold shows an animated loading icon and asks the listener to refresh. A pull up slides the
 * content up to reveal a load-status label and reports the release. dispatchTouchEvent sees every
 * touch before the children, measures the drag from the down point, and swallows move events once
 * a pull has started; while refreshing, or with neither direction enabled, touches pass straight
 * through. setRefreshing(false) and resetContent end a refresh and a pull-up, and onMeasure sets
 * margins and the pull-up limit from the screen's aspect ratio and the tab bar height.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.utils.DraweeImageLoader;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 支持上下拉刷新的layout
 */
public class DkPullToRefreshLayout extends FrameLayout {

    private static final String TAG = DkPullToRefreshLayout.class.getSimpleName();

    /**
     * Y of the last ACTION_DOWN and only set there, so every distance below is measured from where
     * the finger went down, not from the previous move.
     */
    private float lastTouchY;
    /**
     * Uses ViewPager's state constants: IDLE until a pull starts in this gesture, SETTLING while a
     * pull is being tracked.
     */
    private int touchState;
    private float downX;
    private int touchSlop;

    /**
     * Pull-down distance in pixels that triggers a refresh on release; init replaces this default
     * with 100dp, and setLoadingOffset stops the icon there.
     */
    private int refreshThreshold = 400; //下拉刷新距离
    /**
     * Kept so hideLoading can stop the refresh animation.
     */
    private Animatable loadingAnimation;
    private SimpleDraweeView loadingView;

    private boolean canRefreshTop = false;
    private boolean canRefreshBottom = false;
    /**
     * True from the start of a refresh until setRefreshing(false); while set, dispatchTouchEvent
     * does no pull handling.
     */
    private boolean refreshing = false;

    /**
     * When set, the content keeps no bottom margin and only the load-status label moves with the
     * aspect ratio.
     */
    private boolean singlePlayer = false;
    private boolean loopMode = false;
    /**
     * Set when a pull-up is released and cleared only by resetContent; while true no new pull-up
     * can start.
     */
    private boolean isLoadingMore;
    private View contentView;// 视频播放的view容器
    private TextView loadStatusView;
    /**
     * How far up the content may be pulled, in pixels; onMeasure sets it to one or two tab bar
     * heights.
     */
    private int maxPullDistance; //最大上拉距离
    /**
     * True when the last pull-up ended held at -maxPullDistance; moveContent then only accepts
     * downward offsets.
     */
    private boolean isPulledUp; // 是否被上拉

    /**
     * onRefresh fires when a pull-down is released past the threshold; onPullRelease fires on a
     * pull-up release that left the content above rest, whether it then snapped back or was held.
     */
    public interface OnRefreshListener {
        void onRefresh();
        void onPullRelease();
    }
    private OnRefreshListener refreshListener;


    /**
     * Needs contentView from onFinishInflate; clearing the margin here does not itself request a
     * layout.
     */
    public void setSinglePlayer(boolean singlePlayer) {
        this.singlePlayer = singlePlayer;
        if (this.singlePlayer) {
            setBottomMargin(contentView, 0);// 重置播放器的底部距离
        }
    }

    public void setLoopMode(boolean loopMode) {
        this.loopMode = loopMode;
    }

    public DkPullToRefreshLayout(Context context) {
        this(context, null);
    }

    public DkPullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DkPullToRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Converts the pull threshold to pixels and reads the tab bar height that onMeasure uses for
     * margins and the pull-up limit.
     */
    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        refreshThreshold = DisplayUtils.dip2px(getContext(), 100.0F);
        tabBarHeight = (int) getResources().getDimension(AppResources.DimenRes.fx_homepage_tabbar_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(AppResources.IdRes2.fx_sv_player_viewpager);
        loadStatusView = (TextView) findViewById(AppResources.IdRes2.fx_sv_load_status_tv);
    }

    /**
     * Edits the existing params in place and requests no layout; the view's params must be
     * FrameLayout.LayoutParams or the cast throws.
     */
    private void setBottomMargin(View view, int margin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = margin;
    }

    private int getBottomMargin(View view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        return params.bottomMargin;
    }

    /**
     * Adds the loading icon once, after the first layout: a 40dp square centred at the top with a
     * -40dp top margin, so it sits just above the visible area until setLoadingOffset translates
     * it down.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (loadingView == null) {
            loadingView = new SimpleDraweeView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 40.0F), DisplayUtils.dip2px(getContext(), 40.0F));
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.topMargin = -DisplayUtils.dip2px(getContext(), 40.0F);
            loadingView.setImageResource(AppResources.Drawable2.dk_loading_clip_001);
            loadingView.setVisibility(GONE);
            addView(loadingView, params);
        }
    }

    private int tabBarHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Height over width; a ratio of 1.9 or more (for example 1080x2160, ratio 2.0) counts as a
        // tall screen that gets the extra tab bar spacing.
        float ratio = height * 1.0f / width * 1.0f;
        boolean isChanged = false;
        // Single-player mode leaves the content margin at zero and only places the label; the
        // pull-up limit is one tab bar height either way.
        if (singlePlayer) {
            float loadStatusBottomMargin = getBottomMargin(loadStatusView);
            if (ratio >= 1.9f) {
                if (loadStatusBottomMargin != tabBarHeight) {
                    setBottomMargin(loadStatusView, tabBarHeight);
                    maxPullDistance = tabBarHeight;
                    isChanged = true;
                }
            } else {
                if (loadStatusBottomMargin != 0 || maxPullDistance != tabBarHeight) {
                    setBottomMargin(loadStatusView, 0);
                    isChanged = true;
                    maxPullDistance = tabBarHeight;
                }
            }
        } else {
            // Tall screens lift the content by one tab bar height and the label by two, with a
            // one-bar pull limit; other screens keep the content at the bottom, the label one bar
            // up, and allow a two-bar pull.
            float bottomMargin = getBottomMargin(contentView);
            if (ratio >= 1.9f) {
                if (bottomMargin != tabBarHeight) {
                    setBottomMargin(contentView, tabBarHeight);
                    setBottomMargin(loadStatusView, tabBarHeight * 2);
                    maxPullDistance = tabBarHeight;
                    isChanged = true;
                }
            } else {
                if (bottomMargin != 0 || maxPullDistance != tabBarHeight * 2) {
                    setBottomMargin(contentView, 0);
                    setBottomMargin(loadStatusView, tabBarHeight);
                    maxPullDistance = tabBarHeight * 2;
                    isChanged = true;
                }
            }
        }

        // Margins were changed on the params in place during measure, so a later layout pass is
        // posted to apply them; on that pass the checks above match and isChanged stays false,
        // which ends the cycle.
        if (isChanged) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no direction enabled, or while refreshing, the layout behaves as a plain
        // FrameLayout.
        if ((!canRefreshTop && !canRefreshBottom) || refreshing) {
            return super.dispatchTouchEvent(ev);
        }

        boolean consumed = true;
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            FanxingLogger.debug(TAG, "action down");
            downX = x;
            lastTouchY = y;
            touchState = ViewPager.SCROLL_STATE_IDLE;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A pull only starts once the finger is at least touchSlop from the down point, so
            // taps and small jitters still reach the children.
            boolean yMoved = Math.abs(lastTouchY - y) >= touchSlop;
            if (yMoved && touchState == ViewPager.SCROLL_STATE_IDLE) {
                if (y - lastTouchY > 0
                    && canRefreshTop) {
                    FanxingLogger.debug(TAG, "start pulldown");
                    //开始向下滑动
                    touchState = ViewPager.SCROLL_STATE_SETTLING;
                    setLoadingOffset(y - lastTouchY);
                } else if (y - lastTouchY < 0
                    && canRefreshBottom
                           && !isLoadingMore) {
                    FanxingLogger.debug(TAG, "start pullup");
                    //开始向上滑动
                    touchState = ViewPager.SCROLL_STATE_SETTLING;
                    moveContent(y - lastTouchY);
                }

            }

            // Once a pull is tracked, each move in an enabled direction updates the offset and
            // returns without calling super, so the children never see those moves; a move the
            // other way falls through to them.
            if (touchState == ViewPager.SCROLL_STATE_SETTLING) {
                if (y - lastTouchY > 0 && canRefreshTop) {
                    FanxingLogger.debug(TAG, "pulldown move");
                    //正在向下移动
                    setLoadingOffset(y - lastTouchY);
                    return consumed;
                } else if (y - lastTouchY < 0 && canRefreshBottom && !isLoadingMore) {
                    FanxingLogger.debug(TAG, "pullup move");
                    //正在向上移动
                    moveContent(y - lastTouchY);
                    return consumed;
                }
            }

        } else if (action == MotionEvent.ACTION_UP) {
            if (touchState == ViewPager.SCROLL_STATE_SETTLING) {
                // -- 判断是否刷新
                if (canRefreshTop) {
                    // Example: with a threshold of 300px, a release 320px below the down point
                    // starts a refresh, while 250px hides the icon again.
                    if (y - lastTouchY >= refreshThreshold) {
                        FanxingLogger.debug(TAG, "pull to refresh");
                        showRefreshing();
                    } else {
                        FanxingLogger.debug(TAG, "pull fail");
                        hideLoading();
                    }
                }
                // The content snaps back if less than half the limit was pulled, otherwise it
                // stays at the full limit. Example: with maxPullDistance 200, a release at -80
                // returns to 0, one at -150 holds at -200.
                if (canRefreshBottom && contentView.getTranslationY() < 0) {
                    isLoadingMore = true;
                    float tranY = contentView.getTranslationY();
                    if (tranY > - maxPullDistance/2) {
                        contentView.setTranslationY(0);
                        isPulledUp = false;
                    } else {
                        moveContent(-maxPullDistance);
                        isPulledUp = true;
                    }

                    if (refreshListener != null) {
                        refreshListener.onPullRelease();
                    }
                }

                touchState = ViewPager.SCROLL_STATE_IDLE;
            }
            touchState = ViewPager.SCROLL_STATE_IDLE;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            touchState = ViewPager.SCROLL_STATE_IDLE;
            FanxingLogger.debug(TAG, "cancel");
        }

        // Events not returned early still go to the children, so they keep receiving downs, ups
        // and cancels.
        consumed = super.dispatchTouchEvent(ev);

        return consumed;
    }


    public void setCanRefreshTop(boolean canRefreshTop) {
        FanxingLogger.debug(TAG, "canRefreshTop: " + canRefreshTop);
        this.canRefreshTop = canRefreshTop;
    }

    public void setCanRefreshBottom(boolean canRefreshBottom) {
        this.canRefreshBottom = canRefreshBottom;
    }

    /**
     * Also hides the loading icon whatever the value; passing false is what re-enables pull
     * handling after a refresh.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        hideLoading();
    }

    /**
     * Blocks further pull handling, swaps the icon for the animated drawable and starts it once
     * Fresco reports the final image, then notifies the listener straight away without waiting for
     * the image.
     */
    private void showRefreshing() {
        this.refreshing = true;
        DraweeImageLoader.loadResourceWithListener(loadingView, AppResources.Drawable2.dk_loading_pulltorefresh, new BaseControllerListener<Object>() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (animatable != null) {
                    animatable.start();
                }
                loadingAnimation = animatable;
            }
        }, DisplayUtils.dip2px(getContext(), 40.0F), DisplayUtils.dip2px(getContext(), 40.0F));
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Stops the animation, restores the first still frame and returns the icon to its hidden
     * position above the top edge.
     */
    private void hideLoading() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        if (loadingView != null) {
            loadingView.setImageResource(AppResources.Drawable2.dk_loading_clip_001);
            loadingView.setTranslationY(0);
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * The icon follows the finger down but stops at refreshThreshold, so reaching the stop means a
     * release will refresh.
     */
    private void setLoadingOffset(float translationY) {

        if (translationY >= refreshThreshold) {
            translationY = refreshThreshold;
        }

        if (loadingView != null) {
            if (loadingView.getVisibility() != VISIBLE) {
                loadingView.setVisibility(VISIBLE);
            }
            loadingView.setTranslationY(translationY);
        }
    }

    /**
     * Works in one direction depending on isPulledUp: from rest it only takes negative offsets,
     * clamped at -maxPullDistance; from the held position it only takes positive offsets, clamped
     * at +maxPullDistance. Zero or a mismatched sign leaves the content where it is.
     */
    public void moveContent(float translationY) {
        if (isPulledUp && translationY > 0) {
            if (translationY > maxPullDistance) {
                translationY = maxPullDistance;
            }
            if (contentView != null && translationY != 0)
            contentView.setTranslationY(translationY);
        } else if (!isPulledUp && translationY < 0) {
            if (translationY <= -maxPullDistance) {
                translationY = -maxPullDistance;
            }
            if (contentView != null && translationY != 0)
            contentView.setTranslationY(translationY);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Re-enables pull-ups. isPulledUp is cleared as well.
     */
    public void resetContent() {
        // Clearing isLoadingMore is what lets the next pull-up start; contentView must already be
        // set by onFinishInflate.
        contentView.setTranslationY(0);
        isLoadingMore = false;
        isPulledUp = false;
    }

    /**
     * Null or empty labels are ignored and the previous text stays.
     */
    public void setLoadingText(String label) {
        if (loadStatusView != null && !TextUtils.isEmpty(label)) {
            loadStatusView.setText(label);
        }
    }
}
