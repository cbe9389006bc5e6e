/*
 * Holds the one shared WX API object along with the app id and secret it is built with, and offers
 * login and webpage sharing on top of it. Both actions first pass checkWxAvailable, whose getApi
 * calls create the API, before any request is sent. registerDefaultApp and registerOtherApp
 * rewrite the static id and secret and rebuild the API. Later requests, including those
 * BaseWXEntryActivity makes, therefore use whichever pair was set last. BaseWXEntryActivity also
 * reads the share listener stored here when a share response arrives.
 */
package com.zaltatro.moe.wx_module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zaltatro.framework.component.base.BaseApplication;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登陆，分享接入的faced
 */

public class WxManager {
    /**
     * Static and mutable: the register methods overwrite both values, and BaseWXEntryActivity
     * reads them when building its token requests.
     */
    public static String APP_ID = "WX_APP_ID_PLACEHOLDER";
    public static String APP_SECRET = "";
    private LoginListener loginListener;//登录回调
    private ShareListener shareListener;//分享回调
    private IWXAPI wxApi;               //微信api


    private WxManager() {

    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(LoginListener ILoginListener) {
        this.loginListener = ILoginListener;
    }


    public void setShareListener(ShareListener iShareListener) {
        this.shareListener = iShareListener;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public static WxManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The instance is built when this holder class is first loaded, which the JVM does once and
     * thread-safely on the first getInstance call.
     */
    private static class SingletonHolder {
        static final WxManager INSTANCE = new WxManager();
    }

    /**
     * Creates the shared API from the activity's application context if needed, then dispatches
     * the intent to the given handler.
     */
    public boolean handleIntent(Intent intent, Activity activity,
                                 IWXAPIEventHandler handler) {
        return getApi(activity).handleIntent(intent, handler);
    }

    /**
     * Returns the cached {@link IWXAPI}, creating it on first use.
     *
     * @param context The context to create IWXAPI.
     * @return The shared {@link IWXAPI}.
     */
    public synchronized IWXAPI getApi(Context context) {
        if (wxApi == null) {
            // Built from the application context, so the cached object keeps no activity alive.
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        }
        return wxApi;
    }

    /**
     * Replaces the cached API unconditionally, discarding one built for a previous APP_ID.
     */
    public synchronized IWXAPI recreateApi(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        return wxApi;
    }

    // register app to WX
    public void registerDefaultApp(Context mContext) {
        APP_ID = "WX_APP_ID_PLACEHOLDER";
        APP_SECRET = "";
        // The API is rebuilt after the id changes, because getApi alone would keep the object
        // created with the old id.
        recreateApi(mContext).registerApp(APP_ID);
    }

    // register app to WX
    public void registerOtherApp(Context mContext) {
        APP_ID = "WX_OTHER_APP_ID_PLACEHOLDER";
        APP_SECRET = "WX_APP_SECRET_PLACEHOLDER";
        recreateApi(mContext).registerApp(APP_ID);
    }

    //登录
    public void login(Context mContext) {
        if (checkWxAvailable(mContext)) {
            SendAuth.Req req = new SendAuth.Req();
            SendAuth.Resp resp = new SendAuth.Resp();
            //获取基本信息
            req.scope = "snsapi_userinfo";
            //用于保持请求和回调的状态，授权请求后原样带回给第三方
            req.state = "wechat_sdk_moe_wx_login";
            //向WX请求发送
            getApi(mContext).sendReq(req);
        }
    }

    public void shareWebpageToTimeline(Context ctx, String url, String title,
                                       String description, Bitmap bitmap) {
        if (checkWxAvailable(ctx)) {
            sendWebpage(SendMessageToWX.Req.WXSceneTimeline, url, title, description, bitmap);
        }
    }

    public void shareWebpageToSession(Context ctx, String url, String title,
                                      String description, Bitmap bitmap) {
        if (checkWxAvailable(ctx)) {
            sendWebpage(SendMessageToWX.Req.WXSceneSession, url, title, description, bitmap);
        }
    }

    /**
     * Uses wxApi directly; callers reach this only after checkWxAvailable, whose getApi calls have
     * already created it.
     */
    private void sendWebpage(int supportApi, String url, String title,
                             String description, Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumbBmp = null;
        if (bitmap != null) {
            // The thumbnail is scaled to 150 by 150 whatever the source's aspect ratio; without a
            // bitmap, an empty byte array is sent.
            thumbBmp = Bitmap.createScaledBitmap(bitmap, 150,
                    150, true);
            msg.thumbData = ImageUtils.bitmapToBytes(thumbBmp, true);
        } else {
            msg.thumbData = new byte[0];
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = supportApi;  //选择分享到会话session或者朋友圈timeline
        wxApi.sendReq(req);
        // createScaledBitmap can return the source itself when no scaling is needed, so only a
        // distinct copy is recycled and the caller's bitmap stays usable.
        if (bitmap != null && thumbBmp != null && bitmap != thumbBmp) {
            thumbBmp.recycle();
        }
    }

    /**
     * Each failure shows a toast and returns false: a null context uses the application's base
     * context for the toast, and a supported API level below either of the two thresholds below
     * shows the upgrade message.
     */
    private boolean checkWxAvailable(Context mContext) {
        if (mContext == null) {
            ToastUtils.show(BaseApplication.getBaseContext(), "数据异常，请重启app后再试");
            return false;
        } else if (!getApi(mContext).isWXAppInstalled()) {
            ToastUtils.show(mContext, "当前手机未安装微信");
            return false;
        } else if (getApi(mContext).getWXAppSupportAPI()
                < 553713665) {
            ToastUtils.show(mContext, "当前微信版本不支持，请升级微信！");
            return false;
        } else if (getApi(mContext).getWXAppSupportAPI()
                < 553779201) {
            ToastUtils.show(mContext, "当前微信版本不支持，请升级微信！");
            return false;
        }
        return true;
    }


    /**
     * Appends the current time in milliseconds to the type, giving "webpage" followed by the
     * millisecond count; a null type yields the count alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

}
