/*
 * Builds a profile share flow from two parts: a bottom sheet of share targets and a floating card
 * with the user's info and a QR code for their profile page. showCard shows the card, then on an
 * IO thread reuses the card's cached QR bitmap or encodes a new one from getPageUrl. Back on the
 * main thread it fills in the user info and sets qrCodeReady. Share clicks work only after that
 * flag is set, and each one captures the card to an image file, which onShareResult deletes.
 * Dismissing the sheet cancels pending QR work, hides the card and clears the flag, and
 * releaseCard recycles the cached bitmap.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.delegate;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.qrcode.QrCodeGenerator;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.capture.entity.CaptureResult;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.core.share.ShareTarget;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.adapter.ShareAdapter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineHomeEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.share.MineSharePopupWindow;
import com.zaltatro.shortvideoapp.module.player.delegate.ShareAbstractDialogDelegate;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MineShareDelegate extends ShareAbstractDialogDelegate implements ShareAdapter.ShareListener {
    private SVMineHomeEntity homeEntity;
    private MineSharePopupWindow cardDialog;
    private Subscription subscription;
    private String cardImagePath;//分享结束后需要删除的分享卡截屏
    /**
     * Set on the main thread once the card is filled in and cleared on dismiss, so each showCard
     * must finish again before sharing works.
     */
    private boolean qrCodeReady = false;
    private RecyclerView shareRecyclerView;
    /**
     * Chooses between the host and guest event names in analytics.
     */
    private boolean isHostState;




    //个人短视频主分享页的url
    protected String shareUrl2 = "http://mobile.example/staticPub/rmobile/shortVideo/views/index.html";





    public MineShareDelegate(Activity activity){
        super(activity);
        // The card sits above the share sheet. Its bottom margin is the sheet height (170dp) plus
        // 30dp, for example 510 + 90 = 600px at density 3.
        int yoff = (int)(computeDialogHeight() + DisplayUtils.dpToPx(mActivity,30));
        cardDialog = new MineSharePopupWindow(activity);
        cardDialog.setBottomMargin(yoff);
    }

    @Override
    protected void initView() {
        List<ShareTarget> list = getShareItems();
        shareView = mActivity.getLayoutInflater().inflate(AppResources.LayoutRes2.fx_sv_mine_share_layout, null);
        shareRecyclerView = (RecyclerView) shareView.findViewById(AppResources.IdRes2.share_recycle_view);
        // One grid column per target keeps all targets in one row. Each cell gets an equal share
        // of the width inside the padding, for example (1080 - 0 - 0) / 4 = 270px for four
        // targets.
        FixGridLayoutManager mGridLayoutManager = new FixGridLayoutManager(getActivity(),list.size());
        shareRecyclerView.setLayoutManager(mGridLayoutManager);

        int itemWidth = (DisplayUtils.getScreenWidth(getActivity()) -
                shareRecyclerView.getPaddingLeft() -shareRecyclerView.getPaddingRight()) / list.size();
        ShareAdapter adapter = new ShareAdapter(mActivity, itemWidth, this);
        adapter.setItems(list);
        shareRecyclerView.setAdapter(adapter);

        shareView.findViewById(AppResources.IdRes2.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
    }


    @Override
    protected void onTypeThirteenShare(ShareTarget shareItem) {

    }

    @Override
    protected void onShareResult(int shareItemType,boolean isSuccess) {
        // Only the most recent capture path is kept, and it is deleted whatever the result or
        // target.
        if (!TextUtils.isEmpty(cardImagePath)){
            FileUtils2.deleteRecursively(cardImagePath);
        }
    }


    @Override
    protected void onTypeTwelveShare(ShareTarget shareItem) {

    }

    @Override
    protected void onTypeElevenShare(ShareTarget shareItem) {

    }


    @Override
    protected List<ShareTarget> getShareItems(){
        // The same four numbers are matched against getSortOrder in onShareClick to choose the
        // report code.
        return getShareManager().getTargets(3, 4, 1, 5);
    }

    @Override
    protected float computeDialogHeight() {
        return DisplayUtils.dpToPx(mActivity, 170);
    }

    @Override
    protected void onDialogDismissed(DialogInterface dialog) {
        super.onDialogDismissed(dialog);
        // Unsubscribing stops a pending main-thread callback from marking a closed card ready.
        if (subscription != null){
            subscription.unsubscribe();
        }
        if (cardDialog != null){
            cardDialog.dismiss();
        }
        if (isHostState){
            EventReporter.onEvent("dk_mine_home_share_cancel_click");
        }else{
            EventReporter.onEvent("dk_guest_home_share_cancel_click");
        }
        qrCodeReady = false;
    }


    /**
     * 分享的页面地址
     */
    @Override
    protected String getPageUrl(){
        // With no entity the id stays 0. An id of 123 gives shareUrl2 +
        // "?pageType=4&kugouId=123&fromType=duanku".
        long kugouId = 0;
        if (homeEntity != null){
            kugouId = homeEntity.kugou_id;
        }
        StringBuilder sbf = new StringBuilder();
        sbf.append(shareUrl2)
                .append("?").append("pageType=").append(4).append("&kugouId=").append(kugouId).append("&fromType=duanku");
        return sbf.toString();
    }


    @Override
    protected Dialog showTransparentDialog(int height,int gravity,boolean anim,boolean cancleable){
        // The caller's anim and cancelable arguments are ignored: the sheet always has no
        // animation and can be cancelled.
        return super.showTransparentDialog(height, gravity, false, true);
    }


    @Override
    public void showShareDialog() {
        super.showShareDialog();
        if (dialog != null){
            // Taps outside the sheet do not close it. It stays cancelable, so the back key and the
            // cancel button still close it.
            dialog.setCanceledOnTouchOutside(false);
        }
    }


    public void showCard(final SVMineHomeEntity entity, final boolean isHostState){
        if (entity != null) {
            this.homeEntity = entity;
            this.isHostState = isHostState;

            // The card appears before the QR work starts. The spinner shows only when there is no
            // usable cached bitmap, so a reopened card with a cached code skips it.
            cardDialog.showAtLocation(mActivity.getWindow().getDecorView(),0,0,0);
            Bitmap bitmap = cardDialog.getShareBitmap();
            if (bitmap == null || bitmap.isRecycled()){
                cardDialog.showLoading();
            }
            // The emitter runs on an IO thread so QR encoding stays off the main thread, and the
            // result is delivered on the main thread.
            subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                            Bitmap bitmap = cardDialog.getShareBitmap();
                            if (bitmap != null && !bitmap.isRecycled()) {
                                subscriber.onNext(true);
                            } else {
                                // The QR code is square, sized from a dimension resource, and
                                // encodes the same page URL that is shared as the link.
                                int size = (int) mActivity.getResources().getDimension(AppResources.DimenRes.dk_mine_share_qa_size);
                                bitmap = QrCodeGenerator.encode(getPageUrl(), size, size);
                                if (bitmap != null) {
                                    cardDialog.setShareBitmap(bitmap);
                                    subscriber.onNext(true);
                                } else {
                                    subscriber.onNext(false);
                                }
                            }
                            subscriber.onCompleted();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean success) {
                            // The result is dropped if the host screen is no longer valid.
                            if (isHostInvalid())
                                return;
                            // When encoding fails the toast shows, but the card below is still
                            // filled in and marked ready.
                            if (!success){
                                CustomToast.makeTextToastWithDuration(mActivity, "\u751f\u6210\u4e8c\u7ef4\u7801\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", 0);
                            }
                            if (cardDialog != null){
                                cardDialog.showUserInfo(entity, isHostState);
                                cardDialog.hideLoading();
                                qrCodeReady = true;
                            }
                        }
                    });
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        if (subscription != null){
            subscription.unsubscribe();
        }
    }

    @Override
    public void onShareClick(ShareTarget shareItem) {
        if (qrCodeReady){
            // Captures the card as it looks now; the file path is kept so onShareResult can delete
            // it.
            CaptureResult result = cardDialog.captureShare();
            cardImagePath = result.path;
            handleShareItem(shareItem, result);
            // Closes the sheet right after handing off the share.
            onClose();

                String p2 = "";
                // Maps sort orders 3, 4, 1 and 5 to report codes "1", "2", "3" and "5"; any other
                // order reports an empty code.
                if (shareItem.getSortOrder() == 3) {
                    p2 = "1";
                } else if (shareItem.getSortOrder() == 4) {
                    p2 = "2";
                } else if (shareItem.getSortOrder() == 1) {
                    p2 = "3";
                } else if (shareItem.getSortOrder() == 5) {
                    p2 = "5";
                }
                long kugouId = 0;
                if (homeEntity != null){
                    kugouId = homeEntity.kugou_id;
                }
                if (isHostState) {
                    EventReporter.onEventWithTwoParams("dk_mine_home_share_item_click", "" + kugouId, p2);
                } else {
                    EventReporter.onEventWithTwoParams("dk_guest_home_share_item_click", "" + kugouId, p2);
                }

        } else {
            // Until the card is ready, a tap only shows a wait toast.
            CustomToast.makeTextToastWithDuration(mActivity,"\u6b63\u5728\u751f\u6210\u5206\u4eab\u540d\u7247\uff0c\u8bf7\u7a0d\u7b49", 1);
        }

    }

    /**
     * 释放资源
     */
    public void releaseCard(){
        this.shareUrl = "";
        if (cardDialog != null) {
            // Recycles the cached QR bitmap. showCard checks isRecycled, so the next call encodes
            // a new one instead of reusing the freed bitmap.
            Bitmap b = cardDialog.getShareBitmap();
            if (b != null && !b.isRecycled()){
                b.recycle();
            }
        }
    }

}
