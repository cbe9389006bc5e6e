/*
 * Delays a fragment's first data load until it is both created and visible, doing it at most once
 * per instance through hasLoaded. onActivityCreated covers a fragment already visible at creation;
 * setUserVisibleHint covers one that becomes visible later, where isVisible() keeps it from acting
 * before its view is shown. Without network the network-error view is shown instead, and hasLoaded
 * is still set, so no automatic retry follows.
 */
package com.jalratia.wsing.template.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.moe.base.utils.ScreenUtils;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;

/**
 * 基础模版，带有加载框架 加入懒加载Feature
 *
 */
@Deprecated
public abstract class TDataListFragmentLazyLoading<L extends JsonListRequest,D,A extends RecyclerView.Adapter> extends TDataListFragment<L,D,A>{
    private boolean hasLoaded = false;

    @Override
    protected void initClass() {

    }

    @Override
    protected void addListeners() {
        super.addListeners();
        if (recyclerView.getLoadMoreView() != null) recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NORMAL);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(!hasLoaded&&getUserVisibleHint()){
            if (ScreenUtils.isNetworkAvailable(getActivity()))//判断网络
            {
                if(!isAutoLoad()) {
                    // Posted to the recycler's queue so the call runs after the current setup; if
                    // the footer is already LOADING, fetchData is called directly instead of
                    // loadData.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            //正在加载时直接请求数据
                            if (recyclerView.getLoadMoreView() != null && recyclerView.getLoadMoreView().getState() == LoadMoreView.STATE.LOADING) {
                                fetchData();
                            }else{
                                loadData();
                            }
                        }
                    });
                }else{//代表该fragment想要自动加载数据
                    refreshData();//自动刷新数据
                }
            }else{
                showNetworkError();//网络出现异常
            }
            hasLoaded = true;//代表已经加载过了
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser&&isVisible()&&!hasLoaded) {
            // In auto-load mode this path only sets hasLoaded and loads nothing.
            if(!isAutoLoad()) {
                if (ScreenUtils.isNetworkAvailable(getActivity()))//判断网络
                {
                    loadData();//开始进行数据的加载
                    refreshData();//自动刷新数据
                }else {
                    showNetworkError();
                }
            }
            hasLoaded=true;
        }
    }
}
