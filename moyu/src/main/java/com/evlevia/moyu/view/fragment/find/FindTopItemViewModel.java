/*
 * Header row at the top of the find feed. On construction it starts two requests, one for banners
 * and one for recommended tags, and fills its observable lists and tag adapter when they return.
 * Four commands open a FishRegionFragment for a fixed region type, titled by title(). Tapping a
 * recommended tag opens that tag's post list. FindListModel gets this object through newInstance,
 * so repeated page-0 loads with the same context reuse one header and its data.
 */
package com.evlevia.moyu.view.fragment.find;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.adapter.RecommendTagAdapter;
import com.evlevia.moyu.entity.BannerEntity;
import com.evlevia.moyu.entity.Tags;
import com.evlevia.moyu.view.fragment.fishbytag.FishByTagFragment;
import com.evlevia.moyu.view.fragment.fishregion.FishRegionFragment;
import com.evlevia.moyu.view.widget.TagLayout;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.utils.TemplateUtils;

import java.util.ArrayList;
import java.util.List;

public class FindTopItemViewModel extends ListItemViewModel<Fish> {

    /**
     * Static and replaced only when newInstance gets a different context, so the context, item
     * and loaded data stay in use for later newInstance calls with that context.
     */
    public static FindTopItemViewModel instance;

    public ObservableList<String> bannerUrls = new ObservableArrayList<>();
    public ObservableList<BannerEntity> bannerEntities = new ObservableArrayList<>();

    /**
     * Each region command passes one of the four region type strings that title() maps to a screen
     * title.
     */
    public ReplyCommand onGoDesignerClick = new ReplyCommand<>(() -> {
        goFishRegion("DERIVATIVE_DESIGN");
    });
    public ReplyCommand onGoHandMakeClick = new ReplyCommand<>(() -> {
        goFishRegion("INSPIRATION");
    });
    public ReplyCommand onGoDrawClick = new ReplyCommand<>(() -> {
        goFishRegion("DRAWING");
    });
    public ReplyCommand onGoDayClick = new ReplyCommand<>(() -> {
        goFishRegion("EXERCISE");
    });

    //推荐标签
    public RecommendTagAdapter adapter;
    public TagLayout.OnTagItemSelectedListener listener;


    /**
     * Both requests start at once with nothing to wait on, so the banner lists and the adapter
     * fill whenever their responses arrive.
     */
    public FindTopItemViewModel(Context context, Fish item) {
        super(context, item);
        getBannerUrls();
        getRecommendTags();
    }

    private void getBannerUrls() {
        FishApi.fishBanner(context, new OnResponseListener<List<BannerEntity>>() {
            @Override
            public void onSuccess(List<BannerEntity> bannerEntityList) {
                // The lists are appended to, not replaced, so each successful response adds to
                // what is already there.
                for (BannerEntity b : bannerEntityList){
                    if(b != null){
                        bannerUrls.add(b.getPicUrl());
                    }
                    // bannerEntities gets an entry for every element, while bannerUrls skips null
                    // ones, so the two lists can differ in length.
                    bannerEntities.add(b);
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

    private void getRecommendTags() {
        FishApi.recommendTags(context, new OnResponseListener<List<Tags>>() {
            @Override
            public void onSuccess(List<Tags> tags) {
                List<String> tagNames = new ArrayList<>();
                for (Tags t : tags) {
                        tagNames.add(t.getTagName());
                }
                // The adapter and its tap listener are set only after tags arrive. Until then both
                // stay null, and on an error they are never set.
                adapter = new RecommendTagAdapter(context, tagNames);
                initListener();
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onServerError(int code) {

            }
        });
    }

    private void goFishRegion(String regionType) {
        Bundle bundle = new Bundle();
        bundle.putString("fish.region.type", regionType);
        // The screen gets the region title and the feed_post text along with a Bundle holding the
        // region type under "fish.region.type".
        TemplateUtils.startTemplate(context, FishRegionFragment.class, title(regionType), context.getString(R.string.feed_post), bundle);
    }

    public static FindTopItemViewModel newInstance(Context context, Fish item) {
        // The instance is built on the first call and rebuilt whenever the context changes.
        // Calls with the same context ignore their item argument.
        if (instance == null || instance.context != context) {
            instance = new FindTopItemViewModel(context, item);
        }
        return instance;
    }

    private void initListener() {
        listener = new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onSelected(boolean isSelected, int position, List<Integer> totalPosition, View view) {
                // As in FindItemViewModel, selection is cleared so the chip behaves as a link that
                // opens the tag's post list.
                view.setSelected(false);
                Bundle bundle = new Bundle();
                bundle.putString("tag.key", adapter.getItem(position).toString());
                TemplateUtils.startTemplate(context, FishByTagFragment.class, adapter.getItem(position).toString(), bundle);
            }

            @Override
            public void onCanNotSelectMore(boolean isSelected, int position, List<Integer> totalPosition) {

            }
        };
    }

    /**
     * Maps the four known region types to titles; any other value gives null.
     */
    private String title(String regionType) {
        if (regionType.equals("DERIVATIVE_DESIGN")) {
            return "周边";
        } else if (regionType.equals("INSPIRATION")) {
            return "cos";
        } else if (regionType.equals("DRAWING")) {
            return "插画";
        } else if (regionType.equals("EXERCISE")) {
            return "日常";
        }
        return null;
    }

    @Override
    public Fish getItem() {
        return super.getItem();
    }
}
