/*
 * Paged list of entries, each wrapping a post, loaded for one user. The user arrives as a
 * Parcelable argument from newInstance. Its id drives every page request made in fetchData through
 * VisitorPraiseListLogic, and the adapter receives the same user. PostUpdateEvents with action 7
 * swap the matching entry's post in place and redraw the list.
 */
package com.zaltatro.moe.me.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragment;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.me.adapter.MoeVisitorPraiseAdapter;
import com.zaltatro.moe.me.entity.MoeVisitorPraiseEntity;
import com.zaltatro.moe.me.logic.VisitorPraiseListLogic;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.utils.AppConstants;
import com.pixiv.dfghsa.R;

import java.util.List;

public class MoeVisitorPraiseFragment extends TDataListFragment {
    private String userId;
    private MoeUserEntity userEntity;

    /**
     * createLogic and createLogic3 each call createPraiseLogic, so each gets its own new
     * VisitorPraiseListLogic instance.
     */
    @Override
    protected BaseLogic createLogic() {
        return createPraiseLogic();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createPraiseLogic();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createPraiseAdapter();
    }

    public static MoeVisitorPraiseFragment newInstance(MoeUserEntity user) {
        MoeVisitorPraiseFragment fragment = new MoeVisitorPraiseFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppConstants.userKey, user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getCreateData(Bundle bundle) {
        super.getCreateData(bundle);
        // userId stays null if the bundle or its user is absent; the toast below then warns, but
        // creation carries on.
        if (bundle != null) {
            userEntity = bundle.getParcelable(AppConstants.userKey);
            if (userEntity != null) {
                userId = userEntity.getUserId();
            }
        }

        if (TextUtils.isEmpty(userId)) {
            showToast("数据有误!");
        }
    }

    protected VisitorPraiseListLogic createPraiseLogic() {
        return new VisitorPraiseListLogic(pageName, this);
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_list;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        pageHelper.setNoDataIcon(R.drawable.moe_no_data_normal_list_icon);
    }

    /**
     * The adapter is handed the same user this fragment loads for, which may be null if the
     * arguments lacked one.
     */
    @Override
    protected void initClass() {
        super.initClass();
        ((MoeVisitorPraiseAdapter) adapter).setVisitor(userEntity);
    }

    /**
     * Pages are requested one-based from pageIndex: with pageIndex 0 the call asks for page 1,
     * holding up to pageSize entries.
     */
    @Override
    protected void fetchData() {
        ((VisitorPraiseListLogic) logic2).loadVisitorPraise(userId, pageIndex + 1, pageSize);
    }

    protected MoeVisitorPraiseAdapter createPraiseAdapter() {
        return new MoeVisitorPraiseAdapter(this, dataList);
    }

    @Override
    protected String getEmptyText() {
        // isSelf chooses between the prompt for the viewer's own list and the plain empty text
        // shown for another user.
        return MoeVisitorFragment.isSelf(userEntity.getUserId()) ? "O(∩_∩)O空空如也~\n快去给心仪的贴子应援吧~" : "(o^^o)空空如也！";
    }

    /**
     * Only action 7 is handled, and the whole adapter is redrawn after the lookup even when no
     * entry matched.
     */
    public void onEventMainThread(PostUpdateEvent event) {
        if (event.getAction() == 7) {
            updatePost(dataList, event.getPost());
            ((MoeVisitorPraiseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * Linear search for the entry whose post id equals newPost's old post id. Only the first match
     * is replaced, and the method returns there. Null or empty data, or a null post, leaves the
     * list untouched.
     */
    public void updatePost(List<MoeVisitorPraiseEntity> datas, Post newPost) {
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

    @Override
    public void onDestroy() {
        // The adapter's bus registration is released before the base class tears down.
        if (adapter != null) {
            ((MoeVisitorPraiseAdapter) adapter).unregisterBus();
        }
        super.onDestroy();
    }
}
