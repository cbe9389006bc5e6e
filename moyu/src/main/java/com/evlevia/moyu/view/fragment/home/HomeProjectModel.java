/*
 * Loads recommended projects once through FundingApi and shows them as HomeProjectItemViewModel
 * rows. Before handing the list on, it flags the first project so its row gets the wider left
 * padding.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.datarv.DataListModel;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class HomeProjectModel extends DataListModel<Project> {
    public HomeProjectModel(Context context, int emptyTip) {
        super(context, emptyTip);
    }

    @Override
    public ListItemViewModel<Project> getItemViewModel(Project item) {
        return new HomeProjectItemViewModel(context, item);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Project> item) {
        itemBinding.set(BR.HomeProjectItemViewModel, R.layout.item_home_project_view);
    }

    @Override
    public void onLoad(OnResponseListener<List<Project>> listener) {
        FundingApi.recommendProject(context, new OnResponseListener<List<Project>>() {
            @Override
            public void onError(int code, String message) {
                // Errors are reported as an empty successful load, so the listener never receives
                // an error from this model.
                listener.onSuccess(new ArrayList<Project>());
            }

            @Override
            public void onServerError(int err) {
                // Server errors are handled the same way: the list is shown empty instead of
                // failing.
                listener.onSuccess(new ArrayList<Project>());
            }

            @Override
            public void onSuccess(List<Project> result) {
                // The null and empty check avoids get(0) failing. Only index 0 is flagged, so a
                // single-item list still gets the wide first padding.
                if (result != null && !result.isEmpty()) {
                    result.get(0).setFirst(true);
                }
                listener.onSuccess(result);
            }
        });
    }
}
