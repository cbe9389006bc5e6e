/*
 * Supplies the category list for the cover page: onLoad builds four fixed categories locally and
 * reports them through the listener, with the fourth checked by default. Each category is wrapped
 * in a PublishFishCategoryListItemViewModel bound to one layout, and getSelectFishCategory gives
 * the view model the category to post.
 */
package com.evlevia.moyu.view.fragment.publishcover;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.FishCategory;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.datarv.DataListModel;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class PublishFishCategoryListModel extends DataListModel<FishCategory> {

    public PublishFishCategoryListModel(Context context, int emptyText) {
        super(context, emptyText);
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<FishCategory> item) {
        // One layout for every position, matching the single view type from getViewTypeCount.
        itemBinding.set(BR.ViewModel, R.layout.item_fish_category);
    }

    @Override
    public ListItemViewModel<FishCategory> getItemViewModel(FishCategory item) {
        return new PublishFishCategoryListItemViewModel(context, item);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onLoad(OnResponseListener<List<FishCategory>> listener) {
        // No network request: the list is built here, and onSuccess is called before onLoad
        // returns.
        List<FishCategory> listData = new ArrayList<>();
        listData.add(new FishCategory(R.mipmap.moyu_img_zhoubian, context.getString(R.string.fish_tab_perimeter), FishCategory.TYPE_1, false));
        listData.add(new FishCategory(R.mipmap.moyu_img_chahua, context.getString(R.string.fish_tab_illustrations), FishCategory.TYPE_2, false));
        listData.add(new FishCategory(R.mipmap.moyu_img_cos, context.getString(R.string.fish_tab_work), FishCategory.TYPE_3, false));
        // Checked by default, so publishing without tapping any tile posts this category's key.
        listData.add(new FishCategory(R.mipmap.moyu_img_richang, context.getString(R.string.fish_tab_practice), FishCategory.TYPE_4, true));
        listener.onSuccess(listData);
    }

    public FishCategory getSelectFishCategory() {
        List<FishCategory> data = getData();
        FishCategory fishCategory = null;
        // Returns the first checked category; with none checked it falls back to the first item,
        // and with an empty list to a new FishCategory, so the result is never null.
        for (FishCategory category : data) {
            if (category.isCheck()) {
                fishCategory = category;
                break;
            }
        }

        if (fishCategory == null) {
            if (getData().size() > 0) {
                fishCategory = getData().get(0);
            } else {
                fishCategory = new FishCategory();
            }
        }

        return fishCategory;
    }
}
