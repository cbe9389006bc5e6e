/*
 * Follow tab of the mention picker: the users the signed-in user follows, grouped as
 * UserCatalogGroupEntity lists delivered by CatalogPresenter. Only a first-page delivery is put
 * into the adapter, and every delivery is also passed to the LetterScrollChangeListener. While the
 * list scrolls, the initial of the first visible row's letter is reported to that listener
 * whenever it changes. Item taps go to the host activity, as in the fans tab.
 */
package com.zaltatro.shortvideoapp.module.atuser;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.adapter.AtUserAdapter;
import com.zaltatro.shortvideoapp.module.atuser.entity.UserCatalogGroupEntity;
import com.zaltatro.shortvideoapp.module.atuser.presenter.CatalogPresenter;

import java.util.List;

public class AtUserFocusFragment extends AtUserContentFragment implements AtUserContentContract.ContentView<UserCatalogGroupEntity> {
    /**
     * Optional, set through setLetterScrollChangeListener; both callbacks are skipped while it is
     * null.
     */
    private LetterScrollChangeListener letterListener;
    /**
     * Holds the last initial seen while scrolling; it starts empty, so the first non-empty initial
     * always counts as a change.
     */
    private String lastLetter = "";

    public static AtUserFocusFragment newInstance(int offset, int maxNum, List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list) {
        Bundle args = newArguments(offset, maxNum, list);
        AtUserFocusFragment fragment = new AtUserFocusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created before super.onCreate reads the arguments.
        new CatalogPresenter(this, UserSession.getKugouId());
        super.onCreate(savedInstanceState);
    }

    @Override
    public CharSequence getTitle2() {
        return "关注";
    }

    @Override
    public AtUserAdapter createAdapter() {
        // The listener is added before the adapter exists, so its body checks adapter and
        // layoutManager for null on each scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter != null && !adapter.isDataEmpty() && layoutManager != null) {
                    if (adapter.getItemCount() > 0) {
                        SVMineFansFollowListEntity.SVMineFansFollowEntity userAt =
                                adapter.getUserAt(layoutManager.findFirstVisibleItemPosition());
                        // Only a non-null user whose letter field is non-empty is used; other rows
                        // leave lastLetter unchanged.
                        if(userAt != null && !TextUtils.isEmpty(userAt.letter)) {
                            String letter = userAt.letter;
                            // Only the first character counts, so a letter field of "Zh" compares
                            // as "Z". lastLetter is updated even with no listener set, so a
                            // listener added later gets no call for the current initial.
                            letter = letter.substring(0, 1);
                            if (!TextUtils.isEmpty(letter)) {
                                if (!letter.equals(lastLetter) && letterListener != null) {
                                    letterListener.onLetterChanged(letter);
                                }
                                lastLetter = letter;
                            }
                        }
                    }
                }
            }
        });
        adapter = new AtUserAdapter(
                1,
                maxNum,
                (AtUserAdapter.OnItemSelectListener) getHostActivity());
        adapter.setScrollOffset(offset);
        return adapter;
    }

    @Override
    public void deselectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity entity) {
        adapter.deselectUser(entity);
    }

    @Override
    public void selectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity entity) {
        adapter.selectUser(entity);
    }

    @Override
    protected String getEmptyText() {
        return "还没有关注的人哦";
    }

    @Override
    public void setPresenter(AtUserContentContract.ContentPresenter presenter) {
        contentPresenter = presenter;
    }

    @Override
    public boolean isHostGone() {
        return (getActivity() == null || getActivity().isFinishing());
    }

    @Override
    public void onRequestResult(boolean noMoreData, int errorCode, String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "加载失败";
        }
        if (noMoreData) {
            showErrorText(errorMsg);
        } else {
            CustomToast.makeToast(getHostActivity(), errorMsg);
        }
    }

    @Override
    public void onDataLoaded(boolean start, List<UserCatalogGroupEntity> list) {
        // Only a first-page delivery (start true) replaces the groups, and later pages are not
        // added to the adapter; the listener still receives each list.
        if (adapter != null && start) {
            adapter.setGroups(list);
        }
        if (letterListener != null) {
            letterListener.onListChanged(list);
        }
        if (adapter.isDataEmpty()) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
        onPageLoaded(start);
    }

    @Override
    public void setRefreshing(boolean value) {
        if (value) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public boolean hasMore() {
        // Returns true when there is no adapter or the adapter has no data, and false once any
        // groups are loaded.
        return (adapter == null || adapter.isDataEmpty());
    }

    @Override
    public void showError() {
        showErrorView();
    }

    public void setLetterScrollChangeListener(LetterScrollChangeListener listener) {
        this.letterListener = listener;
    }

    /**
     * onLetterChanged receives the new initial during scrolling, and onListChanged receives each
     * delivered group list.
     */
    public interface LetterScrollChangeListener {
        void onLetterChanged(String letter);

        void onListChanged(List<UserCatalogGroupEntity> list);
    }
}
