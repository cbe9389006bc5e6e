/*
 * Reuses the fans list for the people a user follows: it swaps in FocusListPresenter, turns the
 * adapter out of fans mode, and uses list type 6 for event names. On the user's own list, a follow
 * change for a row removes that row and lowers the header count.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.list;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.adapter.FansAdapter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;

/**
 * 类描述: 关注列表
 */
public class SVMineFocusListFragment extends SVMineFasListFragment {

    private BaseRecyclerAdapter<SVMineFansFollowListEntity.SVMineFansFollowEntity, BaseListAdapter.ItemViewHolder<SVMineFansFollowListEntity.SVMineFansFollowEntity>> focusAdapter;

    @Override
    public void setContentVisible(boolean visible) {
        super.setContentVisible(visible);
        if (!hasRetryView()){
            return;
        }
        // Whenever a retry view exists, this replaces what the parent set with the generic empty
        // text and no action, even on the user's own list.
        getRetryPresenter().setEmptyText(AppResources.string.dk_common_list_is_empty);
        getRetryPresenter().setActionVisible(false);
    }

    @Override
    protected ListContract.Presenter createPresenter() {

        return new FocusListPresenter(this, getArguments());
    }

    @Override
    protected int getMsgType() {
        return 0;
    }

    @Override
    public BaseRecyclerAdapter<SVMineFansFollowListEntity.SVMineFansFollowEntity, BaseListAdapter.ItemViewHolder<SVMineFansFollowListEntity.SVMineFansFollowEntity>> createAdapter() {
        // The parent's adapter is reused, including its click listener, and only its mode is
        // changed.
        focusAdapter = super.createAdapter();
        ((FansAdapter)focusAdapter).setFansMode(false);
        return focusAdapter;
    }

    @Override
    protected void refreshItem(int position) {
        if (focusAdapter == null || listPresenter == null){
            return;
        }
        if (listPresenter.isSelf()){
            ((FansAdapter)focusAdapter).decrementFansCount();
            focusAdapter.removeAt(position);
        }else{
            focusAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 当前列表类型
     */
    @Override
    public int syncMessageCenter() {
        return 6;
    }
}
