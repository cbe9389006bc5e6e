/*
 * Shows a share sheet with its share targets in a grid and turns a tapped target into a share
 * request. openShareDialog sizes and inflates the sheet on first use, shows it, then prepares the
 * link: pageUrl comes from the subclass, and a short link is fetched and preferred once present. A
 * tap goes from onShareClick to handleShareItem, which either calls a subclass hook or loads a
 * cover image and calls buildAndShare to assemble a Bundle and dispatch it. The first ShareEvent
 * after a dispatch dismisses the loading dialog and is reported through onShareResult.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.common.share.ShareTemplates;
import com.zaltatro.fanxing.core.common.share.ShareBuilder;
import com.zaltatro.fanxing.core.common.share.ShareEvent;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.share.ShareLinkFetcher;
import com.zaltatro.fanxing.modul.capture.entity.CaptureResult;
import com.zaltatro.fanxing.modul.mobilelive.dialog.LiveDialogPresenter;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.drawable.SimpleImageLoadListener;
import com.zaltatro.shortvideo.common.message.BusEvent;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.core.share.ShareTarget;
import com.zaltatro.shortvideo.core.share.ShareTargetManager;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.event.ShareTypeEvent;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public abstract class ShareAbstractDialogDelegate extends LiveDialogPresenter {

    /**
     * Screen width and dialog height in pixels; zero means not yet measured, and openShareDialog
     * fills in both on first use.
     */
    protected int _SCREEN_WIDTH = 0;
    protected int _DIALOG_HEIGHT = 0;
    private final float DIALOG_HEIGHT_DP = 238f;
    protected final String SHARE_BASE_URL = "http://mobile.example/staticPub/rmobile/shortVideo/views/index.html";
    protected View shareView;
    private boolean _SHOW_TIP_OFFS_BTN = false;
    private View tipOffsView;
    private Dialog loadingDialog = null;

    private String title;
    private String description = "";
    private String imagePath;
    protected ShareTargetManager shareManager;

    /**
     * Guards requestShortUrl so that only one short-link request is in flight; the callback resets
     * it.
     */
    private boolean urlRequesting = false;
    protected String pageUrl = null; /**分享的地址**/
    protected String shareUrl = null; /**分享的短链**/
    /**
     * Set by dispatchShare and cleared by the first ShareEvent that follows, so events with no
     * pending share are ignored.
     */
    private boolean awaitingShareResult = false; /**等待分享结果**/

    protected boolean useCapturedResult = false; /**是否使用了截屏**/

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this delegate; it is used only for the loading timeout.
     */
    private Handler mainHandler = new Handler();

    public interface TipOffsListener {
        void onTipOffsClick(View view, Dialog dialog);
    }

    public ShareAbstractDialogDelegate(Activity activity) {
        super(activity);
        shareManager = new ShareTemplates(getActivity());
    }

    public void setShareTitle(String mTitle) {
        this.title = mTitle;
    }

    public void setImagePath(String mImgPath) {
        this.imagePath = mImgPath;
    }

    public void setDescription(String mDescription) {
        this.description = mDescription;
    }

    protected float computeDialogHeight() {
        return DisplayUtils.dip2px(mActivity, DIALOG_HEIGHT_DP);
    }

    protected ShareTargetManager getShareManager() {
        return shareManager;
    }

    /**
     * 设置Tip offs按钮显示状态
     *
     * @param isVisibility
     */
    public void setTipOffsVisible(boolean isVisibility) {
        // The flag is stored even before the view exists, so initView applies it when the sheet is
        // first inflated.
        _SHOW_TIP_OFFS_BTN = isVisibility;
        if (tipOffsView != null) {
            if (_SHOW_TIP_OFFS_BTN) {
                tipOffsView.setVisibility(View.VISIBLE);
            } else {
                tipOffsView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected View createContentView() {
        return shareView;
    }

    public void showShareDialog() {
        openShareDialog();
    }

    protected TipOffsListener getTipOffsListener() {
        return null;
    }

    protected List<ShareTarget> getShareItems() {
        // Passes six target codes to ShareTargetManager, which decides what targets come back and
        // in what order; subclasses can override this to change the list.
        return shareManager.getTargets(3,
                4,
                1,
                2,
                5, 10);
    }

    private void openShareDialog() {
        // If either value is still zero, both are measured again; after that the sizes stay fixed
        // for later openings.
        if (_DIALOG_HEIGHT == 0 || _SCREEN_WIDTH == 0) {
            _SCREEN_WIDTH = DisplayUtils.getScreenWidth(mActivity);
            _DIALOG_HEIGHT = (int) computeDialogHeight();
        }

        if (shareView == null) {
            // This must run after the width is set, because refreshShareItems divides that width
            // among the grid columns.
            initView();
        }

        View scrollView = shareView.findViewById(AppResources.IdRes2.share_scrollview);
        if (scrollView != null) {
            // The inflated view is reused, so its scroll position is reset to the top at each
            // opening.
            scrollView.scrollTo(0, 0);
        }
        Dialog dialog = showDialog(_SCREEN_WIDTH, _DIALOG_HEIGHT, true);
        dialog.show();

        // Runs after the dialog is shown, so the short link is being fetched while the user picks
        // a target.
        prepareShareUrl();
    }

    protected void initView() {
        shareView = mActivity.getLayoutInflater().inflate(AppResources.LayoutRes2.fx_sv_share_layout, null);
        View cancelBtn = shareView.findViewById(AppResources.IdRes2.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });

        tipOffsView = shareView.findViewById(AppResources.IdRes2.tip_offs_tv);
        tipOffsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTipOffsListener() != null) {
                    // With a listener, the click and the current dialog are passed on; without
                    // one, the click calls onClose, as the cancel button does.
                    getTipOffsListener().onTipOffsClick(v, dialog);
                } else {
                    onClose();
                }
            }
        });
        if (_SHOW_TIP_OFFS_BTN) {
            tipOffsView.setVisibility(View.VISIBLE);
        } else {
            tipOffsView.setVisibility(View.GONE);
        }

        refreshShareItems();
    }

    public void refreshShareItems() {
        if (shareView != null) {
            List<ShareTarget> holders = getShareItems();
            final GridLayout gridLayout = (GridLayout) shareView.findViewById(AppResources.IdRes2.gridlayout);
            // Clearing the grid first lets each call rebuild it without adding the same items
            // twice.
            gridLayout.removeAllViews();
            // Each cell gets an equal share of the screen width; for example, 1080 px over 4
            // columns gives 270 px per item, before margins.
            final int itemWidth = _SCREEN_WIDTH / gridLayout.getColumnCount();
            if (shareManager != null) {
                for (final ShareTarget item : holders) {
                    addItemView(gridLayout, itemWidth, item);
                }
            }
        }
    }

    /**
     * 添加分享项目到张开的扩展分享
     *
     * @param shareItem
     */
    protected void addShareItem(ShareTarget shareItem) {
        // Needs shareView to have been inflated already, since it is used here without a check.
        final GridLayout gridLayout = (GridLayout) shareView.findViewById(AppResources.IdRes2.gridlayout);
        final int itemWidth = _SCREEN_WIDTH / gridLayout.getColumnCount();
        addItemView(gridLayout, itemWidth, shareItem);
    }

    private void addItemView(GridLayout gridLayout, int width, final ShareTarget item) {
        final View view = mActivity.getLayoutInflater().inflate(AppResources.LayoutRes2.fx_common_share_item_layout, gridLayout, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick(item);
            }
        });

        ImageView imageView = (ImageView) view.findViewById(AppResources.IdRes2.share_icon);
        TextView textView = (TextView) view.findViewById(AppResources.IdRes2.share_text);
        imageView.setImageResource(item.getId());
        textView.setText(item.getName());

        // Five dp in pixels at the display density, for example 15 px at density 3; it sets the
        // top and bottom padding and both side margins.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, mActivity.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = padding;
        lp.rightMargin = padding;
        gridLayout.addView(view, lp);
    }

    protected void onShareClick(final ShareTarget item) {
        LogUtils.debug("Share", "onShareItemClick");
        // ClickThrottle drops taps that come too quickly; when the device is offline, a toast is
        // shown and onClose is not called.
        if (ClickThrottle.canClick()) {
            if (!NetworkUtils.isNetworkConnected(mActivity)) {
                CustomToast.makeToast(mActivity, mActivity.getResources().getString(
                        AppResources.StringRes2.fx_network_error_off));
            } else {
                handleShareItem(item, null);
                onClose();
                // After the share starts, onClose is called and the chosen target code is posted
                // as a ShareTypeEvent.
                EventBus.getDefault().post(new ShareTypeEvent(item.getSortOrder()));
            }
        }
    }

    protected void handleShareItem(final ShareTarget item, final CaptureResult result) {
        LogUtils.debug("Share", "分享第一步");

        // Reset for every share; here only code 11 or a non-null capture result sets it, and
        // buildAndShare sets it again from the result it gets.
        useCapturedResult = false;
        if (item.getSortOrder() == 10) {
            // Code 10 sends a bundle that holds only the share URL, with no loading dialog; codes
            // 11 to 13 go to the subclass hooks.
            shareBundleItem(item);
        } else if (item.getSortOrder() == 12) {
            onTypeTwelveShare(item);
        } else if (item.getSortOrder() == 11) {
            useCapturedResult = true;
            onTypeElevenShare(item);
        } else if (item.getSortOrder() == 13) {
            onTypeThirteenShare(item);
        } else {
            showLoading();
            // The loading dialog closes itself after 5000 ms even if no ShareEvent arrives;
            // onDestroy removes this pending runnable.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            }, 5000);
            if (result != null) {
                useCapturedResult = true;
                buildAndShare(item, null, result);
            } else {
                useCapturedResult = false;
                // If loading fails, a toast is shown and the share goes ahead with the built-in
                // cover.
                AppFacade.getImageLoader().loadImage(imagePath, new SimpleImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        buildAndShare(item, bitmap, null);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, String failReason) {
                        CustomToast.makeToast(mActivity, "获取封面图片失败");
                        buildAndShare(item, null, null);
                    }
                });
            }
        }
    }

    /**
     * 返回地址 短链>MediaID
     *
     * @return
     */
    protected String getShareUrl() {
        // Prefers the short link; while it is null or empty, for example after a BusEvent clears
        // it, the page URL set by prepareShareUrl is used.
        return TextUtils.isEmpty(shareUrl) ? pageUrl : shareUrl;
    }

    private void showLoading() {
        // A dialog that exists but is hidden is shown again; in every other case a new one is
        // created through DialogUtils.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else {
            loadingDialog = DialogUtils.showLoadingWithResId(mActivity, AppResources.StringRes2.fx_liveroom_share_loading);
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void buildAndShare(final ShareTarget item, Bitmap bmp, CaptureResult result) {
        LogUtils.debug("Share", "分享第二步");
        if (bmp == null || bmp.isRecycled()) {
            // A missing or recycled bitmap is replaced with the bundled cover drawable.
            bmp = BitmapFactory.decodeResource(mActivity.getResources(), AppResources.Drawable2.fx_pub_label_img_cover);
        }
        String titleText = this.title;
        String descText = this.description;

        if (item.getSortOrder() == 4
                || item.getSortOrder() == 5) {
            descText = titleText;
        }

        ShareBuilder builder = ShareBuilder.create();
        if (result == null) {
            useCapturedResult = false;
            builder.setTitle(titleText)
                    .setDescription(descText)
                    .setUrl(getShareUrl())
                    .setImagePath(imagePath)
                    .setBitmap(bmp);
        } else {
            // A capture is sent as type 2 with its video path and bitmap, and the image path is
            // set to null so no cover path goes with it.
            useCapturedResult = true;

            builder.setType(2);
            builder.setTitle(titleText)
                    .setDescription(descText)
                    .setUrl(getShareUrl())
                    .setImagePath(null)
                    .setVideoPath(result.path)
                    .setBitmap(result.bitmap);
        }

        Bundle datas = builder.build();
        dispatchShare(item, datas);
    }

    private void shareBundleItem(ShareTarget item) {
        // Only the URL is set; title, description and images are left out of the bundle.
        Bundle datas = ShareBuilder.create().setUrl(getShareUrl()).build();
        dispatchShare(item, datas);
    }

    protected void dispatchShare(ShareTarget item, Bundle datas) {
        // Set before onCreate, so a ShareEvent that follows the call is accepted by
        // onEventMainThread.
        awaitingShareResult = true;
        item.onCreate(datas);
    }

    public void onEventMainThread(ShareEvent event) {
        // Only the first ShareEvent after a dispatch is handled, and the flag is cleared even when
        // the event is null; status 0 counts as success, any other value as failure.
        if (awaitingShareResult) {
            awaitingShareResult = false;

            if (event != null) {
                dismissLoading();
                onShareResult(event.type, event.status == 0);
            }
        }
    }

    public void onEventMainThread(BusEvent event) {
        // For what codes 257 and 260 the short link is cleared, so the next prepareShareUrl
        // fetches a new one.
        if (event.what == 257
                || event.what == 260) {
            shareUrl = "";
        }
    }

    /**
     * 分享结果回调
     *
     * @param type
     * @param isSuccess
     */
    protected abstract void onShareResult(int type, boolean isSuccess);

    /**
     * 分享类型对应的界面处理
     *
     * @param item
     */
    protected abstract void onTypeTwelveShare(final ShareTarget item);

    protected abstract void onTypeElevenShare(final ShareTarget item);

    protected abstract void onTypeThirteenShare(final ShareTarget item);

    /**
     * 获取分享地址，没有短链时请求短链
     */
    protected void prepareShareUrl() {
        // pageUrl is read again from the subclass at every opening, while the short link is
        // fetched only when it is null or empty.
        pageUrl = getPageUrl();
        if (TextUtils.isEmpty(shareUrl)) {
            requestShortUrl();
        }
    }

    protected abstract String getPageUrl();

    private void requestShortUrl() {
        if (!urlRequesting) {
            urlRequesting = true;
            // The link is built from the current pageUrl; if the result comes back null or empty,
            // getShareUrl keeps falling back to pageUrl and the next opening asks again.
            ShareLinkFetcher.fetchShareLink(pageUrl, new ShareLinkFetcher.ShareCallback() {
                @Override
                public void onResult(String url) {
                    urlRequesting = false;
                    shareUrl = url;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending 5000 ms dismiss runnable and closes any loading dialog still on
        // screen.
        mainHandler.removeCallbacksAndMessages(null);
        dismissLoading();
    }

    public void onStatusChanged(int state) {
        // Rebuilds the target grid; before the sheet is first inflated, this does nothing.
        refreshShareItems();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
        int SHARE_PAGE_TYPE_VIDEO = 0;
        int SHARE_PAGE_TYPE_TOPIC = 1;
        int SHARE_PAGE_TYPE_AUDIO = 2;
        int SHARE_PAGE_TYPE_USER_AUDIO = 3;
        int SHARE_PAGE_TYPE_MINE = 4;
    }
}
