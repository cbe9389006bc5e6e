/*
 * A horizontal paging container that keeps a content view between an optional left menu and an
 * optional right menu, and moves between them by scrolling itself: page 0 shows the left menu, 1
 * the content and 2 the right menu. The constructor reads styled attributes and builds the
 * children, after initMenuCard has set up the Scroller and the touch thresholds. Touches go from
 * onInterceptTouchEvent and onTouchEvent through isInterceptable and handleMotionMove into a live
 * drag. On release, determineTargetPage and setCurrentItemInternal pick a page, smoothScrollTo
 * animates to it, computeScroll drives each frame and completeScroll ends the settle. Every scroll
 * step goes through dispatchScroll, which tells the PageChangeListener and runs the
 * PageTransformers, and all these paths share currentItem, previousItem, mScrolling and the scroll
 * state.
 */
package com.zaltatro.fanxing.common.view.menucard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * MenuCard 支持在菜单和内容之间来回翻页，支持向左向右2个侧菜单。
 * 支持菜单和内容区域的位置移动，动画效果，翻页通知等。
 */
public class MenuCard extends ViewGroup {
    /**
     * Quintic ease-out: shifting t by one and adding one gives f(t) = (t-1)^5 + 1, so f(0)=0,
     * f(1)=1 and f(0.5)=0.96875, which means most of a settle's distance is covered early.
     */
    private static final Interpolator sScrollInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };
    /**
     * Paging touch slop from ViewConfiguration; horizontal travel must exceed it before a drag can
     * start or be refused.
     */
    private int touchSlop;
    /**
     * Smallest factor the pre-API-11 menu transform can reach; at 0.5 a menu one full page away
     * from view is shifted by half a card width.
     */
    private static float sMinOffsetFactor = 0.5f;
    /**
     * X of the first pointer at ACTION_DOWN; ACTION_UP measures the finger's total travel from it
     * for the fling test.
     */
    private float mInitialMotionX;
    private float mLastMotionX;
    private float mLastMotionY;
    private int minimumVelocity;
    /**
     * Minimum total finger travel, 25 dp scaled by density, for a release to count as a fling in
     * determineTargetPage.
     */
    private int flingDistance;
    private PageChangeListener pageChangeListener;
    private boolean scrollingCacheEnabled;
    private boolean mScrolling;
    /**
     * Width, 48 dp, of the strips at the content edges that accept a drag in TOUCHMODE_MARGIN.
     */
    private int edgeSlop;
    private boolean mDragging;
    /**
     * Set once a gesture is refused; onInterceptTouchEvent then drops every later event of that
     * gesture until the next ACTION_DOWN.
     */
    private boolean mIsUnableToDrag;
    /**
     * Which menus exist for paging: only left, only right, or both. sanitizePage, getPageLeft,
     * canDragOnSide and the drag bounds all branch on it.
     */
    public final static int SLIDINGMODE_LEFT = 0;
    public final static int SLIDINGMODE_RIGHT = 1;
    public final static int SLIDINGMODE_LEFT_RIGHT = 2;
    /**
     * Where a drag may begin while the content page shows: nowhere, only within edgeSlop of the
     * content edges, or anywhere outside the ignored views.
     */
    public final static int TOUCHMODE_NONE = 0;
    public final static int TOUCHMODE_MARGIN = 1;
    public final static int TOUCHMODE_FULLSCREEN = 2;
    /**
     * While true, the menu branches of getChildStaticTransformation and the indicator alpha are
     * skipped, which leaves only the indicator translation.
     */
    private static boolean sSkipMenuTransform = true;
    private boolean slidingEnabled = true;
    private List<View> ignoredViews = new ArrayList<View>();
    private final Rect shadowPadding = new Rect();
    /**
     * Page indices are 0 left menu, 1 content, 2 right menu. previousItem holds the page that was
     * current before the last setCurrentItemInternal call, and onPageChanged reports it as the old
     * position.
     */
    private int previousItem = 1;
    private int currentItem = 1;//默认显示content
    /**
     * True until the first layout after attaching, when onLayout snaps the scroll to currentItem's
     * page; later layouts keep the current scroll.
     */
    private boolean firstLayout = true;
    /**
     * Copy of the last x passed to scrollTo; it turns touch x into scrolled coordinates and feeds
     * getPercentOpen.
     */
    private float scrollPosition = 0;
    protected int activePointerId = INVALID_POINTER;
    /**
     * Sentinel value for no current active pointer. Used by
     * {@link #activePointerId}.
     */
    private static final int INVALID_POINTER = -1;
    /**
     * Upper bound for every settle animation that smoothScrollTo starts.
     */
    private static final int MAX_SETTLE_DURATION = 400; // ms
    protected VelocityTracker velocityTracker;
    protected int maximumVelocity;
    private int slidingMode;
    private int touchMode;
    /**
     * Pixels of content that stay visible beside an open menu; menus are measured this much
     * narrower than the view.
     */
    private int menuOffset;
    /**
     * 内容区域
     **/
    private View content;
    private View contentShadow;//内容阴影
    private View additionalContent;//额外的内容区域
    private View leftMenu;
    private View rightMenu;
    private ImageView menuIndicator;//指示tab

    /**
     * Order matters here. initMenuCard must run first so the Scroller and transformers exist.
     * Children are added in call order (shadow, left menu, right menu, content, additional
     * content, indicator), which is also their drawing order, so the content draws over the menus
     * and the indicator draws over everything.
     */
    public MenuCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMenuCard();
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.FXMenuCard);
        int slidingMode = attrsArray.getInt(AppResources.StyleableAttrs.FXMenuCard_fx_mc_slidingMode, SLIDINGMODE_LEFT_RIGHT);
        setSlidingMode(slidingMode);
        int touchMode = attrsArray.getInt(AppResources.StyleableAttrs.FXMenuCard_fx_mc_touchMode, TOUCHMODE_FULLSCREEN);
        setTouchMode(touchMode);
        // A value of -1 marks an absent reference attribute, here and for the other resource ids
        // read below.
        int shadowRes = attrsArray.getResourceId(AppResources.StyleableAttrs.FXMenuCard_fx_mc_shadowDrawable, -1);
        if (shadowRes != -1) {
            View shadowLayer = new View(context);
            shadowLayer.setBackgroundResource(shadowRes);
            setContentShadow(shadowLayer);
        }
        int menuOffset = (int) attrsArray.getDimension(AppResources.StyleableAttrs.FXMenuCard_fx_mc_menuOffset, 0);
        setMenuOffset(menuOffset);
        int viewLeftMenu = attrsArray.getResourceId(AppResources.StyleableAttrs.FXMenuCard_fx_mc_viewLeftMenu, -1);
        if (viewLeftMenu != -1) {
            setLeftMenu(viewLeftMenu);
        }
        int viewRightMenu = attrsArray.getResourceId(AppResources.StyleableAttrs.FXMenuCard_fx_mc_viewRightMenu, -1);
        if (viewRightMenu != -1) {
            setRightMenu(viewRightMenu);
        }
        // A content view always exists, falling back to an empty FrameLayout, because onMeasure,
        // onLayout and getCardWidth use it without null checks.
        int viewContent = attrsArray.getResourceId(AppResources.StyleableAttrs.FXMenuCard_fx_mc_viewContent, -1);
        if (viewContent != -1) {
            setContent(viewContent);
        } else {
            setContent(new FrameLayout(context));
        }
      int viewAdditionalContent = attrsArray.getResourceId(AppResources.StyleableAttrs.FXMenuCard_fx_mc_viewAdditionalContent, -1);
        if (viewAdditionalContent != -1) {
            setAdditionalContent(viewAdditionalContent);
        }

        // The indicator square is the drawable size plus a shadow margin on each side: size 40 and
        // shadow 6 give 52 pixels. The same margin becomes padding, so the image sits inside the
        // shadow.
        int menuIndicatorSize = (int) attrsArray.getDimension(AppResources.StyleableAttrs.FXMenuCard_fx_mc_menuIndicatorSize, 0);
        int menuIndicatorShadowSize = (int) attrsArray.getDimension(AppResources.StyleableAttrs.FXMenuCard_fx_mc_menuIndicatorShadowSize, 0);
        indicatorSize = menuIndicatorShadowSize * 2 + menuIndicatorSize;
        // The background starts with color 0, fully transparent, until setBackgroundColor recolors
        // it.
        indicatorBackground = createIndicatorDrawable(menuIndicatorSize, menuIndicatorShadowSize, 0);
        ImageView menuIndicator = new ImageView(context);
        menuIndicator.setPadding(menuIndicatorShadowSize, menuIndicatorShadowSize, menuIndicatorShadowSize, menuIndicatorShadowSize);
        // Keeps the indicator on a software layer, which the Paint shadow layer of its oval
        // background relies on; enableLayers never moves this child to a hardware layer.
        ViewCompat.setLayerType(menuIndicator, ViewCompat.LAYER_TYPE_SOFTWARE, null);
        setMenuIndicator(menuIndicator);
        int menuIndicatorDrawableRes = attrsArray.getResourceId(AppResources.StyleableAttrs.FXMenuCard_fx_mc_menuIndicatorDrawable, -1);

        // This runs after setMenuIndicator because setIndicatorDrawable does nothing while
        // menuIndicator is null.
        if (menuIndicatorDrawableRes != -1) {
            setIndicatorDrawable(menuIndicatorDrawableRes);
        }
        attrsArray.recycle();
    }

    /**
     * Only one listener is held; a new one replaces the old, and null stops all callbacks.
     */
    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Makes the view draw and take focus only when no descendant takes it, installs the default
     * transformers, and converts the touch thresholds to pixels for this device. At density 3,
     * flingDistance is 75 px and edgeSlop is 144 px.
     */
    void initMenuCard() {
        setWillNotDraw(false);//让父容器知道，子类需要调用ondraw
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);

        //设置默认的动画
        setContentTransformer(new ContentTransformer());
        setMenuTransformer(new MenuTransformer());
        setIndicatorTransformer(new IndicatorTransformer());

        final Context context = getContext();
        scroller = new Scroller(context, sScrollInterpolator);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();

        final float density = context.getResources().getDisplayMetrics().density;
        flingDistance = (int) (25 * density);
        // The edge bounds
        edgeSlop = (int) (48 * density);
    }

    /**
     * On API 11 and above the transformer is kept for dispatchScroll to apply, so static
     * transformations are turned off. Below that the transformer is not stored, and
     * getChildStaticTransformation does the moving instead.
     */
    public void setContentTransformer(PageTransformer transformer) {
        if (Build.VERSION.SDK_INT >= 11) {
            contentTransformer = transformer;
            setStaticTransformationsEnabled(false);//当使用属性动画后，该字段就不需要了
        } else {
            setStaticTransformationsEnabled(true);
        }
    }

    /**
     * Same API split as setContentTransformer, for the two menus.
     */
    public void setMenuTransformer(PageTransformer transformer) {
        if (Build.VERSION.SDK_INT >= 11) {
            menuTransformer = transformer;
            setStaticTransformationsEnabled(false);
        } else {
            setStaticTransformationsEnabled(true);
        }
    }

    /**
     * Same API split again, for the indicator.
     */
    public void setIndicatorTransformer(PageTransformer transformer) {
        if (Build.VERSION.SDK_INT >= 11) {
            indicatorTransformer = transformer;
            setStaticTransformationsEnabled(false);
        } else {
            setStaticTransformationsEnabled(true);
        }
    }

    private PageTransformer contentTransformer;
    private PageTransformer menuTransformer;
    private PageTransformer indicatorTransformer;

    /**
     * Runs only while static transformations are on, below API 11. Positions are in card widths
     * from the page on screen. For the left menu, (-cardWidth - scrollX) / cardWidth is 0 when the
     * menu is fully open and -1 at the content, giving f of 1 and 0.5, so a closed menu is shifted
     * half a card toward the content. The indicator moves left by its inner width as scrollX nears
     * cardWidth: offset 0 at scrollX 0, offset 1 at cardWidth.
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        final int scrollX = getScrollX();//典型为：-childwidth  -  0  -    childwidth
        final int menuWidth = getCardWidth();//menu与content为同样的宽度
        if (child == leftMenu && !sSkipMenuTransform) {
            float transformPos = (float) (-menuWidth - scrollX) / menuWidth;
            final float f = Math.max(sMinOffsetFactor, 1 - Math.abs((1 - sMinOffsetFactor) * transformPos));
            t.setTransformationType(Transformation.TYPE_BOTH);
            t.getMatrix().setTranslate(menuWidth * (1 - f), 0);
        } else if (child == rightMenu && !sSkipMenuTransform) {
            float transformPos = (float) (menuWidth - scrollX) / menuWidth;
            final float f = Math.max(sMinOffsetFactor, 1 - Math.abs((1 - sMinOffsetFactor) * transformPos));
            t.setTransformationType(Transformation.TYPE_BOTH);
            t.getMatrix().setTranslate(-menuWidth * (1 - f), 0);
        } else if (child == menuIndicator) {
            int offsetWidth = child.getWidth() - child.getPaddingLeft() - child.getPaddingRight();
            float transformPos = (float) (menuWidth - scrollX) / menuWidth;
            float f = Math.max(0, 1 - Math.abs(transformPos));
            float offset = Math.max(0, 1 - Math.abs(transformPos));
            t.setTransformationType(Transformation.TYPE_BOTH);
            if (!sSkipMenuTransform) {
                t.setAlpha(f);//子视图的透明度
            }
            t.getMatrix().setTranslate(-offsetWidth * offset, 0);
        } else if (!sSkipMenuTransform) {
            //content
        }
        // Returning true tells the framework the Transformation applies to every child, including
        // the content, which gets an identity one.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching forces the next layout to snap back to currentItem's page.
        firstLayout = true;
    }

    /**
     * Every child gets an exact size whatever its LayoutParams, because a positive childDimension
     * makes getChildMeasureSpec return EXACTLY. Content and additional content fill the view,
     * menus are width minus menuOffset, the shadow grows by its drawable padding, and the
     * indicator is indicatorSize square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, getDefaultSize takes the spec size for AT_MOST and EXACTLY, so the
        // card needs a bounded spec to get a nonzero size.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        final int contentWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, width);
        final int contentHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, height);

        //内容
        content.measure(contentWidthSpec, contentHeightSpec);
        //content阴影
        if (contentShadow != null) {
            Drawable shadowDrawable = contentShadow.getBackground();
            if (shadowDrawable != null) {
                // The drawable padding is kept in shadowPadding so onLayout can place the shadow
                // that far outside the content.
                shadowDrawable.getPadding(shadowPadding);
                final int contentShadowWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, shadowPadding.left + width + shadowPadding.right);
                final int contentShadowHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, shadowPadding.top + height + shadowPadding.bottom);
                contentShadow.measure(contentShadowWidthSpec, contentShadowHeightSpec);
            }
        }
        //扩展内容区域
        if (additionalContent != null) {
            additionalContent.measure(contentWidthSpec, contentHeightSpec);
        }
        final int menuWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, width - menuOffset);
        final int menuHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, height);
        if (leftMenu != null) {
            leftMenu.measure(menuWidthSpec, menuHeightSpec);
        }
        if (rightMenu != null) {
            rightMenu.measure(menuWidthSpec, menuHeightSpec);
        }
        if (menuIndicator != null) {
            final int indicatorWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, indicatorSize);
            final int indicatorHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, indicatorSize);
            menuIndicator.measure(indicatorWidthSpec, indicatorHeightSpec);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Make sure scroll position is set correctly.
        if (width != oldWidth) {
            // Page positions are multiples of the card width. After a width change, any running
            // settle is therefore ended and the scroll jumps to the current page's new left edge.
            completeScroll();
            scrollTo(getPageLeft(currentItem), getScrollY());
        }
    }

    /**
     * Places children in scrolled coordinates: content at 0..width, left menu at
     * menuOffset-width..0, right menu at width..2*width-menuOffset, and the indicator just past
     * the content's right edge. With width 1000 and menuOffset 200 the left menu spans -800..0, so
     * scrollX -800 shows it with 200 px of content beside it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        content.layout(0, 0, width, height);
        if (contentShadow != null) {
            final Drawable background = contentShadow.getBackground();
            if (background != null) {
                // Negative left and top let the shadow extend outside the content by the padding
                // read in onMeasure.
                contentShadow.layout(-shadowPadding.left, -shadowPadding.top, width + shadowPadding.right, height + shadowPadding.bottom);
            }
        }
        if (additionalContent != null) {
            additionalContent.layout(0, 0, width, height);
        }
        //[menuOffset-width,0,0,height]
        if (leftMenu != null) {
            leftMenu.layout(menuOffset - width, 0, 0, height);
        }
        //[width,0,2*width-menuOffset,height]
        if (rightMenu != null) {
            rightMenu.layout(width, 0, 2 * width - menuOffset, height);
        }
        if (menuIndicator != null) {
            int iw = menuIndicator.getMeasuredWidth();
            int ih = menuIndicator.getMeasuredHeight();
            int il = width;
            // Centers vertically: height 1000 and an indicator of 52 give a top of 474.
            int it = (height - ih) / 2;
            menuIndicator.layout(il, it, il + iw, it + ih);
        }

        // Only scrollTo runs on this snap, not dispatchScroll, so no listener call or transformer
        // pass happens.
        if (firstLayout) {//开始scrollTo方法
            scrollTo(getPageLeft(currentItem), getScrollY());//设置滑动
        }
        firstLayout = false;
    }

// ============ scrolling

    private Scroller scroller;

    /**
     * The framework calls this on each frame after an invalidation. While the Scroller runs, each
     * new position goes through scrollTo and dispatchScroll. Once computeScrollOffset reports the
     * animation finished, completeScroll ends the settle; if no settle was marked, that call only
     * clears mScrolling.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // If the scroller has not moved this frame, stay settling and keep invalidating until it
            // finishes. The finishing pass reaches completeScroll, which reports onPageChanged.
            if (oldX != x || oldY != y) { // the values have changed, dispatch the scroll
                scrollTo(x, y);
                dispatchScroll(x);
            } else {
                setScrollState(SCROLL_STATE_SETTLING);
            }
            // Keep on drawing until the animation has finished.
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        completeScroll();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll path ends here, which keeps scrollPosition equal to the current scroll x.
        super.scrollTo(x, y);
        scrollPosition = x;
    }

    /**
     * Dispatch scrolling events to listeners.
     *
     * @param xpos the horizontal scroll position
     */
    private void dispatchScroll(int xpos) {
        // Position and offset come from truncating division by the full view width, not the card
        // width. With width 1000, x 700 gives position 0, offset 0.7 and 700 px. x -300 gives
        // position 0, offset -0.3 and -300 px, because Java division and remainder keep the sign
        // of x.
        int widthWithMargin = getWidth();
        int position = xpos / widthWithMargin;
        int offsetPixels = xpos % widthWithMargin;
        float offset = offsetPixels / (float) widthWithMargin;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(this, position, offset, offsetPixels);
        }
        //文艺版本的动画实现方案
        transformContent();
        transformMenus();
        transformIndicator();
    }

    /**
     * 开始布局变化内容view
     */
    private void transformContent() {
        // Every child except the two menus and the indicator (content, its shadow and additional
        // content) gets position (left - scrollX) / cardWidth. Content at left 0 is 0 at scrollX 0
        // and -1 when the right menu is fully open at scrollX cardWidth.
        if (contentTransformer != null) {
            final int scrollX = getScrollX();
            final int menuWidth = getCardWidth();
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                if ((child == leftMenu) || (child == rightMenu) || (child == menuIndicator)) {
                    continue;
                }

                float transformPos = (float) (child.getLeft() - scrollX) / menuWidth;
                contentTransformer.transformPage(child, transformPos);
            }
        }
    }

    /**
     * 开始menuleft，menuright改变变化view
     */
    private void transformMenus() {
        // Uses -cardWidth and +cardWidth as the menus' left edges, which match onLayout's
        // placement. The left menu is 0 when fully open at scrollX -cardWidth and -1 on the
        // content page; the right menu is 0 when open and 1 on the content page.
        if (menuTransformer != null) {
            final int scrollX = getScrollX();
            final int menuWidth = getCardWidth();
            if (leftMenu != null) {
                float transformPos = (float) (-menuWidth - scrollX) / menuWidth;
                menuTransformer.transformPage(leftMenu, transformPos);
            }
            if (rightMenu != null) {
                float transformPos = (float) (menuWidth - scrollX) / menuWidth;
                menuTransformer.transformPage(rightMenu, transformPos);
            }
        }
    }

    private void transformIndicator() {
        // The indicator's position is measured against the right menu: 1 on the content page, 0
        // when the right menu is fully open.
        if (indicatorTransformer != null) {
            final int sx = getScrollX();
            final int cardWidth = getCardWidth();
            if (menuIndicator != null) {
                float transformPos = (float) (cardWidth - sx) / cardWidth;
                indicatorTransformer.transformPage(menuIndicator, transformPos);
            }
        }
    }

    /**
     * Scroll state reported to the listener: idle, following a finger, or animating toward a page.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Repeated states are dropped, so the listener only sees changes. Leaving idle switches
     * children to hardware layers, and returning to idle removes them.
     */
    private void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        enableLayers(newState != SCROLL_STATE_IDLE);
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(this, newState);
        }
    }

    public int getScrollState() {
        return scrollState;
    }

    private void completeScroll() {
        // Acts only after smoothScrollTo has set mScrolling. It jumps to the Scroller's final
        // position and runs the transformers without an onPageScrolled call. It then goes idle and
        // reports onPageChanged when the page differs from previousItem. Calling it mid-settle, as
        // ACTION_DOWN and onSizeChanged do, therefore cuts the animation short at its end point.
        boolean needPopulate = mScrolling;
        if (needPopulate) {
            // Done with scroll, no longer want to cache view drawing.
            setScrollingCacheEnabled(false);
            scroller.abortAnimation();
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
                transformContent();
                transformMenus();
                transformIndicator();
            }
            setScrollState(SCROLL_STATE_IDLE);
            if (pageChangeListener != null && previousItem != currentItem) {
                pageChangeListener.onPageChanged(this, previousItem, currentItem);
            }
        }
        mScrolling = false;
    }

    private void setScrollingCacheEnabled(boolean enabled) {
        if (scrollingCacheEnabled != enabled) {
            scrollingCacheEnabled = enabled;
        }
    }

    /**
     * 稍微延缓的一个求正弦的方法，降低滑动速度
     *
     * @param t
     * @return
     */
    float distanceInfluence(float t) {
        // Maps t in 0..1 to the sine of an angle between -0.2356 and 0.2356. The result runs from
        // about -0.233 to 0.233 and is 0 at t 0.5, and smoothScrollTo uses it to bend the settle
        // distance around half a width.
        return (float) Math.sin((float) ((t - 0.5f) * 0.4712389167638204));
    }

    /**
     * Like {@link android.view.View#scrollTo}, but scroll smoothly instead of immediately.
     *
     * @param x        the target scroll position on the X axis
     * @param y        the target scroll position on the Y axis
     * @param velocity the velocity associated with a fling, if applicable. (0 otherwise)
     */
    void smoothScrollTo(int x, int y, int velocity) {
        if (getChildCount() == 0) {
            // Nothing to do.
            setScrollingCacheEnabled(false);
            return;
        }
        int sx = getScrollX();
        int sy = getScrollY();
        int dx = x - sx;
        int dy = y - sy;
        // Already at the target: no animation starts. completeScroll only reports if an earlier
        // settle was still marked, and the state goes idle.
        if (dx == 0 && dy == 0) {
            completeScroll();
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }

        setScrollingCacheEnabled(true);
        setScrollState(SCROLL_STATE_SETTLING);

        mScrolling = true;//注意快速返回的时候，不会走这里
        final int width = getWidth();
        final int halfWidth = width / 2;
        final float distanceRatio = Math.min(1f, 1.0f * Math.abs(dx) / width);
        // The distance is half a width bent by distanceInfluence. Width 1000 and dx 250 give ratio
        // 0.25, an angle of -0.1178 and a sine of about -0.1175, so about 441 px.
        final float distance = halfWidth + halfWidth * distanceInfluence(distanceRatio);

        int duration;
        velocity = Math.abs(velocity);
        // With a fling velocity in px/s, the time to cover that distance at that speed is
        // multiplied by four. Distance 500 at 2000 px/s takes 250 ms, times four is 1000, capped
        // to 400. At 10000 px/s it takes 50 ms, giving 200. Without a velocity the duration is
        // always MAX_SETTLE_DURATION.
        if (velocity > 0) {
            int v = Math.round(1000 * Math.abs(distance / velocity));
            duration = v * 4;
        } else {
            final float pageDelta = (float) Math.abs(dx) / (width);
            int pageDuration = (int) ((pageDelta + 1) * 100);
            duration = MAX_SETTLE_DURATION;
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);
        // startScroll only arms the Scroller; invalidate leads to computeScroll, which moves the
        // view frame by frame.
        scroller.startScroll(sx, sy, dx, dy, duration);
        invalidate();
    }

    void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        // Passes a fling velocity of 0, so any settle takes MAX_SETTLE_DURATION.
        setCurrentItemInternal(item, smoothScroll, always, 0);
    }

    /**
     * @param item
     * @param smoothScroll
     * @param always
     * @param velocity
     */
    void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        // Without always, asking for the page already shown does nothing. The check uses the raw
        // item before sanitizePage, so an out-of-range value such as 5 still goes ahead and may
        // resolve to the current page.
        if (!always && currentItem == item) {
            setScrollingCacheEnabled(false);
            return;
        }
        item = sanitizePage(item);
        // onPageSelected fires before any scrolling, and only when the sanitized page differs.
        // previousItem is overwritten even when it does not differ, which makes the later
        // onPageChanged check fail for a move back to the same page.
        final boolean dispatchSelected = currentItem != item;
        previousItem = currentItem;
        currentItem = item;
        final int destX = getPageLeft(currentItem);//关键
        if (dispatchSelected && pageChangeListener != null) {
            pageChangeListener.onPageSelected(this, previousItem, currentItem);
        }
        // The jump path first finishes any running settle; if one was animating, that reports
        // onPageChanged with the new page pair. It then moves straight to destX and dispatches the
        // scroll, and calls onPageChanged in no other case.
        if (smoothScroll) {
            smoothScrollTo(destX, 0, velocity);
        } else {
            //设置当前位置
            completeScroll();
            scrollTo(destX, 0);//这个也是用于直接切换页面的时候
            dispatchScroll(destX);
        }
    }

    /**
     * 页面校正，当前值，强制是左边还是右边，如果滑动模式只支持单边
     *
     * @param page
     * @return
     */
    int sanitizePage(int page) {
        // First clamps to 0..2, then folds the missing side onto the existing one. In
        // SLIDINGMODE_LEFT a request for 2 becomes 0, and in SLIDINGMODE_RIGHT 0 becomes 2, so a
        // one-sided card only holds page 1 or its menu's page. For example, -3 clamps to 0 and
        // under SLIDINGMODE_RIGHT becomes 2.
        if (page > 1) {
            page = 2;
        } else if (page < 1) {
            page = 0;
        }
        if (slidingMode == SLIDINGMODE_LEFT && page > 1) {//单向左滑动模式
            page = 0;
        } else if (slidingMode == SLIDINGMODE_RIGHT && page < 1) {//单向右滑动模式
            page = 2;
        }
        return page;
    }

    /**
     * curr  0-left 1-content 2-right
     *
     * @param page
     * @return
     */

    int getPageLeft(int page) {
        // Gives the scroll x of each page for the current mode, relative to content's left. With
        // cardWidth 800 and both menus, pages 0, 1 and 2 map to -800, 0 and 800. A page the mode
        // lacks maps to the content page, and values outside 0..2 fall through to 0.
        if (slidingMode == SLIDINGMODE_LEFT) {
            switch (page) {
                case 0:
                    return content.getLeft() - getCardWidth();
                case 1:
                case 2:
                    return content.getLeft();
            }
        } else if (slidingMode == SLIDINGMODE_RIGHT) {
            switch (page) {
                case 0:
                case 1:
                    return content.getLeft();
                case 2:
                    return content.getLeft() + getCardWidth();
            }
        } else if (slidingMode == SLIDINGMODE_LEFT_RIGHT) {
            switch (page) {
                case 0:
                    return content.getLeft() - getCardWidth();
                case 1:
                    return content.getLeft();
                case 2:
                    return content.getLeft() + getCardWidth();

            }
        }
        return 0;
    }

    public void setCurrentItem(int item) {
        // Animated, and ignored when item equals the current page.
        setCurrentItemInternal(item, true, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Rejects anything other than the three SLIDINGMODE constants. It neither re-sanitizes
     * currentItem nor re-scrolls.
     */
    public void setSlidingMode(int slidingMode) {
        if (slidingMode != SLIDINGMODE_LEFT && slidingMode != SLIDINGMODE_RIGHT && slidingMode != SLIDINGMODE_LEFT_RIGHT) {
            throw new IllegalStateException("SlidingMode must be SLIDINGMODE_LEFT, " +
                    "SLIDINGMODE_RIGHT, or SLIDINGMODE_LEFT_RIGHT");
        }
        this.slidingMode = slidingMode;
    }

    public int getSlidingMode() {
        return slidingMode;
    }

    /**
     * Rejects anything other than the three TOUCHMODE constants; isInterceptable reads the value
     * whenever it checks a touch on the content page.
     */
    public void setTouchMode(int tm) {
        if (tm != TOUCHMODE_FULLSCREEN && tm != TOUCHMODE_MARGIN && tm != TOUCHMODE_NONE) {
            throw new IllegalStateException("TouchMode must be set to either" +
                    "TOUCHMODE_FULLSCREEN or TOUCHMODE_MARGIN or TOUCHMODE_NONE.");
        }
        this.touchMode = tm;
    }

    public int getTouchMode() {
        return touchMode;
    }
    // ============

    private void setContent(int resContent) {
        // Inflated with no parent, so the layout's root layout_ attributes are dropped; onMeasure
        // sizes every child itself anyway.
        setContent(LayoutInflater.from(getContext()).inflate(resContent, null));
    }

    private void setContent(View viewContent) {
        // Replaces any earlier content. The new view goes to the end of the child list, so it
        // draws above views added before it.
        if (content != null)
            removeView(content);
        content = viewContent;
        addView(content);
    }

    public View getContent() {
        return content;
    }

    private void setAdditionalContent(int resContent) {
        SystemClock.elapsedRealtime();
        setAdditionalContent(LayoutInflater.from(getContext()).inflate(resContent, null));
    }

    private void setAdditionalContent(View viewContent) {
        if (additionalContent != null)
            removeView(additionalContent);
        additionalContent = viewContent;
        addView(additionalContent);
    }

    public View getAdditionalContent() {
        return additionalContent;
    }

    private void setLeftMenu(int resMenu) {
        setLeftMenu(LayoutInflater.from(getContext()).inflate(resMenu, null));
    }

    /**
     * Replacing a menu removes the old view first, so the card has at most one left menu child;
     * setRightMenu keeps the same rule.
     */
    private void setLeftMenu(View v) {
        if (leftMenu != null) {
            removeView(leftMenu);
        }
        leftMenu = v;
        addView(leftMenu);
    }

    public View getLeftMenu() {
        return leftMenu;
    }

    private void setRightMenu(int resMenu) {
        setRightMenu(LayoutInflater.from(getContext()).inflate(resMenu, null));
    }

    private void setRightMenu(View v) {
        if (rightMenu != null) {
            removeView(rightMenu);
        }
        rightMenu = v;
        addView(rightMenu);
    }

    public View getRightMenu() {
        return rightMenu;
    }

    /**
     * The shadow view's background drawable drives both its size and its placement; without one
     * the view is never measured or laid out.
     */
    private void setContentShadow(View v) {
        if (contentShadow != null)
            removeView(contentShadow);
        contentShadow = v;
        addView(contentShadow);
    }

    private void setMenuIndicator(ImageView v) {
        if (menuIndicator != null)
            removeView(menuIndicator);
        menuIndicator = v;
        // Added last in the constructor, so it draws above the content and menus.
        addView(menuIndicator);
    }

    /**
     * Shared oval that sits under every drawable passed to setIndicatorDrawable;
     * setBackgroundColor recolors this single instance.
     */
    private ShapeDrawable indicatorBackground;//tab背景
    private int indicatorSize;//tab长宽

    /**
     * Set the left menu indicator drawable resource based on its resource ID.
     *
     * @param resId The drawable resource ID
     */
    public void setIndicatorDrawable(int resId) {
        setIndicatorDrawable(getResources().getDrawable(resId));
    }

    public void setIndicatorDrawable(Drawable d) {
        // A null drawable is ignored, as is any call made before the indicator exists.
        if (menuIndicator != null && d != null) {
            menuIndicator.setImageDrawable(wrapIndicatorDrawable(d));
        }
    }

    /**
     * @param px 坐标偏移点
     */
    public void setMenuOffset(int px) {
        // Only stores the value; no layout is requested, so the new offset appears after the next
        // measure and layout.
        menuOffset = px;
    }

    public void setSlidingEnabled(boolean enabled) {
        // When false, both touch handlers return false at once, so no drag or quick return
        // happens; paging through setCurrentItem still works.
        slidingEnabled = enabled;
    }

    public boolean isOnOuterPage() {
        // True on either menu page.
        return currentItem == 0 || currentItem == 2;
    }

    public int getCardWidth() {
        // Width of one page step: content width minus menuOffset, so 1000 and 200 give 800. It is
        // 0 until the content has been laid out.
        return content.getWidth() - menuOffset;
    }

    /**
     * 过滤页面view
     * Add a View to ignore for when the user tries to draw the menu from the
     * edge. We must add all clickable View elements that are on the edges of
     * the screen that we don't want to intercept touch events. You only need
     * add Views that are draw lower than the menu.
     *
     * @param list a list of Views to ignore
     */
    public void setIgnoredViews(ArrayList<View> list) {
        // Appends to the list, keeping earlier entries and allowing duplicates.
        ignoredViews.addAll(list);
    }

    /**
     * Determines if the current touch event is within the list of ignored
     * views.
     *
     * @param ev the current motion event
     * @return true if the event occurred within an ignored view, false otherwise
     */
    private boolean isInIgnoredView(MotionEvent ev) {
        // Converts both the touch and each ignored view to window coordinates, so views nested
        // anywhere inside the card can be tested; the first hit ends the search.
        Rect rect = new Rect();
        int[] origin = new int[2];
        getLocationInWindow(origin);
        int x = (int) ev.getX() + origin[0];
        int y = (int) ev.getY() + origin[1];
        for (View v : ignoredViews) {
            int[] coordinates = new int[2];
            v.getLocationInWindow(coordinates);
            rect.set(coordinates[0], coordinates[1], coordinates[0] + v.getWidth(),
                    coordinates[1] + v.getHeight());
            if (rect.contains(x, y))
                return true;
        }
        return false;
    }

    /**
     * 是否在内容边缘的触发范围内（edgeSlop）
     *
     * @param x
     * @return
     */
    private boolean isInTouchArea(int x) {
        // x is in scrolled coordinates. In SLIDINGMODE_LEFT only a touch from the content's left
        // edge up to edgeSlop past it qualifies, for example 0..144 with edgeSlop 144. The
        // right-mode strip mirrors this at the right edge.
        int left = content.getLeft();
        int right = content.getRight();
        switch (slidingMode) {
            case SLIDINGMODE_LEFT:
                return (x >= left && x <= edgeSlop + left);
            case SLIDINGMODE_RIGHT:
                return (x <= right && x >= right - edgeSlop);
            case SLIDINGMODE_LEFT_RIGHT:
                return (x >= left && x <= edgeSlop + left) || (x <= right
                        && x >= right - edgeSlop);
        }
        return false;
    }

    private boolean isInterceptable(MotionEvent ev) {
        // Adding scrollPosition turns view x into scrolled coordinates, where the content spans 0
        // to content width.
        int x = (int) (ev.getX() + scrollPosition);
        if (isOnOuterPage()) {
            // On a menu page every touch may be intercepted, and one landing on the visible strip
            // of content also marks a quick return. With width 1000, menuOffset 200 and the left
            // menu open at scroll -800, a touch at view x 900 maps to 100 and qualifies; one at
            // 500 maps to -300 and does not.
            if ((x >= 0 && x <= menuOffset + getCardWidth())) {//内容区域，再加上左侧1个menu的角度
                setQuickReturn(true);
            }
            return true;
        } else {
            // On the content page, touchMode decides: anywhere except the ignored views, only the
            // edge strips, or never.
            switch (touchMode) {
                case TOUCHMODE_FULLSCREEN:
                    if (isInIgnoredView(ev))
                        return false;
                    return true;
                case TOUCHMODE_MARGIN:
                    return isInTouchArea(x);
                case TOUCHMODE_NONE:
                    return false;
            }
        }
        return false;
    }

    /**
     * 根据当前页和滑动模式，判断dx方向能否拖动
     */
    private boolean canDragOnSide(float dx) {
        //SLIDINGMODE_LEFT   dx>0
        //SLIDINGMODE_RIGHT   dx<0
        //SLIDINGMODE_LEFT_RIGHT  dx!=0
        if (isOnOuterPage()) {
            // dx is finger travel, positive to the right. From the content page, a left-only card
            // opens with a rightward move and a right-only card with a leftward one. From a menu
            // page the closing direction is the reverse. With both menus any direction passes, and
            // the scroll bounds stop any overshoot.
            if (slidingMode == SLIDINGMODE_LEFT) {
                return dx < 0;
            }
            if (slidingMode == SLIDINGMODE_RIGHT) {
                return dx > 0;
            }
            if (slidingMode == SLIDINGMODE_LEFT_RIGHT) {
                return true;
            }
        } else {
            if (slidingMode == SLIDINGMODE_LEFT) {
                return dx > 0;
            }
            if (slidingMode == SLIDINGMODE_RIGHT) {
                return dx < 0;
            }
            if (slidingMode == SLIDINGMODE_LEFT_RIGHT) {
                return true;
            }
        }
        return false;
    }


    /**
     * Left and right bounds are the scroll limits a drag is clamped to. With cardWidth 800,
     * SLIDINGMODE_LEFT allows -800..0, SLIDINGMODE_RIGHT allows 0..800 and both menus allow
     * -800..800.
     */
    private int getLeftBound() {
        if (slidingMode == SLIDINGMODE_LEFT) {//左滑
            return content.getLeft() - getCardWidth();
        }
        if (slidingMode == SLIDINGMODE_RIGHT) {//右滑
            return content.getLeft();
        }
        if (slidingMode == SLIDINGMODE_LEFT_RIGHT) {
            return content.getLeft() - getCardWidth();
        }
        return 0;
    }

    private int getRightBound() {
        if (slidingMode == SLIDINGMODE_LEFT) {
            return content.getLeft();
        }
        if (slidingMode == SLIDINGMODE_RIGHT) {
            return content.getLeft() + getCardWidth();
        }
        if (slidingMode == SLIDINGMODE_LEFT_RIGHT) {
            return content.getLeft() + getCardWidth();
        }
        return 0;
    }

    private void startDrag() {
        // A real drag cancels a pending quick return, so releasing it settles by position instead
        // of snapping back to the content.
        mDragging = true;
        setScrollState(SCROLL_STATE_DRAGGING);
        setQuickReturn(false);
    }


    private void endDrag() {
        // Resets all per-gesture state and returns the VelocityTracker to its pool; the next
        // gesture obtains a fresh one.
        setQuickReturn(false);
        mDragging = false;
        mIsUnableToDrag = false;
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void handleMotionMove(MotionEvent ev) {
        // Until a drag starts, mLastMotionX and mLastMotionY stay at the down point, apart from X
        // moving when onSecondaryPointerUp switches fingers, so dx and dy are total travel. A drag
        // starts when horizontal travel passes touchSlop, beats vertical travel and points in a
        // direction canDragOnSide allows. Passing the slop any other way refuses the gesture.
        final int activePointerId = this.activePointerId;
        if (activePointerId == -1) {
            return;
        }
        final int pointerIndex = getActivePointerIndex(ev, activePointerId);//找到第一个action：ACTION_MOVE的pointerId，默认为0
        final float x = MotionEventCompat.getX(ev, pointerIndex);//然后找到这个pointerId x y移动距离
        final float dx = x - mLastMotionX;
        final float xDiff = Math.abs(dx);
        final float y = MotionEventCompat.getY(ev, pointerIndex);
        final float dy = y - mLastMotionY;
        final float yDiff = Math.abs(dy);
        final int touchSlop = isOnOuterPage() ? this.touchSlop : this.touchSlop;
        if (xDiff > touchSlop && xDiff > yDiff && canDragOnSide(dx)) {
            startDrag();
            // Resetting the last point here makes the first scroll step start from where the drag
            // began, not from the down point.
            mLastMotionX = x;
            mLastMotionY = y;
            setScrollingCacheEnabled(true);
        } else if (xDiff > this.touchSlop) {
            mIsUnableToDrag = true;
        }
    }

    private int determineTargetPage(float pageOffset, int velocity, int deltaX) {
        int targetPage;
        // A fling needs both travel beyond flingDistance and speed beyond minimumVelocity.
        // Positive velocity and travel step one page left, negative both step one page right, and
        // opposite signs keep the page. Otherwise the nearest page wins: from page 1, an offset of
        // -0.6 rounds to 0 and -0.4 rounds to 1. Results such as -1 or 3 are clamped later by
        // sanitizePage.
        if (Math.abs(deltaX) > flingDistance && Math.abs(velocity) > minimumVelocity) {
            targetPage = currentItem;
            if (velocity > 0 && deltaX > 0) {
                targetPage--;
            } else if (velocity < 0 && deltaX < 0) {
                targetPage++;
            }
        } else {
            targetPage = Math.round(currentItem + pageOffset);//[0,1,2]
        }
        return targetPage;
    }

    // ============ 事件

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Let the focused view and/or our descendants get the key first
        return super.dispatchKeyEvent(event) || handleKeyEvent(event);
    }

    /**
     * You can call this function yourself to have the scroll view perform
     * scrolling from a key event, just as if the event had been dispatched to
     * it by the view hierarchy.
     *
     * @param event The key event to execute.
     * @return Return true if the event was handled, else false.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // Only key-down events act. D-pad left and right map to focus directions, and on API 11
        // and above Tab maps to forward, or to backward with Shift, using hasNoModifiers and
        // hasModifiers from that level.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        boolean handled = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                handled = arrowScroll(FOCUS_LEFT);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                handled = arrowScroll(FOCUS_RIGHT);
                break;
            case KeyEvent.KEYCODE_TAB:
                if (Build.VERSION.SDK_INT >= 11) {
                    if (event.hasNoModifiers()) {
                        handled = arrowScroll(FOCUS_FORWARD);
                    } else if (event.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                        handled = arrowScroll(FOCUS_BACKWARD);
                    }
                }
                break;
        }
        return handled;
    }

    public boolean arrowScroll(int direction) {
        View currentFocused = findFocus();
        // The card itself counts as no focus, so FocusFinder searches from scratch.
        if (currentFocused == this) {
            currentFocused = null;
        }

        boolean handled = false;
        View nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction);
        // When a target is found, left moves focus there. Right moves focus too, unless the target
        // is not to the right of the current view, in which case the card pages right instead. A
        // found target with forward or backward leaves handled false.
        if (nextFocused != null && nextFocused != currentFocused) {
            if (direction == FOCUS_LEFT) {
                handled = nextFocused.requestFocus();
            } else if (direction == FOCUS_RIGHT) {
                // If there is nothing to the right, or this is causing us to
                // jump to the left, then what we really want to do is page right.
                if (currentFocused != null && nextFocused.getLeft() <= currentFocused.getLeft()) {
                    handled = arrowScrollRight();
                } else {
                    handled = nextFocused.requestFocus();
                }
            }
        } else if (direction == FOCUS_LEFT || direction == FOCUS_BACKWARD) {
            // Trying to move left and nothing there; try to page.
            handled = arrowScrollLeft();
        } else if (direction == FOCUS_RIGHT || direction == FOCUS_FORWARD) {
            // Trying to move right and nothing there; try to page.
            handled = arrowScrollRight();
        }
        // The click sound for the direction plays only when focus moved or a page change began.
        if (handled) {
            playSoundEffect(SoundEffectConstants.getContantForFocusDirection(direction));
        }
        return handled;
    }

    boolean arrowScrollLeft() {
        // Steps one page toward the left menu while currentItem is above 0; on page 0 it returns
        // false.
        boolean handled = true;
        if (currentItem > 0) {
            setCurrentItem(currentItem - 1, true);
        } else {
            handled = false;
        }
        return handled;
    }

    boolean arrowScrollRight() {
        // Steps right only from page 0 to the content page; on page 1 or 2 it returns false.
        boolean handled = true;
        if (currentItem < 1) {
            setCurrentItem(currentItem + 1, true);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * 多手指只控制一个手指，这里是一个简单处理，其余操作都不响应
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        // When the tracked finger lifts, the other of the first two pointers takes over: index 0
        // hands over to 1, any other index to 0. mLastMotionX moves to that finger so the next
        // delta does not jump, and the velocity history is cleared because it belonged to the
        // lifted finger.
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId) {//多指只选择一指响应，这里选择后松开的手指
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionX = MotionEventCompat.getX(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * Returns the index of the given pointer in the event, or 0 if the
     * pointer is not found.
     */
    private int getActivePointerIndex(final MotionEvent event, final int pointerId) {
        int index = MotionEventCompat.findPointerIndex(event, pointerId);
        // Falling back to index 0 keeps later getX calls valid when the id is missing from the
        // event.
        return index == -1 ? 0 : index;
    }

//====
    private boolean quickReturn = false;

    /**
     * 是否快速返回：如果快速点击content，那么content直接显示，这个只做返回便笺
     *
     * @param rapidReturn
     */
    private void setQuickReturn(boolean rapidReturn) {
        // isInterceptable sets this when a touch lands on visible content while a menu is open.
        // onInterceptTouchEvent then claims the gesture, and a release without a drag returns to
        // page 1.
        quickReturn = rapidReturn;
    }

    private boolean isQuickReturn() {
        return quickReturn;
    }
//======

    // ============ 手势滑动

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Up, cancel, or any event after a refusal ends the gesture here without intercepting, so
        // children keep receiving it.
        if (!slidingEnabled) {
            return false;
        }
        // Masking drops the pointer index bits, so multi-touch actions compare equal to their base
        // constants.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP || (action != MotionEvent.ACTION_DOWN && mIsUnableToDrag)) {
            endDrag();
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = mInitialMotionX = ev.getX();//触摸点
                mLastMotionY = ev.getY();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);//移动点
                // An accepted down stops any running settle through completeScroll, so the finger
                // picks the card up where it is; a rejected down refuses the whole gesture.
                if (isInterceptable(ev)) {
                    completeScroll();
                    mDragging = false;
                    mIsUnableToDrag = false;
                } else {
                    mIsUnableToDrag = true;

                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                handleMotionMove(ev);
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        // Here movement feeds the VelocityTracker only before a drag begins; once the gesture is
        // intercepted, onTouchEvent feeds it.
        if (!mDragging) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
        }
        // Returning true sends the rest of the gesture to onTouchEvent, and the child that had it
        // receives a cancel.
        return mDragging || isQuickReturn();
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        // With no drag active, each event must pass isInterceptable again, which can also set
        // quick return; otherwise the gesture is dropped.
        if (!mDragging && !isInterceptable(ev)) {
            endDrag();
            return false;
        }

        final int action = ev.getAction();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                mLastMotionX = mInitialMotionX = ev.getX();
                mLastMotionY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // A touch that arrives here without intercepting, for instance when no child took
                // the down, still needs the slop check before it can drag.
                if (!mDragging) {
                    handleMotionMove(ev);
                    if (mIsUnableToDrag) {
                        return false;
                    }
                }
                if (mDragging) {
                    // Scroll to follow the motion event
                    int activePointerIndex = getActivePointerIndex(ev, activePointerId);
                    float x = MotionEventCompat.getX(ev, activePointerIndex);
                    // A finger moving left gives a positive delta and a larger scroll x, revealing
                    // the right side; the result is then clamped to the mode's bounds.
                    float deltaX = mLastMotionX - x;
                    mLastMotionX = x;
                    float oldScrollX = getScrollX();
                    float scrollX = oldScrollX + deltaX;
                    float leftBound = getLeftBound();
                    float rightBound = getRightBound();
                    if (scrollX < leftBound) {
                        scrollX = leftBound;
                    } else if (scrollX > rightBound) {
                        scrollX = rightBound;
                    }
                    // Don't lose the rounded component
                    mLastMotionX += scrollX - (int) scrollX;
                    // For example, scrollX 100.7 scrolls to 100 and has already added 0.7 to
                    // mLastMotionX, so the next delta carries the dropped fraction.
                    scrollTo((int) scrollX, getScrollY());
                    dispatchScroll((int) scrollX);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is in pixels per second, capped at maximumVelocity, and read for
                    // the active finger only.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int initialVelocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId);
                    final int scrollX = getScrollX();
                    // pageOffset is the scroll's distance from the current page in card widths,
                    // and totalDelta is the finger's travel since the down. setCurrentItemInternal
                    // gets always set to true, so even the same page animates back into place.
                    final float pageOffset = (float) (scrollX - getPageLeft(currentItem)) / (getCardWidth());
                    final int activePointerIndex = getActivePointerIndex(ev, activePointerId);
                    final float x = MotionEventCompat.getX(ev, activePointerIndex);
                    final int totalDelta = (int) (x - mInitialMotionX);
                    int nextPage = determineTargetPage(pageOffset, initialVelocity, totalDelta);//[0,1,2]
                    setCurrentItemInternal(nextPage, true, true, initialVelocity);
                    activePointerId = INVALID_POINTER;
                    endDrag();
                    break;
                } else if (isQuickReturn()) {//不拖动，直接返回content
                    // A tap on visible content while a menu is open animates back to the content
                    // page.
                    setCurrentItem(1);
                    endDrag();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // A cancelled drag settles back onto the page it started from.
                    setCurrentItemInternal(currentItem, true, true);
                    activePointerId = INVALID_POINTER;
                    endDrag();
                }
                break;
            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                mLastMotionX = MotionEventCompat.getX(ev, index);
                // The new finger becomes the active one, so later moves follow it.
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                try {
                    mLastMotionX = MotionEventCompat.getX(ev, getActivePointerIndex(ev, activePointerId));
                } catch (Exception e) {
                }
                break;
        }
        // The view keeps every event that got this far.
        return true;
    }

    // ============

    protected float getPercentOpen() {
        // Fraction of a card width between the scroll and the content's left. With cardWidth 800,
        // a scroll of -400 or 400 gives 0.5.
        return Math.abs(scrollPosition - content.getLeft()) / getCardWidth();
    }

    private void enableLayers(boolean enable) {
        // While scrolling or dragging, every child except the indicator gets a hardware layer;
        // when idle, all of them go back to no layer.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View layer = getChildAt(i);
            if (layer != menuIndicator) {
                final int layerType = enable ? ViewCompat.LAYER_TYPE_HARDWARE : ViewCompat.LAYER_TYPE_NONE;
                ViewCompat.setLayerType(layer, layerType, null);
            }
        }
    }

    private static ShapeDrawable createIndicatorDrawable(int menuIndicatorSize, int menuIndicatorShadowSize, int color) {
        // Oval whose Paint carries a semi-transparent black shadow of radius
        // menuIndicatorShadowSize. The empty padding rect gives it zero padding, so it adds no
        // inset to the drawable layered above it.
        ShapeDrawable sd = new ShapeDrawable(new OvalShape());
        sd.setPadding(new Rect());
        sd.getPaint().setShadowLayer(menuIndicatorShadowSize, 0, 0, Color.parseColor("#90000000"));
        sd.getPaint().setColor(color);
        return sd;
    }

    private Drawable wrapIndicatorDrawable(Drawable d) {
        // The background comes first and the given drawable second, so the image draws on top of
        // the oval.
        Drawable[] layers = new Drawable[2];
        layers[0] = indicatorBackground;
        layers[1] = d;
        return new LayerDrawable(layers);

    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolors the indicator's oval instead of calling the superclass, so the card's own
        // background stays as it is.
        if (null != indicatorBackground) {
            indicatorBackground.getPaint().setColor(color);
            indicatorBackground.invalidateSelf();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only currentItem is saved.
        return new SavedState(super.onSaveInstanceState(), currentItem);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast needs the SavedState built by onSaveInstanceState. Restoring goes through
        // setCurrentItem, which animates and is skipped when the saved page equals the current
        // one.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setCurrentItem(ss.getItem());
    }

    /**
     * Parcelable holder for the page index. writeToParcel and the Parcel constructor must keep the
     * same order: superclass state first, then the int.
     */
    public static class SavedState extends BaseSavedState {
        private final int item;

        public SavedState(Parcelable superState, int item) {
            super(superState);
            this.item = item;
        }

        private SavedState(Parcel in) {
            super(in);
            item = in.readInt();
        }

        public int getItem() {
            return item;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(item);
        }

        /**
         * Parcelable requires this static CREATOR field to rebuild instances from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    //=========文艺版本的动画实现方案
    public interface PageTransformer {
        /**
         * position is in card widths from fully shown, with 0 for the view on screen. The content,
         * menu and indicator values are computed in transformContent, transformMenus and
         * transformIndicator.
         */
        void transformPage(View view, float position);
    }

    /**
     * On a drag the callbacks come in this order: onPageScrollStateChanged to dragging,
     * onPageScrolled for each move, onPageSelected when the release picks a new page, settling and
     * further scroll steps, then idle and onPageChanged once the animation ends on a different
     * page.
     */
    public interface PageChangeListener {

        public void onPageScrolled(MenuCard menuCard, int position, float positionOffset, int positionOffsetPixels);

        public void onPageChanged(MenuCard menuCard, int oldPosition, int newposition);

        public void onPageSelected(MenuCard menuCard, int oldPosition, int newposition);

        public void onPageScrollStateChanged(MenuCard menuCard, int state);
    }
}
