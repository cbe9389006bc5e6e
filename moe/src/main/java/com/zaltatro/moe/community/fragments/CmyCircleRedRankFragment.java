/*
 * Hosts three rank lists for one community entity in a ViewPager, with a tab indicator above it.
 * The entity arrives as a serializable argument and initViews binds the views. addListeners then
 * builds one CommunityHotRankFragment per tab, with types 1, 2 and 3 in title order, and
 * beginAction links the rule label to an H5 page. Each page selection is reported to DiscoverTrack
 * by its position.
 */
package com.zaltatro.moe.community.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.base.adapter.SingViewPagerAdapter;
import com.zaltatro.moe.community.entity.CmyInfoListDetailEntity;
import com.zaltatro.moe.community.logic.CommunityRankLoader;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.stats.DiscoverTrack;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.magicIndicator.TabIndicatorHelper;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.Arrays;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 社区红人榜单
 */

public class CmyCircleRedRankFragment extends SingBaseSupportFragment {

    /**
     * The tab order must match the types passed to the child fragments in addListeners: index 0 is
     * type 1, index 1 is type 2 and index 2 is type 3.
     */
    private String[] tabTitles = new String[]{" 日榜 ", " 周榜 ", " 总榜 "};
    private MagicIndicator indicator;
    protected TextView rankRuleView;
    private ViewPager viewPager;
    private ArrayList<CommunityHotRankFragment> rankFragments;
    /**
     * Set from the "key_entity" argument and passed unchanged to each child rank fragment. It
     * stays null when the fragment has no arguments.
     */
    private CmyInfoListDetailEntity detailEntity;

    @Override
    protected BaseLogic createLogic() {
        return createRankLoader();
    }

    public static CmyCircleRedRankFragment newInstance(CmyInfoListDetailEntity cmyInfoListDetailEntity) {
        CmyCircleRedRankFragment cmyCircleRedRankFragment = new CmyCircleRedRankFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_entity", cmyInfoListDetailEntity);
        cmyCircleRedRankFragment.setArguments(bundle);
        return cmyCircleRedRankFragment;
    }

    protected CommunityRankLoader createRankLoader() {
        return new CommunityRankLoader(pageName, this);
    }

    @Override
    protected void getCreateData(Bundle data) {
        if (data != null) {
            detailEntity = (CmyInfoListDetailEntity) data.getSerializable("key_entity");
        }
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_community_hot_rank2;
    }

    @Override
    protected void initViews(View contentView) {
        indicator = (MagicIndicator) contentView.findViewById(R.id.rg_title_common);
        rankRuleView = (TextView) contentView.findViewById(R.id.red_rank_rule_tv);
        viewPager = (ViewPager) contentView.findViewById(R.id.vp);
    }

    /**
     * Uses viewPager and indicator, so initViews must have run first. The offscreen limit equals
     * the tab count, 3. No page is ever more than two away from the current one, so every page
     * stays alive instead of being rebuilt and reloaded.
     */
    @Override
    protected void addListeners() {
        //ViewPager加载
        viewPager.setOffscreenPageLimit(tabTitles.length);
        rankFragments = new ArrayList<>();
        rankFragments.add(CommunityHotRankFragment.newInstance(detailEntity, 1));
        rankFragments.add(CommunityHotRankFragment.newInstance(detailEntity, 2));
        rankFragments.add(CommunityHotRankFragment.newInstance(detailEntity, 3));
        viewPager.setAdapter(new SingViewPagerAdapter<>(getChildFragmentManager(), rankFragments));

        TabIndicatorHelper.bindTabs(20, 14, getActivity(), indicator, viewPager, Arrays.asList(tabTitles));
        // The first page is reported here because the listener below is added afterwards and only
        // reports later selections.
        DiscoverTrack.trackDiscoverSlide1512(String.valueOf(0));

        //ViewPager切换监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                DiscoverTrack.trackDiscoverSlide1512(String.valueOf(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void beginAction() {
        //榜单规则
        rankRuleView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                String url = "http://h5.site.example/static/html/circle/prestige.html";
                H5Activity.startActivity(v.getContext(), url, "红人榜规则", true);
            }
        });
    }

    @Override
    protected void initClass() {

    }

    /**
     * Empty: the loader from createLogic is created, but its callbacks change nothing here. Each
     * child page loads its own list.
     */
    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {

    }
}
