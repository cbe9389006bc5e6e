/*
 * Forwards load-more scroll callbacks to a presenter held through a WeakReference, so the listener
 * does not keep it alive. Scroll-state changes are passed on, onLoadMore turns loading off and
 * onScheduledLoad turns it back on, each only while isPresenterGone() is false.
 */
package com.zaltatro.shortvideo.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.shortvideo.common.frame.impl.RecyclerPresenter;

import java.lang.ref.WeakReference;

public class PresenterScrollListener<P extends RecyclerPresenter> extends LoadMoreScrollListener {
	private WeakReference<P> presenterRef; // weak reference to the presenter

	public PresenterScrollListener(@NonNull Activity activity, P presenter) {
		super(activity);
		this.presenterRef = new WeakReference<P>(presenter);
	}

	@Override
	protected void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {
		P presenter = presenterRef.get();
		if (!isPresenterGone()) {
			presenter.onScrollStateChanged(recyclerView, newState);
		}
	}

	@Override
	protected void onLoadMore() {
		P presenter = presenterRef.get();
		if (!isPresenterGone() && presenter.isLoadingEnabled()) {
			presenter.setLoadingEnabled(false);
		}
	}

	/**
	 * Returns false only when the reference still yields a presenter whose isReady() is false; a
	 * cleared reference or a ready presenter counts as gone.
	 */
	public boolean isPresenterGone() {
		boolean gone = true;
		if (presenterRef != null) {
			P presenter = presenterRef.get();
			if (presenter != null && !presenter.isReady()) {
				gone = false;
			}
		}
		return gone;
	}

	@Override
	protected void onScheduledLoad() {
		if (!isPresenterGone()) {
			presenterRef.get().setLoadingEnabled(true);
		}
	}
}
