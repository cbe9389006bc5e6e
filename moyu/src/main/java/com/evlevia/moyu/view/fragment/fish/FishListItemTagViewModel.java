/*
 * Models a list item that can show a strip of hot tags. When built with isTag true it asks the
 * server for hot tags and fills an adapter that starts empty. Tapping a tag opens a
 * FishByTagFragment for that tag. `isShowTags` serves both as the switch that allows the request
 * and as the visibility of the strip, which the server result can later turn off.
 */
package com.evlevia.moyu.view.fragment.fish;

import android.content.Context;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.view.View;

import com.evlevia.moyu.adapter.TagAdapter;
import com.evlevia.moyu.view.fragment.fishbytag.FishByTagFragment;
import com.evlevia.moyu.view.widget.TagLayout;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.utils.TemplateUtils;

import java.util.ArrayList;
import java.util.List;

public class FishListItemTagViewModel extends ListItemViewModel<Fish> {

    public ObservableField<Boolean> isShowTags = new ObservableField<>(false);
    public TagAdapter adapter;
    public TagLayout.OnTagItemSelectedListener listener;

    public FishListItemTagViewModel(Context context, Fish fish, boolean isTag) {
        super(context, fish);
        // Must be set before loadData runs, because loadData reads it to decide whether to make
        // the request at all.
        isShowTags.set(isTag);
        adapter = new TagAdapter(context, new ArrayList<>());
        loadData();
        initListener();

    }

    private void initListener() {
        listener = new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onSelected(boolean isSelected, int position, List<Integer> selectedPositionList, View selectedView) {
                //点击切换tag
                Bundle bundle = new Bundle();
                bundle.putString("tag.key", adapter.getItem(position).toString());
                TemplateUtils.startTemplate(context, FishByTagFragment.class, adapter.getItem(position).toString(), bundle);
            }

            @Override
            public void onCanNotSelectMore(boolean isShowCanNotSelectMore, int canChooseNum, List<Integer> selectedPositionList) {
            }
        };
    }

    public void loadData() {
        // When tags are off, no request is made and the adapter stays empty.
        if (!isShowTags.get()) {
            return;
        }
        FishApi.getHotTags(context, new OnResponseListener<List<String>>() {

            @Override
            public void onSuccess(List<String> tags) {
                // An empty result hides the strip. For example, 0 tags sets false, and 3 tags
                // keeps it visible and adds all three to the adapter.
                isShowTags.set(tags.size() > 0);
                adapter.addTags(tags);
            }

            @Override
            public void onError(int code, String error) {
                // Either failure hides the strip, so the item never shows an empty tag area.
                isShowTags.set(false);
            }

            @Override
            public void onServerError(int serverCode) {
                isShowTags.set(false);
            }
        });
    }


}
