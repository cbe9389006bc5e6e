/*
 * Shows the system-message list with a FixLinearLayoutManager and a MsgPixTxtAdapter built with 5.
 * It creates no presenter, and its onRequestResult and onDataLoaded bodies are empty, so this
 * class never puts data into the adapter. Tapping a row looks up its entity but starts no action.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.common.SVBaseListFragment;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.ListContract;
import com.zaltatro.shortvideoapp.module.msgcenter.adapter.MsgPixTxtAdapter;
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgPixTxtEntity;

import java.util.List;

/**
 * 系统消息列表
 */
public class SVMsgSystemListFragment extends SVBaseListFragment<SVMsgPixTxtEntity> {
    /**
     * Created once in createAdapter and returned again on later calls.
     */
    private MsgPixTxtAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new FixLinearLayoutManager(getActivity());
    }

    @Override
    public BaseRecyclerAdapter<SVMsgPixTxtEntity, BaseListAdapter.ItemViewHolder<SVMsgPixTxtEntity>> createAdapter() {
        if (adapter == null) {
            adapter = new MsgPixTxtAdapter(5);
            adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // The entity is looked up, but no navigation or event follows.
                    SVMsgPixTxtEntity msgEntity = (SVMsgPixTxtEntity) adapter.getItem(position);
                }
            });
        }
        return adapter;
    }

    @Override
    protected ListContract.Presenter createPresenter() {
        // Returns null, so this fragment builds no presenter of its own.
        return null;
    }

    @Override
    public void setPresenter(ListContract.Presenter presenter) {
    }

    @Override
    protected int getMsgType() {
        return 6;
    }

    @Override
    public boolean isHostGone() {
        // Never reports the host as gone, whatever the lifecycle state.
        return false;
    }

    /**
     * Without a super call, the base class's handling of request results is skipped for this list.
     */
    @Override
    public void onRequestResult(boolean isEmpty, int errCode, String msg) {

    }

    /**
     * Loaded data is dropped here; the base class's onDataLoaded is not called.
     */
    @Override
    public void onDataLoaded(boolean isFreshLoad, List<SVMsgPixTxtEntity> data) {

    }
}
