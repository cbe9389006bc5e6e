/*
 * Hosts a tabbed pager of circle categories. addListeners adds two fixed tabs, then initClass
 * shows the loading view and asks the SelfPostList logic to load, and onLogicCallback receives the
 * outcome by code. On code 1 one OtherPlateFragment tab is appended per returned Part and the
 * adapter and tab indicator are rebuilt; error codes go to the tips helper. The fragments and
 * groupNames lists stay parallel, so page i is titled by groupNames entry i.
 */
package com.zaltatro.moe.district.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.base.adapter.SingViewPagerAdapter;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.community.CommunityHotPlateFragment;
import com.zaltatro.moe.community.entity.Part;
import com.zaltatro.moe.community.entity.RecycleCircleEntity;
import com.zaltatro.moe.self.list.SelfPostList;
import com.zaltatro.moe.stats.ProfileTrack;
import com.zaltatro.moe.widget.magicIndicator.TabIndicatorHelper;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DistrictHotPlateFragment extends SingBaseSupportFragment {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private View loadingView;
    private TipsViewHelper loadingHelper;
    private RecycleCircleEntity circleEntity;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<Part> parts = new ArrayList<>();
    private CommunityHotPlateFragment communityFragment;

    /**
     * Tab titles, indexed the same as fragments.
     */
    ArrayList<String> groupNames = new ArrayList<>();

    @Override
    protected BaseLogic createLogic() {
        // initClass casts logic back to SelfPostList, so this must keep returning that type.
        return createPresenter();
    }

    public static DistrictHotPlateFragment newInstance() {
        DistrictHotPlateFragment fragment = new DistrictHotPlateFragment();
        return fragment;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_district_hot_plate, container, false);
        return contentView;
    }

    protected SelfPostList createPresenter() {
        return new SelfPostList(pageName, this);
    }

    @Override
    protected void getCreateData(Bundle data) {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews(View root_view) {
        magicIndicator = (MagicIndicator) root_view.findViewById(R.id.magic_indicator);
        loadingView = root_view.findViewById(R.id.loading_root);
        viewPager = (ViewPager) root_view.findViewById(R.id.vp);
        loadingHelper = new TipsViewHelper(root_view, new TipsViewHelper.TipsCallback() {
            @Override
            public void requestData() {
                // The tips view's retry reruns the same load.
                initClass();
            }
        });
    }

    @Override
    protected void addListeners() {
        // Temporary limit; replaced by the page count once the adapter is set.
        viewPager.setOffscreenPageLimit(3);
        communityFragment = new CommunityHotPlateFragment();
        // Fixed tabs go first, in the same order as their fragments below.
        groupNames.add("推荐");
        groupNames.add("分区");
        fragments.add(new RecommendedCircleFragment());
        fragments.add(communityFragment);
    }

    @Override
    protected void beginAction() {
    }

    @Override
    protected void initClass() {
        loadingView.setVisibility(View.VISIBLE);
        ((SelfPostList) logic).loadCommunityPosts();
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        // Hidden for every code, including ones not handled below.
        loadingView.setVisibility(View.INVISIBLE);
        switch (callbackCode) {
            case 1:
                loadingHelper.hideTips();
                parts = (ArrayList<Part>) geter.getReturnObject();

                for (int i = 0; i < parts.size(); i++) {
                    Part part = parts.get(i);
                    // Only a circle stored by code 7 before this point is used; TextUtils.equals
                    // also matches two null group ids.
                    if (circleEntity != null && TextUtils.equals(circleEntity.getGroup_id(), part.getGroup_id())) {
                        fragments.add(OtherPlateFragment.newInstanceWithCircle(part, circleEntity));
                    } else {
                        fragments.add(OtherPlateFragment.newInstance(part));
                    }
                }

                viewPager.setAdapter(new SingViewPagerAdapter<>(getChildFragmentManager(), fragments));
                // Keeps every page alive, e.g. 2 fixed tabs plus 5 parts gives a limit of 7.
                viewPager.setOffscreenPageLimit(fragments.size());

                // Names are appended after the fixed ones in the same order as the fragments, so
                // each tab title matches its page.
                for (int i = 0; i < parts.size(); i++) {
                    groupNames.add(parts.get(i).getGroup_name());
                }
                updateIndicator();
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        // Reports the page index as a string; 0 and 1 are the fixed tabs.
                        ProfileTrack.trackProfile1102(String.valueOf(position));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                break;
            case 2:
                // Rebinds the current pages and titles without adding any parts.
                viewPager.setAdapter(new SingViewPagerAdapter<>(getChildFragmentManager(), fragments));
                viewPager.setOffscreenPageLimit(fragments.size());

                updateIndicator();
                break;
            case 3:
                loadingHelper.showError(geter.getMessage());
                break;
            case 4:
                loadingHelper.showNetworkError();
                break;
            case 7:
                // Stores the circle only; it takes effect at the next code 1.
                circleEntity = (RecycleCircleEntity) geter.getReturnObject();
                break;
        }
    }

    private void updateIndicator() {
        // Rebuilds the tabs from the current groupNames, so titles must be added before this runs.
        TabIndicatorHelper.bindScrollTabs(24, 14, getActivity(), magicIndicator, viewPager, groupNames, null);
    }

}
