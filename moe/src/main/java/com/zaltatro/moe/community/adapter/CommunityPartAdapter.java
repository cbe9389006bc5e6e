/*
 * Lists community part groups, one PlatePartVH2 row per Part, each row showing the group's name as
 * its title and the group's plate list.
 */
package com.zaltatro.moe.community.adapter;

import android.view.ViewGroup;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.community.entity.Part;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class CommunityPartAdapter extends TempletRecyclerViewAdapter<Part> {

    public CommunityPartAdapter(FilePathProvider iHasSourcePath, ArrayList<Part> dataList) {
        super(iHasSourcePath, dataList);
    }

    @Override
    public TempletBaseVH<Part> onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        return new PlatePartVH2(inflater.inflate(R.layout.item_community_fcous_top_part, parent, false), this) {
            @Override
            protected void onBindItem(int position) {
                // The row's Part is read straight from dataList by position, and its plates and
                // title are set before the base binding runs.
                Part p = dataList.get(position);
                setPlates(p.getList());
                setTitle(p.getGroup_name());
                super.onBindItem(position);
            }
        };
    }
}
