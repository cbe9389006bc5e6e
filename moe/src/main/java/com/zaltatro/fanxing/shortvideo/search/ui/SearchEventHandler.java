/*
 * Routes search events to a SearchResultView. onCreate2 builds that view, which must happen before
 * any click or event arrives because both forward to it. Event 2501 reloads history and shows
 * matches for the keyword held by the shared KeywordHolder service. Events 2502 and 2503 both
 * clear history. All events are ignored once the activity is gone.
 */
package com.zaltatro.fanxing.shortvideo.search.ui;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.fanxing.shortvideo.search.keyword.KeywordHolder;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;

public class SearchEventHandler extends BasePresenter implements SearchContract2.ResultPresenter {

    private SearchContract2.ResultView presenter;
    private KeywordHolder searchApi;

    public SearchEventHandler(Facade facade) {
        super(facade);
        // The KeywordHolder service must already be registered on the facade when this constructor
        // runs.
        searchApi = this.facade.getService(KeywordHolder.class);
    }

    @Override
    public void onCreate2() {
        presenter = new SearchResultView(facade.getActivity(), this);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        presenter.onViewClick(view);
    }

    @Override
    public void onEvent(int eventId, Bundle data) {
        if(facade.isActivityGone()) {
            return;
        }
        switch (eventId) {
            case 2501:
                // 设置输入的关键词
                presenter.loadHistory();
                presenter.showMatchResults(searchApi.getKeyword());
                break;
            case 2503:
                presenter.clearHistory();
                break;
            case 2502:
                presenter.clearHistory();
                break;
            default:
                break;
        }
    }
}
