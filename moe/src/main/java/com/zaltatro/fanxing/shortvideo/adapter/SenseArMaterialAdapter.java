/*
 * Renders one group of AR materials from a MaterialSource as fixed-size cells, each showing a
 * thumbnail, a download or downloading indicator, and a selection mask. Selection state lives in
 * the MaterialSource, keyed by group and position, together with the last selected cell view and a
 * pending view that is the first cell of group 0. Taps on a cell update the source's selection and
 * then call onItemClick, while taps on the download icon call onDownloadClick; both callbacks are
 * left to subclasses.
 */
package com.zaltatro.fanxing.shortvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.controller.MaterialSource;
import com.zaltatro.fanxing.shortvideo.controller.SenseArPropView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.media.record.LocalKgMaterialManager;
import com.zaltatro.shortvideoapp.AppResources;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialService;

public abstract class SenseArMaterialAdapter extends BaseAdapter implements SenseArPropView.Listener {
    private Context context;
    /**
     * Group whose items this adapter shows; every provider lookup and selection check is keyed by
     * it together with the position.
     */
    private int currentGroupId;
    private MaterialSource provider;

    /**
     * Caches the four child views of a cell so a recycled view can be rebound without repeated
     * lookups; the setters must be called before the show and hide helpers, which use the icons
     * directly.
     */
    public static class SenseArHolder {
        private View maskView;
        private ImageView thumbnailView;
        private ImageView downloadIcon;
        private ImageView downloadingIcon;

        public View getMaskView() {
            return maskView;
        }

        public void setMaskView(View mMask) {
            this.maskView = mMask;
        }

        public ImageView getThumbnailView() {
            return thumbnailView;
        }

        public void setThumbnailView(ImageView mThumsIgv) {
            this.thumbnailView = mThumsIgv;
        }

        public ImageView getDownloadIcon() {
            return downloadIcon;
        }

        public void setDownloadIcon(ImageView mDownLoadIgv) {
            this.downloadIcon = mDownLoadIgv;
        }

        public ImageView getDownloadingIcon() {
            return downloadingIcon;
        }

        public void setDownloadingIcon(ImageView mDownloadingIgv) {
            this.downloadingIcon = mDownloadingIgv;
        }

        /**
         * The animation is cleared before hiding so the spinner does not keep running on a hidden
         * view.
         */
        public void hideDownloadState() {
            downloadingIcon.clearAnimation();
            downloadingIcon.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.GONE);
        }

        /**
         * Stops any spinner before showing the static download icon, so only one of the two
         * indicators is visible.
         */
        public void showDownloadIcon() {
            downloadingIcon.clearAnimation();
            downloadingIcon.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.VISIBLE);
        }

        /**
         * Loads a fresh animation on each call and hides the download icon so the two states never
         * show together.
         */
        public void showDownloading(Context context) {
            downloadingIcon.setVisibility(View.VISIBLE);
            downloadingIcon.startAnimation(AnimationUtils.loadAnimation(context, AppResources.Anim.fx_sv_sense_ar_downloading_anim));
            downloadIcon.setVisibility(View.GONE);
        }
    }

    public SenseArMaterialAdapter(Context mContext, MaterialSource mProvider, int mCurrentGroupId) {
        this.context = mContext;
        this.provider = mProvider;
        this.currentGroupId = mCurrentGroupId;
    }

    public int getCount() {
        // Count and items both come from the provider for the current group.
        return this.provider.getPageItemCount(this.currentGroupId);
    }

    public Object getItem(int position) {
        return this.provider.getMaterial(this.currentGroupId, position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        View convertView;
        SenseArHolder holder;
        // A new cell is inflated with no parent and so gets explicit 56dp square list layout
        // params; the holder is stored as the view's tag for reuse.
        if (view == null) {
            convertView = LayoutInflater.from(this.context).inflate(AppResources.LayoutRes2.fx_sv_sense_ar_item_layout, null, false);
            holder = new SenseArHolder();
            holder.setDownloadIcon((ImageView) convertView.findViewById(AppResources.IdRes2.fx_sv_sense_ar_download_icon));
            holder.setThumbnailView((ImageView) convertView.findViewById(AppResources.IdRes2.fx_sv_sense_ar_thumbnail));
            holder.setDownloadingIcon((ImageView) convertView.findViewById(AppResources.IdRes2.fx_sv_sense_ar_downloading));
            holder.setMaskView(convertView.findViewById(AppResources.IdRes2.fx_sv_sense_ar_mask));
            convertView.setLayoutParams(new AbsListView.LayoutParams(DisplayUtils.dpToPx(this.context, 56.0f), DisplayUtils.dpToPx(this.context, 56.0f)));
            convertView.setTag(holder);
        } else {
            SenseArHolder senseArHolder = (SenseArHolder) view.getTag();
            convertView = view;
            holder = senseArHolder;
        }
        SenseArMaterial info = this.provider.getMaterial(this.currentGroupId, position);
        // The first item of group 0 is the "no material" entry and never needs downloading
        if ((this.currentGroupId == 0 && position == 0) || LocalKgMaterialManager.isLocalMaterial(info)) {
            holder.getDownloadIcon().setVisibility(View.GONE);
        } else {
            holder.getDownloadIcon().setVisibility(SenseArMaterialService.shareInstance().isMaterialDownloaded(this.context, info) ? View.GONE : View.VISIBLE);
        }
        // Final copies let the click listeners below reach this cell's view and holder; the
        // listeners are replaced on each bind so the captured position matches the current
        // binding.
        final View finalConvertView = convertView;
        final SenseArHolder holderCopy = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping the selected cell reverts to group 0 position 0: the pending view's mask
                // is shown, this cell's mask is hidden, and onItemClick is told about position 0
                // of group 0 with the pending view.
                if (SenseArMaterialAdapter.this.provider.isSelected(SenseArMaterialAdapter.this.currentGroupId, position)) {
                    FanxingLogger.debug("ISenseArView", "cancel " + SenseArMaterialAdapter.this.currentGroupId + " " + position);
                    if (SenseArMaterialAdapter.this.provider.getPendingView() != null) {
                        SenseArMaterialAdapter.this.provider.getPendingView().findViewById(AppResources.IdRes2.fx_sv_sense_ar_mask).setVisibility(View.VISIBLE);
                    }
                    finalConvertView.findViewById(AppResources.IdRes2.fx_sv_sense_ar_mask).setVisibility(View.GONE);
                    SenseArMaterialAdapter.this.provider.setSelected(0, 0, SenseArMaterialAdapter.this.provider.getPendingView());
                    SenseArMaterialAdapter.this.onItemClick(SenseArMaterialAdapter.this.provider.getPendingView(), 0, 0);
                    return;
                }
                FanxingLogger.debug("ISenseArView", "select " + SenseArMaterialAdapter.this.currentGroupId + " " + position);
                // When selecting, masks on the last selected view and on the pending view are
                // cleared first, each only if the view and its mask exist, so the previous
                // selection stops showing.
                View lastView = SenseArMaterialAdapter.this.provider.getLastView();
                if (!(lastView == null || lastView.findViewById(AppResources.IdRes2.fx_sv_sense_ar_mask) == null)) {
                    lastView.findViewById(AppResources.IdRes2.fx_sv_sense_ar_mask).setVisibility(View.GONE);
                }
                if (!(SenseArMaterialAdapter.this.provider.getPendingView() == null || SenseArMaterialAdapter.this.provider.getPendingView().findViewById(AppResources.IdRes2.fx_sv_sense_ar_mask) == null)) {
                    SenseArMaterialAdapter.this.provider.getPendingView().findViewById(AppResources.IdRes2.fx_sv_sense_ar_mask).setVisibility(View.GONE);
                }
                holderCopy.getMaskView().setVisibility(View.VISIBLE);
                SenseArMaterialAdapter.this.provider.setSelected(SenseArMaterialAdapter.this.currentGroupId, position, finalConvertView);
                SenseArMaterialAdapter.this.onItemClick(finalConvertView, SenseArMaterialAdapter.this.currentGroupId, position);
            }
        });
        holder.getDownloadIcon().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SenseArMaterialAdapter.this.onDownloadClick(finalConvertView, SenseArMaterialAdapter.this.currentGroupId, position);
            }
        });
        // The spinner state is set on each bind since a recycled cell may still carry another
        // item's animation.
        if (SenseArMaterialService.shareInstance().isMaterialDownloading(this.context, info)) {
            holder.getDownloadingIcon().setVisibility(View.VISIBLE);
            holder.getDownloadingIcon().startAnimation(AnimationUtils.loadAnimation(this.context, AppResources.Anim.fx_sv_sense_ar_downloading_anim));
        } else {
            holder.getDownloadingIcon().clearAnimation();
            holder.getDownloadingIcon().setVisibility(View.GONE);
        }
        // Group 0 position 0 becomes the default selection the first time it is bound while no
        // last view is recorded; this runs before the mask line so the default cell shows its mask
        // on first display.
        if (this.currentGroupId == 0 && position == 0 && this.provider.getLastView() == null) {
            this.provider.setSelected(0, 0, convertView);
        }
        holder.getMaskView().setVisibility(this.provider.isSelected(this.currentGroupId, position) ? View.VISIBLE : View.GONE);
        if (this.currentGroupId == 0 && position == 0) {
            // The no-material cell shows a fixed drawable and passes a null URL.
            AppFacade.getImageLoader().displayImage(null, holder.getThumbnailView(), AppResources.Drawable2.dk_recording_function_img_not_100x100_3x);
        } else {
            if (LocalKgMaterialManager.isLocalMaterial(info)) {
                // Local materials are cast to KgArMaterial and load their thumbnail from
                // mAssetPath, fitted inside the cell; other materials use their thumbnail field.
                String bg_url = ((LocalKgMaterialManager.KgArMaterial) info).mAssetPath;
                holder.getThumbnailView().setScaleType(ImageView.ScaleType.FIT_CENTER);
                AppFacade.getImageLoader().displayImage(bg_url, holder.getThumbnailView(), AppResources.Drawable2.dk_recording_function_img_default_100x100_3x);
            } else {
                AppFacade.getImageLoader().displayImage(info.thumbnail, holder.getThumbnailView(), AppResources.Drawable2.dk_recording_function_img_default_100x100_3x);
            }
        }
        // The first bound group 0 position 0 cell is kept as the pending view that deselection
        // falls back to; later rebinds do not replace it.
        if (this.currentGroupId == 0 && position == 0 && this.provider.getPendingView() == null) {
            this.provider.setPendingView(convertView);
        }
        return convertView;
    }
}
