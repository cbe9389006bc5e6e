/*
 * Builds the tabbed material browser: three paged fragments under a title indicator, plus an
 * overlay container for a single catalog page. attachView creates the fragments first, then finds
 * views, then binds the indicator and pager. The selection model and presenter handed to the
 * fragments are read during that step, so setSelectedCollection and setPresenter have to come
 * earlier. showCatalog and hideCatalog swap a catalog fragment in and out of the container through
 * the activity's support fragment manager. isCatalogShown reports whether that container is on
 * screen.
 */
package com.zaltatro.svmontage.material.view.deleget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.fanxing.common.widget.SwipeViewPage;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zaltatro.svmontage.SMResource;
import com.zaltatro.svmontage.material.contract.MaterialListContract;
import com.zaltatro.svmontage.material.contract.MaterialSelectionModel;
import com.zaltatro.svmontage.material.view.fragment.AbsMaterialFragment;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabDelegate extends BaseView implements MaterialListContract.MaterialListView {

    private SwipeViewPage viewPager;
    private MaterialListContract.MaterialListPresenter presenter;
    private FragmentStatePagerAdapter pagerAdapter;
    private List<AbsMaterialFragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private View materialLayout;
    private com.zaltatro.svmontage.material.contract.MaterialSelectionModel selectedCollection;
    private FrameLayout container;
    private AbsMaterialFragment currentFragment;

    public MaterialTabDelegate(Activity activity) {
        super(activity);
    }

    /**
     * Serves pages straight from the shared fragments list, so page index equals list index and
     * the count follows the list's size.
     */
    private static class MaterialPagerAdapter extends FragmentStatePagerAdapter {
        private List<AbsMaterialFragment> fragments;

        public MaterialPagerAdapter(FragmentManager fragmentManager, List<AbsMaterialFragment> pageFragments) {
            super(fragmentManager);
            this.fragments = pageFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * tabTitles and fragments are both appended here, and the indicator and pager rely on index i
     * of one matching index i of the other. Fragments 0, 1 and 2 each get the shared selection
     * model and their own MaterialPlayerView; only the first receives the presenter.
     */
    private void createFragments() {
        tabTitles.add("精选素材");
        tabTitles.add("我喜欢的");
        tabTitles.add("我的作品");

        AbsMaterialFragment fragment = AbsMaterialFragment.newInstance(0);
        fragment.setSelectedCollection(selectedCollection);
        fragment.setPlayerView(new MaterialPlayerView(getContext()));
        fragment.setPresenter(presenter);
        fragments.add(fragment);
        fragment = AbsMaterialFragment.newInstance(1);
        fragment.setSelectedCollection(selectedCollection);
        fragment.setPlayerView(new MaterialPlayerView(getContext()));
        fragments.add(fragment);
        fragment = AbsMaterialFragment.newInstance(2);
        fragment.setSelectedCollection(selectedCollection);
        fragment.setPlayerView(new MaterialPlayerView(getContext()));
        fragments.add(fragment);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        // The fragments must exist before setupViewPager builds the adapter. findViews must run
        // before setupIndicator, because ViewPagerHelper.bind needs the pager.
        createFragments();
        findViews(view);
        setupIndicator(view);
        setupViewPager();
    }

    private void findViews(View view) {
        container = (FrameLayout) view.findViewById(SMResource.Id.fl_container);
        materialLayout = view.findViewById(SMResource.Id.ll_material_layout);
        viewPager = (SwipeViewPage) view.findViewById(SMResource.Id.vp);
    }

    private void setupViewPager() {
        pagerAdapter = new MaterialPagerAdapter(((FragmentActivity)getContext()).getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count (3), so every tab's fragment stays alive while
        // swiping instead of being destroyed and rebuilt.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setCurrentItem(0);
    }

    @Override
    public void setSelectedCollection(MaterialSelectionModel selectedCollection) {
        this.selectedCollection = selectedCollection;
    }

    /**
     * Creates a new fragment with index 3 for the catalog and replaces whatever occupies
     * fl_container. commitAllowingStateLoss lets the transaction go through even after the
     * activity has saved its state.
     */
    @Override
    public void showCatalog(int catalogId) {
        container.setVisibility(View.VISIBLE);
        currentFragment = AbsMaterialFragment.newInstanceWithCatalog(3,catalogId);
        currentFragment.setSelectedCollection(selectedCollection);
        currentFragment.setPlayerView(new MaterialPlayerView(getContext()));
        ((FragmentActivity)getActivity()).getSupportFragmentManager().beginTransaction().replace(SMResource.Id.fl_container,
                currentFragment).commitAllowingStateLoss();
    }
    @Override
    public void hideCatalog() {
        // The container is hidden first, and the fragment is removed only if one was ever shown;
        // currentFragment keeps its reference afterwards.
        container.setVisibility(View.INVISIBLE);
        if (currentFragment != null) {
            ((FragmentActivity)getActivity()).getSupportFragmentManager().beginTransaction().remove
                    (currentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isCatalogShown() {
        // isShown is false if the container or any ancestor is not visible, or if it is detached,
        // so a hidden parent also reads as not shown.
        return container.isShown();
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public boolean isHostGone() {
        return isHostInvalid();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = (MaterialListContract.MaterialListPresenter) presenter;
    }

    private void setupIndicator(View rootView) {
        MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(SMResource.Id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode together with a title weight of 1 for every tab spreads the three titles
        // evenly across the indicator width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            int lineWidth = DisplayUtils.dpToPx(AppFacade.getApplication(),20);
            int lineHeight = DisplayUtils.dpToPx(AppFacade.getApplication(),3);
            int yOffset = DisplayUtils.dpToPx(AppFacade.getApplication(), 4.5f);
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setNormalTextSize(14);
                // The unselected colour is the selected colour with alpha 0x4d added, so idle tabs
                // show as a faded version of the active one.
                simplePagerTitleView.setNormalColor(Color.parseColor("#4d1f1f1f"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1F1F1F"));
                simplePagerTitleView.setSelectedBold(true);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager; bind then keeps the indicator following
                        // the pager's scroll.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(Color.parseColor("#ffffdd22"));
                indicator.setLineWidth(lineWidth);
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight);
                indicator.setYOffset(yOffset);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

}
