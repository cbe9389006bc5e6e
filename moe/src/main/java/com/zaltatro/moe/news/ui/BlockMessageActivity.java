package com.zaltatro.moe.news.ui;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.TDataListActivity2;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.BaseResponse;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.common.MoeApiClient;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.helper.PostActionHelper;
import com.zaltatro.moe.news.api.NewsApi;
import com.zaltatro.moe.news.adapter.BlockNotityAdapter;
import com.zaltatro.moe.news.entity.BlockMessageEvent;
import com.zaltatro.moe.news.entity.NewsCommEntity;
import com.zaltatro.moe.news.entity.DotEvent;
import com.zaltatro.moe.news.logic.NewsBlockListLogic;
import com.zaltatro.moe.user.MoeUserDao;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.pixiv.dfghsa.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 圈子消息和系统通知
 */

public class BlockMessageActivity extends TDataListActivity2 {
    private int category;
    NewsApi newsApi;
    public static final int CATEGORY_BLOCK = 10;//圈子
    public static final int CATEGORY_SYSTEM_NOTIFICATION = 11;//系统通知
    public static final String CATEGORY_KEY = "category";
    private int tabIndex;
    private int cursorId;

    @Override
    protected NewsBlockListLogic creatLogic() {
        return new NewsBlockListLogic(TAG, this);
    }

    @Override
    protected RecyclerView.Adapter getDataAdapter() {
        return createNotifyAdapter();
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_musician_message;
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager getDataLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public static void startActivity(Context context, int category, int tabIndex) {
        Intent intent = new Intent(context, BlockMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(CATEGORY_KEY, category);
        bundle.putInt("key_tab_index", tabIndex);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void fetchData() {
        if (category == CATEGORY_BLOCK)
            ((NewsBlockListLogic) logic).loadNews(MoeUserDao.getUserID(), "notice_circle", cursorId, 20);
        else if (category == CATEGORY_SYSTEM_NOTIFICATION)
            ((NewsBlockListLogic) logic).loadNews(MoeUserDao.getUserID(), "notice_sys", cursorId, 20);
    }

    @Override
    protected void getCreateData(Intent data) {
        category = data.getIntExtra(CATEGORY_KEY, CATEGORY_BLOCK);
        if (data != null && data.getExtras() != null) {
            tabIndex = data.getExtras().getInt("key_tab_index", -1);
        }
        if (tabIndex == -1) {
            throw new RuntimeException("tabIndex不能为-1");
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        bindTitleBar();
    }

    @Override
    protected void initViews() {
        super.initViews();
        View rightView = findViewById(R.id.client_layer_help_button);
        rightView.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.VISIBLE);
        switch (category) {
            case CATEGORY_BLOCK:
                titleText.setText("圈子消息");
                break;
            case CATEGORY_SYSTEM_NOTIFICATION:
                titleText.setText("系统通知");
                break;
            default:
                titleText.setText("");
                break;
        }
        unlockScrolling();
    }

    protected BlockNotityAdapter createNotifyAdapter() {
        return new BlockNotityAdapter(this, dataList);
    }

    @Override
    public void onRefresh() {
        super.onLoadMore();
    }

    @Override
    public void onLogicCallback(UIGeter getter, int what) {
        super.onLogicCallback(getter, what);
        switch (what) {
            case 32500:
                EventBus.getDefault().post(new DotEvent(tabIndex, 0, 2));
                break;
        }
    }

    @Override
    protected void updateLoadMoreState(ArrayList tlist) {
        if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
        }
        if (recyclerView.getRefreshView() != null) {
            if (tlist.size() == 0) {
                recyclerView.setRefreshView(null);
            } else {
                recyclerView.getRefreshView().finishRefresh();
            }
        }
    }

    @Override
    protected void onAfterAddData() {
        super.onAfterAddData();
        cursorId = ((NewsCommEntity) dataList.get(0)).getM_id();
    }

    @Override
    protected void onEmptyData() {
        if (dataList.size() == 0) {
            showNoData();
        } else {
            if (recyclerView.getRefreshView() != null) {
                recyclerView.setRefreshView(null);//没有数据后不需要刷新了
            }
        }
    }

    @Override
    protected void appendData(ArrayList tlist) {
        Collections.reverse(tlist);
        int oldSize = dataList.size();
        dataList.addAll(0, tlist);
        loadedCount += tlist.size();

        onAfterAddData();
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager();
        if (oldSize == 0) {
            manager.scrollToPosition(((BlockNotityAdapter) adapter).getItemCount() - 1);
            ((BlockNotityAdapter) adapter).notifyDataSetChanged();
        } else {
            ((BlockNotityAdapter) adapter).notifyItemRangeInserted(0, tlist.size());
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 滚到之前的位置
                    if (manager.findFirstVisibleItemPosition() - 1 > 0) {
                        recyclerView.getRecyclerView().scrollToPosition(manager.findFirstVisibleItemPosition() - 1);
                    }
                }
            }, 100L);
        }
    }


    public void onEventMainThread(BlockMessageEvent event) {
        if (event != null && event.getClickType() == 9) {
            if (newsApi == null) {
                newsApi = MoeApiClient.getDefaultInstance().createService(NewsApi.class);
            }
            try {
                newsApi.getPostDetail(event.getPost_id(), 1)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                handlePostResponse((BaseResponse<Post>) o);
                            }
                            public void handlePostResponse(BaseResponse<Post> postBaseResultEntity) throws Exception {
                                if(postBaseResultEntity!=null&&postBaseResultEntity.getData()!=null){
                                    Post mPost = postBaseResultEntity.getData();
                                    if (mPost.getEdit_click_type()==4) {
                                        Navigator.openCommunityDetailFromPath(BlockMessageActivity.this, mPost.getPost_id(), null, mPost.getViewType(), BlockMessageActivity.this);
                                    } else if(mPost.getEdit_click_type()==9){
                                        new PostActionHelper(BlockMessageActivity.this).editPost(postBaseResultEntity.getData());
                                    }else {
                                        showToast(getResources().getString(R.string.app_update_tips));
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (KGLog.isDebug()) {
                                    throwable.printStackTrace();
                                }
                            }
                        });
            } catch (Exception e) {
                if (KGLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }
}
