/*
 * Shows a captured video frame in a centered dialog with a row of share targets, and builds a
 * cover-based share image when a share URL arrives. Capture, share and share-result requests
 * arrive as EventBus main-thread events. The capture and share-URL handlers act only while the
 * delegate is not paused, is visible, and the event's video id matches the current opus. The
 * captured bitmap is held in captureResult and recycled when a different capture replaces it, on
 * the close button, on a share event with status 0, on loss of visibility and on a play-state
 * reset. A cover bitmap cached by loadCover or preloadCover is handed to ShareImageBuilder, after
 * which the delegate drops its own reference.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.common.share.ShareTemplates;
import com.zaltatro.fanxing.common.widget.SvHorizontalListView;
import com.zaltatro.fanxing.core.common.share.ShareEvent;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.modul.capture.entity.CaptureResult;
import com.zaltatro.fanxing.modul.mobilelive.dialog.LiveDialogPresenter;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.drawable.ImageLoadListener;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.core.share.ShareTarget;
import com.zaltatro.shortvideo.core.share.ShareTargetManager;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.player.entity.CaptureVideoEntity;
import com.zaltatro.shortvideoapp.module.player.entity.SVCaptureEntity;
import com.zaltatro.shortvideoapp.module.player.entity.ShareCaptureEntity;
import com.zaltatro.shortvideoapp.module.player.entity.ShareUrlEvent;
import com.zaltatro.shortvideoapp.module.player.helper.ShareImageBuilder;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 类描述：视频播放界面的截屏分享功能代理
 */
public class CaptureShareDelegate extends LiveDialogPresenter implements View.OnClickListener {
    /**
     * Dialog layout, inflated once by initCaptureViews and reused for later captures;
     * createContentView returns it, so it is null until the first capture is shown.
     */
    private View contentView;
    /**
     * Capture currently shown; its bitmap is owned here and freed by recycleCapture.
     */
    private CaptureResult captureResult;
    /**
     * Stub for the hint banner in the player view, bound in attachView; when it is absent,
     * showCapture falls back to a toast.
     */
    private ViewStub captureStub;
    /**
     * Inflated from the stub at most once and reused by later captures.
     */
    private View captureHint;
    private ImageView screenImage;
    private View mainContent;
    private SvHorizontalListView shareList;
    private AnimatorSet hintAnimator;
    /**
     * Cover used for share images, paired with coverUrl so loadCover can tell whether it still
     * belongs to the current opus.
     */
    private Bitmap coverBitmap;
    private String coverUrl;
    private boolean coverLoading = false;

    public CaptureShareDelegate(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        return contentView;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        // Only the stub is looked up here; the dialog views are bound later because the dialog
        // layout is not inflated yet.
        captureStub = (ViewStub) view.findViewById(R.id.fx_sv_capture_viewstub);
    }

    @Override
    public void onPlayStateReset() {
        // Dismisses the dialog and hint first, then frees the capture bitmap, so the image view is
        // not left showing a recycled bitmap.
        onClose();
        recycleCapture();
        super.onPlayStateReset();
    }

    public void showCapture(CaptureResult result) {
        // Compared by identity: showing the same result again keeps its bitmap, while a different
        // result frees the previous bitmap first.
        if (captureResult != result) {
            recycleCapture();
        }
        captureResult = result;
        if (captureResult != null && captureResult.bitmap != null) {
            Resources res = getActivity().getResources();
            int imgWidth = captureResult.bitmap.getWidth();
            int imgHeight = captureResult.bitmap.getHeight();
            // Starts from the screen width minus 80dp of horizontal margin.
            int layoutWidth = DisplayUtils.getScreenWidth(mActivity) - DisplayUtils.dip2px(mActivity, 80f); // 横向边距
            // Height keeps the capture's aspect ratio at that width and adds the bottom bar; e.g.
            // a 1000px layout for a 720x1280 capture gives 1000/720*1280 ≈ 1777px plus the bar
            // height.
            int layoutHeight = (int) (layoutWidth * 1.0 / imgWidth * imgHeight + res.getDimension(R.dimen.dk_capture_btm_bar_height));
            // Tallest allowed height is the screen minus the status bar, hint height, bottom
            // margin and a further fixed 120px.
            int maxHeight = (int) (DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.getStatusBarHeight(getActivity())
                    - res.getDimension(R.dimen.dk_capture_hint_height) - res.getDimension(R.dimen.dk_capture_btm_margin) - 120);
            // When too tall, the height is clamped and the width shrunk so the image part keeps
            // its ratio; e.g. max 1500px with a 100px bar for 720x1280 gives (1500-100)/1280*720 =
            // 787px wide.
            if (layoutHeight > maxHeight) {
                layoutHeight = maxHeight;
                layoutWidth = (int) ((layoutHeight - res.getDimension(R.dimen.dk_capture_btm_bar_height))* 1.0 / imgHeight * imgWidth);
            }
            // Views must be bound before the share list, image and size are set below.
            initCaptureViews();
            // Uses the width after clamping, so share cells match the final dialog width.
            setupShareList(layoutWidth);
            screenImage.setImageBitmap(captureResult.bitmap);
            // The size is set before the dialog is shown, so its first layout uses it.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainContent.getLayoutParams();
            lp.width = layoutWidth;
            lp.height = layoutHeight;
            Dialog dialog = showDialogWithGravity(-1, -2, Gravity.CENTER, true, true);
            // Outside touches do not dismiss the dialog, so the capture is freed only through the
            // paths that also call recycleCapture.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.Fanxing_ImgShare_Anim_Style);
            dialog.show();

            // Without a hint stub, a long centered toast is shown instead of the animated banner.
            if (captureHint != null) {
                captureHint.setVisibility(View.VISIBLE);
                startHintAnimation(captureHint);
            } else {
                CustomToast.makeLongToastWithGravity(getActivity(), "截屏已保存到手机相册", Gravity.CENTER);
            }
        } else {
            // A null result or one without a bitmap closes any open dialog and clears the capture
            // reference.
            onClose();
            recycleCapture();
        }
    }

    /**
     * Slides the hint down from 32dp above into place over 800ms, holds it for 3s, then slides it
     * back up over 800ms; the set is kept so onClose can cancel it.
     */
    private void startHintAnimation(final View captureHint) {
        hintAnimator = new AnimatorSet();
        ValueAnimator in = ObjectAnimator.ofFloat(captureHint, "translationY", new float[] { -DisplayUtils.dip2px(mActivity, 32), 0f });
        in.setDuration(800);
        ValueAnimator out = ObjectAnimator.ofFloat(captureHint, "translationY", new float[] { 0f, -DisplayUtils.dip2px(mActivity, 32) });
        out.setDuration(800);
        out.setStartDelay(3000);
        hintAnimator.playSequentially(in, out);
        hintAnimator.start();
    }

    /**
     * Layout and hint are inflated only once, but the child views and the close listener are
     * re-bound on every call.
     */
    private void initCaptureViews() {
        if (contentView == null) {
            contentView = mActivity.getLayoutInflater()
                    .inflate(R.layout.fx_sv_capture_layout, null);
        }
        if (captureStub != null && captureHint == null) {
            // A ViewStub can be inflated only once, so the captureHint null check prevents a
            // second inflate.
            captureHint = captureStub.inflate();
        }
        screenImage = (ImageView) contentView.findViewById(R.id.fx_sv_screen_image);
        mainContent = contentView.findViewById(R.id.fx_sv_capture_main_content);
        View closeBtn = contentView.findViewById(R.id.fx_sv_close_btn);
        closeBtn.setOnClickListener(this);
        shareList = (SvHorizontalListView) contentView.findViewById(R.id.fx_sv_capture_share_lv);
    }

    /**
     * Each cell is a quarter of the layout width but never narrower than 50dp; e.g. a 640px layout
     * gives 160px, while at 3x density a 400px layout gives 100px, below 150px, so 150px is used.
     */
    private void setupShareList(int layoutWidth) {
        int defaultItemWidth = DisplayUtils.dip2px(mActivity, 50);
        if ((layoutWidth / 4) > defaultItemWidth) {
            defaultItemWidth = layoutWidth / 4;
        }
        // A new adapter is built on each capture, so cell widths follow the current dialog width.
        final ShareItemAdapter adapter = new ShareItemAdapter(defaultItemWidth);
        shareList.setAdapter(adapter);
        shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // captureResult is read at click time, so a click after the capture was freed
                // posts nothing.
                if (captureResult != null) {
                    // Posts the opus id, the chosen target and the capture for an EventBus
                    // subscriber to carry out the share.
                    EventBus.getDefault()
                            .post(new ShareCaptureEntity(opusInfo.id, (ShareTarget) adapter.getItem(position),
                                    captureResult));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.fx_sv_close_btn) {
            onClose();
            recycleCapture();
        }
    }

    /**
     * Cancels the hint animation and hides the hint before the parent closes the dialog; the
     * capture is not freed here, so callers pair this with recycleCapture.
     */
    @Override
    public void onClose() {
        if (hintAnimator != null) {
            hintAnimator.cancel();
        }
        if (captureHint != null) {
            captureHint.setVisibility(View.GONE);
        }
        super.onClose();
    }

    public void loadCover() {
        // Allows one load at a time, and skips loading while the cached cover is not recycled and
        // belongs to the current opus. The flag is cleared on both failure and completion.
        if (coverLoading) return;
        if (coverBitmap != null && !coverBitmap.isRecycled()
                && TextUtils.equals(coverUrl, opusInfo.getListShowCover())) {
            return;
        }
        // The stale cover is cleared before loading, so a share started during the load falls back
        // to the memory-cache path.
        coverBitmap = null;
        coverLoading = true;
        AppFacade.getCacheManager().loadImage(opusInfo.getListShowCover(), new ImageLoadListener() {
            @Override public void onLoadingStarted(String imageUri, View view) {
            }
            @Override public void onLoadingFailed(String imageUri, View view, String failReason) {
                coverLoading = false;
            }
            @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                coverLoading = false;
                coverBitmap = loadedImage;
                coverUrl = imageUri;
            }
        });
    }

    /**
     * Unlike loadCover, this is not guarded by coverLoading, and it keeps a result only if the
     * opus cover URL still equals the loaded URI, so a late load for a previous opus is discarded.
     */
    public void preloadCover() {
        AppFacade.getCacheManager().loadImage(opusInfo.getListShowCover(), new ImageLoadListener() {
            @Override public void onLoadingStarted(String imageUri, View view) {
            }
            @Override public void onLoadingFailed(String imageUri, View view, String failReason) {
            }
            @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (imageUri.equals(opusInfo.getListShowCover())) {
                    coverBitmap = loadedImage;
                    coverUrl = imageUri;
                }
            }
        });
    }
    
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean fastScrolling) {
        super.onVisibilityChanged(isVisibleToUser, fastScrolling);
        // Leaving view closes the dialog and frees the capture.
        if (!isVisibleToUser) {
            onClose();
            recycleCapture();
        }
    }

    /**
     * A null bitmap is skipped; the reference is cleared in every case.
     */
    private void recycleCapture() {
        if (captureResult != null && captureResult.bitmap != null) {
            captureResult.bitmap.recycle();
        }
        captureResult = null;
    }

    /**
     * Supplies the share targets for the horizontal list, each cell sized to the width chosen by
     * setupShareList.
     */
    class ShareItemAdapter extends BaseAdapter {
        private ShareTargetManager shareManager = new ShareTemplates(getActivity());
        /**
         * Targets are fetched once per adapter; a null list gives zero items and null from
         * getItem.
         */
        private List<ShareTarget> shareItems = shareManager.getTargets(3, 4, 1, 5);
        private int itemWidth;

        public ShareItemAdapter(int width) {
            itemWidth = width;
        }
        @Override
        public int getCount() {
            return shareItems == null ? 0 : shareItems.size();
        }
        @Override
        public Object getItem(int position) {
            return shareItems == null ? null : shareItems.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareItemHolder holder = null;
            // New cells get a fixed 75dp height, a 40dp icon and a 10sp single-line ellipsized
            // label; the holder stored in the tag lets recycled cells skip these lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity)
                        .inflate(R.layout.fx_common_share_item_layout, null, false);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemWidth, DisplayUtils.dip2px(mActivity,75f));
                convertView.setLayoutParams(lp);
                holder = new ShareItemHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.share_icon);
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.icon.getLayoutParams();
                lp1.width = DisplayUtils.dip2px(mActivity, 40);
                lp1.height = DisplayUtils.dip2px(mActivity, 40);
                lp1.topMargin = DisplayUtils.dip2px(mActivity, 5);
                holder.label = (TextView) convertView.findViewById(R.id.share_text);
                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) holder.label.getLayoutParams();
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                holder.label.setSingleLine();
                holder.label.setEllipsize(TextUtils.TruncateAt.END);
                holder.label.setTextColor(mActivity.getResources()
                        .getColor(R.color.dk_c_666666));
                lp2.topMargin = DisplayUtils.dip2px(mActivity, 5);
                lp2.bottomMargin = DisplayUtils.dip2px(mActivity, 5);
                convertView.setTag(holder);
            } else {
                holder = (ShareItemHolder) convertView.getTag();
            }
            ShareTarget iShareItem = (ShareTarget) getItem(position);
            holder.label.setText(iShareItem.getName());
            // The target's id is used as the icon's drawable resource.
            holder.icon.setImageResource(iShareItem.getId());
            return convertView;
        }
        class ShareItemHolder {
            public ImageView icon;
            public TextView label;
        }
    }

    /**
     * Builds a share image for the current opus once its share URL arrives.
     */
    public void onEventMainThread(ShareUrlEvent event) {
        LogUtils.debug("svcapture", "SVCaptureStart");
        if (isPause)   return;
        if (!visibleToUser) return;
        if (opusInfo == null || TextUtils.isEmpty(opusInfo.getId()) || event == null || TextUtils.isEmpty(event.videoId)
                || !event.videoId.equals(opusInfo.getId()))  return;
        LogUtils.debug("svcapture", "SVCaptureStart videoId: " + opusInfo.getId());
        SVCaptureEntity captureEntity = new SVCaptureEntity();
        captureEntity.shareUrl = event.shareUrl;
        // Without its own cover, the delegate borrows the gif image from the image loader's memory
        // cache at half-screen size; it is marked not to be recycled because it belongs to the
        // cache, and stays null on a miss.
        if (coverBitmap == null) {
            ImageSize targetSize = new ImageSize(DisplayUtils.getScreenWidth(mActivity)/2, DisplayUtils.getScreenHeight(mActivity)/2);
            // The key combines the gif URL and the target size, so it hits only an entry cached at
            // exactly that size.
            String memoryCacheKey = MemoryCacheUtils.generateKey(opusInfo.getGif(), targetSize);
            com.nostra13.universalimageloader.cache.memory.MemoryCache memoryCache = AppFacade.getCacheManager().getMemoryCache();
            if (memoryCache != null) {
                captureEntity.coverBitmap = memoryCache.get(memoryCacheKey);
                captureEntity.shouldRecycleCover = false;
                LogUtils.debug("svcapture", "cover from cache");
            }
        } else {
            // The delegate's own loaded cover is marked for recycling by the builder, so it is
            // dropped here.
            captureEntity.coverBitmap = coverBitmap;
            captureEntity.shouldRecycleCover = true;
            coverBitmap = null;
        }
        ShareImageBuilder.shareOpus(captureEntity, opusInfo);
    }

    /**
     * A status of 0 closes the dialog and frees the capture; any other status leaves both in
     * place.
     */
    public void onEventMainThread(ShareEvent event) {
        if(event==null)return;
        if (event.status == 0) {
            onClose();
            recycleCapture();
        }
    }

    /**
     * Unlike a direct showCapture(null), which closes the dialog, an event with a null capture
     * result is dropped here.
     */
    public void onEventMainThread(CaptureVideoEntity event) {
        if (isPause)   return;
        if (!visibleToUser) return;
        if (opusInfo == null || TextUtils.isEmpty(opusInfo.getId()) || event == null || event.captureResult == null
                || !opusInfo.getId().equals(event.videoId))  return;
        showCapture(event.captureResult);
    }
}
