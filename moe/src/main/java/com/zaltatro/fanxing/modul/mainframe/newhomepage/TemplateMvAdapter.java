/*
 * Adapter for a horizontal row of template MV cards, each an SVDayMvItemView showing an
 * SvMvTemplateEntity. Card and cover sizes are fixed in the constructor from dp values and applied
 * once per holder in applyItemLayout. The holder's bindData fills in the cover, title and usage
 * count from the entity's conf, res and audio parts. Clicks go from the holder to the base
 * adapter's item click listener when that listener is a CategoryAdapter.ItemClickListener.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.shortvideo.musicmv.view.SVDayMvItemView;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideo.common.utils.ViewUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

public class TemplateMvAdapter extends BaseRecyclerAdapter {

    // item 宽高
    private int itemWidth, itemHeight;
    private int spacing;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Sizes come only from dp values: spacing 13 dp, width 102 dp, and height width / 0.75 for a
     * 3:4 cover; at density 3 these are about 39, 306 and 408 px.
     */
    public TemplateMvAdapter(int[] wh, int itemSpacing) {
        Context context = AccountHelper.getAppContext();
        spacing = DisplayUtils.dip2px(context, 13.0f);

        itemWidth = Math.round(DisplayUtils.dip2px(context, 102f));
        itemHeight = Math.round(itemWidth / 0.75f);
    }

    public BaseListAdapter.ItemViewHolder<SvMvTemplateEntity> createItemViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_new_category_ka_dian_mv_item, parent, false);
        TemplateMvViewHolder viewHolder = new TemplateMvViewHolder(item);
        applyItemLayout(viewHolder, viewType);
        return viewHolder;
    }

    /**
     * 布局
     */
    private void applyItemLayout(TemplateMvViewHolder viewHolder, int viewType) {
        if (viewHolder != null) {

            // 调整显示字体
            TextView label = viewHolder.childView.getPlayNumsTv();
            // The play-count label is restyled for this row with 12 sp text and 8 dp side padding.
            label.setTextSize(12f);
            int labelPadding = DisplayUtils.dip2px(label.getContext(), 8f);
            label.setPadding(labelPadding, 0, labelPadding, 0);
            // The cast requires the label's parent to give margin params; 5 dp goes to both the
            // bottom and right margins.
            ViewGroup.MarginLayoutParams labelParams = (ViewGroup.MarginLayoutParams) label.getLayoutParams();
            labelParams.bottomMargin = labelParams.rightMargin = DisplayUtils.dip2px(label.getContext(), 5f);

            if (viewHolder.itemView != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                // Missing item params return early, which also skips the cover sizing below.
                if (lp == null) {
                    return;
                }

                if (viewType != 1) {
                    lp.width = itemWidth + spacing;
                    viewHolder.itemView.setPadding(0, 0, spacing, 0);
                } else {
                    lp.width = itemWidth + spacing * 2;
                    viewHolder.itemView.setPadding(spacing, 0, spacing, 0);
                }
                // These lines run for every view type, so each card ends up itemWidth + spacing
                // wide with the spacing as right padding, e.g. 306 + 39 = 345 px at density 3.
                lp.width = itemWidth + spacing;
                viewHolder.itemView.setPadding(0, 0, spacing, 0);

                viewHolder.itemView.setLayoutParams(lp);
            }

            if (viewHolder.childView != null && viewHolder.childView.getCoverIv() != null) {
                ViewGroup.LayoutParams imgLp = viewHolder.childView.getCoverIv().getLayoutParams();
                if (imgLp != null) {
                    // The cover takes the exact fixed size from the constructor.
                    imgLp.width = itemWidth;
                    imgLp.height = itemHeight;
                    viewHolder.childView.getCoverIv().setLayoutParams(imgLp);
                }
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position reports type 1, which is passed to applyItemLayout when its
        // holder is created.
        if (position == getItemCount() - 1) {
            return 1;
        }

        return 0;
    }

    static class TemplateMvViewHolder extends BaseListAdapter.ItemViewHolder<SvMvTemplateEntity> {

        /**
         * Position captured at the last bindData call.
         */
        public int adapterPosition;

        public SVDayMvItemView childView;

        public TemplateMvViewHolder(View itemView) {
            super(itemView);

            childView = (SVDayMvItemView) itemView;

            // Set once per holder. The position is read when the click happens and passed with the
            // constant 2; any other listener type gets no callback.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseListAdapter.OnItemClickListener listener = getItemClickListener();
                    if (listener instanceof CategoryAdapter.ItemClickListener) {
                        CategoryAdapter.ItemClickListener clickListener = (CategoryAdapter.ItemClickListener) listener;
                        clickListener.onItemClick(v, getAdapterPosition(), 2);
                    }
                }
            });

        }

        @Override
        public void bindData(SvMvTemplateEntity data) {
            // data must not be null, since its fields are read directly.
            SVDayMvItemView childItemView = childView;//首先获取子view

            adapterPosition = getAdapterPosition();

            //页面布局内容赋值
            String url = null;

            // 优先显示推荐背景图
            BeatEntity.ConfBean confBean = data.conf;
            // The usage text is set only when conf exists. Cover priority is conf.cover first,
            // then the audio cover when that is empty.
            if (confBean != null) {
                childItemView.getAuthorTv().setText(StringUtils2.formatCount(confBean.users) + "人使用");
                url = confBean.cover;
            }

            // 使用音乐封面图
            AudioEntity audioBean = data.audio;
            if (audioBean != null && TextUtils.isEmpty(url)) {
                url = audioBean.cover;
            }

            // 优先显示效果模板名称，其次音乐名称
            if (data.res != null && !TextUtils.isEmpty(data.res.name)) {
                childItemView.getTitleTv().setText(data.res.name);
            } else if (audioBean != null) {
                childItemView.getTitleTv().setText(audioBean.audio_name);
            }

            //封面图显示
            SVFrescoImageView coverIv = childItemView.getCoverIv();
            // The URL is stored as the cover's tag, and the image is loaded, with autoplay on,
            // only when the tag differs, so rebinding the same URL does not reload it.
            if (!ViewUtils.hasSameTag(coverIv, url)) {
                coverIv.setTag(url);
                DraweeLoader.with(coverIv).setUrl(url)
                        .setAutoPlay(true).setPlaceholderRes(AppResources.Drawable2.dk_temp_emty)
                        .setRoundingParams(RoundingParams.fromCornersRadius(DisplayUtils.dip2px(childItemView.getContext(), 4f))).show();
            }

        }
    }
}
