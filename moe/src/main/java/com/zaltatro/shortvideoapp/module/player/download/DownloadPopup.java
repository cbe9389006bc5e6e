/*
 * Popup-window DownloadView that shows a video thumbnail, a round progress bar and a percentage
 * while a download runs, then a finished state that hides itself one second later. Views are
 * inflated once in the constructor and reused for every download. showProgress resets them and
 * shows the window at the anchor with the stored gravity and pixel offsets. A main-looper Handler
 * carries the delayed dismiss, and showProgress cancels any pending one so an earlier download's
 * timer cannot hide a new download.
 */
package com.zaltatro.shortvideoapp.module.player.download;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.shortvideo.widget.RoundProgressBar;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.SafePopupWindow;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.video.route.module.shortvideo.DownloadItem;

public class DownloadPopup implements DownloadView {

    private View contentView;

    private PopupWindow popupWindow;

    private SimpleDraweeView albumView;

    private RoundProgressBar progressBar;

    private TextView percentText;

    private TextView stateText;

    private View progressContainer;

    private View finishView;

    /**
     * Offsets in pixels, passed as-is to showAtLocation together with popGravity.
     */
    private int popY = 0;

    private int popX = 0;

    private int popGravity;


    private View anchorView;

    /**
     * Message code for the delayed dismiss; it is both sent and removed by this value.
     */
    private final int dismissWhat = 1;

    private Handler handler;

    /**
     * Returning true marks each message as handled, so the Handler does not pass it on.
     */
    private Callback messageCallback = new Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case dismissWhat:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Defaults to top-left placement with 5dp and 25dp offsets converted to pixels for the current
     * display density.
     */
    public DownloadPopup(View rootview) {
        this(rootview, Gravity.LEFT | Gravity.TOP, DisplayUtils.dpToPx(AppFacade.getApplication(), 5.0F), DisplayUtils.dpToPx(AppFacade.getApplication(), 25.0F));
    }

    public DownloadPopup(View rootview, int gravity, int x, int y) {
        // Bound to the main looper so the timed dismiss runs on the UI thread wherever the popup
        // was built.
        handler = new Handler(Looper.getMainLooper(), messageCallback);
        setupPopup();
        popGravity = gravity;
        popY = y;
        popX = x;
        anchorView = rootview;
    }

    private void setupPopup() {
        findViews();

        popupWindow = new SafePopupWindow();
        // Outside touches do not close the popup; only the timer or dismiss hides it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(contentView);
        popupWindow.setTouchable(true);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void findViews() {
        // With a null parent the root's layout parameters are not applied, which is why the window
        // mode is set to wrap content in setupPopup.
        contentView = LayoutInflater.from(AppFacade.getApplication()).inflate(AppResources.LayoutRes2.dk_video_download_pop_layout, null);
        albumView = (SimpleDraweeView) contentView.findViewById(AppResources.IdRes2.dk_save_video_album);
        progressBar = (RoundProgressBar) contentView.findViewById(AppResources.IdRes2.dk_save_video_progress_circle);
        percentText = (TextView) contentView.findViewById(AppResources.IdRes2.dk_save_video_tv);
        stateText = (TextView) contentView.findViewById(AppResources.IdRes2.dk_save_video_state_tv);
        progressContainer = contentView.findViewById(AppResources.IdRes2.dk_save_video_progress_container);
        finishView = contentView.findViewById(AppResources.IdRes2.dk_save_video_finish);
    }

    @Override
    public void showProgress(DownloadItem downloadItem, OpusInfo opusInfo) {
        if (downloadItem == null || opusInfo == null) {
            return;
        }
        // Cancels a pending dismiss from a previous finish so it cannot hide this new download.
        handler.removeMessages(dismissWhat);
        progressContainer.setVisibility(View.VISIBLE);
        finishView.setVisibility(View.INVISIBLE);
        // The URL stays null when the video has no gif, so no thumbnail is requested.
        String url = null;
        if (!TextUtils.isEmpty(opusInfo.getGif())) {
            url = ImageUrlHelper.adjustVideoUrl(opusInfo.getGif(), "200x200");
        }
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(url).
                setOldController(albumView.getController()).build();
        albumView.setController(draweeController);
        stateText.setText(contentView.getContext().getString(AppResources.StringRes2.sv_download_video_runing));
        // Progress is reset to 0 because the same views are reused across downloads.
        progressBar.setProgress(0);
        percentText.setText("0%");
        popupWindow.showAtLocation(anchorView, popGravity, popX, popY);
    }

    @Override
    public void updateProgress(DownloadItem downloadItem) {
        //下载进度变化
        if (downloadItem == null) {
            return;
        }
        // Example: progress 512 of size 2048 gives 0.25 × 100 = 25. A size of 0 makes the quotient
        // infinite, which the int cast turns into Integer.MAX_VALUE, or NaN, which becomes 0, when
        // progress is also 0.
        int process = (int) (downloadItem.getProgress() * 1.0f / downloadItem.getSize() * 1.0f * 100);
        progressBar.setProgress(process);
        percentText.setText(process + "%");
    }

    @Override
    public void showFinished(DownloadItem downloadItem) {
        if (downloadItem == null) {
            return;
        }
        // A finish result of 2 leaves the progress view showing and schedules no dismiss.
        if (downloadItem.getFinishResult() == 2) {
            return;
        }
        progressContainer.setVisibility(View.INVISIBLE);
        finishView.setVisibility(View.VISIBLE);
        stateText.setText(contentView.getContext().getString(AppResources.StringRes2.sv_download_video_success));
        // Hides the popup 1000 ms after the finished state appears.
        handler.sendEmptyMessageDelayed(dismissWhat, 1000);
    }

    @Override
    public void dismiss() {
        popupWindow.dismiss();
    }

}
