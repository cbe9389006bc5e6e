/*
 * One page of the favourites pager, chosen by type. Type 1 builds only the fish list model with
 * stagger count 3, and type 2 builds only the funding list model with stagger count 2, so the
 * other field stays null. The page's own item is an empty string, and getListModel hands the
 * layout the model that matches the type.
 */
package com.evlevia.moyu.view.fragment.favourite;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

public class FavoritePageViewModel extends ListItemViewModel<String> {

    public FavoriteFishListModel favoriteFishListModel;
    public FavoriteFundingListModel favoriteFundingListModel;
    // 1: favourite fish, 2: favourite funding
    private int type;
    public ObservableField<Integer> staggerCount;

    /**
     * Any type other than 2 returns the fish field.
     */
    public PageListModel getListModel() {
        if (type == 1) {
            return  favoriteFishListModel;
        } else  if (type == 2) {
            return favoriteFundingListModel;
        } else {
            return favoriteFishListModel;
        }
    }


    public FavoritePageViewModel(Context context, int type) {
        super(context, "");
        // It starts at 3, so a type outside 1 and 2 keeps that value.
        staggerCount = new ObservableField<>(3);
        this.type = type;
        if (type == 1) {
            staggerCount.set(3);
            favoriteFishListModel = new FavoriteFishListModel(context, R.string.no_fish_data);
        }  else if (type == 2) {
            staggerCount.set(2);
            favoriteFundingListModel = new FavoriteFundingListModel(context, R.string.no_fish_data);
        }    }
}
