/*
 * Source for the short list of recommended projects on the payment-success screen. DataListModel
 * calls onLoad without paging. The request goes to FundingApi.recommendProject, and the wrapping
 * listener passes errors and server errors on untouched while trimming successful results. Each
 * project becomes a ProjectTagRecommendItemViewModel, and all rows share one layout bound through
 * the ProjectTagRecommendItemViewModel variable.
 */
package com.evlevia.moyu.view.fragment.paysuccess;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.view.activity.project.ProjectTagRecommendItemViewModel;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.datarv.DataListModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class PaySuccessProjectListModel extends DataListModel<Project> {

    public PaySuccessProjectListModel(Context context, int emptyViewResId) {
        super(context, emptyViewResId);
    }

    @Override
    public void onLoad(OnResponseListener<List<Project>> listener) {
        FundingApi.recommendProject(context, new OnResponseListener<List<Project>>() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }

            @Override
            public void onSuccess(List<Project> response) {
                // show at most the first four recommendations
                List<Project> list = response.subList(0, Math.min(4, response.size()));
                // subList returns a view backed by the response list. Six results give items 0 to
                // 3, two results give both, and an empty response passes on an empty list.
                listener.onSuccess(list);
            }
        });

    }

    @Override
    public ListItemViewModel<Project> getItemViewModel(Project item) {
        return new ProjectTagRecommendItemViewModel(context, item);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Project> item) {
        itemBinding.set(BR.ProjectTagRecommendItemViewModel, R.layout.item_project_tag_recommend);
    }
}
