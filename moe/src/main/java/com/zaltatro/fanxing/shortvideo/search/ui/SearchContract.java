/*
 * Declares the contract between the search view and its presenter. The view receives search and
 * prefix-match results, panel state, history and a loading flag. The presenter handles history,
 * keyword, hint and paged search and match requests. Mode lists the four screen states as int
 * constants. With SOURCE retention, the Mode annotation only marks setMode's argument for
 * compile-time checking and is discarded afterwards.
 */
package com.zaltatro.fanxing.shortvideo.search.ui;

import android.app.Activity;
import android.content.SharedPreferences;

import com.zaltatro.fanxing.shortvideo.search.entity.SearchResult;
import com.zaltatro.shortvideo.common.frame.PresenterLifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface SearchContract {

    interface SearchView {
        void setSearchResult(String keyword, SearchResult data, int outer);

        void setMatchResult(String prefix, List<String> data);

        void showPannel(int status);

        void updateHistory(List<String> result);

        Activity getActivity();

        SharedPreferences getSharedPreferences(String key, int flags);

        void showLoading(boolean cache);

        boolean isFinishing();
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Mode {
        int MODE_HINT = 0;
        int MODE_SEARCH = 1;
        int MODE_NO_NETWORK = 2;
        int MODE_NO_DATA = 3;
    }

    interface SearchPresenter extends PresenterLifecycle {

        List<String> onCreate2();

        void removeHistory(String keyword);

        void clearHistory();

        void setKeyword(String keyword);

        void setMode(@Mode int mode);

        void searchPage(String keyword, int page, int pageSize);

        void matchPage(String keyword, int page, int pageSize);

        void setHint(String hint);
    }
}
