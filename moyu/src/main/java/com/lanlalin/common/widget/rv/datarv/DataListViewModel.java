/*
 * Loads a whole list in one request and feeds it into the list state kept by ListViewModel.
 * Construction starts a refresh at once, which marks the list as refreshing and then loads.
 * Loading shows the loading text in the empty view and asks the model for data. Client errors
 * reach onError with no message, server errors with a message derived from the HTTP code, and a
 * success replaces the items.
 */
package com.lanlalin.common.widget.rv.datarv;

import android.content.Context;

import com.lanlalin.common.R;
import com.lanlalin.common.base.model.IListModel;
import com.lanlalin.common.base.viewmodel.ListViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.utils.HttpUtils;

import java.util.List;

import rx.Observable;

public class DataListViewModel<T> extends ListViewModel<T> {

    public DataListViewModel(Context context, IListModel model) {
        super(context,model);
        // The model must already be set by the super constructor, because loading starts here.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        setRefreshing(true);
        loadData();
    }

    @SuppressWarnings("unchecked")
    public void loadData(){
        if (model == null)
            return;

        showEmptyView(context.getResources().getString(R.string.loading));
        ((DataListModel)model).onLoad(new OnResponseListener<List<T>>() {
            @Override
            public void onError(int code, String message) {
                DataListViewModel.this.onError(null);
            }

            @Override
            public void onServerError(int code) {
                DataListViewModel.this.onError(HttpUtils.getHttpErrorMsg(context,code));
            }

            @Override
            public void onSuccess(List<T> result) {
                // clearItems runs before the null filter, so a null result still empties the list,
                // but then onSuccess is not called.
                Observable.just(result)
                        .doOnNext(o -> clearItems())
                        .filter(o -> o!= null)
                        .doOnNext(data -> addItems(data))
                        .subscribe(data -> DataListViewModel.this.onSuccess());
            }
        });
    }
}
