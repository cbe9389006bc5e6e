/*
 * A RecyclerView adapter that shows a music's video works as a three-column grid of cover tiles.
 * The constructor fixes the tile size from the screen width. Each bind sets the tile's margins by
 * column, its label and rank badges, its view count, its click handler and a Fresco cover, which
 * may be animated. Data arrives through setItems or appendItems, and clicks hand the whole list
 * and the tapped position to the registered listener.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.adapter;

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
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 短视频音乐详情的页面的适配器
 */
public class MusicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Compared with listType; in rank mode the first three positions get medal icons.
     */
    public static int TYPE_RANK = 1;
    public static int TYPE_NEW = 2;
    private OnOpusClickListener listener;
    private Activity context;
    private List<OpusInfo> opusList = new ArrayList<OpusInfo>();
    /**
     * getItemViewType returns this for every position, so the span lookup gives every row a span
     * of 1.
     */
    private final int itemViewType = 1;
    private int itemWidth;
    private int itemHeight;
    private final int headerViewType = 0;
    private int itemSpacing;
    private int listType;//榜单类型

    private boolean autoPlay;

    public MusicDetailAdapter(Activity context, int lastType) {
        this.context = context;
        autoPlay = true;
        listType = lastType;
        // Gap between tiles, converted from 5dp to pixels.
        itemSpacing = DisplayUtils.dip2px(context, 5.f);
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: a 1080px screen at
        // density 3 has a 15px gap, so width = (1080 - 30) / 3 = 350 and height = 350 * 316 / 273
        // ≈ 405.1, which rounds to 405.
        itemWidth = (int) ((DisplayUtils.getScreenWidth(context) - itemSpacing * 2) / 3.f + 0.5f);
        itemHeight = (int) (itemWidth * 316.f / 273.f + 0.5f);
    }

    @Override
    public int getItemViewType(int position) {
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.fx_shortvideo_music_detail_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) manager;
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == headerViewType ? layoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * 是否自动播放
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) != headerViewType && holder instanceof ItemViewHolder) {
            final int pos = position;
            // A null entry returns early, so a recycled holder keeps whatever it last showed.
            if (opusList.get(pos) == null) {
                return;
            }
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            final OpusInfo entity = opusList.get(pos);
            viewHolder.position = pos;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            params.height = itemHeight;

            // The column comes from the position modulo 3. Only the left column gets a left
            // margin, and all three columns get top and right margins, so adjacent tiles are
            // separated by one gap. Rows after the first are spaced by the top margin alone.
            if(pos%3 == 0){
                //左
                params.setMargins(itemSpacing, itemSpacing, itemSpacing, 0);
            }else if(pos%3 == 1){
                //中
                params.setMargins(0, itemSpacing, itemSpacing, 0);
            }else if(pos%3 == 2){
                //右
                params.setMargins(0, itemSpacing, itemSpacing, 0);
            }

            viewHolder.itemView.setLayoutParams(params);

            ViewGroup.LayoutParams image_lp = viewHolder.coverImage.getLayoutParams();
            image_lp.height = itemHeight;
            viewHolder.coverImage.setLayoutParams(image_lp);


            //设置一些标签
            if (entity.getLable_type() == 1) {
                viewHolder.labelIcon.setImageResource(AppResources.DrawableRes2.dk_pub_label_img_yc_70x30);
                viewHolder.labelIcon.setVisibility(View.VISIBLE);
                viewHolder.cgcStatusIcon.setVisibility(View.GONE);
            } else if (entity.getLable_type() == 3) {
                viewHolder.labelIcon.setImageResource(AppResources.DrawableRes2.dk_pub_label_img_original_70x30);
                viewHolder.labelIcon.setVisibility(View.VISIBLE);
                viewHolder.cgcStatusIcon.setVisibility(View.GONE);
            } else if (entity.getLable_type() == 4) {
                viewHolder.labelIcon.setImageResource(AppResources.DrawableRes2.dk_pub_label_img_yc_70x30);
                viewHolder.labelIcon.setVisibility(View.VISIBLE);
                viewHolder.cgcStatusIcon.setVisibility(View.GONE);
            } else if (entity.getLable_type() == 5) {
                viewHolder.cgcStatusIcon.setVisibility(View.VISIBLE);
                viewHolder.labelIcon.setVisibility(View.GONE);
            } else {
                viewHolder.labelIcon.setVisibility(View.GONE);
                viewHolder.cgcStatusIcon.setVisibility(View.GONE);
            }

            // Rank badges depend on list position only: 0, 1 and 2 get first, second and third.
            if (listType == TYPE_RANK) {
                if (pos == 0) {
                    viewHolder.rankIcon.setImageResource(AppResources.DrawableRes2.fx_pub_label_icon_1st_44x44);
                    viewHolder.rankIcon.setVisibility(View.VISIBLE);
                } else if (pos == 1) {
                    viewHolder.rankIcon.setImageResource(AppResources.DrawableRes2.fx_pub_label_icon_2nd_44x44);
                    viewHolder.rankIcon.setVisibility(View.VISIBLE);
                } else if (pos == 2) {
                    viewHolder.rankIcon.setImageResource(AppResources.DrawableRes2.fx_pub_label_icon_3rd_44x44);
                    viewHolder.rankIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rankIcon.setVisibility(View.GONE);
                }
            }else{
                viewHolder.rankIcon.setVisibility(View.GONE);
            }
            viewHolder.viewCountText.setText(formatCount(entity.getViews()));
            // pos is captured at bind time. The cast holds because opusList is created as an
            // ArrayList and never reassigned, and the listener receives the live list rather than
            // a copy.
            viewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOpusClick((ArrayList<OpusInfo>) opusList, pos);
                    }
                }
            });

            // A gif cover wins over the static cover, which is requested at the fixed size from
            // getCoverSpec. With neither, the old controller is cleared.
            String url = null;
            if (!TextUtils.isEmpty(entity.getGif_cover())) {
                url = entity.getGif_cover();
            } else if (!TextUtils.isEmpty(entity.getListShowCover())) {
                url = ImageUrlHelper.adjustVideoUrl(entity.getListShowCover(), getCoverSpec());
            }
            if (!TextUtils.isEmpty(url)) {
                DraweeController contoller = Fresco.newDraweeControllerBuilder().setUri(url).setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        // The animation starts only if autoplay is on and the tile is fully on
                        // screen when the image arrives. Otherwise nothing here starts it.
                        if (animatable != null && autoPlay) {
                            if (ViewUtils2.isVisibleEnough(holder.itemView, 1.0f)) {
                                animatable.start();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                    }
                }).setOldController(viewHolder.coverImage.getController()).build();//设置旧的controller,供下一次重用
                viewHolder.coverImage.setController(contoller);
            } else {
                viewHolder.coverImage.setController(null);
            }
        }
    }

    /**
     * Fixed size requested for static covers through adjustVideoUrl.
     */
    private String getCoverSpec() {
        String spec = "373x497";
        return spec;
    }

    /**
     * Counts above 10000 are shown in units of 万 with one decimal, so 12345 becomes "1.2万".
     * Exactly 10000 stays "10000" because the test is strict. The default locale decides the
     * decimal separator.
     */
    private static String formatCount(int num) {
        if (num > 10000) {
            return String.format(Locale.getDefault(), "%.1f", num / 10000d) + "万";
        }
        return "" + num;
    }

    @Override
    public int getItemCount() {
        return opusList.size();
    }

    /**
     * opusList is initialised at declaration and never reassigned, so in practice this reduces to
     * isEmpty.
     */
    public boolean isListEmpty() {
        return opusList == null ? true : opusList.isEmpty();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Adapter position written on each bind.
         */
        public int position;
        public SimpleDraweeView coverImage;
        public TextView viewCountText;
        public ImageView rankIcon;

        public ImageView labelIcon;
        public ImageView cgcStatusIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(AppResources.IdRes2.fx_video_webp_img);
            viewCountText = (TextView) itemView.findViewById(AppResources.IdRes2.fx_video_topic_detail_item_views_tv);
            rankIcon = (ImageView) itemView.findViewById(AppResources.IdRes2.fx_video_topic_detail_item_position);
            labelIcon = (ImageView) itemView.findViewById(AppResources.IdRes2.fx_video_star_status);
            cgcStatusIcon = (ImageView) itemView.findViewById(AppResources.IdRes2.fx_video_cgc_status);
        }
    }

    public void setListener(OnOpusClickListener listener) {
        this.listener = listener;
    }

    public interface OnOpusClickListener {
        void onOpusClick(ArrayList<OpusInfo> data, int pos);
    }

    /**
     * The new rows are announced starting at the old size. For example, 9 existing items plus 6
     * new ones notifies an insert of 6 at index 9. A null list is ignored.
     */
    public void appendItems(List<OpusInfo> list) {
        int curLen = opusList.size();
        if (list != null) {
            opusList.addAll(list);
            notifyItemRangeInserted(curLen, list.size());
        }
    }

    /**
     * Replaces all items and redraws everything. Unlike appendItems, this requires a non-null
     * list, since addAll is called on it directly.
     */
    public void setItems(List<OpusInfo> list) {
        opusList.clear();
        opusList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself. Edits made through it are not announced to the
     * RecyclerView.
     */
    public List<OpusInfo> getItems() {
        return opusList;
    }
}
