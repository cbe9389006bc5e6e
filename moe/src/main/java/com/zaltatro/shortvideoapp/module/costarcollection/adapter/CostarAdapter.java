/*
 * Binds OpusInfo items into a two-column RecyclerView grid of costar videos. The constructor
 * derives one cover size from the screen width, onCreateViewHolder applies it plus padding that
 * depends on the column, and getItemViewType picks the column from whether the position is even or
 * odd. bindItem wires click callbacks to an OnOpusClickListener and then bindFields fills the
 * text, badge, avatar and cover. The listener is read on each click, so it can be set at any time.
 */
package com.zaltatro.shortvideoapp.module.costarcollection.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.shortvideo.utils.AvatarLoader;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.ArrayList;

public class CostarAdapter extends BaseRecyclerAdapter<OpusInfo, CostarAdapter.CostarViewHolder> {
    /**
     * Read when a click happens, not at bind time, so it may be set or replaced after items are
     * bound; while it is null, clicks do nothing.
     */
    private OnOpusClickListener listener;
    /**
     * Holds the application context taken from the activity; bindFields uses it for resources and
     * dp conversion.
     */
    private Context context;
    /**
     * Cached total row height; -1 means not yet computed, and the first holder created fills it in
     * so every later holder reuses the same value.
     */
    private int itemHeight = -1;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * Gap of 5dp in pixels, used both in the cover-width sum and as item padding.
     */
    private int spacing;


    /**
     * Inflater taken from the activity rather than the application context, so inflated items pick
     * up the activity's theme.
     */
    protected LayoutInflater inflater;
    /**
     * Cover sizes in pixels, computed once in the constructor and applied to every cover view.
     */
    private int coverWidth = 0;
    private int coverHeight = 0;

    private boolean loadEnabled = true;

    public CostarAdapter(Activity activity) {
        this.context = activity.getApplicationContext();
        this.inflater = LayoutInflater.from(activity);
        spacing = DisplayUtils.dpToPx(activity, 5.0F);
        screenWidth = DisplayUtils.getScreenWidth(activity);
        // Half of the width left after two gaps, rounded to nearest by adding 0.5 before the int
        // cast; with a 1080 px screen and a 15 px gap this gives (1080 - 30) / 2 = 525.
        coverWidth = (int) (((float) (screenWidth - 2 * spacing)) / 2 + 0.5F);
        // Height keeps a 360:480 width-to-height ratio, so a width of 525 gives 525 * 480 / 360 =
        // 700.
        coverHeight = (int) (((float)coverWidth) * 480/360 + 0.5F);
    }


    @Override
    public CostarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(AppResources.LayoutRes2.dk_category_list_item, parent, false);
        CostarViewHolder viewHolder = new CostarViewHolder(itemView);
        this.applyItemLayout(parent, viewType, viewHolder);
        return viewHolder;
    }

    /**
     * Sizes the cover and the row and pads the row by column, once per holder at creation;
     * RecyclerView reuses a holder only for its own view type, so the padding set here stays right
     * for it.
     */
    protected void applyItemLayout(ViewGroup parent, int viewType, CostarViewHolder itemView) {


        View coverIv = itemView.coverView;
        // The cover view may be absent from the layout; in that case only the row is sized.
        if (coverIv != null) {
            ViewGroup.LayoutParams image_lp = coverIv.getLayoutParams();
            image_lp.height = coverHeight;
            image_lp.width = coverWidth;
            coverIv.setLayoutParams(image_lp);
        }

        int left = 0, top = 0, right = 0, bottom = 0;
        // Types 1 and 3 come from even positions and get the gap on both sides; types 2 and 4 come
        // from odd positions and get it only on the right.
        if (viewType == 1) {  //左边
            left = spacing;
            right = spacing;
        } else if (viewType == 2) { //右边
            right = spacing;
        } else if (viewType == 3) {  //左
            left = spacing;
            right = spacing;
        } else { //右

            right = spacing;
        }


        // Requires the root view's layout params to be MarginLayoutParams; any other type fails
        // this cast.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.rootView.getLayoutParams();
        // Row height is the cover height plus 50dp, computed with the first parent's context and
        // then kept for all rows.
        if (itemHeight == -1)
            itemHeight = this.coverHeight + DisplayUtils.dpToPx(itemView.rootView.getContext(), 50.0F);
        lp.height = itemHeight;

        itemView.rootView.setLayoutParams(lp);
        itemView.rootView.setPadding(left, top, right, bottom);
    }

    @Override
    public void bindItem(final CostarViewHolder holder, final int position) {
        // A null entry binds nothing: no listeners or fields are set, so the holder keeps whatever
        // its previous binding left.
        final OpusInfo entity = items.get(position);
        if (entity == null) {
            return;
        }
        // Whole-item clicks pass the adapter's full list and the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpusClick(items, entity, position);
                }
            }
        });

        // Avatar and name both report the author; each bind replaces the previous listeners on the
        // holder.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAuthorClick(entity);
                }
            }
        });

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAuthorClick(entity);
                }
            }
        });
        this.bindFields(holder, entity, position);
    }

    public void bindFields(CostarViewHolder holder, OpusInfo entity, int position) {
        holder.likeCountView.setText(StringUtils2.formatCountSpannable(entity.likes));
        holder.playCountView.setText(StringUtils2.formatCountSpannable(entity.views));
        holder.nameView.setText(entity.nick_name);
        holder.titleView.setText(entity.title);
        // Status 1 adds a 14dp badge to the right of the name; setCompoundDrawables uses the
        // drawable's bounds as given, so setBounds must come first.
        if (entity.getStar_status() == 1) { //vip
            Drawable drawable = context.getResources().getDrawable(AppResources.Drawable2.fx_icon_vsinger28x28);
            int size = DisplayUtils.dpToPx(context, 14.0F);
            drawable.setBounds(0, 0, size, size);
            holder.nameView.setCompoundDrawablePadding(DisplayUtils.dpToPx(context, 3.0F));
            holder.nameView.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Clears the badge explicitly because a recycled holder may still show one from an
            // earlier item.
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }

        AvatarLoader.loadAvatarWithPlaceholder(holder.avatarView, entity.img, AppResources.Drawable2.dk_pub_label_icon_head2_160x160, AppResources.Drawable2.dk_pub_label_icon_head3_160x160, "45x45");

        // The cover URL is adjusted for the fixed 373x497 size from getCoverSize.
        String url = ImageUrlHelper.adjustVideoUrl(entity.getListShowCover(), getCoverSize());
        DraweeLoader.with(holder.coverView).setUrl(url).setPlaceholderRes(AppResources.Drawable2.fx_sv_img_emtry).show();


    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions map to the left column and odd ones to the right. With 5 items, positions
        // 0 and 2 give 1, position 4 (the last) gives 3, and positions 1 and 3 give 2.
        int idx = position % 2;
        int size = getItemCount();
        if (idx == 0) {
            return position == size || position == (size - 1) ? 3 : 1;  //左边
        } else {
            return position == size ? 4 : 2;  //右边
        }
    }

    /**
     * A null list counts as empty.
     */
    public boolean isEmpty() {
        return items == null ? true : items.isEmpty();
    }

    private String getCoverSize() {
        return (373) + "x" + (497);
    }

    public void setItemClickListener(OnOpusClickListener listener) {
        this.listener = listener;
    }


    public interface OnOpusClickListener {
        void onOpusClick(ArrayList<OpusInfo> items, OpusInfo entity, int position);

        void onAuthorClick(OpusInfo entity);
    }


    public class CostarViewHolder extends BaseListAdapter.ItemViewHolder<OpusInfo> {
        public SimpleDraweeView coverView;  //fx_short_video_cover_photo_iv
        public SVFrescoImageView avatarView;
        public TextView nameView;
        public TextView titleView;
        public TextView likeCountView;
        public TextView playCountView;
        public View rootView;
        public CostarViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(AppResources.IdRes2.dk_category_list_item_rootview);
            this.coverView = (SimpleDraweeView) itemView.findViewById(AppResources.IdRes2.fx_short_video_cover_photo_iv);
            this.avatarView = (SVFrescoImageView) itemView.findViewById(AppResources.IdRes2.fx_short_video_author_avatar_iv);
            this.nameView = (TextView) itemView.findViewById(AppResources.IdRes2.fx_short_video_author_name_tv);
            this.titleView = (TextView) itemView.findViewById(AppResources.IdRes2.fx_short_video_title_tv);
            this.likeCountView = (TextView) itemView.findViewById(AppResources.IdRes2.fx_short_video_like_nums_tv);
            this.playCountView = (TextView) itemView.findViewById(AppResources.IdRes2.fx_short_video_play_nums_tv);
        }

        @Override
        public void bindData(OpusInfo data) {

        }
    }
}
