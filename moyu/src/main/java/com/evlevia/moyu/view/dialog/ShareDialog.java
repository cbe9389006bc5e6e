/*
 * Bottom sheet that shares one link to WeChat chat or timeline, QQ friend or space, Weibo, or the
 * clipboard. The constructor registers with each SDK and then builds the view. The Context passed
 * in must be an Activity, because it is cast for both Weibo and QQ. Each share button first checks
 * that the client app is installed. Paths that download a picture do so in an AsyncTask and
 * dismiss in onPostExecute; the other paths dismiss through the shared exit at the end of onClick.
 * Downloaded pictures larger than 4096000 bytes are fetched a second time, downsampled.
 */
package com.evlevia.moyu.view.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.evlevia.moyu.R;
import com.evlevia.moyu.listener.BaseUIListener;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.lanlalin.common.dialog.FullScreenDialog;
import com.lanlalin.common.utils.SharedUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ShareDialog extends FullScreenDialog implements View.OnClickListener {
    public static final int SHARE_CLIENT = 1;
    private Context context;
    /**
     * desc is the fixed blurb and content is the link. imageUrl is the picture for Weibo, and
     * iconUrl is both the WeChat thumbnail source and the image URL handed to QQ.
     */
    private String desc;
    private String content;
    private String imageUrl;
    private String title;
    private String iconUrl;
    private IWXAPI api;
    private WbShareHandler shareHandler;
    private Tencent mTencent;
    private BaseUIListener listener;
    /**
     * Nothing reassigns this field, so it always equals SHARE_CLIENT and Weibo sharing always asks
     * for the client app.
     */
    private int mShareType = SHARE_CLIENT;

    /**
     * SDK set-up runs before initView, so every handler exists before any button can be tapped.
     */
    public ShareDialog(@NonNull Context context, String content, String title, String desc, String imageUrl,String iconUrl) {
        super(context);
        this.context = context;
        this.desc = desc;
        this.content = content;
        this.title = title;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
        initWx();
        initQQ();
        initSina();
        initView();
    }

    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_share_logo);
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * Downloads the picture for Weibo. A malformed URL returns an ImageObject with no bitmap set.
     * An IOException leaves bitmap null, or keeps the first full-size decode if only the second
     * fetch fails.
     */
    private ImageObject getImageObj(String _url) {
        ImageObject imageObject = new ImageObject();
        URL url;
        Bitmap bitmap = null;
        try {
            url = new URL(_url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return imageObject;
        }
        try {
            bitmap = decodeFromUrl(url, null);
            // Re-download downsampled when the image is too large
            if (bitmap != null && bitmap.getByteCount() > 4096000) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The sample size is the integer ratio of the size to the limit. For example, a
                // 2000x1500 ARGB_8888 picture is 12,000,000 bytes; 12000000 / 4096000 = 2, so each
                // side is halved and the result is about 3,000,000 bytes. The picture is fetched
                // again because the first stream has already been consumed and closed.
                options.inSampleSize = bitmap.getByteCount() / (4096000);
                options.inJustDecodeBounds = false;
                bitmap = decodeFromUrl(url, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * Opens a new connection on each call and closes the stream even if decoding throws. Null
     * options decode at full size, and decodeStream returns null when the bytes are not an image;
     * callers pass that null on.
     */
    private static Bitmap decodeFromUrl(URL url, BitmapFactory.Options options) throws IOException {
        InputStream in = url.openConnection().getInputStream();
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private String getSharedText() {
        // Joins the blurb, a dash separator, the title and a trailing mention of the app. Both the
        // Weibo text object and the clipboard path use this layout.
        String shareText = desc + "——" + title + " @摸鱼塘App ";
        return shareText;
    }

    private TextObject getTextObj() {
        // The Weibo text links to content, and its own title is left empty.
        TextObject textObject = new TextObject();
        textObject.text = getSharedText();
        textObject.title = "";
        textObject.actionUrl = content;
        return textObject;
    }

    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // Each call creates a fresh GUID to identify the card. Its thumbnail is always the bundled
        // logo, never a downloaded picture.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "";
        mediaObject.description = desc;
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_share_logo);
        mediaObject.setThumbImage(bmp);
        mediaObject.actionUrl = content;
        mediaObject.defaultText = desc;
        return mediaObject;
    }

    private void initQQ() {
        // The QQ app id comes from resources, and listener receives the outcome of shareToQQ.
        mTencent = Tencent.createInstance(context.getString(R.string.qq_login_app_id), context);
        listener = new BaseUIListener(context);
    }

    private void initSina() {
        // Throws ClassCastException unless the dialog was built with an Activity.
        shareHandler = new WbShareHandler((Activity) context);
        shareHandler.registerApp();
    }

    private void initView() {
        setContentView(R.layout.dialog_share);
        findViewById(R.id.tvWxFriend).setOnClickListener(this);
        findViewById(R.id.tvWxSpace).setOnClickListener(this);
        findViewById(R.id.tvQQFriend).setOnClickListener(this);
        findViewById(R.id.tvQQSpace).setOnClickListener(this);
        findViewById(R.id.tvWeibo).setOnClickListener(this);
        findViewById(R.id.tvCopyLink).setOnClickListener(this);
        findViewById(R.id.vBlank).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        // The items are wired before the slide starts; vBlank and btnCancel share the plain
        // dismiss branch in onClick.
        slideToUp(findViewById(R.id.llDialog));
    }

    private void initWx() {
        api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id), true);
        api.registerApp(context.getString(R.string.wechat_app_id));
    }

    private void sendToWeiXin(String title, String url, String desc, Bitmap thumbImage, int scene) {
        // The marker goes into shared preferences before sendReq, so it is already stored when the
        // request is handed to WeChat.
        SharedUtils.putString(context, "third.part.wechat", "wechat_share");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.setThumbImage(thumbImage);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "supplier";
        req.message = msg;
        // Callers pass WXSceneSession for a chat and WXSceneTimeline for the timeline. A null
        // thumbImage left by a failed download is passed through unchanged.
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * Must run off the main thread, because getImageObj downloads the picture. The message holds
     * the text, that picture and a web page card.
     */
    private void shareToSina() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = getTextObj();
        weiboMessage.textObject = textObject;
        ImageObject imageObject = getImageObj(imageUrl);
        weiboMessage.imageObject = imageObject;
        WebpageObject webpageObj = getWebpageObj();
        weiboMessage.mediaObject = webpageObj;
        shareHandler.shareMessage(weiboMessage, mShareType == SHARE_CLIENT);
    }

    private void slideToUp(View slideView) {
        // The view starts one full height below its place (Y goes from 1 to 0 of its own size) and
        // slides up in 200 ms; fill-after keeps it at the end position.
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slide.setDuration(200);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        slideView.startAnimation(slide);
    }

    @Override
    public void onClick(View v) {
        // Cases that return skip the shared dismiss() at the end: either they dismiss later
        // themselves, or the client app is missing and the dialog stays open. Cases that break
        // fall through to dismiss().
        switch (v.getId()) {
            case R.id.tvWxFriend:
                if (!Helper.isApkAvilible(context, "com.tencent.mm")) {
                    AppToastUtils.showShortNegativeTipToast(context, "\u5c1a\u672a\u5b89\u88c5\u5fae\u4fe1\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5");
                    return;
                }
                // Without an icon URL the bundled logo is sent at once on the main thread, and the
                // dialog closes right away.
                if (iconUrl==null){
                    sendToWeiXin(title, content, desc, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_share_logo), SendMessageToWX.Req.WXSceneSession);
                    dismiss();
                    return;
                }
                // The icon download runs in the background. dismiss() waits for onPostExecute,
                // which runs on the main thread after sendToWeiXin has been called.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        URL url;
                        Bitmap bitmap = null;
                        try {
                            url = new URL(iconUrl);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            // A malformed icon URL falls back to the bundled logo.
                            sendToWeiXin(title, content, desc, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_share_logo), SendMessageToWX.Req.WXSceneSession);
                            return null;
                        }
                        try {
                            bitmap = decodeFromUrl(url, null);
                            if (bitmap != null && bitmap.getByteCount() > 4096000) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = bitmap.getByteCount() / (4096000);
                                options.inJustDecodeBounds = false;
                                bitmap = decodeFromUrl(url, options);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // After an IOException the thumbnail is null, and the share still goes
                        // out.
                        sendToWeiXin(title, content, desc, bitmap, SendMessageToWX.Req.WXSceneSession);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        dismiss();
                    }
                }.execute();
                return;
            case R.id.tvWxSpace:
                if (!Helper.isApkAvilible(context, "com.tencent.mm")) {
                    AppToastUtils.showShortNegativeTipToast(context, "\u5c1a\u672a\u5b89\u88c5\u5fae\u4fe1\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5");
                    return;
                }
                if (iconUrl==null){
                    sendToWeiXin(title, content, desc, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_share_logo), SendMessageToWX.Req.WXSceneTimeline);
                    dismiss();
                    return;
                }

                // Same flow as the chat case, but sent with WXSceneTimeline.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        URL url;
                        Bitmap bitmap = null;
                        try {
                            url = new URL(iconUrl);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            sendToWeiXin(title, content, desc, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_share_logo), SendMessageToWX.Req.WXSceneTimeline);
                            return null;
                        }
                        try {
                            bitmap = decodeFromUrl(url, null);
                            if (bitmap != null && bitmap.getByteCount() > 4096000) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = bitmap.getByteCount() / (4096000);
                                options.inJustDecodeBounds = false;
                                bitmap = decodeFromUrl(url, options);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        sendToWeiXin(title, content, desc, bitmap, SendMessageToWX.Req.WXSceneTimeline);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        dismiss();
                    }
                }.execute();
                return;
            case R.id.tvCopyLink:
                ClipboardManager cm = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is desc, a dash separator, title, two spaces, then the link.
                cm.setText(desc + "——" + title + "  " + content);
                AppToastUtils.showShortPositiveTipToast(context, "\u590d\u5236\u6210\u529f");
                break;
            case R.id.tvQQFriend:
                if (!Helper.isApkAvilible(context, "com.tencent.mobileqq")) {
                    AppToastUtils.showShortNegativeTipToast(context, "\u5c1a\u672a\u5b89\u88c5QQ\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5");
                    return;
                }
                // The friend button sends cflag 2 and the space button sends cflag 1. iconUrl is
                // handed to QQ as a URL and is not downloaded here.
                shareToQQ(title, desc, content, iconUrl, 2);
                break;
            case R.id.tvQQSpace:
                if (!Helper.isApkAvilible(context, "com.tencent.mobileqq")) {
                    AppToastUtils.showShortNegativeTipToast(context, "\u5c1a\u672a\u5b89\u88c5QQ\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5");
                    return;
                }
                shareToQQ(title, desc, content, iconUrl, 1);
                break;
            case R.id.tvWeibo:
                if (!WbSdk.isWbInstall(context)) {
                    AppToastUtils.showShortNegativeTipToast(context, "\u8bf7\u5148\u5b89\u88c5\u5fae\u535a");
                    return;
                }
                // shareToSina runs in the background because it downloads imageUrl. The toast
                // below shows at once while the task runs, and dismiss waits for onPostExecute.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        shareToSina();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        dismiss();
                    }
                }.execute();
                AppToastUtils.showShortPositiveTipToast(context, "\u6b63\u5728\u63d0\u4ea4...\u8bf7\u7a0d\u540e...");
                return;
            case R.id.btnCancel:
            case R.id.vBlank:
                break;
            // Any other view id leaves the dialog open.
            default:
                return;
        }
        dismiss();
    }

    /**
     * Builds the QQ share bundle with req_type fixed at 1 and cflag passed through. context must
     * be an Activity for the cast below.
     */
    public void shareToQQ(String title, String summary, String targetUrl, String imageUrl, int cflag) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", context.getString(R.string.app_name));
        params.putInt("cflag", cflag);
        mTencent.shareToQQ((Activity) context, params, listener);
    }

}
