/*
 * Runs the bottom-anchored dialog in which the user picks an AR material while recording. It
 * builds a ViewPager of material pages backed by an SvRecordARMaterialModel, which it creates in
 * its constructor and which reports load status back through showStatus. show() starts a fetch
 * when nothing has been loaded yet or the last load failed, and each status change switches
 * between the loading view, the refresh view and the pager on the main thread. Selections and
 * dismissal are forwarded to an optional external listener, and onDestroy ends the SenseAr
 * broadcast, unhooks the page listener and clears pending main-thread callbacks.
 */
package com.zaltatro.shortvideoapp.module.record.sensear;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.widget.CircleIndicator;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.media.sensetime.SenseArManager;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.record.recordopt.presenter.BaseDialogPresenter;
import com.zaltatro.shortvideoapp.module.record.sensear.adapter.SvSenseARPagerAdapter;
import com.sensetime.sensear.SenseArMaterial;

public class SvRecordARDelegate extends BaseDialogPresenter<ISvRecordARContract.SvRecordARModel> implements ISvRecordARContract.SvRecordARView {

    /**
     * Static, so all instances share one main-thread handler; removeCallbacksAndMessages(null) in
     * onDestroy drops pending status updates posted by any instance.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private ISvRecordARContract.ArMaterialSelectListener materialListener;
    private ViewPager pager;
    private CircleIndicator indicator;
    private View loadingView;
    private View refreshView;

    public SvRecordARDelegate(Activity activity) {
        super(activity);
        // The model gets this delegate so it can push status changes, toasts and selections back
        // through the SvRecordARView methods.
        presenter = new SvRecordARMaterialModel(this);
    }

    @Override
    protected View createContentView() {
        Context mContext = this.getContext();
        View view = LayoutInflater.from(mContext).inflate(AppResources.LayoutRes2.fx_sv_sense_ar_dialog_layout, null);
        int screenW = DisplayUtils.getScreenWidth(mContext);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The dialog itself is built here, so its window can be set up before use: full screen
        // width, wrap-content height, anchored to the bottom.
        dialog = new SafeDialog(mContext, AppResources.StyleRes2.Fx_Sv_Sense_Ar_Dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Clears only the dim flag, so the content behind the dialog is not dimmed; other
            // window flags are kept.
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.gravity = Gravity.BOTTOM;
            lp.width = screenW;
            lp.height = height;
            dialogWindow.setAttributes(lp);
        }
        pager = (ViewPager) view.findViewById(AppResources.IdRes2.fx_sv_sense_ar_vp);
        indicator = (CircleIndicator) view.findViewById(AppResources.IdRes2.circle_indicator);
        indicator.setFillColor(mContext.getResources().getColor(AppResources.ColorRes2.skin_basic_widget));
        indicator.setStrokeColor(mContext.getResources().getColor(AppResources.ColorRes2.skin_common_widget));
        loadingView = view.findViewById(AppResources.IdRes2.fx_common_loading_layout);
        refreshView = view.findViewById(AppResources.IdRes2.fx_common_refresh_layout);
        // The same model object is passed twice because it implements both SvRecordARModel and
        // ArItemActionListener.
        pager.setAdapter(new SvSenseARPagerAdapter(mContext, presenter, presenter));
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(pageListener);
        return view;
    }

    @Override
    protected void initView(){
        super.initView();

        // The broadcast is started only when the manager reports access; onDestroy ends it under
        // the same check.
        if(SenseArManager.getInstance().isAccessable()){
            SenseArManager.getInstance().broadcastStart(this.getContext());
        }

        // Dismissal, including a touch outside, is forwarded through onDismiss2 to the external
        // listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismiss2();
            }
        });
    }

    @Override
    public void show() {
        // A fetch starts only from NONE or LOAD_FAILED; while LOADING or after LOAD_SUCCEED the
        // dialog reopens on the materials already held.
        if (presenter.getFetchState() == ISvRecordARContract.Status.NONE
            || presenter.getFetchState() == ISvRecordARContract.Status.LOAD_FAILED) {
            presenter.fetchMaterials();
        }
        super.show();
    }

    /**
     * While initialized is false the status is dropped, not queued, so views created later start
     * from their inflated state.
     */
    private void applyStatus(int status){
        if(initialized){
            switch (status) {
                case ISvRecordARContract.Status.NONE:
                    FanxingLogger.debug("SvRecordARDelegate", "ISenseArProvider.Status.NONE");
                    pager.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    refreshView.setVisibility(View.GONE);
                    break;
                case ISvRecordARContract.Status.LOADING:
                    FanxingLogger.debug("SvRecordARDelegate", "ISenseArProvider.Status.LOADING");
                    pager.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                    break;
                case ISvRecordARContract.Status.LOAD_FAILED:
                    FanxingLogger.debug("SvRecordARDelegate", "ISenseArProvider.Status.LOAD_FAILED");
                    pager.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    break;
                case ISvRecordARContract.Status.LOAD_SUCCEED:
                    FanxingLogger.debug("SvRecordARDelegate", "ISenseArProvider.Status.LOAD_SUCCEED");
                    pager.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    refreshView.setVisibility(View.GONE);
                    // On success the adapter is refreshed and the pager returns to page 0, whose
                    // first slot is the empty no-prop entry the model inserts.
                    if (pager.getAdapter() instanceof SvSenseARPagerAdapter)
                        ((SvSenseARPagerAdapter)pager.getAdapter()).refresh();
                    pager.setCurrentItem(0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showStatus(final int status) {
        // Views may only be changed on the main looper's thread; a call from any other thread is
        // posted to mainHandler and applied in order.
        if(Looper.myLooper() == Looper.getMainLooper()){
            applyStatus(status);
        }else{
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    applyStatus(status);
                }
            });
        }
    }

    /**
     * Passing null detaches the listener; onMaterialSelected and onDismiss2 then do nothing.
     */
    public void setMaterialListener(ISvRecordARContract.ArMaterialSelectListener arMaterialSelectListener){
        materialListener = arMaterialSelectListener;
    }

    @Override
    public void onMaterialSelected(SenseArMaterial material) {
        if (materialListener!=null){
            materialListener.onMaterialSelected(material);
        }
    }

    @Override
    public void onDismiss2() {
        if (materialListener!=null){
            materialListener.onDismiss2();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Ends the broadcast that initView started under the same access check.
        if(SenseArManager.getInstance().isAccessable()){
            SenseArManager.getInstance().broadcastEnd();
        }
        if (pager!=null){
            pager.removeOnPageChangeListener(pageListener);
        }
        // Clearing the listener stops later dismiss or selection callbacks from reaching the host.
        setMaterialListener(null);
        if(mainHandler != null){
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showToast(int msg) {
        CustomToast.makeLongResToastWithGravity(this.getContext(), msg, Gravity.CENTER);
    }

    @Override
    public void handleMessage(Message msg) {}

    @Override
    public int getId() {
        return 4;
    }

    /**
     * Keeps the CircleIndicator in step with the pager: on each page change it marks the current
     * item out of getPageCount() pages, or hides the indicator when there are none.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (indicator != null) {
                if (presenter.getPageCount() > 0) {
                    indicator.setVisibility(View.VISIBLE);
                    indicator.selectPosition(presenter.getPageCount(), pager.getCurrentItem());
                } else {
                    indicator.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
