/*
 * Shows a titled group of plates from a Part in a three-column grid backed by PlateAdapter2. The
 * caller supplies the plates and the title through setters before binding. The bound Part provides
 * the group id, which is passed to the adapter and mapped to a name, and an optional tag icon URL.
 * This holder registers no listeners.
 */
package com.zaltatro.moe.community.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.community.entity.Part;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class PlatePartVH2 extends TempletBaseVH<Part> {

    private TextView titleView;
    private ImageView moreButton;
    private View moreLayout;
    private RecyclerView recyclerView;

    private FrescoDraweeView tagIcon;
    private PlateAdapter2 adapter;
    private TextView morePlateView;

    private boolean expanded = true;
    private ArrayList<Plate> plates;
    private View songListLayout;
    private String title;

    public PlatePartVH2(View itemView, FilePathProvider sourcePath) {
        super(itemView, sourcePath);
    }

    public void setPlates(ArrayList<Plate> parts) {
        // A null argument becomes an empty list, so plates is never null after this call.
        if (parts == null) {
            plates = new ArrayList<>();
        } else {
            plates = parts;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void findViews(View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        moreButton = (ImageView) itemView.findViewById(R.id.bt_more);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.content);
        morePlateView = (TextView) itemView.findViewById(R.id.more_plate);
        moreLayout = itemView.findViewById(R.id.more_layout);
        songListLayout = itemView.findViewById(R.id.rl_songlist);
        tagIcon = (FrescoDraweeView) itemView.findViewById(R.id.tag_icon);

        // The footer is hidden when the views are found, and nothing here shows it again.
        moreLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        adapter = new PlateAdapter2(this, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
    }

    /**
     * Group id "-1" maps to the first fixed name and "-2" to the second; any other id, null
     * included, gives an empty string.
     */
    @Override
    public String getOtherName() {
        return TextUtils.equals("-1", data.getGroup_id()) ? "OHTER_NAME_001"
                : TextUtils.equals("-2", data.getGroup_id()) ? "OHTER_NAME_002" : "";
    }

    @Override
    protected void onBindItem(int position) {
        titleView.setText(title);
        // Without a tag URL the icon is INVISIBLE, which keeps its space so the title does not
        // shift.
        if (!TextUtils.isEmpty(data.getGroup_tag_url())) {
            tagIcon.setVisibility(View.VISIBLE);
            tagIcon.setImageUrlInDp(data.getGroup_tag_url(), 24, 24);
        } else {
            tagIcon.setVisibility(View.INVISIBLE);
        }
        if (plates != null && plates.size() > 0) {
            // The group id is set before the list so the adapter has it when the refresh redraws
            // cells.
            adapter.setGroupId(data.getGroup_id());
            adapter.setDataList(plates);
            adapter.notifyDataSetChanged();
        } else {
            // An empty group clears the adapter explicitly, so a recycled holder does not keep the
            // previous group's plates.
            adapter.setDataList((ArrayList) null);
            adapter.notifyDataSetChanged();
        }
    }
}
