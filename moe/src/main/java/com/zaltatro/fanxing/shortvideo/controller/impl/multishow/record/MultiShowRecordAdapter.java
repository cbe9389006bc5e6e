/*
 * Drives the rows of a multi-show recording list. Entities with mode 1 get a PlayViewHolder, which
 * inflates a play layout and is driven by a MultiShowPreviewDelegate. Every other row gets a
 * PreviewViewHolder wrapping the single previewGlView passed in, driven by a
 * MultiShowStubDelegate. The RecyclerView callbacks forward to createItemViewHolder, bindItem,
 * onHolderDetached and onHolderRecycled. Each holder hands recording, playback and lifecycle
 * events to its delegate, which attaches to the holder's view when the holder is built.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl.multishow.record;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.MultiShowPreviewDelegate;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.MultiShowStubDelegate;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.RecordingStateListener;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.effect.IPlayStateCallback;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.base.BaseListAdapter.ItemViewHolder;
import com.zaltatro.shortvideo.common.base.IDelegate;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;

public class MultiShowRecordAdapter extends BaseRecyclerAdapter {

    private Activity activity;
    /**
     * A single view that every preview holder wraps. When it is null, createItemViewHolder returns
     * null for any type other than 1.
     */
    private View previewGlView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast only works for holders built by createItemViewHolder, all of which extend
        // ItemViewHolder.
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onHolderDetached((ItemViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onHolderRecycled((ItemViewHolder) holder);
    }

    public MultiShowRecordAdapter(Activity activity, View previewGlView) {
        this.activity = activity;
        this.previewGlView = previewGlView;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public int getItemViewType(int position) {
        SVMultiShowVideoEntity entity = (SVMultiShowVideoEntity) getItem(position);
        // For example, mode 1 gives type 1 (play row), while mode 0 or 3 gives type 2 (preview
        // row).
        return entity.mode != 1 ? 2 : 1;
    }

    public BaseListAdapter.ItemViewHolder<SVMultiShowVideoEntity> createItemViewHolder(ViewGroup parent, int viewType) {
        FanxingLogger.debug("svdebug", "onCreateViewHolder: ");
        ItemViewHolder holder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes2.sv_multi_show_play_item_layout, parent, false);
            // shouldEnableRatio is read once here, so a holder keeps the ratio flag for the item
            // count at its creation, even if items are added later.
            holder = new PlayViewHolder(activity, view, shouldEnableRatio());
        } else if (previewGlView != null) {
            // No layout is inflated here. Every preview holder wraps the same previewGlView
            // object, so each one's delegate attaches to that shared view.
            holder = new PreviewViewHolder(activity, previewGlView, shouldEnableRatio());
        }
        return holder;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        SVMultiShowVideoEntity entity = (SVMultiShowVideoEntity) getItem(position);
        if (entity != null) {
            // Before each bind, the entity's step is overwritten with 1. A null entity skips this
            // and is still passed to the holder.
            entity.step = 1;
        }
        if (holder != null) {
            holder.bindData(entity);
        }
    }

    public boolean shouldEnableRatio() {
        // Only true with three or more items. For example, 3 items gives true and 2 items gives
        // false.
        return getItemCount() > 2;
    }

    public static class PlayViewHolder extends ItemViewHolder<SVMultiShowVideoEntity> implements RecordingStateListener,
            IPlayStateCallback, IDelegate {
        protected MultiShowPreviewDelegate controller;

        public PlayViewHolder(Activity activity, View itemView, boolean enableRatio) {
            super(itemView);
            controller = new MultiShowPreviewDelegate(activity, enableRatio);
            // The delegate takes the item view at construction. attachView on this holder is
            // empty, so this is the only attach.
            controller.attachView(itemView);
        }

        @Override
        public void bindData(SVMultiShowVideoEntity data) {
            controller.bindData(data);
        }

        /**
         * onHolderDetached calls this when the row leaves the window, so leaving the window
         * detaches the delegate from its view.
         */
        @Override
        public void onAttach() {
            super.onAttach();
            if (controller != null) {
                controller.detachView();
            }
        }

        /**
         * onHolderRecycled calls this, so recycling a row destroys its delegate.
         */
        @Override
        public void onDetach() {
            super.onDetach();
            if (controller != null) {
                controller.onDestroy();
            }
        }

        @Override
        public void onStartRecording() {
            if (controller != null) {
                controller.onStartRecording();
            }
        }

        @Override
        public void onStopRecording() {
            if (controller != null) {
                controller.onStopRecording();
            }
        }

        @Override
        public void onRecordDeleted(long restTimeMs) {
            if (controller != null) {
                controller.onRecordDeleted(restTimeMs);
            }
        }

        @Override
        public void onResume() {
            if (controller != null) {
                // The step is set back to 1 before resuming, the same value bindItem writes into
                // each entity.
                controller.setStep(1);
                controller.onResume();
            }
        }

        @Override
        public void onPause() {
            if (controller != null) {
                controller.onPause();
            }
        }

        @Override
        public void onStart() {
            if (controller != null) {
                controller.onStart();
            }
        }

        @Override
        public void onStop() {
            if (controller != null) {
                controller.onStop();
            }
        }

        @Override
        public void onDestroy() {
            if (controller != null) {
                controller.onDestroy();
            }
        }

        @Override
        public void attachView(View view) {

        }

        @Override
        public void detachView() {
            if (controller != null) {
                controller.detachView();
            }
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            if (controller != null) {
                controller.onHiddenChanged(hidden);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        @Override
        public void onTrimMemory(int level) {
            if (controller != null) {
                controller.onTrimMemory(level);
            }
        }

        @Override
        public void onBackPressed() {
            if (controller != null) {
                controller.onBackPressed();
            }
        }

        @Override
        public void onPausePlay() {
            if (controller != null) {
                controller.onPausePlay();
            }
        }

        @Override
        public void onStartPlay() {
            if (controller != null) {
                controller.onStartPlay();
            }
        }

        @Override
        public boolean isDelegateShow() {
            // Reports false when there is no controller.
            return controller != null ? controller.isDelegateShow() : false;
        }
    }

    /**
     * Forwards only bind, attach and detach. This holder passes no recording, playback or other
     * lifecycle events to the stub delegate.
     */
    public static class PreviewViewHolder extends ItemViewHolder<SVMultiShowVideoEntity> {
        private MultiShowStubDelegate controller;

        public PreviewViewHolder(Activity activity, View itemView, boolean enableRatio) {
            super(itemView);
            controller = new MultiShowStubDelegate(activity, enableRatio);
            controller.attachView(itemView);
        }

        @Override
        public void bindData(SVMultiShowVideoEntity data) {
            controller.bindData(data);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            if (controller != null) {
                controller.onDestroy();
            }
        }

        @Override
        public void onAttach() {
            // As in PlayViewHolder, onAttach detaches the delegate's view, and onDetach destroys
            // the delegate.
            super.onAttach();
            if (controller != null) {
                controller.detachView();
            }
        }
    }

    /**
     * The base handling runs first. Then the holder's onAttach runs, which for both holder types
     * detaches its delegate from the view.
     */
    public void onHolderDetached(BaseListAdapter.ItemViewHolder<SVMultiShowVideoEntity> holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder != null) {
            holder.onAttach();
        }
    }

    /**
     * After the base handling, onDetach destroys the holder's delegate, so a recycled holder's
     * delegate has already had onDestroy by the time the holder is bound again.
     */
    public void onHolderRecycled(BaseListAdapter.ItemViewHolder<SVMultiShowVideoEntity> holder) {
        super.onViewRecycled(holder);
        if (holder != null) {
            holder.onDetach();
        }
    }
}
