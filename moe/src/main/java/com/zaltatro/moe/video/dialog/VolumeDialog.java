/*
 * A centred dialog that shows a volume level as an icon, a percentage label and a progress bar.
 * Its views are set up in the constructor, so setVolume can be called immediately. The first call
 * shows the dialog, and later calls only update it.
 */
package com.zaltatro.moe.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.moe.base.utils.DensityUtils;
import com.pixiv.dfghsa.R;

public class VolumeDialog extends Dialog {

    protected ImageView volumeIcon;
    protected TextView volumeText;
    protected ProgressBar volumeProgress;

    public VolumeDialog(@NonNull Context context) {
        super(context, R.style.dialogStyle);
        // Views are inflated and looked up here, before onCreate, so setVolume can use the fields
        // on its first call.
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.jz_dialog_volume);
        volumeIcon = (ImageView) findViewById(R.id.jz_volume_image_tip);
        volumeText = (TextView) findViewById(R.id.jz_tv_volume);
        volumeProgress = (ProgressBar) findViewById(R.id.jz_volume_progressbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Both variables point at the window's single attributes object, so the size and the
        // gravity all take effect through setAttributes.
        WindowManager.LayoutParams windowparams = window.getAttributes();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.gravity = Gravity.CENTER;
        // A fixed 155 by 120 dp box, converted to pixels for the current screen density.
        windowparams.width = DensityUtils.dp2px(getContext(), 155.0F);
        windowparams.height = DensityUtils.dp2px(getContext(), 120.0F);
        window.setAttributes(localLayoutParams);
    }

    /**
     * Only volumePercent drives the display; the float volume argument is not read in this method.
     */
    public void setVolume(float volume, int volumePercent) {
        if (!isShowing())
            show();
        // The icon is chosen from the unclamped percent. Any value at or below 0, for example -10,
        // gets the muted icon, and anything above 0 gets the normal one.
        if (volumePercent <= 0) {
            volumeIcon.setBackgroundResource(R.drawable.jz_close_volume);
        } else {
            volumeIcon.setBackgroundResource(R.drawable.jz_add_volume);
        }
        // Clamped to 0 to 100 for the label and bar, so 150 shows 100% and -10 shows 0%.
        if (volumePercent > 100) {
            volumePercent = 100;
        } else if (volumePercent < 0) {
            volumePercent = 0;
        }
        volumeText.setText(volumePercent + "%");
        volumeProgress.setProgress(volumePercent);
    }
}
