/*
 * Renders a pickable user list for mentions and keeps the selection in maps keyed by user id. Taps
 * toggle a user in selectedUsers, subject to a cap on selectedCount plus preselectedUsers, then
 * post a UserAction (0x1 remove, 0x2 add) on EventBus and refresh. Events feed state back in:
 * UserChooseResult merges users and sets selectedCount, and NoRepeatUserList marks users
 * preselected and resets the selection. fromSource, set before binding, decides whether rows use
 * the outbound listener, where preselected users can be removed, or the default one, where they
 * are locked.
 */
package com.zaltatro.moe.community.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.community.event.NoRepeatUserList;
import com.zaltatro.moe.community.event.UserAction;
import com.zaltatro.moe.community.event.UserChooseResult;
import com.zaltatro.moe.community.ui.ChooseUserActivity;
import com.zaltatro.moe.community.utils.NameUtils;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UserSelectAdapter extends RecyclerView.Adapter {
    private WeakReference<Activity> activityRef;
    private ArrayList<MoeUserEntity> userList;
    private LayoutInflater inflater;
    /**
     * Changed only by the two event handlers. selectUser and deselectUser leave it alone, so the
     * cap check relies on the count sent in UserChooseResult.
     */
    private int selectedCount = 0;
    /**
     * Insertion-ordered maps keyed by user id, so putting the same id twice keeps one entry.
     */
    private LinkedHashMap<String, MoeUserEntity> selectedUsers = new LinkedHashMap<>();
    private LinkedHashMap<String, MoeUserEntity> preselectedUsers = new LinkedHashMap<>();

    /**
     * Scratch union of preselected and selected users, rebuilt in every outbound bind and read by
     * outBoundClickListener.
     */
    private LinkedHashMap<String, MoeUserEntity> mergedUsers = new LinkedHashMap<>();

    private android.view.View.OnClickListener outBoundClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Rows tag the user on the avatar, name and item view, so the listener reads it back
            // here.
            MoeUserEntity user = (MoeUserEntity) v.getTag();
            if (user != null) {
                // Names containing a mention or space are refused with a tip and nothing changes.
                if (NameUtils.containsMentionOrSpace(user.getNickname())) {
                    ToastUtils.show(MyApplication.getContext(), MyApplication.getContext().getResources().getString(R.string.choose_at_user_regular_tips));
                } else {
                    // Outbound mode lets a preselected user be removed too, so both maps drop the
                    // id.
                    if (mergedUsers.containsKey(user.getUserId())) {
                        deselectUser(user);
                        preselectedUsers.remove(user.getUserId());
                        EventBus.getDefault().post(new UserAction(user, 0x1));
                    } else {
                        // Example: with a cap of 10, 7 counted selections and 3 preselected users,
                        // the tap is refused with a toast naming the cap.
                        if (selectedCount + preselectedUsers.size() >= ChooseUserActivity.MAX_SELECT_ITEM) {
                            ToastUtils.show(MyApplication.getContext(), String.format("最多勾选%1$s个用户哦~~", ChooseUserActivity.MAX_SELECT_ITEM));
                            return;
                        }
                        // 发布@人的时候去除空格
                        user.setNickname(user.getNickname().replaceAll(" ", ""));
                        // The nickname was just stripped on the shared entity, so the list row
                        // shows the stripped name after the refresh.
                        selectUser(user);
                        EventBus.getDefault().post(new UserAction(user, 0x2));
                    }
                    // Full refresh so every row's icon matches the maps.
                    notifyDataSetChanged();
                }
            }
        }
    };

    private android.view.View.OnClickListener defaultClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MoeUserEntity user = (MoeUserEntity) v.getTag();
            if (user != null) {
                if (NameUtils.containsMentionOrSpace(user.getNickname())) {
                    ToastUtils.show(MyApplication.getContext(), MyApplication.getContext().getResources().getString(R.string.choose_at_user_regular_tips));
                }else {
                    // Default mode toggles only selectedUsers. Preselected rows have their
                    // listeners cleared in bind and never reach this check.
                    if (selectedUsers.containsKey(user.getUserId())) {
                        deselectUser(user);
                        EventBus.getDefault().post(new UserAction(user, 0x1));
                    } else {
                        if (selectedCount + preselectedUsers.size() >= ChooseUserActivity.MAX_SELECT_ITEM) {
                            // Same cap as outbound mode, with the message taken from resources and
                            // formatted with the cap.
                            String format = MyApplication.getContext().getResources().getString(R.string.max_choose_user_tips);
                            String resultt = String.format(format, String.valueOf(ChooseUserActivity.MAX_SELECT_ITEM));
                            ToastUtils.show(MyApplication.getContext(), resultt);
                            return;

                        }
                        // 发布@人的时候去除空格
                        user.setNickname(user.getNickname().replaceAll(" ", ""));
                        selectUser(user);
                        EventBus.getDefault().post(new UserAction(user, 0x2));
                    }
                    notifyDataSetChanged();
                }
            }

        }
    };
    private String fromSource;


    /**
     * Registers with EventBus, and it stays registered until unregister is called.
     */
    public UserSelectAdapter(Activity activity, ArrayList<MoeUserEntity> mList) {
        activityRef = new WeakReference<>(activity);
        this.userList = mList;
        inflater = LayoutInflater.from(activityRef.get());

        EventBus.getDefault().register(this);
    }

    /**
     * Ignores null and replaces any entry with the same id, without refreshing.
     */
    public void selectUser(MoeUserEntity user) {
        if (user != null) {
            selectedUsers.put(user.getUserId(), user);
        }
    }

    public void deselectUser(MoeUserEntity user) {
        if (user != null) {
            selectedUsers.remove(user.getUserId());
        }
    }

    public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_seach_for_user, parent, false);
        return new UserViewHolder(itemView);
    }

    public void bindUserViewHolder(UserViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUserViewHolder((UserViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }


    /**
     * Must be set before rows bind, since bind compares it with FROM_OUT_BOUND to pick listeners
     * and icons.
     */
    public void setFromSource(String from) {
        fromSource = from;
    }

    /**
     * EventBus calls onEventMainThread handlers on the main thread. The event's users are added
     * without clearing the map, and selectedCount is overwritten with the event's count.
     */
    public void onEventMainThread(UserChooseResult event) {
        selectedCount = event.userCount;
        ArrayList<MoeUserEntity> data = event.users;
        for (MoeUserEntity user : data) {
            selectedUsers.put(user.getUserId(), user);
        }
        notifyDataSetChanged();
    }


    /**
     * Marks the event's users as preselected and starts the selection over at zero.
     */
    public void onEventMainThread(NoRepeatUserList event) {
        ArrayList<MoeUserEntity> data = event.users;
        for (MoeUserEntity user : data) {
            preselectedUsers.put(user.getUserId(), user);
        }
        selectedUsers.clear();
        selectedCount = 0;
        notifyDataSetChanged();
    }


    /**
     * Pairs with the constructor's register. Until this runs, the bus keeps a reference to the
     * adapter.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }


    public class UserViewHolder extends RecyclerView.ViewHolder {
        private ImageView verifiedIcon;
        private TextView nameView;
        private FrescoDraweeView avatarView;
        private ImageView selectIcon;

        public UserViewHolder(View convertView) {
            super(convertView);
            verifiedIcon = (ImageView) convertView.findViewById(R.id.user_v);
            nameView = (TextView) convertView.findViewById(R.id.name);
            avatarView = (FrescoDraweeView) convertView.findViewById(R.id.user_icon);
            selectIcon = (ImageView) convertView.findViewById(R.id.new_tag);
            // Placeholder only, because bind resets the listeners on every row.
            avatarView.setOnClickListener(defaultClickListener);
        }

        public void bind(int position) {

            final int selectedIcon = R.drawable.moe_icon_selected;

            MoeUserEntity user = userList.get(position);
            // The same user is tagged on all three clickable views so any listener can read it.
            avatarView.setTag(user);
            nameView.setTag(user);
            itemView.setTag(user);
            nameView.setText(user.getNickname() + "");
            selectIcon.setVisibility(View.VISIBLE);
            avatarView.setImageUrlSized(user.getAvatar(), 200, 200);
            UserBadgeUtils.setUserVerifiedIcon(user, verifiedIcon);
            // Outbound mode shows a tick for a user in either map, with selected entries put after
            // preselected ones.
            if (TextUtils.equals(fromSource, "FROM_OUT_BOUND")) {
                mergedUsers.clear();
                mergedUsers.putAll(preselectedUsers);
                mergedUsers.putAll(selectedUsers);
                selectIcon.setImageResource(mergedUsers.containsKey(user.getUserId()) ? selectedIcon
                        : R.drawable.moe_icon_un_selected);
                nameView.setOnClickListener(outBoundClickListener);
                avatarView.setOnClickListener(outBoundClickListener);
                itemView.setOnClickListener(outBoundClickListener);
            } else {
                // In default mode, preselected users show a skin drawable and lose all click
                // listeners, so they cannot be toggled. The else branch puts listeners back
                // because holders are recycled.
                if (preselectedUsers.containsKey(user.getUserId())) {
                    selectIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.selectoked_icon));
                    nameView.setOnClickListener(null);
                    avatarView.setOnClickListener(null);
                    itemView.setOnClickListener(null);
                } else {
                    selectIcon.setImageResource(selectedUsers.containsKey(user.getUserId()) ? selectedIcon
                            : R.drawable.moe_icon_un_selected);
                    nameView.setOnClickListener(defaultClickListener);
                    avatarView.setOnClickListener(defaultClickListener);
                    itemView.setOnClickListener(defaultClickListener);
                }
            }
        }
    }

}
