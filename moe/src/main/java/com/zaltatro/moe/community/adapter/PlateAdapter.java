/*
 * Shows the user's plates followed by a trailing add entry. Tapping opens a plate's info list, or
 * plate search for the add entry, and ItemTouchAdapter supports drag-to-reorder and
 * swipe-to-remove. setDataList decides whether the add entry is appended and how many items are
 * shown, from mode and hasFocus. setMode and setHasFocus only store a field, so they take effect
 * at the next setDataList or rebind. When a drag ends, the current list is written to a file store
 * keyed by the user ID.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ObjectFileStore;
import com.zaltatro.moe.common.view.CarePlateView;
import com.zaltatro.moe.community.SearchPlateActivity;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.widget.itemtouch.ItemTouchAdapter;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.Collections;

public class PlateAdapter extends TempletRecyclerViewAdapter implements ItemTouchAdapter {
    private int mode = 1;//=0编辑状态 ;=1非编辑状态
    /**
     * File-backed store named "plate" plus the current user ID, so each user's order is kept
     * separately; it is written in onItemClear.
     */
    private final ObjectFileStore<ArrayList<Plate>> plateCache;

    public PlateAdapter(FilePathProvider fromSource, ArrayList dataList) {
        super(fromSource, dataList);
        // 70dp converted to pixels, used as both the requested width and height of plate images.
        avatarSize = DensityUtils.dp2px(MyApplication.getContext(), 70);
        plateCache = new ObjectFileStore<>(MyApplication.getContext(), "plate" + MoeUserDao.getUserID());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);
        return new VH(inflater.inflate(R.layout.item_plate, parent, false), this);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private int avatarSize = 0;

    public class VH extends TempletBaseVH<Plate> {
        private FrescoDraweeView imageView;
        private TextView nameView;
        private ImageView addIcon;
        private CarePlateView carePlateView;

        public VH(View itemView, FilePathProvider fromSource) {
            super(itemView, fromSource);

        }

        @Override
        protected void findViews(View itemView) {
            imageView = itemView.findViewById(R.id.photo);
            addIcon = itemView.findViewById(R.id.add);
            nameView = itemView.findViewById(R.id.name);
            carePlateView = itemView.findViewById(R.id.care_tv);
            carePlateView.setSendEventBus(false);
        }

        @Override
        public String getSourcePath() {
            return super.getSourcePath();
        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The add entry opens plate search; other entries open their info list, which
                    // needs getId to parse as an int or parseInt throws NumberFormatException.
                    if (data.isAdd()) {
                        Intent intent = new Intent(itemView.getContext(), SearchPlateActivity.class);
                        itemView.getContext().startActivity(intent);

                        return;
                    } else {
                        Navigator.openCommunityInfoList(itemView.getContext(), data.getTitle(), Integer.parseInt(data.getId()), data.getImage(), VH.this);
                    }
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            if (data.isAdd()) {
                addIcon.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                // With hasFocus, the follow view is removed on every row; otherwise the add row
                // keeps its space with INVISIBLE while plate rows show it.
                if (hasFocus) {
                    carePlateView.setVisibility(View.GONE);
                } else {
                    carePlateView.setVisibility(View.INVISIBLE);
                }
                // The add row binds the follow view with null data.
                carePlateView.bind(null, this);
            } else {
                addIcon.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageUrlSized(data.getImage(), avatarSize, avatarSize);
                if (hasFocus) {
                    carePlateView.setVisibility(View.GONE);
                } else {
                    carePlateView.setVisibility(View.VISIBLE);
                }
                carePlateView.bind(data, this);
            }
            nameView.setText(data.getTitle());
        }


    }

    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    private boolean hasFocus = true;

    @Override
    public void setDataList(ArrayList dataList) {
        // Appends an add entry to the caller's own list when the last item is not one already and
        // either hasFocus is true or there are fewer than 8 items. Example: with hasFocus false, 5
        // plates become 6 and 10 plates get nothing added.
        if (dataList!=null&&!((Plate) dataList.get(dataList.size() - 1)).isAdd() && (hasFocus || dataList.size()<8)) {
            Plate plate = new Plate();
            plate.setAdd(true);
            dataList.add(plate);
        }
        // Mode 0 shows the whole list; otherwise only the first 8 items are copied into a new
        // list. Example: with hasFocus true, 10 plates become 11 with the add entry and are then
        // cut to the first 8, so the add entry is not shown.
        if (mode == 0) {
            super.setDataList(dataList);
        } else {
            if (dataList.size() > 8) {
                ArrayList<Plate> plateList = new ArrayList<>();
                for (int i = 0; i < 8; i++) {
                    plateList.add((Plate) dataList.get(i));
                }
                super.setDataList(plateList);
            } else {
                super.setDataList(dataList);

            }
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves from or to the last position are ignored, which keeps the trailing add entry in
        // place.
        if(fromPosition==dataList.size()-1||toPosition==dataList.size()-1){
            return;
        }
        // Chains adjacent swaps to shift one item. Example: moving from 1 to 3 swaps (1,2) then
        // (2,3), so the dragged item lands at 3 and the items in between move up one place.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(dataList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(dataList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        // Enlarges the dragged row to 1.2 times its size; onItemClear restores the scale.
        viewHolder.itemView.setScaleX(1.2f);
        viewHolder.itemView.setScaleY(1.2f);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1.f);
        viewHolder.itemView.setScaleY(1.f);

        // The order is saved only when a drag ends, not on each intermediate move.
        plateCache.saveObject(dataList);
    }

    @Override
    public void onItemDismiss(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }
}
