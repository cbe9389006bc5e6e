/*
 * Shows a grid of plates, where each cell has the plate's image, title, post count and a follow
 * control. CircleVH stores the plate id as the cell's tag when it binds, and the click listener
 * reads that tag back to open the plate's community list, so a cell must be bound before a click
 * can resolve. Following a plate through the control marks it attended and raises its temporary
 * sort number on the bound plate object itself.
 */
package com.zaltatro.moe.self.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.common.view.CarePlateView;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class MoeSelfCareDistrictAdapter extends TempletRecyclerViewAdapter<Plate> {

    public MoeSelfCareDistrictAdapter(ArrayList<Plate> dataList, FilePathProvider sourcePath) {
        super(sourcePath, dataList);
    }

    @Override
    public TempletBaseVH<Plate> onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        // The adapter itself is passed as the holder's path provider, and the value returned by
        // the super call is not used.
        return new CircleVH(inflater.inflate(R.layout.item_moe_self_care_district, parent, false), this);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from dataList, so the list must be set before the grid is laid
        // out.
        return dataList.size();
    }

    @Override
    public void bindViewHolder(TempletBaseVH holder, int position) {
        super.bindViewHolder(holder, position);
    }

    private class CircleVH extends TempletBaseVH<Plate> {

        private FrescoDraweeView photoView;
        private BoldTextView nameView;
        private TextView popularityView;
        private CarePlateView careView;

        public CircleVH(View itemView, FilePathProvider sourcePath) {
            super(itemView, sourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            photoView = (FrescoDraweeView) itemView.findViewById(R.id.photo);
            nameView = (BoldTextView) itemView.findViewById(R.id.name_tv);
            popularityView = (TextView) itemView.findViewById(R.id.popularity_tv);
            careView = (CarePlateView) itemView.findViewById(R.id.care_tv);
        }

        @Override
        protected void bindListeners() {

            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The tag is the plate id set in onBindItem. The String cast or
                    // Integer.parseInt throws if the tag is not a numeric String, and that case
                    // shows a toast and prints the stack trace instead of navigating.
                    try {
                        Navigator.openCommunityInfoList(v.getContext(), "",
                                Integer.parseInt((String) v.getTag()), "", CircleVH.this);
                    } catch (Exception e) {
                        CommonUtils.showToast(v.getContext(), "数据有误");
                        e.printStackTrace();
                    }
                }
            });

            careView.setCareCallback(new CarePlateView.CareCallback() {
                @Override
                public void onFollowChanged(Plate plate, boolean care) {
                    // Only a follow changes the plate here, and an unfollow leaves is_attend and
                    // the sort number as they are. For example, a sort number of 3 becomes 10003
                    // after a follow.
                    if(care) {
                        data.setIs_attend(1);
                        // followed plates are moved up in the sort order
                        data.setTmpSortNum(data.getTmpSortNum() + 10000);
                    }
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // The image is requested at 86 by 86 dp.
            photoView.setImageUrlInDp(data.getImage(), 86, 86);
            nameView.setText(data.getTitle());
            careView.bind(data, this);
            popularityView.setText(String.format("贴子：%s", data.getPost_cnt()));

            // The click listener in bindListeners reads this tag back and parses it as an int.
            itemView.setTag(data.getId());

        }
    }
}
