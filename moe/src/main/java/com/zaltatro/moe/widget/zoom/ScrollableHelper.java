/*
 * Decides whether a vertically scrolling view is scrolled to its top and passes fling velocities
 * to it, testing AdapterView, ScrollView, RecyclerView and WebView each in its own way. The view
 * comes from a ScrollableContainer when one is set, otherwise from a fallback view. Both isAtTop
 * and fling resolve that view again on every call through getScrollableView, so swapping the
 * container takes effect at once.
 */
package com.zaltatro.moe.widget.zoom;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

public class ScrollableHelper {

	/**
	 * Captured once per instance; fling compares it to 21 to choose between AbsListView.fling and
	 * smoothScrollBy.
	 */
	private int sdkVersion = Build.VERSION.SDK_INT;
	public interface ScrollableContainer {
		View getScrollableView();
	}

	private ScrollableContainer container;

	private View fallbackView;

	public void setContainer(ScrollableContainer contaiener) {
		this.container = contaiener;
	}

	public void setFallbackView(View view) {
		this.fallbackView = view;
	}

	/**
	 * A set container always wins, even when it returns null; the fallback view is used only while
	 * no container is set.
	 */
	public View getScrollableView() {

		return container == null ? fallbackView : container.getScrollableView();
	}

	public boolean isAtTop() {
		View scrollableView = getScrollableView();
		if (scrollableView == null)
			return false;

		// A view that is not on screen counts as being at the top, while a missing view reports
		// false.
		if (!scrollableView.isShown())
			return true;

		if (scrollableView instanceof AdapterView) {
			return isAdapterViewAtTop((AdapterView<?>) scrollableView);
		}
		if (scrollableView instanceof ScrollView) {
			return isScrollViewAtTop((ScrollView) scrollableView);
		}
		if (scrollableView instanceof RecyclerView) {
			return isRecyclerViewAtTop((RecyclerView) scrollableView);
		}

		if(scrollableView instanceof WebView) {
			return isWebViewAtTop((WebView) scrollableView);
		}
		throw new IllegalStateException(
				"scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
	}

	public static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
		if (recyclerView != null) {
			RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
			// Only LinearLayoutManager and its subclasses are checked; any other layout manager
			// falls through to false.
			if (manager instanceof LinearLayoutManager) {
				View childAt = recyclerView.getChildAt(0);
				// No attached child means an empty list, which counts as the top.
				if (childAt == null)
					return true;

				int firstCompleteVisiblePos = ((LinearLayoutManager) manager)
						.findFirstCompletelyVisibleItemPosition();
				if (firstCompleteVisiblePos == 0) {
					return true;
				}

				// NO_POSITION here means no item is fully visible, for example when the first item
				// is taller than the list. The first item must then start no higher than its own
				// top margin: with topMargin 16, top 16 counts as the top and top -40 does not.
				if (firstCompleteVisiblePos == RecyclerView.NO_POSITION) {
					int firstVisiblePos = ((LinearLayoutManager) manager)
							.findFirstVisibleItemPosition();

					if (firstVisiblePos == 0) {
						ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) childAt
								.getLayoutParams());
						int margin = layoutParams.topMargin;
						int top = childAt.getTop();
						return top >= margin;
					}
				}
			}
		}
		return false;
	}

	public static boolean isAdapterViewAtTop(AdapterView<?> adapterView) {
		if (adapterView != null) {
			int firstVisiblePosition = adapterView.getFirstVisiblePosition();
			View firstVisiableChild = adapterView.getChildAt(0);
			int paddingTop = adapterView.getPaddingTop();
			// && binds tighter than ||, so this reads as: no child, or position 0 whose top is at
			// 0 or at the padding. For example, paddingTop 8 accepts top 0 or 8 but not 4.
			if (firstVisiableChild == null || (firstVisiblePosition == 0)
					&& (firstVisiableChild.getTop() == 0 ||
					firstVisiableChild.getTop() == paddingTop)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isScrollViewAtTop(ScrollView scrollView) {
		if(null != scrollView) {
			int scrollViewY = scrollView.getScrollY();
			if(scrollViewY <= 0){
				return true;
			}
		}
		return false;
	}

	public static boolean isWebViewAtTop(WebView scrollView) {
		if(null != scrollView) {
			int scrollViewY = scrollView.getScrollY();
			if(scrollViewY <= 0){
				return true;
			}
		}
		return false;
	}

	/**
	 * NewApi is suppressed because AbsListView.fling is reached only behind the SDK 21 check.
	 * Older releases scroll by the given distance over the given duration instead, and views of
	 * any other type are left untouched.
	 */
	@SuppressLint("NewApi")
	public void fling(int velocityY, int distance, int duration) {
		View scrollableView = getScrollableView();
		if (scrollableView instanceof AbsListView) {
			AbsListView absListView = (AbsListView) scrollableView;
			if (sdkVersion >= 21) {
				absListView.fling(velocityY);
			} else {
				absListView.smoothScrollBy(distance, duration);
			}
		} else if (scrollableView instanceof ScrollView) {
			((ScrollView) scrollableView).fling(velocityY);
		} else if (scrollableView instanceof RecyclerView) {
			((RecyclerView) scrollableView).fling(0, velocityY);
		} else if (scrollableView instanceof WebView) {
			((WebView) scrollableView).flingScroll(0, velocityY);
		}
	}

}
