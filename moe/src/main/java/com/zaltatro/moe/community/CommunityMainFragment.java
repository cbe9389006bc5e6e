/*
 * Hosts two tabs in a ViewPager under a MagicIndicator. Index 0 is a CommunityFcousFragment and
 * index 1 a DistrictHotPlateFragment, labelled by the titles array in the same order. initViews
 * finds the views; addListeners and beginAction use them, so they depend on initViews having run
 * first. Selecting a tab or resuming pulls focus to the indicator. Setup and logout both select
 * index 1.
 */
package com.zaltatro.moe.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.base.adapter.SingViewPagerAdapter;
import com.zaltatro.moe.district.ui.DistrictHotPlateFragment;
import com.zaltatro.moe.ratingguide.RatingGuideManager;
import com.zaltatro.moe.stats.ProfileTrack;
import com.zaltatro.moe.widget.magicIndicator.TabIndicatorHelper;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.Arrays;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CommunityMainFragment extends SingBaseSupportFragment {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    /**
     * Labels are matched to pages by position, so this order must follow the order fragments are
     * added in addListeners.
     */
    private String[] titles = {"我的", "热圈"};
    private CommunityFcousFragment fcousFragment;
    private DistrictHotPlateFragment hotPlateFragment;

    @Override
    protected BaseLogic createLogic() {
        return createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community_main, container, false);
    }


    protected EmptyListTemplate createPresenter() {
        // Returns null, so createLogic gives the base class no logic object for this fragment.
        return null;
    }

    @Override
    protected void getCreateData(Bundle data) {

    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initViews(View contentView) {
        // backButton and helpButton are inherited fields that are assigned here.
        backButton = (ImageView) contentView.findViewById(R.id.client_layer_back_button);
        helpButton = (ImageView) contentView.findViewById(R.id.client_layer_help_button);
        magicIndicator = (MagicIndicator) contentView.findViewById(R.id.rg_title_common);
        viewPager = (ViewPager) contentView.findViewById(R.id.vp);
    }

    public int getCurrentPosition() {
        // Returns -1 until initViews has assigned the pager.
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }

    @Override
    protected void addListeners() {
        // The back button is hidden and its listener removed. The help button is reused with a
        // search icon, and beginAction sets its click handler.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(null);
        helpButton.setImageResource(R.drawable.search_sm_icon);
        // A limit of 3 is more than the two pages, so both child fragments stay alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        fragments = new ArrayList<>();

        fcousFragment = new CommunityFcousFragment();
        hotPlateFragment = DistrictHotPlateFragment.newInstance();
        fragments.add(fcousFragment);
        fragments.add(hotPlateFragment);
        // Uses the child fragment manager, so the pages are owned by this fragment.
        viewPager.setAdapter(new SingViewPagerAdapter<>(getChildFragmentManager(), fragments));

        TabIndicatorHelper.bindTabs(26, 14, getActivity(), magicIndicator, viewPager, Arrays.asList(titles));
        // Opens on index 1, the DistrictHotPlateFragment tab.
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void initClass() {

    }

    @Override
    public void onLogin() {
        super.onLogin();

    }

    @Override
    public void onLogout() {
        super.onLogout();
        // Logging out always returns the pager to index 1.
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void beginAction() {
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileTrack.trackProfile1115("0");
                Intent intent = new Intent(getActivity(), SearchPlateActivity.class);
                startActivity(intent);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Focus is taken back first, then index 0 and index 1 each send their own tracking
                // call.
                requestTabFocus();
                // 切换页面埋点
                if (position == 0) {
                    ProfileTrack.trackProfile1113();
                } else if (position == 1) {
                    ProfileTrack.trackProfile1111();
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming pulls focus to the tabs again before the rating guide is asked to show.
        requestTabFocus();
        RatingGuideManager.INSTANCE.showGuide(getActivity());
    }

    /**
     * The indicator must be focusable in touch mode, or requestFocus has no effect while the user
     * is touching the screen.
     */
    private void requestTabFocus() {
        magicIndicator.setFocusableInTouchMode(true);
        magicIndicator.requestFocus();
    }
}
