/*
 * Lists a community block's recordings in a vertical list that loads lazily. Loading does not
 * start automatically, and each page is fetched through CmyWorksLogic using the block id from the
 * arguments. The inner RecyclerView is exposed to the enclosing scroll helper.
 */
package com.zaltatro.moe.community.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragmentLazyLoading;
import com.zaltatro.moe.community.adapter.CmyWorksAdapter;
import com.zaltatro.moe.community.logic.CmyWorksLogic;
import com.zaltatro.moe.player.IjkSingMediaPlayer;
import com.zaltatro.moe.widget.zoom.ScrollableHelper;
import com.pixiv.dfghsa.R;

public class CommunityWorksFragment_Record extends TDataListFragmentLazyLoading implements ScrollableHelper.ScrollableContainer{
    /**
     * Stays 1 throughout this class; it is passed to loadWorks alongside pageIndex.
     */
    private int page = 1;
    private int blockId;

    @Override
    protected BaseLogic createLogic() {
        return createRecordLogic();
    }

    /**
     * Each call builds a new CmyWorksLogic, so createLogic and createLogic3 do not share one
     * instance.
     */
    @Override
    protected JsonListRequest createLogic3() {
        return createRecordLogic();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createWorksAdapter();
    }

    @Override
    protected void getCreateData(Bundle bundle) {
        super.getCreateData(bundle);
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing, so blockId is 0 if the caller did
            // not set it.
            blockId = bundle.getInt("CommunityBlockId");
        }

    }

    protected CmyWorksLogic createRecordLogic() {
        return new CmyWorksLogic(pageName,this);
    }




    @Override
    protected boolean isAutoLoad() {
        return false;
    }


    @Override
    protected String getEmptyText() {
        return "暂无录音";
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_works_record;
    }



    @Override
    protected void initClass() {
        super.initClass();
        // The player's native libraries are loaded during class setup.
        IjkSingMediaPlayer.loadLibraries();
        recyclerView.setCanOverTop(false);


    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * The requested page is pageIndex + 1; for example, pageIndex 0 asks for page 1.
     */
    @Override
    protected void fetchData() {
        ((CmyWorksLogic) logic2).loadWorks(page, blockId, pageIndex + 1, pageSize);
    }

    protected CmyWorksAdapter createWorksAdapter() {
        return new CmyWorksAdapter(dataList);
    }

    @Override
    public View getScrollableView() {
        // Returns the RecyclerView inside the wrapper, not the wrapper itself, as the scrollable
        // view.
        return recyclerView.getRecyclerView();
    }
}
