/*
 * Base activity that registers itself with AppFacade and the default EventBus in onCreate and
 * undoes both in onDestroy. Along the way it feeds its lifecycle, touches and memory levels to a
 * PresenterManager and to the facade. Key presses follow a fixed chain in onKeyDown: weakly held
 * key listeners newest first, then the fragment back stack for the back key, then handleKeyEvent,
 * then the framework. It also keeps IntentListeners for onNewIntent, plus a set of Dismissible
 * windows registered through SafeWindowHost that are dismissed when the activity is destroyed.
 */
package com.zaltatro.shortvideo.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.shortvideo.common.drawable.ImageLoader;
import com.zaltatro.shortvideo.common.message.StickyEvent;
import com.zaltatro.shortvideo.common.frame.impl.PresenterManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AbsFragmentActivity extends FragmentActivity implements Handler.Callback, SafeWindowHost {
    protected boolean alive = false;
    /**
     * Volatile, so isPause sees the latest write from any thread.
     */
    protected volatile boolean paused = false;
    private PresenterManager presenterManager;

    /**
     * Weak references, so registering a fragment does not keep it reachable; entries whose
     * referent was collected are pruned during dispatch and unregistration. Index 0 holds the
     * newest listener.
     */
    private ArrayList<WeakReference<KeyListener>> keyListeners = new ArrayList<WeakReference<KeyListener>>();

    /**
     * 安全悬浮窗记录
     */
    private Set<Dismissible> safeWindows = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppFacade.init(getApplicationContext());
        AppFacade.registerActivity(this);
        super.onCreate(savedInstanceState);
        // With sticky registration the bus also delivers, right away, the most recent sticky event
        // of each subscribed type, such as a StickyEvent posted before this activity existed.
        if (isRegisterSticky()) {
            EventBus.getDefault().registerSticky(this);
        } else {
            EventBus.getDefault().register(this);
        }
        alive = true;
        // Created after super.onCreate, so getPresenterManager returns null before this point and
        // again after onDestroy.
        presenterManager = new PresenterManager();
    }

    public boolean isRegisterSticky() {
        return false;
    }

    public void onEventMainThread(StickyEvent event) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenterManager != null) {
            presenterManager.dispatchStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (presenterManager != null) {
            presenterManager.dispatchResume();
        }
        AppFacade.onActivityStarted(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (presenterManager != null) {
            presenterManager.dispatchPause();
        }
        AppFacade.onActivityStopped(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The facade sees every touch first; its result is ignored, so it can observe an event but
        // not consume it.
        AppFacade.dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (presenterManager != null) {
            presenterManager.dispatchStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: leave the facade's registry, stop bus delivery, mark not alive, release
        // presenters, and finally dismiss leftover safe windows.
        AppFacade.unregisterActivity(this);

        EventBus.getDefault().unregister(this);
        alive = false;
        AppFacade.handleEvent(this);

        if (presenterManager != null) {
            presenterManager.dispatchDestroy();
            presenterManager.clear();
            presenterManager = null;
        }
        // A failure while dismissing is printed and swallowed, so onDestroy still returns
        // normally; in that case windows not yet reached stay open and the set is not cleared.
        try {
            // A copy: each window takes itself out of the set as it is dismissed.
            for (Dismissible safeWindow : new ArrayList<>(safeWindows)) {
                if (safeWindow != null) {
                    safeWindow.dismissSafely();
                }
            }
            safeWindows.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // The cache is released only once even if finish is called repeatedly, because a second
        // call already sees isFinishing as true.
        if (!this.isFinishing()) {
            AppFacade.releaseCache();
        }
        super.finish();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (presenterManager != null) {
            presenterManager.dispatchMemoryLevel(level);
        }
    }

    public PresenterManager getPresenterManager() {
        return this.presenterManager;
    }

    public AbsFragmentActivity getActivity() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewAndClick(int id, View.OnClickListener onClickListener) {
        T view = (T) findView(id);
        view.setOnClickListener(onClickListener);
        return view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewAndClick(View view, int id, View.OnClickListener onClickListener) {
        T target = (T) findView(view, id);
        target.setOnClickListener(onClickListener);
        return target;
    }

    @SuppressWarnings("unchecked")
    public <T extends AbsFragment> T findFragmentById(int id) {
        return (T) getSupportFragmentManager().findFragmentById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends AbsFragment> T findFragmentByTag(String tag) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }


    /**
     * Final, so every subclass keeps this chain and hooks in through handleKeyEvent or key
     * listeners instead. Example: back is pressed with one fragment transaction on the back stack
     * and no listener consumes it; that transaction is popped and true is returned, so the
     * framework's back handling never runs.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (dispatchKeyToListeners(keyCode, event)) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // popBackStackImmediate can throw, for instance after state has been saved; the error
            // is printed and the key continues down the chain.
            try {
                if (getSupportFragmentManager().popBackStackImmediate()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    protected boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Walks listeners newest first, stops at the first that returns true and removes cleared
     * references on the way. Returns false for an empty list or when no listener consumes the key.
     */
    private boolean dispatchKeyToListeners(int keyCode, KeyEvent event) {
        if (keyListeners.isEmpty()) {
            return false;
        }

        boolean result = false;
        Iterator<WeakReference<KeyListener>> iterator = keyListeners.iterator();
        while (iterator.hasNext()) {
            KeyListener listener = iterator.next().get();
            if (listener != null) {
                result = listener.onActivityKeyDown(keyCode, event);
                if (result) {
                    break;
                }
            } else {
                iterator.remove();
            }
        }
        return result;
    }

    public void registerActivityKeyListener(KeyListener listener) {
        if (listener == null) {
            return;
        }
        // Removing first keeps each listener in the list at most once, so a repeated registration
        // just moves it to the front.
        unregisterActivityKeyListener(listener);
        keyListeners.add(0, new WeakReference<KeyListener>(listener));
    }

    public void unregisterActivityKeyListener(KeyListener listener) {
        KeyListener activityKeyListener;
        Iterator<WeakReference<KeyListener>> iterator = keyListeners.iterator();
        while (iterator.hasNext()) {
            activityKeyListener = iterator.next().get();
            if (activityKeyListener == null || activityKeyListener == listener) {
                iterator.remove();
            }
        }
    }

    public ImageLoader getImageLoader() {
        return AppFacade.getCacheManager();
    }

    /**
     * Returning false lets a Handler built with this callback fall through to its own
     * handleMessage.
     */
    public boolean handleMessage(Message msg) {
        return false;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isPause() {
        return paused;
    }

    protected boolean isActivityUnavailable() {
        return getActivity() == null || isFinishing();
    }

    /**
     * Created lazily on the first add; add, remove and delivery all lock on the activity.
     */
    ArrayList<IntentListener> intentListeners;

    public void addIntentListener(IntentListener listener) {
        if (intentListeners == null) {
            intentListeners = new ArrayList<IntentListener>();
        }
        if (listener != null) {
            synchronized (this) {
                intentListeners.add(listener);
            }
        }
    }

    public void removeIntentListener(IntentListener listener) {
        if (intentListeners == null || listener == null) {
            return;
        }
        synchronized (this) {
            intentListeners.remove(listener);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intentListeners != null) {
            synchronized (this) {
                // Listeners run in the order they were added, each on every new intent, while the
                // activity's lock is held.
                for (IntentListener listener : intentListeners) {
                    listener.onNewIntent(intent);
                }
            }
        }
    }

    /**
     * 添加安全悬浮窗记录
     */
    @Override
    public void addSafeWindow(Dismissible safeWindow) {
        // A HashSet, so adding the same window twice records it once; SafePopupWindow calls this
        // on show and removeSafeWindow on dismiss.
        safeWindows.add(safeWindow);
    }

    /**
     * 移除安全悬浮窗记录
     */
    @Override
    public void removeSafeWindow(Dismissible safeWindow) {
        safeWindows.remove(safeWindow);
    }

}
