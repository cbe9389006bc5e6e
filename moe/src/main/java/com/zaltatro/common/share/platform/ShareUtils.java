/*
 * Dispatches a ShareContent to one of three platform manager singletons (QqLoginManager,
 * WxManager, SinaShareManager) and turns their callbacks into ShareListener events. Each public
 * method first installs a ShareCallbackAdapter carrying a fixed type code on the target manager,
 * then starts the share, so the manager already has a receiver when the platform answers. When an
 * image URL is present, the WxManager and Sina paths download it through Fresco with loadBitmap
 * and share from inside the subscriber callback. Download failures go straight to the listener's
 * onError.
 */
package com.zaltatro.common.share.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltatro.common.share.model.CancelMsg;
import com.zaltatro.common.share.model.CompleteMsg;
import com.zaltatro.common.share.model.ErrorMsg;
import com.zaltatro.common.share.model.ShareContent;
import com.zaltatro.common.share.model.ShareListener;
import com.zaltatro.moe.wx_module.WxManager;
import com.zaltatro.qq_module.QqLoginManager;
import com.zaltatro.sina_module.SinaShareCallback;
import com.zaltatro.sina_module.SinaShareManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

public class ShareUtils {

    /**
     * Registers a QQ UI listener tagged 104, then passes the title, subtitle, page URL and raw
     * image URL to QqLoginManager.shareWebpageToQq; no image is downloaded here.
     */
    public static void shareToWechat(Context context, final ShareContent iShare, final ShareListener listener) {
        registerQqListener(iShare, 104, listener);
        QqLoginManager.getInstance().shareWebpageToQq(context, iShare.getShareTitle(), iShare.getShareSubtitleTitle(),
                iShare.getShareWebpageUrl(), iShare.getShareBitmapUrl());
    }

    /**
     * Same flow as the method above, but tagged 105 and sent through shareWebpageToQzone.
     */
    public static void shareToQzone(Context context, final ShareContent iShare, final ShareListener listener) {
        registerQqListener(iShare, 105, listener);
        QqLoginManager.getInstance().shareWebpageToQzone(context, iShare.getShareTitle(), iShare.getShareSubtitleTitle(),
                iShare.getShareWebpageUrl(), iShare.getShareBitmapUrl());
    }

    /**
     * Tagged 102 and sent to a WxManager session. Only in-share type 4 is handled; for any other
     * value the adapter is registered but nothing is sent.
     */
    public static void shareToQq(final Context context, final ShareContent iShare, final ShareListener listener) {
        registerWxListener(iShare, 102, listener);
        if (iShare.getInShareType() == 4) {
            // Without an image URL, the page is shared at once with a null thumbnail and the
            // download is skipped.
            if (TextUtils.isEmpty(iShare.getShareBitmapUrl())) {
                WxManager.getInstance().shareWebpageToSession(context, iShare.getShareWebpageUrl(), iShare.getShareTitle(),
                        iShare.getShareSubtitleTitle(), null);
                return;
            }
            // The share happens only after Fresco delivers a decoded bitmap. That bitmap is only
            // guaranteed valid inside onNewResultImpl, so it is handed to WxManager synchronously
            // there.
            loadBitmap(android.net.Uri.parse(iShare.getShareBitmapUrl()), context, new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {

                    // A null bitmap is treated like a download failure.
                    if (bitmap == null) {
                        ErrorMsg errorMsg = new ErrorMsg();
                        errorMsg.setMessage("无法下载图片");
                        // Download errors carry the content's own getShareType(), not the 102 tag
                        // the adapter uses, so the listener can see different codes for the same
                        // share.
                        listener.onError(iShare.getShareType(), errorMsg);
                    } else {
                        WxManager.getInstance().shareWebpageToSession(context, iShare.getShareWebpageUrl(), iShare.getShareTitle(),
                                iShare.getShareSubtitleTitle(), bitmap);
                    }
                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    ErrorMsg errorMsg = new ErrorMsg();
                    errorMsg.setMessage("无法下载图片");
                    listener.onError(iShare.getShareType(), errorMsg);
                }
            });


        }


    }


    /**
     * Identical to the session routine, except it is tagged 103 and calls shareWebpageToTimeline.
     */
    public static void shareToWechatMoments(final Context context, final ShareContent iShare, final ShareListener listener) {
        registerWxListener(iShare, 103, listener);
        if (iShare.getInShareType() == 4) {
            if (TextUtils.isEmpty(iShare.getShareBitmapUrl())) {
                WxManager.getInstance().shareWebpageToTimeline(context, iShare.getShareWebpageUrl(), iShare.getShareTitle(),
                        iShare.getShareSubtitleTitle(), null);
                return;
            }
            loadBitmap(android.net.Uri.parse(iShare.getShareBitmapUrl()), context, new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {

                    if (bitmap == null) {
                        ErrorMsg errorMsg = new ErrorMsg();
                        errorMsg.setMessage("无法下载图片");
                        listener.onError(iShare.getShareType(), errorMsg);
                    } else {
                        WxManager.getInstance().shareWebpageToTimeline(context, iShare.getShareWebpageUrl(), iShare.getShareTitle(),
                                iShare.getShareSubtitleTitle(), bitmap);
                    }
                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    ErrorMsg errorMsg = new ErrorMsg();
                    errorMsg.setMessage("无法下载图片");
                    listener.onError(iShare.getShareType(), errorMsg);
                }
            });


        }


    }

    /**
     * Unlike the other routines, the tag comes from the caller and there is no in-share type
     * check. getShareContent(), rather than the subtitle, is used as the description.
     */
    public static void shareToWeibo(final Context context, final ShareContent iShare, final int shareType, final ShareListener listener) {
        registerSinaListener(iShare, shareType, listener);
        // With an empty image URL, the page is shared at once with a null thumbnail.
        if (TextUtils.isEmpty(iShare.getShareBitmapUrl())) {
            SinaShareManager.getInstance().shareWebpage(context, iShare.getShareWebpageUrl(), iShare.getShareTitle(),
                    iShare.getShareContent(), null);
            return;
        }
        // Same download-then-share pattern as the session and timeline routines, including the
        // error reporting.
        loadBitmap(android.net.Uri.parse(iShare.getShareBitmapUrl()), context, new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {

                if (bitmap == null) {
                    ErrorMsg errorMsg = new ErrorMsg();
                    errorMsg.setMessage("无法下载图片");
                    listener.onError(iShare.getShareType(), errorMsg);
                } else {
                    SinaShareManager.getInstance().shareWebpage(context, iShare.getShareWebpageUrl(), iShare.getShareTitle(),
                            iShare.getShareContent(), bitmap);
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                ErrorMsg errorMsg = new ErrorMsg();
                errorMsg.setMessage("无法下载图片");
                listener.onError(iShare.getShareType(), errorMsg);
            }
        });


    }


    /**
     * Wraps the listener in a new adapter tagged with shareType and installs it on the Sina
     * manager singleton.
     */
    private static void registerSinaListener(ShareContent iShare, int shareType, final ShareListener listener) {
        SinaShareManager.getInstance().setShareListener(new ShareCallbackAdapter(listener, shareType));
    }

    /**
     * Installs a new adapter as QqLoginManager's IUiListener.
     */
    private static void registerQqListener(ShareContent iShare, int shareType, final ShareListener listener) {
        QqLoginManager.getInstance().setUiListener(new ShareCallbackAdapter(listener, shareType));
    }

    /**
     * Installs a new adapter as WxManager's share listener.
     */
    private static void registerWxListener(ShareContent iShare, int shareType, final ShareListener listener) {
        WxManager.getInstance().setShareListener(new ShareCallbackAdapter(listener, shareType));

    }


    /**
     * Translates callbacks from all three platform callback interfaces into ShareListener events
     * carrying the fixed shareType. The listener is held only weakly, so once nothing else
     * references it, every callback is silently dropped.
     */
    private static class ShareCallbackAdapter implements com.zaltatro.moe.wx_module.ShareListener, SinaShareCallback, IUiListener {
        private WeakReference<ShareListener> listenerRef;
        /**
         * Code reported with every event, fixed at registration.
         */
        private int shareType;

        private ShareCallbackAdapter(ShareListener listener, int shareType) {
            this.listenerRef = new WeakReference<>(listener);
            this.shareType = shareType;
        }

        @Override
        public void onShareError(int errorCode, String errorMsg) {
            ShareListener listener = listenerRef.get();
            if (listener != null)
                listener.onError(shareType, new ErrorMsg(errorMsg));
        }

        @Override
        public void onShareSuccess(int errorCode) {
            ShareListener listener = listenerRef.get();
            if (listener != null)
                listener.onComplete(shareType, new CompleteMsg(errorCode, "分享成功"));
        }

        @Override
        public void onShareCancel(int errorCode, String cancleMsg) {
            ShareListener listener = listenerRef.get();
            if (listener != null)
                listener.onCancel(shareType, new CancelMsg(-1, cancleMsg));
        }


        @Override
        public void onComplete(Object o) {
            ShareListener listener = listenerRef.get();
            if (listener != null)
                listener.onComplete(shareType, new CompleteMsg(0, "分享成功"));
        }

        @Override
        public void onError(UiError uiError) {
            ShareListener listener = listenerRef.get();
            if (listener != null)
                listener.onError(shareType, new ErrorMsg(uiError.errorMessage));
        }

        @Override
        public void onCancel() {
            ShareListener listener = listenerRef.get();
            if (listener != null)
                listener.onCancel(shareType, new CancelMsg(-1, "取消分享"));
        }

        @Override
        public void onShareFail() {
            ShareListener listener = listenerRef.get();
            if (listener != null)
                listener.onError(shareType, new ErrorMsg("分享失败"));
        }

        @Override
        public void onShareSuccess() {
            CompleteMsg completeMsg = new CompleteMsg();
            completeMsg.setMessage("分享成功");
            ShareListener listener = listenerRef.get();
            if (listener != null)
                listener.onComplete(shareType, completeMsg);
        }

        @Override
        public void onShareCancel() {
            CancelMsg cancleMsg = new CancelMsg();
            cancleMsg.setMessage("取消分享");
            ShareListener listener = listenerRef.get();
            if (listener != null)
                listener.onCancel(shareType, cancleMsg);
        }
    }

    /**
     * Fetches and decodes the image at uri through Fresco's pipeline with progressive rendering
     * enabled. CallerThreadExecutor runs the subscriber on whichever thread completes the data
     * source, so share calls made from the callbacks may run off the main thread.
     */
    private static void loadBitmap(final android.net.Uri uri, Context context, BaseBitmapDataSubscriber bitmapDataSubscriber) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(bitmapDataSubscriber, com.facebook.common.executors.CallerThreadExecutor.getInstance());
    }
}
