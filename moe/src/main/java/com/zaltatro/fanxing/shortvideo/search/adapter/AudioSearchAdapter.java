/*
 * Binds AudioEntity search results into recycler rows built from one audio item layout whose swipe
 * and player views are hidden. The adapter inflates the same layout for every view type and
 * returns an AudioViewHolder. The holder's constructor restyles its views once per inflation, and
 * bindData then fills the text and loads the cover for each item. The cover's view tag carries
 * state across rebinds of a recycled row, so an image already shown is not loaded again.
 * setKeyword only stores the keyword on the adapter.
 */
package com.zaltatro.fanxing.shortvideo.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.shortvideo.utils.NumberFormatUtils;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.BaseListAdapter.ItemViewHolder;
import com.zaltatro.shortvideo.common.drawable.SimpleImageLoadListener;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

public class AudioSearchAdapter extends BaseRecyclerAdapter implements SearchAdapterApi {

    private Context context;
    private LayoutInflater inflater;
    private String keyword;

    /**
     * viewType is passed on, but createItemViewHolder ignores it, so every row gets the same
     * layout and holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AudioSearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Inflating with attach set to false leaves adding the row to the RecyclerView, as its
     * contract requires.
     */
    public ItemViewHolder<AudioEntity> createItemViewHolder(ViewGroup viewGroup, int type) {
        View root = inflater.inflate(AppResources.LayoutRes2.fx_sv_audio_item, viewGroup, false);
        return new AudioSearchAdapter.AudioViewHolder(root);
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    class AudioViewHolder extends ItemViewHolder<AudioEntity> {

        public ImageView cover;
        public TextView name;
        public TextView singer;
        public TextView videoCount;
        public View info;
        public View swipeItem;

        public AudioViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(AppResources.IdRes2.fx_sv_audio_cover);
            name = (TextView) itemView.findViewById(AppResources.IdRes2.fx_sv_restrict_item);
            singer = (TextView) itemView.findViewById(AppResources.IdRes2.fx_sv_audio_detail);
            videoCount = (TextView) itemView.findViewById(AppResources.IdRes2.fx_sv_audio_record_tv);
            // The count view loses its background and is forced visible with grey 12dp text, so it
            // shows as plain text whatever the layout sets.
            videoCount.setBackground(null);
            videoCount.setTextColor(itemView.getContext().getResources().getColor(AppResources.ColorRes2.fx_c_999999));
            videoCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            videoCount.setVisibility(View.VISIBLE);
            info = itemView.findViewById(AppResources.IdRes2.fx_sv_audio_info);

            // The swipe item and the player image are hidden, so neither shows in a search row.
            swipeItem = itemView.findViewById(AppResources.IdRes2.fx_id_list_swipe_item);
            swipeItem.setVisibility(View.GONE);
            itemView.findViewById(AppResources.IdRes2.fx_sv_audio_player_img).setVisibility(View.GONE);

            // Pads the info block by 10dp on both sides and places it left of the count view, so
            // long names stop before the count; the rule is added before the first layout pass.
            info.setPadding(DisplayUtils.dp2px(itemView.getContext(), 10F), 0, DisplayUtils.dp2px(itemView.getContext(), 10F), 0);
            RelativeLayout.LayoutParams tmpLayoutParams = (RelativeLayout.LayoutParams) info.getLayoutParams();
            tmpLayoutParams.addRule(RelativeLayout.LEFT_OF, AppResources.IdRes2.fx_sv_audio_record_tv);
        }

        @Override
        public void bindData(AudioEntity item) {
            // audio_type 3 entries carry song/nick/img fields instead of audio/author/cover
            boolean isAudioRecord = item.audio_type == 3;

            // Example: audio_type 3 shows song_name and nick_name, and any other type shows
            // audio_name and author_name; the singer text always ends in a space.
            name.setText(isAudioRecord ? item.song_name : item.audio_name);
            singer.setText(isAudioRecord ? item.nick_name + " " : item.author_name + " ");
            // The video count is shaped by formatCount and followed by a fixed text suffix.
            videoCount.setText(NumberFormatUtils.formatCount(item.videos) + "个视频");

            // The tag holds the URL of the last bitmap that loaded into this recycled view, and is
            // cleared while a load is pending. The load is skipped only when that URL equals the
            // one needed now.
            String tagUrl = (String) cover.getTag();
            String url = isAudioRecord ? item.img : item.cover;

            // A null or empty tag always starts a load, as does any tag unequal to url, including
            // when url is null.
            if (TextUtils.isEmpty(tagUrl) || !tagUrl.equals(url)) {
                cover.setTag(null);
                AppFacade.getCacheManager().displayImageWithListener(url,
                        cover, AppResources.Drawable2.dk_pub_label_icon_defaultd_100x100, new SimpleImageLoadListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                // Only a non-null bitmap records its URI, so a failed load leaves
                                // the tag null and the next bind of this row tries again.
                                if (loadedImage != null) {
                                    view.setTag(imageUri);
                                } else {
                                    view.setTag(null);
                                }
                            }
                        });
            }

        }
    }
}
