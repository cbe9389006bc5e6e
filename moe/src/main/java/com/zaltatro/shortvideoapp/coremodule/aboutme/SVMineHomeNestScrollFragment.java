/*
 * Hosts a user profile page: a collapsing header in a StickyNavLayout above a two-tab ViewPager of
 * list fragments, wrapped in a pull-to-refresh frame. The int pageType from the arguments decides
 * where the user id comes from. For 1 it is the UserSession id, for 2 and 3 it is the current opus
 * of a PlayerStateApi service taken from the hosting Facade, and otherwise it is the argument
 * value. onLazyInit drives loading: its first visible run builds the pager and has
 * SVMineHomePresenter load the home entity, and later runs reload the presenter and every sub
 * fragment. Scroll callbacks fade in the title bar and switch pull-to-refresh on and off, while
 * facade events 103 and 112 trigger reloads.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.fanxing.common.widget.LazyFragmentPagerAdapter;
import com.zaltatro.fanxing.common.widget.SwipeViewPage;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.widget.ptr.AbstractPtrHandler;
import com.zaltatro.fanxing.core.widget.ptr.PtrClassicFrameLayout;
import com.zaltatro.fanxing.core.widget.ptr.PtrFrameLayout;
import com.zaltatro.fanxing.modul.setting.ui.SettingMainActivity;
import com.zaltatro.shortvideo.common.base.AbsSlideFragmentActivity;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideo.widget.StickyNavLayout;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.common.TopBarDelegate;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.delegate.BlacklistMenuDelegate;
import com.zaltatro.shortvideoapp.coremodule.aboutme.delegate.MineHeaderDelegate;
import com.zaltatro.shortvideoapp.coremodule.aboutme.delegate.MineShareDelegate;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineHomeEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.presenters.SVMineHomeContract;
import com.zaltatro.shortvideoapp.coremodule.aboutme.presenters.SVMineHomePresenter;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: 用户主页
 */
public class SVMineHomeNestScrollFragment extends DelegateFragment implements LazyFragmentPagerAdapter.LazyPage,
        SwipeViewPage.SwipeListener, StickyNavLayout.ScrollListener, SVMineHomeContract.HomeEntityListener {

    /**
     * Argument key for the user id. For page types 2 and 3, onLazyInit overwrites it with the
     * current opus id before the sub fragments are built from the same Bundle.
     */
    private static final String KEY_KG_ID = "KEY_KG_ID";
    /**
     * 当前展示用户主页类型
     */
    public static final String KEY_SHOW_PAGE_IN_TYPE = "KEY_SHOW_PAGE_IN_TYPE";

    /**
     * Set only for page types 2 and 3 when the context is a FacadeHost, and null otherwise, so
     * each use checks it first.
     */
    private Facade facade;

    private StickyNavLayout stickyNavLayout;
    private View headerView, aboutMeImageView;
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Static, so one handler is shared by every instance. removeCallbacks matches by runnable, so
     * each instance only removes its own pending topHeightRunnable.
     */
    private static Handler uiHandler = new Handler();
    /**
     * Recomputes the sticky layout's top view height. onRefreshBegin posts it with a one-second
     * delay, after it has restarted the load.
     */
    private final Runnable topHeightRunnable = new Runnable() {
        @Override
        public void run() {
            stickyNavLayout.updateTopViewHeight();
        }
    };

    /**
     * Comes from getPresenter() in initTitleBar, so it stays null until the view is created.
     * updateTitleActions checks for that.
     */
    private TopBarDelegate titleBar;
    /**
     * Header delegate that has this fragment as its header listener. Once the header is scrolled
     * past, updateHeaderAlpha takes the title bar's nickname from it.
     */
    private MineHeaderDelegate actionDelegate;
    private MineShareDelegate infoDelegate;
    private BlacklistMenuDelegate moreMenuDelegate;

    /**
     * Built from the fragment arguments in initPresenters. setArguments(id, pageType) is called
     * before each loadHome so that the load targets the current id.
     */
    private SVMineHomePresenter homePresenter;

    /**
     * Set on the first visible onLazyInit and never cleared, so lazyInit builds the pager only
     * once. After that, onLazyInit, onResume and refreshIfNeeded take their reload paths.
     */
    private boolean dataLoaded = false;

    /**
     * Tab holders keyed by position and filled by the custom tab provider. It is null until
     * SmartTabLayout creates the tabs, which onPageSelected and onHomeEntityLoaded check for.
     */
    private SparseArray<TabItemHolder> tabItems;
    /**
     * Cached value of homePresenter.isHost(). It starts false, and updateSelfState rebuilds the
     * title actions only when it flips.
     */
    private boolean isSelf;
    private long kugouId;
    /**
     * Supplies the current opus for page types 2 and 3. For other types it is null, which makes
     * syncUserInfo skip the entity copy and makes refreshIfNeeded do nothing.
     */
    private PlayerStateApi opusInfoProvider;
    /**
     * Created once in lazyInit and then kept. While it is null, the loops that push offsets,
     * visibility and reloads to sub fragments do nothing.
     */
    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * One pool shared by both list fragments, so their RecyclerViews can reuse each other's view
     * holders.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    //当前展示用户主页类型
    private int pageType = 1;

    /**
     * Packs the user id and page type. onCreate reads them back with the defaults -1 and 1.
     */
    @NonNull
    public static Bundle createArguments(long kgId, int pageType) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_KG_ID, kgId);
        bundle.putInt(KEY_SHOW_PAGE_IN_TYPE, pageType);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensureDelegateManager();
        // With no arguments, pageType stays 1 and kugouId stays 0 until initFacade replaces it
        // with the session id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getInt(KEY_SHOW_PAGE_IN_TYPE, 1);
            kugouId = bundle.getLong(KEY_KG_ID, -1);
        }
        initFacade();
        initPresenters();
    }

    private void initFacade() {
        // For types 2 and 3 the id is not known yet; onLazyInit reads it from the current opus.
        // The event handler registered here is removed by class in onDestroy.
        if (pageType == 2 || pageType == 3) {
            if (getContext() instanceof FacadeHost) {
                FacadeHost facadeHost = (FacadeHost) getContext();
                facade = facadeHost.getFacade();
                opusInfoProvider = facade.getService(PlayerStateApi.class);
                facadeHost.getFacade().providePresenter(new MineHomeFacadeEventHandler(facade));
            }
        } else if (pageType == 1) {
            // Type 1 uses the session id in place of the argument id.
            kugouId = UserSession.getKugouId();
        }
    }

    @Override
    public void onDestroy() {
        if (facade != null) {
            facade.removePresenter(MineHomeFacadeEventHandler.class);
        }
        // Drops a pending height update so that stickyNavLayout is not touched after the fragment
        // is destroyed.
        uiHandler.removeCallbacks(topHeightRunnable);
        super.onDestroy();
    }

    private void initPresenters() {
        actionDelegate = new MineHeaderDelegate(getActivity());
        actionDelegate.setHeaderListener(this);

        infoDelegate = new MineShareDelegate(getActivity());
        moreMenuDelegate = new BlacklistMenuDelegate(getActivity());

        addDelegate(moreMenuDelegate);
        addDelegate(actionDelegate);
        addDelegate(infoDelegate);

        Bundle bundle = getArguments();
        // moreMenuDelegate is given this same presenter instance, so the menu and the header work
        // on one loaded profile.
        homePresenter = new SVMineHomePresenter(actionDelegate, bundle);
        moreMenuDelegate.setPresenter(homePresenter);

        // titleBar is still null at this point, so this only caches isSelf. initTitleBar applies
        // the matching actions later through updateTitleActions.
        updateSelfState();
    }

    @Override
    protected boolean needsPresenter() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes2.sv_mine_home_nest_scroll_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stickyNavLayout = (StickyNavLayout) view.findViewById(AppResources.IdRes2.sv_sticky_layout);
        headerView = findView(view, AppResources.IdRes2.sv_header);
        aboutMeImageView = findView(view, AppResources.IdRes2.sv_about_me_image);
        viewPager = (ViewPager) findView(view, AppResources.IdRes2.sv_view_pager);
        tabLayout = (SmartTabLayout) findView(view, AppResources.IdRes2.sv_tab);
        refreshLayout = (PtrClassicFrameLayout) findView(view, AppResources.IdRes2.fx_common_pulltorefresh_layout);

        stickyNavLayout.setScrollListener(this);

        // Type 1 reserves 50 dp at the bottom of the sticky layout. lazyInit subtracts the same 50
        // dp from the offset it gives the sub fragments.
        if (pageType == 1) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) stickyNavLayout.getLayoutParams();
            params.setMargins(0, 0, 0, DisplayUtils.dip2px(getContext(), 50.0F));
        }

        initTitleBar();
        syncUserInfo();
        // Called here as well as from setUserVisibleHint, because the visibility hint can arrive
        // before the view exists. The getUserVisibleHint check inside stops a hidden page from
        // loading.
        onLazyInit();
        // Only a SwipeViewPage asks canLeftSwipe and canRightSwipe.
        if (viewPager instanceof SwipeViewPage) {
            SwipeViewPage swipeViewPage = (SwipeViewPage) viewPager;
            swipeViewPage.setSwipeListener(this);
        }

        // onRefreshBegin turns refresh off again, runs onLazyInit (its reload branch once
        // dataLoaded is set), replaces any pending height update with one a second later, and
        // closes the spinner at once instead of waiting for data.
        refreshLayout.setPtrHandler(new AbstractPtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshLayout.setRefreshEnable(false);
                onLazyInit();
                uiHandler.removeCallbacks(topHeightRunnable);
                uiHandler.postDelayed(topHeightRunnable, 1000);
                refreshLayout.refreshComplete();
            }
        });
        // Pull-to-refresh starts off. onScrollBy turns it on, and onScrollChanged turns it off
        // once scrollY is above 0.
        refreshLayout.setRefreshEnable(false);
    }

    private void initTitleBar() {
        // If the base class supplies no TopBarDelegate, this skips all title bar setup, including
        // the action icons.
        titleBar = this.getPresenter();
        if (titleBar != null) {
            titleBar.setBackgroundRes(AppResources.ColorRes2.dk_transparent);
            titleBar.setHomeAsUpVisibility(View.GONE);
            titleBar.setTopLeftImage(AppResources.Drawable2.sv_new_back_iv);
            // Type 1 keeps the back button hidden. Other types show it and route presses by type:
            // 4 finishes the activity, 2 and 3 send events 504 and 114 to the facade host with
            // extra_key_int 0, and any other type does nothing.
            if (pageType == 1) {
                titleBar.setHomeAsUpVisibility(View.GONE);
            } else {
                titleBar.setHomeAsUpVisibility(View.VISIBLE);
                titleBar.setOnBackClickListener(new TopBarDelegate.OnBackClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pageType == 4) {
                            getActivity().finish();
                        } else if (pageType == 2) {
                            if (facade != null) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("extra_key_int", 0);
                                facade.getHost().dispatchEvent(504, bundle);
                            }
                        } else if (pageType == 3) {
                            if (facade != null) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("extra_key_int", 0);
                                facade.getHost().dispatchEvent(114, bundle);
                            }
                        }
                    }
                });
            }
            updateTitleActions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when visible and after the first load. That first load itself comes from
        // onViewCreated or setUserVisibleHint.
        if (getUserVisibleHint()) {
            if (dataLoaded) {
                onLazyInit();
                // The reported parameter is the presenter state as a string.
                EventReporter.onEventWithParam("dk_mine_display", "" + homePresenter.getState()); // 显示我的页面
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FanxingLogger.debug("SVMineHomeNestScrollFragment", "setUserVisibleHint: " + isVisibleToUser);
        // viewCreated keeps this from touching views before onViewCreated has run.
        if (viewCreated && isVisibleToUser) {
            onLazyInit();
        }
        // 通知子fragment可视状态更改
        if (viewCreated && pagerAdapter != null) {
            // Forwards the new visibility to every sub fragment, through both
            // onParentVisibleHintChanged and their own setUserVisibleHint.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment item = pagerAdapter.getItem(i);
                if (item instanceof SVMineSubNestScrollFragment) {
                    ((SVMineSubNestScrollFragment) item).onParentVisibleHintChanged(isVisibleToUser);
                    ((SVMineSubNestScrollFragment) item).setUserVisibleHint(isVisibleToUser);
                }
            }
        }
    }

    @Override
    protected void onLazyInit() {
        // Does nothing at all while the page is hidden.
        if (getUserVisibleHint()) {
            // First load: resolve the id for the page type, build the pager, then point the
            // presenter at the id and load the header.
            if (!dataLoaded) {
                dataLoaded = true;
                if (pageType == 2 || pageType == 3) {
                    if (opusInfoProvider != null) {
                        OpusInfo opusInfo = opusInfoProvider.getCurrentOpus();
                        // Uses 0 when there is no current opus, and immediately rebuilds the
                        // provisional header entity from that opus.
                        kugouId = opusInfo != null ? opusInfo.getKugou_id() : 0;
                        syncUserInfo();
                        if (getArguments() != null) {
                            // Written before lazyInit so that the sub fragments, which are given
                            // getArguments(), start with this id.
                            getArguments().putLong(KEY_KG_ID, kugouId);
                        }
                    }
                } else if (pageType == 1) {
                    kugouId = UserSession.getKugouId();
                }

                lazyInit();
                if (homePresenter != null) {
                    homePresenter.setArguments(kugouId, pageType);
                    homePresenter.loadHome();
                }
            } else if (pageType == 1) {
                loadSubFragments(UserSession.getKugouId(), true);
            } else if (pageType == 3 || pageType == 2) {
                reloadData(getUserVisibleHint());
            } else {
                loadSubFragments(kugouId, true);
            }
        }
    }

    private void syncUserInfo() {
        // Builds a provisional entity from the current opus and hands it to the presenter.
        // star_status maps only 1 to 1, so a value of 2 becomes 0.
        if (opusInfoProvider != null && homePresenter != null) {
            OpusInfo opusInfo = opusInfoProvider.getCurrentOpus();
            if (opusInfo == null) {
                // With no opus this returns before releasing the share card. In every other case
                // the card is released when infoDelegate exists.
                return;
            }
            SVMineHomeEntity entity = new SVMineHomeEntity();
            entity.kugou_id = opusInfo.getKugou_id();
            entity.img = opusInfo.getImg();
            entity.user_id = opusInfo.getUser_id();
            entity.nick_name = opusInfo.getNick_name();
            entity.star_status = opusInfo.getStar_status() == 1 ? 1 : 0;
            entity.kugou_status = opusInfo.getKugou_status();
            entity.tme_status = opusInfo.getTme_status();
            entity.super_status = opusInfo.getSuper_status();
            homePresenter.setHomeEntity(entity);
        }
        if (infoDelegate != null) {
            // 清空卡片的状态
            infoDelegate.releaseCard();
        }
    }

    protected void lazyInit() {
        if (pagerAdapter == null) {
            List<SVMineSubNestScrollFragment> subFragments = new ArrayList<>();
            // getTopOffsetHeight is 0 before the sticky layout has been laid out.
            int topHeight = stickyNavLayout.getTopOffsetHeight();
            // Offset for the sub fragments is screen height minus the top offset. For example 1920
            // − 300 = 1620, and for type 1 a further 50 dp is taken off, giving 1470 if 50 dp is
            // 150 px.
            int offsetTop = DisplayUtils.getScreenHeight(getActivity()) - topHeight;

            if (pageType == 1) {
                offsetTop -= DisplayUtils.dip2px(getActivity(), 50.0F);
            }
            // Before layout, the offset above is the full screen height. A post recomputes it
            // after layout and pushes it through scrollSubFragments, which by then finds
            // pagerAdapter set.
            if (topHeight == 0) {
                stickyNavLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        int offsetTop = DisplayUtils.getScreenHeight(getActivity()) - stickyNavLayout.getTopOffsetHeight();
                        if (pageType == 1) {
                            offsetTop -= DisplayUtils.dip2px(getActivity(), 50.0F);
                        }
                        scrollSubFragments(offsetTop);
                    }
                });
            }
            // Tab order is the opus list at position 0 and favorites at 1. onPageSelected and
            // onHomeEntityLoaded rely on these positions.
            SVOpusListNestScrollFragment opusListNestScrollFragment = SVOpusListNestScrollFragment.newInstance(0, offsetTop, getArguments());
            SVFavoriteListNestScrollFragment favoriteListScrollFragment = SVFavoriteListNestScrollFragment.newInstance(1,offsetTop, getArguments());
            opusListNestScrollFragment.setRecycledViewPool(recycledViewPool);
            favoriteListScrollFragment.setRecycledViewPool(recycledViewPool);
            subFragments.add(opusListNestScrollFragment);
            subFragments.add(favoriteListScrollFragment);
            pagerAdapter = new SubFragmentPagerAdapter(getChildFragmentManager(), subFragments);
        }
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays attached and both sub fragments
        // stay alive for the reload loops.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (tabItems != null) {
                    int size = tabItems.size();
                    for (int i = 0; i < size; i++) {
                        // valueAt(i) lines up with position i because the provider stores holders
                        // under the keys 0 up to count − 1.
                        tabItems.valueAt(i).updateSelection(i == position);
                    }
                }
                Activity activity = getActivity();
                if (activity instanceof AbsSlideFragmentActivity) {
                    AbsSlideFragmentActivity sfa = (AbsSlideFragmentActivity) activity;
                    // The activity's sliding is enabled only while the first tab is showing.
                    sfa.setSlidingEnabled(position == 0);
                }
                if (position == 1) {
                    EventReporter.onEventWithParam("dk_mine_like_click_success", "" + homePresenter.getState()); // 点击我的页面的喜欢TAB成功
                }
            }
        });

        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup viewGroup, int i, PagerAdapter adapter) {
                if (tabItems == null) {
                    tabItems = new SparseArray<>();
                }
                View tabView = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes2.sv_mine_tab_item_layout, viewGroup, false);
                TabItemHolder holder = new TabItemHolder(tabView);
                holder.titleText.setText(adapter.getPageTitle(i));
                // A new tab's selected state follows the pager's current item. Re-creating tabs
                // overwrites the holder under the same key.
                holder.updateSelection(i == viewPager.getCurrentItem());
                tabItems.put(i, holder);
                return holder.getItemView();
            }
        });
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int i) {
            }
        });
        // The pager is attached after the provider and listener are installed, so the tabs are
        // created through the custom provider.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * 将偏移量传递给各个子fragment
     */
    public void scrollSubFragments(int top) {
        // Reaches the live instances because the adapter's getItem returns the stored fragments
        // rather than new ones.
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getItem(i);
                if (fragment instanceof SVMineSubNestScrollFragment) {
                    SVMineSubNestScrollFragment subFragment = (SVMineSubNestScrollFragment) fragment;
                    subFragment.setOffsetTop(top);
                }
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        FanxingLogger.debug("SVMineHomeNestScrollFragment", "onLoginSuccess: ");
        // Resets the scroll, then re-evaluates the title actions, whose session checks decide
        // which icons appear.
        scrollToTop();
        updateTitleActions();
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // Each time the page becomes visible, the header is collapsed back to the top and the
        // title icons are rebuilt.
        scrollToTop();
        updateTitleActions();
        // 如果在自己的主页，重置header的按钮状态
        if (actionDelegate != null && (homePresenter != null && homePresenter.isHost())) {
            actionDelegate.resetHeader();
        }
        if (pageType == 1) {
            // Type 1 clears the title whenever it becomes visible, even if it had been scrolled
            // past the header before.
            titleBar.setTitle("");
        }
    }


    /**
     * 将吸顶布局滑动回顶部
     */
    private void scrollToTop() {
        if (stickyNavLayout != null) {
            // Scrolling to 0,0 fully expands the header again.
            stickyNavLayout.scrollTo(0, 0);
        }
    }

    /**
     * Reload chain: sticky scrolling is turned off for id 0, the presenter is pointed at the id,
     * isSelf and the title actions are refreshed, the header reloads, and then each sub fragment
     * reloads with the presenter's arguments and justCheckVisible.
     */
    private void loadSubFragments(long kugouId, boolean justCheckVisible) {
        if (homePresenter != null) {
            stickyNavLayout.setCanScroll(kugouId != 0);
            homePresenter.setArguments(kugouId, pageType);
            updateSelfState();
            homePresenter.loadHome();
            if (pagerAdapter != null) {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = pagerAdapter.getItem(i);
                    if (fragment instanceof SVMineSubNestScrollFragment) {
                        SVMineSubNestScrollFragment subFragment = (SVMineSubNestScrollFragment) fragment;
                        subFragment.reload(homePresenter.getArguments(), justCheckVisible);
                    }
                }
            }
        }
    }

    private void updateSelfState() {
        // Compares against the cached flag, so the title actions are rebuilt only when the host
        // state changes.
        if (isSelf != homePresenter.isHost()) {
            isSelf = homePresenter.isHost();
            updateTitleActions();
        }
    }

    private void updateTitleActions() {
        if (titleBar != null) {
            // Own profile: a settings icon plus share, which is hidden when there is no session.
            // Other profiles: a more menu, only when there is a session, plus share, which is
            // always shown.
            if (isSelf) {
                titleBar.setActionWords(getString(com.zaltatro.shortvideoapp.R.string.myhome_set), getString(com.zaltatro.shortvideoapp.R.string.sv_player_share));
                titleBar.setActionMenuIcon(AppResources.Drawable2.dk_me_icon_seting_40x40, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Settings is told whether this is the type 1 page.
                        SettingMainActivity.startIntent(getActivity(), pageType == 1);
                    }
                });
                if (UserSession.isAvailable()) {
                    titleBar.setActionMoreIcon(AppResources.Drawable2.dk_me_icon_share_40x40, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareProfile();
                        }
                    });
                } else {
                    titleBar.setActionMoreVisibility(View.GONE);
                }
            } else {
                titleBar.setActionWords(getString(com.zaltatro.shortvideoapp.R.string.sv_follow_item_more), getString(com.zaltatro.shortvideoapp.R.string.sv_player_share));
                if (UserSession.isAvailable()) {
                    titleBar.setActionMenuIcon(AppResources.Drawable2.dk_me_icon_more_40x40, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moreMenuDelegate.toggleMenu();
                        }
                    });
                    // Points the blacklist menu at the currently shown user id each time the menu
                    // icon is set up.
                    moreMenuDelegate.setTargetUid(kugouId);
                } else {
                    titleBar.setActionMenuVisibility(View.GONE);
                }
                titleBar.setActionMoreIcon(AppResources.Drawable2.dk_me_icon_share_40x40, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareProfile();
                    }
                });
            }
        }
    }

    private void shareProfile() {
        if (infoDelegate != null) {
            // 如果分享信息获取成功
            if (homePresenter.isLoaded()) {
                SVMineHomeEntity homeEntity = homePresenter.getHomeEntity();
                infoDelegate.showCard(homeEntity, isSelf);
                infoDelegate.showShareDialog();
            } else {
                CustomToast.makeTextToastWithDuration(getActivity(), "分享信息获取失败，请重试", Toast.LENGTH_LONG);
            }
            if (isSelf) {
                EventReporter.onEvent("dk_mine_home_share_click"); // 点击我的页面分享按钮
            } else {
                EventReporter.onEvent("dk_guest_home_share_click");  // 点击他人主页分享按钮
            }
        }
    }

    /* ------------------------------------------------------------------------
     * HomeEntityListener 
     * ------------------------------------------------------------------------ */

    @Override
    public void onHomeEntityLoaded(SVMineHomeEntity entity) {
        // Puts the counts into the tab tips: the opus text is made non-null, the favorite text is
        // used as it is, and a null entity blanks both.
        if (tabItems != null) {
            String opuses = "";
            String favorite = "";
            if (entity != null) {
                opuses = StringUtils2.nullToEmpty(entity.opus);
                favorite = entity.favorite;
            }
            TabItemHolder tabItem = tabItems.get(0);
            if (tabItem != null) {
                tabItem.tipsText.setText(opuses);
            }
            tabItem = tabItems.get(1);
            if (tabItem != null) {
                tabItem.tipsText.setText(favorite);
            }
        }
        // The nickname is set here only when already scrolled past the header. Otherwise
        // updateHeaderAlpha sets the title on the next scroll.
        if (titleBar != null && entity != null && scrolledPastHeader) {
            String nick = "";
            if (!TextUtils.isEmpty(entity.nick_name)) {
                nick = entity.nick_name;
            }
            titleBar.setTitle(nick);
        }
    }

    /* ------------------------------------------------------------------------
     * ScrollListener
     * ------------------------------------------------------------------------ */

    @Override
    public void onScrollChanged(int scrollX, int scrollY) {
        FanxingLogger.debug("SVMineHomeNestScrollFragment",
                "scrollTo() called with: x = [" + scrollX + "], y = [" + scrollY + "]" +
                        ",getTopViewHeight=" + stickyNavLayout.getTopViewHeight() + ",top=" + stickyNavLayout.getTop());

        int[] location = new int[2];
        // The screen position is only logged and is not used by anything else.
        headerView.getLocationOnScreen(location);
        FanxingLogger.debug("SVMineHomeNestScrollFragment", "scrollTo:" + Arrays.toString(location));
        updateHeaderAlpha(scrollY);
        if (scrollY > 0) {
            refreshLayout.setRefreshEnable(false);
        }
    }


    @Override
    public void onScrollBy(int dy) {
        // Any drag of the top area turns pull-to-refresh on. onScrollChanged turns it off again
        // once content has scrolled.
        refreshLayout.setRefreshEnable(true);
        FanxingLogger.debug("SVMineHomeNestScrollFragment", "onTopSlideDownStart() called with: dy = [" + dy + "]");
    }


    @Override
    public void onScrollEnd() {
        FanxingLogger.debug("SVMineHomeNestScrollFragment", "onTopSlideDownEnd() called");
    }

    /**
     * One drawable is reused for the title bar, and only its alpha changes.
     */
    private ColorDrawable titleBackground = new ColorDrawable(Color.WHITE);
    /**
     * Written by updateHeaderAlpha and read by onHomeEntityLoaded when choosing whether to set the
     * title.
     */
    boolean scrolledPastHeader = false;


    private void updateHeaderAlpha(float y) {
        // Once the scroll reaches the image height, the title bar goes fully opaque, shows the
        // nickname and becomes clickable. Below that height it fades in and shows no title; at the
        // top (also before the image is laid out, 0 px high) the header shows the name itself.
        scrolledPastHeader = y > 0 && y >= aboutMeImageView.getHeight();
        // With a 400 px image, y = 100 gives 255 × 0.25 = 63.75, which is cast to 63. At y = 400,
        // scrolledPastHeader is set and the alpha is 255.
        int alpha = (int) (255f * (y / aboutMeImageView.getHeight()));
        if (y <= 0) {
            titleBackground.setAlpha(0);
        } else {
            titleBackground.setAlpha(scrolledPastHeader ? 255 : alpha);
        }
        titleBar.setBackground(titleBackground);
        // The nickname comes from the header delegate rather than from the loaded entity.
        titleBar.setTitle(scrolledPastHeader ? actionDelegate.getNickName() : "");
        titleBar.getTopBar().setClickable(scrolledPastHeader);
    }

    /* ------------------------------------------------------------------------
     * SwipeListener
     * ------------------------------------------------------------------------ */

    @Override
    public boolean canLeftSwipe() {
        // False before the adapter exists. With two pages, a left swipe is allowed only on page 1
        // and a right swipe only on page 0.
        return pagerAdapter != null && viewPager.getCurrentItem() != 0;
    }

    @Override
    public boolean canRightSwipe() {
        return pagerAdapter != null && viewPager.getCurrentItem() != pagerAdapter.getCount() - 1;
    }

    /* ------------------------------------------------------------------------
     * Class
     * ------------------------------------------------------------------------ */

    static class TabItemHolder {
        /**
         * Views are looked up once per inflated tab and kept for updateSelection.
         */
        View itemView;
        TextView titleText;
        TextView tipsText;
        View indicatorView;

        public TabItemHolder(View itemView) {
            this.itemView = itemView;
            titleText = (TextView) itemView.findViewById(AppResources.IdRes2.tab_title_tv);
            tipsText = (TextView) itemView.findViewById(AppResources.IdRes2.tab_tips_tv);
            indicatorView = itemView.findViewById(AppResources.IdRes2.tab_indicator);
        }

        /**
         * Selection sets the selected state, indicator visibility, bold weight and title color.
         * The tips color stays the same either way.
         */
        public void updateSelection(boolean selected) {
            itemView.setSelected(selected);
            indicatorView.setVisibility(selected ? View.VISIBLE : View.GONE);
            titleText.setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
            titleText.setTextColor(selected ? 0xff1f1f1f : 0xff999999);
            tipsText.setTextColor(0xff999999);
        }

        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Re-reads the current opus id, using 0 when there is none. A changed id is stored and the
     * header entity rebuilt even before the first load. A reload happens only after dataLoaded,
     * and with checkId set only when the id changed: 5 → 5 reloads nothing here, but does reload
     * through reloadData.
     */
    public void refreshIfNeeded(boolean checkId, boolean loadData) {
        if (opusInfoProvider != null) {
            OpusInfo opusInfo = opusInfoProvider.getCurrentOpus();
            long newKugouId = opusInfo != null ? opusInfo.getKugou_id() : 0;
            boolean kugouIdChanged = kugouId != newKugouId;
            if (kugouIdChanged) {
                kugouId = newKugouId;
                syncUserInfo();
            }
            // 如果已经初始化，kugou id变更，加载子item
            if (dataLoaded && (!checkId || kugouIdChanged)) {
                loadSubFragments(newKugouId, loadData);
            }
        }
    }

    /**
     * Forces a reload for the current opus whether or not the id changed, once the first load has
     * happened.
     */
    public void reloadData(boolean loadData) {
        refreshIfNeeded(false, loadData);
    }

    /* ------------------------------------------------------------------------
     * MineHomeFacadeEventHandler 
     * ------------------------------------------------------------------------ */
    interface MineHomeFacadeListener extends Presenter {

    }

    /**
     * Registered with the facade in initFacade and removed by class in onDestroy. It reacts to two
     * event codes.
     */
    class MineHomeFacadeEventHandler extends BasePresenter implements MineHomeFacadeListener {

        public MineHomeFacadeEventHandler(Facade facade) {
            super(facade);
        }

        @Override
        public void onEvent(int event, Bundle bundle) {
            switch (event) {
                case 103:
                    // Event 103 returns to the first tab and then reloads unconditionally, passing
                    // the current visibility as loadData.
                    if (viewPager != null && viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                    }
                    reloadData(getUserVisibleHint());
                    break;
                case 112:
                    // Event 112 reloads only when the current opus id differs from the stored one.
                    refreshIfNeeded(true, getUserVisibleHint());
                    break;
            }
        }
    }

    /**
     * Holds the prebuilt fragment list, so getItem returns the same instances that the loops
     * elsewhere in the fragment reach.
     */
    private static class SubFragmentPagerAdapter extends FragmentStatePagerAdapter {

        private List<SVMineSubNestScrollFragment> subFragments;

        public SubFragmentPagerAdapter(FragmentManager fm, List<SVMineSubNestScrollFragment> subFragments) {
            super(fm);
            this.subFragments = subFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return subFragments.get(position);
        }

        @Override
        public int getCount() {
            return subFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from each sub fragment's getTitle.
            SVMineSubNestScrollFragment subFragment = subFragments.get(position);
            return subFragment.getTitle();
        }
    }
}
