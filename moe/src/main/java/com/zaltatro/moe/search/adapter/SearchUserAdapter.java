/*
 * Binds user search results to one row layout each, showing the avatar, verified badge, identity
 * icons, nickname and signature, and opens the user's visitor page when a row is tapped. findViews
 * caches the row's views once per holder, and onBindItem refills them from the bound MoeUserEntity
 * each time the row is reused.
 */
package com.zaltatro.moe.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.PhoneUtils;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class SearchUserAdapter extends TempletRecyclerViewAdapter {

    private String keyword;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Delegates to createItemViewHolder, which builds the user row whatever the view type.
        return createItemViewHolder(group, viewType);
    }

    public SearchUserAdapter(FilePathProvider pathProvider, ArrayList dataList) {
        super(pathProvider, dataList);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        // The base result is discarded; every view type gets the same user row.
        super.createItemViewHolder(parent, viewType);
        return new VH(inflater.inflate(R.layout.item_search_user, parent, false), this);
    }

    public void setKeyword(String searchKeyword) {
        this.keyword = searchKeyword;
    }

    public class VH extends TempletBaseVH<MoeUserEntity> {

        private FrescoDraweeView avatarView;
        private ImageView vipView;
        private TextView nameView;
        private TextView signatureView;
        private LinearLayout medalLayout;

        public VH(View itemView, FilePathProvider pathProvider) {
            super(itemView, pathProvider);
        }

        @Override
        protected void findViews(View itemView) {
            avatarView = (FrescoDraweeView) itemView.findViewById(R.id.iv_search_user_icon);
            vipView = (ImageView) itemView.findViewById(R.id.user_v);
            nameView = (TextView) itemView.findViewById(R.id.tv_search_user_name);
            signatureView = (TextView) itemView.findViewById(R.id.tv_search_user_rq);
            medalLayout = (LinearLayout) itemView.findViewById(R.id.medalLevel_layout);
        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the user id from the row's currently bound data, so a recycled row
                    // opens the user it now shows.
                    Navigator.openMoeVisitorByUserId(getContext(), data.getUserId());
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // The avatar is requested at 60 by 60 dp.
            avatarView.setImageUrlInDp(data.getAvatar(), 60, 60);
            UserBadgeUtils.setUserVerifiedIcon(data, vipView);
            // Cleared before adding so that a recycled row does not keep the previous user's
            // icons.
            medalLayout.removeAllViews();
            UserBadgeUtils.addUserIdentityIcons(medalLayout, data);
            nameView.setText(PhoneUtils.formatText(data.getNickname()));
            // A null or empty signature is replaced by a fixed placeholder text.
            signatureView.setText(TextUtils.isEmpty(data.getSignature()) ? "等你挖掘更好的TA~" : data.getSignature());
        }
    }
}
