/*
 * Shows a topic's video works in a three-column grid, with an optional full-width header at
 * position 0. When the header is set, every adapter position is one more than the list index; the
 * item count, binding and appendItems all apply this offset. Each cell gets a fixed height, column
 * margins, label badges, a rank badge for the first three works, a formatted view count, and a
 * cover loaded through Fresco. Animated covers start only when autoPlay is on and the cell is
 * fully visible. A cover click passes the whole list and the item's index to the click listener.
 */
package com.zaltatro.shortvideoapp.module.topiccollection.adapter;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zaltatro.fanxing.core.common.utils.ViewUtils2;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;

    private View headerView;

    private Activity activity;
    /**
     * Starts empty and is only cleared or added to in the shown code, so it is not null here.
     */
    private List<OpusInfo> opusList = new ArrayList();
    private OnItemClickListener itemClickListener;
    /**
     * Only controls whether animated covers start playing when their image is set.
     */
    private boolean autoPlay = true;
    private int spacing;
    private int itemWidth;
    private int itemHeight;

    public TopicDetailAdapter(Activity context) {
        activity = context;

        spacing = DisplayUtils.dipToPx(context, 5);
        // The screen width, minus two spacings, is split into three columns. Example: a 1080px
        // screen at 3x density gives spacing 15px and itemWidth (1080 - 30) / 3 = 350; itemHeight
        // is 350 * 316 / 273 ≈ 405.1, which rounds to 405.
        itemWidth = (int) ((DisplayUtils.getScreenWidth(context) - spacing * 2) / 3.0f + 0.5f);
        itemHeight = (int) (itemWidth * 316 / 273.0f + 0.5f);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The header takes slot 0, so the insert is reported there and every item shifts down by
        // one.
        notifyItemInserted(0);
    }


    @Override
    public int getItemViewType(int position) {
        // Only slot 0 is the header, and only while a header view is set.
        return (headerView != null && position == 0) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (headerView != null && viewType == TYPE_HEADER) {
            // The holder wraps the header view passed in from outside instead of inflating a new
            // one.
            holder = new HeaderHolder(headerView);
        } else {
            View view = LayoutInflater.from(activity)
                    .inflate(AppResources.LayoutRes2.fx_shortvideo_music_detail_item, parent, false);
            holder = new OpusItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // With a grid layout manager, the header spans all columns and each item takes one column.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    return viewType == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private RecyclerView recyclerView;

    public void setRecyclerView(RecyclerView recycleView) {
        this.recyclerView = recycleView;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            //header view doesn't need to bind
        } else {
            // The position argument is used here, and the header slot is removed from it.
            final int pos = headerView != null ? position - 1 : position;
            // Null entries are skipped and the holder keeps whatever it showed before.
            if (holder instanceof OpusItemHolder && opusList.get(pos) != null) {
                final OpusItemHolder viewHolder = (OpusItemHolder) holder;
                final OpusInfo entity = opusList.get(pos);

                // Stores the list index without the header offset.
                viewHolder.position = pos;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                params.height = itemHeight;
                // Margins follow the column (pos % 3): column 0 gets left and right spacing, and
                // columns 1 and 2 get right spacing only, so each gap is one spacing wide. Because
                // pos excludes the header, the columns stay correct when a header is present.
                if (pos % 3 == 0) {
                    params.setMargins(spacing, spacing, spacing, 0);
                } else if (pos % 3 == 1) {
                    params.setMargins(0, spacing, spacing, 0);
                } else if (pos % 3 == 2) {
                    params.setMargins(0, spacing, spacing, 0);
                }
                viewHolder.itemView.setLayoutParams(params);

                // Label type 2 and 4 show image labels and 5 shows the cgc icon; every branch sets
                // both views because holders are reused.
                if (entity.getLable_type() == 2) {
                    viewHolder.labelIcon.setImageResource(AppResources.Drawable2.dk_pub_label_img_cases_70x30);
                    viewHolder.labelIcon.setVisibility(View.VISIBLE);
                    viewHolder.cgcIcon.setVisibility(View.GONE);
                } else if (entity.getLable_type() == 5) {
                    //lable_type为5，设置cgc样式
                    viewHolder.cgcIcon.setVisibility(View.VISIBLE);
                    viewHolder.labelIcon.setVisibility(View.GONE);
                } else if (entity.getLable_type() == 4) {
                    viewHolder.labelIcon.setImageResource(AppResources.Drawable2.dk_pub_label_img_yc_70x30);
                    viewHolder.labelIcon.setVisibility(View.VISIBLE);
                    viewHolder.cgcIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.labelIcon.setVisibility(View.GONE);
                    viewHolder.cgcIcon.setVisibility(View.GONE);
                }
                ViewGroup.LayoutParams image_lp = viewHolder.coverView.getLayoutParams();
                image_lp.height = itemHeight;
                viewHolder.coverView.setLayoutParams(image_lp);
                // Only the first three works get a rank badge; all other cells hide it.
                if (pos == 0) {
                    viewHolder.positionBadge.setImageResource(AppResources.Drawable2.fx_pub_label_icon_1st_44x44);
                    viewHolder.positionBadge.setVisibility(View.VISIBLE);
                } else if (pos == 1) {
                    viewHolder.positionBadge.setImageResource(AppResources.Drawable2.fx_pub_label_icon_2nd_44x44);
                    viewHolder.positionBadge.setVisibility(View.VISIBLE);
                } else if (pos == 2) {
                    viewHolder.positionBadge.setImageResource(AppResources.Drawable2.fx_pub_label_icon_3rd_44x44);
                    viewHolder.positionBadge.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.positionBadge.setVisibility(View.GONE);
                }
                viewHolder.viewsText.setText(StringUtils2.formatCount(entity.getViews()));

                // The listener gets the whole list and the index captured at bind time; the cast
                // holds because opusList is an ArrayList.
                viewHolder.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick((ArrayList<OpusInfo>) opusList, pos);
                    }
                });

                // A GIF cover wins; otherwise the list cover is resized through ImageUrlHelper. If
                // both are empty, no new controller is set.
                String url = null;
                if (!TextUtils.isEmpty(entity.getGif_cover())) {
                    url = entity.getGif_cover();
                } else if (!TextUtils.isEmpty(entity.getListShowCover())) {
                    url = ImageUrlHelper.adjustVideoUrl(entity.getListShowCover(), getImageSize());
                }
                if (!TextUtils.isEmpty(url)) {
                    // Passing the current controller as the old one lets Fresco reuse it for the
                    // recycled view.
                    DraweeController controller =
                            Fresco.newDraweeControllerBuilder().setUri(url)
                                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                        @Override
                                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                                            // The animation starts only with autoPlay on and the
                                            // whole cell visible.
                                            if (anim != null && autoPlay && ViewUtils2.isVisibleEnough(viewHolder.itemView, 1.0f)) {
                                                anim.start();
                                            }
                                        }

                                    @Override
                                    public void onFailure(String s, Throwable throwable) {
                                        super.onFailure(s, throwable);
                                    }
                                }).setOldController(viewHolder.coverView.getController()).build();

                    viewHolder.coverView.setController(controller);
                }
            }
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    private String getImageSize() {
        return "373x497";
    }

    @Override
    public int getItemCount() {
        // With an empty list the count is 1 if a header is set, otherwise 0; with items the header
        // adds one.
        return isEmpty() ? (headerView == null ? 0 : 1) : (headerView == null ? opusList.size() : opusList.size() + 1);
    }

    public boolean isEmpty() {
        // A null list counts as empty.
        return opusList == null ? true : opusList.isEmpty();
    }

    public interface OnItemClickListener {
        void onItemClick(ArrayList<OpusInfo> item, int position);
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
            if (itemView == headerView) {

            }
        }
    }

    public class OpusItemHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView coverView;
        public SimpleDraweeView gifCoverView;

        public ImageView labelIcon;
        public ImageView cgcIcon;
        int position;
        TextView viewsText;
        ImageView positionBadge;

        public OpusItemHolder(View itemView) {
            super(itemView);

            coverView = itemView.findViewById(AppResources.IdRes2.fx_video_webp_img);
            gifCoverView = itemView.findViewById(AppResources.IdRes2.fx_video_webp_anim_img);
            viewsText = itemView.findViewById(AppResources.IdRes2.fx_video_topic_detail_item_views_tv);
            positionBadge = itemView.findViewById(AppResources.IdRes2.fx_video_topic_detail_item_position);
            labelIcon = itemView.findViewById(AppResources.IdRes2.fx_video_star_status);
            cgcIcon = itemView.findViewById(AppResources.IdRes2.fx_video_cgc_status);
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void appendItems(List<OpusInfo> list) {
        int start = opusList.size();
        opusList.addAll(list);
        // The inserted range starts after the header. Example: a header and 10 items, then
        // appending 5, gives notifyItemRangeInserted(11, 5).
        notifyItemRangeInserted(headerView != null ? start + 1 : start, list.size());
    }

    public void setItems(List<OpusInfo> list) {
        // Replaces the contents of the list and refreshes every row, including the header.
        opusList.clear();
        opusList.addAll(list);
        notifyDataSetChanged();
    }

    public List<OpusInfo> getItems() {
        // Returns the live list; changing it directly sends no notification to the view.
        return opusList;
    }

}
