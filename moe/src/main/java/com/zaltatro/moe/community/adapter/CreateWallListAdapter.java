/*
 * Lays out a founders wall in a four-column grid. When originalUser is set, the first three rows
 * are a founder title, the original user's cell and an elder title showing founderCount, and the
 * users in dataList follow one cell each; without it only the users are shown. getItemViewType,
 * getItemCount, getItem and getSpanSize all assume those three header rows. Clicking any user cell
 * opens that user's visitor page.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class CreateWallListAdapter extends TempletRecyclerViewAdapter<MoeUserEntity> {
    /**
     * Constant-initialised finals are compile-time constants, which lets them serve as case labels
     * in onCreateViewHolder and TitleVH.
     */
    private final int founderTitleType = 1;
    private final int elderTitleType = 2;
    private final int oriViewType = 3;

    private MoeUserEntity originalUser;
    /**
     * Only read when the elder title binds; setFounderCount does not notify, so a new value
     * appears on the next bind.
     */
    private int founderCount;

    public CreateWallListAdapter(Context context, ArrayList<MoeUserEntity> dataList, String blockInfo) {
        super(context, dataList, blockInfo);
    }

    @Override
    public TempletBaseVH<MoeUserEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        switch (viewType) {
            case founderTitleType:
            case elderTitleType: {
                // Both titles share one holder class; the view type passed in decides which text
                // it shows.
                return new TitleVH(inflater.inflate(R.layout.item_create_wall_list, parent, false), viewType);
            }
            case oriViewType: {
                return new OriVH(inflater.inflate(R.layout.item_community_introduce, parent, false));
            }
            default: {
                return new VH(inflater.inflate(R.layout.item_community_introduce, parent, false));
            }
        }
    }

    public void setOriginalUser(MoeUserEntity originalUser) {
        this.originalUser = originalUser;
    }

    public void setFounderCount(int founder_cnt) {
        founderCount = founder_cnt;
    }
    public int getFounderCount() {
        return founderCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows apply only when originalUser is set; otherwise every position, including 0
        // to 2, uses the base type.
        if (position == 0 && originalUser != null) {
            return founderTitleType;
        } else if (position == 1 && originalUser != null) {
            return oriViewType;
        } else if (position == 2 && originalUser != null) {
            return elderTitleType;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // With an originalUser and 5 users the grid has 8 rows. If dataList is empty the headers
        // are not counted even when originalUser is set, and the base count is used.
        return originalUser != null && dataList.size() > 0 ? dataList.size() + 3 : super.getItemCount();
    }


    @Override
    public Object getItem(int position) {
        int viewType = getItemViewType(position);
        // Header rows have no MoeUserEntity of their own, so they return null.
        if (viewType == founderTitleType || viewType == elderTitleType || viewType == oriViewType) {
            return null;
        }

        // Rows after the headers map to dataList at position - 3, so position 3 is
        // dataList.get(0). Without an originalUser there are no headers and rows map directly.
        return super.getItem(originalUser != null ? position - 3 : position);
    }

    // titles and the founder take a full row of 4, the other users one cell each
    public int getSpanSize(int position) {
        int viewType = getItemViewType(position);
        // With originalUser set, positions 0 to 2 return 4 and position 3 onward returns 1.
        return viewType == founderTitleType || viewType == elderTitleType || viewType == oriViewType ? 4 : 1;
    }


    private class TitleVH extends TempletBaseVH<MoeUserEntity> {
        private int titleType;
        private TextView titleView;

        public TitleVH(View itemView, int viewType) {
            super(itemView);
            // Fixed at creation, since a holder is only reused for rows of the same view type.
            titleType = viewType;
        }

        @Override
        protected void findViews(View itemView) {
            titleView = itemView.findViewById(R.id.textTv);
        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(int position) {
            switch (titleType) {
                case founderTitleType: {
                    titleView.setText("发起人");
                    break;
                }
                case elderTitleType: {
                    // founderCount fills the label, e.g. 5 gives 元老(5).
                    titleView.setText(String.format("元老(%s)", founderCount));
                    break;
                }
            }
        }
    }

    private class VH extends BaseVH {
        public VH(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViews(View itemView) {
            super.findViews(itemView);
            avatarView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.default_user_bg));
        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    Navigator.openMoeVisitorByUserId(contextRef.get(), data.getUserId());
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            avatarView.setImageUrlInDp(data.getAvatar(), 50, 50);
            nameView.setText(data.getNickname());
            UserBadgeUtils.setUserVerifiedIcon(data, userVView);
        }
    }

    private class OriVH extends BaseVH {
        public OriVH(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViews(View itemView) {
            super.findViews(itemView);
            avatarView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.default_user_bg));
        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Reads originalUser rather than the bound data, since its row has no entry in
                    // dataList.
                    Navigator.openMoeVisitorByUserId(contextRef.get(), originalUser.getUserId());
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Consumes long presses with no action, so a long press neither reaches a
                    // callback nor triggers the click.
                    return true;
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // Unlike VH, the original user's cell sets no verified badge.
            avatarView.setImageUrlInDp(originalUser.getAvatar(), 50, 50);
            nameView.setText(originalUser.getNickname());
        }
    }

    /**
     * Holds the item_community_introduce views shared by VH and OriVH; subclasses call
     * super.findViews before styling the avatar.
     */
    private abstract class BaseVH extends TempletBaseVH<MoeUserEntity> {
        protected FrescoDraweeView avatarView;
        protected ImageView newTagView;
        protected ImageView userVView;
        protected TextView nameView;

        public BaseVH(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViews(View itemView) {
            avatarView = itemView.findViewById(R.id.user_icon);
            newTagView = itemView.findViewById(R.id.new_tag);
            userVView = itemView.findViewById(R.id.user_v);
            nameView = itemView.findViewById(R.id.user_name);
        }
    }
}
