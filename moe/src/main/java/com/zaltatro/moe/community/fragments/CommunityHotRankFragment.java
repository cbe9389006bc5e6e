/*
 * Shows one rank list, chosen by a rank type, for a community entity; it is used inside
 * CmyCircleRedRankFragment's pager or another host. fetchData sends the entity id and the rank
 * type to CommunityRankLoader. onLogicCallback then reacts to the result codes: it stops paging on
 * 32500, and when the user is logged in and the entity's is_attend is 1, it gives the adapter the
 * current user and that user's rank values.
 */
package com.zaltatro.moe.community.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragmentLazyLoading;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.community.adapter.CommunityHotRankAdapter;
import com.zaltatro.moe.community.entity.CmyInfoListDetailEntity;
import com.zaltatro.moe.community.logic.CommunityRankLoader;
import com.zaltatro.moe.community.ui.CommunityHotRankActyvity;
import com.zaltatro.moe.user.MoeUserDao;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.pixiv.dfghsa.R;

public class CommunityHotRankFragment extends TDataListFragmentLazyLoading {

    /**
     * Defaults to 1, but getCreateData overwrites it with the "key_type" argument, which reads as
     * 0 if the key is missing.
     */
    private int rankType = 1;
    private CmyInfoListDetailEntity detailEntity;

    @Override
    protected BaseLogic createLogic() {
        return createRankLoader();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createRankLoader();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createRankAdapter();
    }

    public static CommunityHotRankFragment newInstance(CmyInfoListDetailEntity entity, int type) {
        CommunityHotRankFragment communityHotRankFragment = new CommunityHotRankFragment();
        Bundle args = new Bundle();
        args.putInt("key_type", type);
        args.putSerializable("key_entity", entity);
        communityHotRankFragment.setArguments(args);
        return communityHotRankFragment;
    }


    protected CommunityRankLoader createRankLoader() {
        return new CommunityRankLoader(pageName, this);
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected void getCreateData(Bundle data) {
        super.getCreateData(data);
        // The detailEntity check makes this take effect once: after the entity is set, later calls
        // leave rankType and detailEntity unchanged.
        if (data != null && detailEntity == null) {
            rankType = data.getInt("key_type");
            detailEntity = (CmyInfoListDetailEntity) data.getSerializable("key_entity");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_hot_rank;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }


    @Override
    protected void fetchData() {
        // Reads the arguments again when a fetch runs before getCreateData has filled
        // detailEntity. The request array is {entity id, rankType}, for example {id, 2} for the
        // second tab.
        if (detailEntity == null) {
            getCreateData(getArguments());
        }
        ((CommunityRankLoader) logic2).requestRank(new Object[]{detailEntity.getId(), rankType});
        // When the host is CommunityHotRankActyvity, every fetch also asks the activity to reload
        // the user info.
        if (getActivity() instanceof CommunityHotRankActyvity) {
            ((CommunityHotRankActyvity) getActivity()).getUserInfo();
        }
    }

    @Override
    protected void initClass() {
        super.initClass();
    }

    protected CommunityHotRankAdapter createRankAdapter() {
        return new CommunityHotRankAdapter(getActivity(), dataList, pageName);
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        super.onLogicCallback(geter, callbackCode);
        // Sets the load-more view to having no more pages, so the rank list is not paged any
        // further after this result.
        if (callbackCode == 32500) {
            if (recyclerView.getLoadMoreView() != null) {
                recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
            }
        }
        //你有没有关注这个吧，只显示你自己的
        if (MyApplication.getInstance().isLogin && detailEntity.getIs_attend() == 1) {
            // The current user is set only once: when the adapter has none yet, the list is not
            // empty and a user id is stored.
            if (callbackCode == 32500) {
                if (((CommunityHotRankAdapter) adapter).getCurrUser() == null && MyApplication.getInstance().isLogin) {
                    if (dataList.size() > 0) {
                        if (!TextUtils.isEmpty(MoeUserDao.getUserID())) {
                            ((CommunityHotRankAdapter) adapter).setCurrUser(MoeUserDao.getMoeUserEntity());
                        }
                    }
                }
            }
            //解析附加参数，排行榜获取正确的名次和数据
            if (callbackCode == 3) {
                ((CommunityHotRankAdapter) adapter).setReputeValue(geter.getArg1());
                ((CommunityHotRankAdapter) adapter).setCurrPos(geter.getArg2());
            }
        }
    }
}
