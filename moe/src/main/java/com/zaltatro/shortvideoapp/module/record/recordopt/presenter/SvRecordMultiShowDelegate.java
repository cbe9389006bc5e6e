/*
 * Runs the multi-show recording panel. It inflates a two-column grid of preview items whose first
 * item holds a GLSurfaceView, animates the panel between its measured size and full screen, and
 * forwards recording and lifecycle events to the view holders on screen. setPresenter has to run
 * before the first attachView, because initView reads the video list from the session taken there.
 * Recording messages, the RecordingStateListener callbacks and the lifecycle codes all reach items
 * over the same first-to-last visible range of layoutManager. A polling subscription started in
 * initView waits for the presenter's countdown before the panel becomes interactive.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.presenter;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.AnimUtils.AnimationEndListener;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.RecordingStateListener;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.anim.SizeChangeAnimation;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.event.MultiShowScaleEvent;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.record.MultiShowRecordAdapter;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.base.IDelegate;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.ISvRecordContract;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SvRecordMultiShowDelegate extends BasePresenter<ISvRecordContract.RecordView> implements View.OnClickListener, RecordingStateListener {

    private RecyclerView recyclerView;
    private TextView scaleButton;
    private View rootView;
    private GLSurfaceView previewSurface;
    private RecordSession session;
    /**
     * Normal size of mView, captured after the first layout pass and used as the target when
     * shrinking back from full screen; zero until that post has run.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Written only by updateScaleButton, which each switch calls at animation start, so the flag
     * flips before the resize finishes.
     */
    private boolean fullScreen = false;
    private FixGridLayoutManager layoutManager;
    private MultiShowRecordAdapter previewAdapter;
    /**
     * Holds the polling subscription from waitForPrepared; it is created once and unsubscribed
     * either when preparation is seen or in onDestroy.
     */
    private CompositeSubscription prepareSubscription;

    public SvRecordMultiShowDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public void attachView(View view) {
        rootView = view;
        // The flag stops the stubs from being inflated and the adapter from being rebuilt on a
        // repeated attach, though rootView is still replaced each time.
        if (!initialized) {
            initView();
            initialized = true;
        }
    }


    @Override
    public void setPresenter(ISvRecordContract.RecordView presenter) {
        super.setPresenter(presenter);
        this.session = this.presenter.getRecordSession();
    }

    @Override
    public int getId() {
        return 6;
    }

    @Override
    public void onResume() {
        // Lifecycle codes 1, 2 and 5 pass unchanged to IDelegate.LifeCycleDispatcher for each
        // visible item; the dispatch is posted to mView, so mView must already exist.
        dispatchLifeCycle(1);
        // An empty string is reported when the session has no multi-show data.
        EventReporter.onEventWithParam("dk_costar_record_display", session.getSVMultiShowData() != null ? session.getSVMultiShowData().parent_video_id : "");
    }

    @Override
    public void onPause() {
        dispatchLifeCycle(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatchLifeCycle(5);
        // Stops the 100 ms interval on the io scheduler if it is still polling, so it does not
        // keep calling into the presenter after destruction.
        if (prepareSubscription != null && !prepareSubscription.isUnsubscribed()) {
            prepareSubscription.unsubscribe();
        }
    }

    @Override
    public void onHiddenChanged(boolean bHidden) {

    }

    @Override
    protected void initView() {
        // An inflated ViewStub is replaced in the hierarchy by its layout, so on later passes the
        // stub is gone and the panel is looked up by its own id.
        ViewStub viewStub = (ViewStub) rootView.findViewById(AppResources.IdRes2.sv_multi_show_vs);
        if (viewStub != null) {
            mView = viewStub.inflate();
        } else {
            mView = rootView.findViewById(AppResources.IdRes2.sv_multi_show_rl);
        }

        recyclerView = (RecyclerView) mView.findViewById(AppResources.IdRes2.sv_multi_show_recycleview);

        // Posting defers the read until after layout, when the size is no longer zero; once both
        // values are nonzero they are kept, so full-screen sizes never overwrite them.
        mView.post(new Runnable() {
            @Override
            public void run() {
                if (viewWidth == 0 || viewHeight == 0) {
                    viewHeight = mView.getHeight();
                    viewWidth = mView.getWidth();
                }
            }
        });

        mView.findViewById(AppResources.IdRes2.sv_mask_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the mask do nothing in record mode 3; in any other mode the presenter
                // gets status 0.
                if (presenter.getRecordMode() != 3) {
                    presenter.onStatusChanged(0);
                }
            }
        });

        ViewStub scaleStub = (ViewStub) rootView.findViewById(AppResources.IdRes2.sv_multi_show_scale_vs);
        if (scaleStub != null) {
            // The button starts disabled and in normal mode, and stays unusable until the
            // countdown is seen.
            scaleButton = (TextView) scaleStub.inflate();
            scaleButton.setOnClickListener(this);
            scaleButton.setEnabled(false);
            updateScaleButton(false);
        }

        // The first grid item is inflated here and handed to the adapter, so the delegate keeps
        // its GLSurfaceView for getPreviewSurface; setZOrderMediaOverlay puts that surface above a
        // regular SurfaceView in the same window.
        View firstItemView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.sv_multi_show_preview_item_layout, null);
        previewSurface = (GLSurfaceView) firstItemView.findViewById(AppResources.IdRes2.participate_sspv);
        previewSurface.setZOrderMediaOverlay(true);

        previewAdapter = new MultiShowRecordAdapter(getActivity(), firstItemView);
        List<SVMultiShowVideoEntity> previewDatas = session.getMultiShowVideos();

        previewAdapter.replaceData(previewDatas);
        // Two columns, so for example four videos form a 2 by 2 grid.
        layoutManager = new FixGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(previewAdapter);

        // The wait enables the scale button and sends command 29 once the presenter is ready,
        // also when every video is already prepared.
        waitForPrepared();
    }

    /**
     * Returns the surface built in initView, or null before the first attachView.
     */
    public GLSurfaceView getPreviewSurface() {
        return previewSurface;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes2.sv_multi_show_scale_tv) {
            if (!fullScreen) {//需要切换全屏
                switchToFullScreen();
            } else {//需要切换正常比例
                switchToNormalScreen();
            }
        }
    }

    /**
     * Grows mView to the screen size over 100 ms. Margins and padding change at animation start,
     * so content shifts before the resize completes. In double mode a 110 dp top padding is added;
     * otherwise the padding is zero. MultiShowScaleEvent(false) is posted at start, not at end.
     */
    public void switchToFullScreen() {
        Context mContext = getContext();
        int screenWidth = DisplayUtils.getScreenWidth(mContext);
        int screenHeight = DisplayUtils.getScreenHeight(mContext);
        FanxingLogger.debug("SvRecordMultiShowDelega", "switchToFullScreen: getDisplayWidth=" + DisplayUtils.getDisplayWidth(mContext) + ",getScreenHeight=" + screenHeight);
        // Height is passed before width, the same order as in switchToNormalScreen.
        SizeChangeAnimation scaleAnimation = new SizeChangeAnimation(mView, screenHeight, screenWidth);
        scaleAnimation.setDuration(100);
        scaleAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mView != null) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                    boolean isDoubleShow = session.isMultiShowDoubleMode();

                    int paddingTop = 0;
                    if (isDoubleShow) {
                        int topbarHeight = DisplayUtils.dip2px(mView.getContext(), 110);
                        paddingTop = topbarHeight;
                    }
                    mView.setPadding(0, paddingTop, 0, 0);
                }
                if (scaleButton != null) {
                    updateScaleButton(true);
                }
                EventBus.getDefault().post(new MultiShowScaleEvent(false));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mView != null) {
                    if (scaleButton != null) {
                        scaleButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mView.startAnimation(scaleAnimation);
    }

    /**
     * Shrinks mView back to the size stored after the first layout; both targets are zero if that
     * post has not yet run. The 65 dp top margin and cleared padding are applied at start, while
     * MultiShowScaleEvent(true) is posted only once the animation ends.
     */
    public void switchToNormalScreen() {
        int width = viewWidth;
        int height = viewHeight;

        SizeChangeAnimation scaleAnimation = new SizeChangeAnimation(mView, height, width);
        scaleAnimation.setDuration(100);
        scaleAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (scaleButton != null) {
                    updateScaleButton(false);
                }
                if (mView != null) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
                    int top = DisplayUtils.dip2px(mView.getContext(), 65);
                    lp.setMargins(0, top, 0, 0);
                    mView.setPadding(0, 0, 0, 0);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                EventBus.getDefault().post(new MultiShowScaleEvent(true));
            }
        });

        mView.startAnimation(scaleAnimation);
    }

    /**
     * The only writer of fullScreen: true selects the multi-mode icon and text, false the
     * stretch-mode ones. scaleButton must be non-null, and every caller checks it or has just
     * assigned it.
     */
    private void updateScaleButton(boolean isFullMoe) {
        fullScreen = isFullMoe;
        int resId = fullScreen ? AppResources.Drawable2.sv_scale_btn_multi_mode : AppResources.Drawable2.sv_scale_btn_stretch_mode;
        int stringRes = fullScreen ? AppResources.StringRes2.sv_multi_screen_txt : AppResources.StringRes2.sv_stretch_screen_txt;
        scaleButton.setText(stringRes);
        scaleButton.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    @Override
    public void handleMessage(Message msg) {
        // 38 refreshes items with the session's recorded duration, 26 starts recording and 37
        // stops it on visible items; other codes are ignored.
        if (msg.what == 38) {
            onRecordDeleted(session.getRecordedDuration());
        } else if (msg.what == 26) {
            onStartRecording();
        } else if (msg.what == 37) {
            onStopRecording();
        }
    }

    /**
     * Only holders laid out between the first and last visible positions are told, so items
     * scrolled off screen miss the call. With no items both positions are NO_POSITION (-1), the
     * loop runs once for -1, and a null holder fails the instanceof check.
     */
    @Override
    public void onStartRecording() {
        if (layoutManager != null) {
            int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
            FanxingLogger.debug("SvRecordMultiShowDelega", "onStartRecording: first = " + firstVisibleIndex + ",last = " + lastVisibleIndex);
            for (int i = firstVisibleIndex; i < lastVisibleIndex + 1; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof RecordingStateListener) {
                    RecordingStateListener stateListener = (RecordingStateListener) viewHolder;
                    stateListener.onStartRecording();
                }
            }
        }
    }

    @Override
    public void onStopRecording() {
        if (layoutManager != null) {
            int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
            FanxingLogger.debug("SvRecordMultiShowDelega", "onStopRecording: first = " + firstVisibleIndex + ",last = " + lastVisibleIndex);
            for (int i = firstVisibleIndex; i < lastVisibleIndex + 1; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof RecordingStateListener) {
                    RecordingStateListener stateListener = (RecordingStateListener) viewHolder;
                    stateListener.onStopRecording();
                }
            }
        }
    }

    /**
     * Same visible-range fan-out as onStartRecording, passing the duration to each item unchanged.
     */
    @Override
    public void onRecordDeleted(long duration) {
        if (layoutManager != null) {
            int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
            FanxingLogger.debug("SvRecordMultiShowDelega", "onStopRecording: first = " + firstVisibleIndex + ",last = " + lastVisibleIndex);
            for (int i = firstVisibleIndex; i < lastVisibleIndex + 1; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof RecordingStateListener) {
                    RecordingStateListener stateListener = (RecordingStateListener) viewHolder;
                    stateListener.onRecordDeleted(duration);
                }
            }
        }
    }


    /**
     * The range is read in a posted runnable, after any pending layout, so items get the code
     * after this method returns, including code 5 from onDestroy.
     */
    private void dispatchLifeCycle(final int lifeCycler) {
        mView.post(new Runnable() {
            @Override
            public void run() {
                if (layoutManager != null) {
                    int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
                    FanxingLogger.debug("SvRecordMultiShowDelega", "lifeCycler: first = " + firstVisibleIndex + ",last = " + lastVisibleIndex + ",lifeCycler=" + lifeCycler + ",belong=" + getContext().getClass().getSimpleName());
                    for (int i = firstVisibleIndex; i < lastVisibleIndex + 1; i++) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder instanceof IDelegate) {
                            IDelegate delegate = (IDelegate) viewHolder;
                            IDelegate.LifeCycleDispatcher.dispatchLifeCycle(delegate, lifeCycler);
                        }
                    }
                }
            }
        });
    }


    private void waitForPrepared() {
        // Ticks start at once and repeat every 100 ms on the io scheduler; onBackpressureDrop
        // discards ticks the main thread has not yet taken, so a busy UI thread does not build a
        // queue.
        Subscription subscription = Observable.interval(0, 100, TimeUnit.MILLISECONDS, Schedulers.io()).onBackpressureDrop().map(new Func1() {
            @Override
            public Object call(Object o) {
                return checkPrepared((Long) o);
            }

            public Boolean checkPrepared(Long it) {
                FanxingLogger.debug("SvRecordMultiShowDelega", "call: " + it + "thread name = " + Thread.currentThread().getName());
                // The mapped value is passed downstream, but onPrepared ignores it and reads
                // isCountingDown again on the main thread.
                Boolean isPrepared = presenter.isCountingDown();
                return isPrepared;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onPrepared((Boolean) o);
            }

            public void onPrepared(Boolean prepared) {
                Boolean isPrepared = presenter.isCountingDown();
                FanxingLogger.debug("SvRecordMultiShowDelega", "call: " + isPrepared);
                // On a tick that sees true, the button is enabled, command 29 is sent, polling
                // stops and items are refreshed with the recorded duration.
                if (isPrepared) {
                    if (scaleButton != null) {
                        scaleButton.setEnabled(isPrepared);
                    }
                    presenter.dispatchCommand(29, Message.obtain());
                    if (prepareSubscription != null && !prepareSubscription.isUnsubscribed()) {
                        prepareSubscription.unsubscribe();
                    }
                    onRecordDeleted(session.getRecordedDuration());//更新剩余时长
                }
            }

        }, new SimpleErrorAction());
        // When this runs on the main thread, the assignment finishes before onPrepared can run,
        // because results are delivered on that same thread.
        if (prepareSubscription == null) {
            prepareSubscription = new CompositeSubscription(subscription);
        }
    }

}
