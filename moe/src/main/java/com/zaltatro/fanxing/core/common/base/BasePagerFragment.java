package com.zaltatro.fanxing.core.common.base;

/**
 * A fragment shown as a page of a pager: it is told when it becomes the page the user sees
 * (selected in its pager while resumed and not hidden) and when it stops being so.
 */
public class BasePagerFragment extends BaseFragment {

    private boolean pageVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updatePageVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePageVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updatePageVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updatePageVisibility();
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    private void updatePageVisibility() {
        boolean visible = isResumed() && getUserVisibleHint() && !isHidden();
        if (visible != pageVisible) {
            pageVisible = visible;
            if (visible) {
                onPageVisible();
            } else {
                onPageInvisible();
            }
        }
    }

    public void onPageVisible() {
    }

    public void onPageInvisible() {
    }
}
