/*
 * Wraps the DkPullToRefreshLayout found in the page view, passing refresh flags and loading text
 * to it and relaying pulls to the presenter. setSinglePlayer may be called before or after
 * bindView, because the value is stored and pushed to the layout once it exists. The other setters
 * and refresh controls do nothing until bindView has found the layout.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import android.view.View;

import com.zaltatro.fanxing.shortvideo.widget.DkPullToRefreshLayout;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.facade.Facade;

public class RefreshController implements PlayerContract.RefreshContract
{
    private PlayerContract.PagePresenterContract playerPagePresenter;
    private Facade facade;
    private DkPullToRefreshLayout refreshLayout;
    private boolean singlePlayer;

    public RefreshController(PlayerContract.PagePresenterContract presenter, Facade facade)
    {
        this.playerPagePresenter =presenter;
        this.facade = facade;
    }

    @Override
    public void bindView(View parent)
    {
        //刷新父布局
        refreshLayout = (DkPullToRefreshLayout) parent.findViewById(R.id.dk_pull_refresh_view);
        refreshLayout.setOnRefreshListener(new DkPullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullRelease() {
            }

            @Override
            public void onRefresh() {
                // In single-player mode a pull does nothing here. Otherwise it asks for a refresh
                // and stops the spinner after 1000 ms, whatever the result.
                if (!singlePlayer) {
                    playerPagePresenter.requestRefresh();
                    // The same runnable instance is posted each time so cancelRefresh can remove
                    // it.
                    refreshLayout.postDelayed(refreshRunnable, 1000L);
                }
            }
        });

        refreshLayout.setSinglePlayer(singlePlayer);
        refreshLayout.requestLayout();
    }

    @Override
    public void setSinglePlayer(boolean singlePlayer)
    {
        this.singlePlayer = singlePlayer;
        if (refreshLayout != null)
        {
            refreshLayout.setSinglePlayer(singlePlayer);
            refreshLayout.requestLayout();
        }
    }

    private Runnable refreshRunnable=new Runnable() {
        @Override
        public void run() {
            stopRefreshing();
        }
    };

    /**
     * 停止刷新
     */
    public void stopRefreshing()
    {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    /**
     * 取消刷新
     */
    @Override
    public void cancelRefresh()
    {
        if (refreshLayout != null)
        {
            // The pending stop is removed first so it cannot fire after cancelling, then the
            // spinner is stopped immediately.
            refreshLayout.removeCallbacks(refreshRunnable);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setCanRefreshTop(boolean enable)
    {
        if (refreshLayout != null)
            refreshLayout.setCanRefreshTop(enable);
    }

    @Override
    public void setCanRefreshBottom(boolean enable)
    {
        if (refreshLayout != null)
            refreshLayout.setCanRefreshBottom(enable);
    }

    @Override
    public void resetContent()
    {
        if (refreshLayout != null)
            refreshLayout.resetContent();
    }

    @Override
    public void setLoadingText(String text)
    {
        if (refreshLayout != null)
        {
            refreshLayout.setLoadingText(text);
        }
    }
}
