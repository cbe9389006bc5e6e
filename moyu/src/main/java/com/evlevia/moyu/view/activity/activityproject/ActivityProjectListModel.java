/*
 * Loads all projects of one event in a single request. onLoad calls FundingApi with the event id
 * and unwraps the paged reply into the plain list that DataListModel expects, and each Project
 * becomes an ActivityProjectItemViewModel bound to one layout. ActivityFundingListModel reuses
 * this loading.
 */
package com.evlevia.moyu.view.activity.activityproject;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.datarv.DataListModel;
import com.lanlalin.common.widget.rv.pagerv.PageData;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/** The projects that an event crowdfunds. */
public class ActivityProjectListModel extends DataListModel<Project> {
    /**
     * Set once, so every load, reloads included, asks for the same event.
     */
    private final String activityId;

    public ActivityProjectListModel(Context context, int emptyTextResId, String activityId) {
        super(context, emptyTextResId);
        this.activityId = activityId;
    }

    @Override
    public ListItemViewModel<Project> getItemViewModel(Project project) {
        return new ActivityProjectItemViewModel(context, project);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Project> item) {
        itemBinding.set(BR.ActivityProjectItemViewModel, R.layout.item_activity_project);
    }

    @Override
    public void onLoad(final OnResponseListener<List<Project>> listener) {
        FundingApi.activityFundingList(context, activityId, new OnResponseListener<PageData<Project>>() {
            @Override
            public void onSuccess(PageData<Project> data) {
                // Only data.getData() is passed on, so the base class sees one list with no
                // paging.
                listener.onSuccess(data.getData());
            }

            @Override
            public void onError(int code, String message) {
                // Both error paths pass the code and message through unchanged, so the base class
                // handles them as if it had made the call itself.
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }
        });
    }
}
