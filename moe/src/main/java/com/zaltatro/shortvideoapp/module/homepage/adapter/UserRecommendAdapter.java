/*
 * Shows recommended users, each with an avatar, a nickname, a signature and a follow button whose
 * look reflects the entity's follow flag. Both bind entry points, the RecyclerView one and the
 * base-class one, route to the typed bindItem, and every row uses the single layout that
 * createHolder inflates. Taps on the follow button go to OnFollowClickListener, and setFollowState
 * updates the matching entity and refreshes only that row.
 */
package com.zaltatro.shortvideoapp.module.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.homepage.entity.UserRecommendEntity;

import java.util.ArrayList;
import java.util.List;

public class UserRecommendAdapter extends BaseRecyclerAdapter {

    protected LayoutInflater inflater;
    private Context context;

    private OnFollowClickListener followListener;

    /**
     * Both binding paths cast to UserRecommendHolder; createHolder makes no other holder type, so
     * the casts hold.
     */
    @Override
    public void bindItem(BaseListAdapter.ItemViewHolder holder, int i) {
        bindItem((UserRecommendHolder) holder, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((UserRecommendHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        // The view type is ignored, so every row gets the same layout.
        return createHolder(group, i);
    }

    public UserRecommendAdapter(Activity activity) {
        // The application context is kept for resource lookups in bindItem, while inflation uses
        // the activity.
        context = activity.getApplicationContext();
        inflater = LayoutInflater.from(activity);
    }

    public void setFollowClickListener(OnFollowClickListener itemClickListener) {
        this.followListener = itemClickListener;
    }

    public UserRecommendHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(AppResources.LayoutRes2.dk_follow_recommend_list_item, parent, false);
        UserRecommendHolder viewHolder = new UserRecommendHolder(itemView);
        return viewHolder;
    }

    public void bindItem(UserRecommendHolder holder, int i) {
        UserRecommendEntity data = (UserRecommendEntity) getItem(i);
        // Avatars whose URL ends in .gif are not loaded; a bundled placeholder drawable is shown
        // instead through a res-scheme URI whose path is the resource id.
        if (data.getImg().endsWith(".gif")) {
            holder.photo.setImageURI(new Uri.Builder().scheme("res")
                    .path(String.valueOf(AppResources.Drawable2.dk_pub_label_icon_head_168x168))
                    .build());
        } else {
            holder.photo.setImageURI(data.getImg());
        }
        holder.name.setText(data.getNick_name());
        holder.sign.setText(data.getSign());

        // Each branch sets the indicator, the label and the background, so a recycled row carries
        // over no follow state from its previous user.
        if (data.isFollow()) {
            holder.followIndicator.setVisibility(View.GONE);
            holder.followText.setText("已关注");
            holder.followContainer.setBackground(context.getResources()
                    .getDrawable(AppResources.Drawable2.dk_shape_gray_corners_20radius));
        } else {
            holder.followIndicator.setVisibility(View.VISIBLE);
            holder.followText.setText("关注");
            holder.followContainer.setBackground(context.getResources()
                    .getDrawable(AppResources.Drawable2.dk_shape_scw_corners_20radius));
        }
        holder.followContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followListener != null) {
                    // The position is read at click time, so it reflects moves since binding and
                    // can be RecyclerView.NO_POSITION if the row is gone; the entity is the one
                    // captured at bind time.
                    followListener.onFollowClick(data, holder.getAdapterPosition());
                }
            }
        });
    }

    public void setFollowState(long userId, boolean follow) {
        // Only the first entity with the given user id is updated; if none matches, nothing
        // happens.
        List<UserRecommendEntity> list = getData();
        for (int i = 0; i < list.size(); i++) {
            UserRecommendEntity entity = list.get(i);
            if (entity.getUser_id() == userId) {
                entity.setFollow(follow);
                // The notify is limited to indexes within the count the adapter reports.
                if (i < getItemCount()) {
                    notifyItemChanged(i);
                }
                return;
            }
        }
    }

    class UserRecommendHolder extends BaseListAdapter.ItemViewHolder<UserRecommendEntity> {

        public SimpleDraweeView photo;
        public TextView name;
        public TextView sign;
        public View followContainer;
        public View followIndicator;
        public TextView followText;

        public UserRecommendHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(AppResources.IdRes2.sv_follow_recommend_photo);
            name = itemView.findViewById(AppResources.IdRes2.sv_follow_recommend_name);
            sign = itemView.findViewById(AppResources.IdRes2.sv_follow_recommend_desc);
            followContainer = itemView.findViewById(AppResources.IdRes2.sv_follow_recommend_follow_container);
            followIndicator = itemView.findViewById(AppResources.IdRes2.sv_follow_recommend_follow_indicate);
            followText = itemView.findViewById(AppResources.IdRes2.sv_follow_recommend_follow);
        }

        @Override
        public void bindData(UserRecommendEntity data) {

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public interface OnFollowClickListener {

        /**
         * 关注
         */
        void onFollowClick(UserRecommendEntity entity, int position);
    }
}
