/*
 * Fans lifecycle, view, memory, back-press and activity-result callbacks out to a list of
 * delegates, calling each one in the order it was added. getDelegates returns the same list the
 * loops use, so changing what it returns changes who gets called. isDelegateShow stops at the
 * first delegate that reports itself shown. A delegate must not be added or removed from inside
 * one of these callbacks, because the ArrayList iterator would then throw
 * ConcurrentModificationException.
 */
package com.zaltatro.fanxing.core.common.base;

import android.content.Intent;
import android.view.View;

import com.zaltatro.shortvideo.common.base.DelegateManager;
import com.zaltatro.shortvideo.common.base.IDelegate;

import java.util.ArrayList;
import java.util.List;

public class CompositeDelegate implements DelegateManager {

    /**
     * Insertion order is dispatch order. A delegate added twice is called twice, and
     * removeDelegate drops only its first occurrence.
     */
    protected List<IDelegate> delegates = new ArrayList<IDelegate>();

    @Override
    public void addDelegate(IDelegate delegate) {
        delegates.add(delegate);
    }

    @Override
    public void removeDelegate(IDelegate delegate) {
        delegates.remove(delegate);
    }

    @Override
    public List<IDelegate> getDelegates() {
        return delegates;
    }

    @Override
    public void onPause() {
        for (IDelegate delegate : delegates) {
            delegate.onPause();
        }
    }

    @Override
    public void onResume() {
        for (IDelegate delegate : delegates) {
            delegate.onResume();
        }
    }

    @Override
    public void onStop() {
        for (IDelegate delegate : delegates) {
            delegate.onStop();
        }
    }

    @Override
    public void onStart() {
        for (IDelegate delegate : delegates) {
            delegate.onStart();
        }
    }

    @Override
    public void onDestroy() {
        for (IDelegate delegate : delegates) {
            delegate.onDestroy();
        }
    }

    @Override
    public void detachView() {
        for (IDelegate delegate : delegates) {
            delegate.detachView();
        }
    }

    @Override
    public void attachView(View rootView) {
        for (IDelegate delegate : delegates) {
            delegate.attachView(rootView);
        }
    }

    /**
     * Does nothing beyond detachView.
     */
    public void detachAll() {
        detachView();
    }

    /**
     * The composite ignores visibility changes itself; nothing is forwarded to the delegates here.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {

    }

    /**
     * Tells each delegate it is now hidden rather than calling its onDestroy; onDestroy reaches
     * the delegates only through the onDestroy method above.
     */
    @Override
    public void dispatchDestroy() {
        for (IDelegate delegate : delegates) {
            delegate.onHiddenChanged(true);
        }
    }

    @Override
    public boolean hasDelegates() {
        return delegates.isEmpty();
    }

    @Override
    public void onTrimMemory(int level) {
        for (IDelegate delegate : delegates) {
            delegate.onTrimMemory(level);
        }
    }

    @Override
    public void onBackPressed() {
        for (IDelegate delegate : delegates) {
            delegate.onBackPressed();
        }
    }

    /**
     * Returns true as soon as one delegate reports shown, so later delegates are not asked; an
     * empty list gives false.
     */
    @Override
    public boolean isDelegateShow() {
        for (IDelegate delegate : delegates) {
            if(delegate.isDelegateShow()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IDelegate delegate : delegates) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }
}
