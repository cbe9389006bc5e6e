/*
 * Runs the search screen's network requests and keeps a persisted keyword history for the view.
 * searchPage and matchPage share the loading flag, so only one request runs at a time. Each
 * records its keyword in currentKeyword, and a response is shown only if that keyword is still
 * current when it arrives. setHint and removeHistory fetch hint lists only while nothing is
 * loading. onCreate2 must run first, since it creates the in-memory list that the history methods
 * edit and write back to private SharedPreferences as a JSON array.
 */
package com.zaltatro.fanxing.shortvideo.search.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.search.entity.SearchResult;
import com.zaltatro.fanxing.shortvideo.search.protocol.AutoCompleteProtocol;
import com.zaltatro.fanxing.shortvideo.search.protocol.KeywordSearchProtocol;
import com.zaltatro.fanxing.shortvideo.search.protocol.SearchPageProtocol;
import com.zaltatro.fanxing.shortvideo.search.protocol.SearchTipProtocol;
import com.zaltatro.fanxing.shortvideo.song.entity.AudioListEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.frame.impl.BaseCommonPresenter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.BeatListEntity;
import com.zaltatro.video.utils.MvLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultPresenter extends BaseCommonPresenter<SearchContract.SearchView>
        implements SearchContract.SearchPresenter {

    /**
     * True from the start of a searchPage or matchPage request until one of its callbacks runs;
     * meanwhile new searches and hint requests are skipped and arriving hint results are dropped.
     */
    private boolean loading;
    /**
     * Keyword of the newest search call; callbacks compare against it to discard stale responses.
     * The no-network branch and every shown hint list set it to null.
     */
    private String currentKeyword;

    /**
     * Paging cursor from the last matchPage result, sent for pages after the first; -1 until a
     * result arrives.
     */
    private int nextAttach = -1;

    public static int FILTER_ALL = 0;
    public static int FILTER_SING_HIGH = 1;
    public static int FILTER_NON_HIGH = 2;

    /**
     * Set through setMode; only the value 1, equal to FILTER_SING_HIGH, changes behaviour, by
     * filtering matchPage results.
     */
    private int filterType;

    private static String HISTORY_PREFS = "sv_search_history";
    private static String HISTORY_KEY = "history";

    /**
     * Null until onCreate2 runs; addHistory does nothing while it is null.
     */
    private List<String> searchHistory;

    public SearchResultPresenter(SearchContract.SearchView commonView) {
        super(commonView);
    }

    @Override
    public void setMode(int mFilter) {
        filterType = mFilter;
    }

    /**
     * Requests one page of beat-list results. The result and error callbacks record the keyword in
     * history, while the no-network callback only shows a toast.
     */
    @Override
    public void searchPage(final String keyword, final int page, final int source) {
        this.currentKeyword = keyword;
        if (!AppFacade.isNetworkAvailable()) {//无网络提示
            // Panel 2 is shown when there is no network; clearing currentKeyword makes any
            // response still pending count as stale.
            getView2().showPannel(2);
            this.currentKeyword = null;
        } else if (!loading) {
            getView2().showLoading(true);
            loading = true;

            SearchPageProtocol mProtocol = new SearchPageProtocol(
                    getView2().getActivity());
            mProtocol.search(keyword, page, new CacheableProtocol.TypedObjectHandler<BeatListEntity>() {

                @Override
                public void onResult(BeatListEntity result) {
                    loading = false;
                    // The callback can arrive after the screen has finished, so the view is
                    // checked before use; loading is reset first either way.
                    if(getView2() != null && !getView2().isFinishing()) {
                        getView2().showLoading(false);
                        // History is updated before the staleness check, so a superseded keyword
                        // is still recorded.
                        addHistory(keyword);
                        if (isKeywordCurrent()) {
                            // Only an empty or null first page shows panel 3; any later page goes
                            // to setSearchResult with panel 1, even when its list is empty.
                            if ((result != null && result.list != null && !result.list.isEmpty()) || page != 1) {
                                SearchResult searchResult = new SearchResult();
                                searchResult.beatListEntity = result;
                                getView2().setSearchResult(keyword, searchResult, source);
                                getView2().showPannel(1);
                            } else {
                                getView2().showPannel(3);
                                EventReporter.onEventWithTwoParams("dk_beatpoint_music_search", keyword, "2");
                            }
                        }
                    }
                }

                @Override
                public void onNoNetwork() {
                    loading = false;
                    // No history entry and no panel change here; the toast uses the application
                    // context, so it is shown even if the screen has finished.
                    CustomToast.makeResToast(AppFacade.getApplication(),
                            AppResources.StringRes2.no_network_tip_toast);
                    if(getView2() != null && !getView2().isFinishing()) {
                        getView2().showLoading(false);
                    }
                }

                @Override
                public void onError(Integer errorCode,String errorMessage) {
                    loading = false;
                    if(getView2() != null && !getView2().isFinishing()) {
                        getView2().showLoading(false);
                        addHistory(keyword);
                        if(isKeywordCurrent()){
                            getView2().showPannel(3);
                        }
                    }
                }

                private boolean isKeywordCurrent() {
                    return keyword.equals(currentKeyword);
                }
            });
        }
    }

    /**
     * Same flow as searchPage for keyword audio search, plus cursor paging through nextAttach and
     * optional sing-high filtering.
     */
    @Override
    public void matchPage(final String keyword, final int page, final int source) {
        this.currentKeyword = keyword;
        if (!AppFacade.isNetworkAvailable()) {//无网络提示
            getView2().showPannel(2);
            this.currentKeyword = null;
        } else if (!loading) {
            getView2().showLoading(true);
            loading = true;

            // the first page starts without a paging cursor
            int attach = page == 1 ? -1 : nextAttach;
            KeywordSearchProtocol protocol = new KeywordSearchProtocol(getView2().getActivity());
            protocol.search(keyword, page, attach,
                    new CacheableProtocol.TypedObjectHandler<AudioListEntity>() {

                        @Override
                        public void onNoNetwork() {
                            loading = false;
                            CustomToast.makeResToast(AppFacade.getApplication(), AppResources.StringRes2.no_network_tip_toast);
                            if(getView2() != null && !getView2().isFinishing()) {
                                getView2().showLoading(false);
                            }
                        }

                        @Override
                        public void onError(Integer errorCode, String errorMessage) {
                            loading = false;
                            if(getView2() != null && !getView2().isFinishing()) {
                                getView2().showLoading(false);
                                addHistory(keyword);
                                if (isKeywordCurrent()) {
                                    getView2().showPannel(3);
                                }
                            }
                        }

                        @Override
                        public void onResult(AudioListEntity result) {
                            loading = false;
                            if(getView2() != null && !getView2().isFinishing()) {
                                getView2().showLoading(false);
                                addHistory(keyword);
                                if (isKeywordCurrent()) {
                                    if (result != null) {
                                        // The cursor is stored before filtering, so the next page
                                        // continues from the server's position even if every entry
                                        // here is filtered out.
                                        nextAttach = result.attach;
                                    }

                                    //过滤
                                    if (result != null && result.list != null && filterType == 1) {
                                        Iterator<AudioEntity> iterator = result.list.iterator();
                                        while (iterator.hasNext()) {
                                            AudioEntity entity = iterator.next();
                                            if (entity != null && !entity.isSingHigh()) {
                                                iterator.remove();
                                            }
                                        }

                                        if (result.list.isEmpty()) {
                                            result.hasNext = false;
                                        }
                                    }

                                    // Filtering runs first, so a first page whose entries were all
                                    // removed shows panel 3, while a later page is passed on even
                                    // when empty.
                                    if ((result != null && result.list != null && !result.list.isEmpty()) || page != 1) {
                                        SearchResult searchResult = new SearchResult();
                                        searchResult.audioListEntity = result;
                                        getView2().setSearchResult(keyword, searchResult, source);
                                        getView2().showPannel(1);
                                    } else {
                                        getView2().showPannel(3);
                                    }
                                }
                            }
                        }

                        private boolean isKeywordCurrent() {
                            return keyword.equals(currentKeyword);
                        }
                    });
        }
    }

    /**
     * Fetches hint texts for keyword only while no search is loading; the no-network and error
     * callbacks do nothing.
     */
    @Override
    public void setHint(final String keyword) {
        if (!loading) {
            SearchTipProtocol protocol = new SearchTipProtocol(getView2().getActivity());
            protocol.fetchTips(keyword, 10, new CacheableProtocol.JsonObjectHandler() {


                @Override
                public void onNoNetwork() {

                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                }

                @Override
                public void onJsonObject(JSONObject result) {
                    // Hints are dropped if a search is loading when they arrive, so they never
                    // replace its panels.
                    if (getView2() != null && !getView2().isFinishing() && !loading) {
                        JSONArray dataArray = result.optJSONArray("data");
                        if (dataArray == null || dataArray.length() == 0)
                            return;

                        // Only the first data element is read; its RecordDatas array holds one
                        // object per hint, each with a HintInfo string.
                        JSONObject object = dataArray.optJSONObject(0);
                        JSONArray filesArray = object.optJSONArray("RecordDatas");
                        if (filesArray == null || filesArray.length() == 0)
                            return;

                        List<String> matchResult = new ArrayList<>();
                        // A malformed record ends the loop but keeps earlier hints: with three
                        // records where the second lacks HintInfo, only the first hint is shown.
                        try {
                            for (int i = 0; i < filesArray.length(); i++) {
                                matchResult.add(filesArray.getJSONObject(i).getString("HintInfo"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (matchResult.size() != 0) {
                            getView2().showPannel(0);
                            getView2().setMatchResult(keyword, matchResult);
                            currentKeyword = null;
                        }
                    }
                }
            });
        }

    }

    /**
     * Fetches autocomplete suggestions for keyword through AutoCompleteProtocol.deliverCached and
     * shows them like setHint; the stored history is not touched.
     */
    @Override
    public void removeHistory(final String keyword) {
        if (!loading) {
            AutoCompleteProtocol protocol = new AutoCompleteProtocol(getView2().getActivity());
            protocol.deliverCached(keyword, new CacheableProtocol.JsonArrayHandler() {
                @Override
                public void onNoNetwork() {

                }
                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    MvLogger.logDefault("BeatAudioSearchHintProtocol: onFail errorCode: " + errorCode + ", errorMessage: " + errorMessage);
                }

                @Override
                public void onJsonArray(JSONArray jsonArray) {
                    MvLogger.logDefault("BeatAudioSearchHintProtocol: onSuccess: " + jsonArray.toString());
                    if (getView2() != null && !getView2().isFinishing() && !loading) {
                        if (jsonArray == null || jsonArray.length() == 0) {
                            return;
                        }

                        List<String> matchResult = new ArrayList<>();
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is shown in its string form, so a non-string
                                // element appears as its JSON text.
                                matchResult.add(jsonArray.get(i).toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (matchResult.size() != 0) {
                            getView2().showPannel(0);
                            getView2().setMatchResult(keyword, matchResult);
                            currentKeyword = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads the saved history into searchHistory and returns that same list, which later history
     * calls keep editing. A missing value gives an empty list, and if reading fails, entries read
     * before the failure are kept.
     */
    @Override
    public List<String> onCreate2()
    {
        SharedPreferences sp = getView2().getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE);
        String history = sp.getString(HISTORY_KEY, null);
        List<String> list = new ArrayList<>();
        if(!TextUtils.isEmpty(history)){
            try {
                JSONArray jsonArray = new JSONArray(history);
                for(int i = 0; i < jsonArray.length(); i ++) {
                    list.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        searchHistory = list;
        return searchHistory;
    }

    /**
     * Removes keyword from the history, saves the list and passes it to the view; nothing is
     * added. searchHistory is used without a null check, so onCreate2 must run first.
     */
    @Override
    public void setKeyword(String keyword) {
        if(TextUtils.isEmpty(keyword)){
            return;
        }
        if(searchHistory.contains(keyword)) {
            searchHistory.remove(keyword);
        }

        // The whole list is rewritten as one JSON array; apply writes it to disk asynchronously.
        SharedPreferences sp = getView2().getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        JSONArray jsonArray = new JSONArray();
        for(String item : searchHistory) {
            jsonArray.put(item);
        }
        editor.putString(HISTORY_KEY, jsonArray.toString());
        editor.apply();
        if(getView2() != null) {
            getView2().updateHistory(searchHistory);
        }
    }

    /**
     * Called from both the result and error callbacks, so a keyword is saved whenever the server
     * answered. Keywords longer than 20 characters are never stored.
     */
    private void addHistory(String keyword) {
        if(searchHistory == null || keyword.length() > 20) {
            return;
        }
        // Removing an existing copy first moves a repeated keyword to the front instead of storing
        // it twice.
        if(searchHistory.contains(keyword)) {
            searchHistory.remove(keyword);
        }
        // newest first, at most 10 entries
        searchHistory.add(0, keyword);
        // Duplicates are removed before insertion, so the size grows by at most one: with 10
        // stored keywords, a new one makes 11 and the oldest, now at index 10, is dropped.
        if(searchHistory.size() == 11) {
            searchHistory.remove(10);
        }
        SharedPreferences sp = getView2().getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        JSONArray jsonArray = new JSONArray();
        for(String item : searchHistory) {
            jsonArray.put(item);
        }
        editor.putString(HISTORY_KEY, jsonArray.toString());
        editor.apply();
        if(getView2() != null) {
            getView2().updateHistory(searchHistory);
        }
    }

    /**
     * Empties the list in place, so holders of the list from onCreate2 see it empty, and removes
     * the stored key, so a later onCreate2 returns an empty list. Does nothing before onCreate2 or
     * once the view is gone.
     */
    @Override
    public void clearHistory()
    {
        if(searchHistory != null && getView2() != null){
            searchHistory.clear();
            SharedPreferences sp = getView2().getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(HISTORY_KEY);
            editor.apply();
            if(getView2() != null) {
                getView2().updateHistory(searchHistory);
            }
        }
    }
}
