/*
 * Shows users as rows with avatar, nickname, verified icon and identity icons, and opens a user's
 * visitor page when a row is tapped. Every position uses the same layout and holder, and each
 * holder reads its MoeUserEntity from the inherited data field.
 */
package com.zaltatro.moe.promise_shoot.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class JoinCoserListAdapter extends TempletRecyclerViewAdapter {

    public JoinCoserListAdapter(FilePathProvider imagePathProvider, ArrayList dataList){
        super(imagePathProvider, dataList);
    }


    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base result is discarded; this adapter returns an ItemVH for every view type.
        super.onCreateViewHolder(parent, viewType);
        View itemView = inflate2(parent, R.layout.item_join_coser_view, false);
        // The adapter itself is passed as the holder's FilePathProvider, which requires the
        // adapter to be one.
        return new ItemVH(itemView, this);
    }

    public class ItemVH extends TempletBaseVH<MoeUserEntity>{

        private FrescoDraweeView avatarView;
        private ImageView verifiedIcon;
        private TextView nameText;
        private LinearLayout medalLevelLayout;

        public ItemVH(View itemView, FilePathProvider imagePathProvider) {
            super(itemView, imagePathProvider);
        }

        @Override
        protected void findViews(View itemView) {
            avatarView = (FrescoDraweeView) itemView.findViewById(R.id.user_icon);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.user_v);
            nameText = (TextView) itemView.findViewById(R.id.name);
            medalLevelLayout = (LinearLayout) itemView.findViewById(R.id.medalLevel_layout);

        }

        @Override
        protected void bindListeners() {
            // data is read when the tap happens, not when the listener is set, so a recycled
            // holder opens the user it currently shows.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    MoeVisitorActivity.startActivity(v.getContext(),data.getUserId_int());
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // The avatar is requested at 60 by 60 dp.
            avatarView.setImageUrlInDp(data.getAvatar(), 60, 60);
            nameText.setText(data.getNickname());
            // Both badge helpers take the whole entity; the identity icons are added into
            // medalLevelLayout.
            UserBadgeUtils.setUserVerifiedIcon(data,verifiedIcon);
            UserBadgeUtils.addUserIdentityIcons(medalLevelLayout, data);
        }
    }
}
