/*
 * Supplies the tag-based recommended-project list for a data list widget. onLoad fetches projects
 * for the stored tag and removes those whose user id matches AccountCenter's userId. If any
 * projects remain it announces this through Messenger, then passes them to the base class
 * listener. Each project is wrapped in a ProjectTagRecommendItemViewModel and bound with a single
 * layout.
 */
package com.evlevia.moyu.view.activity.project;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.widget.rv.datarv.DataListModel;
import com.lanlalin.common.widget.rv.pagerv.PageData;

import java.util.Iterator;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ProjectRecommendListModel extends DataListModel<Project> {
    /**
     * Set once in the constructor and sent with every load.
     */
    private String tag;

    public ProjectRecommendListModel(Context context, int emptyText, String tag) {
        super(context, emptyText);
        this.tag = tag;
    }

    @Override
    public int getViewTypeCount() {
        // Only one row layout is used, matching the single binding in onBind.
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Project> itemViewModel) {
        itemBinding.set(BR.ProjectTagRecommendItemViewModel, R.layout.item_project_tag_recommend);
    }

    @Override
    public void onLoad(final OnResponseListener<List<Project>> listener) {
        // Sends the tag with the fixed arguments 0 and 4; the page's data list is filtered in
        // place before it is passed on.
        FundingApi.tagRecommendProject(context, tag, 0, 4, new OnResponseListener<PageData<Project>>() {
            @Override
            public void onSuccess(PageData<Project> data) {
                // leave out the current user's own projects
                Iterator<Project> iterator = data.getData().iterator();
                while (iterator.hasNext()) {
                    // getUserId() must be non-null, because equals is called on it.
                    if (iterator.next().getUserId().equals(AccountCenter.newInstance().userId.get())) {
                        iterator.remove();
                    }
                }
                // The token is sent only when at least one project survives filtering; a page
                // holding only the user's own projects still reaches the listener, as an empty
                // list.
                if (data.getData().size() != 0) {
                    Messenger.getDefault().sendNoMsg("token.has.recommend.project");
                }

                listener.onSuccess(data.getData());
            }

            @Override
            public void onError(int code, String message) {
                // Errors from the request are forwarded unchanged.
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }
        });
    }


    @Override
    public ListItemViewModel<Project> getItemViewModel(Project project) {
        return new ProjectTagRecommendItemViewModel(context, project);
    }
}
