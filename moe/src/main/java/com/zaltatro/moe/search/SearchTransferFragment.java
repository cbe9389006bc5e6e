/*
 * Hosts the user and post search tabs in a ViewPager and forwards keywords to whichever tab is
 * showing. addListeners picks the tabs from subject and from, so both must be set before it runs.
 * search stores the keyword and hands it to the current tab, and the page-change listener added in
 * beginAction passes the stored keyword to a tab when it is selected. setSubjectAndSearch searches
 * only after initClass has marked the fragment loaded.
 */
package com.zaltatro.moe.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.base.adapter.SingViewPagerAdapter;
import com.zaltatro.moe.stats.HomeTrack;
import com.zaltatro.moe.widget.ParentViewPager;
import com.zaltatro.moe.widget.magicIndicator.TabIndicatorHelper;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SearchTransferFragment extends SingBaseSupportFragment {

    private static final String[] TAB_TITLES = new String[]{"用户", "贴子"};
    private MagicIndicator magicIndicator;
    private ParentViewPager viewPager;
    private SearchResultFragment resultFragment;
    private SearchSubjectFragment subjectFragment;
    /**
     * Tabs in pager order; index 1 is the post tab only when the user tab was added at index 0.
     */
    private List<Fragment> fragments;
    private String subject;
    private String keyword;
    private boolean isLoaded = false;
    /**
     * Stays 0 unless setFrom is called; with a subject, 1 keeps the user tab and 0 hides the tab
     * strip.
     */
    private int from;

    public SearchTransferFragment() {
        fragments = new ArrayList<>();
    }

    @Override
    protected BaseLogic createLogic() {
        return createRepository();
    }


    public static SearchTransferFragment newInstance(String subject) {
        SearchTransferFragment fragment = new SearchTransferFragment();
        // An empty subject leaves the arguments unset, so no subject is stored for getCreateData.
        if (!TextUtils.isEmpty(subject)) {
            Bundle bundle = new Bundle();
            bundle.putString("subject", subject);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search_transfer;
    }

    protected EmptyListTemplate createRepository() {
        return new EmptyListTemplate(pageName, this);
    }

    @Override
    protected void getCreateData(Bundle data) {
        if (data != null) {
            // Falls back to an empty string when the bundle has no subject key.
            subject = data.getString("subject", "");
        }
    }

    @Override
    protected void findViews() {

    }

    public boolean isLoaded() {
        return isLoaded;
    }

    @Override
    protected void initViews(View contentView) {
        magicIndicator = (MagicIndicator) contentView.findViewById(R.id.magic_indicator);
        viewPager = (ParentViewPager) contentView.findViewById(R.id.vp_music_lib);
    }

    @Override
    protected void addListeners() {
        // Example: no subject gives both tabs; subject "x" with from 0 gives only the post tab,
        // and with from 1 it gives both tabs.
        if (TextUtils.isEmpty(subject) || from == 1) {
            resultFragment = SearchResultFragment.newInstance();
            fragments.add(resultFragment);
        }
        subjectFragment = SearchSubjectFragment.newInstance();
        fragments.add(subjectFragment);

        viewPager.setAdapter(new SingViewPagerAdapter<>(getChildFragmentManager(), fragments));
        // A lone post tab needs no tab strip, so the strip is hidden.
        if (!TextUtils.isEmpty(subject) && from == 0) {
            magicIndicator.setVisibility(View.GONE);
        }

        TabIndicatorHelper.bindTabs(24, 14, getActivity(), magicIndicator, viewPager, Arrays.asList(TAB_TITLES));
        // Opens the post tab; when it is the only page, ViewPager clamps index 1 down to 0.
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void beginAction() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection reruns the tab's search with the stored keyword; the post tab
                // ignores it if unchanged, while the user tab reloads every time.
                if (fragments != null && fragments.size() > 0) {
                    if (fragments.get(position) instanceof SearchResultFragment) {
                        HomeTrack.trackHome1020();
                        ((SearchResultFragment) fragments.get(position)).search(keyword);
                    } else if (fragments.get(position) instanceof SearchSubjectFragment) {
                        HomeTrack.trackHome1021();
                        ((SearchSubjectFragment) fragments.get(position)).search(keyword);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initClass() {
        isLoaded = true;
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {

    }

    public void search(String key) {
        keyword = key;
        // Only the visible tab searches now; the other picks up the keyword through the
        // page-change listener when it is selected.
        int position = viewPager.getCurrentItem();
        if (fragments != null && fragments.size() > 0) {
            if (fragments.get(position) instanceof SearchResultFragment) {
                ((SearchResultFragment) fragments.get(position)).search(key);
            } else if (fragments.get(position) instanceof SearchSubjectFragment) {
                ((SearchSubjectFragment) fragments.get(position)).search(key);
            }
        }
    }

    public void setSubjectAndSearch(String subject) {
        this.subject = subject;
        // Before initClass has run, only the subject is stored and no search runs.
        if (isLoaded) {
            viewPager.setCurrentItem(1);
            search(subject);
        }
    }
}
