/*
 * Owns the search history and hint data for the search page, and drives SearchHintView from facade
 * events. History is an in-memory list mirrored into a private SharedPreferences file as a JSON
 * array string. loadHistory replaces the list from storage, saveHistory puts a searched keyword
 * first, and addHistory and clearHistory remove entries. Hot words and typed-text tips come from
 * network protocols and reach the hint view in their callbacks. Event 2501 hides the hints and
 * saves the keyword held in KeywordHolder, 2502 and 2503 reopen the panel, and 2504 loads tips for
 * the text in its bundle.
 */
package com.zaltatro.fanxing.shortvideo.search.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.search.entity.SearchHotEntity;
import com.zaltatro.fanxing.shortvideo.search.keyword.KeywordHolder;
import com.zaltatro.fanxing.shortvideo.search.protocol.HotSearchProtocol;
import com.zaltatro.fanxing.shortvideo.search.protocol.SearchTipProtocol;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPresenter extends BasePresenter implements SearchContract2.SearchPresenterContract {

    /**
     * Null until loadHistory or saveHistory runs. It is kept most recent first, and saveHistory
     * trims it to 10 entries.
     */
    private List<String> historyList;

    private static String historyPrefsName = "sv_search_history";
    private static String historyKey = "history";

    private SearchHintView hintView;
    private KeywordHolder keywordHistory;

    public SearchPresenter(Facade facade) {
        super(facade);
        this.hintView = new SearchHintView(facade.getActivity(), this);
        this.keywordHistory = this.facade.getService(KeywordHolder.class);
    }

    @Override
    public void onCreate2() {

    }

    @Override
    public List<String> loadHistory() {
        SharedPreferences sharedPreferences = facade.getActivity().getSharedPreferences(historyPrefsName, Activity.MODE_PRIVATE);
        String historyString = sharedPreferences.getString(historyKey, null);
        List<String> historyList = new ArrayList<>();
        // A missing or empty stored value gives an empty list. If parsing fails, the exception is
        // logged and the list keeps only what was read before the failure.
        if (!TextUtils.isEmpty(historyString)) {
            try {
                JSONArray jsonArray = new JSONArray(historyString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    historyList.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The list returned is the field itself, the same list later saves and removals change.
        this.historyList = historyList;
        return this.historyList;
    }

    private void saveHistory(String keyword) {
        int maxLength = 20;
        // A keyword longer than 20 characters is not stored, and the view is not refreshed.
        if (keyword.length() <= maxLength) {
            if (historyList == null) {
                historyList = new ArrayList<>();
            }
            // A repeated keyword moves to the front instead of appearing twice. For example,
            // saving b into [a, b, c] gives [b, a, c].
            if (historyList.contains(keyword)) {
                historyList.remove(keyword);
            }
            historyList.add(0, keyword);
            // Each call grows the list by at most one, so the check for 11 catches the overflow.
            // With 10 entries stored, a new keyword makes 11, and the oldest, at index 10, is
            // dropped.
            if (historyList.size() == 11) {
                historyList.remove(10);
            }
            Context context = facade.getActivity();
            SharedPreferences.Editor editor = context.getSharedPreferences(historyPrefsName, Activity.MODE_PRIVATE).edit();
            JSONArray jsonArray = new JSONArray();
            for (String s : historyList) {
                jsonArray.put(s);
            }
            editor.putString(historyKey, jsonArray.toString());
            // apply writes in the background; the view is refreshed from the in-memory list
            // straight away.
            editor.apply();
            if (hintView != null) {
                hintView.showHistories(historyList);
            }
        }
    }

    @Override
    public void clearHistory() {
        // If history was never loaded or there is no view, nothing is cleared and the stored value
        // stays.
        if (historyList == null || hintView == null) {
            return;
        }
        historyList.clear();
        SharedPreferences.Editor editor = facade.getActivity().getSharedPreferences(historyPrefsName, Activity.MODE_PRIVATE).edit();
        editor.remove(historyKey);
        editor.apply();
        if (hintView != null) {
            hintView.showHistories(historyList);
        }
    }

    @Override
    public void addHistory(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // This relies on loadHistory having set historyList first. It only removes the keyword
            // and rewrites storage; it does not insert it.
            if (historyList.contains(keyword)) {
                historyList.remove(keyword);
            }
            Context context = facade.getActivity();
            SharedPreferences.Editor editor = context.getSharedPreferences(historyPrefsName, Activity.MODE_PRIVATE).edit();
            JSONArray jsonArray = new JSONArray();
            for (String s : historyList) {
                jsonArray.put(s);
            }
            editor.putString(historyKey, jsonArray.toString());
            editor.apply();
            if (hintView != null) {
                hintView.showHistories(historyList);
            }
        }
    }

    @Override
    public void refreshHistory() {
        // No-network and error callbacks do nothing, so the hot words already shown stay as they
        // are.
        new HotSearchProtocol(facade.getActivity()).hotSearch(new CacheableProtocol.TypedObjectHandler<SearchHotEntity>() {
            @Override
            public void onResult(SearchHotEntity result) {
                hintView.showHotWords(result);
            }

            @Override
            public void onNoNetwork() {

            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {

            }
        });
    }

    private void loadHintWords(final String keyword) {
        new SearchTipProtocol(facade.getActivity()).fetchTips(keyword, 10, new CacheableProtocol.JsonObjectHandler() {
            @Override
            public void onNoNetwork() {
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
            }

            @Override
            public void onJsonObject(JSONObject jsonObject) {
                // Results that arrive after the activity has gone are dropped. The expected shape
                // is a data array whose first object holds RecordDatas, each with a HintInfo
                // string. A missing or empty level at any step returns without touching the view.
                if (!isActivityGone()) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");

                    if (jsonArray == null || jsonArray.length() == 0) {
                        return;
                    }
                    JSONArray musicResult = jsonArray.optJSONObject(0).optJSONArray("RecordDatas");
                    if (musicResult == null || musicResult.length() == 0) {
                        return;
                    }
                    List<String> matchResults = new ArrayList<String>();
                    try {
                        for (int i = 0; i < musicResult.length(); i++) {
                            matchResults.add(musicResult.getJSONObject(i).getString("HintInfo"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (matchResults.size() != 0) {
                        hintView.showHintWords(keyword, matchResults);
                    }
                }
            }
        });
    }

    @Override
    public void removeHistory(String keyword) {
        // The keyword must be in KeywordHolder before 2501 fires, because the 2501 handler reads
        // it from there for saveHistory. Event 2505 writes the same word into the input box.
        keywordHistory.setKeyword(keyword);
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_string", keyword);
        facade.dispatchEvent(2505, bundle);
        facade.dispatchEvent(2501, null);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        hintView.onViewClick(view);
    }

    @Override
    public void onEvent(int eventId, Bundle bundle) {
        switch (eventId) {
            case 2501:
                // 发起搜索
                hintView.hideHints();
                saveHistory(keywordHistory.getKeyword());
                break;
            case 2502:
                // 清空所有的提示
                hintView.showHints();
                hintView.refreshHotWords();
                break;
            case 2503:
                hintView.showHints();
                hintView.clearHintAdapter();
                break;
            case 2504:
                // A null bundle is ignored, so no tip request goes out.
                if (bundle != null) {
                    // 关键字发生变化，加载提示
                    String sourceStr = bundle.getString("extra_key_string");
                    loadHintWords(sourceStr);
                }
                break;
        }
    }
}
