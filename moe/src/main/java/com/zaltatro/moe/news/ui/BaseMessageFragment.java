package com.zaltatro.moe.news.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.template.list.TDataListFragment;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;

public abstract class BaseMessageFragment<L extends JsonListRequest, D, A extends RecyclerView.Adapter> extends TDataListFragment<L, D, A> {

    protected int tabIndex = 0;

    @Override
    protected void getCreateData(Bundle data) {
        super.getCreateData(data);
        if (data != null) {
            tabIndex = data.getInt("key_tab_index", -1);
        }
        if (tabIndex == -1) {
            throw new RuntimeException("tabIndex不能为-1");
        }
    }

    @Override
    protected void showNoData() {
        super.showNoData();
        finishRefresh();
        //禁止上拉
        if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
        }
        if (pageHelper != null) {
            pageHelper.showNoData(getEmptyText(), true);
        }
    }

    public abstract void loadIfEmpty();

    public abstract void scrollToTopAndRefresh();

}
