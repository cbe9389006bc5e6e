/*
 * Presents the player page by owning a RefreshController and driving its pull-to-refresh flags
 * from the shared PlayerStateApi. onViewClick binds the refresh layout in single-player mode when
 * auto-play is on. Otherwise it binds in list mode, where top refresh is allowed only at the first
 * video. Numeric facade events toggle bottom refresh and loading text, and dispatch event 118 with
 * a true "extra_key_boolean" when the last item is current and no more data follows. Pause and
 * lifecycle calls cancel any running refresh.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;

public class PlayerPagePresenter extends BasePresenter implements PlayerContract.PagePresenterContract
{

    private PlayerContract.RefreshContract listView;

    public PlayerPagePresenter(Facade facade)
    {
        super(facade);
        // The controller receives this presenter so its onRefresh can call back into
        // requestRefresh.
        listView = new RefreshController(this, facade);
    }

    @Override
    public void onViewClick(View parent)
    {
        super.onViewClick(parent);
        PlayerStateApi stateApi = facade.getService(PlayerStateApi.class);
        // The mode is set before bindView so the layout gets it at binding time. Only list mode
        // computes the top-refresh flag right away.
        if (stateApi.isAutoPlay())
        {
            listView.setSinglePlayer(true);
            listView.bindView(parent);
        }
        else
        {
            listView.setSinglePlayer(false);
            listView.bindView(parent);
            updateLoadingState();
        }
    }

    @Override
    public void onEvent(int action, Bundle args)
    {
        super.onEvent(action, args);
        switch (action)
        {
            // Event 103 refreshes both the top flag and the last-item handling, 116 only the last
            // item, and 117 finishes loading and then refreshes the top flag.
            case 103:
                updateLoadingState();
                handleLastItem();
                break;
            case 116:
                handleLastItem();
                break;
            case 117:
                finishLoading();
                updateLoadingState();
                break;
            default:
                break;
        }
    }

    /**
     * 更新此状态只在非自动播放模式下有效
     */
    private void updateLoadingState()
    {
        PlayerStateApi stateApi = facade.getService(PlayerStateApi.class);
        // Auto-play mode skips this. Otherwise index 0 enables top pull and any other index
        // disables it.
        if (stateApi != null && !stateApi.isAutoPlay())
        {
            //只有首个视频才能响应
            listView.setCanRefreshTop(stateApi.getCurrentIndex() == 0);
        }
    }

    /**
     * 处理列表尾项
     */
    private void handleLastItem()
    {
        PlayerStateApi stateApi = facade.getService(PlayerStateApi.class);
        // There are three cases. If loading is under way at the last index (count 10, index 9),
        // bottom refresh is enabled with loading text. If there is no next page at the last index,
        // event 118 is sent without resetting the layout. In all other cases finishLoading runs.
        // With a count of 0 the last index is -1.
        if (stateApi != null)
        {
            //如果正在加载，且为最后一个
            if (stateApi.isLoading() && stateApi.getCurrentIndex() == stateApi.getVideoCount() - 1)
            {
                listView.setCanRefreshBottom(true);
                listView.setLoadingText(getView2().getResources().getString(R.string.sv_player_loading_data));
            }
                //如果数据下载完毕，且为最后一个
            else if (!stateApi.isHasNext() && stateApi.getCurrentIndex() == stateApi.getVideoCount() - 1)
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_key_boolean", true);
                facade.dispatchEvent(118, bundle);
            }
            else
            {
                finishLoading();
            }
        }
    }

    /**
     * 完成加载数据
     */
    private void finishLoading()
    {
        PlayerStateApi stateApi = facade.getService(PlayerStateApi.class);
        if (stateApi != null)
        {
            // The same last-item check as handleLastItem, but here bottom refresh is disabled and
            // content is reset in every case.
            if (!stateApi.isHasNext() && stateApi.getCurrentIndex() == stateApi.getVideoCount() - 1)
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_key_boolean", true);
                facade.dispatchEvent(118, bundle);
            }
            listView.setCanRefreshBottom(false);
            listView.resetContent();
        }
    }

    /**
     * 请求刷新
     */
    @Override
    public void requestRefresh()
    {
        // Reached from the controller's onRefresh in list mode; the event carries no arguments.
        facade.dispatchEvent(2000, null);
    }

    @Override
    public void onPause2()
    {
        super.onPause2();
        // Removes the pending spinner-stop callback and hides the spinner so no refresh outlives
        // the page.
        listView.cancelRefresh();
    }

    @Override
    public void getLifeStatus()
    {
        listView.cancelRefresh();
        super.getLifeStatus();
    }
}
