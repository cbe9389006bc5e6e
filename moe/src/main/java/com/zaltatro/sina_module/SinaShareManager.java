/*
 * Keeps one shared instance that stores a pending share and the listener that receives its
 * outcome. shareWebpage saves the content and starts KGSinaWBShareActivity. That activity then
 * calls shareToWeibo, which builds a WeiboMultiMessage from the saved data, and clears the data
 * when it is destroyed. installSdk registers the app's auth info with the SDK before sharing.
 */
package com.zaltatro.sina_module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.framework.component.utils.ToastUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;

public class SinaShareManager {
  private SinaShareManager(){}

  public void clearShareData(){
    if (shareData != null){
      shareData.clear();
      shareData = null;
    }
  }

  /**
   * The holder class is first loaded when getInstance runs, so the instance is created lazily, and
   * class loading makes that step thread-safe.
   */
  private static class InstanceHolder{
    static final SinaShareManager instance = new SinaShareManager();
  }

  public static SinaShareManager getInstance(){
    return InstanceHolder.instance;
  }

  private SinaShareCallback listener;
  private ShareDataEntity shareData;

  public SinaShareCallback getListener() {
    return listener;
  }

  public void setShareListener(SinaShareCallback kgSinaShareListener) {
    this.listener = kgSinaShareListener;
  }

  public synchronized void installSdk(Context mContext) {
    AuthInfo mAuthInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "");
    WbSdk.install(mContext, mAuthInfo);
  }

  public void shareWebpage(final Context context, String webUrl, String title, String description, Bitmap bitmap) {
    // If Weibo is missing, the toast is posted to the main looper so the method can be called from
    // any thread. Nothing is stored and no activity is started.
    if (!WbSdk.isWbInstall(context)) {
      //判断当前设备是否安装新浪微博客户端
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          ToastUtils.show(context, "当前手机未安装新浪微博");
        }
      });
    } else {
      // Each call replaces any share that was still pending, since there is one shared slot.
      shareData = new ShareDataEntity();
      Bitmap thumbBmp = null;
      if (bitmap != null) {
        thumbBmp = bitmap;
      }
      shareData.setBitmap(thumbBmp);
      shareData.setDescription(description);
      shareData.setTitle(title);
      shareData.setWebUrl(webUrl);

      Intent intent = new Intent(context, KGSinaWBShareActivity.class);
      intent.putExtra("kg_sina_share_type", 3);
      context.startActivity(intent);
    }
  }

  void shareToWeibo(WbShareHandler wbShareHandler) {
    // After clearShareData has run, this does nothing and no callback fires.
    if (shareData != null) {
      wbShareHandler.registerApp();

      WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
      // Title and URL ride only on the text object, so an empty description drops them as well.
      if (!TextUtils.isEmpty(shareData.getDescription())) {
        weiboMultiMessage.textObject = buildTextObject();
      }
      // A message can hold text, an image, both or neither, depending on which fields are set.
      if (shareData.getBitmap() != null) {
        weiboMultiMessage.imageObject = buildImageObject();
      }
      wbShareHandler.shareMessage(weiboMultiMessage, false);
    }
  }

  private ImageObject buildImageObject() {
    ImageObject imageObject = new ImageObject();
    if (shareData != null) {
      imageObject.setImageObject(shareData.getBitmap());
    }
    return imageObject;
  }

  private TextObject buildTextObject() {
    TextObject textObject = new TextObject();
    if (shareData != null) {
      textObject.text = shareData.getDescription();
      textObject.title = shareData.getTitle();
      textObject.actionUrl = shareData.getWebUrl();
    }
    return textObject;
  }
}
