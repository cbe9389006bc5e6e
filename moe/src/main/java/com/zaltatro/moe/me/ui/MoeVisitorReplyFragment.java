/*
 * Paged list of one user's reply entries, with an independent flag from the arguments that decides
 * whether the page helper's tips stay visible. As with the praise list, the user comes from the
 * arguments, pages load through VisitorReplyListLogic, and action-7 post updates patch entries in
 * place. It also serves a host through VisitorCallback and ScrollableHelper.ScrollableContainer.
 * onBindFinished triggers a refresh, and getScrollableView exposes the inner RecyclerView.
 */
package com.zaltatro.moe.me.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragment;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.me.adapter.MoeVisitorReplyAdapter;
import com.zaltatro.moe.me.entity.MoeVisitorReplyEntity;
import com.zaltatro.moe.me.logic.VisitorReplyListLogic;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.widget.zoom.ScrollableHelper;
import com.pixiv.dfghsa.R;

import java.util.List;

public class MoeVisitorReplyFragment extends TDataListFragment implements VisitorCallback, ScrollableHelper.ScrollableContainer {
    private String userId;
    private MoeUserEntity userEntity;
    private boolean independent;

    @Override
    protected BaseLogic createLogic() {
        return createReplyLogic();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createReplyLogic();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createReplyAdapter();
    }

    /**
     * The flag is stored under "KEY_INDEPENDENT" and read back with false as default, so a bundle
     * lacking it behaves as if independent were false.
     */
    public static MoeVisitorReplyFragment newInstance(MoeUserEntity user, boolean independent) {
        MoeVisitorReplyFragment fragment = new MoeVisitorReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppConstants.userKey, user);
        bundle.putBoolean("KEY_INDEPENDENT", independent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getCreateData(Bundle bundle) {
        super.getCreateData(bundle);
        if (bundle != null) {
            userEntity = bundle.getParcelable(AppConstants.userKey);
            independent = bundle.getBoolean("KEY_INDEPENDENT", false);
            if (userEntity != null) {
                userId = userEntity.getUserId();
            }
        }
        // An empty userId only raises a toast; the fragment still finishes creating, and later
        // page requests carry that empty id.
        if (TextUtils.isEmpty(userId)) {
            showToast("数据有误!");
        }
    }

    protected VisitorReplyListLogic createReplyLogic() {
        return new VisitorReplyListLogic(pageName, this);
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        pageHelper.setNoDataIcon(R.drawable.moe_no_data_comment_list_icon);
    }

    @Override
    public void onLogicCallback(UIGeter uiGeter, int logicCode) {
        super.onLogicCallback(uiGeter, logicCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_list;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * One-based paging: pageIndex 2 requests page 3, with pageSize entries per page.
     */
    @Override
    protected void fetchData() {
        ((VisitorReplyListLogic) logic2).loadVisitorReply(userId, pageIndex + 1, pageSize);
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            ((MoeVisitorReplyAdapter) adapter).unregisterBus();
        }
        super.onDestroy();
    }

    @Override
    protected void initClass() {
        super.initClass();
        // The user is handed to the adapter only when present.
        if (userEntity != null) {
            ((MoeVisitorReplyAdapter) adapter).setVisitor(userEntity);
        }
        // Tips are hidden whenever independent is false, and a null pageHelper is simply skipped.
        if (!independent && pageHelper != null) {
            pageHelper.hideTips();
        }
    }

    @Override
    protected String getEmptyText() {
        // Picks the own-list prompt or the generic empty text by running isSelf on the loaded
        // user's id.
        return MoeVisitorFragment.isSelf(userEntity.getUserId()) ? "(≧ω≦)空空如也~快去抢沙发吧！" : "(o^^o)空空如也！";
    }

    /**
     * Only action 7 is acted on: the matching entry gets the new post, and then the entire adapter
     * redraws.
     */
    public void onEventMainThread(PostUpdateEvent event) {
        switch (event.getAction()) {
            case 7:
                updatePost(dataList, event.getPost());
                ((MoeVisitorReplyAdapter) adapter).notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the first entry whose post id equals newPost's old post id and stops there. Null or
     * empty data, or a null post, changes nothing.
     */
    public void updatePost(List<MoeVisitorReplyEntity> datas, Post newPost) {
        if (datas == null || datas.size() == 0 || newPost == null) {
            return;
        } else {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getPost().getPost_id() == newPost.getOld_post_id()) {
                    datas.get(i).setPost(newPost);
                    return;
                }
            }
        }
    }

    protected MoeVisitorReplyAdapter createReplyAdapter() {
        return new MoeVisitorReplyAdapter(this, dataList);
    }

    @Override
    public View getScrollableView() {
        // Returns null until the list wrapper exists, so the scroll host must cope with having no
        // view yet.
        return recyclerView != null ? recyclerView.getRecyclerView() : null;
    }

    /**
     * With isAutoLoad false, the host's bind notification is the point where this list refreshes.
     */
    @Override
    public void onBindFinished() {
        onRefresh();
    }
}
