/*
 * Keeps the search screen's state: the key text, whether the result panel shows, and the hot tags
 * shown through TagAdapter, which the constructor starts loading. onSearch is the one entry for
 * both the keyboard action and tag taps. On its first successful call it adds SearchResultFragment
 * with the key in its arguments; on later calls it sends the key through Messenger instead. Cancel
 * clears the key and hides the panel but keeps the fragment, so the next search takes the
 * Messenger path.
 */
package com.evlevia.moyu.view.activity.search;

import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.adapter.TagAdapter;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.view.fragment.searchresult.SearchResultFragment;
import com.evlevia.moyu.view.widget.TagLayout;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.CommonHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchViewModel extends ViewModel {
    private SearchActivity activity;
    private SearchResultFragment fragment;
    public ObservableField<String> searchKey = new ObservableField<>("");
    public ObservableField<Boolean> isShowSearchResult = new ObservableField<>(false);
    /**
     * The tag listener reads this list by position, so positions given to onSelected index into
     * it.
     */
    private List<String> tags = new ArrayList<>();
    public TagAdapter adapter;
    public ReplyCommand onCancelCommand = new ReplyCommand(() -> onCancel());
    public ReplyCommand onBackPress = new ReplyCommand(() -> {
        activity.finish();
    });
    public ReplyCommand<String> onSearchInputCommand = new ReplyCommand<>((text) -> {
        searchKey.set(text);
    });

    public SearchViewModel(SearchActivity activity) {
        this.activity = activity;
        adapter = new TagAdapter(activity, tags);
        loadTag();
    }

    private void loadTag() {
        FishApi.getHotTags(activity, new OnResponseListener<List<String>>() {
            @Override
            public void onSuccess(List<String> entity) {
                // Failures are ignored, which leaves the tag area empty.
                adapter.addTags(entity);
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onServerError(int code) {
            }
        });
    }

    private void onCancel() {
        searchKey.set("");
        isShowSearchResult.set(false);
    }

    public void onSearch() {
        // A null or empty key only shows a toast; the result panel and the fragment stay as they
        // were.
        if (TextUtils.isEmpty(searchKey.get())) {
            AppToastUtils.showShortNegativeTipToast(activity, "搜索内容不能为空");
            return;
        }

        isShowSearchResult.set(true);
        // The fragment is created once per view model, so its arguments only ever carry the first
        // key.
        if (fragment == null) {
            fragment = new SearchResultFragment();
            Bundle bundle = new Bundle();
            bundle.putString("search.key", searchKey.get());
            fragment.setArguments(bundle);
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.flSearchResultPage, fragment, "SearchResultFragment");
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            ft.commitAllowingStateLoss();
        } else {
            Messenger.getDefault().send(searchKey.get(), "token.send.search.key");
        }

        CommonHelper.hideSoftInputFromWindow(activity);
    }

    public TagLayout.OnTagItemSelectedListener listener = new TagLayout.OnTagItemSelectedListener() {
        @Override
        public void onSelected(boolean isSelected, int position, List<Integer> selectedList, View tagView) {
            // Copying the tag into searchKey first lets onSearch pass its empty check and search
            // for this text.
            searchKey.set(tags.get(position));
            onSearch();
        }

        @Override
        public void onCanNotSelectMore(boolean isSelected, int position, List<Integer> selectedList) {
        }
    };
}
