/*
 * Drives keyword search in the at-user picker. onViewClick wires the views and must run before the
 * other methods. Typing asks the presenter for hints, and submitting passes the store's selected
 * users and the trimmed keyword to the result fragment. The search button opens the result area
 * and swaps in the search bar, and cancel clears the keyword and brings the button back. Select
 * and deselect requests from the presenter reach the result fragment only once it exists.
 */
package com.zaltatro.shortvideoapp.module.atuser.select;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.search.adapter.SearchSuggestAdapter;
import com.zaltatro.fanxing.shortvideo.search.ui.SVSearchResultFragment;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.AtUserContracts;
import com.zaltatro.shortvideoapp.module.atuser.model.FollowListStore;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Search mode of the at-user screen. It has a search bar that replaces the search button, a hint
 * list filled through presenter.fetchHints, and one SVSearchResultFragment that is added on
 * first open and then reused.
 */
public class AtUserSearchView implements View.OnClickListener, SearchSuggestAdapter.SearchActionListener,
        AtUserContracts.SearchPresenter {

    private View searchLayout;
    private View hintLayout;
    private View searchContainer;
    private View searchButton;
    private View searchBar;
    private FXInputEditText searchInput;
    private EditText searchEdit;
    private RecyclerView hintList;
    private SearchSuggestAdapter hintAdapter;
    private SVSearchResultFragment resultFragment;
    /**
     * True by default, so typed text triggers a hint request. setKeyword sets it to false around
     * its own setText, so a keyword placed in the input by code does not request hints again.
     */
    private boolean suppressTextChange = true;
    private FollowListStore service;

    private Activity activity;
    private AtUserContracts.SearchContract2 presenter;

    public AtUserSearchView(Activity activity, AtUserContracts.SearchContract2 presenter, FollowListStore service) {
        this.activity = activity;
        this.presenter = presenter;
        this.service = service;
    }

    @Override
    public void onViewClick(View view) {
        searchLayout = view.findViewById(AppResources.IdRes2.dk_sv_search_layout);
        hintLayout = view.findViewById(AppResources.IdRes2.dk_id_search_hint_layout);
        searchContainer = view.findViewById(AppResources.IdRes2.dk_sv_search_container);
        initHintList(view);
        searchBar = view.findViewById(AppResources.IdRes2.dk_sv_at_search_bar);
        // The search bar starts hidden; pressing the search button swaps it in for the button.
        searchBar.setVisibility(View.GONE);

        searchButton = view.findViewById(AppResources.IdRes2.dk_sv_at_search);
        searchButton.setOnClickListener(this);
        view.findViewById(AppResources.IdRes2.cancel_btn).setOnClickListener(this);

        searchInput = (FXInputEditText) view.findViewById(AppResources.IdRes2.search_edit);
        searchEdit = searchInput.getEditText();
        searchEdit.setHint("搜索昵称或id");
        searchEdit.setCursorVisible(true);
        searchInput.getClearIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        searchInput.setOnTextChanged(new FXInputEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(String text) {
                // Empty text shows the result container instead of the hints. Non-empty text
                // requests hints only while suppressTextChange is true, that is, outside
                // setKeyword.
                if (TextUtils.isEmpty(text)) {
                    showSearchContainer();
                } else if (suppressTextChange) {
                    presenter.fetchHints(text);
                }
            }
        });

        // The cursor drawable has no public setter here, so it is set through the private TextView field
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchEdit, AppResources.DrawableRes2.fx_edittext_white_cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action, or to Enter from a key event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // For key events it submits on key-down only, so the matching key-up does not
                    // start a second search.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        submitSearch();
                        return true;
                    }
                }
                // Returning false leaves other actions, and the key-up of Enter, to the default
                // handling.
                return false;
            }
        });
    }

    private void initHintList(View view) {
        hintLayout = view.findViewById(AppResources.IdRes2.dk_id_search_hint_layout);
        hintList = (RecyclerView) view.findViewById(AppResources.IdRes2.search_hint_recyclerview);
        hintList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll state change of the hint list, including the start of a drag, hides
                // the keyboard.
                DisplayUtils.hideKeyboard(activity);
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        hintList.setHasFixedSize(true);
        FixLinearLayoutManager mLinearLayoutManager = new FixLinearLayoutManager(activity);
        mLinearLayoutManager.setLogTag("SearchHintView");
        hintList.setLayoutManager(mLinearLayoutManager);

        hintAdapter = new SearchSuggestAdapter(activity, this);
        hintList.setAdapter(hintAdapter);
        // The adapter starts in its matches mode, before any hint has arrived.
        hintAdapter.showMatches();
    }

    public void showSearchResult() {
        // Opening always shows the result container and hides the hints. The result fragment is
        // created and added to dk_sv_search_container only when resultFragment is still null.
        searchLayout.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.GONE);
        if (resultFragment == null) {
            resultFragment = SVSearchResultFragment.newInstance(4);
            resultFragment.setRefreshEnabled(false);
            resultFragment.setCount(service.getCount());
            resultFragment.setFrom(1);
            FragmentManager mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            mFragmentManager.beginTransaction().add(AppResources.IdRes2.dk_sv_search_container, resultFragment).commit();
        }
        // Focus and the keyboard wait 200 ms, and are skipped if the presenter reports the
        // activity gone by then.
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!presenter.isActivityGone()) {
                    searchEdit.requestFocus();
                    DisplayUtils.showKeyboard(activity, searchEdit);
                }
            }
        }, 200);
    }

    public void hideSearchResult() {
        // Only the outer layout is hidden; the fragment, its results and the container's
        // visibility stay as they are.
        searchLayout.setVisibility(View.GONE);
    }

    public void showHint() {
        hintLayout.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.GONE);
    }

    public void showSearchContainer() {
        hintLayout.setVisibility(View.GONE);
        searchContainer.setVisibility(View.VISIBLE);
    }

    public void submitSearch() {
        // The keyword is trimmed, so input made only of spaces shows the empty-keyword toast, and
        // "  ab " searches for "ab".
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            CustomToast.makeResToast(activity, AppResources.StringRes2.fx_search_empty_tips);
        } else {
            DisplayUtils.hideKeyboard(activity);
            showSearchContainer();
            // Needs showSearchResult to have run, since that is where resultFragment is created.
            // The store's selected users are passed again before every search, so each search gets
            // the current selection.
            resultFragment.setFansList(service.getUsers());
            resultFragment.clearKeyword();
            resultFragment.search(keyword);
        }
    }

    @Override
    public void onClick(View v) {
        // Only two ids are handled: the search button and the cancel button registered in
        // onViewClick.
        int i = v.getId();
        if (i == AppResources.IdRes2.dk_sv_at_search) {
            showSearchResult();
            searchButton.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);

        } else if (i == AppResources.IdRes2.cancel_btn) {
            // Cancel can come before any result fragment exists; then only the input and the views
            // are reset.
            if (resultFragment != null) {
                resultFragment.clearKeyword();
                resultFragment.hideStateView();
            }
            searchEdit.setText("");
            DisplayUtils.hideKeyboard(activity);
            searchButton.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.GONE);
            hideSearchResult();

        }
    }

    @Override
    public void setLoadingEnabled(boolean enable) {
        // Before the fragment exists the flag is dropped, not stored for later.
        if (resultFragment != null) {
            resultFragment.setAtUserShow(enable);
        }
    }

    @Override
    public void selectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity item) {
        // A select or deselect before the first opening is dropped. Later searches still get the
        // current selection through setFansList in submitSearch.
        if (resultFragment != null) {
            resultFragment.addFollow(item);
        }
    }

    @Override
    public void deselectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity item) {
        if (resultFragment != null) {
            resultFragment.removeFollow(item);
        }
    }

    public void setKeyword(String keyword) {
        // Does nothing without a presenter or once the activity is gone.
        if (presenter == null || presenter.isActivityGone()) {
            return;
        }
        suppressTextChange = false;
        searchEdit.setText(keyword);
        suppressTextChange = true;
        if (!TextUtils.isEmpty(keyword)) {
            // The cursor moves to the end of the text, so "abc" puts it at 3, and the keyboard
            // closes.
            searchEdit.setSelection(keyword.length());
            DisplayUtils.hideKeyboard(activity);
        }
    }

    @Override
    public void showHints(String keyword, List<String> hints) {
        // Hints take the result container's place on screen, and setMatches fills the list with
        // the hints for this keyword.
        showHint();
        hintAdapter.setMatches(keyword, hints);
    }

    @Override
    public void onHintClick(String keyword) {
        // The picked hint goes into the input without triggering a new hint request, and is then
        // searched right away.
        setKeyword(keyword);
        submitSearch();
    }

    @Override
    public void onTopicClick(TopicEntity topic) {

    }

    @Override
    public void onHotTagClick(String keyword) {

    }

    @Override
    public void onHotTagLongClick(String keyword) {

    }

    @Override
    public void onClearHistory() {

    }
}
