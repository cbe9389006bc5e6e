/*
 * Drives a search-screen list that shows either one header row of past search words or a list of
 * suggested words matching the typed text, switching between the two through mode. setHistories
 * fills the header, showMatchedWords switches to matches, and reset switches back; each ends with
 * notifyDataSetChanged so the list asks getItemCount and getItemViewType again. No callback object
 * is held. Every user action is posted on the default EventBus, as a SearchKeyword to run a search
 * or a SearchHistoryDeleteEvent to remove one or all stored words.
 */
package com.zaltatro.fanxing.shortvideo.search.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.widget.FlowLayout;
import com.zaltatro.fanxing.shortvideo.search.model.SearchHistoryDeleteEvent;
import com.zaltatro.fanxing.shortvideo.search.model.SearchKeyword;
import com.zaltatro.fanxing.shortvideo.search.ui.SearchResultPresenter;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
	// 0 shows the history header, 1 shows the matched words
	private int mode = 0;

	/**
	 * Both lists belong to the adapter and are filled by clear and addAll, so later changes to a
	 * caller's list do not reach the rows until the matching setter is called again.
	 */
	private List<String> histories = new ArrayList<>();
	private List<String> matchedWords = new ArrayList<>();

	// Tag is {word, type}; the type selects the search filter
	private View.OnClickListener hintClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A tag that is not a two-part array of String and Integer is ignored. A type of 0
			// searches with FILTER_ALL, 2 searches with FILTER_SING_HIGH, and any other type posts
			// nothing. Rows bound in onBindViewHolder always carry 2, so tapping a matched word
			// searches with FILTER_SING_HIGH.
			if (v.getTag() != null && v.getTag() instanceof Object[]) {
				Object[] objects = (Object[]) v.getTag();
				if (objects[0] instanceof String && objects[1] instanceof Integer) {
					String searchWord = (String) objects[0];
					int type = (int) objects[1];
					if (type == 0) {
						EventBus.getDefault().post(new SearchKeyword(searchWord, SearchResultPresenter.FILTER_ALL));
					} else if (type == 2) {
						EventBus.getDefault().post(new SearchKeyword(searchWord, SearchResultPresenter.FILTER_SING_HIGH));
					}
				}
			}
		}
	};

	private boolean expanded;

	/**
	 * Posts a delete event with no keyword set. The long press on a single tag instead fills in
	 * that tag's word.
	 */
	private View.OnClickListener clearHistoryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			EventBus.getDefault().post(new SearchHistoryDeleteEvent());
		}
	};

	private View.OnClickListener expandListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			expanded = true;
			notifyDataSetChanged();
		}
	};

	/**
	 * The typed text, passed to the highlight call for each matched row; only showMatchedWords
	 * sets it.
	 */
	private String keyword;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		View itemview;
		// Type 0 inflates the history header. Type 2 builds a matched-word row in code: a
		// full-width, wrap-height TextView with a search icon on its left. Any other type leaves
		// holder null, but getItemViewType returns only these two.
		switch (viewType) {
			case 0:
				itemview = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.dk_sv_search_history_head_layout, parent, false);
				holder = new HistoryHeaderViewHolder(itemview);
				break;
			case 2:
				final Context context = parent.getContext();
				final Resources res = context.getResources();
				final TextView tv = new TextView(context);
				tv.setBackgroundColor(ContextCompat.getColor(context,AppResources.ColorRes2.fx_white));
				final RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(-1, -2);
				int itemVerticalPadding = (int) res.getDimension(AppResources.DimenRes.fx_common_12dp);
				int horizontalPadding = (int) res.getDimension(AppResources.DimenRes.fx_common_22dp);
				tv.setLayoutParams(lp);
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setGravity(Gravity.CENTER);
				int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
				linearLayout.setLayoutParams(layoutParams);
				linearLayout.setBackgroundColor(ContextCompat.getColor(context, AppResources.ColorRes2.fx_white));
				tv.setPadding(horizontalPadding, itemVerticalPadding, horizontalPadding, itemVerticalPadding);
				tv.setTextColor(ContextCompat.getColor(context, AppResources.ColorRes2.skin_headline_text2));
				final Drawable drawable = tv.getResources().getDrawable(AppResources.Drawable2.dk_all_icon_seach);
				// Alpha runs from 0 to 255, so 76 draws the icon at about 30 percent opacity.
				drawable.setAlpha(76);
				tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				tv.setCompoundDrawablePadding((int) res.getDimension(AppResources.DimenRes.fx_common_3dp));
				holder = new SearchHintViewHolder(tv);
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The shown text comes from StringUtils2.highlightMatch on the matched word, the current
		// keyword and a highlight color. The plain word is kept in the tag, so a tap searches for
		// the word and not for the styled text.
		if (holder instanceof SearchHintViewHolder && holder.itemView instanceof TextView) {
			final TextView itemView = (TextView) holder.itemView;
			String matchResult = matchedWords.get(position);
			CharSequence spannableString = StringUtils2.highlightMatch(matchResult, keyword, holder.itemView.getResources().getColor(AppResources.ColorRes2.dk_c_1F1F1F), true);
			itemView.setText(spannableString);
			Object[] tag = new Object[]{matchResult, 2};
			itemView.setTag(tag);
			itemView.setOnClickListener(hintClickListener);
		} else if (holder instanceof HistoryHeaderViewHolder) {
			((HistoryHeaderViewHolder) holder).bind();
		}
	}

	@Override
	public int getItemCount() {
		// In mode 0 all history words share one header row, so the count is 1 with 3 saved words
		// and 0 with none, which leaves the list empty. In mode 1 there is one row per matched
		// word, so 5 matches give 5.
		return mode == 0 ? (histories.size() == 0 ? 0 : 1) : matchedWords.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is used only for the header in mode 0, and every matched-word row is type 2. With
		// an empty history in mode 0 the count is 0, so this is never asked.
		return mode == 0 && !histories.isEmpty() ? 0 : 2;
	}

	/**
	 * Goes back to history mode without clearing matchedWords. They stay hidden because the mode 0
	 * count depends only on histories.
	 */
	public void reset() {
		mode = 0;
		expanded = false;
		this.notifyDataSetChanged();
	}

	/**
	 * result must not be null, since ArrayList.addAll throws a NullPointerException on null. An
	 * empty result shows an empty list.
	 */
	public void showMatchedWords(String keyword, List<String> result) {
		mode = 1;
		this.keyword = keyword;
		matchedWords.clear();
		matchedWords.addAll(result);
		this.notifyDataSetChanged();
	}

	/**
	 * A null or empty argument just empties the list, which removes the header row from the count.
	 */
	public void setHistories(List<String> histories) {
		this.histories.clear();
		if (histories != null && histories.size() > 0) {
			this.histories.addAll(histories);
		}
		this.notifyDataSetChanged();
	}

	static class SearchHintViewHolder extends RecyclerView.ViewHolder {
		public SearchHintViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * An inner, non-static class so it can read histories and share clearHistoryListener.
	 */
	class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {
		private View clearButton;
		private FlowLayout historyLayout;

		public HistoryHeaderViewHolder(View itemView) {
			super(itemView);
			clearButton = itemView.findViewById(AppResources.IdRes2.dk_search_clear_btn);
			historyLayout = (FlowLayout) itemView.findViewById(AppResources.IdRes2.dk_search_histroy_flowlayout);
			clearButton.setOnClickListener(clearHistoryListener);
		}

		public void bind() {

			// An empty history collapses the row to zero size as well as setting it GONE, so it
			// takes no space. The check below repeats the visibility choice and rebuilds tags only
			// when there are words.
			final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
			if (histories != null && !histories.isEmpty()) {
				itemView.setVisibility(View.VISIBLE);
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				itemView.setVisibility(View.GONE);
				layoutParams.width = 0;
				layoutParams.height = 0;
			}

			if (ListUtils.isEmpty(histories)) {
				itemView.setVisibility(View.GONE);
			} else {
				itemView.setVisibility(View.VISIBLE);
				// Holders are recycled, so old tags are removed first; otherwise each bind would
				// add another copy of every word.
				historyLayout.removeAllViews();
				// Shows at most the first 8 words. With 12 saved, only indexes 0 to 7 appear.
				addTags((histories.size() > 8 ? histories.subList(0, 8) : histories));
			}
		}

		private void addTags(List<String> hotItems) {
			for (String item : hotItems) {
				// Inflated against historyLayout only to get its layout params. attachToRoot is
				// false, and the view is added explicitly at the end of the loop.
				final TextView tv = (TextView) LayoutInflater.from(itemView.getContext()).inflate(AppResources.LayoutRes2.dk_sv_search_hot_tag, historyLayout, false);

				tv.setText(item);
				tv.setTag(item);
				tv.setTextColor(tv.getResources().getColor(AppResources.ColorRes2.dk_c_666666));
				TextPaint paint = tv.getPaint();
				paint.setFakeBoldText(false);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The word is read back from the view's tag set above. A tap reports a
						// stats click and then posts a search with FILTER_ALL.
						final String tag = (String) v.getTag();
						StatsReporter.reportSongLibClick(5, "", "");
						EventBus.getDefault().post(new SearchKeyword(tag, SearchResultPresenter.FILTER_ALL));
					}
				});
				tv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// A long press deletes just this word by posting a delete event that
						// carries it as keyword. Returning true stops a click from also firing.
						final String tag = (String) v.getTag();
						SearchHistoryDeleteEvent deleteEvent = new SearchHistoryDeleteEvent();
						deleteEvent.keyword = tag;
						EventBus.getDefault().post(deleteEvent);
						return true;
					}
				});
				historyLayout.addView(tv);
			}
		}
	}

}
