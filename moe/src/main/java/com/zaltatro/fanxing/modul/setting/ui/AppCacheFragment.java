/*
 * Settings screen that shows the size of the app cache and of the video draft folder, and lets the
 * user clear the cache or go to the drafts. Cache sizing and clearing run on a background
 * HandlerThread through CacheWorkHandler. That handler stores the result in cacheInfo and posts a
 * message to CacheUiHandler on the main thread, which updates the text. The draft size is read
 * directly on the main thread each time the fragment resumes. The handlers and the worker thread
 * are created when the view is created and torn down in onDestroyView.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.common.cache.CacheUtils;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.draft.manager.VideoDraftManager;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.common.TopBarDelegate;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;

import java.lang.ref.WeakReference;

public class AppCacheFragment extends DelegateFragment implements View.OnClickListener {

    /**
     * Created in initViews on the main thread, so it runs on the main looper; it holds the
     * fragment only weakly.
     */
    private CacheUiHandler uiHandler;
    private TextView cacheSizeView;
    private TextView draftSizeView;
    /**
     * Element 1 is the size shown on screen. The worker thread writes this array and the main
     * thread reads it after CACHE_SIZE_READY_MSG or CACHE_CLEARED_MSG. It is null until the first
     * size check finishes.
     */
    private long[] cacheInfo;
    private CacheWorkHandler workHandler;
    /**
     * Makes the cache stats report fire once per fragment instance, on the first size refresh that
     * has data.
     */
    private boolean statsReported = false;

    /**
     * Opens this fragment inside SVFragContainerActivity with a fixed title and the given args.
     */
    public static void start(Context context, Bundle args) {
        SVFragContainerActivity.start(context, AppCacheFragment.class, "清理缓存", args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fx_setting_cache, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupTopBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDraftSize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending messages are dropped first, then the worker thread is quit and nulled, so
        // obtainWorkerLooper starts a fresh thread if the view is created again.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
    }

    private void initViews(View view) {
        cacheSizeView = (TextView) view.findViewById(R.id.sv_settings_cache_file_size_tv);
        draftSizeView = (TextView) view.findViewById(R.id.sv_settings_cache_draft_file_size_tv);
        findViewAndClick(view, R.id.sv_id_settings_clear_cache, this);
        findViewAndClick(view, R.id.sv_id_settings_clear_draft_cache, this);
        // uiHandler must exist before the first worker message, because the worker posts its
        // results to it.
        uiHandler = new CacheUiHandler(this);
        workHandler = new CacheWorkHandler(obtainWorkerLooper());
        // Removing before sending keeps at most one size request queued.
        workHandler.removeMessages(INIT_CACHE_SIZE_MSG);
        workHandler.sendEmptyMessage(INIT_CACHE_SIZE_MSG);
    }

    private void setupTopBar() {
        TopBarDelegate delegate = getPresenter();
        if (delegate != null) {
            delegate.setTitleColor(R.color.dk_normal_text_color);
            // The top-left icon and the back callback both finish the host activity. With no
            // presenter, the top bar is left as it is.
            delegate.setTopLeftIcon(R.drawable.dk_pub_topbat_icon_return_white_40x40, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            delegate.getTopBar().getTopLeftImage().setColorFilter(Color.parseColor("#FF353535"));
            delegate.setBackgroundRes(R.color.dk_white);

            delegate.setOnBackClickListener(new TopBarDelegate.OnBackClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Runs on the main thread from onResume; element 1 of the result is the draft folder size.
     * Without an available session, no folder is read.
     */
    private void refreshDraftSize() {
        if (UserSession.isAvailable()) {
            long[] cacheFileInfo = CacheUtils.getFileSize(VideoDraftManager.getInstance().getDraftFolder());
            draftSizeView.setText(StringUtils2.formatFileSize(cacheFileInfo[1]));
        } else {
            draftSizeView.setText("--");
        }
    }

    private void refreshCacheSize() {
        // Does nothing while cacheInfo is null. After a clear, cacheInfo is a zeroed array, so the
        // view shows a size of 0 without a rescan. The first time a size is shown, the draft
        // folder is also measured on the main thread for a one-time stats report.
        if (cacheInfo != null) {
            long fileSize = cacheInfo[1];
            cacheSizeView.setText(StringUtils2.formatFileSize(fileSize));
            if (!statsReported) {
                statsReported = true;
                long[] fileSizeInfo = CacheUtils.getFileSize(VideoDraftManager.getInstance().getDraftFolder());
                long draftSize = fileSizeInfo[1];
                StatsReporter.reportCacheInfo(fileSize, draftSize);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.sv_id_settings_clear_cache) {
            // Clearing is queued on the worker, while both stats events below are sent at tap
            // time.
            if (workHandler != null) workHandler.sendEmptyMessage(CLEAR_CACHE_MSG);
            StatsReporter.reportDataCacheClear();
            EventReporter.onEvent("dk_setting_clear_cache_success");
        } else if (viewId == R.id.sv_id_settings_clear_draft_cache) {
            StatsReporter.reportOpusCacheClear();
            // Without an available session, the login page opens instead of the confirm dialog.
            if (!UserSession.isAvailable()) {
                PageRouter.openLogin(getContext());
            } else {
                DialogUtils.showConfirmDialog(getActivity(), "清除缓存", "是否立即去草稿箱清理缓存？", "是", "否", new DialogUtils.DialogButtonListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        StatsReporter.reportOpusCacheClearSure();
                        dialog.dismiss();
                        PageRouter.openVideoDraft(getContext());
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the fragment alive. Messages
     * are skipped once the fragment is gone or detached.
     */
    private static class CacheUiHandler extends Handler {
        private WeakReference<AppCacheFragment> activityRef;

        public CacheUiHandler(AppCacheFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null) {
                AppCacheFragment mActivity = activityRef.get();
                if (mActivity != null && !mActivity.isDetached()) {
                    switch (msg.what) {
                        case CACHE_SIZE_READY_MSG:
                            mActivity.refreshCacheSize();
                            break;
                        case CACHE_CLEARED_MSG:
                            CustomToast.makeToast(mActivity.getContext(), "缓存已清除");
                            mActivity.refreshCacheSize();
                            break;
                    }
                }
            }
        }
    }


    // messages handled on the UI thread
    private static final int CACHE_CLEARED_MSG = 1;
    private static final int CACHE_SIZE_READY_MSG = 2;
    // messages handled on the worker thread
    private static final int INIT_CACHE_SIZE_MSG = 3;
    private static final int CLEAR_CACHE_MSG = 4;
    protected HandlerThread workerThread;

    /**
     * Non-static inner class that runs on the worker looper; it writes the fragment's cacheInfo
     * directly and posts through uiHandler.
     */
    private class CacheWorkHandler extends Handler {
        public CacheWorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_CACHE_SIZE_MSG:
                    // A fresh scan replaces cacheInfo, then one CACHE_SIZE_READY_MSG is queued
                    // after any older one is removed.
                    cacheInfo = CacheUtils.getCacheSize();
                    uiHandler.removeMessages(CACHE_SIZE_READY_MSG);
                    uiHandler.sendEmptyMessage(CACHE_SIZE_READY_MSG);
                    break;
                case CLEAR_CACHE_MSG:
                    // Java zero-fills a new long[2], so element 1 reads 0 and the refresh shows an
                    // empty cache.
                    CacheUtils.clearCache();
                    cacheInfo = new long[2];//这里是为了刷新界面 不重新请求
                    uiHandler.sendEmptyMessage(CACHE_CLEARED_MSG);
                    break;
            }
        }
    }

    /**
     * Creates and starts the worker thread on first use, with the priority from lazyInit.
     * getLooper blocks until the started thread has its looper ready.
     */
    public Looper obtainWorkerLooper() {
        if (workerThread == null) {
            workerThread = new HandlerThread(BaseUIActivity.class.getName(), lazyInit());
            workerThread.start();
        }
        return workerThread.getLooper();
    }

    /**
     * Returns the worker thread priority, which defaults to background priority; subclasses may
     * override it.
     */
    protected int lazyInit() {
        return Process.THREAD_PRIORITY_BACKGROUND;
    }
}
