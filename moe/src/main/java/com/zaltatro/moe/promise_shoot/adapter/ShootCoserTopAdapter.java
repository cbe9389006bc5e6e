/*
 * Feeds the horizontal top-coser strip: one card per CoserListEntity, followed by a single
 * trailing "more" cell that opens the official coser list. Item count, view type and binding all
 * treat position dataList.size() as that extra cell. Each card opens the coser's visitor page, and
 * its promise button hands the coser's user id to PromiseClickListener through the view tag.
 */
package com.zaltatro.moe.promise_shoot.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.promise_shoot.click.PromiseClickListener;
import com.zaltatro.moe.promise_shoot.entity.CoserListEntity;
import com.zaltatro.moe.promise_shoot.ui.ShootCoserListOfficialActivity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class ShootCoserTopAdapter extends TempletRecyclerViewAdapter {

    public ShootCoserTopAdapter(FilePathProvider imagePathProvider, ArrayList dataList) {
        super(imagePathProvider, dataList);
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);

        // View type 2 is the trailing more cell; any other type gets a coser card.
        if (viewType == 2) {
            View itemView = inflate2(parent, R.layout.item_shoot_coser_list_top_item_more, false);
            return new ItemVHMore(itemView, this);
        }
        View itemView = inflate2(parent, R.layout.item_shoot_coser_list_top_item, false);
        return new ItemVH(itemView, this);
    }

    // The extra last position is the "more" entry.
    @Override
    public int getItemViewType(int position) {
        // Example: with 5 cosers, positions 0 to 4 are cards and position 5 is the more cell.
        if (position == dataList.size()) {
            return 2;
        }
        return 1;
    }

    @Override
    public void bindViewHolder(TempletBaseVH viewHolder, int position) {
        // Only cards are bound; the more cell's position equals dataList.size() and so has no
        // entry in dataList.
        if (viewHolder instanceof ItemVH) {
            super.bindViewHolder(viewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, so the more cell never appears alone.
        return super.getItemCount() > 0 ? super.getItemCount() + 1 : 0;
    }

    private class ItemVH extends TempletBaseVH<CoserListEntity> {
        private FrescoDraweeView avatarView;
        private TextView locationText;
        private TextView nameText;
        private TextView promiseText;

        public ItemVH(View itemView, FilePathProvider imagePathProvider) {
            super(itemView, imagePathProvider);
        }

        @Override
        protected void findViews(View itemView) {
            avatarView = (FrescoDraweeView) itemView.findViewById(R.id.avatar_icon);
            locationText = (TextView) itemView.findViewById(R.id.location_tv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            promiseText = (TextView) itemView.findViewById(R.id.promise_tv);
        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    MoeVisitorActivity.startActivity(v.getContext(), data.getUser_id());
                }
            });
            // The promise listener finds its target user through the tag set in onBindItem rather
            // than through data.
            promiseText.setOnClickListener(new PromiseClickListener());
        }

        @Override
        protected void onBindItem(int position) {
            // Set on every bind so a recycled card targets the coser it now shows;
            // PromiseClickListener casts this tag back to int.
            promiseText.setTag(data.getUser_id());
            // INVISIBLE rather than GONE keeps the button's space, so the card keeps its layout
            // when the coser is the logged-in user.
            if (data.getUser_id() == MoeUserDao.getUserIntegerID()) {
                promiseText.setVisibility(View.INVISIBLE);
            } else {
                promiseText.setVisibility(View.VISIBLE);
            }
            // The card shows the coser's post image, not an avatar, at 128 by 132 dp.
            avatarView.setImageUrlInDp(data.getPost_img_url(), 128, 132);
            locationText.setText(data.getCity());
            nameText.setText(data.getNickname());
        }
    }

    private class ItemVHMore extends TempletBaseVH<CoserListEntity> {
        public ItemVHMore(View itemView, FilePathProvider imagePathProvider) {
            super(itemView, imagePathProvider);
        }

        @Override
        protected void findViews(View itemView) {
        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Opens the official list with TYPE_COSER_LIST whichever card strip this cell
                    // ends.
                    ShootCoserListOfficialActivity.toStartActivity(v.getContext(), ShootCoserListOfficialActivity.TYPE_COSER_LIST);
                }
            });
        }

        @Override
        protected void onBindItem(int position) {

        }
    }
}
