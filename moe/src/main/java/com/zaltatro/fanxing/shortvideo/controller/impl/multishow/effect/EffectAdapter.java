/*
 * Adapts the publish grid adapter for the effect step: the entities it binds and the players it
 * resumes carry step 3 instead of the publish adapter's 2. View type 1 gets an effect play holder
 * built from the play item layout. Every other view type falls back to the parent, which wraps the
 * shared preview view.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl.multishow.effect;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.publish.PublishAdapter;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.record.MultiShowRecordAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;

public class EffectAdapter extends PublishAdapter {


    public EffectAdapter(Activity activity, @NonNull View previewView) {
        super(activity, previewView);
    }

    @Override
    public ItemViewHolder<SVMultiShowVideoEntity> createItemViewHolder(ViewGroup parent, int viewType) {
        Activity mActivity = getActivity();
        ItemViewHolder<SVMultiShowVideoEntity> holder;
        if (viewType == 1) {
            View view = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes2.sv_multi_show_play_item_layout, parent, false);
            holder = new EffectPlayViewHolder(mActivity, view, false);
        } else {
            holder = super.createItemViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        SVMultiShowVideoEntity entity = (SVMultiShowVideoEntity) getItem(position);
        if (entity != null) {
            // Stamps the entity with step 3 before binding; a null entity is still passed to
            // bindData unchanged.
            entity.step = 3;
        }
        holder.bindData(entity);
    }


    static class EffectPlayViewHolder extends MultiShowRecordAdapter.PlayViewHolder {

        public EffectPlayViewHolder(Activity activity, View itemView, boolean enableRatio) {
            super(activity, itemView, enableRatio);
        }

        @Override
        public void onResume() {
            // The step is set before onResume so the controller resumes already in step 3; without
            // a controller nothing happens.
            if (controller != null) {
                controller.setStep(3);
                controller.onResume();
            }
        }
    }


}
