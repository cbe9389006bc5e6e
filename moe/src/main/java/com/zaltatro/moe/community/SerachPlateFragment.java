/*
 * Shows one lazily loaded, paged list of circles for a single category, as one tab of
 * SearchPlateActivity. newInstance puts the category and the mode into the fragment arguments, and
 * getCreateData reads them back. fetchData then picks one of three PlateLogic requests by the
 * category's group id. Tapping a circle either returns it as the host activity's result or, in
 * Weibo mode, hands it to the host's selectPlate. PlateAction events update the follow state of a
 * matching circle already in the list.
 */
package com.zaltatro.moe.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.template.common.adapter.ItemCallback;
import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragmentLazyLoading;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.community.adapter.SearchPlateAdapter;
import com.zaltatro.moe.community.event.PlateAction;
import com.zaltatro.moe.community.entity.Part;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.logic.PlateLogic;
import com.zaltatro.moe.widget.SpaceItemDecoration;
import com.pixiv.dfghsa.R;

public class SerachPlateFragment extends TDataListFragmentLazyLoading {
    private int model;
    private Part part;

    @Override
    protected BaseLogic createLogic() {
        return createListLogic();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createListLogic();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createPlateAdapter();
    }

    /**
     * model is stored as a boxed Integer through putSerializable. getCreateData reads it back with
     * getInt, which still gets the value.
     */
    public static SerachPlateFragment newInstance(Part part,int model) {
        Bundle args = new Bundle();
        args.putSerializable("part", part);
        args.putSerializable("model", model);
        SerachPlateFragment fragment = new SerachPlateFragment();
        fragment.setArguments(args);
        return fragment;
    }


    protected PlateLogic createListLogic() {
        return new PlateLogic(pageName, this);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // isPullRefreshEnabled returns false here, so the refresh view is removed unless a
        // subclass overrides it.
        if (!isPullRefreshEnabled()) recyclerView.setRefreshView(null);
        // Adds a 10 dp gap through SpaceItemDecoration, converted to pixels for the screen's
        // density.
        recyclerView.getRecyclerView().addItemDecoration(
                new SpaceItemDecoration(0, 0, DensityUtils.dp2px(getActivity(), 10.0F), 0));
    }

    @Override
    protected void getCreateData(Bundle param) {
        // The base class reads its own arguments first. The part and mode are then read from the
        // same bundle.
        super.getCreateData(param);
        part = (Part) param.getSerializable("part");
        model = param.getInt("model");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_plate;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * Subclasses can override this to keep pull-to-refresh.
     */
    protected boolean isPullRefreshEnabled() {
        return false;
    }

    /**
     * Asks for the next page, pageIndex + 1, with pageSize items; for example pageIndex 0
     * requests page 1. Group ids "-2" and "-1" use their own requests.
     */
    @Override
    protected void fetchData() {
        if(part==null){
            // arguments not read yet, try again shortly
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchData();
                }
            },300L);
        }else if(part.getGroup_id().equals("-2") ){
            // "-2" and "-1" are special group ids with their own requests
            ((PlateLogic) logic2).loadPlatePage(pageSize, pageIndex + 1);
        }else if(part.getGroup_id().equals("-1")){
            ((PlateLogic) logic2).loadFollowedPlates(pageSize, pageIndex + 1);
        }else {
            ((PlateLogic) logic2).loadGroupPlates(
                    part.getGroup_id(),
                    pageSize, pageIndex + 1);
        }

    }

    @Override
    protected String getEmptyText() {
        return "该分类下目前没有圈子哦~";
    }

    protected SearchPlateAdapter createPlateAdapter() {
        // The adapter shares the base class's dataList, so pages loaded into that list reach the
        // adapter.
        SearchPlateAdapter adapter = new SearchPlateAdapter(this, dataList);
        adapter.setMode(model);
        adapter.setItemCallback(new ItemCallback() {
            @Override
            public void itemCallBack(ItemCallbackData getter) {
                Plate plate = (Plate) getter.getData();
                if (model==SearchPlateActivity.MODEL_FOR_WEIBO_POST){
                    // In Weibo mode the plate goes to the host only when the host is a
                    // SearchPlateActivity, and the fragment itself neither finishes nor returns
                    // anything.
                    if (getActivity()!=null&&getActivity() instanceof SearchPlateActivity){
                        ((SearchPlateActivity)getActivity()).selectPlate(plate);
                    }
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("plate", plate);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
        return adapter;
    }

    public void onEventMainThread(PlateAction action) {
        int action1 = action.action;
        // Only action code 2 is handled. Every other action is ignored.
        if(action1 != 2)
            return;
        Plate plate = action.plate;
        if (dataList == null)
            return;
        for (int i = 0; i < dataList.size(); i++) {
            // Matching uses Plate.equals. Only the first match gets the event's is_attend value,
            // then the whole list is redrawn and the loop stops.
            if (dataList.get(i).equals(plate)) {
                ((Plate) dataList.get(i)).setIs_attend(plate.getIs_attend());
                ((SearchPlateAdapter) adapter).notifyDataSetChanged();
                return;
            }
        }
    }

}
