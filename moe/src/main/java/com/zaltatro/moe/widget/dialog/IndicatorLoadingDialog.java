/*
 * Translucent loading dialog with an animated pulse indicator. Its views are built in onCreate,
 * which Dialog runs on the first show, so setBackgroundResId must be called before that first show
 * to take effect. Listeners passed by callers are wrapped so that the indicator is hidden before
 * they run.
 */
package com.zaltatro.moe.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zaltatro.framework.widget.avi.indicators.BallPulseIndicator;
import com.pixiv.dfghsa.R;

/**
 * 显示通用的加载dialog，用户等待耗时操作
 */
public class IndicatorLoadingDialog extends Dialog {

    private DialogInterface.OnDismissListener dismissListener;
    /**
     * 0 keeps the layout's own background; any positive resource id replaces it.
     */
    private int backgroundResId = 0;

    public IndicatorLoadingDialog(Context context) {
        super(context, R.style.new_loding);
    }

    private AVLoadingIndicatorView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_loading);
        loadingView= (AVLoadingIndicatorView) findViewById(R.id.loadingView);
        if(backgroundResId > 0){
            findViewById(R.id.rootLayout).setBackgroundResource(backgroundResId);
        }
        // An alpha of 190 out of 255 leaves the background partly see-through.
        findViewById(R.id.rootLayout).getBackground().setAlpha(190);
        loadingView.show();
        setupDismissListener();
    }

    /**
     * Stores the listener instead of installing it, because onCreate installs its own wrapper that
     * forwards to it.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    private void setupDismissListener() {
        this.setCanceledOnTouchOutside(false);
        setCancelable(true);
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadingView.hide();
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Null before onCreate; on the first show, onCreate has already run inside super.show, so
        // the indicator is set on every show.
        if(loadingView != null){
            loadingView.setIndicator(new BallPulseIndicator());
            loadingView.show();
        }
    }

    public void setBackgroundResId(int resid){
        backgroundResId = resid;
    }
}
