/*
 * Turns grouped user lists into one flat RecyclerView list where each group adds a heading entry
 * followed by its users, and tracks which users are picked for mentioning. setGroups builds both
 * the flat list and the letter-to-position map that getItemViewType, isLetterPosition and
 * getLetterPosition read, so it must run before those give useful answers. Picks live in
 * selectedIds and selectedCount. A row click only reports the wanted new state to
 * OnItemSelectListener, and the owner applies it through selectUser or deselectUser, each of which
 * rebinds every row. The type passed in decides whether headings get their own layout (1) or are
 * drawn as user rows (2).
 */
package com.zaltatro.shortvideoapp.module.atuser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.BaseListAdapter.ItemViewHolder;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.ImageUrlUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.entity.UserCatalogGroupEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AtUserAdapter extends BaseRecyclerAdapter {
    /**
     * Upper bound on selectedCount, checked by selectUser before each new pick.
     */
    private int maxNum;
    private int selectedCount;
    /**
     * Used as a set of picked user ids, since every value stored is true; check boxes and click
     * handlers look only at whether a key is present.
     */
    private HashMap<Long,Boolean> selectedIds = new HashMap<>();
    /**
     * Maps each group title to the flat-list index of its heading entry, cleared and rebuilt on
     * every setGroups call.
     */
    private HashMap<String,Integer> letterPositions = new HashMap<>();
    /**
     * Layout mode: 1 gives heading positions the letter layout, 2 draws every row as a user row
     * and also takes the plain branch in getItemCount.
     */
    private int type;
    /**
     * Height in pixels given to the refresh placeholder row, both when it is created and on every
     * bind.
     */
    private int scrollOffset;
    private OnItemSelectListener listener;
    private boolean showLastSpace = true;//最后一项显示底部留白

    public AtUserAdapter(int type,int maxNum,OnItemSelectListener listener) {
        this.listener = listener;
        this.type = type;
        this.maxNum = maxNum;
    }

    /**
     * Example: group A with two users and group B with one give [A heading, a1, a2, B heading, b1]
     * and letterPositions {A=0, B=3}. Each heading is a new entity carrying only the title in
     * letter. The group's own user entities are reused, and their letter field is overwritten with
     * the title.
     */
    public void setGroups(List<UserCatalogGroupEntity> datas) {
        List<SVMineFansFollowListEntity.SVMineFansFollowEntity> mMixDatas = new ArrayList<>();
        letterPositions.clear();
        for(int i = 0; i< datas.size(); i++) {
            UserCatalogGroupEntity entity = datas.get(i);
            String title = entity.title;
            SVMineFansFollowListEntity.SVMineFansFollowEntity firstEntity = new SVMineFansFollowListEntity.SVMineFansFollowEntity();
            firstEntity.letter = title;
            // Reading size() before the add stores the index that the heading is about to occupy.
            letterPositions.put(title,mMixDatas.size());
            mMixDatas.add(firstEntity);

            for (SVMineFansFollowListEntity.SVMineFansFollowEntity s : entity.focusUsers) {
                s.letter = title;
                mMixDatas.add(s);
            }
        }
        // The raw cast lets the typed list pass into the base class's untyped data.
        super.replaceData((List)mMixDatas);
    }


    /**
     * A non-empty list adds its ids to whatever is already picked and sets the count to that
     * list's size; a null or empty list clears both. Nothing is redrawn here, so callers refresh
     * afterwards, for example through refreshAll.
     */
    public void setSelectedList(List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                selectedIds.put(list.get(i).kugou_id, true);
            }
            selectedCount = list.size();
        } else {
            selectedIds.clear();
            selectedCount = 0;
        }
    }


    /**
     * Redraws every row; the flag is not read.
     */
    public void refreshAll(boolean isShow) {
        notifyDataSetChanged();
    }

    /**
     * Removes the id, lowers the count by one and rebinds all rows so the check boxes match.
     */
    public void deselectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity item) {
        selectedIds.remove(item.kugou_id);
        selectedCount -= 1;

        notifyDataSetChanged();

    }

    /**
     * The count is compared before adding, so with maxNum 3 a fourth pick is ignored while three
     * are held; an accepted pick rebinds all rows.
     */
    public void selectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity item) {
        if (selectedCount >= maxNum || item.kugou_id == UserSession.getKugouId()) {
            //已达最大选中人数，或选中的是自己时不处理
            return;
        }
        selectedCount++;
        selectedIds.put(item.kugou_id, true);

        notifyDataSetChanged();
    }

    /**
     * Returns 0x222 only for heading positions in type 1. Every other case, including all rows in
     * type 2, maps to the user layout 0x2.
     */
    @Override
    public int getItemViewType(int position) {

        if (type == 2) {
            return 0x2;
        }
        if (type == 1) {
            if (isLetterPosition(position)) {
                return 0x222;
            }
        }
        return 0x2;
    }

    /**
     * containsValue scans every stored index, so each call costs time in proportion to the number
     * of groups.
     */
    public boolean isLetterPosition(int position) {
        if (letterPositions != null) {
            return letterPositions.containsValue(position);
        }
        return false;
    }

    /**
     * The letter is upper-cased before lookup, but titles are stored as given, so a match needs
     * the stored title to be upper case. Returns -1 when there is no match; letter must not be
     * null.
     */
    public int getLetterPosition(String letter) {
        return ((letterPositions != null) && letterPositions.containsKey(letter.toUpperCase())) ? letterPositions.get(letter.toUpperCase()) : -1;
    }

    /**
     * Only an empty list is redrawn at once. Otherwise the new height reaches the refresh row on
     * its next bind.
     */
    public void setScrollOffset(int offset) {
        scrollOffset = offset;
        if (isDataEmpty()) {
            notifyDataSetChanged();
        }
    }

    /**
     * The non-type-2 branch adds getHeaderCount2, which returns 0, so both branches give the base
     * count.
     */
    @Override
    public int getItemCount() {
        int count;
        if (type == 2) {
            count = super.getItemCount();
        } else {
            count = super.getItemCount() + getHeaderCount2();
        }
        return count;
    }

    private int getHeaderCount2() {
        return 0;
    }

    @Override
    public boolean isDataEmpty() {
        return super.isDataEmpty();
    }

    /**
     * Picks the layout by view type, and any type not listed leaves the holder null. The refresh
     * row's height is taken from scrollOffset when the row is created.
     */
    public ItemViewHolder<SVMineFansFollowListEntity.SVMineFansFollowEntity> createItemHolder(ViewGroup parent, int viewType) {
        ItemViewHolder<SVMineFansFollowListEntity.SVMineFansFollowEntity> holder = null;
        Context context = parent.getContext();

        if (viewType == 0x3) {
            View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.fx_common_wait_refresh_layout, parent, false);
            view.getLayoutParams().height = scrollOffset;
            holder = new RefreshHolder(view);
        } else if (viewType == 0x2) {
            View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.dk_sv_at_fans_list_item, parent, false);
            holder = new UserHolder(view);
        } else if (viewType == 0x222) {
            View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.dk_sv_at_list_letter_item, parent, false);
            holder = new LetterHolder(view);
        }

        return holder;
    }

    /**
     * Holder that binds nothing; it serves as the base of RefreshHolder.
     */
    public static class EmptyHolder extends ItemViewHolder<SVMineFansFollowListEntity.SVMineFansFollowEntity> {

        public EmptyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(SVMineFansFollowListEntity.SVMineFansFollowEntity data) {

        }
    }

    /**
     * Placeholder row. Its 20dp top padding is converted to pixels for the device, and each bind
     * sets the empty-state image and clears the text.
     */
    public static class RefreshHolder extends EmptyHolder {

        private ImageView image;
        private TextView text;

        public RefreshHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(AppResources.IdRes2.fx_common_refresh_img);
            text = (TextView) itemView.findViewById(AppResources.IdRes2.fx_common_refresh_text);
            image.setPadding(0, DisplayUtils.dipToPx(image.getContext(), (float) 20), 0, 0);
        }

        @Override
        public void bindData(SVMineFansFollowListEntity.SVMineFansFollowEntity data) {
            image.setImageResource(AppResources.Drawable2.dk_pub_empty_img_works_240x240);
            String empty = "";
            text.setText(empty);
        }
    }

    /**
     * Heading row that shows the group title stored in the entity's letter field.
     */
    class LetterHolder extends ItemViewHolder<SVMineFansFollowListEntity.SVMineFansFollowEntity> {
        private TextView title;
        public LetterHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(AppResources.IdRes2.dk_at_tv_head_title);
        }

        @Override
        public void bindData(SVMineFansFollowListEntity.SVMineFansFollowEntity data) {
            if (data != null) {
                title.setText(data.letter);
            }
        }
    }

    /**
     * User row. The check box cannot be clicked itself, so the row click drives toggling and the
     * check state only follows selectedIds.
     */
    public class UserHolder extends ItemViewHolder<SVMineFansFollowListEntity.SVMineFansFollowEntity> {

        private ImageView avatar;
        private TextView nickname;
        private CheckBox checkBox;
        private View bottomSpace;

        public UserHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(AppResources.IdRes2.header_iv);
            nickname = (TextView) itemView.findViewById(AppResources.IdRes2.nickname_tv);
            checkBox = (CheckBox) itemView.findViewById(AppResources.IdRes2.dk_sv_check);
            checkBox.setClickable(false);

            bottomSpace = itemView.findViewById(AppResources.IdRes2.dk_sv_at_btm_space);

        }

        /**
         * Users with no image, with a URL containing the system gif path, or with a path that
         * resolves to empty get the default head drawable. All others are requested at 85x85
         * through the cache manager, with that drawable as placeholder.
         */
        @Override
        public void bindData(final SVMineFansFollowListEntity.SVMineFansFollowEntity data) {
            if (data == null) {
                return;
            }

            nickname.setText(data.nick_name);
            if (!TextUtils.isEmpty(data.img) && !data.img.contains("/fxusercmdavata/system.gif")) {
                String imgPath = ImageUrlUtils.resolveUrl(itemView.getContext(), data.img);
                if (!TextUtils.isEmpty(imgPath)) {
                    imgPath = ImageUrlHelper.adjustVideoUrl(imgPath, "85x85");
                    AppFacade.getCacheManager().loadImage(imgPath, avatar, AppResources.Drawable2.dk_pub_label_icon_head2_160x160);

                } else {
                    avatar.setImageResource(AppResources.Drawable2.dk_pub_label_icon_head2_160x160);
                }
            } else {
                avatar.setImageResource(AppResources.Drawable2.dk_pub_label_icon_head2_160x160);
            }

            // The click reports the opposite of the current state without changing it: an unpicked
            // user gives true, a picked one false. selectedIds is read at click time, so it
            // reflects picks made after this bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSelected = !selectedIds.containsKey(data.kugou_id);
                    if (listener != null) {
                        listener.onItemSelected(isSelected, data);
                    }
                }
            });

            // Setting the check on every bind clears stale state left on a recycled holder.
            checkBox.setChecked(selectedIds.containsKey(data.kugou_id));

            // 最后一行多出来的空间
            if (showLastSpace) {
                // indexOf searches the data list for this entity; with five items, only the entity
                // at index 4 shows the bottom space. Every other row is set to hidden, which also
                // resets recycled rows.
                if (getData().indexOf(data) == getItemCount() - 1) {
                    bottomSpace.setVisibility(View.VISIBLE);
                } else {
                    bottomSpace.setVisibility(View.GONE);
                }
            } else {
                bottomSpace.setVisibility(View.GONE);
            }

        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(boolean selected, SVMineFansFollowListEntity.SVMineFansFollowEntity item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * The holder is null when createItemHolder met an unknown view type, so the check guards the
     * binds below; super.bindItem still receives it.
     */
    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        super.bindItem(holder, position);
        if (holder == null) {
            return;
        }

        // Re-applies scrollOffset, because a recycled refresh row keeps the height it was created
        // with.
        if ((holder instanceof RefreshHolder)) {
            if (((RefreshHolder) holder).itemView.getLayoutParams().height != scrollOffset) {
                ((RefreshHolder) holder).itemView.getLayoutParams().height = scrollOffset;
            }
        }
        holder.setItemClickListener(getItemClickListener());
        holder.bindData(getUserAt(position));
    }

    @Override
    public Object getItem(int position) {
        return getUserAt(position);
    }

    /**
     * Converts an adapter position to a data index by removing the base class's header count and
     * getHeaderCount2 (0). With one base header, position 1 maps to data index 0.
     */
    public SVMineFansFollowListEntity.SVMineFansFollowEntity getUserAt(int position) {
        int index = position - getHeaderCount() - getHeaderCount2();

        return (SVMineFansFollowListEntity.SVMineFansFollowEntity) super.getItem(index);
    }
}
