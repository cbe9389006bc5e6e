/*
 * Keeps an ordered list of presenters with no duplicates and forwards each host lifecycle event to
 * all of them in the order they were added.
 */
package com.zaltatro.shortvideo.common.frame.impl;

import com.zaltatro.shortvideo.common.frame.PresenterLifecycle;

import java.util.ArrayList;
import java.util.List;

public class PresenterManager {

    private List<PresenterLifecycle> presenters;

    public PresenterManager() {
        presenters = new ArrayList<>();
    }

    public boolean addPresenter(PresenterLifecycle presenter) {
        // Duplicates are judged by equals; adding the same presenter a second time returns false
        // and leaves the list unchanged.
        return !presenters.contains(presenter) && presenters.add(presenter);
    }

    /**
     * Only drops the references; no presenter gets onDestroy, so call dispatchDestroy first if
     * they need it.
     */
    public void clear() {
        presenters.clear();
    }

    public void dispatchStart() {
        // Adding or removing presenters inside a callback changes the list during iteration and
        // throws ConcurrentModificationException.
        for (PresenterLifecycle presenter : presenters) {
            presenter.onStart();
        }
    }

    public void dispatchResume() {
        for (PresenterLifecycle presenter : presenters) {
            presenter.onResume2();
        }
    }

    public void dispatchPause() {
        for (PresenterLifecycle presenter : presenters) {
            presenter.onPause2();
        }
    }

    public void dispatchStop() {
        for (PresenterLifecycle presenter : presenters) {
            presenter.onStop2();
        }
    }

    public void dispatchDestroy() {
        for (PresenterLifecycle presenter : presenters) {
            presenter.onDestroy();
        }
    }

    public void dispatchMemoryLevel(int level) {
        for (PresenterLifecycle presenter : presenters) {
            presenter.onMemoryLevel(level);
        }
    }
}
