/*
 * Shows one category's plates in a three-column grid loaded page by page. The Part and an optional
 * circle arrive as fragment arguments and are read in getCreateData, and fetchData then picks a
 * loader from the part's group id. When the first page arrives with a circle present, a synthetic
 * plate built from it is appended. Tapping a plate returns it to the host activity as a result,
 * and PlateAction events refresh its attend state.
 */
package com.zaltatro.moe.district.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.common.adapter.ItemCallback;
import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragmentLazyLoading;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.community.adapter.PlateAdapter2;
import com.zaltatro.moe.community.entity.Part;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.entity.RecycleCircleEntity;
import com.zaltatro.moe.community.event.PlateAction;
import com.zaltatro.moe.community.logic.PlateLogic;
import com.zaltatro.moe.widget.SpaceItemDecoration;
import com.pixiv.dfghsa.R;

public class OtherPlateFragment extends TDataListFragmentLazyLoading {

    private Part part;
    private RecycleCircleEntity circleEntity;


    /**
     * Each call builds a new PlateLogic, so the two logic slots hold separate instances.
     */
    @Override protected BaseLogic createLogic() {
        return createPresenter();
    }

    @Override protected JsonListRequest createLogic3() {
        return createPresenter();
    }

    @Override protected RecyclerView.Adapter createAdapter() {
        return createPlateAdapter();
    }

    /**
     * The argument keys must match those read in getCreateData.
     */
    public static OtherPlateFragment newInstance(Part part) {
        Bundle args = new Bundle();
        args.putSerializable("part", part);

        OtherPlateFragment fragment = new OtherPlateFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public static OtherPlateFragment newInstanceWithCircle(Part part, RecycleCircleEntity recycleCircleEntity) {
        Bundle args = new Bundle();
        args.putSerializable("part", part);
        args.putSerializable("recycleCircleEntity", recycleCircleEntity);
        OtherPlateFragment fragment = new OtherPlateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected PlateLogic createPresenter() {
        return new PlateLogic(pageName, this);
    }

    @Override protected boolean isAutoLoad() {
        return false;
    }

    @Override protected void getCreateData(Bundle data) {
        super.getCreateData(data);
        part = (Part) data.getSerializable("part");
        // Absent from newInstance arguments, so circleEntity is null there and no synthetic plate
        // is added.
        circleEntity = (RecycleCircleEntity) data.getSerializable("recycleCircleEntity");
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_search_plate;
    }

    @Override
    protected void addListeners(){
        super.addListeners();
        // Uses the four-argument decoration from the widget package, not the one-argument class in
        // community.widget.
        recyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(0, 0, DensityUtils.dp2px(MyApplication.getContext(), 18.0F), 0));
    }
    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        // The base class handles the callback first; the synthetic plate is appended after that.
        super.onLogicCallback(geter, callbackCode);
        switch (callbackCode) {
            case 32500:
                // Only on the first page, and only when a circle was passed in.
                if (pageIndex == 1 && circleEntity != null) {
                    Plate tmpPlate = new Plate();
                    tmpPlate.setDescription(circleEntity.getDescription());
                    tmpPlate.setTitle(circleEntity.getName());
                    tmpPlate.setIs_attend(1);
                    tmpPlate.setId("-100");
                    tmpPlate.setPost_cnt(-100L);
                    // The circle travels inside the plate, so tapping this item returns it with
                    // the result.
                    tmpPlate.setRecycleCircleEntity(circleEntity);
                    tmpPlate.setImage(circleEntity.getImg_url());
                    dataList.add(tmpPlate);
                    ((PlateAdapter2)adapter).notifyDataSetChanged();
                }
                break;
        }
    }

    @Override protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 3);
    }
    @Override protected void fetchData() {
        if (part == null) {
            // Until getCreateData has set part, fetchData re-runs itself on the main thread every
            // 300 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override public void run() {
                    fetchData();
                }
            }, 300);
        } else {
            // Group ids "-2" and "-1" select dedicated loaders and any other id loads that group;
            // each asks for page pageIndex + 1, e.g. 2 after page 1. The group id must be
            // non-null.
            if (part.getGroup_id().equals("-2")) {
                ((PlateLogic) logic2).loadPlatePage(Integer.valueOf(pageSize), Integer.valueOf(pageIndex + 1));
            } else if (part.getGroup_id().equals("-1")) {
                ((PlateLogic) logic2).loadFollowedPlates(Integer.valueOf(pageSize), Integer.valueOf(pageIndex + 1));
            } else {
                ((PlateLogic) logic2).loadGroupPlates(part.getGroup_id(), pageSize, pageIndex + 1);
            }
        }
    }


    protected PlateAdapter2 createPlateAdapter() {
        PlateAdapter2 adapter = new PlateAdapter2(this, dataList);
        adapter.setItemCallback(new ItemCallback() {
            @Override
            public void itemCallBack(ItemCallbackData getter) {
                Plate plate = (Plate) getter.getData();
                Intent intent = new Intent();
                intent.putExtra("plate", plate);
                // Skipped when the fragment is no longer attached; otherwise the plate goes back
                // under the "plate" extra with RESULT_OK and the activity closes.
                if(getActivity()!=null) {
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
        return adapter;
    }

    public void onEventMainThread(PlateAction event) {
        // Only action 2 is handled: the first plate equal to the event's plate takes its is_attend
        // value, the list is redrawn, and the search stops.
        if (event.action == 2 && dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).equals(event.plate)) {
                    ((Plate) dataList.get(i)).setIs_attend(event.plate.getIs_attend());
                    ((PlateAdapter2) adapter).notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    protected String getEmptyText() {
        return "该分类下目前没有圈子哦~";
    }
}
