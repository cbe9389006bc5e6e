/*
 * Runs the home screen. It has a bottom FragmentTabBar built from mainTabs and a ViewPager whose
 * pages come from primaryTabs, a list derived from mainTabs in onCreate, so tab bar indices and
 * pager positions count over different lists. A tab tap goes through onTabClick, which starts
 * recording, opens login, or passes the tab id to selectTab. selectTab maps the id to a pager
 * position and dispatches facade events. HomeEventReceiver, registered on the host's facade in
 * onCreate, handles events 503 (tab theme) and 507 (page switch); a 507 for home index 1 is passed
 * on after a delay as a 506, which PrimaryFragment's receiver handles. The root view is kept in a
 * weak reference when the view is destroyed and is returned again while it is still alive.
 */
package com.zaltatro.shortvideoapp.module.homepage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltatro.fanxing.common.widget.LazyFragmentPagerAdapter;
import com.zaltatro.fanxing.core.common.base.BasePagerFragment;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.focus.FocusManager;
import com.zaltatro.fanxing.modul.auth.verify.SvRecordEntranceHelper;
import com.zaltatro.fanxing.shortvideo.controller.impl.UploadPopupView;
import com.zaltatro.fanxing.shortvideo.upload.VideoUploader;
import com.zaltatro.fanxing.shortvideo.utils.SharedState;
import com.zaltatro.shortvideo.common.message.PermissionResultEvent;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.SVMineHomeNestScrollFragment;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.homepage.classify.FragClassifyProvider;
import com.zaltatro.shortvideoapp.module.homepage.entity.FragClassifyEntity;
import com.zaltatro.shortvideoapp.module.homepage.entity.FragTabClassifyEntity;
import com.zaltatro.shortvideoapp.module.homepage.widget.FragmentTabBar;
import com.zaltatro.shortvideoapp.module.msgcenter.placeholder.MsgCenterEvent;
import com.zaltatro.shortvideoapp.module.msgcenter.placeholder.MsgCenterPlaceholder;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomePageFragment extends BasePagerFragment implements FragmentTabBar.OnMainTabClickListener {

    public static String defaultTag = "";
    /**
     * Set in onDestroyView and read in onCreateView, which returns the held view instead of
     * inflating a new one; once the reference is cleared, a fresh layout is inflated.
     */
    private WeakReference<View> cachedView;
    private ViewPager viewPager;
    private FragmentTabBar tabBar;
    private View dividerView;
    private Handler mainHandler;
    private FacadeHost facadeHost;
    private TabPagerAdapter pagerAdapter;
    private PlayerStateApi playerModule;
    /**
     * The list given to tabBar.setupTabBar, so tab bar positions such as the 3 passed to
     * setCurrentItem in onActivityResult index into this list.
     */
    private List<FragTabClassifyEntity> mainTabs;
    /**
     * The result of removeClassifyById(mainTabs, 5); TabPagerAdapter takes its page count and
     * entries from here, so the positions 0–3 chosen in selectTab are indices into this list.
     */
    private List<FragTabClassifyEntity> primaryTabs;
    /**
     * Created in onCreate and re-created in startRecord if null; it opens the recorder, shows and
     * hides the waiting dialog, and is released in onDestroy.
     */
    private SvRecordEntranceHelper authHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(Looper.getMainLooper());
        mainTabs = FragClassifyProvider.getMainTabClassifies();
        // primaryTabs depends on mainTabs being loaded on the line above and must exist before
        // initViews builds the adapter.
        primaryTabs = FragClassifyProvider.removeClassifyById(mainTabs, 5);
        authHelper = new SvRecordEntranceHelper(getActivity());
        // The mainTabs entry with id 7 gets arguments built from the session user and the constant
        // 1; TabPagerAdapter builds the same arguments again when it creates that page.
        FragClassifyEntity maintab = FragClassifyProvider.findClassifyById(mainTabs, 7);
        if (maintab != null) {
            maintab.setBundle(SVMineHomeNestScrollFragment.createArguments(UserSession.getKugouId(), 1));
        }

        // The facade parts are set up only when the context is a FacadeHost with a non-null
        // facade; otherwise facadeHost and playerModule stay null, and only some later dispatches
        // check facadeHost first.
        if (getContext() instanceof FacadeHost) {
            facadeHost = (FacadeHost) getContext();
            if (facadeHost.getFacade() != null) {
                Facade facade = facadeHost.getFacade();
                facade.providePresenter(new HomeEventReceiver(facade));
                playerModule = facade.getService(PlayerStateApi.class);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View layout = null;
        // On the first creation, or after the weakly held view was collected, layout stays null
        // and the layout is inflated instead.
        if (cachedView != null)
            layout = cachedView.get();

        return layout == null ? inflater.inflate(AppResources.LayoutRes2.dk_homepage_fragment,
                container, false) : layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views and pagerAdapter are set before the base onViewCreated runs; onPageVisible and
        // onPageInvisible use pagerAdapter without a null check once viewCreated is true.
        initViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View rootView) {
        // A new adapter is built on every view creation, including when the cached root view is
        // reused.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) rootView.findViewById(AppResources.IdRes2.homepage_viewpager);
        // Keeps up to four pages on each side alive, so switching among the four positions used by
        // selectTab does not destroy pages.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        // SharedState.status gives the starting item for both the pager and the tab bar;
        // scheduleTabSwitch writes 1 into it.
        viewPager.setCurrentItem(SharedState.status, false);

        tabBar = (FragmentTabBar) rootView.findViewById(AppResources.IdRes2.homepage_tabbar);
        tabBar.setIndicateBg(AppResources.Drawable2.dk_main_tab_indicator_selector);
        tabBar.setupTabBar(mainTabs);
        tabBar.setCurrentItem(SharedState.status);
        tabBar.performTabClick(SharedState.status);
        tabBar.setOnMainTabClick(this);
        dividerView = rootView.findViewById(AppResources.IdRes2.homepage_tabbar_divide);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only stores the view when no live cached view exists, so a view that is still cached is
        // kept.
        if (cachedView == null || cachedView.get() == null)
            cachedView = new WeakReference<>(getView());
    }

    @Override
    public void onPageVisible() {
        if (viewCreated) {
            // Forwards the visibility change to the page currently shown through
            // setUserVisibleHint; the viewCreated guard keeps this from running before initViews
            // has set pagerAdapter.
            Fragment currFragment = pagerAdapter.getCurrentFragment();
            if (currFragment != null) {
                currFragment.setUserVisibleHint(true);
            }
            refresh();
        }
    }

    @Override
    public void onPageInvisible() {
        if (viewCreated) {
            Fragment currFragment = pagerAdapter.getCurrentFragment();
            if (currFragment != null) {
                currFragment.setUserVisibleHint(false);
            }
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        // Checked on every resume, so returning while an upload runs sends the user to the home
        // page.
        scheduleTabSwitch();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the recorder waiting dialog when the fragment leaves the foreground.
        if (authHelper != null) {
            authHelper.hideWaitingDialog();
        }
    }

    public void refresh() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message posted to mainHandler.
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
        if (authHelper != null) {
            authHelper.release();
        }
        SameStylePopManager.getInstance().release();
    }

    /**
     * Returns true only when this tap switched the page. Id 5 starts recording, and id 6 with no
     * available session opens login with request code 0x1642; both return false. Any other id goes
     * to selectTab. Id 3 also reports a click event whose parameter is "2" when the focus tag
     * update_sv_main_rect is set and "1" otherwise.
     */
    @Override
    public boolean onTabClick(FragTabClassifyEntity maintab, int position) {
        boolean result = false;
        if (maintab.getId() == 5) { //拍摄的tab
            startRecord();
        } else if (maintab.getId() == 6 && !UserSession.isAvailable()) {
            PageRouter.openLoginForResult2(this, 0x1642);
        } else {
            if (maintab.getId() == 3) {
                EventReporter.onEventWithParam("dk_home_page_recommend_tab_click", FocusManager.getInstance().hasTag("update_sv_main_rect") ? "2" : "1");
            }
            selectTab(maintab.getId());
            result = true;
        }

        return result;
    }

    /**
     * Broadcasts event 502 with the tapped tab's fragment class name; facadeHost is used here
     * without a null check.
     */
    @Override
    public void onTabDoubleTap(FragTabClassifyEntity maintab) {
        if (maintab != null && maintab.getFragClass() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_key_string", maintab.getFragClass().getName());
            facadeHost.dispatchEvent(502, bundle);
        }
    }

    /**
     * Maps a tab id to a pager position and a divider color: 8→0, 3→1, 6→2, 7→3. Id 3 uses
     * fx_white_30 and the others use fx_black_8. Any other id falls back to position 0 and leaves
     * the divider color unchanged. For example, selectTab(6) shows page 2 and dispatches 501 with
     * false.
     */
    public void selectTab(int id) {
        int position = 0;
        if (id == 8) {  //关注页
            position = 0;
            dividerView.setBackgroundColor(getResources().getColor(AppResources.ColorRes2.fx_black_8));
        } else if (id == 3) { //推荐页
            position = 1;
            dividerView.setBackgroundColor(getResources().getColor(AppResources.ColorRes2.fx_white_30));
        } else if (id == 6) {
            position = 2;
            dividerView.setBackgroundColor(getResources().getColor(AppResources.ColorRes2.fx_black_8));
        } else if (id == 7) {  //我的页
            position = 3;
            dividerView.setBackgroundColor(getResources().getColor(AppResources.ColorRes2.fx_black_8));
        }

        if (viewPager != null) {
            viewPager.setCurrentItem(position, false);

            // 发分发事件
            Bundle bundle = new Bundle();
            // Picking any page other than id 3 sends 501 with false. Picking id 3 sends 506 with
            // extra_key_int 1, which PrimaryEventReceiver compares against PrimaryFragment's
            // current index.
            if (id != 3) {
                if (facadeHost != null) {
                    bundle.putBoolean("extra_key_boolean", false);
                    facadeHost.dispatchEvent(501, bundle);
                }
            } else {

                if (facadeHost != null) {
                    bundle.putInt("extra_key_int", 1);
                    facadeHost.dispatchEvent(506, bundle);
                }
            }
        }
    }

    private void startRecord() {
        // ClickThrottle blocks repeated taps before any recorder launch.
        if (ClickThrottle.canClick()) {
            if (authHelper == null) {
                authHelper = new SvRecordEntranceHelper(getActivity());
            }
            AudioEntity entity = new AudioEntity();
            entity.h5Source = "5";
            entity.isBeatPointTab = true;
            // Request code 5697 sends the result back to onActivityResult, which launches the
            // recorder again with the same arguments after a login.
            authHelper.openRecord(1, null, entity, null, 5697);
            EventReporter.onEvent("dk_home_page_record_tab_click");
        }
    }

    public void onEventMainThread(MsgCenterEvent event) {
        FocusManager.getInstance().updateMessageCenterTag(true);
    }

    /**
     * Only a denied permission closes the waiting dialog.
     */
    public void onEventMainThread(PermissionResultEvent event) {
        if (event != null && authHelper != null
                && event.isGranted() == false) {
            authHelper.hideWaitingDialog();
        }
    }

    public void onEventMainThread(MsgCenterPlaceholder event) {
        refresh();
    }

    /**
     * Acts only once the view exists, while an upload is running and no upload task is waiting.
     * After 700 ms on ThreadExecutor.MAIN it stores status 1 and mode 0 in SharedState, moves the
     * pager to item 0, and dispatches 507 with home index 1 and primary index mIndex − 1 = 0. The
     * upload popup is attached to the sv_home_page_root_rl layout right away, not after the delay.
     */
    public void scheduleTabSwitch() {
        if (viewCreated && VideoUploader.getInstance().isUploading() && !VideoUploader.getInstance().isTaskWaiting()) {
            View rootView = getView();
            if (rootView != null) {
                ThreadExecutor.MAIN.schedule(new Runnable() {
                    @Override
                    public void run() {
                        SharedState.status = 1;
                        SharedState.mode = 0;
                        if (viewPager != null) {
                            int mIndex = 1;
                            viewPager.setCurrentItem(0);
                            if (facadeHost.getFacade() != null) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("extra_key_homepage_index", 1);
                                bundle.putInt("extra_key_primary_page_index", mIndex - 1);
                                facadeHost.getFacade().dispatchEvent(507, bundle);
                            }
                        }
                    }
                }, 700);
                VideoUploader.getInstance().attachView(new UploadPopupView((RelativeLayout) rootView.findViewById(AppResources.IdRes2.sv_home_page_root_rl)));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the login opened for tab id 6. After a successful login it selects pager
        // position 2 and sets tab bar theme 2 and tab bar index 3; that index counts over
        // mainTabs, not primaryTabs.
        if (requestCode == 0x1642) {
            if (UserSession.isAvailable()) {
                selectTab(6);
                if (tabBar != null) {
                    tabBar.applyTheme(2);
                    tabBar.setCurrentItem(3);
                }
            }
        } else if (requestCode == 5697) {
            if (UserSession.isAvailable() && authHelper != null) {
                authHelper.showWaitingDialog();
                AudioEntity entity = new AudioEntity();
                entity.h5Source = "5";
                entity.isBeatPointTab = true;
                authHelper.openRecord(1, null, entity, null, 5697);
            }
        } else {
            // Only request codes not matched above reach the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Query offered through the facade presenter.
     */
    public interface HomeTabListener extends Presenter {
        boolean isHomeSelected();
    }

    /**
     * An inner class so it can reach tabBar, viewPager and primaryTabs; a new instance is provided
     * to the facade on each onCreate.
     */
    public class HomeEventReceiver extends BasePresenter implements HomeTabListener {

        public HomeEventReceiver(Facade facade) {
            super(facade);
        }

        @Override
        public void onEvent(int event, final Bundle data) {
            switch (event) {
                case 503:
                    // The int is used directly as the tab bar theme and is also stored as the
                    // theme id on the primaryTabs entry with id 3. PrimaryFragment sends 1 for its
                    // id-9 tab and 2 for ids 8 and 10.
                    int index = data.getInt("extra_key_int");
                    if (tabBar != null) {
                        tabBar.applyTheme(index);

                        FragTabClassifyEntity entity = FragClassifyProvider
                                .findClassifyById(primaryTabs, 3);
                        if (entity != null) {
                            entity.setThemeId(index);
                        }
                    }
                    break;
                case 507: // 设置tab显示到指定的页面
                    if (tabBar != null) {
                        // Clicks the requested tab bar index, default 1. For index 1, the primary
                        // page index (default 1) is sent 500 ms later as event 506's
                        // extra_key_int. For example, scheduleTabSwitch's 507 carries 1 and 0, so
                        // the 506 asks PrimaryFragment for its tab 0.
                        index = data.getInt("extra_key_homepage_index", 1);
                        tabBar.performTabClick(index);
                        if (index == 1) {
                            final Bundle secondBundle = new Bundle();
                            int position = data.getInt("extra_key_primary_page_index", 1);
                            secondBundle.putInt("extra_key_int", position); // 设置在主页的页面索引
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    facadeHost.dispatchEvent(506, secondBundle);
                                }
                            }, 500);
                        }
                    }
                    break;
            }
        }

        /**
         * True when the pager is on position 1, the slot selectTab gives to id 3.
         */
        @Override
        public boolean isHomeSelected() {
            return viewPager.getCurrentItem() == 1;
        }
    }

    /**
     * Builds each pager page from the primaryTabs entry at that position, on the adapter's
     * request.
     */
    private class TabPagerAdapter extends LazyFragmentPagerAdapter {

        @Override
        protected Object createItem(ViewGroup container, int position) {
            return createFragment(container, position);
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        protected Fragment createFragment(ViewGroup container, int position) {
            FragTabClassifyEntity maintab = primaryTabs.get(position);
            Bundle bundle = new Bundle();
            // Every page gets an empty Bundle except id 7, which gets arguments built from the
            // current session user and the constant 1.
            if (maintab.getId() == 7) {
                bundle = SVMineHomeNestScrollFragment.createArguments(UserSession.getKugouId(), 1);
            }
            // Creates the page by class name with the Bundle as its arguments.
            return Fragment.instantiate(getActivity(), maintab.getFragClass().getName(), bundle);
        }

        @Override
        public int getCount() {
            return primaryTabs.size();
        }
    }
}
