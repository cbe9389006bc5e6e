/*
 * Shows the panel of search history, hot words and typed-text matches under the search box, and
 * turns taps in that panel into presenter calls. onViewClick has to run before any show or hide
 * method, because it binds the views and builds the SearchSuggestAdapter that those methods write
 * into. The presenter supplies the saved history and, later over the network, the hot words.
 * Tapping a history entry or hot tag passes the word to presenter.removeHistory, which in
 * SearchPresenter starts a search for it. Confirming a long-press deletion calls addHistory, which
 * removes that entry.
 */
package com.zaltatro.fanxing.shortvideo.search.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.search.adapter.SearchSuggestAdapter;
import com.zaltatro.fanxing.shortvideo.search.entity.SearchHotEntity;
import com.zaltatro.shortvideo.common.base.AbsSlideFragmentActivity;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;

import java.util.List;

public class SearchHintView implements SearchSuggestAdapter.SearchActionListener, SearchContract2.HintView {
    private Activity activity;
    private RecyclerView hintList;
    private View hintLayout;
    private SearchContract2.SearchPresenterContract presenter;
    private SearchSuggestAdapter hintAdapter;

    public SearchHintView(Activity context, SearchContract2.SearchPresenterContract presenter) {
        this.presenter = presenter;
        this.activity = context;
    }

    @Override
    public void onViewClick(View view) {
        hintLayout = view.findViewById(R.id.dk_id_search_hint_layout);
        hintList = (RecyclerView) view.findViewById(R.id.search_hint_recyclerview);
        // Hiding the keyboard on every scroll state change, including the settle to idle, keeps
        // the soft keyboard from covering suggestions while the user browses them.
        hintList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //当RecyclerView滚动时，隐藏输入法
                DisplayUtils.hideKeyboard(activity);
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        hintList.setHasFixedSize(true);
        FixLinearLayoutManager mLinearLayoutManager = new FixLinearLayoutManager(activity);
        mLinearLayoutManager.setLogTag("SearchHintView");
        hintList.setLayoutManager(mLinearLayoutManager);
        // The adapter gets this object as its listener, so its taps reach the callbacks below;
        // history is read synchronously from preferences, so saved entries appear at once.
        hintAdapter = new SearchSuggestAdapter(activity, this);
        hintAdapter.setHistories(presenter.loadHistory());
        hintList.setAdapter(hintAdapter);
        // The match section starts hidden so history and hot words show first. refreshHistory then
        // requests hot words, which arrive later through showHotWords.
        hintAdapter.hideMatches();
        presenter.refreshHistory();
    }

    /**
     * The hintList parameter shadows the RecyclerView field; only the adapter is touched here.
     */
    public void showHintWords(String text, List<String> hintList) {
        hintAdapter.setMatches(text, hintList);
    }

    public void showHotWords(SearchHotEntity hotInfo) {
        hintAdapter.setHotEntity(hotInfo);
    }

    public void showHistories(List<String> histories) {
        hintAdapter.setHistories(histories);
    }

    public void hideHints() {
        hintLayout.setVisibility(View.GONE);
    }

    /**
     * This re-enables the activity's slide gesture, which SearchResultView turns off on every
     * result tab except the first.
     */
    public void showHints() {
        hintLayout.setVisibility(View.VISIBLE);
        if (activity instanceof AbsSlideFragmentActivity) {
            AbsSlideFragmentActivity slideFragmentActivity = (AbsSlideFragmentActivity) activity;
            slideFragmentActivity.setSlidingEnabled(true);
        }
    }

    /**
     * This only hides the adapter's match section. SearchPresenter calls it for event 2502, so a
     * cleared query drops stale matches and keeps history and hot words.
     */
    public void refreshHotWords() {
        hintAdapter.hideMatches();
    }

    /**
     * SearchPresenter calls this for event 2503, just before tips for new non-empty text are
     * requested with 2504.
     */
    public void clearHintAdapter() {
        hintAdapter.showMatches();
    }

    @Override
    public void onHintClick(String hint) {
        // In SearchPresenter this stores the word as the current keyword, writes it into the input
        // box through event 2505, and runs the search through 2501, which also moves it to the top
        // of history.
        presenter.removeHistory(hint);
    }

    @Override
    public void onTopicClick(TopicEntity topicEntity) {
        // A null topic does nothing, with no statistic and no navigation.
        if (topicEntity != null) {
            EventReporter.onEvent("dk_search_hot_topic_click");
            PageRouter.openTopicCollection(activity, topicEntity.getId());
        }
    }

    @Override
    public void onHotTagClick(String tag) {
        EventReporter.onEvent("dk_search_hot_click");
        // This follows the same search path as onHintClick, after recording the tap statistic.
        presenter.removeHistory(tag);
    }

    @Override
    public void onHotTagLongClick(final String history) {
        // The entry goes only when the user confirms; addHistory drops the word from the list and
        // rewrites stored history. Each button dismisses the dialog itself.
        DialogUtils.showConfirmDialog(activity, null, "确定删除该条历史记录吗？", "确定", "取消", new DialogUtils.DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                presenter.addHistory(history);
                dialog.dismiss();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClearHistory() {
        // On confirm, clearHistory empties both the in-memory list and the stored preference key.
        // Cancel changes nothing.
        DialogUtils.showConfirmDialog(activity, null, "确定要清空所有搜索历史吗", "确定", "取消", new DialogUtils.DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                presenter.clearHistory();
                dialog.dismiss();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }
}
