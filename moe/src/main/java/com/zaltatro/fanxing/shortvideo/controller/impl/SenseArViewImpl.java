/*
 * An abstract bottom dialog that shows sticker groups from a MaterialSource in a ViewPager with a
 * circle indicator, plus loading and refresh placeholder views. The constructor builds and styles
 * the dialog window, wires the pager adapter with this object as its listener, and registers the
 * dialog callbacks. The dialog listener methods are not defined here, so a concrete subclass has
 * to supply them. onStatusChanged can be called with a status code and posts the matching view
 * switch to the main thread, then refreshes the pages and indicator once loading succeeds.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.widget.CircleIndicator;
import com.zaltatro.fanxing.shortvideo.adapter.SenseARPagerAdapter;
import com.zaltatro.fanxing.shortvideo.controller.MaterialSource;
import com.zaltatro.fanxing.shortvideo.controller.SenseArPropView;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 贴纸界面控件
 */
public abstract class SenseArViewImpl implements
        DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener,
        ViewPager.OnPageChangeListener,
        SenseArPropView, SenseArPropView.Listener {

    /**
     * Static, so every instance shares one main-thread handler for the status updates.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private Dialog dialog;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private Context context;
    private View refreshView;
    private View loadingView;
    private MaterialSource provider;

    public SenseArViewImpl(Context context, MaterialSource provider) {
        this.context = context;
        this.provider = provider;
        // Inflated without a parent, so the root's layout params from XML are not applied; the
        // window size is set explicitly below.
        View contentView = LayoutInflater.from(context)
                .inflate(AppResources.LayoutRes2.fx_sv_sense_ar_dialog_layout, null);
        // Full screen width with wrap-content height, which makes the dialog a full-width sheet.
        int width = DisplayUtils.getScreenWidth(context);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog = new SafeDialog(context, AppResources.StyleRes2.Fx_Sv_Sense_Ar_Dialog);
        // A tap outside cancels the dialog, which reaches onCancel and then onDismiss.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        // Clearing the dim flag keeps the content behind the sheet at full brightness.
        attr.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attr.gravity = Gravity.BOTTOM;
        attr.width = width;
        attr.height = height;
        window.setAttributes(attr);

        viewPager = (ViewPager) contentView.findViewById(AppResources.IdRes2.fx_sv_sense_ar_vp);
        indicator = (CircleIndicator) contentView.findViewById(AppResources.IdRes2.circle_indicator);
        indicator.setFillColor(context.getResources().getColor(AppResources.ColorRes2.skin_basic_widget));
        indicator.setStrokeColor(context.getResources().getColor(AppResources.ColorRes2.skin_common_widget));
        loadingView = contentView.findViewById(AppResources.IdRes2.fx_common_loading_layout);
        refreshView = contentView.findViewById(AppResources.IdRes2.fx_common_refresh_layout);

        // The adapter receives this object as its SenseArPropView.Listener.
        viewPager.setAdapter(new SenseARPagerAdapter(context, provider, this));
        // Called before the page listener is registered so the indicator reflects the provider's
        // initial group count right away.
        onPageSelected(0);
        viewPager.setOnPageChangeListener(this);

        dialog.setContentView(contentView);
        dialog.setOnCancelListener(this);
        dialog.setOnShowListener(this);
        dialog.setOnDismissListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // The indicator uses the pager's current item rather than the position argument; with zero
        // groups it is hidden.
        if (provider.getGroupCount() > 0) {
            indicator.setVisibility(View.VISIBLE);
            indicator.selectPosition(provider.getGroupCount(), viewPager.getCurrentItem());
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        try {
            // Showing twice is avoided, and any exception thrown while showing is caught and
            // printed instead of propagating.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                // Uses cancel rather than dismiss, so the cancel listener runs before the dismiss
                // listener, just as it does on an outside tap.
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(int status) {
        // The log text maps the codes: 1 loading, 2 load failed, 3 load succeeded, 0 none; any
        // other value changes nothing. Each handled case leaves at most one of pager, loading view
        // and refresh view visible.
        switch (status) {
            case 1:
                FanxingLogger.debug("ISenseArView", "ISenseArProvider.Status.LOADING");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        viewPager.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }
                });
                break;
            case 2:
                FanxingLogger.debug("ISenseArView", "ISenseArProvider.Status.LOAD_FAILED");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        viewPager.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case 3:
                FanxingLogger.debug("ISenseArView", "ISenseArProvider.Status.LOAD_SUCCEED");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        viewPager.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        refreshView.setVisibility(View.GONE);
                        // Pages are refreshed only when the adapter is the SenseARPagerAdapter set
                        // in the constructor.
                        if (viewPager.getAdapter() instanceof SenseARPagerAdapter) {
                            ((SenseARPagerAdapter) viewPager.getAdapter()).refreshAll();
                        }
                        // Recomputes indicator visibility and position, since a successful load
                        // can change the group count.
                        onPageSelected(0);
                    }
                });
                break;
            // For the none state all three views are hidden, leaving the dialog content empty.
            case 0:
                FanxingLogger.debug("ISenseArView", "ISenseArProvider.Status.NONE");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        viewPager.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        refreshView.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }
}
