/*
 * Wraps one Fish as a list row. Commands open the fish detail, open the author's profile, or
 * toggle following. A tag adapter built over the fish's own tag list drives a tag strip. Each
 * tapped tag opens a page filtered by that tag's text.
 */
package com.evlevia.moyu.view.fragment.fish;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evlevia.moyu.adapter.TagAdapter;
import com.evlevia.moyu.entity.FishCategory;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.evlevia.moyu.view.fragment.fishbytag.FishByTagFragment;
import com.evlevia.moyu.view.widget.TagLayout;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.utils.TemplateUtils;

import java.util.ArrayList;
import java.util.List;

public class FishItemViewModel extends ListItemViewModel<Fish> {

    public ReplyCommand onFollowCommand = new ReplyCommand(() -> onFollow());
    public ReplyCommand onClickItemCommand = new ReplyCommand(() -> IntentUtil.startFishActivity(context, item));
    public ReplyCommand onClickIcon = new ReplyCommand(() -> IntentUtil.startUserInfoActivity(context, item.getUserId()));
    public TagAdapter adapter;
    public TagLayout.OnTagItemSelectedListener listener;


    public FishItemViewModel(Context context, Fish fish) {
        super(context, fish);
        // Sets an empty list on the Fish itself, so the adapter and any other reader of
        // `getTags()` get a list and not null.
        if (fish.getTags() == null) {
            fish.setTags(new ArrayList<>());
        }
        adapter = new TagAdapter(context, fish.getTags());
        initListener();
    }

    /**
     * Any type that matches none of TYPE_0 to TYPE_4, null included, falls back to the same label
     * as TYPE_1.
     */
    private String getTypeNameByType(String type) {
        if (TextUtils.equals(type, FishCategory.TYPE_0)) {
            return "推荐";
        }
        if (TextUtils.equals(type, FishCategory.TYPE_1)) {
            return "周边";
        }
        if (TextUtils.equals(type, FishCategory.TYPE_2)) {
            return "插画";
        }
        if (TextUtils.equals(type, FishCategory.TYPE_3)) {
            return "cos";
        }
        if (TextUtils.equals(type, FishCategory.TYPE_4)) {
            return "日常";
        }
        return "周边";
    }

    private void initListener() {
        listener = new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onSelected(boolean isSelected, int position, List<Integer> selectedPositionList, View selectedView) {
                //点击切换tag
                selectedView.setSelected(false);
                Bundle bundle = new Bundle();
                // The tag text is used both as the page title and as the "tag.key" argument of the
                // opened FishByTagFragment.
                bundle.putString("tag.key", adapter.getItem(position).toString());
                TemplateUtils.startTemplate(context, FishByTagFragment.class, adapter.getItem(position).toString(), bundle);
            }

            @Override
            public void onCanNotSelectMore(boolean isShowCanNotSelectMore, int canChooseNum, List<Integer> selectedPositionList) {
            }
        };
    }

    @Override
    public Fish getItem() {
        return super.getItem();
    }

    private void onFollow() {
        // The fish's current follow flag picks the call. A fresh ProjectModel is made for each
        // tap.
        if (getItem().isHasFollow()) {
            new ProjectModel().unFollow(context, getItem());
        } else {
            new ProjectModel().follow(context, getItem());

        }
    }
}
