/*
 * Placeholder row for an empty followed feed, holding two three-column grids: recommended users in
 * a MoeCareUserAdapter and plates in a MoeSelfCareDistrictAdapter. Binding fills each grid from
 * the SelfNoCareEntity and hides a section when its source list is null or empty. The two change
 * buttons load the entity's new user or plate list into the grids. As a FollowManager listener it
 * marks matching users as followed or unfollowed, and SelfCareAdapter calls updatePlateAttend when
 * a plate's follow state changes elsewhere.
 */
package com.zaltatro.moe.self.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.common.interaction.FollowManager;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.self.entity.CnEntity;
import com.zaltatro.moe.self.entity.SelfNoCareEntity;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class SelfNotDataVH extends TempletBaseVH<SelfNoCareEntity> implements FollowManager.FollowListener {

    private RecyclerView userRecyclerView;
    private BoldTextView changeUserTv;

    private RecyclerView districtRecyclerView;
    private BoldTextView changeDistrictTv;

    private MoeCareUserAdapter userAdapter;
    private MoeSelfCareDistrictAdapter districtAdapter;
    private View blockLayout;
    private View cnLayout;

    public SelfNotDataVH(View itemView, FilePathProvider sourcePath) {
        super(itemView, sourcePath);
    }

    /**
     * Only the first plate equal to the given one is changed. Its attend flag is copied, and its
     * sort number rises by 10000 on a follow and falls by 10000 on an unfollow; for example, 7
     * becomes 10007 and then back to 7. findViews must already have created districtAdapter.
     */
    public void updatePlateAttend(Plate plate) {
        for (Plate plateEntity : districtAdapter.getDataList()) {
            if (!plateEntity.equals(plate)) {
                continue;
            }
            plateEntity.setIs_attend(plate.getIs_attend());
            if (plate.getIs_attend() == 1) {
                plateEntity.setTmpSortNum(plateEntity.getTmpSortNum() + 10000);
            } else {
                plateEntity.setTmpSortNum(plateEntity.getTmpSortNum() - 10000);
            }
            districtAdapter.notifyDataSetChanged();
            break;

        }

    }


    @Override
    protected void findViews(View itemView) {
        userRecyclerView = (RecyclerView) itemView.findViewById(R.id.moe_user_recycler_view);
        changeUserTv = (BoldTextView) itemView.findViewById(R.id.moe_change_user_tv);

        districtRecyclerView = (RecyclerView) itemView.findViewById(R.id.moe_district_recycler_view);
        changeDistrictTv = (BoldTextView) itemView.findViewById(R.id.moe_change_district_tv);

        blockLayout = itemView.findViewById(R.id.block_moe_layout);
        cnLayout = itemView.findViewById(R.id.cn_moe_layout);

        // Both grids start with a null list and are filled in onBindItem.
        userAdapter = new MoeCareUserAdapter(itemView.getContext(), null, sourcePath);
        userRecyclerView.setAdapter(userAdapter);
        userRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));

        districtAdapter = new MoeSelfCareDistrictAdapter(null, this);
        districtRecyclerView.setAdapter(districtAdapter);
        districtRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));

    }

    @Override
    protected void bindListeners() {
        changeUserTv.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onViewClick(View v) {
                ArrayList<CnEntity> cnEntityArrayList = data.getNewCNList();
                // Only the first entry of the new list is checked. If that entry is already
                // followed a toast is shown, but the list is still displayed.
                if (cnEntityArrayList.get(0).getFocused() == 1) {
                    ToastUtils.show(v.getContext(), "大佬都关注完啦，下拉刷新看看大佬们的动态吧！");
                }
                userAdapter.setDataList(cnEntityArrayList);
                userAdapter.notifyDataSetChanged();
            }
        });

        changeDistrictTv.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onViewClick(View v) {
                ArrayList<Plate> plateArrayList = data.getNewBlockList();
                if (plateArrayList.get(0).getIs_attend() == 1) {
                    ToastUtils.show(v.getContext(), "圈子都关注完啦，快去圈子看看最新动态吧！");
                }
                districtAdapter.setDataList(plateArrayList);
                districtAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void onBindItem(int position) {


        // When a section is shown, it is filled from getNewCNList or getNewBlockList rather than
        // from the list that was checked.
        if (data.getCn_list() == null || data.getCn_list().size() == 0) {
            cnLayout.setVisibility(View.GONE);
        } else {
            cnLayout.setVisibility(View.VISIBLE);
            userAdapter.setDataList(data.getNewCNList());
            userAdapter.notifyDataSetChanged();
        }

        if (data.getBlock_list() == null || data.getBlock_list().size() == 0) {
            blockLayout.setVisibility(View.GONE);
        } else {
            blockLayout.setVisibility(View.VISIBLE);
            districtAdapter.setDataList(data.getNewBlockList());
            districtAdapter.notifyDataSetChanged();
        }


    }


    @Override
    public void onFollowChanged(String id, boolean fcous) {
        // Entries in getCn_list with a matching user id are updated, and then the user grid is
        // redrawn. This runs for each follow change FollowManager reports while this holder is
        // registered.
        for (CnEntity entity : data.getCn_list()) {
            if (TextUtils.equals(id, entity.getUserId())) {
                entity.setFocused(fcous ? 1 : 0);
            }
        }
        userAdapter.notifyDataSetChanged();
    }
}
