/*
 * Lists search results with the same normal coser row and holder as ShootCoserListAdapter, but
 * without header rows, since it overrides neither view types nor item count.
 */
package com.zaltatro.moe.promise_shoot.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.promise_shoot.adapter.vh.ShootCoserListNormalItemVH;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class ShootCoserListSearchAdapter extends TempletRecyclerViewAdapter {


    public ShootCoserListSearchAdapter(FilePathProvider imagePathProvider, ArrayList dataList) {
        super(imagePathProvider, dataList);
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base result is discarded; every position gets a ShootCoserListNormalItemVH.
        super.onCreateViewHolder(parent, viewType);
        View itemView = inflate2(parent, R.layout.item_shoot_coser_list_normal, false);
        return new ShootCoserListNormalItemVH(itemView, this);
    }



}
