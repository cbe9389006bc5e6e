/*
 * Paged data source for the find feed. onLoad fetches pages through FishApi, and on page 0 it puts
 * a placeholder Fish marked as top at the front. getItemViewModel and onBind both branch on that
 * top flag: the placeholder becomes the shared header view model with its own layout, and each
 * other Fish becomes a FindItemViewModel. The ImageWatcherHelper passed in is given to every post
 * row.
 */
package com.evlevia.moyu.view.fragment.find;

import android.content.Context;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class FindListModel extends PageListModel<Fish> {

    private ImageWatcherHelper iwHelper;


    public FindListModel(Context context, int messageId, ImageWatcherHelper iwHelper) {
        super(context, messageId);
        this.iwHelper = iwHelper;
    }

    @Override
    public ListItemViewModel<Fish> getItemViewModel(Fish item) {
        // Top items get the header view model from FindTopItemViewModel.newInstance, which returns
        // the existing instance while the context is unchanged.
        if (item.isTop()) {
            return FindTopItemViewModel.newInstance(context, item);
        } else {
            return new FindItemViewModel(context, item, false, iwHelper);
        }
    }


    @Override
    public String getRefreshToken() {
        // Messenger token that makes this list refresh.
        return "token.click.to.top";
    }

    @Override
    public int getViewTypeCount() {
        // Two row kinds, header and post, matching the two layouts chosen in onBind.
        return 2;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int pos, ListItemViewModel<Fish> item) {
        // The branch must match getItemViewModel, because each layout is bound to the BR variable
        // of the view model type created for that item.
        if (item.getItem().isTop()) {
            itemBinding.set(BR.FindTopItemViewModel, R.layout.item_find_top_view);
        } else {
            itemBinding.set(BR.FindItemViewModel, R.layout.item_find_view);
        }
    }

    @Override
    public void onLoad(int page, int pageSize, OnResponseListener<PageData<Fish>> listener) {
        FishApi.getFishRegionLast(context, page, pageSize, new OnResponseListener<PageData<Fish>>() {
            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onSuccess(PageData<Fish> result) {
                //第一页在最前面插入顶部栏占位项
                if (page == 0) {
                    // The placeholder only carries the top flag; its content comes from
                    // FindTopItemViewModel's own requests. Pages after 0 get no placeholder, so
                    // the header appears once.
                    Fish fish = new Fish();
                    fish.setTop(true);
                    result.getData().add(0, fish);
                }
                // The toast shows only for an empty page after the first. An empty first page
                // still holds the placeholder, so its size is at least 1.
                if (result.getData().size() == 0 && result.getPageNo() > 0) {
                    AppToastUtils.showShortPositiveTipToast(context, "\u252d\u252e\ufe4f\u252d\u252e\u6ca1\u5185\u5bb9\u4e86\u2026");
                }
                // Errors and results go through to the base listener unchanged, apart from the
                // placeholder insert.
                listener.onSuccess(result);
            }
        });
    }
}
