/*
 * Base fragment that ties Android lifecycle callbacks to a PresenterManager and to the default
 * EventBus. The manager is built in onCreate and receives start, resume, pause, stop, memory-level
 * and destroy calls as they arrive. It is cleared and dropped in onDestroy, which is why every
 * dispatch checks it for null. Bus registration spans onAttach to onDetach, so TrimMemoryEvent and
 * BusEvent reach the fragment only while attached, and a BusEvent is turned into one of three
 * overridable hooks. Key events come from the host activity only after registerKeyListener.
 */
package com.zaltatro.shortvideo.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.zaltatro.shortvideo.common.drawable.ImageLoader;
import com.zaltatro.shortvideo.common.message.BusEvent;
import com.zaltatro.shortvideo.common.message.TrimMemoryEvent;
import com.zaltatro.shortvideo.common.frame.impl.PresenterManager;

import de.greenrobot.event.EventBus;

public class AbsFragment extends Fragment implements KeyListener {
    /**
     * Host activity, set in onAttach only when it is an AbsFragmentActivity and cleared in
     * onDetach; while null, isActivityGone reports the host as gone.
     */
    protected AbsFragmentActivity activity;

    /**
     * True between onViewCreated and onDestroyView, while the fragment's view hierarchy exists.
     */
    protected boolean viewCreated;

    /**
     * Set before the super calls in onResume and onPause, so it already shows the new state while
     * those calls run.
     */
    protected boolean paused;

    private PresenterManager presenterManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterManager = new PresenterManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AbsFragmentActivity) {
            this.activity = (AbsFragmentActivity) activity;
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Not a framework override here; it is reached through TrimMemoryEvent and forwards the level
     * to presenters, doing nothing once onDestroy has dropped the manager.
     */
    public void onTrimMemory(int level) {
        if (presenterManager != null) {
            presenterManager.dispatchMemoryLevel(level);
        }
    }

    public void onEventMainThread(TrimMemoryEvent event) {
        if (event != null) {
            onTrimMemory(event.level);
        }
    }

    public void onEventMainThread(BusEvent event) {
        // Events are skipped once the host is gone or finishing; what values other than 257, 258
        // and 260 are ignored.
        if (event != null && !isActivityGone()) {
            switch (event.what) {
                case 257:
                    onLoginSuccess();
                    break;
                case 258:
                    onBusEventTwo();
                    break;
                case 260:
                    onLogoutSuccess();
                    break;
            }
        }
    }

    public void onLoginSuccess() {

    }

    public void onBusEventTwo() {

    }

    public void onLogoutSuccess() {

    }

    protected final boolean isActivityGone() {
        return activity == null || activity.isFinishing();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenterManager != null) {
            presenterManager.dispatchStart();
        }
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
        if (presenterManager != null) {
            presenterManager.dispatchResume();
        }
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
        if (presenterManager != null) {
            presenterManager.dispatchPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenterManager != null) {
            presenterManager.dispatchStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppFacade.handleEvent(this);
        // After this the manager is null, so any later lifecycle or trim call skips presenter
        // dispatch.
        if (presenterManager != null) {
            presenterManager.dispatchDestroy();
            presenterManager.clear();
            presenterManager = null;
        }
    }


    public void onFocusChanged(boolean hasFocus) {

    }

    public AbsFragmentActivity getHostActivity() {
        return this.activity;
    }

    public PresenterManager getPresenterManager() {
        return presenterManager;
    }

    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        view.setFocusable(true);
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A false hint always passes through; only a switch from hidden to visible is held back.
        if (!getUserVisibleHint() && isVisibleToUser && getFragmentManager() == null) {
            // 未关联FragmentManager时不切换为可见
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * The id must resolve under view, since the listener is set without a null check; the found
     * view is returned for further use.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewAndClick(View view, int id, View.OnClickListener onClickListener) {
        T target = (T) findView(view, id);
        target.setOnClickListener(onClickListener);
        return target;
    }

    @Override
    public boolean onActivityKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Has effect only when attached to an AbsFragmentActivity; the host holds the fragment weakly
     * and offers keys to onActivityKeyDown, which returns false here so keys fall through.
     */
    public void registerKeyListener() {
        if (activity != null) {
            activity.registerActivityKeyListener(this);
        }
    }

    protected ImageLoader getImageLoader() {
        return AppFacade.getCacheManager();
    }
}
