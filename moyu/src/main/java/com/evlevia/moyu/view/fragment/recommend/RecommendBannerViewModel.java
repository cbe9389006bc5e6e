/*
 * Banner row of the recommend list: on construction it requests banners through RecommendModel and
 * fills two observable lists that the bound layout can observe. The Integer item only marks the
 * row type.
 */
package com.evlevia.moyu.view.fragment.recommend;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.evlevia.moyu.entity.BannerEntity;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;

import java.util.List;

public class RecommendBannerViewModel extends ListItemViewModel<Integer> {
    public ObservableList<String> bannerUrls = new ObservableArrayList<>();
    public ObservableList<BannerEntity> bannerEntities = new ObservableArrayList<>();
    public RecommendBannerViewModel(Context context,Integer item) {
        super(context, item);
        // The request starts as soon as the view model is built, so each new instance fetches
        // again.
        getBannerUrls();
    }
    private void getBannerUrls(){
        RecommendModel recommendModel = new RecommendModel();
        recommendModel.getBannerUrls(context, new OnResponseListener<List<BannerEntity>>() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onServerError(int errorCode) {

            }

            @Override
            public void onSuccess(List<BannerEntity> urlList) {
                // Appends without clearing first. A null entry is skipped for bannerUrls only,
                // while bannerEntities receives every entry.
                for(BannerEntity bannerEntity:urlList) {
                    if(bannerEntity != null)
                        bannerUrls.add(bannerEntity.getPicUrl());
                    bannerEntities.add(bannerEntity);
                }
            }
        });
    }
}
