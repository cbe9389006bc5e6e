/*
 * Lists the members of one apply entry as a paged four-column grid, titled as the creation wall.
 * The apply id comes from the intent, and fetchData asks BlockApplyLogic for each page of
 * pageIndex with 20 rows. Callback code 6 hands the adapter an origin user and a founder count.
 * When that count is positive, it replaces the default rule for when loading more stops.
 */
package com.zaltatro.moe.community.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.TDataListActivity;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.community.adapter.CreateWallListAdapter;
import com.zaltatro.moe.community.logic.BlockApplyLogic;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.SpaceItemDecoration;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class CreateWallListActivity extends TDataListActivity {

    public static final String KEY_APPLY_ID = "key_apply_id";

    /**
     * Id passed to every page request; it defaults to 0 when the intent lacks KEY_APPLY_ID.
     */
    private int applyId;

    @Override
    protected BlockApplyLogic creatLogic() {
        return new BlockApplyLogic(TAG, this);
    }

    @Override
    protected void initClass() {
        super.initClass();
        setPageSize(20);
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected void getCreateData(Intent data) {
        applyId = data.getIntExtra(KEY_APPLY_ID, 0);
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_create_wall_list;
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected void findViews() {
        super.findViews();
        bindTitleBar();
    }

    @Override
    protected void initViews() {
        super.initViews();

        titleText.setText("创圈墙");
        helpButton.setVisibility(View.INVISIBLE);

        // This cast expects the layout manager from getDataLayoutManager, which is a four-span
        // GridLayoutManager.
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getRecyclerView().getLayoutManager();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Span width per row comes from the adapter, so items can take from one to four
                // columns.
                return ((CreateWallListAdapter)adapter).getSpanSize(position);
            }

            @Override
            public int getSpanIndex(int position, int spanCount) {
                return super.getSpanIndex(position, spanCount);
            }
        });

        int bounds = DensityUtils.dp2px(getApplication(), 9);
        int top = DensityUtils.dp2px(getApplication(), 9);
        int top2 = DensityUtils.dp2px(getApplication(), 2);

        // Spacing in pixels: 9dp for the first, second and fourth arguments, and 9dp+2dp = 11dp
        // for the third.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(bounds, top, bounds + top2, bounds);
        recyclerView.getRecyclerView().addItemDecoration(itemDecoration);

    }

    @Override
    protected RecyclerView.LayoutManager getDataLayoutManager() {
        GridLayoutManager layout = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        return layout;
    }

    @Override
    protected void fetchData() {
        ((BlockApplyLogic)logic).loadApplyMembers(applyId,pageIndex);
    }

    @Override
    protected RecyclerView.Adapter getDataAdapter() {
        return createAdapter();
    }

    protected CreateWallListAdapter createAdapter() {
        return new CreateWallListAdapter(this, dataList,TAG);
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        // The base template handles paging first; code 6 then adds the header data the adapter
        // needs.
        super.onLogicCallback(geter, callbackCode);

        switch (callbackCode){
            case 6:
                MoeUserEntity user = (MoeUserEntity) geter.getReturnObject();
                ((CreateWallListAdapter)adapter).setOriginalUser(user);
                ((CreateWallListAdapter)adapter).setFounderCount(geter.getArg1());
                break;

        }
    }


    @Override
    protected void updateLoadMoreState(ArrayList cacheTlist) {
        if (recyclerView.getLoadMoreView() != null) {

            if (((CreateWallListAdapter)adapter).getFounderCount() > 0){
                if (dataList.size() >= ((CreateWallListAdapter)adapter).getFounderCount()){
                    recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
                }else {
                    recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NORMAL);
                }
            }else {
                super.updateLoadMoreState(cacheTlist);
            }
        }
    }
}
