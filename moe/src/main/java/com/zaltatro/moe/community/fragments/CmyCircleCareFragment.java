/*
 * Shows a paged list of users for one circle, identified by the "block_id" argument. newInstance
 * stores the id, getCreateData copies it into blockId, and fetchData asks the CommunityUserList
 * logic for the next page, or shows an error when the id is missing. The CmyCircleCareAdapter
 * renders dataList, and focus-change events update the matching user in place.
 */
package com.zaltatro.moe.community.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragment2;
import com.zaltatro.moe.community.adapter.CmyCircleCareAdapter;
import com.zaltatro.moe.community.event.UserFocusInfo;
import com.zaltatro.moe.community.logic.CommunityUserList;
import com.zaltatro.moe.user.MoeUserEntity;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

/**
 * 圈子用户列表
 */

public class CmyCircleCareFragment extends TDataListFragment2 {

    /**
     * Null until getCreateData reads the arguments, and fetchData sends no request while it is
     * null or empty.
     */
    private String blockId;

    @Override
    protected BaseLogic createLogic() {
        return createUserListLogic();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createUserListLogic();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createCareAdapter();
    }

    public static CmyCircleCareFragment newInstance(String block_id) {
        CmyCircleCareFragment cmyCircleCareFragment = new CmyCircleCareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("block_id", block_id);
        cmyCircleCareFragment.setArguments(bundle);
        return cmyCircleCareFragment;
    }

    @Override
    protected void getCreateData(Bundle data) {
        super.getCreateData(data);
        if (data != null) {
            blockId = data.getString("block_id");
        }
    }

    /**
     * createLogic and createLogic3 both call this, so each one gets its own new
     * CommunityUserList.
     */
    protected CommunityUserList createUserListLogic() {
        return new CommunityUserList(pageName, this);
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
    protected void fetchData() {
        // An empty or absent id shows an error instead of sending a request. Pages are requested
        // as pageIndex + 1, so pageIndex 0 asks for page 1. The cast relies on logic2 holding a
        // CommunityUserList.
        if (TextUtils.isEmpty(blockId)) {
            showError("数据有误");
        } else {
            ((CommunityUserList) this.logic2).loadUsers(blockId, pageIndex + 1, pageSize);
        }
    }

    protected CmyCircleCareAdapter createCareAdapter() {
        return new CmyCircleCareAdapter(this, dataList);
    }

    // 关注状态变化时同步列表中对应用户
    public void onEventMainThread(UserFocusInfo event) {
        // Only the first user whose id equals the event's id is updated, and then the method
        // returns. The whole list is redrawn because the item's position is not tracked.
        if (event != null) {
            for (MoeUserEntity data : (ArrayList<MoeUserEntity>) dataList) {
                if (TextUtils.equals(data.getUserId(), event.getUserId())) {
                    data.setFocused(event.getFocus());
                    ((CmyCircleCareAdapter) adapter).notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
