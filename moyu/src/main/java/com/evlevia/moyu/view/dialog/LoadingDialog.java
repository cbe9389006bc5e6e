/*
 * Shows a full-screen loading spinner. An image rotates from 0 to 359 degrees once per second,
 * repeating without end, and the linear interpolator keeps the speed even. The animator is built
 * and started in init, cancelled when the dialog stops and started again when it starts.
 */
package com.evlevia.moyu.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.evlevia.moyu.R;
import com.lanlalin.common.dialog.FullScreenDialog;

public class LoadingDialog extends FullScreenDialog {
    private ObjectAnimator objectAnimator;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setContentView(R.layout.dialog_loading);
        ImageView ivLoading = (ImageView) findViewById(R.id.ivLoading);
        objectAnimator = ObjectAnimator.ofFloat(ivLoading,"rotation",0f,359f);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isStarted check keeps an animator that init already started from being restarted.
        // Cancelling it in onStop clears that state, so the next show spins again.
        if (objectAnimator != null && !objectAnimator.isStarted()) {
            objectAnimator.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }
}
