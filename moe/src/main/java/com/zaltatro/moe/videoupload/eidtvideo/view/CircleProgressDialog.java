/*
 * Builds its content view in code: a vertical, centred column with padding and a translucent black
 * background, holding the progress wheel above the tips text. The three setters pass their values
 * straight to those two views.
 */
package com.zaltatro.moe.videoupload.eidtvideo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A progress dialog for video processing and upload: a round progress wheel over a line of tips.
 */
public class CircleProgressDialog extends Dialog {
    private final CircleProgressWheel progressWheel;
    private final TextView tipsText;

    public CircleProgressDialog(Context context) {
        super(context);
        // Sizes are given in dp and turned into pixels with the screen density; at density 2, for
        // example, the 16 dp padding becomes 32 px and the wheel 144 px square.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        root.setPadding(padding, padding, padding, padding);
        // 0xCC000000 is black with alpha 0xCC out of 0xFF, about 80% opaque.
        root.setBackgroundColor(0xCC000000);
        progressWheel = new CircleProgressWheel(context);
        int size = (int) (72 * density);
        root.addView(progressWheel, new LinearLayout.LayoutParams(size, size));
        tipsText = new TextView(context);
        tipsText.setTextColor(Color.WHITE);
        tipsText.setGravity(Gravity.CENTER);
        root.addView(tipsText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // getWindow() can return null, so the transparent window background is set only when a
        // window exists; it leaves only the translucent column visible.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMax(int max) {
        progressWheel.setMaxProgress(max);
    }

    public void setProgress(int progress) {
        progressWheel.setProgress(progress);
    }

    public void setTips(String tips) {
        tipsText.setText(tips);
    }
}
