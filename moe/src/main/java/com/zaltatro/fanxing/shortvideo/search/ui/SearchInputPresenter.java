/*
 * Connects the search box to the rest of the page through facade events. SearchInputView calls it
 * on typing, clearing and submitting, and it turns each call into dispatched event ids. Event 2505
 * from elsewhere writes text back into the box. For a submitted search, the keyword goes into the
 * shared KeywordHolder before 2501 fires, so the handler can read it.
 */
package com.zaltatro.fanxing.shortvideo.search.ui;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.fanxing.shortvideo.search.keyword.KeywordHolder;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;

public class SearchInputPresenter extends BasePresenter implements SearchContract2.InputPresenter {

    private SearchContract2.InputView inputView;
    private KeywordHolder searchStore;

    public SearchInputPresenter(Facade facade) {
        super(facade);
        this.inputView = new SearchInputView(facade.getActivity(), this);
        this.searchStore = this.facade.getService(KeywordHolder.class);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        inputView.onViewClick(view);
    }

    @Override
    public void onEvent(int eventId, Bundle bundle) {
        super.onEvent(eventId, bundle);
        switch (eventId) {
            case 2505:
                // 改变输入内容
                inputView.fetchHints(bundle.getString("extra_key_string"));
                break;
        }
    }

    @Override
    public void clearHistory() {
        facade.dispatchEvent(2502, null);
    }

    @Override
    public void fetchHints(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_string", text);
        // 2503 comes first, so SearchPresenter reopens the panel and shows the match section
        // before 2504 loads tips for the text.
        facade.dispatchEvent(2503, null);
        facade.dispatchEvent(2504, bundle);
    }

    @Override
    public void fetchAudioHints(String keyword) {
        searchStore.setKeyword(keyword);
        facade.dispatchEvent(2501, null);
    }

    @Override
    public void removeAllHistory() {
        facade.dispatchEvent(2502, null);
    }
}
