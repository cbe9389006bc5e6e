/*
 * Groups the view and presenter interfaces for search: each view extends ViewClickListener and
 * each presenter extends Presenter. SearchPresenterContract declares keyword-history calls,
 * InputPresenter declares text and audio hint fetching plus clearHistory and removeAllHistory, and
 * ResultPresenter and HintView add no methods of their own.
 */
package com.zaltatro.fanxing.shortvideo.search.ui;

import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.common.facade.ViewClickListener;

import java.util.List;

public interface SearchContract2 {

    interface InputView extends ViewClickListener {
        void fetchHints(String hintString);
    }

    interface SearchPresenterContract extends Presenter{
        void addHistory(String keyword);
        List<String> loadHistory();
        void removeHistory(String keyword);
        void clearHistory();
        void refreshHistory();
    }

    interface ResultView extends ViewClickListener {

        public void loadHistory();

        void showMatchResults(String result);

        void clearHistory();
    }

    interface InputPresenter extends Presenter {
        void fetchHints(String hintString);

        void clearHistory();

        void fetchAudioHints(String hintString);

        void removeAllHistory();
    }

    interface ResultPresenter extends Presenter {

    }

    interface HintView extends ViewClickListener {

    }
}
