/*
 * Shows the strip of chosen segments, one AudioSegementEntity per row, with the cover of its
 * attached material and its duration. The row whose stored position equals the shared selection
 * model's selected index is highlighted. Every row uses one layout and one holder type. The
 * highlight, mask images and play button are worked out only when a row binds, so a new selected
 * index shows only after the old and new rows are rebound. Taps on the row, its delete button and
 * its play button go to an OnSelectedMaterialListener.
 */
package com.zaltatro.svmontage.material.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.shortvideo.utils.DraweeImageLoader;
import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.svmontage.SMResource;
import com.zaltatro.svmontage.material.contract.MaterialSelectionModel;

public class SelectedMaterialAdapter extends BaseRecyclerAdapter {

    // check state list
    private final MaterialSelectionModel selectedCollection;
    private OnSelectedMaterialListener listener;

    public SelectedMaterialAdapter(MaterialSelectionModel selectedItems) {
        this.selectedCollection = selectedItems;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseListAdapter.ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * viewType is ignored; every row gets the same holder and layout.
     */
    public BaseListAdapter.ItemViewHolder<AudioSegementEntity> createItemHolder(ViewGroup parent,
                                                                                int viewType) {

        SelectedMaterialViewHolder viewHolder = null;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(SMResource.Layout.sv_selected_material_item, parent, false);
        viewHolder = new SelectedMaterialViewHolder(view);

        return viewHolder;
    }

    @Override
    public void bindItem(BaseListAdapter.ItemViewHolder holder, int position) {
        holder.setPosition(position);
        super.bindItem(holder, position);
    }


    public void setListener(OnSelectedMaterialListener mListener) {
        this.listener = mListener;
    }

    /**
     * onPlayClick receives the holder's stored position, while the other two callbacks receive the
     * holder itself.
     */
    public interface OnSelectedMaterialListener {
        void onPlayClick(AudioSegementEntity segment, int position);

        void onItemClick(AudioSegementEntity segment, BaseListAdapter.ItemViewHolder viewHolder);

        void onDeleteClick(AudioSegementEntity segment, BaseListAdapter.ItemViewHolder viewHolder);
    }

    private class SelectedMaterialViewHolder extends BaseListAdapter.ItemViewHolder<AudioSegementEntity>
            implements View.OnClickListener {

        private final SVFrescoImageView coverImage;
        private final TextView durationText;
        private final View deleteButton;
        private final View maskView;
        private final ImageView addIcon;
        private final View grayMaskView;
        private final View playButton;
        private AudioSegementEntity segment;

        public SelectedMaterialViewHolder(View view) {
            super(view);

            durationText = view.findViewById(SMResource.Id.tv_material_duration);
            coverImage = view.findViewById(SMResource.Id.tv_material_cover);
            deleteButton = view.findViewById(SMResource.Id.sv_material_del);
            maskView = view.findViewById(SMResource.Id.mask_view);
            addIcon = view.findViewById(SMResource.Id.mask_add);
            grayMaskView = view.findViewById(SMResource.Id.gay_mask_view);
            playButton = view.findViewById(SMResource.Id.iv_selected_play_btn);

            // The whole row is its own click target; the delete and play buttons get their
            // listeners on each bind.
            view.setOnClickListener(this);
        }

        @Override
        public void bindData(AudioSegementEntity data) {
            this.segment = data;
            // A segment without a material shows no cover. setImageResource(0) clears the image
            // rather than leaving a recycled row's old cover.
            VideoMaterialEntity entity=data.mMaterial;
            if (entity != null) {
                String path = entity.firstFrameImg;
                DraweeImageLoader.loadUrl(coverImage, path, SMResource.Image.fx_sv_img_emtry,false);
            } else {
                coverImage.setImageResource(0);
            }
            durationText.setText(formatDuration(segment.getSegmentDuration()));

            // position is the value stored by bindItem. The selected row shows the mask, the light
            // add icon and the first background; every other row gets the plain icon and the other
            // background.
            boolean isSelect = position == selectedCollection.getSelectedIndex();
            maskView.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);

            addIcon.setImageResource(isSelect ? SMResource.Drawable2.sv_material_add_light : SMResource.Drawable2.sv_material_add);
            grayMaskView.setBackgroundResource(isSelect ? SMResource.Drawable2.bg_shape_ffffff_radius5 : SMResource.Drawable2.bg_shape_dce0e6_radius5);

            // Play is offered only on the selected row, and only when the segment has a material.
            playButton.setVisibility(isSelect && entity!=null ? View.VISIBLE : View.INVISIBLE);
            playButton.setOnClickListener(this);

            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == deleteButton) {
                if (listener != null) {
                    listener.onDeleteClick(segment, this);
                }
            } else if (v == itemView) {
                if (listener != null) {
                    listener.onItemClick(segment,this);
                }
            }else if(v== playButton){
                if (listener != null) {
                    // The position passed is the one stored at the last bind of this holder.
                    listener.onPlayClick(segment, position);
                }
            }
        }
    }

    /**
     * Same rule as the grid cells: 2550 becomes 2500, i.e. 2.5, rounded to one place with s
     * appended. Values of 50 or less are not reduced.
     */
    public String formatDuration(long duration) {
        float durationMs = duration > 50 ? duration - 50 : duration;
        return StringUtils2.roundToPlaces(durationMs / 1000f, 1) + "s";
    }
}
