/*
 * Shows a list of users as rows built from the item_fans layout; each row is bound through
 * FansViewHolderBase.bind, which FansViewHolder overrides to fill in name, avatar, badges and the
 * new-fan tag. The adapter reads userList by position and counts its size, so whoever changes that
 * list must tell the adapter. Every clickable view in a row shares one listener, which passes the
 * clicked view to the registered OnFansItemClickListener. Each of those views carries the row's
 * MoeUserEntity as its tag, so the receiver can recover the user with getTag.
 */
package com.zaltatro.moe.me.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.pixiv.dfghsa.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FansAdapter extends RecyclerView.Adapter {
    private MoeUserEntity currentUser;
    private ArrayList<MoeUserEntity> userList;
    /**
     * Held weakly and read only once, in the constructor, to get the inflater, so the activity
     * must still be alive when the adapter is built.
     */
    private WeakReference<Activity> activityRef;
    private OnFansItemClickListener onFansItemClickListener;
    private LayoutInflater inflater;
    /**
     * Rows whose index is below this value show the new tag: a count of 3 marks positions 0, 1 and
     * 2. It starts at 0, so no row is marked until setNewFansCount is called. The setter does not
     * notify the adapter, so only rows bound afterwards pick up a new value.
     */
    private long newFansCount;
    /**
     * Must not be null, because bind calls equals on it for every row.
     */
    private String listType;
    private boolean isHome;
    /**
     * One instance serves every row and view, so the click target is told apart only by the view
     * passed on and the entity in its tag. With no registered listener, clicks do nothing.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onFansItemClickListener != null) {
                onFansItemClickListener.onFansListItemOnClick(v);
            }
        }
    };

    public class FansViewHolder extends FansViewHolderBase {

        private TextView nameText;
        private TextView addText;
        private FrescoDraweeView avatarView;
        private ImageView verifiedIcon;
        private ImageView newTag;
        private LinearLayout medalLayout;

        public FansViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            addText = itemView.findViewById(R.id.add);
            avatarView = itemView.findViewById(R.id.user_icon);
            verifiedIcon = itemView.findViewById(R.id.user_v);
            newTag = itemView.findViewById(R.id.new_tag);
            medalLayout = itemView.findViewById(R.id.medalLevel_layout);
            avatarView.setOnClickListener(itemClickListener);
            addText.setOnClickListener(itemClickListener);
        }

        @Override
        public void bind(int position) {
            // The position indexes straight into userList, so the list must still hold at least
            // that many entries when the row binds.
            MoeUserEntity entity = userList.get(position);
            // The entity goes on each clickable view because the shared listener receives only the
            // view.
            avatarView.setTag(entity);
            nameText.setTag(entity);
            addText.setTag(entity);
            itemView.setTag(entity);
            if (listType.equals("listfanss")) {
                addText.setVisibility(View.GONE);
            }
            if (listType.equals("listfriends") && isHome) {
                addText.setVisibility(View.VISIBLE);
            } else {
                addText.setVisibility(View.GONE);
            }
            nameText.setText(entity.getNickname());
            // The int position is compared with the long count, so every count at or above the
            // list size marks all rows.
            if (position < newFansCount) {
                newTag.setVisibility(View.VISIBLE);
            } else {
                newTag.setVisibility(View.GONE);
            }
            avatarView.setImageUrlSized(entity.getAvatar(), 200, 200);
            addText.setVisibility(View.GONE);
            // Holders are recycled, so the badges of the user this row showed before are cleared
            // first; otherwise the icons would pile up.
            medalLayout.removeAllViews();
            UserBadgeUtils.addUserIdentityIcons(medalLayout, entity);
            UserBadgeUtils.setUserVerifiedIcon(entity, verifiedIcon);
            nameText.setOnClickListener(itemClickListener);
            addText.setOnClickListener(itemClickListener);
            avatarView.setOnClickListener(itemClickListener);
            itemView.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Base holder whose bind does nothing; onBindViewHolder calls bind through this type.
     */
    public class FansViewHolderBase extends RecyclerView.ViewHolder {

        public FansViewHolderBase(View itemView) {
            super(itemView);
        }

        public void bind(int position) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFansViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createFansViewHolder only ever returns FansViewHolder instances.
        bindViewHolder((FansViewHolderBase) holder, position);
    }

    public FansAdapter(Activity activity, ArrayList<MoeUserEntity> userList, String listtype, boolean isHome, MoeUserEntity currentUser) {
        this.activityRef = new WeakReference<>(activity);
        this.userList = userList;
        this.listType = listtype;
        this.isHome = isHome;
        this.currentUser = currentUser;
        this.inflater = LayoutInflater.from(activityRef.get());
    }

    public void setOnFansItemClickListener(OnFansItemClickListener fansListItemClick) {
        this.onFansItemClickListener = fansListItemClick;
    }

    public void setNewFansCount(long count) {
        this.newFansCount = count;
    }

    public FansViewHolderBase createFansViewHolder(ViewGroup parent, int viewType) {
        return new FansViewHolder(inflater.inflate(R.layout.item_fans, parent, false));
    }

    public void bindViewHolder(FansViewHolderBase holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, so an empty list shows no rows.
        return userList.size();
    }

    public interface OnFansItemClickListener {
        void onFansListItemOnClick(View view);
    }
}
