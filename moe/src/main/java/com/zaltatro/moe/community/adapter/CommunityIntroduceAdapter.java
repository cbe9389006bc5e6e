/*
 * Shows a community's managers as user cells and, while the list holds fewer than maxCount users,
 * one extra apply cell after the last user. getItemCount adds that slot, getItemViewType marks it
 * with applyViewType and getItem returns null for it, so the three must agree on where the slot
 * sits. onCreateViewHolder picks ApplyVH or VH by view type; both inflate the same layout and
 * share view lookup through BaseVH. User cells open the visitor page on click and report long
 * presses through itemCallback, while the apply cell sends logged-in users to the manager
 * application screen.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.community.ui.CommunityApplyManagerActivity;
import com.zaltatro.moe.stats.DiscoverTrack;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class CommunityIntroduceAdapter extends TempletRecyclerViewAdapter<MoeUserEntity> {
    /**
     * Capacity of the manager list; while dataList.size() is below it the apply slot is shown,
     * e.g. maxCount 3 with 2 users puts users at positions 0 and 1 and the apply cell at position
     * 2.
     */
    private int maxCount;
    String blockId;
    int managerType;

    /**
     * A final field with a constant initializer is a compile-time constant, which is what lets it
     * serve as a case label in onCreateViewHolder.
     */
    private final int applyViewType = 1;
    private String smallKeyText;
    private String bigKeyText;
    /**
     * One instance is reused for every long press; each press overwrites its action and data just
     * before the callback runs.
     */
    private ItemCallbackData clickData;

    public CommunityIntroduceAdapter(Context context, ArrayList<MoeUserEntity> dataList, String blockInfo, int maxcount, String block_id, int manager_type, String key_small_txt, String key_big_txt) {
        super(context, dataList, blockInfo);
        maxCount = maxcount;
        blockId = block_id;
        managerType = manager_type;
        smallKeyText = key_small_txt;
        bigKeyText = key_big_txt;
        clickData = new ItemCallbackData();
    }

    @Override
    public TempletBaseVH<MoeUserEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        switch (viewType) {
            case applyViewType: {
                return new ApplyVH(inflater.inflate(R.layout.item_community_introduce, parent, false));
            }
            default: {
                return new VH(inflater.inflate(R.layout.item_community_introduce, parent, false));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // the slot after the last user is the apply entry while the list is not full
        if (dataList.size() == 0 || (position == dataList.size() && dataList.size() < maxCount)) {
            // With an empty list every position is treated as the apply slot, whatever maxCount
            // is.
            return applyViewType;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Adds the apply slot only below capacity: with maxCount 3, two users give one row more
        // than the base count, three users give no apply cell.
        return dataList.size() < maxCount ? super.getItemCount() + 1 : super.getItemCount();
    }


    @Override
    public Object getItem(int position) {
        // The apply slot has no user behind it, so callers get null rather than a MoeUserEntity.
        if (getItemViewType(position) == applyViewType) {
            return null;
        }
        return super.getItem(position);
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
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (itemCallback != null) {
                        // Tags the press with managerType and the pressed user; returning true
                        // consumes it so no click follows, even when no itemCallback is set.
                        clickData.setAction(managerType);
                        clickData.setData(data);
                        itemCallback.itemCallBack(clickData);
                    }
                    return true;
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

    private class ApplyVH extends BaseVH {

        public ApplyVH(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViews(View itemView) {
            super.findViews(itemView);
            avatarView.setImageResource(R.drawable.icon_community_apply);
        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Guests are sent to login only when the context is a SingBaseCompatActivity;
                    // for any other context the tap does nothing.
                    if (!MyApplication.getInstance().isLogin) {
                        if (contextRef.get() instanceof SingBaseCompatActivity) {
                            ((SingBaseCompatActivity) contextRef.get()).toLogin();
                        }
                    } else {
                        DiscoverTrack.trackDiscover1504();
                        // The key text follows managerType: 2 passes smallKeyText, 1 passes
                        // bigKeyText and any other value passes an empty string.
                        CommunityApplyManagerActivity.toCommunityApplyManagerActivity(contextRef.get(),
                                blockId, managerType ,
                                managerType == 2 ? smallKeyText : managerType == 1? bigKeyText: "");
                    }
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // The apply cell shows a fixed label in place of a user name.
            nameView.setText("申请版主");
        }
    }

    /**
     * Looks up the views of item_community_introduce that both cell types use; subclasses call
     * super.findViews before touching the avatar.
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
