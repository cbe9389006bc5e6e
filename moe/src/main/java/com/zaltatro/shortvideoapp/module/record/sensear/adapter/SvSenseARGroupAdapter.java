/*
 * Binds one page (one group) of AR sticker materials into grid cells, each with a thumbnail, a
 * download icon, a downloading spinner and a selection mask. Items, selection state, the selected
 * view and an anchor view all live in the shared SvRecordARModel and are looked up by group id and
 * position, so a selection made on one page is visible to the adapters of other pages. A cell
 * click toggles selection and reports it through onItemClick, and a download-icon click reports
 * through onItemDownload; the class is abstract and leaves both callbacks to subclasses. The cell
 * at group 0, position 0 is the default slot: it never shows a download icon, uses a fixed
 * drawable, becomes the anchor view, and selection falls back to it when the current item is
 * tapped again.
 */
package com.zaltatro.shortvideoapp.module.record.sensear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.media.record.LocalKgMaterialManager;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.record.sensear.ISvRecordARContract;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialService;

/**
 * 商汤贴纸单页adapter
 */
public abstract class SvSenseARGroupAdapter extends BaseAdapter implements ISvRecordARContract.ArItemActionListener {

    private Context context;
    private ISvRecordARContract.SvRecordARModel provider;

    /**
     * Index of the page this adapter shows; every model lookup pairs it with the cell position.
     */
    private int groupId;

    public SvSenseARGroupAdapter(Context mContext, ISvRecordARContract.SvRecordARModel mProvider, final int mCurrentGroupId) {
        this.context = mContext;
        this.provider = mProvider;
        this.groupId = mCurrentGroupId;
    }

    @Override
    public int getCount() {
        return provider.getPageItemCount(groupId);
    }

    @Override
    public Object getItem(int position) {
        return provider.getMaterial(groupId, position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not stay stable when the model list is rebuilt.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ARItemHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the layout root's own params are dropped; the fixed
            // size is applied a few lines below instead.
            convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.fx_sv_sense_ar_item_layout, null, false);
            holder = new ARItemHolder();
            holder.setDownloadIconView((ImageView)convertView.findViewById(AppResources.IdRes2.fx_sv_sense_ar_download_icon));
            holder.setThumbnailView((ImageView) convertView.findViewById(AppResources.IdRes2.fx_sv_sense_ar_thumbnail));
            holder.setDownloadingView((ImageView) convertView.findViewById(AppResources.IdRes2.fx_sv_sense_ar_downloading));
            holder.setMaskView(convertView.findViewById(AppResources.IdRes2.fx_sv_sense_ar_mask));

            // The grid is an AbsListView, so its LayoutParams type is needed; each cell is a 56dp
            // square converted to pixels.
            convertView.setLayoutParams(new AbsListView.LayoutParams(DisplayUtils.dipToPx(context, 56), DisplayUtils.dipToPx(context, 56)));
            convertView.setTag(holder);
        } else {
            holder = (ARItemHolder) convertView.getTag();
        }

        final SenseArMaterial item = provider.getMaterial(groupId, position);

        // The default slot and local materials skip the download check and never show the download
        // icon.
        if ((groupId == 0 && position == 0) || LocalKgMaterialManager.isLocalMaterial(item)) {
            holder.getDownloadIconView().setVisibility(View.GONE);
        } else {
            holder.getDownloadIconView().setVisibility(SenseArMaterialService.shareInstance().isMaterialDownloaded(context, item) ? View.GONE
                    : View.VISIBLE);
        }

        // The anonymous listeners below need a final reference to the bound view.
        final View finalConvertView = convertView;
        // Listeners are set again on every bind so a recycled view reports its current position,
        // not the one it was first bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected cell cancels it: the mask moves to the anchor view, the
                // model selection is reset to (0, 0) with the anchor as its view, and onItemClick
                // reports (0, 0). If the anchor is null, only the model is updated.
                if (provider.isSelected(groupId, position)) {
                    FanxingLogger.debug("ISenseArView", "cancel " + groupId + " " + position);
                    if (provider.getAnchorView() != null) {
                        provider.getAnchorView().findViewById(AppResources.IdRes2.fx_sv_sense_ar_mask).setVisibility(View.VISIBLE);
                    }
                    finalConvertView.findViewById(AppResources.IdRes2.fx_sv_sense_ar_mask).setVisibility(View.GONE);
                    provider.markSelected(0, 0, provider.getAnchorView());
                    onItemClick(provider.getAnchorView(), 0, 0);
                } else {
                    FanxingLogger.debug("ISenseArView", "select " + groupId + " " + position);
                    // Selecting a new cell hides the mask on the previously selected view and on
                    // the anchor, shows it here, and records the selection before notifying the
                    // subclass.
                    View lastView = provider.getSelectedView();
                    if (lastView != null && lastView.findViewById(AppResources.IdRes2.fx_sv_sense_ar_mask) != null) {
                        lastView.findViewById(AppResources.IdRes2.fx_sv_sense_ar_mask).setVisibility(View.GONE);
                    }
                    if (provider.getAnchorView() != null && provider.getAnchorView().findViewById(AppResources.IdRes2.fx_sv_sense_ar_mask) != null) {
                        provider.getAnchorView().findViewById(AppResources.IdRes2.fx_sv_sense_ar_mask).setVisibility(View.GONE);
                    }
                    holder.getMaskView().setVisibility(View.VISIBLE);
                    provider.markSelected(groupId, position, finalConvertView);
                    onItemClick(finalConvertView, groupId, position);
                }
            }
        });

        holder.getDownloadIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemDownload(finalConvertView, groupId, position);
            }
        });

        // The spinner runs only while the download is in progress; otherwise it is stopped and
        // hidden so a recycled cell does not keep spinning.
        if (SenseArMaterialService.shareInstance().isMaterialDownloading(context, item)) {
            holder.getDownloadingView().setVisibility(View.VISIBLE);
            holder.getDownloadingView().startAnimation(AnimationUtils.loadAnimation(context, AppResources.Anim.fx_sv_sense_ar_downloading_anim));
        } else {
            holder.getDownloadingView().clearAnimation();
            holder.getDownloadingView().setVisibility(View.GONE);
        }

        // When nothing is selected yet, binding the default slot selects it; this must run before
        // the mask line below so the mask shows on first display.
        if (groupId == 0 && position == 0 && provider.getSelectedView() == null) {
            provider.markSelected(0, 0, convertView);
        }

        // The mask always follows the model, overriding whatever a recycled view showed before.
        holder.getMaskView().setVisibility(provider.isSelected(groupId, position) ? View.VISIBLE : View.GONE);

        if (groupId == 0 && position == 0) {
            // The default slot has no image URI and only shows the fixed drawable.
            AppFacade.getCacheManager().displayImage(null,
                    holder.getThumbnailView(), AppResources.Drawable2.dk_recording_function_img_not_100x100_3x);
        } else if (LocalKgMaterialManager.isLocalMaterial(item)) {
            String uri = ((LocalKgMaterialManager.KgArMaterial) item).mPath;
            uri = ImageDownloader.Scheme.FILE.wrap(uri);
            holder.getThumbnailView().setScaleType(ImageView.ScaleType.FIT_CENTER);
            AppFacade.getCacheManager().displayImage(uri, holder.getThumbnailView(), AppResources.Drawable2.dk_recording_function_img_default_100x100_3x);
        } else {
            AppFacade.getCacheManager().displayImage(item.thumbnail, holder.getThumbnailView(), AppResources.Drawable2.dk_recording_function_img_default_100x100_3x);
        }

        // The default slot's view becomes the anchor when none is set; the pager adapter clears it
        // when page 0 is destroyed, so it is set again on the next bind.
        if (groupId == 0 && position == 0 && provider.getAnchorView() == null) {
            provider.setAnchorView(convertView);
        }

        return convertView;
    }


    /**
     * Caches the four child views of a cell so each bind avoids repeated findViewById calls.
     */
    public static class ARItemHolder {
        private View maskView;
        private ImageView thumbnailView;
        private ImageView downloadIconView;
        private ImageView downloadingView;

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

        public ImageView getDownloadIconView() {
            return downloadIconView;
        }

        public void setDownloadIconView(ImageView mDownLoadIgv) {
            this.downloadIconView = mDownLoadIgv;
        }

        public ImageView getDownloadingView() {
            return downloadingView;
        }

        public void setDownloadingView(ImageView mDownloadingIgv) {
            this.downloadingView = mDownloadingIgv;
        }

        /**
         * Hides both the spinner and the download icon, for an item that is already downloaded.
         */
        public void hideDownloadState() {
            downloadingView.clearAnimation();
            downloadingView.setVisibility(View.GONE);
            downloadIconView.setVisibility(View.GONE);
        }

        /**
         * Stops the spinner and shows the download icon again, for an item that still needs
         * downloading.
         */
        public void showDownloadIcon() {
            downloadingView.clearAnimation();
            downloadingView.setVisibility(View.GONE);
            downloadIconView.setVisibility(View.VISIBLE);
        }

        /**
         * Shows the animated spinner and hides the download icon while an item downloads.
         */
        public void showDownloading(Context context) {
            downloadingView.setVisibility(View.VISIBLE);
            downloadingView.startAnimation(AnimationUtils.loadAnimation(context, AppResources.Anim.fx_sv_sense_ar_downloading_anim));
            downloadIconView.setVisibility(View.GONE);
        }
    }

}
