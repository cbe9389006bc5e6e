/*
 * Loads a list page by page into the items kept by ListViewModel. A refresh resets page to
 * defaultPage, sets isMore to true and loads with isRefresh set, so the old items are cleared on
 * success. Load-more comes from onLoadMoreCommand or from a LoadMoreMsg sent on the model's
 * load-more token. It fetches the next page while isMore holds and otherwise only sends
 * "token.load.more.finish". Each successful response also sends that message and updates isMore
 * from the paging fields of the response.
 */
package com.lanlalin.common.widget.rv.pagerv;

import android.content.Context;

import com.lanlalin.common.R;
import com.lanlalin.common.base.viewmodel.ListViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.binding.adapter.HomeAdapter;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.HttpUtils;
import com.lanlalin.common.widget.rv.msg.LoadMoreMsg;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

import rx.Observable;

public class PageListViewModel<T> extends ListViewModel<T> {
    private int page = 0;
    private int size = 10;
    /**
     * True while the last loaded page is not the final one, and reset to true on each refresh.
     */
    private boolean isMore;
    private int defaultPage = 0;
    public BindingRecyclerViewAdapter<T> factory;
    /**
     * The view invokes this command to request the next page.
     */
    public ReplyCommand onLoadMoreCommand = new ReplyCommand<>(this::onLoadMore);

    public PageListViewModel(Context context,
                             PageListModel model,
                             int defaultPage,
                             int size,
                             boolean isHome,
                             int topCount,
                             boolean isStagger) {
        super(context, model);
        this.defaultPage = defaultPage;
        this.size = size;
        this.factory = new HomeAdapter<>(context, isHome, topCount,isStagger);

        onRefresh();
    }

    private void onLoadMore() {
        // Example: after a refresh with defaultPage 0, the first load-more requests page 1.
        if(isMore){
            // page advances before the request, and an error steps it back.
            page++;
            loadData(page, false);
        }else{
            Messenger.getDefault().sendNoMsg("token.load.more.finish");
        }
    }


    @SuppressWarnings("unchecked")
    protected void loadData(int page, boolean isRefresh){
        if (model == null)
            return;

        showEmptyView(context.getResources().getString(R.string.loading));
        ((PageListModel)model).onLoad(page,size,new OnResponseListener<PageData<T>>() {
            @Override
            public void onError(int code, String message) {
                // Only load-more advanced the page before this request, so only load-more steps it
                // back.
                if (!isRefresh) PageListViewModel.this.page--;
                PageListViewModel.this.onError(null);
            }

            @Override
            public void onServerError(int code) {
                if (!isRefresh) PageListViewModel.this.page--;
                PageListViewModel.this.onError(HttpUtils.getHttpErrorMsg(context,code));
            }

            @Override
            public void onSuccess(PageData<T> result) {
                // A response with null data passes through defaultIfEmpty, so onSuccess still
                // runs, but isMore stays as it was. Example: with pageNo 0 and totalPage 3, 0 < 2
                // makes isMore true, and with pageNo 2 it becomes false.
                Observable.just(result)
                        .doOnNext(pageData -> {if (isRefresh) clearItems();})
                        .filter(pageData -> pageData.getData() != null)
                        .doOnNext(pageData -> isMore = pageData.getPageNo() < pageData.getTotalPage() - 1)
                        .doOnNext(data -> addItems(data.getData()))
                        .defaultIfEmpty(result)
                        .subscribe(pageData -> PageListViewModel.this.onSuccess());
                Messenger.getDefault().sendNoMsg("token.load.more.finish");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(model != null){
            // Both registrations are undone here: the load-more listener on the model's token and
            // the finish token.
            if(model.getLoadMoreToken() != null) Messenger.getDefault().unregister(this, LoadMoreMsg.class,model.getLoadMoreToken());
            Messenger.getDefault().unregister(this, "token.load.more.finish");
        }
    }

    @Override
    public void onRefresh() {
        isMore = true;
        this.page = defaultPage;
        setRefreshing(true);
        loadData(page, true);
    }

    @Override
    public void registerMessenger() {
        super.registerMessenger();
        // The load-more listener is registered only when the model supplies a token, so without
        // one paging runs only through onLoadMoreCommand.
        if(model != null && model.getLoadMoreToken() != null){
            Messenger.getDefault().register(this,  model.getLoadMoreToken(), LoadMoreMsg.class, loadMore -> onLoadMore());
        }
    }
}
