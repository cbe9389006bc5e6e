// Stand-in for youth banner 1.4 (com.youth.banner), which no registry serves: the members the app
// calls. A pager of the given pictures, each loaded by the app's ImageLoader, with the page's title
// along the bottom (per the banner style), taps passed to the listener, and pages turning by
// themselves every delay while auto play is on.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    /** Banner styles that show the page's title. */
    public static final int NOT_INDICATOR = 0, CIRCLE_INDICATOR = 1, NUM_INDICATOR = 2,
            NUM_INDICATOR_TITLE = 3, CIRCLE_INDICATOR_TITLE = 4, CIRCLE_INDICATOR_TITLE_INSIDE = 5;

    private final ViewPager pager;
    private final TextView titleView;
    private final List<Object> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = CIRCLE_INDICATOR;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // Past the last page this jumps back to page 0, scrolling across every page, unlike
            // the library, which adds copies at both ends to loop on; with one picture or none,
            // auto play stops.
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };
    /** The page on show. */
    protected int currentItem;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x66000000);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                showTitle(position);
            }
        });
    }

    public Banner setImages(List<?> images) {
        this.images.clear();
        this.images.addAll(images);
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = imageLoader.createImageView(getContext());
                imageLoader.displayImage(getContext(), images.get(position), view, position);
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showTitle(0);
        if (autoPlay) {
            startAutoPlay();
        }
        return this;
    }

    /** Shows new pictures and titles in place of the old ones. */
    public void update(List<?> images, List<String> titles) {
        setImages(images);
        setBannerTitles(titles);
        start();
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * Touching the pager does not pause this timer here, unlike the library, which stops auto play
     * on a press and restarts it on release.
     */
    public void startAutoPlay() {
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(turnPage);
    }

    public Banner setOffscreenPageLimit(int limit) {
        pager.setOffscreenPageLimit(limit);
        return this;
    }

    /** The indicator is not drawn here, so its place is not kept. */
    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    /** The index in the pictures of a pager position. */
    public int toRealPosition(int position) {
        // No copies surround the pages here, so a pager position is already the index; the library
        // subtracts one for its leading copy.
        return images.isEmpty() ? 0 : position % images.size();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void showTitle(int position) {
        // No indicator is drawn in any style; styles 3 to 5 show only the title bar, and a missing
        // title hides it.
        boolean withTitle = bannerStyle >= NUM_INDICATOR_TITLE && titles != null && position < titles.size();
        titleView.setVisibility(withTitle ? VISIBLE : GONE);
        if (withTitle) {
            titleView.setText(titles.get(position));
        }
    }
}
