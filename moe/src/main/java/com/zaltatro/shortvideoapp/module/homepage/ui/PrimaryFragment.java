/*
 * Shows the top-tabbed area of the home screen: a FragmentTabBar built from the follow tab list,
 * with one child fragment per tab. A child is added the first time its tab is picked; after that
 * it is shown or hidden under a tag from getFragmentTag. currentIndex and currentEntity record the
 * selected tab. onTabClick updates them, sends facade events 501 and 503 for the chosen tab id,
 * and calls showFragment. Page visibility callbacks toggle light mode, the current child's
 * visibility hint and FocusManager state. PrimaryEventReceiver, registered in onCreate, selects
 * the tab named by event 506, which HomePageFragment sends.
 */
package com.zaltatro.shortvideoapp.module.homepage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zaltatro.fanxing.common.widget.LazyFragmentPagerAdapter;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BasePagerFragment;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.widget.ImageViewCompat;
import com.zaltatro.fanxing.focus.FocusManager;
import com.zaltatro.fanxing.shortvideo.search.ui.SVSearchNewActivity;
import com.zaltatro.fanxing.shortvideo.utils.SharedState;
import com.zaltatro.shortvideo.common.helper.SVLightModeHelper;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.module.homepage.classify.FragClassifyProvider;
import com.zaltatro.shortvideoapp.module.homepage.entity.FragTabClassifyEntity;
import com.zaltatro.shortvideoapp.module.homepage.widget.FragmentTabBar;

import java.util.List;

public class PrimaryFragment extends BasePagerFragment implements View.OnClickListener, LazyFragmentPagerAdapter.LazyPage, FragmentTabBar.OnMainTabClickListener {

    private Handler mainHandler;
    private View containerView;
    private FragmentTabBar tabBar;
    private ImageViewCompat searchButton;
    private View blackMarkView;
    private FacadeHost facadeHost;
    private Facade facade;
    /**
     * Null until the first tab switch; onTabClick compares tab ids against it to ignore taps on
     * the tab already selected.
     */
    private FragTabClassifyEntity currentEntity;
    /**
     * Position of the selected tab in tabs; it also forms the index part of the child fragment's
     * tag.
     */
    private int currentIndex;
    /**
     * Read when the fragment instance is constructed, before onCreate.
     */
    private List<FragTabClassifyEntity> tabs = FragClassifyProvider.getFollowTabClassifies();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(Looper.getMainLooper());
        // Requires the hosting context to be a FacadeHost with a non-null facade; otherwise the
        // cast or the providePresenter call throws.
        facadeHost = (FacadeHost) getContext();
        facade = facadeHost.getFacade();
        facade.providePresenter(new PrimaryEventReceiver(facade));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes2.dk_primary_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Runs after initViews, so focus is refreshed once the tab bar and the first child are set
        // up.
        FocusManager.getInstance().refreshFocus();
    }

    private void initViews(View rootView) {
        // On API 19 and up, the stub view is sized to the status bar height. If the reported
        // height is not positive, the translucent status flag is cleared instead.
        if (Build.VERSION.SDK_INT >= 19) {
            View statusStub = rootView.findViewById(AppResources.IdRes2.dk_status_bar_stub);
            int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
            if (statusBarHeight > 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) statusStub.getLayoutParams();
                lp.height = statusBarHeight;
                statusStub.setLayoutParams(lp);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        // The first tab comes from SharedState.mode, which HomePageFragment.scheduleTabSwitch sets
        // to 0 before asking for this page.
        currentIndex = SharedState.mode;
        containerView = rootView.findViewById(AppResources.IdRes2.dk_primary_fragment_container);
        blackMarkView = rootView.findViewById(AppResources.IdRes2.dk_top_black_mark);
        tabBar = (FragmentTabBar) rootView.findViewById(AppResources.IdRes2.dk_primary_top_tabbar);
        tabBar.setOnMainTabClick(this);
        tabBar.setIndicateBg(AppResources.Drawable2.dk_primary_tab_indicator_selector);
        tabBar.setupTabBar(tabs);
        tabBar.setCurrentItem(currentIndex);
        tabBar.performTabClick(currentIndex);
        searchButton = (ImageViewCompat) rootView.findViewById(AppResources.IdRes2.dk_primary_top_tabbar_right_iv);
        searchButton.setOnClickListener(this);
    }

    /**
     * Does nothing until the view exists. Visible turns light mode off, sets the child hint to
     * true, and refreshes and tags focus; invisible turns light mode on, sets the hint to false
     * and clears focus. When the selected tab is id 9, it re-sends 501 with true in both cases.
     */
    private void applyVisibility(boolean visible) {
        if (viewCreated) {
            SVLightModeHelper.setLightMode(getActivity(), !visible);
            setChildVisible(visible);
            updateAnalytics(visible);
            if (currentEntity != null && currentEntity.getId() == 9) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_key_boolean", true);
                facadeHost.dispatchEvent(501, bundle);
            }
        }
    }

    @Override
    public void onPageVisible() {
        applyVisibility(true);
    }

    @Override
    public void onPageInvisible() {
        applyVisibility(false);
    }

    private void updateAnalytics(boolean userVisibleHint) {
        if (userVisibleHint) {
            FocusManager.getInstance().refreshFocus();
            FocusManager.getInstance().addTag("update_sv_main_rect");
        } else {
            FocusManager.getInstance().clearFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
        FocusManager.getInstance().clearFocus();
    }

    /**
     * Finds the child by the same tag scheme showFragment uses, so only a child already added for
     * currentIndex is affected.
     */
    private void setChildVisible(boolean visible) {
        if (containerView == null) {
            return;
        }

        Fragment currFragment = getChildFragmentManager().findFragmentByTag(getFragmentTag(containerView.getId(), currentIndex));
        if (currFragment != null) {
            currFragment.setUserVisibleHint(visible);
        }
    }

    /**
     * Index 1 gets one search icon and every other index gets the other. An existing child tagged
     * for this container id and index is shown with hint true; otherwise a new one is created with
     * fragment_index set to index and then added.
     */
    public void showFragment(View container, Class clazz, int index) {
        if (searchButton != null) {
            if (index == 1) {
                searchButton.setImageResource(AppResources.Drawable2.dk_search_topbar_icon);
            } else {
                searchButton.setImageResource(AppResources.Drawable2.dk_pub_topbat_icon_search01_40x40);
            }
        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        String tag = getFragmentTag(container.getId(), index);
        Fragment currFragment = getChildFragmentManager().findFragmentByTag(tag);
        if (currFragment != null) { // 已添加
            ft.show(currFragment);
            currFragment.setUserVisibleHint(true);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("fragment_index", index);
            currFragment = Fragment.instantiate(getContext(), clazz.getName(), bundle);
            ft.add(container.getId(), currFragment, tag);
        }

        // 隐藏其它fragment
        List<Fragment> childFragList = getChildFragmentManager().getFragments();
        // Children are told apart by tag, so each index must map to its own tag; every child other
        // than the chosen one is hidden and given hint false.
        if (childFragList != null && childFragList.size() > 0) {
            for (Fragment fragment : childFragList) {
                if (!fragment.getTag().equals(currFragment.getTag())) {
                    ft.hide(fragment);
                    fragment.setUserVisibleHint(false);
                }
            }
        }
        // Lets the switch go through even after the activity state was saved, for example during
        // onActivityResult; the change is lost if that saved state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the login opened for tab id 8. With a session and RESULT_OK, it forces index 0
        // with FollowPageFragment and sends the same 501/503 events and black mark state as
        // onTabClick's id-8 branch.
        if (requestCode == 0x1770) {
            if (UserSession.isAvailable()) {
                if (resultCode == Activity.RESULT_OK) {
                    currentIndex = 0;
                    currentEntity = FragClassifyProvider.findClassifyById(tabs, 8);
                    showFragment(containerView, FollowPageFragment.class, currentIndex);
                    tabBar.applyThemeFor(currentEntity);
                    tabBar.selectEntity(currentEntity);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("extra_key_boolean", false);
                    facadeHost.dispatchEvent(501, bundle);

                    Bundle statusBundle = new Bundle();
                    statusBundle.putInt("extra_key_int", 2);
                    facadeHost.dispatchEvent(503, statusBundle);
                    blackMarkView.setVisibility(View.GONE);
                }
            } else if (currentIndex == 0) {
                currentIndex = 1;
                tabBar.setCurrentItem(currentIndex);
                tabBar.performTabClick(currentIndex);
            }
        }
    }

    /**
     * Acts only when the tapped id differs from currentEntity's, so a repeat tap on the selected
     * tab does nothing and returns true. Id 8 with no session opens login with 0x1770 and returns
     * false, leaving currentEntity and currentIndex unchanged.
     */
    @Override
    public boolean onTabClick(FragTabClassifyEntity maintab, int position) {
        boolean result = true;
        if (currentEntity == null || currentEntity.getId() != maintab.getId()) {
            // Reports whether new videos were waiting, based on the sv_focus focus tag, before the
            // login check.
            if (maintab.getId() == 8) { // 关注页
                EventReporter.onEvent("dk_focus_click");
                if (FocusManager.getInstance().hasTag("sv_focus")) {
                    EventReporter.onEvent("dk_focus_click_new_video");
                } else {
                    EventReporter.onEvent("dk_focus_click_no_video");
                }

                if (!UserSession.isAvailable()) {
                    PageRouter.openLoginForResult(this, 0x1770);
                    return false;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("extra_key_boolean", false);
                    facadeHost.dispatchEvent(501, bundle);

                    Bundle statusBundle = new Bundle();
                    statusBundle.putInt("extra_key_int", 2);
                    facadeHost.dispatchEvent(503, statusBundle);
                    blackMarkView.setVisibility(View.GONE);
                    FocusManager.getInstance().addTag("sv_focus");
                }
            } else if (maintab.getId() == 9) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_key_boolean", true);
                facadeHost.dispatchEvent(501, bundle);

                Bundle statusBundle = new Bundle();
                statusBundle.putInt("extra_key_int", 1);
                facadeHost.dispatchEvent(503, statusBundle);
                blackMarkView.setVisibility(View.VISIBLE);
            } else if (maintab.getId() == 10) { // 附近页
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_key_boolean", false);
                facadeHost.dispatchEvent(501, bundle);

                Bundle statusBundle = new Bundle();
                statusBundle.putInt("extra_key_int", 2);
                facadeHost.dispatchEvent(503, statusBundle);
                EventReporter.onEvent("dk_topic_click");
                blackMarkView.setVisibility(View.GONE);
                EventReporter.onEvent("dk_city_click");
            }

            // Reached for every switching id, including ids with no branch above; state is updated
            // first, so a later setChildVisible targets the new child.
            currentEntity = maintab;
            currentIndex = position;
            showFragment(containerView, maintab.getFragClass(), position);
        }
        return result;
    }

    /**
     * Needs a network connection; without one it only shows a toast. With one it sends 502 with
     * the tab's fragment class name, the same event HomePageFragment sends on a double tap.
     */
    @Override
    public void onTabDoubleTap(FragTabClassifyEntity maintab) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            CustomToast.makeToast(activity, activity.getResources()
                    .getString(AppResources.StringRes2.fx_network_error_off));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("extra_key_string", maintab.getFragClass().getName());
            facadeHost.dispatchEvent(502, bundle);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens search and then reports the click.
        if (v.getId() == AppResources.IdRes2.dk_primary_top_tabbar_right_iv) { // 搜索按钮
            Intent search = new Intent();
            search.setClass(getActivity(), SVSearchNewActivity.class);
            startActivity(search);
            EventReporter.onEvent("dk_home_search_click_success");
        }
    }

    public interface PrimaryTabListener extends Presenter {
        boolean isPrimarySelected();
    }

    public class PrimaryEventReceiver extends BasePresenter
            implements PrimaryTabListener {

        public PrimaryEventReceiver(Facade facade) {
            super(facade);
        }

        @Override
        public void onEvent(int event, Bundle data) {
            switch (event) {
                case 506: // 设置tab显示到指定的页面
                    // Position defaults to 1, and only an index different from the current one is
                    // clicked. For example, the 506 with 1 from HomePageFragment.selectTab(3) does
                    // nothing while index 1 is already selected.
                    int position = data.getInt("extra_key_int", 1);
                    if (position != currentIndex) {
                        tabBar.performTabClick(position);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * True when the tab at index 1 is selected.
         */
        @Override
        public boolean isPrimarySelected() {
            return currentIndex == 1;
        }
    }
}
