/*
 * Shows a row of user avatars, each opening that user's visitor page on tap. The item layout's
 * root view is itself the image, so the holder looks up no child views and casts itemView
 * directly.
 */
package com.zaltatro.moe.promise_shoot.adapter;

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

public class ShootJoinCoserUserListAdapter extends TempletRecyclerViewAdapter {

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View itemView = inflate2(parent, R.layout.item_shoot_work_join_user_list, false);
        return new ItemVH(itemView, this);
    }

    /**
     * Protected, so only subclasses or this package can create it; it passes null for both the
     * image path provider and the data list.
     */
    protected ShootJoinCoserUserListAdapter() {
        super(null, null);
    }

    private class ItemVH extends TempletBaseVH<MoeUserEntity> {
        public ItemVH(View itemView, FilePathProvider imagePathProvider) {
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
                    MoeVisitorActivity.startActivity(v.getContext(), data.getUserId());
                }
            });
        }

        /**
         * Needs item_shoot_work_join_user_list to have a FrescoDraweeView root, or the cast throws
         * ClassCastException; the avatar is requested at 100 by 100.
         */
        @Override
        protected void onBindItem(int position) {
            ((FrescoDraweeView) itemView).setImageUrlSized(data.getAvatar(), 100, 100);
        }
    }
}
