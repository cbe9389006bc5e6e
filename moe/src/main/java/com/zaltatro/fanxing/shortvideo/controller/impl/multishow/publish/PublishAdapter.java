/*
 * Builds the grid adapter for the publish step, where each bound entity and each resumed player is
 * tagged with step 2. View type 1 gets a play holder with ratio handling off. Every other view
 * type gets a holder around the single preview view passed in, whose bindData does nothing because
 * the delegate that owns the player drives that view.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl.multishow.publish;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.record.MultiShowRecordAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;

public class PublishAdapter extends MultiShowRecordAdapter {

    /**
     * One instance shared by every holder that is not view type 1; an Android view can have only
     * one parent, so only one such holder can show it at a time.
     */
    private View previewView;

    public PublishAdapter(Activity activity, @NonNull View previewView) {
        super(activity,previewView);
        this.previewView = previewView;
    }



    @Override
    public ItemViewHolder<SVMultiShowVideoEntity> createItemViewHolder(ViewGroup parent, int viewType) {
        Activity mActivity = getActivity();
        ItemViewHolder<SVMultiShowVideoEntity> holder;
        if (viewType == 1) {
            View view = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes2.sv_multi_show_play_item_layout, parent, false);
            holder = new PlayViewHolder(mActivity,view,false);
        } else {
            holder = new PreviewViewHolder(previewView);
        }
        return holder;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        SVMultiShowVideoEntity entity = (SVMultiShowVideoEntity) getItem(position);
        if (entity != null) {
            // Step 2 is written into the entity before binding; EffectAdapter overrides this to
            // write step 3 instead.
            entity.step = 2;
        }
        holder.bindData(entity);
    }

    static class PreviewViewHolder extends ItemViewHolder<SVMultiShowVideoEntity> {

        public PreviewViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(SVMultiShowVideoEntity data) {

        }
    }

    static class PlayViewHolder extends MultiShowRecordAdapter.PlayViewHolder {

        public PlayViewHolder(Activity activity, View itemView, boolean enableRatio) {
            super(activity, itemView, enableRatio);
        }

        @Override
        public void onResume() {
            // Sets step 2 before resuming so the controller resumes in the publish step; does
            // nothing without a controller.
            if (controller != null) {
                controller.setStep(2);
                controller.onResume();
            }
        }
    }
}
