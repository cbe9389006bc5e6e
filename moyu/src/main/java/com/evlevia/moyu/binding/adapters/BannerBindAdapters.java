/*
 * Static helpers that configure a Banner: its click routing, its height relative to screen width,
 * its style, titles and image loading. bannerEntities copies titles, URLs and inside flags into
 * lists that line up by index with the entity list. Its click listener reads them by the clicked
 * position, so the images passed to loadImages must be in the same order as the entities.
 */
package com.evlevia.moyu.binding.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.BannerEntity;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.fish.FishModel;
import com.evlevia.moyu.view.activity.main.MainModel;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.evlevia.moyu.view.fragment.publish.PublishFragment;
import com.evlevia.moyu.view.fragment.publishfish.PublishFishFragment;
import com.evlevia.moyu.view.fragment.topicdetail.TopicModel;
import com.lanlalin.common.utils.TemplateUtils;
import com.tendcloud.tenddata.TCAgent;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerBindAdapters {

    /**
     * Only installs the click listener; images and titles are set by the other binders.
     */
    public static void bannerEntities(final Banner banner, final List<BannerEntity> bannerEntities) {

        final List<String> titles = getBannerTitles(bannerEntities);
        final List<Boolean> isInsides = isInsideList(bannerEntities);
        final List<String> targetUrls = getTargetUrl(bannerEntities);
        banner.setOnBannerListener(position -> {
            // A URL of a single space means the slide does nothing, and no analytics event is
            // sent.
            if (!targetUrls.get(position).equals(" ")) {
                // The checks run in this order and the first marker found in the URL wins.
                if (targetUrls.get(position).contains("LuckDraw")){
                    String phone = AccountCenter.newInstance().phone.get();
                    // When the phone holds the unbound marker string, the user id is appended
                    // after "?" instead.
                    if (phone.equals("未绑定")){
                        phone = AccountCenter.newInstance().userId.get();
                    }

                    IntentUtil.startHtmlActivity(banner.getContext(), titles.get(position), targetUrls.get(position) + "?" + phone, null, true);
                }else if(targetUrls.get(position).contains("gotoFish")){
                    // Each goto marker is stripped and the rest is used as the id; for example
                    // "gotoFish=42" becomes "42".
                    new FishModel().getDetail(banner.getContext(), targetUrls.get(position).replace("gotoFish=", ""));
                }else if (targetUrls.get(position).contains("gotoProject")) {
                    new ProjectModel().projectDetail(banner.getContext(), targetUrls.get(position).replace("gotoProject=", ""));
                }else if (targetUrls.get(position).contains("gotoActivity")){
                    new MainModel().getActivityById(banner.getContext(), targetUrls.get(position).replace("gotoActivity=", ""));
                }else if (targetUrls.get(position).contains("gotoTopic")) {
                    new TopicModel().getTopicDetail(banner.getContext(), targetUrls.get(position).replace("gotoTopic=", ""));
                }else if (targetUrls.get(position).contains("gotoPublishProject")) {
                    TemplateUtils.startTemplate(banner.getContext(), PublishFragment.class, "申请投食", "提交");
                }
                else if (targetUrls.get(position).contains("gotoPublishFish")) {
                    TemplateUtils.startTemplate(banner.getContext(), PublishFishFragment.class, "发表内容", "完成");
                } else {
                    // For any other URL, the inside flag chooses between the in-app web page and
                    // an external browser chooser.
                    if (isInsides.get(position)) {
                        IntentUtil.startHtmlActivity(banner.getContext(), titles.get(position), targetUrls.get(position), null, true);
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(targetUrls.get(position));
                            intent.setData(content_url);
                            // Any exception while starting the chooser is caught and ignored, so a
                            // bad link does not end the click handler.
                            banner.getContext().startActivity(Intent.createChooser(intent, "请选择浏览器"));
                        } catch (Exception ex) {
                        }

                    }
                }
                // Sent for every handled click, whichever branch ran.
                TCAgent.onEvent(banner.getContext(), "BANNER_CLICK", titles.get(position));
            }
        });

    }

    public static void bannerProportion(Banner banner, float proportion) {
        WindowManager windowManager = (WindowManager) banner.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Holds the screen width in pixels, despite its name; the banner's height is derived from
        // it.
        int height = displayMetrics.widthPixels;

        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // Height is width times proportion, for example 1080 × 0.5 = 540 pixels.
        layoutParams.height = Math.round(height * proportion);
        banner.setLayoutParams(layoutParams);
    }

    public static void bannerStyle(Banner banner, int bannerStyle) {
        banner.setBannerStyle(bannerStyle);

    }

    public static void bannerTitles(Banner banner, List<String> titles) {
        banner.setBannerTitles(titles);
    }

    /**
     * Its output, like that of the two helpers below, has one entry per entity in the same order,
     * which the click handler's indexing relies on.
     */
    private static List<String> getBannerTitles(List<BannerEntity> bannerEntities) {
        List<String> titles = new ArrayList<>();
        for (BannerEntity bannerEntity : bannerEntities) {
            titles.add(bannerEntity.getTitle());
        }
        return titles;
    }

    private static List<String> getTargetUrl(List<BannerEntity> bannerEntities) {
        List<String> urls = new ArrayList<>();
        for (BannerEntity bannerEntity : bannerEntities) {
            urls.add(bannerEntity.getUrl());
        }
        return urls;
    }

    private static List<Boolean> isInsideList(List<BannerEntity> bannerEntities) {
        List<Boolean> isInsides = new ArrayList<>();
        for (BannerEntity bannerEntity : bannerEntities) {
            isInsides.add(bannerEntity.isInside());
        }
        return isInsides;
    }

    /**
     * start() is called last so the loader is set before any image is drawn.
     */
    public static void loadImages(Banner banner, List<String> bindBannerUrl) {
        //设置图片集合
        banner.setImages(bindBannerUrl)
                //设置自定义的图片加载器
                .setImageLoader(new GlideImageLoader())
                //启动
                .start();

    }

    public static class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Glide 加载图片
            Glide.with(context).load(path).into(imageView);
        }
    }
}
