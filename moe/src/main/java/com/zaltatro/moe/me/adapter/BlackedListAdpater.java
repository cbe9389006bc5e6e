/*
 * Recycler adapter for the blocked-user list. Each row shows a user's avatar, nickname and badges,
 * plus a remove button. Tapping the avatar or the name opens that user's visitor page. The remove
 * tap goes to a listener set from outside, which can read the row's MoeUserEntity from the
 * button's tag.
 */
package com.zaltatro.moe.me.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class BlackedListAdpater extends TempletRecyclerViewAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always builds the one row type, whatever viewType is.
        return createItemViewHolder(parent, viewType);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * May be null, in which case remove taps are ignored.
     */
    private View.OnClickListener clickListener;

    public BlackedListAdpater(FilePathProvider sourcePath, ArrayList dataList) {
        super(sourcePath, dataList);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        // The base setup runs first, and the inherited inflater is then used for the row layout.
        super.createItemViewHolder(parent, viewType);
        return new ItemVH(inflater.inflate(R.layout.moe_blacked_list, parent, false), this);
    }

    private class ItemVH extends TempletBaseVH<MoeUserEntity> {

        private FrescoDraweeView userIcon;//用户头像
        private TextView userName;//用户名
        private TextView clearView;//移除按钮
        private LinearLayout medalLayout;//勋章

        public ItemVH(View itemView, FilePathProvider sourcePath) {
            super(itemView, sourcePath);

        }

        @Override
        protected void findViews(View convertView) {
            userIcon = (FrescoDraweeView) convertView.findViewById(R.id.user_icon);
            userName = (TextView) convertView.findViewById(R.id.user_name_tv);
            clearView = (TextView) convertView.findViewById(R.id.clear_tv);
            medalLayout = (LinearLayout) convertView.findViewById(R.id.medalLevel_layout);
        }

        @Override
        protected void bindListeners() {

            clearView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });

            userIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Uses the holder's current item, so a recycled row opens whichever user it
                    // shows now.
                    MoeVisitorActivity.startActivity(v.getContext(), data.getUserId());
                }
            });

            userName.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    MoeVisitorActivity.startActivity(v.getContext(), data.getUserId());
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // Cleared first because holders are reused, and badges from earlier rows would
            // otherwise pile up.
            medalLayout.removeAllViews();
            UserBadgeUtils.addUserIdentityIcons(medalLayout, data);
            // Set again on every bind, so a recycled button never carries a previous row's user to
            // the remove listener.
            clearView.setTag(dataList.get(position));
            // The avatar is requested at 50 by 50 dp.
            userIcon.setImageUrlInDp(((MoeUserEntity) dataList.get(position)).getAvatar(), 50, 50);
            userName.setText(((MoeUserEntity) dataList.get(position)).getNickname());
        }
    }
}
