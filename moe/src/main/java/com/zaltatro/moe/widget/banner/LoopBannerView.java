/*
 * Auto-scrolling image carousel that shows Banner entries and, on tap, routes them through
 * BannerJumpUtils. setBanner replaces the data and restarts the carousel, while addBanner appends;
 * both hand only image URLs to the parent. As each image loads, MyLoader records its URL and, on a
 * background thread, its muted dominant colour per position, which getCurrentColor and
 * getCurrentBitmap then read for the visible page. A caller's click listener is kept apart from
 * the internal one, so both run on every tap.
 */
package com.zaltatro.moe.widget.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.moe.base.utils.BitmapColorUtils;
import com.zaltatro.moe.base.utils.image.ImageLoaderManager;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pixiv.dfghsa.R;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoopBannerView extends com.youth.banner.Banner {
    /**
     * Values for setInWhere. where is passed to BannerJumpUtils as its tag, where only 27 changes
     * tracking, so 1 to 3 all give the default codes.
     */
    public static final int IN_MAIN_BANNER = 1;
    public static final int IN_STARCIRCLE_BANNER = 2;
    public static final int IN_VIDEORECODR_BANNER = 3;
    /**
     * Data behind the pages, in the same order as the URLs handed to the parent, so a click
     * position indexes it directly.
     */
    private ArrayList<com.zaltatro.moe.widget.banner.Banner> banners;
    /**
     * Page position to image URL, filled by MyLoader when an image finishes loading; created only
     * by setBanner.
     */
    private HashMap<Integer, String> bitmaps;
    /**
     * Page position to muted dominant colour, written from a worker thread after load; an absent
     * key means the colour is not computed yet.
     */
    private HashMap<Integer, Integer> colors;
    /**
     * Caller's click listener, stored by the overridden setOnBannerListener instead of replacing
     * the internal listener.
     */
    private OnBannerListener listener;
    private int where;

    public LoopBannerView(Context context) {
        super(context);
        initView();
    }

    public LoopBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoopBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setInWhere(int from) {
        where = from;
    }

    /**
     * Runs from every constructor so each inflation path gets the same setup; the click listener
     * is installed via super because this class's override only stores the listener.
     */
    private void initView(){
        setBannerStyle(1);
        setImageLoader(new LoopBannerView.MyLoader());
        setOffscreenPageLimit(3);
        setDelayTime(5000);
        isAutoPlay(true);
        setIndicatorGravity(6);
        super.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (listener!=null) {
                    listener.OnBannerClick(position);
                }
                // Position is checked against banners before indexing, so a tap with no data or an
                // out-of-range position only reaches the caller's listener.
                if (banners !=null && banners.size()>0 && position < banners.size()) {
                    BannerJumpUtils.jump(getContext(), banners.get(position), where);
                }
            }
        });
    }

    public HashMap<Integer, Integer> getColors() {
        return colors;
    }

    public HashMap<Integer, String> getBitmaps() {
        return bitmaps;
    }

    /**
     * Returns white when no colour map exists, the page has no entry yet, or its colour is 0, so
     * callers get a colour even before the worker thread finishes.
     */
    public Integer getCurrentColor(){
        if(colors==null)
            return Color.WHITE;
        else if(colors.get(toRealPosition(currentItem))==null||colors.get(toRealPosition(currentItem))==0)
            return Color.WHITE;
        return colors.get(toRealPosition(currentItem));
    }

    /**
     * Null until setBanner has run, or while the visible page's image has not finished loading.
     */
    public String getCurrentBitmap(){
        if (null==bitmaps){
            return null;
        }
        return bitmaps.get(toRealPosition(currentItem));
    }

    /**
     * Returns this view for chaining, and taps still trigger the jump because the internal
     * listener stays in place.
     */
    @Override
    public com.youth.banner.Banner setOnBannerListener(OnBannerListener OnBannerClickListener) {
        listener = OnBannerClickListener;
        return this;
    }

    /**
     * Clears the old banners but not colors or bitmaps, whose entries are overwritten position by
     * position as the new images load; the title list is passed empty.
     */
    public void setBanner(List<com.zaltatro.moe.widget.banner.Banner> banners) {
        if(colors==null)
            colors = new HashMap<>();
        if (bitmaps==null){
            bitmaps = new HashMap<>();
        }
        if (this.banners == null) {
            this.banners = new ArrayList<>();
        } else {
            if (this.banners.size() > 0) {
                this.banners.clear();
            }
        }
        this.banners.addAll(banners);
        ArrayList<String> list_path = new ArrayList<>();
        ArrayList<String> list_title = new ArrayList<>();
        for (com.zaltatro.moe.widget.banner.Banner banner : banners) {
            list_path.add(banner.getImg_url());
        }
        setImages(list_path);
        setBannerTitles(list_title);
        start();
    }

    /**
     * Appends to banners without clearing it and hands update only the URLs of the new entries.
     */
    public void addBanner(List<com.zaltatro.moe.widget.banner.Banner> banners) {
        if (this.banners == null) {
            this.banners = new ArrayList<>();
        }
        this.banners.addAll(banners);
        ArrayList<String> list_path = new ArrayList<>();
        ArrayList<String> list_title = new ArrayList<>();
        for (com.zaltatro.moe.widget.banner.Banner banner : banners) {
            list_path.add(banner.getImg_url());
        }
        update(list_path, list_title);
    }

    /**
     * Renders each page with Fresco and separately loads the same URL as a Bitmap to derive its
     * colour.
     */
    public class MyLoader implements ImageLoaderInterface<View> {
        @Override
        public void displayImage(Context context, final Object path, View imageView, final int position) {
            ImageLoaderManager.getInstance().displayByType(String.valueOf(path),
                    (FrescoDraweeView) imageView.findViewById(R.id.banner_image), 9);
            // Second load through the image loader exists to get a Bitmap for colour extraction;
            // the other three callbacks are empty, so a failed load leaves no entry.
            ImageLoaderManager.getInstance().getImageLoader().loadImage(String.valueOf(path), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    // position is captured from displayImage, so the URL and colour land under the
                    // page this view was bound to.
                    bitmaps.put(position, (String) path);
                    // 在后台线程中计算图片主色
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The dominant colour is toned down by toMutedColor before it is
                            // stored; this runs off the main thread, so the colour becomes
                            // available some time after the image.
                            int color = BitmapColorUtils.toMutedColor(BitmapColorUtils.getDominantColor(loadedImage));
                            colors.put(position, color);
                        }
                    }).start();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }

        @Override
        public View createImageView(Context context) {
            // The inflated layout must contain the FrescoDraweeView with id banner_image that
            // displayImage looks up.
            return View.inflate(context, R.layout.item_banner_img, null);
        }
    }
}
