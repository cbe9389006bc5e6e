/*
 * Shows at most six plates with image, name and post count, and opens a plate when it is tapped.
 * Items with a positive numeric id open the community info list. All others open a recycle-circle
 * screen with the item's recycle circle entity. Images are requested at a fixed 90dp square.
 */
package com.zaltatro.moe.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.NumberFormatUtils;
import com.zaltatro.moe.common.view.CarePlateView;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class PlateAdapter2 extends TempletRecyclerViewAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public PlateAdapter2(FilePathProvider fromSource, ArrayList dataList) {
        super(fromSource, dataList);
        // 90dp converted to pixels, the requested width and height of each plate image.
        avatarSize = DensityUtils.dp2px(MyApplication.getContext(), 90);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);
        return new VH(inflater.inflate(R.layout.item_moe_self_care_district, parent, false), this);
    }
    private int spanCount =1;
    @Override
    public void setDataList(ArrayList dataList) {
        // A null list goes straight to the base class without trimming.
        if (dataList == null) {
            super.setDataList(dataList);
            return;
        }
        // Lists longer than 6 are copied into a new list of their first 6 entries, leaving the
        // caller's list unchanged. Example: 9 plates show the first 6.
        if (dataList.size() > 6) {
            ArrayList<Plate> plateList = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                plateList.add((Plate) dataList.get(i));
            }
            super.setDataList(plateList);
        } else {
            super.setDataList(dataList);

        }
    }

    private String groupId = "";

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    private int avatarSize = 0;

    public class VH extends TempletBaseVH<Plate> {
        private FrescoDraweeView imageView;
        private TextView nameView;
        private TextView popularityView;
        private CarePlateView carePlateView;

        public VH(View itemView, FilePathProvider fromSource) {
            super(itemView, fromSource);
        }

        @Override
        protected void findViews(View itemView) {
            imageView = itemView.findViewById(R.id.photo);
            nameView = itemView.findViewById(R.id.name_tv);
            popularityView = itemView.findViewById(R.id.popularity_tv);
            carePlateView = itemView.findViewById(R.id.care_tv);
            // The follow view is hidden once when the row is created, and nothing in this adapter
            // shows it again.
            carePlateView.setVisibility(View.GONE);
        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id must parse as an int or parseInt throws; ids of 0 or below take the
                    // recycle-circle branch.
                    int plate_id = Integer.parseInt(data.getId());
                    if (plate_id > 0) {
                        Navigator.openCommunityInfoList(itemView.getContext(), data.getTitle(), plate_id, data.getImage(), PlateAdapter2.this);
                    } else {
                        Navigator.openRecycleCircle(itemView.getContext(), data.getTitle(), data.getRecycleCircleEntity(), data.getImage(), PlateAdapter2.this);
                    }
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // Add entries hide the image; other entries show it again, which matters for recycled
            // rows, and load it at avatarSize square.
            if (data.isAdd()) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageUrlSized(data.getImage(), avatarSize, avatarSize);
            }
            // The count line is hidden for negative post counts, but its text is still set on
            // every bind.
            if(data.getPost_cnt()>=0){
                popularityView.setVisibility(View.VISIBLE);
            }else{
                popularityView.setVisibility(View.GONE);
            }
            popularityView.setText(String.format("贴子：%s", NumberFormatUtils.formatCount(data.getPost_cnt())));
            nameView.setText(data.getTitle());
        }
    }

}
