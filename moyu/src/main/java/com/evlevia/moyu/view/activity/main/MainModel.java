/*
 * Turns server replies from UserApi and MessageApi into app actions: an update prompt,
 * unread-message broadcasts through Messenger, the choice of screen for an event, a rank field and
 * downloaded splash images. Each public method starts a request and acts only in its success
 * callback; failures are ignored or only logged. The one piece of state, mIsManualCheck, is
 * written by checkAppVersion and read later, in checkAppVersionDialog, when the reply arrives, so
 * it holds whatever the latest call set. Image downloads block, so getSplash runs them on a thread
 * of its own.
 */
package com.evlevia.moyu.view.activity.main;

import android.content.Context;
import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evlevia.moyu.entity.HomeInformation;
import com.evlevia.moyu.entity.LatestVersion;
import com.evlevia.moyu.entity.Rank;
import com.evlevia.moyu.entity.SplashEntity;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.fragment.home.HomeProjectViewModel;
import com.evlevia.moyu.web.MessageApi;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.SharedUtils;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainModel {

    /**
     * True when the latest checkAppVersion call was manual. A manual check shows a toast when
     * nothing is newer and shows an already-seen version again.
     */
    private boolean mIsManualCheck = false;

    /**
     * Null replies are ignored. Every comparison is against the constant 243: with
     * smallerThanVersion 250 the update is forced, since 243 <= 250.
     */
    private void checkAppVersionDialog(Context context, @Nullable LatestVersion latestVersion) {
        if (latestVersion == null) return;
        try {
            boolean isHardUpdate;
            //是否强制更新
            isHardUpdate = 243 <= latestVersion.getSmallerThanVersion();
            int apkCode = latestVersion.getNewVersionCode();
            // Example: an automatic check offering 250, when 250 is also stored under
            // "checked.app.version" and the update is not forced, returns before any toast or
            // dialog.
            boolean isFreshed = apkCode == SharedUtils.getInt(context, "checked.app.version");
            //非手动检测 & 非强制更新 情况刷新过就不再刷新
            if (!mIsManualCheck && !isHardUpdate && isFreshed) return;

            //忽略无效的版本
            if (latestVersion.getNewVersionCode() == 0) return;

            // A manual check offering code 243 or lower shows the up-to-date toast; an automatic
            // one does nothing. An offer of 250 starts a one-item stream that waits 1000 ms off
            // the main thread, then opens the update dialog on the main thread, passing
            // isHardUpdate.
            if (243 >= latestVersion.getNewVersionCode() && mIsManualCheck) {
                AppToastUtils.showShortPositiveTipToast(context,"摸鱼塘已经是最新版本");

            } else if (243 < latestVersion.getNewVersionCode()) {
                //延迟显示提示框
                Observable.just(context)
                        .subscribeOn(Schedulers.newThread())
                        .delay(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(activity -> IntentUtil.startUploadSoDialog(activity, latestVersion.getApkUrl(), isHardUpdate,
                                latestVersion.getContent(), latestVersion.getUpdateSize()));
            }
        } catch (Exception e) {
            // Any exception from reading the reply or the stored value ends here, and no prompt
            // appears.
            Log.d("latestVersion", "get latest version failed");
        }

    }

    /**
     * Must run off the main thread, because get() blocks until Glide has loaded the image.
     * Integer.MIN_VALUE is Glide's original-size marker, so the image keeps its full size. Any
     * failure is printed and nothing is saved.
     */
    private void downloadImage(Context context,String urlPath,String separate){
        try {
            Bitmap bitmap= Glide.with(context).asBitmap().load(urlPath).into(Integer.MIN_VALUE,Integer.MIN_VALUE).get();
            if(bitmap!=null){
                saveImageToGallery(bitmap,separate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes "<separate>.png" under MoYu/image/ in external storage, replacing any file with the
     * same name. getSplash uses the names "newWelcome", "newHomeBg" and "newHomeBtn".
     */
    private void saveImageToGallery(Bitmap bitmap,String separate){
        File appDir=new File(Environment.getExternalStorageDirectory(),"MoYu/image/");
        if(!appDir.exists()){
            appDir.mkdirs();
        }
        String fileName=separate+".png";
        File imageFile=new File(appDir.getAbsolutePath(),fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG,100,fileOutputStream);
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // The stream is closed whether or not writing succeeded; a failed open leaves it null.
            if(fileOutputStream!=null){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void checkAppVersion(Context context, boolean isManualCheck) {
        // The flag is stored before the request so that the callback sees it. Error and
        // server-error replies show nothing.
        this.mIsManualCheck = isManualCheck;
        UserApi.checkAppVersion(new OnResponseListener<LatestVersion>() {
            @Override
            public void onSuccess(LatestVersion data) {
                checkAppVersionDialog(context, data);
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onServerError(int code) {
            }
        });
    }

    public void checkHasNewNotice(Context context) {
        MessageApi.hasNewMessage(context, new OnResponseListener<Boolean>() {
            @Override
            public void onSuccess(Boolean hasNew) {
                // A true reply sends three messages: the value 1 for the circle hint, a bare
                // refresh of the unread count and a RefreshMsg for the message list.
                if (hasNew) {
                    Messenger.getDefault().send(1, "token.update.message.circle.hint");
                    Messenger.getDefault().sendNoMsg("token.refresh.message.unread.count");
                    Messenger.getDefault().send(RefreshMsg.create(), "token.refresh.message");
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.d("asdf", "asdfasdf");
            }

            @Override
            public void onServerError(int code) {
                Log.d("asdf", "asdfasdf");
            }
        });
    }

    public void getActivityById(Context context, String id) {
        // Called by HtmlActivity.gotoActivity with the page's argument as the id. On success,
        // gotoActivity below chooses the screen.
        UserApi.getActivityById(context, id, new OnResponseListener<HomeInformation>() {
            @Override
            public void onSuccess(HomeInformation homeInformation) {
                gotoActivity(context, homeInformation);
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onServerError(int code) {

            }
        });
    }

    public void getH5Url(Context context, ObservableField<Rank> rank) {
        // Fills the caller's ObservableField so bound views update; on failure the field keeps its
        // old value.
        UserApi.getH5Url(context, new OnResponseListener<Rank>() {
            @Override
            public void onSuccess(Rank data) {
                rank.set(data);
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onServerError(int code) {

            }
        });
    }

    public void getSplash(Context context, HomeProjectViewModel.IRefreshPicListener listener){
        UserApi.getSplash(context, new OnResponseListener<SplashEntity>() {
            @Override
            public void onSuccess(SplashEntity data) {
                // For a non-null reply, the three pictures download one after another on a new
                // thread. listener.refresh then runs on that thread, even when pictures are null
                // or fail, since downloadImage catches its own errors. A null reply starts no
                // thread and no refresh.
                if(data!=null){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if(data.getFlashPic()!=null)
                                downloadImage(context,data.getFlashPic(),"newWelcome");
                            if(data.getHomeBgPic()!=null)
                                downloadImage(context,data.getHomeBgPic(),"newHomeBg");
                            if(data.getHomeBtnPic()!=null)
                                downloadImage(context,data.getHomeBtnPic(),"newHomeBtn");
                            listener.refresh();
                        }
                    }).start();
                }

                Log.e("getSplash",new Gson().toJson(data));
            }

            @Override
            public void onError(int code, String message) {
                Log.e("getSplash",message);
            }

            @Override
            public void onServerError(int code) {
                Log.e("getSplash",String.valueOf(code));
            }
        });
    }

    /**
     * Routes by activity status; an unknown status does nothing. PREHEATING opens HtmlActivity
     * with the event and the share button on, so its share button uses the event's prize page.
     */
    public void gotoActivity(Context context, HomeInformation dataBean) {
        switch (dataBean.getActivityStatus()) {
            case "NOTOPEN":
                // 未开始
                AppToastUtils.showShortPositiveTipToast(context, "摸鱼娘已经在准备其他活动了哦~");
                break;
            case "PREHEATING":
                // 预热中
            {
                // 跳转到H5
                IntentUtil.startHtmlActivity(context, dataBean.getActivityTitle(), dataBean.getH5Url(), dataBean, true);
                break;
            }
            case "CROWDFUNDING":
            {
                // A CROWDFUNDING status with another activity type has no break here. It falls
                // through to the FILLING and AUDIT case and opens the project list.
                if (dataBean.getActivityType().equals("CROWDFUNDING")) {
                    //跳转到活动详情
                    IntentUtil.startActivityFundingActivity(context, dataBean);
                    break;
                }
            }

            case "FILLING":
            case "AUDIT":
                // 审核中
            {//跳转到公示列表
                IntentUtil.startActivityProjectActivity(context, dataBean);
                break;
            }
            case "ENDED":
                // 已结束
            {
                // ENDED chooses the same way: funding details for the CROWDFUNDING type, the
                // project list otherwise.
                if (dataBean.getActivityType().equals("CROWDFUNDING")) {
                    //跳转到活动详情
                    IntentUtil.startActivityFundingActivity(context, dataBean);
                    break;
                } else {
                    //跳转到公示列表
                    IntentUtil.startActivityProjectActivity(context, dataBean);
                }
                break;
            }

            default:
                break;
        }
    }
}
