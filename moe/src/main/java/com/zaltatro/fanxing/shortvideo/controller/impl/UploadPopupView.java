/*
 * Shows upload and publish progress for a short video as a popup attached to a host
 * RelativeLayout, and turns its status messages into progress, cover, failure and success states.
 * showUploadView attaches the popup and sets isUploading; until then, and again after
 * dismissUploadView clears it, updateStatus drops every message. Accepted messages are posted to
 * the main looper, where handleMessage refreshes the thumbnail and progress and then dispatches on
 * the step code. A failure opens an error dialog with retry or give-up actions. A success reports
 * statistics, fills the share list and clears the record session.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.common.widget.BanNotifier;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.shortvideo.adapter.ShareAdapter;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.UploadView;
import com.zaltatro.fanxing.shortvideo.draft.entity.VideoDraft;
import com.zaltatro.fanxing.shortvideo.draft.manager.VideoDraftManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.entity.SVFilterDataEntity;
import com.zaltatro.fanxing.shortvideo.event.EventBusElement;
import com.zaltatro.fanxing.shortvideo.upload.VideoUploader;
import com.zaltatro.fanxing.shortvideo.widget.RoundProgressBar;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.atuser.cache.UsualListCache;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.videoedit.dynamicpic.SvPictureDynamicParamNode;
import com.zaltatro.shortvideoapp.module.videoedit.entity.SvTranslateParam;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPopupView implements UploadView {

    private static final String TAG = "IUploadView";

    /**
     * Host container. The popup is added to it on show and removed on dismiss, and its context
     * supplies all strings and colours.
     */
    private RelativeLayout rootLayout;
    /** 外部所持的applicationContext */
    private Context appContext;
    /**
     * Inflated popup root, reused across shows. showView detaches it from any earlier parent
     * before adding it again.
     */
    private View popupView;

    /**
     * Container for the progress circle and percentage text; updateProgress makes it visible on
     * every accepted status message.
     */
    private View      progressLayout;
    private RoundProgressBar progressCircle;
    private TextView progressDesc;
    private TextView  statusText;
    private ImageView succeedIcon;
    private View      succeedLayout;
    private TextView publishSucceedText, publishSucceedLittleText;
    private ImageView coverImage;
    private ImageView succeedExitButton;
    /**
     * Wraps the progress views. onPublishSucceed hides it so the success layout takes its place.
     */
    private View statusLayout;

    private RecyclerView shareRecyclerView;
    /**
     * Fed with nickname, title, audio, topic, opus id and image when a publish succeeds.
     * dismissUploadView releases it.
     */
    private ShareAdapter shareAdapter;

    /**
     * Bound to the main looper, so every UI change and dismissal runs on the main thread whichever
     * thread sends the status.
     */
    private Handler mainHandler;
    /**
     * Set by showView and cleared only inside the runnable posted by dismissUploadView. It gates
     * updateStatus and is the value isShowing returns.
     */
    private AtomicBoolean isUploading;
    /**
     * Current failure dialog. While it is showing, onUploadFailed returns early, so repeated
     * failure signals never stack a second dialog.
     */
    private Dialog        mErrorDialog;

    /**
     * First thumbnail taken from a status bundle under "thum_bitmap". Later bundles do not replace
     * it, and it is reused as the cover whenever the image view is empty.
     */
    private Bitmap thumbBitmap;
    private String videoPath;

    /**
     * Builds the popup but does not show it; showUploadView must be called before status messages
     * are accepted.
     */
    public UploadPopupView(RelativeLayout mRootLayout) {
        this.rootLayout = mRootLayout;
        this.isUploading = new AtomicBoolean(false);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Inflating with a null parent leaves the view without layout params; showView supplies
        // RelativeLayout params when it attaches the view.
        initViews(LayoutInflater.from(mRootLayout.getContext()).inflate(AppResources.LayoutRes2
            .fx_sv_upload_popupwindow_layout, null, false));
    }

    /**
     * Looks up the progress and success widgets, wires the close button, and sets up the
     * horizontal share list.
     */
    private void initViews(View v) {
        appContext = v.getContext().getApplicationContext();
        this.popupView = v;

        //发布状态相关
        progressLayout = v.findViewById(AppResources.IdRes2.fx_sv_upload_status_progress_layout);
        statusLayout = v.findViewById(AppResources.IdRes2.sv_publish_status_rl);
        progressCircle = (RoundProgressBar) v.findViewById(AppResources.IdRes2.fx_sv_upload_progress_circle);
        progressDesc = (TextView) v.findViewById(AppResources.IdRes2.fx_sv_progress_desc);
        statusText = (TextView) v.findViewById(AppResources.IdRes2.fx_sv_upload_status_txt);
        succeedIcon = (ImageView) v.findViewById(AppResources.IdRes2.fx_sv_upload_succeed_igv);


        //发布成功相关
        succeedLayout = v.findViewById(AppResources.IdRes2.fx_sv_upload_succeed_layout);
        publishSucceedText = (TextView) v.findViewById(AppResources.IdRes2.fx_sv_publish_succeed_txt);
        publishSucceedLittleText = (TextView) v.findViewById(AppResources.IdRes2.fx_sv_publish_succeed_little_txt);
        coverImage = (ImageView) v.findViewById(AppResources.IdRes2.fx_sv_publish_alum);
        succeedExitButton = (ImageView) v.findViewById(AppResources.IdRes2.fx_sv_publish_succeed_exit);
        // The close button stays hidden until onPublishSucceed makes it visible.
        succeedExitButton.setVisibility(View.GONE);
        succeedExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissUploadView();
            }
        });


        shareRecyclerView = (RecyclerView) v.findViewById(AppResources.IdRes2.share_rv);
        shareRecyclerView.setLayoutManager(new FixLinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL,
                false));
        // The cast requires the inflated view's context, taken from the host layout, to be an
        // Activity; any other context throws ClassCastException here.
        shareAdapter = new ShareAdapter((Activity) v.getContext());
        shareRecyclerView.setAdapter(shareAdapter);
        // Adds a 12dp gap to the right of every share item, converted from dp to pixels for the
        // current display.
        shareRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, DisplayUtils.dip2px(view.getContext(), 12.0F), 0);
            }
        });
    }

    @Override
    public void updateStatus(final int step, final int progress, final Bundle bundle) {
        if (isUploading.get()) {
            FanxingLogger.debug(TAG, "update Status step:" + step + " progress:" + progress + " bundle:" + bundle);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessage(step, progress, bundle);
                }
            });
        }
    }

    /**
     * Every accepted message first refreshes the cached thumbnail and the progress views, and only
     * then runs the handler for its step. Unmatched steps fall to default and do nothing beyond
     * that.
     */
    private void handleMessage(int step, int progress, Bundle bundle){
        FanxingLogger.debug(TAG, "handleMsg step:" + step + " progress:" + progress);
        updateThumbnail(bundle);
        updateProgress(step, progress, bundle);
        switch (step) {
            case 1:
                handleStepOne(step, progress, bundle);
                break;
            case 2:
            // Steps 2 and 19 share one handler, which only logs the progress.
            case 19:
                showMergingEffect(step, progress, bundle);
                break;
            case 3:
                // The local cover is loaded before the step-three handler runs.
                showLocalCover();
                handleStepThree(step, progress, bundle);
                break;
            case 6:
                handleStepSix(step, progress, bundle);
                break;
            case 7:
                handleStepSeven(step, progress, bundle);
                break;
            case 8:
                handleStepEight(step, progress, bundle);
                break;
            case 9:
                onUploadFailed(step, progress, bundle);
                break;
            case 16:
                handleStepSixteen(step, progress, bundle);
                break;
            case 32769:
                handleNoopStep(bundle);
                break;
            case 32771:
                showGifCover(step, progress, bundle);
                break;
            case 32776:
                onPublishSucceed(step, progress, bundle);
                break;
            default:
                break;
        }
        // Bit test independent of the switch. For example, step 16385 (0x4001) gives 16385 &
        // 0x4000 = 16384, so it fails here even though no case matched it, while 32769 & 0x4000 =
        // 0. A message can reach onUploadFailed from the switch, this test and updateProgress's
        // "Failed" flag; the showing-dialog guard stops a second dialog.
        if ((step & 0x4000) == 16384) { //失败
            onUploadFailed(step, progress, bundle);
        }
    }

    private void handleNoopStep(Bundle bundle) {
    }

    /**
     * Reports whether the popup is attached. The flag turns false only once the posted dismiss has
     * run, not when dismissUploadView is called.
     */
    @Override
    public boolean isShowing() {
        return isUploading.get();
    }

    /**
     * Percentage as computed by the uploader; used only in the success log.
     */
    private int getUploadProgress(){
        return VideoUploader.getInstance().calculatePercent();
    }

    private void showMergingEffect(int step, final int progress, Bundle bundle) {
        FanxingLogger.debug(TAG, "mergingEffect: mCurProgress=" + progress);
    }

    /**
     * Shows the progress circle, its percentage text and the cover on each message. For example, a
     * progress of 42 sets the circle to 42 and the text to "42%". The bundle must be non-null here
     * because getBoolean is called on it directly.
     */
    public void updateProgress(int step, int progress, Bundle bundle){
        progressLayout.setVisibility(View.VISIBLE);
        progressCircle.setVisibility(View.VISIBLE);
        progressCircle.setProgress(progress);
        progressDesc.setVisibility(View.VISIBLE);
        progressDesc.setText(progress + "%");
        coverImage.setVisibility(View.VISIBLE);
        // A true "Failed" flag in the bundle triggers the failure path whatever the step code is.
        if (bundle.getBoolean("Failed")) {
            onUploadFailed(step, progress, bundle);
        }
    }

    /**
     * Passing null skips reading the bundle and only reapplies the cached bitmap or the
     * placeholder. In both cases the image view is set only while it still has no drawable, so a
     * cover already shown is never overwritten here.
     */
    private void updateThumbnail(Bundle bundle) {
        if (thumbBitmap == null && bundle != null) {
            thumbBitmap = bundle.getParcelable("thum_bitmap");
        }
        if (coverImage.getDrawable() == null) {
            if (thumbBitmap != null) {
                coverImage.setImageBitmap(thumbBitmap);
            } else {
                coverImage.setImageResource(AppResources.Drawable2.fx_pub_label_img_cover);
            }
        }
    }

    /**
     * Unlike updateThumbnail, this always replaces the cover. It uses the cached bitmap when there
     * is one, otherwise asks the image cache to load from the video file's URI with the
     * placeholder drawable. Any exception is only printed, so a failed cover load never stops the
     * step handling that follows.
     */
    private void showLocalCover() {
        try {
            if (thumbBitmap != null) {
                coverImage.setImageBitmap(thumbBitmap);
            } else {
                String uriStr = "";
                // The file URI is built only when the path points to an existing file.
                if (FileUtils2.fileExists(videoPath)) {
                    uriStr = Uri.fromFile(new File(videoPath)).toString();
                }
                AppFacade.getCacheManager().displayImage(uriStr, coverImage, AppResources.Drawable2.fx_pub_label_img_cover);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleStepOne(int step, int progress, Bundle bundle) {
    }

    private void handleStepSixteen(int step, int progress, Bundle bundle) {

    }

    private void handleStepThree(int step, int progress, Bundle bundle) {

    }

    private void handleStepSix(int step, int progress, Bundle bundle) {

    }

    private void handleStepSeven(int step, int progress, Bundle bundle) {

    }

    private void handleStepEight(int step, int progress, Bundle bundle) {
    }

    /**
     * 展示gif封面
     */
    private void showGifCover(int step, int progress, Bundle bundle) {
        // A bitmap in the bundle wins. Otherwise the GIF is loaded from its local file path
        // through the image cache, and an empty or missing path leaves the cover unchanged.
        coverImage.setVisibility(View.VISIBLE);
        Bitmap bitmap = bundle.getParcelable("thum_bitmap");
        if (bitmap != null) {
            coverImage.setImageBitmap(bitmap);
        } else {
            String gifLocalPath = bundle.getString("gifLocalPath");
            if (!TextUtils.isEmpty(gifLocalPath)) {
                Uri uri = Uri.fromFile(new File(gifLocalPath));
                if (uri != null)
                    AppFacade.getCacheManager().displayImage(uri.toString(), coverImage, AppResources.Drawable2.fx_pub_label_img_cover);
            }
        }
    }




    /**
     * Maps an upload error code to a message from the host context. For example, 0 or 503 give the
     * network-error text, and 80002 gives the auth-failed text. 600 matches no range and falls
     * through to the connectivity check at the end.
     */
    private String getErrorMessage(int errorCode) {
        String result = null;
        if (errorCode == 0
                || (400 <= errorCode
                && errorCode < 600)) {
            // 当前网络不可用
            result = rootLayout.getContext().getString(AppResources.StringRes2.fx_sv_publish_network_error);
        } else if (errorCode == 80001 || errorCode == 80003 || errorCode == 80004 || errorCode == 80002) {
            result = rootLayout.getContext().getString(AppResources.StringRes2.fx_sv_publish_auth_failed);
        } else if (errorCode == 1100001 || errorCode == 7 || errorCode == 1100005) {
            // These three codes are also the ones that give the dialog a login button and the
            // login listener.
            result = rootLayout.getContext().getString(AppResources.StringRes2.fx_sv_publish_relogin);
        } else if (errorCode == 80016) {
            result = rootLayout.getContext().getString(AppResources.StringRes2.fx_sv_publish_upload_limit);
        } else if (errorCode == 880001) {
            result = rootLayout.getContext().getString(AppResources.StringRes2.fx_sv_publish_gif_failed);
        } else if (errorCode == 881000) {
            result = rootLayout.getContext().getString(AppResources.StringRes2.fx_sv_publish_merge_failed);
        }  else {
            // For every unlisted code, including Integer.MIN_VALUE when the bundle has no code,
            // the text depends on the current connectivity: offline gives the network-off text,
            // online the generic failure text.
            if (!NetworkUtils.isNetworkConnected(AppFacade.getApplication())) {
                result = rootLayout.getContext().getString(AppResources.StringRes2.fx_network_error_off);
            } else {
                result = rootLayout.getContext().getString(AppResources.StringRes2.fx_sv_publish_failed_dialog);
            }
        }
        return result;
    }

    /**
     * The confirm button reads as a login prompt for the three session-related codes, and as retry
     * publish for all others.
     */
    private String getRetryButtonText(int errorCode) {
        if(errorCode == 1100001 || errorCode == 7 || errorCode == 1100005) {
            return rootLayout.getContext().getString(AppResources.StringRes2.fx_sv_publish_to_login);
        }
        return rootLayout.getContext().getString(AppResources.StringRes2.fx_sv_retry_publish);
    }
    /**
     * The cancel button text is the same whatever the error code.
     */
    private String getGiveUpButtonText(int errorCode){
        return rootLayout.getContext().getString(AppResources.StringRes2.fx_sv_giveup_publish);
    }

    /**
     * Reads only the session at index 0; false when there is none.
     */
    private boolean isBeatMode(){
        RecordSession session = RecordSessionManager.getInstance().getRecordSession(0);
        return session != null && session.isBeatMode();
    }

    /**
     * The returned listener must match the button texts from getRetryButtonText, so both methods
     * test the same three codes.
     */
    private DialogUtils.DialogButtonListener createErrorDialogListener(final Bundle bundle, final int errorCode) {
        if (errorCode == 1100001
                || errorCode == 7
                || errorCode == 1100005) {
            return new DialogUtils.DialogButtonListener() {

                @Override
                public void onConfirm(DialogInterface dialog) {
                    // Stops recording before leaving for the login page, then clears the main
                    // frame's loaded-session flag before dismissing the dialog.
                    RecordSessionManager.getInstance().stopRecording();
                    PageRouter.openLogin(rootLayout.getContext());
                    MainFrameActivity.hasLoadSession = false;
                    dialog.dismiss();
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Giving up releases the uploader's task runner and removes the draft listener
                    // before the popup closes.
                    VideoUploader.getInstance().releaseTaskRunner();
                    RecordSessionManager.getInstance().setDraftListener(null);
                    closeView();
                }
            };
        } else {
            return new DialogUtils.DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    RecordSessionManager.getInstance().stopRecording();
                    // Retry re-queues the session carried in the failure bundle under "session".
                    // If the bundle has none, the dialog only closes and nothing is uploaded
                    // again.
                    RecordSession session = bundle.getParcelable("session");
                    if (session != null) {
                        FanxingLogger.debug(TAG, "reUpload session :" + session);
                        VideoUploader.getInstance().enqueue(session, true);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    //取消发布，释放资源，关闭提示框
                    RecordSession session = RecordSessionManager.getInstance().getRecordSession(0);
                    // Timings are reported only when a record session still exists. The upload
                    // timer's elapsed time is added to the preload timer before that timer is
                    // read, so "oneprocess" covers both stages.
                    if (session != null){
                        long totalDuration = VideoUploader.getInstance().uploadTimer.readElapsed(true);
                        StatsReporter.reportBeatAverageDuration("publishfail", session.getEditType(), totalDuration);
                        //发布失败 上报整链路
                        VideoUploader.getInstance().preloadTimer.addTime(totalDuration);
                        long oneDuration = VideoUploader.getInstance().preloadTimer.readElapsed(true);
                        StatsReporter.reportBeatAverageDuration("oneprocess", session.getEditType(), oneDuration);
                    }
                    // Runs whether or not a session existed, so the task runner and draft listener
                    // are always released on give-up.
                    VideoUploader.getInstance().releaseTaskRunner();
                    RecordSessionManager.getInstance().setDraftListener(null);
                    closeView();
                }
            };
        }
    }

    /**
     * Synchronized, and the uploader is told the upload has completed even when the method then
     * returns early because a dialog is already showing.
     */
    private synchronized void onUploadFailed(int step, int progress, final Bundle bundle) {
        FanxingLogger.debug(TAG, "fail " + step);
        VideoUploader.getInstance().onUploadCompleted();
        if (mErrorDialog != null && mErrorDialog.isShowing()) {//正在弹窗，不做处理
            return;
        }
        dismissErrorDialog();
        // Integer.MIN_VALUE marks a bundle with no code; it matches none of the specific codes in
        // getErrorMessage.
        int errorCode = bundle.getInt("errorCode", Integer.MIN_VALUE);
        // Invalid-session codes and 1100005 close the popup without any dialog.
        if (BanNotifier.isSessionInvalidCode(errorCode) ||
                errorCode == 1100005) {//被系统冻结
            FanxingLogger.debug(TAG, "fail isSystemBan");
            dismissErrorDialog();
            dismissUploadView();
            return;
        }
        FanxingLogger.debug(TAG, "fail show mErrorDialog");
        // Builds the dialog from the code-specific message and button texts, with a "问题反馈>" tip
        // whose click opens the feedback page.
        mErrorDialog = DialogUtils.showTipDialog(
                rootLayout.getContext(),
                null,
                getErrorMessage(errorCode),
                "问题反馈>",
                rootLayout.getContext().getResources().getColor(AppResources.ColorRes2.skin_headline_text),
                getGiveUpButtonText(errorCode),
                getRetryButtonText(errorCode),
                true,
                rootLayout.getContext().getResources().getColor(AppResources.ColorRes2.dk_c_bb9999),
                rootLayout.getContext().getResources().getColor(AppResources.ColorRes2.skin_headline_text),
                createErrorDialogListener(bundle, errorCode),
                new DialogUtils.TipClickListener() {
                    @Override
                    public void onTipClick(DialogInterface dialog) {
                        // ClickThrottle rejects rapid repeated taps so the feedback page is not
                        // opened more than once.
                        if (ClickThrottle.canClick()){
                            PageRouter.openFeedback(rootLayout.getContext());
                        }
                    }
                });
        // Touching outside cannot cancel the dialog, so it ends only through one of the listener's
        // two buttons.
        mErrorDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Dismisses only a dialog that is showing, and clears the field only after that dismiss
     * succeeds. An exception from dismiss is printed and the reference is kept.
     */
    private void dismissErrorDialog(){
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            try {
                mErrorDialog.dismiss();
                mErrorDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the popup into the success panel. The record session is read for sharing and
     * statistics before clearAll wipes it, and that order is required: reportPublishSuccess and
     * the share call need the session's data.
     */
    private void onPublishSucceed(int step, int progress, final Bundle bundle) {
        FanxingLogger.debug(TAG, "publishSucceed: progress=" + getUploadProgress());
        String opusId = "", showImage = "";
        if (bundle != null) {
            opusId = bundle.getString("id");
            showImage = bundle.getString("gif");
        }

        // A status of 1 shows the share list and the larger cover, and the panel stays up until
        // the user closes or taps it. Any other status hides the share list and dismisses the
        // panel after 5000 ms.
        final boolean showGoodsInfo = 1 == bundle.getInt("status");
        if (!showGoodsInfo) {
            dismissDelayed(5000);
        } else {
            // Enlarges the cover to 107dp. updateThumbnail(null) then reapplies the cached bitmap
            // or placeholder only if the view is still empty.
            coverImage.getLayoutParams().height = DisplayUtils.dip2px(coverImage.getContext(), 107.0F);
            updateThumbnail(null);
        }
        // The link icon is shown only when the share list is hidden. A resource id of 0 leaves
        // that slot empty.
        publishSucceedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, showGoodsInfo ? 0 : AppResources.Drawable2.dk_pub_label_icon_link_32x32, 0);
        publishSucceedLittleText.setText(showGoodsInfo ? AppResources.StringRes2.fx_sv_publish_succeed : AppResources.StringRes2.fx_sv_publish_succeed_invalid);
        publishSucceedText.setText(showGoodsInfo ? AppResources.StringRes2.fx_sv_publish_succeed_tips : AppResources.StringRes2.fx_sv_publish_succeed_checking);

        shareRecyclerView.setVisibility(showGoodsInfo ? View.VISIBLE : View.GONE);
        RecordSession session = RecordSessionManager.getInstance().getRecordSession(0);
        if (session != null) {
            if (shareAdapter != null && UserSession.getUserInfo() != null) {
                // Audio name is passed only when the audio id is positive, and the topic title
                // only when topic info exists.
                shareAdapter.shareVideo(UserSession.getUserInfo().getNickName(), session.getVideoTitle(),
                        session.getAudioId() > 0 ? session.getAudioName() : "",
                        session.getTopicInfo() == null ? null : session.getTopicInfo().getTitle(),
                        opusId, showImage);
            }
            // Sends the publish statistics while the session still holds this upload's data.
            reportPublishSuccess(opusId, session);

            //记录习惯表
            UsualListCache.getInstance().recordUsage(UserSession.getKugouId(), session.getAtUsers());
        }
        RecordSessionManager.getInstance().clearAll();

        // Tells the uploader the upload has finished before the success panel is shown.
        VideoUploader.getInstance().onUploadCompleted();
        // Tapping the panel opens the published video by its id and cover, using the same bundle
        // that arrived with the success step.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bundle != null) {
                    Context context = progressLayout.getContext();
                    String videoId = bundle.getString("id");
                    String videoCover = "http://videoimg.example/" + bundle.getString("gif");
                    String videolink = "";
                    PageRouter.openVideoPlayer(context, videoId, videoCover, videolink, 126);
                }
                // Clears every pending message on the handler, including the 5000 ms auto-dismiss,
                // so that dismissal cannot run after this tap-triggered one.
                mainHandler.removeCallbacksAndMessages(null);
                dismissUploadView();
            }
        });
        // The rest switches the panel from the progress state to the success state, with the
        // progress circle forced to 100.
        popupView.setBackgroundResource(AppResources.Drawable2.sv_common_round_rect_skin_msg_bg);
        statusLayout.setVisibility(View.GONE);
        progressCircle.setProgress(100);
        succeedExitButton.setVisibility(View.VISIBLE);
        succeedLayout.setVisibility(View.VISIBLE);
        publishSucceedText.setVisibility(showGoodsInfo ? View.VISIBLE : View.GONE);
        coverImage.setVisibility(View.VISIBLE);
        succeedExitButton.setVisibility(View.VISIBLE);
        OpusInfo opusInfo = new OpusInfo();
        opusInfo.id = opusId;
        opusInfo.setGif(showImage);
        // Broadcasts the new opus id and image over the default EventBus.
        EventBus.getDefault().post(new EventBusElement(opusInfo));

        // The task runner is released only after the success UI and event are done.
        VideoUploader.getInstance().releaseTaskRunner();
    }

    /**
     * Sends the publish-success statistics for one session. Beat and upload modes get detailed
     * material, canvas, split-screen and sticker parameters; other sessions get a short record
     * event. Feature events such as filters, audio effects and volume follow for every session.
     */
    private void reportPublishSuccess(String opusId, RecordSession session) {
        String h5Source = session.getH5Source();
        BeatEntity beatEntity = session.getBeatEntity();
        VideoCanvasEntity canvasEntity = session.getCanvasEntity();
        // Canvas item types map to a background code: 1 or 3 give 1, 2 gives 2, 4 gives 3, and no
        // canvas or any other type gives 0. The canvas id stays "-1" without a canvas.
        int background = 0;
        String videoCanvasId = "-1";
        if (canvasEntity != null){
            videoCanvasId = canvasEntity.canvasId;
            if (canvasEntity.itemType == 1
                    || canvasEntity.itemType == 3) {
                background = 1;
            } else if (canvasEntity.itemType == 2) {
                background = 2;
            } else if (canvasEntity.itemType == 4) {
                background = 3;
            }
        }
        //发布成功 上报整链路
        long totalDuration = VideoUploader.getInstance().uploadTimer.readElapsed(true);
        // Same timing order as in the give-up path: the upload timer is read, then its time is
        // added to the preload timer before that timer is read for "oneprocess".
        StatsReporter.reportBeatAverageDuration("publishsuccess", session.getEditType(), totalDuration);
        VideoUploader.getInstance().preloadTimer.addTime(totalDuration);
        long oneDuration = VideoUploader.getInstance().preloadTimer.readElapsed(true);
        StatsReporter.reportBeatAverageDuration("oneprocess", session.getEditType(), oneDuration);


        if(session.isUploadMode() || isBeatMode()) {
            // In beat mode, type is 4 for a template. Otherwise it is derived from the edit clips:
            // images only give 3, videos only give 2, and any mix gives 1. For example, [video,
            // image] goes 0, then 2, then 1 and stops.
            int type = 0;
            if (isBeatMode()) {
                if (beatEntity != null) {
                    if(session.isBeatTemplate()){
                        type = 4;
                    } else {
                        List<VideoEditPlayParam> list = beatEntity.mEditPlayParamList;
                        // The list is iterated without a null check, so beat entities reaching
                        // here need a non-null edit list.
                        for (VideoEditPlayParam playParam : list) {
                            if (type == 1) {
                                break;
                            } else if (playParam.isImageType) {
                                if (type == 2) {
                                    type = 1;
                                } else {
                                    type = 3;
                                }
                            } else {
                                if (type == 3) {
                                    type = 1;
                                } else {
                                    type = 2;
                                }
                            }
                        }
                    }
                }
            }
            // When no type was derived, including upload mode and an empty clip list, the type
            // defaults to 2.
            if(type == 0){
                type = 2;
            }

            //计算分屏使用的类型
            String splitscreenType = "";
            // Counts nodes with a partCount of 2 or 3. Only twos give "1", only threes give "2",
            // both give "3", and none gives "" (no nodes or other counts).
            List<? extends SplitScreenParamNode> splitScreenParamNodes = session.getSplitScreenParamNode();
            int splitTwo = 0;
            int splitThree = 0;
            if (null != splitScreenParamNodes) {
                for (SplitScreenParamNode createDrawEntity : splitScreenParamNodes) {
                    if (createDrawEntity.partCount == 2)  splitTwo += 1;
                    else if (createDrawEntity.partCount == 3) splitThree += 1;
                }
            }
            if (splitTwo > 0 && splitThree == 0) splitscreenType = "1";
            else if (splitTwo == 0 && splitThree > 0) splitscreenType = "2";
            else if (splitTwo > 0 && splitThree > 0) splitscreenType = "3";

            // Every value except userflag, effects, music and bpm is put as a string by
            // concatenating with "".
            JSONObject jsonObjectParams = new JSONObject();
            int dynamicPic = countDynamicPictures(session);
            try {
                // The duration is divided by 1000 as a float. For example, 5500 is sent as "5.5".
                jsonObjectParams.put("duration", "" + session.getVideoDuration() / 1000.0f);
                jsonObjectParams.put("type", "" + type);
                jsonObjectParams.put("background", "" + background);
                jsonObjectParams.put("videoCanvasId", "" + videoCanvasId);
                jsonObjectParams.put("userflag", AccountHelper.getUserFlag());//userFlag
                jsonObjectParams.put("effects", dynamicPic > 0 ? "1" : "0");//effects
                jsonObjectParams.put("music", session.getAudioHash());//musicId
                jsonObjectParams.put("splitscreen", splitscreenType);
                jsonObjectParams.put("source", splitscreenType);
                if (session.getAudioEntity() != null) {
                    jsonObjectParams.put("bpm", session.getAudioEntity().getBpm_type());//musicBpm bpm值档位
                }
                // Starts at "3" and is overwritten when a beat entity exists: template gives "2",
                // upload type gives "3", anything else gives "1". This put replaces the earlier
                // value stored under the same "source" key.
                String source = "3";
                if(beatEntity != null){
                    if (beatEntity.isTemplateType()) {
                        source = "2";
                    } else if (beatEntity.isUploadType()) {
                        source = "3";
                    } else {
                        source = "1";
                    }
                }
                jsonObjectParams.put("source", source);//材料来源 1:素材来源为拍摄 2:来源于模板 3:来源于用户上传
            } catch (JSONException e) {
                e.printStackTrace();
            }

                        /*
                         * 视频发布成功（素材视频）
                         */
            EventReporter.onEventWithThreeParams(
                    "dk_opus_publish_success2",
                    beatEntity != null ? beatEntity.mMaterialType + "" : "",
                    opusId,
                    StatsReporter.escapeJson(jsonObjectParams.toString()));

            //统计贴纸（特效）
            List<SvTranslateParam> translateParams = session.getTranslateData();
            // Remains "" unless at least one transform or dynamic picture was counted, in which
            // case it holds the four counts as JSON.
            String effectCount = "";
            if(translateParams != null){
                int rotate = 0;
                int lift = 0;
                int resize = 0;
                for (SvTranslateParam translateParam : translateParams) {
                    // Filter types 0, 1 and 2 are counted into rotate, lift and resize in that
                    // order; other types are ignored.
                    if (0 == translateParam.filterType) rotate++;
                    else if (1 == translateParam.filterType) lift++;
                    else if (2 == translateParam.filterType) resize++;
                }
                if (rotate > 0 || lift > 0 || resize > 0 || dynamicPic > 0) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("xuanzhuan", "" + rotate);//贴图旋转使用次数
                        object.put("suofang", "" + lift);//贴图缩放使用次数
                        object.put("chouchu", "" + resize);//贴纸抽出使用次数
                        object.put("donggantupian", "" + dynamicPic);//动感图片使用次数
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    effectCount = object.toString();
                }
            }
            /*
             * 贴纸发送事件
             */
            EventReporter.onEventWithThreeParams(
                    "dk_beat_edit_effects_publish_success",
                    beatEntity != null ? beatEntity.mMaterialType + "" : "",
                    opusId,
                    StatsReporter.escapeJson(effectCount));


            // The H5 source event name depends on whether the session is in beat mode.
            if (!TextUtils.isEmpty(h5Source)) {
                if (session.isBeatMode()) {//上报节拍器来源
                    EventReporter.onEventWithParam("dk_kadian_ok_from_h5_source", h5Source);
                } else {
                    EventReporter.onEventWithParam("dk_upload_ok_from_h5_source", h5Source);
                }
            }
        } else {
            //全屏录制上传
            EventReporter.onEventWithThreeParams("dk_opus_publish_success1", "", opusId,
                    JsonParamBuilder.create().put("userflag", AccountHelper.getUserFlag()).toJson());

            //Publish_success 统计h5来源
            if (!TextUtils.isEmpty(h5Source)) {
                // Non-beat, non-upload sessions get the short success event with only the user
                // flag, plus this H5 source event when a source is set.
                EventReporter.onEventWithParam("dk_record_ok_from_h5_source", h5Source);
            }
        }
        // The reported value is "0" when DJ audio was added and "1" otherwise.
        if (session.hasDJSource()) {
            EventReporter.onEventWithParam("dk_record_tab_dj", session.isAddDJAudio() ? "0" : "1");
        }
        if (session.hasAccompany()) {
            EventReporter.onEvent(session.isOpenAccompany() ? "dk_publish_success_showstate_vod" : "dk_publish_success_showstate_show");
        }
        if (session.isShowLyric()) {/*打开句读的上传视频*/
            EventReporter.onEvent("dk_record_krc_record_success");
        }
        //Publish_success--音效
        ArrayList<EffectParam> vedioEffects = session.getAEParams();
        if (!ListUtils.isEmpty(vedioEffects)) {
            // Only the first audio effect decides the reverb flag. The reverb event also needs an
            // effect type other than -1.
            EffectParam reverbEffectParam = vedioEffects.get(0);
            boolean isReverbMode = reverbEffectParam.isReverbMode();//是伴音还是混音
            if (isReverbMode && reverbEffectParam.getmEffectType() != -1) {//上传的特效
                EventReporter.onEvent("dk_publish_hun_success");
            }
            // The voice-change event fires when the first effect is not in reverb mode or when
            // there is more than one effect.
            if (!isReverbMode || vedioEffects.size() > 1) {//上传的变声
                EventReporter.onEvent("dk_publish_biansheng_success");
            }


        }
        // Fires when either track volume differs from 5.
        if (session.getAccompanyTrackVolume() != 5 || session.getVoiceTrackVolume() != 5) {//上传的音量设置
            EventReporter.onEvent("dk_publish_volumeset_success");
        }

        // Fires only when the audio entity carries a UGC media entity.
        if (session.getAudioEntity() != null && session.getAudioEntity().mUgcMediaEntity != null) {//上传的本地音乐
            EventReporter.onEvent("dk_publish_success_local_video");
        }

        String ids = session.getMaterialIds();
        if (!TextUtils.isEmpty(ids)) {
            EventReporter.onEventWithParam("dk_record_material_ids", ids);
        }
        AudioEntity audioEntity = session.getAudioEntity();
        if (audioEntity != null && audioEntity.isSameStyle()) {//用户参加同款
            EventReporter.onEvent("dk_audio_tab_record_same_success");
        }

        if (session.isMultiShowMode()) {//用户参加合拍秀
            EventReporter.onEvent("dk_costar_record_success");
        }

        if (session.isBeautyEffect()) {
            EventReporter.onEvent("dk_record_beautybody_publish");
        }

        if (session.isChangeVolume) {
            EventReporter.onEvent("dk_change_volume_publish_success");
        }

        if (session.isChangeCameraFocus) {
            EventReporter.onEvent("dk_change_camera_focus_publish");
        }

        if (session.isChangeCameraZoom) {
            EventReporter.onEvent("dk_change_camera_zoom_publish");
        }

        // The filter identity is read once and sent under a beat or record event name, depending
        // on the mode.
        SVFilterDataEntity dataEntity = session.getFilterData();
        String filterStr = "";
        if (dataEntity != null && dataEntity.getAndroid_identity() != null) {
            filterStr = dataEntity.getAndroid_identity();
        }
        String musicHash = "";
        if (audioEntity != null) {
            musicHash = audioEntity.hash;
        }
        // The beat success event carries the number of edit clips, the entity's origin, the music
        // hash and edit type "2" for a template or "1" otherwise.
        if (session.isBeatMode() && beatEntity != null) {
            String editType = session.isBeatTemplate() ? "2" : "1";
            EventReporter.onEventWithThreeParams("dk_beatpoint_publish_success",
                    ListUtils.sizeOf(beatEntity.mEditPlayParamList) + "",
                    beatEntity.mFrom + "",
                    JsonParamBuilder.create()
                            .put("hash", musicHash)
                            .put("type", editType).toJson());

            if (!TextUtils.isEmpty(filterStr)) {
                EventReporter.onEventWithParam("dk_beat_edit_filter_publish_success", filterStr);
            }

        } else {
            if (!TextUtils.isEmpty(filterStr)) {
                EventReporter.onEventWithParam("dk_record_edit_filter_publish_success", filterStr);
            }
        }

        // The cover sticker event needs a sticker id of 0 or more and non-empty cover text.
        int stickerId = session.mStackerId;
        if (stickerId > -1 && !TextUtils.isEmpty(session.getCoverText())) {
            EventReporter.onEventWithParam("dk_publish_success_cover_sticker", String.valueOf(stickerId));
        }

    }


    /**
     * Negative delays are clamped to 0. The dismissal itself posts again, so it runs one main-loop
     * turn after the delay.
     */
    private void dismissDelayed(int delay) {
        if (delay < 0) {
            delay = 0;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissUploadView();
            }
        }, delay);
    }

    /**
     * Safe to call from any thread because all work is posted. Releasing the share adapter,
     * detaching the view, closing the dialog and clearing isUploading happen together on the main
     * thread, in that order.
     */
    @Override
    public void dismissUploadView(){
        FanxingLogger.debug(TAG, "dismissUploadView");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shareAdapter != null){
                    shareAdapter.release();
                }
                rootLayout.removeView(popupView);
                dismissErrorDialog();
                // Cleared last, so status messages are still accepted, and handled by a detached
                // view, until this runnable runs.
                isUploading.getAndSet(false);
            }
        });
    }

    private void closeView(){
        dismissUploadView();
    }

    @Override
    public void showUploadView(){
        showView();
    }


    /**
     * Deletes the stored draft for the current session and user before showing, then sets
     * isUploading so later updateStatus calls are handled.
     */
    private void showView(){
        FanxingLogger.debug(TAG, "showUploadView");
        RecordSession session = RecordSessionManager.getInstance().getRecordSession(0);
        if (session != null) {
            VideoDraft draft = new VideoDraft();
            draft.setSession(session);
            draft.setUserId(UserSession.getUserId());
            VideoDraftManager.getInstance().deleteDraft(draft);
        }

        // Android throws when adding a view that already has a parent, so a popup left attached
        // from an earlier show is removed first.
        ViewParent parent = popupView.getParent();
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(popupView);
        }
        isUploading.getAndSet(true);
        // Full width with 10dp side margins, placed below the status bar through the top margin.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, rootLayout.getId());
        relativeLayoutParams.addRule(RelativeLayout.BELOW, rootLayout.getId());
        relativeLayoutParams.topMargin = DisplayUtils.getStatusBarHeight(rootLayout.getContext());
        relativeLayoutParams.leftMargin = DisplayUtils.dip2px(rootLayout.getContext(), 10.0F);
        relativeLayoutParams.rightMargin = DisplayUtils.dip2px(rootLayout.getContext(), 10.0F);
        rootLayout.addView(popupView, relativeLayoutParams);
        // Logs the start of a publish each time the popup is shown.
        EventReporter.onEvent("dk_opus_publish_start");
    }

    /**
     * Counts only SvPictureDynamicParamNode entries that are enabled and have a type of 0 or more.
     * A null session or list gives 0, and any other node type is skipped.
     */
    private int countDynamicPictures(RecordSession session){
        int dynamicPic = 0;
        if (null != session){
            List<? extends PictureDynamicParamNode> dynamicParamNodeList = session.getPictureDynamicParamNodeList();
            if (null != dynamicParamNodeList){
                int size = dynamicParamNodeList.size();
                for (int i = 0; i < size; i++){
                    PictureDynamicParamNode paramNode = dynamicParamNodeList.get(i);
                    if (paramNode instanceof SvPictureDynamicParamNode){
                        SvPictureDynamicParamNode node = (SvPictureDynamicParamNode) paramNode;
                        if (node.dynamicEnabled && node.type >= 0){
                            dynamicPic++;
                        }
                    }
                }
            }
        }
        return dynamicPic;
    }
}
