/*
 * Shows users as avatar tiles in a RecyclerView: each row inflates the same layout, whose root
 * view is used directly as the avatar image, and a tap opens that user's visitor page. Every data
 * item must be a MoeUserEntity, since the holder reads avatar and id from it.
 */
package com.zaltatro.moe.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

/**
 * CMY我的关注列表 adapter
 */
public class CmyInfoCareUserListAdapter extends TempletRecyclerViewAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemViewHolder(group, viewType);
    }

    public CmyInfoCareUserListAdapter(FilePathProvider sourcePath, ArrayList dataList) {
        super(sourcePath, dataList);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);

        // The inflated root is itself the FrescoDraweeView cast in onBindItem, so the layout needs
        // that view as its root.
        View itemView = inflate2(parent, R.layout.item_cmy_info_care_user_list, false);
        TempletBaseVH vh = new ItemVH(itemView, this);
        return vh;
    }

    private class ItemVH extends TempletBaseVH<MoeUserEntity> {

        public ItemVH(View itemView, FilePathProvider sourcePath) {
            super(itemView, sourcePath);
        }

        /**
         * Nothing to look up, since the whole item view is the image.
         */
        @Override
        protected void findViews(View view) {

        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The id is read from the bound entity at click time, so it follows rebinding.
                    String uid = data.getUserId();
                    MoeVisitorActivity.startActivity(v.getContext(), uid);
                }
            });
        }

        @Override
        protected void onBindItem(final int position) {
            ((FrescoDraweeView)itemView).setImageUrlSized(data.getAvatar(), 100, 100);
        }
    }
}
