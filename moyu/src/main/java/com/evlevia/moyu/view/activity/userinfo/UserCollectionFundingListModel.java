/*
 * Loads the projects a user has collected, page by page, with a header row in front. On page 0 a
 * blank Project marked first is inserted at position 0. getItemViewModel and onBind both branch on
 * isFirst, so that row becomes a UserInfoProjectTopItemViewModel with the profile header layout
 * and every other row a FundingItemViewModel. Errors reach the caller's listener unchanged.
 */
package com.evlevia.moyu.view.activity.userinfo;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.view.fragment.funding.FundingItemViewModel;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class UserCollectionFundingListModel extends PageListModel<Project> {
    /**
     * Passed to each header item view model, while userId chooses whose collection is loaded.
     */
    private final User user;
    private String userId;

    public UserCollectionFundingListModel(Context context, int defaultDataTip, User user, String userId) {
        super(context, defaultDataTip);
        this.user = user;
        this.userId = userId;
    }

    @Override
    public int getViewTypeCount() {
        // There are two kinds of rows: the header and a normal project.
        return 2;
    }

    @Override
    public ListItemViewModel<Project> getItemViewModel(Project item) {
        if (item.isFirst()) {
            return new UserInfoProjectTopItemViewModel(context, item, user);
        } else {
            return new FundingItemViewModel(context, item, false);
        }
    }

    @Override
    public void onBind(ItemBinding itemBinding, int pos, ListItemViewModel<Project> item) {
        int layoutId;
        int viewId;
        // Must agree with getItemViewModel so the layout's BR variable matches the view model type
        // it receives.
        if (item.getItem().isFirst()) {
            layoutId = R.layout.item_user_info_project_top;
            viewId = BR.UserInfoProjectTopItemViewModel;
        } else {
            layoutId = R.layout.item_new_funding_view;
            viewId = BR.FundingItemViewModel;
        }
        itemBinding.set(viewId, layoutId);
    }

    @Override
    public void onLoad(int page, int pageSize, final OnResponseListener<PageData<Project>> listener) {
        // Requests the given page and page size of userId's collection; the wrapping listener adds
        // the header before forwarding.
        FundingApi.collectionList(context, userId, page, pageSize, new OnResponseListener<PageData<Project>>() {
            @Override
            public void onSuccess(PageData<Project> entity) {
                // Only the first page gets the header; page 0 with 8 projects reaches the listener
                // as 9 rows with the header first, and page 1 arrives as loaded.
                if (page == 0) {
                    Project project = new Project();
                    project.setFirst(true);
                    List<Project> projects = new ArrayList<>();
                    projects.add(project);
                    projects.addAll(entity.getData());
                    entity.setData(projects);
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
