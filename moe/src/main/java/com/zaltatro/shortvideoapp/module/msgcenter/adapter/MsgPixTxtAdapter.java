/*
 * Shows a mixed list of picture and text messages in a RecyclerView. Each row's layout is picked
 * from its entity's message type id, and one footer row can be added after the data.
 * getItemViewType turns a position into a number: 4 for the footer, otherwise the entity's
 * getMsgTypeId. createItemViewHolder maps that number to one of the nested holders, and each
 * holder fills its views in bindData. The int given to the constructor goes unchanged into every
 * content holder. collectVisibleGifItems walks a range of on-screen rows and wraps the GIF player
 * of each video row with its position.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.modul.listplaygif.GifItem;
import com.zaltatro.fanxing.modul.listplaygif.GifItemPlayer;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgPixTxtEntity;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.ArrayList;
import java.util.List;

public class MsgPixTxtAdapter extends BaseRecyclerAdapter {
    /**
     * Starts hidden. When it is true and the list has data, one footer row sits at position
     * getData().size(), just after the last data row.
     */
    private boolean footerVisible = false;
    /**
     * Passed as-is to every content holder that createItemViewHolder builds. The footer holder
     * does not receive it.
     */
    private int holderType;

    public MsgPixTxtAdapter(int mType){
        holderType = mType;
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    /**
     * Notifies only when the flag actually changes, so repeated calls with the same value cause no
     * animation. The footer's adapter position equals the data size: with 10 items it is inserted
     * or removed at position 10.
     */
    public void setFooterVisible(boolean footerVisible) {
        if (this.footerVisible != footerVisible) {
            this.footerVisible = footerVisible;
            if (this.footerVisible) {
                notifyItemInserted(getData().size());
            } else {
                notifyItemRemoved(getData().size());
            }
        }
    }

    @Override
    public int getFooterCount() {
        // Returns 1 while the footer is visible and 0 otherwise. getItemCount relies on this
        // number.
        return isFooterVisible() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // The footer is counted only when there is at least one data item, so an empty list has
        // zero rows even with the footer visible. For example, 5 items with the footer shown give
        // 6 rows, and 0 items give 0.
        return (items.size() > 0) ? items.size() + getFooterCount() : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer. The position > 0 test keeps a list whose
        // single row is at position 0 from being treated as the footer. With 5 items plus the
        // footer, the count is 6, so position 5 returns 4.
        if (isFooterVisible() && (position == getItemCount() - 1) && position > 0) {//footer view
            return 4;
        }
        // A null entity yields -1, which createItemViewHolder hands on to the superclass.
        SVMsgPixTxtEntity msgEntity = (SVMsgPixTxtEntity) getItem(position);
        return msgEntity != null ? msgEntity.getMsgTypeId() : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseListAdapter.ItemViewHolder<SVMsgPixTxtEntity> createItemViewHolder(ViewGroup parent, int viewType) {
        BaseListAdapter.ItemViewHolder<SVMsgPixTxtEntity> viewHolder;
        // Mapping: 0 is big picture, 1 is small picture, 2 is video with GIF preview, 3 is text
        // only, 4 is the footer and 6 is upload apply. Any other value, such as 5 or -1, falls
        // through to the base adapter. Type 4 is also what getItemViewType returns for the footer
        // row.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_msg_big_pic_txt_view_holder, parent, false);
            viewHolder = new BigPicViewHolder(itemView,holderType);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_msg_small_pic_txt_view_holder, parent, false);
            viewHolder = new SmallPicViewHolder(itemView,holderType);
        } else if (viewType ==2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_msg_video_pic_txt_view_holder, parent, false);
            viewHolder = new VideoViewHolder2(itemView,holderType);
        } else if(viewType ==3){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_msg_txt_view_holder, parent, false);
            viewHolder = new TxtViewHolder(itemView,holderType);
        }else if(viewType == 4){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.dk_msg_list_common_adapter_footer, parent, false);
            viewHolder = new FooterViewHolder(itemView);
        } else if(viewType == 6){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_msg_upload_apply_view_holder, parent, false);
            viewHolder = new UploadApplyViewHolder(itemView,holderType);
        } else {
            // At runtime the cast is checked only against ItemViewHolder, not its type argument.
            // The superclass must return an ItemViewHolder for these view types, or a
            // ClassCastException is thrown.
            viewHolder = (BaseListAdapter.ItemViewHolder<SVMsgPixTxtEntity>) super.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    /**
     * The range is inclusive at both ends. findViewHolderForLayoutPosition gives null for
     * positions with no laid-out holder, and those positions are skipped along with non-video
     * rows. For the range 3..6 with video rows at 4 and 6, the result holds two items with
     * positions 4 and 6, in ascending order.
     */
    public List<GifItem> collectVisibleGifItems(RecyclerView recyclerView, int firstVisible, int lastVisible) {
        List<GifItem> gifItemList = new ArrayList<>();
        for (int i = firstVisible; i <= lastVisible; i++) {
            final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
            if (holder != null && (holder instanceof VideoViewHolder2)) {
                final VideoViewHolder2 videoHolder = (VideoViewHolder2) holder;
                GifItem gifItem = new GifItem();
                gifItem.setItemView(videoHolder.gifPlayer);
                gifItem.setPosition(i);
                gifItemList.add(gifItem);
            }
        }
        return gifItemList;
    }

    /**
     * Binds nothing. footerText is looked up once but not written here, so the footer shows
     * whatever its layout defines.
     */
    static class FooterViewHolder extends BaseViewHolder {
        TextView footerText;
        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = (TextView) itemView.findViewById(AppResources.IdRes2.footer_tv);
        }

        @Override
        public void bindData(SVMsgPixTxtEntity data) {

        }
    }

    /**
     * Shows time, title, content and a rounded-corner image for type 0 messages. viewType keeps
     * the adapter's holderType and is not read during binding.
     */
    public static class BigPicViewHolder extends BaseViewHolder{
        TextView timeText;
        SVFrescoImageView headerImage;
        TextView titleText;
        TextView descText;
        private int viewType;
        public BigPicViewHolder(View itemView,int type) {
            super(itemView);
            viewType = type;
            timeText = (TextView) itemView.findViewById(AppResources.IdRes2.time_tv);
            headerImage = (SVFrescoImageView)  itemView.findViewById(AppResources.IdRes2.header_iv);
            titleText = (TextView) itemView.findViewById(AppResources.IdRes2.title_tv);
            descText = (TextView) itemView.findViewById(AppResources.IdRes2.desc_tv);
        }

        @Override
        public void bindData(final SVMsgPixTxtEntity data) {
            // The 1000L literal makes the multiplication long even if create_time is an int. A
            // value of 1,500,000,000 becomes 1,500,000,000,000 instead of wrapping.
            timeText.setText(DateUtils.formatRelativeTime(data.create_time*1000L));
            titleText.setText(data.title);
            descText.setText(data.content);
            // The 4dp corner radius is converted to pixels for the current display. The dark
            // rounded placeholder stays visible until the image at data.img arrives.
            DraweeLoader.with(headerImage).setUrl(data.img)
                    .setRoundingParams(RoundingParams.fromCornersRadius(DisplayUtils.dip2px(headerImage.getContext(), 4)))
                    .setPlaceholderRes(AppResources.Drawable2.dk_shape_dark_corners_4radius)
                    .show();
        }
    }

    /**
     * Binds exactly like BigPicViewHolder. The two differ only in the layout inflated for type 1.
     */
    public static class SmallPicViewHolder extends BaseViewHolder{
        TextView timeText;
        SVFrescoImageView headerImage;
        TextView titleText;
        TextView descText;
        private int viewType;
        public SmallPicViewHolder(View itemView,int type) {
            super(itemView);
            viewType = type;
            timeText = (TextView) itemView.findViewById(AppResources.IdRes2.time_tv);
            headerImage = (SVFrescoImageView)  itemView.findViewById(AppResources.IdRes2.header_iv);
            titleText = (TextView) itemView.findViewById(AppResources.IdRes2.title_tv);
            descText = (TextView) itemView.findViewById(AppResources.IdRes2.desc_tv);
        }

        @Override
        public void bindData(final SVMsgPixTxtEntity data) {
            timeText.setText(DateUtils.formatRelativeTime(data.create_time*1000L));
            titleText.setText(data.title);
            descText.setText(data.content);

            DraweeLoader.with(headerImage).setUrl(data.img)
                    .setRoundingParams(RoundingParams.fromCornersRadius(DisplayUtils.dip2px(headerImage.getContext(), 4)))
                    .setPlaceholderRes(AppResources.Drawable2.dk_shape_dark_corners_4radius)
                    .show();
        }
    }

    /**
     * Used for type 2 rows. The header image doubles as the surface for a GIF preview.
     */
    public static class VideoViewHolder2 extends BaseViewHolder{
        TextView timeText;
        SVFrescoImageView headerImage;
        TextView titleText;
        GifItemPlayer gifPlayer;
        private int viewType;
        public VideoViewHolder2(View itemView,int type) {
            super(itemView);
            viewType = type;
            timeText = (TextView) itemView.findViewById(AppResources.IdRes2.time_tv);
            headerImage = (SVFrescoImageView)  itemView.findViewById(AppResources.IdRes2.header_iv);
            titleText = (TextView) itemView.findViewById(AppResources.IdRes2.title_tv);
            // Created once per holder around headerImage and reused each time the holder is
            // recycled. collectVisibleGifItems reads this field directly.
            gifPlayer = new GifItemPlayer(headerImage);
        }

        @Override
        public void bindData(final SVMsgPixTxtEntity data) {
            timeText.setText(DateUtils.formatRelativeTime(data.create_time * 1000L));
            // The title view shows data.content, not data.title. This layout has no description
            // view.
            titleText.setText(data.content);
            // data.img is first passed through adjustVideoUrl with the size string "373x497", and
            // the player then loads the adjusted URL.
            gifPlayer.loadUrl(ImageUrlHelper.adjustVideoUrl(data.img, "373x497"));
        }
    }

    /**
     * Shows time, title and content for type 3 rows. The content gets a colored suffix for two
     * action types.
     */
    public static class TxtViewHolder extends BaseViewHolder{
        TextView timeText;
        TextView titleText;
        TextView descText;
        private int viewType;

        public TxtViewHolder(View itemView,int type) {
            super(itemView);
            viewType = type;
            timeText = (TextView) itemView.findViewById(AppResources.IdRes2.time_tv);
            titleText = (TextView) itemView.findViewById(AppResources.IdRes2.title_tv);
            descText = (TextView) itemView.findViewById(AppResources.IdRes2.desc_tv);
        }

        @Override
        public void bindData(final SVMsgPixTxtEntity data) {
            timeText.setText(DateUtils.formatRelativeTime(data.create_time*1000L));
            titleText.setText(data.title);
            //119、120类型的消息在内容后追加高亮的“申诉>”
            if(data.action_type == 119 || data.action_type == 120 ){
                // The span starts at length-3 so that only the last three characters "申诉>" are
                // colored and the space before them is not. For content "abc" the text is "abc
                // 申诉>", with length 7, so the span covers 4..7.
                SpannableString spannableString = new SpannableString(data.content+" 申诉>");
                ForegroundColorSpan colorSpan =new
                        ForegroundColorSpan(descText.getContext().getResources().getColor(AppResources.ColorRes2.dk_c_220000));
                // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the range does
                // not take on the color.
                spannableString.setSpan(colorSpan,spannableString.length()-3,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                descText.setText(spannableString);
            }else{
                descText.setText(data.content);
            }
        }
    }

    /**
     * Binds text the same way as TxtViewHolder. It adds an optional thumbnail that opens the
     * player for the related video.
     */
    public static class UploadApplyViewHolder extends BaseViewHolder{
        TextView timeText;
        SVFrescoImageView headerImage;
        TextView titleText;
        TextView descText;
        private int viewType;
        public UploadApplyViewHolder(View itemView,int type) {
            super(itemView);
            viewType = type;
            timeText = (TextView) itemView.findViewById(AppResources.IdRes2.time_tv);
            headerImage = (SVFrescoImageView)  itemView.findViewById(AppResources.IdRes2.header_iv);
            titleText = (TextView) itemView.findViewById(AppResources.IdRes2.title_tv);
            descText = (TextView) itemView.findViewById(AppResources.IdRes2.desc_tv);
        }

        @Override
        public void bindData(final SVMsgPixTxtEntity data) {
            timeText.setText(DateUtils.formatRelativeTime(data.create_time*1000L));
            titleText.setText(data.title);
            //119、120类型的消息在内容后追加高亮的“申诉>”
            if(data.action_type == 119 || data.action_type == 120 ){
                SpannableString spannableString = new SpannableString(data.content+" 申诉>");
                ForegroundColorSpan colorSpan =new
                        ForegroundColorSpan(descText.getContext().getResources().getColor(AppResources.ColorRes2.dk_c_220000));
                spannableString.setSpan(colorSpan,spannableString.length()-3,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                descText.setText(spannableString);
            }else{
                descText.setText(data.content);
            }
            // Holders are recycled, so visibility is set in both branches. When hidden, any click
            // listener set by an earlier bind stays attached to the gone view.
            if(TextUtils.isEmpty(data.img)){
                headerImage.setVisibility(View.GONE);
            }else{
                headerImage.setVisibility(View.VISIBLE);
                // The listener is created on each bind so that it captures the current data.
                // data.extra is read only on click and must not be null then.
                headerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpusInfo opusInfo = new OpusInfo();
                        opusInfo.setId(data.extra.videoId);
                        ArrayList<OpusInfo> opusList = new ArrayList<>();
                        opusList.add(opusInfo);
                        Bundle b = new Bundle();
                        // The player gets a one-item list. Position 0 and page index 0 both point
                        // at that single entry, and 127 is passed as the from value.
                        b.putInt("key.from", 127);
                        b.putInt("key.position", 0);
                        b.putInt("key.page.index", 0);
                        PageRouter.openPlayer(headerImage.getContext(), b, opusList);
                    }
                });
                DraweeLoader.with(headerImage).setUrl(data.img)
                        .setRoundingParams(RoundingParams.fromCornersRadius(DisplayUtils.dip2px(headerImage.getContext(), 4)))
                        .setPlaceholderRes(AppResources.Drawable2.dk_shape_dark_corners_4radius)
                        .show();
            }
        }
    }

    /**
     * Shared parent for the holders above. Its bindData does nothing, so a holder that does not
     * override it shows its layout unchanged.
     */
    static class BaseViewHolder extends BaseListAdapter.ItemViewHolder<SVMsgPixTxtEntity> {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(SVMsgPixTxtEntity data) {

        }
    }
}
