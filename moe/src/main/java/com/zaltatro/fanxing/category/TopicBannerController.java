/*
 * Builds and drives the topic banner: the first attachTo inflates a gallery and circle indicator
 * and wires them to a TopicBannerAdapter that shares this controller's banner list, and later
 * calls move that same view into the given container. setBannerData refills the shared list, picks
 * a starting position and refreshes the indicator, while gallery selection and click events are
 * folded back to real indices before reaching the OnBannerListener. attachTo must run before
 * setBannerData, which reads gallery and indicator without a null check.
 */
package com.zaltatro.fanxing.category;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.widget.BannerGallery;
import com.zaltatro.fanxing.core.widget.CircleIndicator;
import com.zaltatro.fanxing.shortvideo.entity.TopicBannerEntity;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.List;

public class TopicBannerController {

	private Activity activity;
	private BannerGallery gallery;
	private CircleIndicator indicator;
	private TopicBannerAdapter adapter;
	private View rootView;
	/**
	 * Banner count after the last setBannerData, passed to the indicator with the selected index.
	 */
	private int itemCount = 0;
	private List<TopicBannerEntity> entities;
	private OnBannerListener listener;

	public interface OnBannerListener {
		void onBannerSelected(int position, TopicBannerEntity entity);
		void onBannerClick(View v, int position, TopicBannerEntity entity);
	}

	public void setOnBannerListener(OnBannerListener l) {
		listener = l;
	}

	public TopicBannerController(Activity activity) {
		this.activity = activity;
		// The adapter keeps this same list, so setBannerData edits it in place instead of
		// replacing it.
		entities = new ArrayList<>();
		adapter = new TopicBannerAdapter(entities);
	}

	public void attachTo(ViewGroup container) {
		initBanner();
		if (rootView != null && container != null) {
			ViewParent oldParent = rootView.getParent();
			// Removing the view from its old parent first avoids the IllegalStateException addView
			// throws for a child that already has a parent.
			if (oldParent != null) {
				((ViewGroup) oldParent).removeViewInLayout(rootView);
			}
			container.removeAllViews();
			container.addView(rootView);
		}
	}

	private void initBanner() {
		if (rootView == null) {
			rootView = activity.getLayoutInflater()
					.inflate(AppResources.LayoutRes2.fx_livehall_banner_indicator, null);
			gallery = (BannerGallery) rootView.findViewById(AppResources.IdRes2.banner);
			// The ViewPager is looked up in the activity's layout, not in rootView.
			ViewPager viewPager = (ViewPager) activity.findViewById(AppResources.IdRes2.viewpager);
			gallery.setPager(viewPager);
            indicator = (CircleIndicator) rootView.findViewById(AppResources.IdRes2.circle_indicator);
            indicator.setFillColor(Color.parseColor("#ffffffff"));
            indicator.setStrokeColor(Color.parseColor("#ffffffff"));
			gallery.setLongClickable(false);
			gallery.setAdapter(adapter);
			gallery.setUnselectedAlpha(1f);
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Clicks that ClickThrottle rejects are dropped.
					if (!ClickThrottle.canClick()) {
						return;
					}
					int realPosition = adapter.getRealPosition(position);
					if (listener != null) {
						// realPosition indexes the shared entities list, not the raw gallery
						// position.
						listener.onBannerClick(view, realPosition, entities.get(realPosition));
					}
				}
			});
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					notifySelection();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			// This first selection report runs while the list is still empty.
			notifySelection();
		}
	}

	private void updateIndicator(int position) {
		if (adapter != null) {
			indicator.selectPosition(itemCount, position);
		}
	}

	private void notifySelection() {
		if (adapter != null) {
			int position = gallery.getSelectedItemPosition();
			position = adapter.getRealPosition(position);
			updateIndicator(position);
			if (listener != null && entities != null && position < entities.size()) {
				listener.onBannerSelected(position, entities.get(position));
			}
		}
	}

	public void setBannerData(List<TopicBannerEntity> entities) {
		// A null argument keeps the current banners but still runs the refresh below.
		if (entities != null) {
			this.entities.clear();
			this.entities.addAll(entities);
		}
		itemCount = this.entities.size();
		adapter.notifyDataSetChanged();
        int currentPosition = gallery.getSelectedItemPosition();
        // Only a selection of 0 or below is reset. With two or more banners the count is 100000,
        // so it jumps to size * 1000, e.g. 3 banners to 3000, which folds back to index 0 and
        // leaves room to scroll either way; entities here is the parameter, not the field.
        if (Math.max(0, currentPosition) == 0) {
            if (adapter.getCount() > 1000 && entities != null) {
                gallery.setSelection(entities.size() * 1000);
            } else {
                gallery.setSelection(0);
            }
        }
        // The count exceeds 1 only for two or more banners, so a single banner hides the
        // indicator.
        if (adapter.getCount() > 1) {
			indicator.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.GONE);
		}
		notifySelection();
	}

	public void startAutoPlay() {
		// Before attachTo there is no gallery, so these calls do nothing.
		if (gallery != null) {
			gallery.startAutoScroll();
		}
	}

	public void stopAutoPlay() {
		if (gallery != null) {
			gallery.stopAutoScroll();
		}
	}

}
