/*
 * Adapts the multi-show video list to a RecyclerView grid. Each video gets a cover-and-replace
 * item. When there are exactly three videos, a fourth "add" item follows them so the user can
 * join. Clicks go to the adapter's item click listener only if it also implements
 * ModeActionListener. Replace reports the adapter position; add reports the entity bound to that
 * item.
 */
package com.zaltatro.shortvideoapp.module.multishow.modes;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;
import com.zaltatro.video.utils.DraweeLoader;

public class ModeAdapter extends BaseRecyclerAdapter {

    /**
     * Extends the base click listener so it can be registered through the base adapter's item
     * click listener. onReplaceClick gets the adapter position; onJoinClick gets the entity bound
     * to the add item.
     */
    public interface ModeActionListener extends BaseListAdapter.OnItemClickListener {
        void onReplaceClick(int position);

        void onJoinClick(SVMultiShowVideoEntity data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // super.getItemCount counts data only, so position == size is the footer slot. With 3
        // videos, positions 0 to 2 give type 1 and position 3 gives type 3; any other size gives
        // type 1 everywhere.
        int size = super.getItemCount();
        // with exactly three videos an extra "add" item follows them
        if (size == 3 && position == size) {
            return 3;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // Data count plus footer: 3 videos give 4 items, and 2 or 4 videos stay 2 or 4.
        int size = super.getItemCount();
        return size + getFooterCount();
    }

    @Override
    public int getFooterCount() {
        // The add footer exists only at exactly three videos, which keeps getItemViewType and
        // getItemCount consistent.
        return super.getItemCount() == 3 ? 1 : 0;
    }

    public BaseListAdapter.ItemViewHolder<SVMultiShowVideoEntity> createItemHolder(ViewGroup parent, int viewType) {
        // Type 3 inflates the add layout; every other type inflates the video layout.
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_multi_show_quartic_mode_add_adapter, parent, false);
            return new AddViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_multi_show_quartic_mode_adapter, parent, false);
            return new VideoViewHolder2(view);
        }
    }

    static class AddViewHolder extends BaseListAdapter.ItemViewHolder<SVMultiShowVideoEntity> {

        TextView addButton;

        public AddViewHolder(View itemView) {
            super(itemView);
            addButton = (TextView) itemView.findViewById(AppResources.IdRes2.replace_first_tv);
        }

        @Override
        public void bindData(final SVMultiShowVideoEntity data) {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after binding is still
                    // used. A listener without ModeActionListener is ignored.
                    BaseListAdapter.OnItemClickListener listener = getItemClickListener();
                    if (listener instanceof ModeActionListener) {
                        ModeActionListener clickListener = (ModeActionListener) listener;
                        clickListener.onJoinClick(data);
                    }
                }
            });
        }
    }

    static class VideoViewHolder2 extends BaseListAdapter.ItemViewHolder<SVMultiShowVideoEntity> {

        ImageView coverView;
        TextView replaceButton;

        public VideoViewHolder2(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(AppResources.IdRes2.replace_first_iv);
            replaceButton = (TextView) itemView.findViewById(AppResources.IdRes2.replace_first_tv);
        }

        @Override
        public void bindData(SVMultiShowVideoEntity data) {
            // With null data the holder's views are left as they were, including any earlier click
            // listener.
            if (data != null) {
                boolean creator = data.video_type == SVMultiShowVideoEntity.VideoType.CREATOR;
                // A creator slot cannot be replaced, so its button is hidden; other slots show it.
                replaceButton.setVisibility(creator ? View.GONE : View.VISIBLE);
                DraweeLoader.with((SimpleDraweeView) coverView).setPlaceholderRes(AppResources.ColorRes2.skin_cover).setUrl(data.cover).show();
                replaceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseListAdapter.OnItemClickListener listener = getItemClickListener();
                        if (listener instanceof ModeActionListener) {
                            ModeActionListener clickListener = (ModeActionListener) listener;
                            // The position is read when the click happens, so it follows any moves
                            // since binding. Because the footer comes after the data, it matches
                            // the index in the video list.
                            clickListener.onReplaceClick(getAdapterPosition());
                        }
                    }
                });
            }
        }
    }
}
