/*
 * Shows plates in a three-column grid and uses a Part from its arguments to decide which plate
 * list PlateLogic loads. newInstance stores the Part and getCreateData reads it back. fetchData
 * then dispatches on the Part's group id to one of three loader calls, each asking for page
 * pageIndex + 1. A PlateAction handler copies a changed follow state into the matching item
 * already in the list.
 */
package com.zaltatro.moe.subject.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.template.list.TDataListFragmentLazyLoading;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.community.event.PlateAction;
import com.zaltatro.moe.community.entity.Part;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.logic.PlateLogic;
import com.zaltatro.moe.subject.adapter.CosAdapter;
import com.pixiv.dfghsa.R;

public class CosFragment extends TDataListFragmentLazyLoading<JsonListRequest, Plate, RecyclerView.Adapter> {
    /**
     * Null until getCreateData runs; fetchData keeps polling until it is set.
     */
    private Part part;

    @Override
    protected BaseLogic createLogic() {
        return createPartLogic();
    }

    @Override
    protected JsonListRequest createLogic3() {
        // Each hook returns a new PlateLogic; fetchData casts logic2 to PlateLogic, so whichever
        // hook fills it must keep returning that type.
        return createPartLogic();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createCosAdapter();
    }

    public static CosFragment newInstance(Part part) {
        Bundle args = new Bundle();
        args.putSerializable("part", part);
        CosFragment fragment = new CosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected PlateLogic createPartLogic() {
        return new PlateLogic(pageName, this);
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected void getCreateData(Bundle data) {
        super.getCreateData(data);
        // The cast matches the type newInstance stored under the same "part" key.
        part = (Part) data.getSerializable("part");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_plate;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    protected void fetchData() {
        // Dispatch rules: "-2" loads a plate page, "-1" (CosActivity's default id) loads followed
        // plates, and any other id loads that group's plates. Each call asks for pageSize items of
        // page pageIndex + 1, and getGroup_id must be non-null because equals is called on it.
        if(part == null){
            // arguments not read yet, retry shortly
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                // Posted on the main looper every 300 ms until part is set; each attempt schedules
                // at most one more.
                @Override
                public void run() {
                    fetchData();
                }
            }, 300);

        }else if (part.getGroup_id().equals("-2")) {
            ((PlateLogic) logic2).loadPlatePage(pageSize, pageIndex + 1);
        }else if (part.getGroup_id().equals("-1")) {
            ((PlateLogic) logic2).loadFollowedPlates(pageSize, pageIndex + 1);
        }else {
            ((PlateLogic) logic2).loadGroupPlates(part.getGroup_id(), pageSize, pageIndex + 1);
        }
    }


    protected CosAdapter createCosAdapter() {
        CosAdapter adapter = new CosAdapter(this, dataList);
        return adapter;
    }

    public void onEventMainThread(PlateAction event) {
        // Action 2 carries a new is_attend value. Only the first item equal to event.plate is
        // updated, then the whole adapter is redrawn.
        if(event.action == 2 && dataList!=null){//关注状态变化
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).equals(event.plate)) {
                    dataList.get(i).setIs_attend(event.plate.getIs_attend());
                    ((CosAdapter) adapter).notifyDataSetChanged();
                    break;
                }
            }

        }
    }

    @Override
    protected String getEmptyText() {
        return "该分类下目前没有圈子哦~";
    }
}
