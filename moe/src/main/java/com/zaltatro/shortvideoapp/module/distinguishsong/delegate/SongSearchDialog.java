/*
 * Bottom-anchored, non-cancelable dialog where the user types a keyword, searches for songs page
 * by page, and picks one. Requests go to a lazily created SearchResultPresenter, which answers
 * through the SearchView callbacks: showPannel switches between the result list and the empty
 * view, and setSearchResult appends songs to the adapter and advances the page. Scrolling to the
 * end requests the next page while the last result said more exist. Item clicks and the ok button
 * are forwarded to the DistinguishListener, and dismissing clears tracked downloads and pauses the
 * shared AudioPlayer.
 */
package com.zaltatro.shortvideoapp.module.distinguishsong.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.fanxing.shortvideo.search.entity.SearchResult;
import com.zaltatro.fanxing.shortvideo.search.ui.SearchContract;
import com.zaltatro.fanxing.shortvideo.search.ui.SearchResultPresenter;
import com.zaltatro.fanxing.shortvideo.song.adapter.AudioAdapter;
import com.zaltatro.fanxing.shortvideo.song.audio.AudioPlayer;
import com.zaltatro.fanxing.shortvideo.widget.SwipeListView;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.widget.LoadMoreScrollListener;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

import java.util.List;

public class SongSearchDialog extends SafeDialog implements View.OnClickListener, SearchContract.SearchView {
    private FXInputEditText searchInput;
    private TextView searchButton, cancelButton;
    private SwipeListView resultList;
    private View emptyView;
    private AudioAdapter adapter;
    private SearchContract.SearchPresenter presenter;
    /**
     * Next page to request; each new search resets it to 1 and it grows only when a result reports
     * more pages.
     */
    private int page = 1;
    private RecordMaterialDownloader tracker;
    /**
     * Mirrors the input text through the text-change listener; search reads this field, not the
     * view.
     */
    private String keyword;
    /**
     * Taken from the latest result and gates onLoadMore; a null result sets it false.
     */
    private boolean hasNext;
    private DistinguishListener listener;

    public SongSearchDialog(@NonNull Context context, DistinguishListener listener) {
        super(context, AppResources.StyleRes2.Fanxing_Custom_Dialog);
        // The owner activity is set only for an Activity context, and getActivity, isFinishing and
        // getSharedPreferences all depend on it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            setOwnerActivity(activity);
        }
        this.tracker = new RecordMaterialDownloader();
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.sv_distinguish_song_delegate_dialog_layout);
        // Back presses and outside touches don't close the dialog; closing is left to the back and
        // ok buttons and to callers of dismiss.
        setCancelable(false);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (searchInput != null) {
                    // Focus is requested 50 ms later through the input's message queue rather than
                    // inside onShow itself.
                    searchInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            focusInput();
                        }
                    }, 50);
                }
            }
        });

        searchInput = (FXInputEditText) findViewById(AppResources.IdRes2.search_edit);
        searchButton = (TextView) findViewById(AppResources.IdRes2.search_btn);
        searchButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(AppResources.IdRes2.cancel_btn);
        cancelButton.setOnClickListener(this);
        findViewById(AppResources.IdRes2.back_btn).setOnClickListener(this);

        EditText editText = searchInput.getEditText();
        searchInput.setShowClearIcon(false);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setMaxEms(6);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME search action and a hardware search key start a fresh first-page
                // search and switch the buttons to cancel mode.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    setSearchMode(true);
                    search(false);
                    return true;
                }
                return false;
            }
        });
        searchInput.setOnTextChanged(new FXInputEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(String str) {
                keyword = str;
                // Clearing the text by hand resets the list and buttons the same way the cancel
                // button does.
                if (TextUtils.isEmpty(str)) {
                    resetSearch();
                }
            }
        });


        resultList = (SwipeListView) findViewById(AppResources.IdRes2.search_result_listview);
        LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(getActivity(), 1f) {
            @Override
            protected void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            protected void onLoadMore() {
                // Without hasNext, reaching the end does nothing; search(true) keeps the current
                // page and adapter contents.
                if (hasNext) {
                    search(true);
                }
            }

            @Override
            protected void onScheduledLoad() {

            }
        };
        scrollListener.setScheduleEnabled(false);
        resultList.setOnScrollListener(scrollListener);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is null until the first result arrives.
                if (adapter != null) {
                    AudioEntity entity = adapter.getItem(position);
                    if (listener != null) {
                        listener.onSongSelected(entity);
                    }
                }
            }
        });

        emptyView = findViewById(AppResources.IdRes2.empty_layout);
        findViewById(AppResources.IdRes2.ok_button).setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both gaining and losing window focus.
        focusInput();
    }

    private void focusInput() {
        if (searchInput != null) {
            EditText editText = searchInput.getEditText();
            editText.requestFocus();
            DisplayUtils.toggleSoftInput(getContext(), editText);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropped on detach; the next search builds a new presenter.
        presenter = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes2.search_btn) {
            setSearchMode(true);
            search(false);
        } else if (id == AppResources.IdRes2.cancel_btn) {
            resetSearch();
        } else if (id == AppResources.IdRes2.ok_button) {
            // Dismissing first pauses playback and clears downloads before the listener reacts,
            // and the dismiss listener set by the caller also fires.
            dismiss();
            if (listener != null) {
                listener.onYes();
            }
        }else if(id == AppResources.IdRes2.back_btn){
            dismiss();
        }
    }

    /**
     * true shows cancel and hides search; false does the reverse.
     */
    private void setSearchMode(boolean isSearch) {
        searchButton.setVisibility(isSearch ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(isSearch ? View.VISIBLE : View.GONE);
    }

    private void resetSearch() {
        // If clearing fires the text-change listener, its resetSearch call finds the text empty
        // and stops there.
        if (!TextUtils.isEmpty(searchInput.getText())) {
            searchInput.setText("");
        }
        if (adapter != null) {
            adapter.clear();
        }
        emptyView.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);

        DisplayUtils.toggleSoftInput(getContext(), searchInput.getEditText());
        setSearchMode(false);
        AudioPlayer.getInstance().pause();
    }

    /**
     * isLoadMore false starts over with page 1 and an empty adapter, even when the keyword turns
     * out empty and no request is sent. Load-more keeps both and requests the current page, which
     * setSearchResult already advanced: after page 1 returns with hasNext true, page becomes 2, so
     * the next load-more asks for page 2.
     */
    private void search(boolean isLoadMore) {
        if (!isLoadMore) {
            page = 1;
            if (adapter != null) {
                adapter.clear();
            }
        }
        DisplayUtils.hideSoftInput(getContext(), searchInput.getEditText());
        if (presenter == null) {
            presenter = new SearchResultPresenter(this);
        }
        if (TextUtils.isEmpty(keyword)) {
            CustomToast.makeResToast(getContext(), AppResources.StringRes2.fx_search_empty_tips);
        } else {
            presenter.matchPage(keyword, page,SearchResultPresenter.FILTER_NON_HIGH);
        }
    }

    @Override
    public void showPannel(int code) {
        // Code 1 shows the list and 3 the empty view, 2 only shows a network toast and leaves the
        // views as they were, and any other code changes nothing.
        showLoading(false);
        switch (code) {
            case 1:
                resultList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case 2:
                CustomToast.makeResToastWithDuration(getContext(), AppResources.StringRes2.no_network_tips, Toast.LENGTH_SHORT);
                break;
            case 3:
                resultList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showLoading(boolean visible) {
    }

    @Override
    public void setSearchResult(String keyword, SearchResult searchResult, int resultsource) {
        // A null result or list wrapper leaves the adapter and page untouched and stops further
        // load-more.
        if (searchResult != null && searchResult.audioListEntity != null) {
            hasNext = searchResult.audioListEntity.hasNext;
            List<AudioEntity> list = searchResult.audioListEntity.list;
            // Created on the first result and reused afterwards; resetSearch and new searches only
            // clear it.
            if (adapter == null) {
                adapter = new AudioAdapter(getActivity(), tracker);
                adapter.setListView(resultList);
                resultList.setAdapter(adapter);
                adapter.setFromType(8);
            }
            adapter.appendSearchData(keyword, list);
            // The page advances only when more exist; on the last page a toast is shown instead.
            if (hasNext) {
                page++;
            } else {
                CustomToast.makeTextToastWithDuration(getContext(), "没有更多数据了", Toast.LENGTH_SHORT);
            }
        } else {
            hasNext = false;
        }
    }

    @Override
    public void setMatchResult(String keyword, List<String> result) {

    }

    @Override
    public boolean isFinishing() {
        Activity activity = getActivity();
        // Also reports finishing when there is no owner activity.
        return (activity == null || activity.isFinishing()) ? true : false;
    }

    @Override
    public Activity getActivity() {
        return getOwnerActivity();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // A name such as "history" becomes "SvDistinguishSongSearDialog:history"; an owner
        // activity is required here.
        Activity activity = getActivity();
        // 加上一个SvDistinguishSongSearDialog的前缀,以示区别
        return activity.getSharedPreferences("SvDistinguishSongSearDialog:" + name, mode);
    }

    @Override
    public void updateHistory(List<String> histories) {

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // The parent dismissal runs first, then tracked downloads are cleared and shared playback
        // is paused, for the back and ok buttons and for the delegate's dismiss calls alike.
        super.dismiss();

        if (tracker != null) {
            tracker.clearDownloads();
        }
        AudioPlayer.getInstance().pause();
    }

    /**
     * Called from the delegate's onPause; has the tracker save its selected audio.
     */
    public void resumeTracking() {
        if (tracker != null) {
            tracker.saveSelectedAudio();
        }
    }

    /**
     * Called from the delegate's onResume; has the tracker restore its selected audio.
     */
    public void pauseTracking() {
        if (tracker != null) {
            tracker.restoreSelectedAudio();
        }
    }
}
