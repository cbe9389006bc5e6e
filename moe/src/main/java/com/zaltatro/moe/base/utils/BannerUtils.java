/*
 * Sizes and starts a looping banner inside a list row. BannerVH finds the LoopBannerView, adds a
 * weak reference to it to the shared loopViewRefs list and sizes it from the screen width. On bind
 * it reads the outer instance's banners and autoPlayPending flag. contextRef must hold a live
 * Context before findViews runs, since init reads it three times.
 */
package com.zaltatro.moe.base.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.zaltatro.moe.widget.banner.Banner;
import com.zaltatro.moe.widget.banner.LoopBannerView;
import com.pixiv.dfghsa.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BannerUtils {

    private ArrayList<Banner> banners;
    private ArrayList<WeakReference<LoopBannerView>> loopViewRefs = new ArrayList<>();
    /**
     * One-shot flag: the first bind with banners sets and starts the view, then clears it, so
     * later binds of recycled rows leave playback alone.
     */
    private boolean autoPlayPending = true;
    protected WeakReference<Context> contextRef;

    public class BannerVH extends TempletBaseVH<ArrayList<Banner>> {
        private LoopBannerView bannerView;
        BannerUtils owner;

        protected BannerVH() {
            super(null);
        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void findViews(View view) {
            bannerView = view.findViewById(R.id.bannerView);
            owner = BannerUtils.this;
            init(view);
        }

        @Override
        protected void onBindItem(int position) {
            // Null or empty banners hide the view on every bind, whatever the flag says.
            if(owner.banners!=null&&owner.banners.size()>0){
                if (owner.autoPlayPending) {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.setBanner(owner.banners);
                    bannerView.startAutoPlay();
                    owner.autoPlayPending = false;
                }
            }else {
                bannerView.setVisibility(View.GONE);
            }
        }


        private void init(View view) {
            owner.loopViewRefs.add(new WeakReference<>(bannerView));
            ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
            int w = ScreenUtils.getScreenWidth(owner.contextRef.get()) - DensityUtils.dp2px(owner.contextRef.get(), 16) * 2;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height is the width over 2.35 plus 20dp. On a 1080px screen where dp2px gives 48 for
            // 16dp and 60 for 20dp, w = 1080 - 96 = 984, 984 / 2.35 ≈ 418.7, plus 60 gives 478px.
            double v = w / 2.35;
            int h = (int) (v + DensityUtils.dp2px(owner.contextRef.get(),20));
            layoutParams.height = h;
            bannerView.setLayoutParams(layoutParams);
        }

    }


}
