package com.zaltatro.moe.news.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.common.adapter.ItemCallback;
import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.base.ToastPresenter;
import com.zaltatro.moe.news.adapter.AllMessageAdapter;
import com.zaltatro.moe.news.entity.ChatEvent;
import com.zaltatro.moe.news.entity.DotEvent;
import com.zaltatro.moe.news.entity.ListChatEntity;
import com.zaltatro.moe.news.entity.NewsInfoEntity;
import com.zaltatro.moe.news.entity.RefreshEvent;
import com.zaltatro.moe.news.logic.ChatListLogic;
import com.zaltatro.moe.news.logic.MessageActionPresenter;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AllMessageFragment extends BaseMessageFragment {

    private MessageActionPresenter deleteLogic;
    private NewsInfoEntity newsInfo;
    private ListChatEntity pendingDeleteChat;

    @Override
    protected BaseLogic createLogic() {
        return createChatListLogic();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createChatListLogic();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createAllMessageAdapter();
    }

    public static AllMessageFragment newInstance(int tabIndex) {
        AllMessageFragment fragment = new AllMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_tab_index", tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected ChatListLogic createChatListLogic() {
        return new ChatListLogic(pageName, this);
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_post_reply;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void onRefresh() {
        EventBus.getDefault().post(new RefreshEvent());
        super.onRefresh();
    }

    @Override
    public void fetchData() {
        if (visible) {
            if (logic == null) {
                logic = createChatListLogic();
            }
            ((ChatListLogic) logic).loadChatList(pageIndex + 1, pageSize);
        }
    }

    @Override
    public void onLogicCallback(UIGeter getter, int what) {
        super.onLogicCallback(getter, what);
        switch (what) {
            case 1:
                dataList.remove(pendingDeleteChat);
                ((AllMessageAdapter) adapter).notifyDataSetChanged();
                showToast("删除成功");
                if (dataList.isEmpty()) {
                    showNoData();
                }
                break;
            case 2:
                showToast(getter.getMessage());
                break;
        }
    }

    @Override
    protected void onPreAddData(ArrayList tlist) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        ArrayList<ListChatEntity> deleteList = new ArrayList<>();
        for (int i = 0; i < tlist.size(); i++) {
            if (dataList.contains(tlist.get(i))) {
                deleteList.add((ListChatEntity) tlist.get(i));
            }
        }
        tlist.removeAll(deleteList);
    }

    @Override
    protected void onEmptyData() {
        if (dataList.size() == 0) {
            if (recyclerView.getLoadMoreView() != null) {
                recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
            }
            hideLoading();
        } else {
            if (recyclerView.getLoadMoreView() != null) {
                recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
            }
        }
    }

    protected AllMessageAdapter createAllMessageAdapter() {
        AllMessageAdapter adapterAll = new AllMessageAdapter(this, dataList);
        adapterAll.setNewsInfo(newsInfo);
        adapterAll.setItemCallback(new ItemCallback() {
            @Override
            public void itemCallBack(ItemCallbackData getter) {
                switch (getter.getAction()) {
                    case 1:
                        ListChatEntity chat = (ListChatEntity) getter.getData();
                        deleteChat(chat);
                        break;
                }
            }
        });
        adapterAll.setItemCallback(new AllMessageAdapter.OnNewFriendClickListener() {
            @Override
            public void onNewFriendClick() {
                NewFriendsActivity.start(getActivity());
            }
        });
        return adapterAll;
    }

    private void deleteChat(final ListChatEntity chatEntity) {
        if (deleteLogic == null) {
            deleteLogic = new MessageActionPresenter(new ToastPresenter(getActivity()));
        }
        deleteLogic.showMoreDialog(getActivity(), () -> {
            deleteLogic.unfollowUser(String.valueOf(chatEntity.getFriend_id()), null);
            return null;
        }, () -> {
            deleteLogic.blockUser(String.valueOf(chatEntity.getFriend_id()), () -> {
                dataList.remove(chatEntity);
                ((AllMessageAdapter) adapter).notifyDataSetChanged();
                showToast(R.string.delete_success);
                if (dataList.isEmpty()) {
                    showNoData();
                }
                return null;
            });
            return null;
        });

    }

    @Override
    public void loadIfEmpty() {
        if (dataList == null || dataList.size() == 0 && isAdded()) {
            fetchData();
        }
    }

    @Override
    public void scrollToTopAndRefresh() {
        recyclerView.getRecyclerView().scrollToPosition(0);
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (deleteLogic != null) {
            deleteLogic.cancelRequests();
        }
    }

    public void onEventMainThread(ChatEvent event) {
        switch (event.getChangeType()) {
            case 1:
                if (event.getIndex() == 103) {
                    for (int i = 0; i < dataList.size(); i++) {
                        ListChatEntity chat = (ListChatEntity) dataList.get(i);
                        if (chat.getFriend_id() == event.getChatUserId()) {
                            EventBus.getDefault().post(new DotEvent(103, chat.getMsg_cnt(), 1));
                            newsInfo.setPrivate_msg(newsInfo.getPrivate_msg() - chat.getMsg_cnt());
                            chat.setMsg_cnt(0);
                        }
                    }
                }
                ((AllMessageAdapter) adapter).notifyDataSetChanged();
                break;
        }
    }

    public void onEventMainThread(DotEvent event) {
        switch (event.getChangeType()) {
            case 1:
                if (event.getIndex() == 100) {
                    newsInfo.setAt(0);
                } else if (event.getIndex() == 101) {
                    newsInfo.setReply(0);
                } else if (event.getIndex() == 102) {
                    newsInfo.setLike(0);
                } else if (event.getIndex() == 0) {
                    newsInfo.setNotice(0);
                }
                ((AllMessageAdapter) adapter).notifyDataSetChanged();
                break;
        }
    }

    public void setNewsInfo(NewsInfoEntity newsInfoEntity) {
        this.newsInfo = newsInfoEntity;
        if (adapter != null) {
            ((AllMessageAdapter) adapter).setNewsInfo(newsInfoEntity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }
}
