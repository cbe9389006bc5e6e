/*
 * Fans tab of the mention picker: a flat, paged list of the signed-in user's fans, with picks
 * capped at maxNum. FansListPresenter loads the pages and reports back through onDataLoaded,
 * onRequestResult and setRefreshing. Scroll events reach the presenter through a
 * PtrPresenterWidget added to the RecyclerView. Item taps go straight to the host activity as an
 * AtUserAdapter.OnItemSelectListener.
 */
package com.zaltatro.shortvideoapp.module.atuser;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.adapter.AtUserAdapter;
import com.zaltatro.shortvideoapp.module.atuser.presenter.FansListPresenter;
import com.zaltatro.shortvideoapp.widget.PtrPresenterWidget;

import java.util.List;

public class AtUserFansFragment extends AtUserContentFragment implements AtUserContentContract.ContentView<SVMineFansFollowListEntity.SVMineFansFollowEntity> {
    private PtrPresenterWidget presenterWidget;

    public static AtUserFansFragment newInstance(int offset, int maxNum, List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list) {
        Bundle args = newArguments(offset, maxNum, list);
        AtUserFansFragment fragment = new AtUserFansFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // presenterWidget is built from contentPresenter right after the presenter is made (it sets itself on this view), so this order depends
        // on the presenter being set by then.
        new FansListPresenter(this, UserSession.getKugouId());
        // super.onCreate runs after this, so offset, maxNum and initList have not been read from
        // the arguments yet at this point.
        presenterWidget = new PtrPresenterWidget<>(getActivity(), contentPresenter);
        super.onCreate(savedInstanceState);
    }

    @Override
    public CharSequence getTitle2() {
        return "粉丝";
    }

    @Override
    public AtUserAdapter createAdapter() {
        // The cast throws ClassCastException if the host activity does not implement
        // OnItemSelectListener; AtUserActivity does implement it.
        adapter = new AtUserAdapter(
                0,
                maxNum,
                (AtUserAdapter.OnItemSelectListener) getHostActivity());
        adapter.setScrollOffset(offset);
        // Scroll events go to the widget, which was built around contentPresenter.
        recyclerView.addOnScrollListener(presenterWidget);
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
        return "还没有粉丝哦";
    }

    @Override
    public void setPresenter(AtUserContentContract.ContentPresenter presenter) {
        contentPresenter = presenter;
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
    public boolean isHostGone() {
        // True when the fragment has no activity or the activity is finishing.
        return (getActivity() == null || getActivity().isFinishing());
    }

    @Override
    public void onDataLoaded(boolean start, List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list) {
        if (adapter != null) {
            if (start) {
                adapter.replaceData(list);
            } else {
                adapter.addAll(list);
            }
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
        // rows are loaded.
        return (adapter == null || adapter.isDataEmpty());
    }

    @Override
    public void showError() {
        showErrorView();
    }
}
