/*
 * Lists users as rows with an avatar, a name, a title, a verified badge and a follow button. Each
 * row holder caches its child views, then binds one CnEntity per position. The avatar's tag
 * carries the bound user id, so tapping the avatar opens the visitor screen for that user. When
 * the follow button reports a new follow, the handler changes the shared entity in place: it marks
 * it as followed and raises its temporary sort key. The next bind then shows the row as followed.
 */
package com.zaltatro.moe.self.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.common.view.CareView;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.self.entity.CnEntity;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class MoeCareUserAdapter extends TempletRecyclerViewAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemViewHolder(group, viewType);
    }

    public MoeCareUserAdapter(Context context, ArrayList dataList, String tag) {
        super(context, dataList, tag);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        // The base result is ignored, and the row is inflated with the inherited inflater.
        super.createItemViewHolder(parent, viewType);
        return new UserVH(inflater.inflate(R.layout.item_moe_self_care_user, parent, false), this);
    }

    @Override
    public int getItemCount() {
        // The count is taken straight from dataList, so dataList must not be null.
        return dataList.size();
    }

    private class UserVH extends TempletBaseVH<CnEntity> {

        private FrescoDraweeView avatarView;
        private BoldTextView nameView;
        private TextView titleView;
        private ImageView verifiedView;
        private CareView careView;

        public UserVH(View itemView, FilePathProvider pathProvider) {
            super(itemView, pathProvider);
        }

        @Override
        protected void findViews(View itemView) {
            avatarView = (FrescoDraweeView) itemView.findViewById(R.id.photo);
            nameView = (BoldTextView) itemView.findViewById(R.id.name_tv);
            titleView = (TextView) itemView.findViewById(R.id.role_tv);
            careView = (CareView) itemView.findViewById(R.id.care_tv);
            verifiedView = (ImageView) itemView.findViewById(R.id.user_v);
            careView.setModel(1);
        }

        @Override
        protected void bindListeners() {
            avatarView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The user id comes from the tag that onBindItem sets, so it always matches
                    // the row currently shown, even after the view is recycled.
                    MoeVisitorActivity.startActivity(v.getContext(), (String) v.getTag());
                }
            });

            careView.setCareCallback(new CareView.CareCallback() {
                @Override
                public void onFollowChanged(String uId, boolean isFollowing) {
                    // Only a change to following is handled; an unfollow leaves the entity and the
                    // button untouched.
                    if (isFollowing) {
                        careView.setEnabled(false);
                        // Storing focused as 1 keeps the button disabled on later binds. For
                        // example, a sort key of 37 becomes 10037. The list is neither re-sorted
                        // nor notified here.
                        data.setFocused(1);
                        // bump the temporary sort key once the user is followed
                        data.setTmpSortNum(data.getTmpSortNum() + 10000);
                    }

                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            avatarView.setImageUrlInDp(data.getAvatar(), 50, 50);
            nameView.setText(data.getNickname());
            titleView.setText(data.getTitle());
            // The follow state passed here is derived from focused equal to 1.
            careView.bind(data, data.getFocused() == 1);
            // Followed users get a disabled button, so a recycled row cannot carry over the
            // enabled state set for another user.
            careView.setEnabled(data.getFocused() != 1);
            UserBadgeUtils.setUserVerifiedIcon(data, verifiedView);
            // The tag is refreshed on every bind for the avatar click handler.
            avatarView.setTag(data.getUserId());
        }

    }
}
