/*
 * Shows an audio download dialog with a circular progress bar and percentage text that can switch
 * to a retry state. setProgress returns it to the progress state, hiding the retry icon and
 * removing the click handler. showRetry hides the progress views and makes the whole content view
 * run the given listener.
 */
package com.zaltatro.fanxing.shortvideo.song.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.widget.CircleProgress;
import com.zaltatro.shortvideo.ShortVideoRes;
import com.zaltatro.shortvideo.common.base.SafeDialog;

public class AudioDownloadDialog extends SafeDialog {


    private CircleProgress progressBar;

    private TextView progressText;

    private TextView hintText;

    private View retryIcon;

    private View rootView;

    public AudioDownloadDialog(Context context) {
        super(context, ShortVideoRes.Style.Fanxing_SV_VideoMenu_Dialog);
        rootView = LayoutInflater.from(context).inflate(ShortVideoRes.Layout.fx_sv_audio_download_progress_dialog, null);

        progressBar = rootView.findViewById(ShortVideoRes.Layout2.fx_svdpd_progress_pb);
        progressText = rootView.findViewById(ShortVideoRes.Layout2.fx_svdpd_progress_tv);
        hintText = rootView.findViewById(ShortVideoRes.Layout2.fx_svdpd_progress_hint);
        retryIcon = rootView.findViewById(ShortVideoRes.Layout2.fx_retry_iv);

        setContentView(rootView);

        // Starts the dialog at 0% in the progress state.
        setProgress(0);

        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);

    }

    public void setProgress(int progress) {

        if (progressText != null) {

            progressText.setText(progress + "%");

            progressBar.setProgress(progress);

            progressBar.setVisibility(View.VISIBLE);

            progressText.setVisibility(View.VISIBLE);

        }
        // Runs outside the null check, so every call restores the progress state; the hint text
        // set by showRetry is not reset.
        retryIcon.setVisibility(View.GONE);
        rootView.setOnClickListener(null);
    }


    public int getProgress() {

        return progressBar.getProgress();

    }

    public void showRetry(View.OnClickListener retryClick) {
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        retryIcon.setVisibility(View.VISIBLE);
        setHint("点击重新加载");
        rootView.setOnClickListener(retryClick);
    }

    public void setHint(String str) {
        // Null or empty text leaves the current hint unchanged.
        if (hintText != null && !TextUtils.isEmpty(str)) {
            hintText.setText(str);
        }
    }


}
