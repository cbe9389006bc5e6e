/*
 * Requests banner entries for the home screen once, from the constructor, and exposes them as two
 * observable lists: the picture URLs and the entities themselves. newInstance hands out one shared
 * instance. onDestroy clears that shared reference only when it points to this instance, so the
 * next newInstance call builds and loads a fresh one.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.evlevia.moyu.entity.BannerEntity;
import com.evlevia.moyu.view.fragment.recommend.RecommendModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.messenger.Messenger;

import java.util.List;

public class HomeBannerViewModel extends ListItemViewModel<Fish> {

    public ObservableList<String> bannerUrls = new ObservableArrayList<>();
    public ObservableList<BannerEntity> bannerEntities = new ObservableArrayList<>();
    private Context context;
    /**
     * Shared instance returned by newInstance; null until the first call and again after that
     * instance is destroyed.
     */
    private static HomeBannerViewModel homeBannerViewModel;

    public HomeBannerViewModel(Context context, Fish item) {
        super(context, item);
        this.context = context;
        getBannerUrls();
    }

    /**
     * Returns the current shared instance, so later context and item arguments are ignored
     * while that instance exists.
     */
    public static HomeBannerViewModel newInstance(Context context, Fish item) {
        if (homeBannerViewModel == null) {
            homeBannerViewModel = new HomeBannerViewModel(context, item);
        }
        return homeBannerViewModel;
    }

    private void getBannerUrls() {
        RecommendModel recommendModel = new RecommendModel();
        recommendModel.getBannerUrls(context, new OnResponseListener<List<BannerEntity>>() {
            @Override
            public void onSuccess(List<BannerEntity> result) {
                // Both lists are cleared first, so each successful response replaces the previous
                // banners instead of appending to them.
                bannerUrls.clear();
                bannerEntities.clear();
                for (BannerEntity entity : result) {
                    // A null entity adds no URL but is still added to bannerEntities, so the two
                    // lists can differ in length.
                    if (entity != null) {
                        bannerUrls.add(entity.getPicUrl());
                    }
                    bannerEntities.add(entity);
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onServerError(int code) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Messenger.getDefault().unregister(this);
        // An instance made by calling the constructor directly is not the shared one, and
        // destroying it leaves the shared reference in place.
        if (homeBannerViewModel == this) {
            homeBannerViewModel = null;
        }
    }
}
