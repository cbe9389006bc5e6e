/*
 * Lists users with their avatar, verified badge, nickname, identity medals and signature, each row
 * linking to that user's visitor page. The follow button is hidden on the current user's own row
 * and bound to the user on every other row. The adapter passes itself to each holder as the
 * FilePathProvider the base holder takes.
 */
package com.zaltatro.moe.community.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.common.view.CareView;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class CmyCircleCareAdapter extends TempletRecyclerViewAdapter {
    public CmyCircleCareAdapter(FilePathProvider pathProvider, ArrayList dataList) {
        super(pathProvider, dataList);
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        // The adapter is passed as the holder's path provider, so it must be a FilePathProvider.
        return new ItemVH(inflate2(parent, R.layout.item_cmy_circle_care_user, false), this);
    }

    private class ItemVH extends TempletBaseVH<MoeUserEntity> {
        private FrescoDraweeView userIcon;
        private ImageView userVipIcon;
        private TextView nameText;
        private TextView descText;
        private CareView careButton;

        public ItemVH(View itemView, FilePathProvider pathProvider) {
            super(itemView, pathProvider);
        }

        private LinearLayout medalLayout;

        @Override
        protected void findViews(View convertView) {
            userIcon = (FrescoDraweeView) convertView.findViewById(R.id.user_icon);
            userVipIcon = (ImageView) convertView.findViewById(R.id.user_v);
            nameText = (TextView) convertView.findViewById(R.id.name);
            descText = (TextView) convertView.findViewById(R.id.desc_tv);
            careButton = (CareView) convertView.findViewById(R.id.care_btn);
            medalLayout = (LinearLayout) convertView.findViewById(R.id.medalLevel_layout);
        }

        @Override
        protected void bindListeners() {
            // The avatar and the name both open the same visitor page, and debounced listeners
            // damp repeated taps.
            userIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    MoeVisitorActivity.startActivity(v.getContext(), data.getUserId());
                }
            });
            nameText.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    MoeVisitorActivity.startActivity(v.getContext(), data.getUserId());
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            userIcon.setImageUrlSized(data.getAvatar(), 100, 100);
            UserBadgeUtils.setUserVerifiedIcon(data, userVipIcon);
            nameText.setText(data.getNickname());
            // TextUtils.equals compares the string ids and treats two nulls as equal.
            if (TextUtils.equals(data.getUser_id(), MoeUserDao.getUserID())) {
                //该用户为自己
                careButton.setVisibility(View.GONE);
            } else {
                //显示关注/已关注
                careButton.setVisibility(View.VISIBLE);
                careButton.bind(data);
            }
            // Medal icons are removed before adding because holders are reused across users.
            medalLayout.removeAllViews();
            UserBadgeUtils.addUserIdentityIcons(medalLayout, data);
            // A null or empty signature falls back to a fixed prompt text.
            descText.setText(TextUtils.isEmpty(data.getSignature()) ? "等你挖掘更好的TA~" : data.getSignature());

        }
    }
}
