/*
 * Feeds a search-screen list in two modes. By default it shows a block of hot tags and hot topics,
 * followed by a header of past search words when any exist; after showMatches it shows one row per
 * word matching the typed text. The host pushes data in with setHotEntity, setHistories and
 * setMatches, and switches modes with showMatches and hideMatches; each call ends with
 * notifyDataSetChanged. Taps and long presses are passed to the SearchActionListener given at
 * construction, and every callback site checks it for null first.
 */
package com.zaltatro.fanxing.shortvideo.search.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.widget.FlowLayout;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.search.entity.SearchHotEntity;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestAdapter extends RecyclerView.Adapter {
	/**
	 * Used to create topic views and read resources inside every holder.
	 */
	private Context context;
	// 0 shows hot content and history, 1 shows the matched words
	private int mode;

	private LayoutInflater inflater;
	private List<String> matchedWords = new ArrayList<>();
	private List<String> histories = new ArrayList<>();

	/**
	 * May be null. The hot block then stays at position 0 but is collapsed to zero size.
	 */
	private SearchHotEntity hotEntity;
	private String keyword;
	private SearchActionListener listener;

	public SearchSuggestAdapter(Context context, SearchActionListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		this.mode = 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		// Types 0 and 3 inflate the same hint layout, but onBindViewHolder binds nothing for type
		// 3. Any other type leaves the holder null.
		switch (viewType) {
			case 0:
				viewHolder = new HintViewHolder(inflater.inflate(AppResources.LayoutRes2.dk_sv_search_hint_item_layout, parent, false));
				break;
			case 1:
				viewHolder = new HotViewHolder(inflater.inflate(AppResources.LayoutRes2.dk_sv_search_hot_layout, parent, false));
				break;
			case 2:
				viewHolder = new HistoryHeaderViewHolder(inflater.inflate(AppResources.LayoutRes2.dk_sv_search_history_head_layout, parent, false));
				break;
			case 3:
				viewHolder = new HintItemViewHolder(inflater.inflate(AppResources.LayoutRes2.dk_sv_search_hint_item_layout, parent, false));
				break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Switches on getItemViewType rather than on the holder class, so each cast relies on
		// onCreateViewHolder having built the matching holder for that type.
		switch (getItemViewType(position)) {
			case 0:
				((HintViewHolder) holder).bind(matchedWords.get(position));
				break;
			case 1:
				((HotViewHolder) holder).bind();
				break;
			case 2:
				((HistoryHeaderViewHolder) holder).bind();
				break;
			default:
				break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// In mode 1 every row is a hint (type 0). In mode 0, position 0 is the hot block (1),
		// position 1 is the history header (2), and later positions would be 3. getItemCount never
		// exceeds 2 in mode 0, so that last branch is not reached.
		return mode == 1 ? 0 : (position == 0 ? 1 : (position == 1 ? 2 : 3));
	}

	@Override
	public int getItemCount() {
		// Mode 0 always counts the hot block, even with no hot data, plus one row if there is
		// history: 1 with no saved words, 2 with any. Mode 1 counts matched words, so 0 matches
		// shows an empty list.
		return mode == 1 ? matchedWords.size() : 1 + (ListUtils.isEmpty(histories) ? 0 : 1);
	}

	/**
	 * Because the matches are cleared here, a later showMatches without setMatches shows an empty
	 * list.
	 */
	public void hideMatches() {
		mode = 0;
		matchedWords.clear();
		notifyDataSetChanged();
	}

	/**
	 * Only changes the mode; the rows come from whatever setMatches last stored.
	 */
	public void showMatches() {
		mode = 1;
		notifyDataSetChanged();
	}

	public void setHotEntity(SearchHotEntity hotEntity) {
		this.hotEntity = hotEntity;
		notifyDataSetChanged();
	}

	/**
	 * result must not be null, since addAll throws on null. The list keeps showing hot content
	 * until showMatches is called.
	 */
	public void setMatches(String keyword, List<String> result) {
		this.keyword = keyword;
		this.matchedWords.clear();
		this.matchedWords.addAll(result);

		notifyDataSetChanged();
	}

	/**
	 * The argument must not be null, for the same reason. An empty list drops the history row from
	 * the count.
	 */
	public void setHistories(List<String> histories) {
		this.histories.clear();
		this.histories.addAll(histories);
		notifyDataSetChanged();
	}

	class HotViewHolder extends RecyclerView.ViewHolder {
		private View hotTagTitle;
		private View hotTopicTitle;
		private FlowLayout hotTagLayout;
		private GridLayout topicLayout;

		public HotViewHolder(View itemView) {
			super(itemView);
			hotTagTitle = itemView.findViewById(AppResources.IdRes2.search_hot_tag);
			hotTopicTitle = itemView.findViewById(AppResources.IdRes2.search_hot_topic);
			hotTagLayout = (FlowLayout) itemView.findViewById(AppResources.IdRes2.dk_search_hot_flowlayout);
			topicLayout = (GridLayout) itemView.findViewById(AppResources.IdRes2.dk_search_hot_gridlayout);
		}

		public void bind() {
			// A null hotEntity collapses the row to zero width and height as well as setting it
			// GONE, so the block leaves no gap at the top of the list.
			final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
			if (hotEntity == null) {
				itemView.setVisibility(View.GONE);
				layoutParams.width = 0;
				layoutParams.height = 0;
			} else {
				itemView.setVisibility(View.VISIBLE);
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				List<String> hotItems = hotEntity.getTags();
				List<TopicEntity> topics = hotEntity.getTopics();

				// Both containers are cleared before refilling because holders are reused. Each
				// section's title hides when its list is null or empty, and at most 8 tags and 4
				// topics are shown.
				hotTagLayout.removeAllViews();
				if (hotItems == null || hotItems.isEmpty()) {
					hotTagTitle.setVisibility(View.GONE);
				} else {
					hotTagTitle.setVisibility(View.VISIBLE);
					addHotTags((hotItems.size() > 8 ? hotItems.subList(0, 8) : hotItems));
				}

				topicLayout.removeAllViews();
				if (topics == null || topics.isEmpty()) {
					hotTopicTitle.setVisibility(View.GONE);
				} else {
					hotTopicTitle.setVisibility(View.VISIBLE);
					addTopics((topics.size() > 4 ? topics.subList(0, 4) : topics));
				}
			}
		}

		// Lays the topics out in a two-column grid
		private void addTopics(List<TopicEntity> topics) {
			int columnNum = 2;
			// Rows are size/2 plus the remainder, which rounds up for two columns: 4 topics give
			// 2+0=2 rows, 3 give 1+1=2, and 1 gives 0+1=1.
			int rowNum = topics.size() / columnNum + topics.size() % columnNum;
			topicLayout.setColumnCount(columnNum);
			topicLayout.setRowCount(rowNum);
			for (int i = 0; i < rowNum; i++) {
				for (int j = 0; j < columnNum; j++) {
					int index = i * columnNum + j;
					// Ends the last row early when the count is odd. With 3 topics, index 3 on row
					// 1 does not exist.
					if (index >= topics.size()) {
						break;
					}
					TopicEntity topicEntity = topics.get(index);
					TextView textView = new TextView(context);
					textView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.dk_normal_text_color));
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					textView.setPadding(0, 0, DisplayUtils.dp2px(context, 3.0F), 0);
					textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					textView.setCompoundDrawablesWithIntrinsicBounds(AppResources.Drawable2.dk_pub_label_icon_ht_36x36, 0, 0, 0);
					textView.setCompoundDrawablePadding((int) context.getResources().getDimension(AppResources.DimenRes.fx_common_5dp));
					textView.setText(topicEntity.getTitle());
					textView.setSingleLine();
					textView.setEllipsize(TextUtils.TruncateAt.END);
					// The click handler reads the topic back from this tag, so it reports the
					// entity of the cell that was tapped.
					textView.setTag(topicEntity);
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TopicEntity topicEntity = (TopicEntity) v.getTag();
							if (topicEntity != null && listener != null) {
								listener.onTopicClick(topicEntity);
							}
						}
					});
					// Each cell is placed by explicit row and column, each with weight 1.
					GridLayout.Spec rowSpec = GridLayout.spec(i, 1.0F);
					GridLayout.Spec columnSpec = GridLayout.spec(j, 1.0F);
					GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
					params.setGravity(Gravity.CENTER);
					params.height = DisplayUtils.dp2px(context, 33.0F);
					// Each cell is half of the screen width less 40dp. On a 1080px screen at
					// density 3, that is (1080 - 120) / 2 = 480px.
					params.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 40.0F)) / 2;
					topicLayout.addView(textView, params);
				}
			}
		}

		private void addHotTags(List<String> hotItems) {
			for (String item : hotItems) {
				final TextView tv = (TextView) inflater.inflate(AppResources.LayoutRes2.dk_sv_search_hot_tag, hotTagLayout, false);

				// Hot tags use fake bold text, while history tags keep the inflated style and get
				// a gray text color instead.
				tv.getPaint().setFakeBoldText(true);
				tv.setText(item);
				tv.setTag(item);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String tag = (String) v.getTag();
						if (listener != null) {
							listener.onHotTagClick(tag);
						}
					}
				});
				hotTagLayout.addView(tv);
			}
		}
	}

	class HintItemViewHolder extends RecyclerView.ViewHolder {
		private TextView hintText;
		private ImageView deleteIcon;

		public HintItemViewHolder(View itemView) {
			super(itemView);
			hintText = (TextView) itemView.findViewById(AppResources.IdRes2.sv_search_hint_item);
			deleteIcon = (ImageView) itemView.findViewById(AppResources.IdRes2.sv_search_delete);
		}
	}

	class HintViewHolder extends RecyclerView.ViewHolder {
		private TextView hintText;

		public HintViewHolder(View itemView) {
			super(itemView);
			hintText = (TextView) itemView.findViewById(AppResources.IdRes2.sv_search_hint_item);
			// Alpha 76 of 255 draws the search icon at about 30 percent opacity.
			final Drawable drawable = itemView.getResources().getDrawable(AppResources.Drawable2.dk_all_icon_seach);
			drawable.setAlpha(76);
			hintText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			hintText.setCompoundDrawablePadding((int) context.getResources().getDimension(AppResources.DimenRes.fx_common_5dp));
			// The same layout also serves type 3 rows and contains a delete icon; match rows hide
			// it.
			itemView.findViewById(AppResources.IdRes2.sv_search_delete).setVisibility(View.GONE);
		}

		/**
		 * A new listener capturing data is set on every bind, so a recycled row reports the word
		 * it now shows and not an earlier one.
		 */
		public void bind(final String data) {
			hintText.setText(StringUtils2.highlightMatch(data, keyword, context.getResources().getColor(AppResources.ColorRes2.dk_c_1F1F1F), true));
			hintText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onHintClick(data);
					}
				}
			});
		}
	}

	/**
	 * Works like the header in SearchHistoryAdapter, but shows at most 5 words and routes clicks
	 * through the listener instead of the event bus.
	 */
	class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {
		private View clearButton;
		private FlowLayout historyLayout;

		public HistoryHeaderViewHolder(View itemView) {
			super(itemView);
			clearButton = itemView.findViewById(AppResources.IdRes2.dk_search_clear_btn);
			historyLayout = (FlowLayout) itemView.findViewById(AppResources.IdRes2.dk_search_histroy_flowlayout);

			clearButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClearHistory();
					}
				}
			});
		}

		public void bind() {
			// An empty history collapses the row to zero size and hides it. The check after
			// repeats the visibility choice and only then rebuilds the tags; with 7 words, the
			// first 5 are shown.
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
				historyLayout.removeAllViews();
				addTags((histories.size() > 5 ? histories.subList(0, 5) : histories));
			}
		}

		private void addTags(List<String> hotItems) {
			for (String item : hotItems) {
				final TextView tv = (TextView) inflater.inflate(AppResources.LayoutRes2.dk_sv_search_hot_tag, historyLayout, false);
				tv.setTag(item);
				tv.setText(item);
				tv.setTextColor(tv.getResources().getColor(AppResources.ColorRes2.dk_c_666666));
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap on a history word uses onHotTagClick, the same callback as a hot
						// tag. The stats click is reported only when a listener is set.
						String tag = (String) v.getTag();

						if (listener != null) {
							StatsReporter.reportSongLibClick(5, "", "");
							listener.onHotTagClick(tag);
						}
					}
				});
				tv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						String tag = (String) v.getTag();

						if (listener != null) {
							listener.onHotTagLongClick(tag);
						}
						// Returning true consumes the long press so no click follows.
						return true;
					}
				});
				historyLayout.addView(tv);
			}
		}
	}

	/**
	 * Callbacks to the host screen. onHotTagClick serves both hot tags and history words;
	 * onHotTagLongClick comes only from history words; onTopicClick comes from topic cells;
	 * onHintClick comes from match rows; and onClearHistory comes from the clear button.
	 */
	public interface SearchActionListener {
		void onHotTagClick(String hotTag);

		void onHotTagLongClick(String hotTag);

		void onTopicClick(TopicEntity topic);

		void onHintClick(String hint);

		void onClearHistory();
	}
}
