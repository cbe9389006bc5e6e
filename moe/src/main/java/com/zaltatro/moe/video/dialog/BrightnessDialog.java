/*
 * A centred dialog that shows a brightness level as a percentage label and a progress bar. Its
 * views are set up in the constructor, so setBrightness can be called right after construction.
 * The first call shows the dialog, and later calls only update it.
 */
package com.zaltatro.moe.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.moe.base.utils.DensityUtils;
import com.pixiv.dfghsa.R;

public class BrightnessDialog extends Dialog {
    protected TextView brightnessText;
    protected ProgressBar brightnessProgress;

    public BrightnessDialog(@NonNull Context context) {
        super(context, R.style.dialogStyle);
        // The content view is set here rather than in onCreate, so the fields are ready before the
        // dialog is first shown.
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Both variables hold the same attributes object returned by getAttributes, so the size
        // set through one and the gravity set through the other are all applied by setAttributes.
        WindowManager.LayoutParams windowparams = window.getAttributes();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.gravity = Gravity.CENTER;
        // A fixed 155 by 120 dp box, converted to pixels for the current screen density.
        windowparams.width = DensityUtils.dp2px(getContext(), 155.0F);
        windowparams.height = DensityUtils.dp2px(getContext(), 120.0F);
        window.setAttributes(localLayoutParams);
    }

    private void initViews() {
        setContentView(R.layout.jz_dialog_brightness);
        brightnessText = (TextView) findViewById(R.id.jz_tv_brightness);
        brightnessProgress = (ProgressBar) findViewById(R.id.jz_brightness_progressbar);
    }

    public void setBrightness(int brightness) {
        if (!isShowing())
            show();
        // Clamped to 0 to 100, so 130 shows 100% and -5 shows 0%.
        if (brightness > 100) {
            brightness = 100;
        } else if (brightness < 0) {
            brightness = 0;
        }
        brightnessText.setText(brightness + "%");
        brightnessProgress.setProgress(brightness);
    }
}
