/*
 * Single-choice list of plates for a post, where each plate's isAdd flag marks the selected row
 * with a tick. A click flags only the clicked row, caches it in defaultPlate and refreshes the
 * list. getSelectedPlate returns the cached plate, or the first flagged one. When editPost is set
 * without editForManager, clicks are ignored, so the choice cannot change.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class SendPlateAdapter extends TempletRecyclerViewAdapter {

    public SendPlateAdapter(Context context, ArrayList dataList, String from) {
        super(context, dataList, from);
    }

    /**
     * This cache is what getSelectedPlate returns first; it is filled by clicks, by
     * setDefaultPlate or by the first lookup.
     */
    private Plate defaultPlate;

    private boolean editPost, editForManager;

    /**
     * The cache wins when set. Otherwise the first plate with isAdd true is cached and returned.
     * For [A false, B true, C true] the result is B. An empty list or no flagged plate gives null.
     */
    public Plate getSelectedPlate() {
        if (defaultPlate != null) {
            return defaultPlate;
        }
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                Plate plate = (Plate) dataList.get(i);
                if (plate.isAdd()) {
                    defaultPlate = plate;
                    return plate;
                }
            }
        }
        return null;
    }

    /**
     * Only the cache changes here; the ticks come from each plate's isAdd, which this call does
     * not touch.
     */
    public void setDefaultPlate(Plate plate) {
        this.defaultPlate = plate;
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        return new VH(inflater.inflate(R.layout.item_send_plate, parent, false));
    }

    public void setEditPost(boolean editPost) {
        this.editPost = editPost;
    }

    public void setEditForManager(boolean editForManager) {
        this.editForManager = editForManager;
    }

    private class VH extends TempletBaseVH<Plate> {
        private FrescoDraweeView photo;
        private TextView nameView;
        private ImageView selectIcon;

        public VH(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViews(View itemView) {
            photo = (FrescoDraweeView) itemView.findViewById(R.id.photo);
            nameView = (TextView) itemView.findViewById(R.id.name);
            selectIcon = (ImageView) itemView.findViewById(R.id.selectIv);
        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Only editPost true with editForManager false blocks a click; every other
                    // combination lets the choice change.
                    if (editPost && !editForManager) { //编辑状态不可以更改圈子
                        return;
                    }
                    if (dataList.size() > 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            Plate plate = (Plate) dataList.get(i);
                            // After the loop exactly one plate, the clicked one, is flagged, and
                            // all others are cleared.
                            if (i == getAdapterPosition()) {
                                plate.setAdd(true);
                                defaultPlate = plate;
                            } else {
                                plate.setAdd(false);
                            }
                        }
                        // A full refresh is needed because the previous selection's row must lose
                        // its tick too.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            photo.setImageURI(data.getImage());
            nameView.setText(data.getTitle());
            selectIcon.setImageResource(data.isAdd()?R.drawable.moe_icon_selected:R.drawable.moe_icon_un_selected);
        }
    }
}
