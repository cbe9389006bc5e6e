/*
 * Feeds a RecyclerView with followed-feed entries held in one list, optionally followed by a
 * single footer row placed right after the last entry. setItems, addItems and clearItems replace
 * or extend that list and refresh the whole view, while the empty flag and showFoot together
 * decide getItemCount. Each entry row is a SvFollowItemView whose video area is sized once from
 * the screen width when its holder is created, then bound with the shared FollowActionListener.
 * getPlayableItems, getVisibleEntities and getVisibleItemViews walk the visible positions through
 * a LinearLayoutManager so callers can pick a row to play or inspect what is on screen.
 */
package com.zaltatro.shortvideoapp.module.homepage.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.homepage.entity.SvFollowEntity;
import com.zaltatro.shortvideoapp.module.homepage.widget.SvFollowItemView;
import com.zaltatro.shortvideoapp.module.homepage.widget.SvFollowVideoLayout;
import com.zaltatro.shortvideoapp.module.listplay.PlayItem;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entry rows use type 1 and the footer row uses type 2, as chosen in getItemViewType.
     */
    private final static int ITEM_VIEW_TYPE_NORMAL = 1;
    private final static int ITEM_VIEW_TYPE_SUB_LIST = 2;
    private LayoutInflater inflater;
    private Activity activity;
    // 是否显示空
    private boolean empty = false;
    /**
     * getItems returns this same list instance rather than a copy, so changes made through it
     * reach the adapter but need a notify call to show.
     */
    private ArrayList<SvFollowEntity> items;
    /**
     * Captured once in the constructor and reused by every holder's sizeVideoLayout.
     */
    private int screenWidth;

    private boolean showFoot = false;
    /**
     * Handed to each SvFollowItemView in bindEntity, so rows bound before setFollowActionListener
     * keep whatever listener was current then.
     */
    private FollowActionListener listener;

    public FollowAdapter(Activity context) {
        activity = context;
        inflater = LayoutInflater.from(activity);
        items = new ArrayList();
        screenWidth = DisplayUtils.getScreenWidth(activity);
    }

    /**
     * Only stores the flag; getItemCount and getItemViewType read it directly, so the caller must
     * trigger a refresh for the footer to appear or go away.
     */
    public void setShowFoot(boolean show) {
        showFoot = show;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index getDataCount(): with 5 entries and showFoot set, getItemCount
        // is 6 and position 5 gets the footer type.
        if (showFoot && position == getDataCount()) {
            return ITEM_VIEW_TYPE_SUB_LIST;
        } else {
            return ITEM_VIEW_TYPE_NORMAL;
        }
    }

    public void setItems(List<SvFollowEntity> playlists) {
        // A null list is ignored and leaves the current entries shown; an empty list clears them
        // and sets empty, which makes getItemCount 0 and hides the footer too.
        if (playlists == null) {
            return;
        }
        items.clear();
        items.addAll(playlists);
        empty = false;
        if (items == null || items.isEmpty()) {
            empty = true;
        }
        notifyDataSetChanged();
    }

    public void addItems(List<SvFollowEntity> opusInfos) {
        // Nothing is appended for a null or empty page, so the empty flag stays as it was.
        if (opusInfos == null || opusInfos.isEmpty()) {
            return;
        }
        items.addAll(opusInfos);
        // Any appended entry means there is data again, so a zero count left by an earlier empty
        // setItems is lifted.
        empty = false;
        notifyDataSetChanged();
    }

    /**
     * 清空
     */
    public void clearItems() {
        // Only the list is cleared and the empty flag is left unchanged, so with showFoot on
        // getItemCount becomes just the footer slot.
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 数据
     */
    public ArrayList<SvFollowEntity> getItems() {
        return items;
    }

    public int getDataCount() {
        return items.size();
    }

    public SvFollowEntity getItem(int position) {
        // Positions outside the entry range, including the footer index, yield null instead of
        // throwing.
        int realPos = position;
        if (realPos < 0 || realPos >= getDataCount()) {
            return null;
        }
        return items.get(realPos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder;
        if (type == ITEM_VIEW_TYPE_SUB_LIST) {
            View foot = inflater.inflate(AppResources.LayoutRes2.sv_follow_main_list_foot_item_layout, parent, false);
            holder = new FootViewHolder(foot);
        } else {
            View root = inflater.inflate(AppResources.LayoutRes2.sv_follow_main_list_item_layout, parent, false);
            holder = new ItemViewHolder(root);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder != null) {
            if (viewHolder instanceof ItemViewHolder) {
                ItemViewHolder videoHolder = (ItemViewHolder) viewHolder;
                // The footer position gets a FootViewHolder and never reaches this branch; a null
                // entry clears the row's click listener, and bindEntity then returns without
                // binding.
                SvFollowEntity opusInfo = getItem(position);
                if (opusInfo == null) {
                    viewHolder.itemView.setOnClickListener(null);
                }
                videoHolder.bindEntity(opusInfo, position);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot, not the entry in it.
        return position;
    }

    @Override
    public int getItemCount() {
        // The empty flag wins over showFoot, so an empty setItems result shows no footer either.
        if (empty) {
            return 0;
        }

        return getDataCount() + (showFoot ? 1 : 0);
    }

    public void setFollowActionListener(FollowActionListener listener) {
        this.listener = listener;
    }

    /**
     * 找出可播放的
     */
    public List<PlayItem> getPlayableItems(LinearLayoutManager layoutManager, int first, int last) {
        // Returns null when nothing is visible or there is no data; otherwise it returns a list
        // holding at most one item, because the loop breaks after the first match.
        if (last < 0) {
            return null;
        }
        first = first < 0 ? 0 : first;
        int size = getDataCount();
        if (size <= 0) {
            return null;
        }
        List<PlayItem> items = new ArrayList<>(1);
        // Scans first..last in order and stops at the data end; for example, with first 2 and last
        // 4, if row 2 has ended and row 3 has an attached view, the result holds index 3.
        for (int i = first; i <= last; i++) {
            if (i < 0) {
                continue;
            }
            if (i >= size) {
                return items;
            }

            // not playable
            if (getItemViewType(i) != ITEM_VIEW_TYPE_NORMAL) {
                continue;
            }
            // findViewByPosition gives null for rows that are not attached, which fails the
            // instanceof test so the row is skipped.
            View view = layoutManager.findViewByPosition(i);
            // item view not show
            if (!(view instanceof SvFollowItemView)) {
                continue;
            }
            SvFollowItemView itemView = (SvFollowItemView) view;
            // already end
            if (itemView.isPlayEnded()) {
                continue;
            }
            SvFollowEntity focusVideoEntity = getItem(i);
            // The PlayItem pairs the entry's video with its host view and its adapter index for
            // the caller.
            PlayItem item = new PlayItem();
            item.opusInfo = focusVideoEntity.getVideo();
            item.host = itemView;
            item.index = i;
            items.add(item);
            break;
        }
        return items;
    }

    /**
     * 获取视频项目可见的数据
     */
    public List<SvFollowEntity> getVisibleEntities(LinearLayoutManager layoutManager) {
        // Returns null when there is no manager, nothing is visible or there is no data; otherwise
        // it returns the entries from the first to the last visible position, clipped at the data
        // end so the footer is left out.
        if (layoutManager == null) {
            return null;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (last < 0) {
            return null;
        }
        first = first < 0 ? 0 : first;
        int size = getDataCount();
        if (size <= 0) {
            return null;
        }
        List<SvFollowEntity> entities = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            if (i < 0) {
                continue;
            }
            if (i >= size) {
                return entities;
            }
            SvFollowEntity focusVideoEntity = getItem(i);
            if (focusVideoEntity != null) {
                entities.add(focusVideoEntity);
            }
        }
        return entities;
    }

    /**
     * Uses the same position range as getVisibleEntities but collects the attached
     * SvFollowItemView of each entry row instead of the entry; rows without an attached view are
     * skipped.
     */
    public List<SvFollowItemView> getVisibleItemViews(LinearLayoutManager layoutManager) {
        if (layoutManager == null) {
            return null;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (last < 0) {
            return null;
        }
        first = first < 0 ? 0 : first;
        int size = getDataCount();
        if (size <= 0) {
            return null;
        }
        List<SvFollowItemView> entities = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            if (i < 0) {
                continue;
            }
            if (i >= size) {
                return entities;
            }
            if (getItemViewType(i) != ITEM_VIEW_TYPE_NORMAL) {
                continue;
            }

            // item view not show
            View view = layoutManager.findViewByPosition(i);
            if (!(view instanceof SvFollowItemView)) {
                continue;
            }
            SvFollowItemView itemView = (SvFollowItemView) view;
            entities.add(itemView);
        }
        return entities;
    }

    /**
     * Passed to every SvFollowItemView through bindData; onCommentClick receives a single comment
     * rather than the whole entry.
     */
    public interface FollowActionListener {

        /**
         * 关注
         */
        void onFollowClick(SvFollowEntity item);

        /**
         * 关注头像
         */
        void onUserClick(SvFollowEntity item);

        void onVideoClick(SvFollowEntity item);

        /**
         * 评论
         */
        void onCommentClick(SvFollowEntity.FocusComment comment);

        /**
         * 点赞
         */
        void onLikeClick(SvFollowEntity item);

        /**
         * 分享
         */
        void onShareClick(SvFollowEntity item);

        /**
         * 更多
         */
        void onMoreClick(SvFollowEntity item);

        /**
         * 条目点击
         */
        void onItemClick(SvFollowEntity item, int position);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        SvFollowItemView videoItemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The entry layout's root is cast straight to SvFollowItemView, so that layout's root
            // must be one.
            videoItemView = (SvFollowItemView) itemView;
            sizeVideoLayout(videoItemView);
        }

        public void bindEntity(SvFollowEntity entity, int position) {
            // A null entry leaves the recycled view showing whatever it showed before.
            if (entity == null) {
                return;
            }
            videoItemView.setHostActivity(activity);
            videoItemView.bindData(entity, position, listener);
        }

        protected void sizeVideoLayout(SvFollowItemView itemView) {
            // Width is 280/375 of the screen and height keeps a 280:374 ratio, each rounded: a
            // 1080 px screen gives 1080*280/375 = 806.4, so 806 wide, and 806*374/280 ≈ 1076.6, so
            // 1077 high.
            int playCoverWidth = (int) (screenWidth * 280 / 375.0f + .5f);
            int playCoverHeight = (int) (playCoverWidth * 374.0f / 280.0f + .5f);

            SvFollowVideoLayout videoView = (SvFollowVideoLayout) itemView.getVideoLayout();
            ViewGroup.LayoutParams lp = videoView.getLayoutParams();
            lp.width = playCoverWidth;
            lp.height = playCoverHeight;
            videoView.setLayoutParams(lp);
            // The corner mask gets the same inner size so it stays aligned with the resized video
            // area.
            itemView.getCornerMaskView().setInnerSize(playCoverWidth, playCoverHeight);
        }
    }

    /**
     * Footer holder with no binding; onBindViewHolder handles only ItemViewHolder and leaves this
     * one alone.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}
