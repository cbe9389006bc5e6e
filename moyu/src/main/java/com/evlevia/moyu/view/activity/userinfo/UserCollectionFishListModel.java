/*
 * Loads a user's fish list page by page and puts a header row in front. On page 0 a blank Fish
 * marked top is inserted at position 0. getItemViewModel and onBind both branch on isTop, so that
 * row becomes a UserInfoFishTopItemViewModel with the profile header layout and every other row a
 * FishItemViewModel. Errors pass straight through to the caller's listener.
 */
package com.evlevia.moyu.view.activity.userinfo;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.view.fragment.fish.FishItemViewModel;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class UserCollectionFishListModel extends PageListModel<Fish> {

    private User user;
    private String userId;

    /**
     * user is kept for the header item, and userId chooses whose fish are loaded.
     */
    public UserCollectionFishListModel(final Context context, int defaultDataTip, User user, String userId) {
        super(context, defaultDataTip);
        this.user = user;
        this.userId = userId;
    }

    @Override
    public int getViewTypeCount() {
        // There are two kinds of rows: the header and a normal fish.
        return 2;
    }

    @Override
    public ListItemViewModel<Fish> getItemViewModel(Fish item) {
        // Every item, the header included, is marked followed before it is wrapped.
        item.setHasFollow(true);
        if (item.isTop()) {
            return new UserInfoFishTopItemViewModel(context, item, user);
        } else {
            return new FishItemViewModel(context, item);
        }
    }

    @Override
    public void onBind(ItemBinding itemBinding, int pos, ListItemViewModel<Fish> item) {
        int layoutId;
        int viewId;
        // This test must match getItemViewModel, so each layout gets the BR variable for the view
        // model type it was built for.
        if (item.getItem().isTop()) {
            layoutId = R.layout.item_user_info_fish_top;
            viewId = BR.UserInfoFishTopItemViewModel;
        } else {
            layoutId = R.layout.item_new_fish_view;
            viewId = BR.FishItemViewModel;
        }
        itemBinding.set(viewId, layoutId);
    }

    @Override
    public void onLoad(int page, int pageSize, final OnResponseListener<PageData<Fish>> listener) {
        FishApi.fishList(context, userId, page, pageSize, new OnResponseListener<PageData<Fish>>() {
            @Override
            public void onSuccess(PageData<Fish> entity) {
                // Only the first page gets the header; page 0 with 10 fish reaches the listener as
                // 11 rows with the header first, and later pages pass through as loaded.
                if (page == 0) {
                    Fish fish = new Fish();
                    fish.setTop(true);
                    List<Fish> fishes = new ArrayList<>();
                    fishes.add(fish);
                    fishes.addAll(entity.getData());
                    entity.setData(fishes);
                }
                listener.onSuccess(entity);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }
        });
    }
}
