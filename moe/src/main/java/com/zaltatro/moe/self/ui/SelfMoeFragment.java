/*
 * Hosts two tabs, SelfCareFragment at index 0 and SelfRecFragment at index 1, in a ViewPager bound
 * to two MagicIndicator headers. It also switches a top banner and two title bars according to the
 * selected page and bannerState. In bannerState 1 the banner is hidden and titleLayout is shown;
 * in bannerState 2 the banner is shown with titleLayout2. addListeners reads bannerHeight, set in
 * getCreateData, and the views found in initViews, so both must run first. A Runnable posted on
 * tipsText rotates the search hint through the topics given to setSearchTopics every 5 seconds,
 * and onDestroyView removes it.
 */
package com.zaltatro.moe.self.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.adapter.SingViewPagerAdapter;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.image.ImageLoaderManager;
import com.zaltatro.moe.ratingguide.RatingGuideManager;
import com.zaltatro.moe.self.entity.BannerColorBitmapEntity;
import com.zaltatro.moe.self.entity.IndexEntity;
import com.zaltatro.moe.stats.HomeTrack;
import com.zaltatro.moe.widget.ZQImageViewRoundOval;
import com.zaltatro.moe.widget.magicIndicator.TabIndicatorHelper;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SelfMoeFragment extends SingBaseSupportFragment {

    /**
     * The order must match the fragments added in addListeners; the code elsewhere treats index 1
     * as the 推荐 tab.
     */
    private static final String[] tabTitles = {"关注", "推荐"};

    /*** 导航栏*/
    private MagicIndicator indicator;
    private MagicIndicator indicator2;
    /*** ViewPager*/
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private SelfCareFragment careFragment;
    private SelfRecFragment recFragment;
    /*** 导航页标题*/
    private List<String> tabs = Arrays.asList(tabTitles);

    /*** banner 状态*/
    private int bannerState = 2;
    /**
     * Records the state last reported before onBannerStateChanged; selecting page 0 always sets 1.
     */
    private int lastBannerState = 2;

    private View titleLayout;
    private View coverLayout;
    private View titleLayout2;

    private ZQImageViewRoundOval bgImage;
    private RelativeLayout bannerLayout;
    private ImageView coverImage;

    private TextView tipsText;
    private TextView tipsText2;

    private View searchLayout;
    private View searchLayout2;

    /**
     * Keeps the last alpha that setBgAlpha applied on page 1 (never below 0.2 once set); it stays
     * 0 until then, so selecting page 1 in state 1 first makes titleLayout fully transparent.
     */
    private float bgAlpha;

    /**
     * Computed in getCreateData and applied to bannerLayout in addListeners.
     */
    private int bannerHeight;
    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeTrack.trackHome1015();
            // With no topics it opens plain search; otherwise it uses the same index as
            // tipsRotator, so the topic searched is the one on screen: 3 topics at topicIndex 7
            // give topic 1.
            if (topicCount == 0) {
                Navigator.openSearch(getActivity());
            } else {
                Navigator.openSearchByTagOne(getActivity(), searchTopics.get(topicIndex % topicCount).getName());
            }
        }
    };

    private ArrayList<IndexEntity.Topic> searchTopics;
    private int topicIndex = 0;
    /**
     * Stays 0 until setSearchTopics receives a non-empty list, which protects the modulus in both
     * the listener and the rotator.
     */
    private int topicCount = 0;
    /**
     * When true, onPageSelected leaves the banner and the title layouts as they are.
     */
    boolean noBanner;

    /*** 每 5 秒轮换一次搜索提示*/
    Runnable tipsRotator = new Runnable() {
        @Override
        public void run() {
            // topicIndex only grows; the modulus by topicCount wraps it onto the list.
            topicIndex++;
            tipsText.setText(searchTopics.get(topicIndex % topicCount).getName());
            tipsText2.setText(searchTopics.get(topicIndex % topicCount).getName());
            // Reposting itself keeps the rotation going until removeCallbacks is called on
            // tipsText.
            tipsText.postDelayed(this, 5000);
        }
    };

    @Override
    protected BaseLogic createLogic() {
        return createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_music_library, container, false);
        return v;
    }

    /**
     * Removing the pending rotator stops it from updating tipsText after the view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tipsText != null) {
            tipsText.removeCallbacks(tipsRotator);
        }
    }

    protected EmptyListTemplate createPresenter() {
        return new EmptyListTemplate("MusicLibraryFragment", this);
    }

    @Override
    protected void getCreateData(Bundle savedInstanceState) {

        int screenWidth = ScreenUtils.getScreenWidth(getContext());

        // The width left after 13dp margins on both sides is divided by 2.35, truncated, and 60dp
        // is added: on a 1080px screen where 13dp is 39px and 20dp is 60px, (1080 - 78) / 2.35 ≈
        // 426.4, giving 426 + 180 = 606.
        bannerHeight = ((int) ((screenWidth - DensityUtils.dp2px(getContext(), 13f) * 2) / 2.35)) + 3 * DensityUtils.dp2px(getContext(), 20f);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews(View view) {
        if (view != null) {
            viewPager = (ViewPager) view.findViewById(R.id.vp_music_lib);
            indicator = (MagicIndicator) view.findViewById(R.id.rg_title_common);
            coverLayout = view.findViewById(R.id.top_bg_cover_layout);
            indicator2 = (MagicIndicator) view.findViewById(R.id.rg_title_common2);
            bgImage = (ZQImageViewRoundOval) view.findViewById(R.id.moe_home_bg_one);
            bannerLayout = (RelativeLayout) view.findViewById(R.id.topBannerLayout);
            coverImage = (ImageView) view.findViewById(R.id.top_bg_cover);
            tipsText = (TextView) view.findViewById(R.id.tips_tv);
            tipsText2 = (TextView) view.findViewById(R.id.tips_tv2);
            searchLayout = view.findViewById(R.id.search_layout);
            searchLayout2 = view.findViewById(R.id.search_layout2);
            titleLayout = view.findViewById(R.id.title_layout);
            titleLayout2 = view.findViewById(R.id.title_layout2);
        }
    }

    @Override
    protected void addListeners() {
        bgImage.setType(3);
        bannerLayout.getLayoutParams().height = bannerHeight;
        // Both indicators are bound to the same pager and titles, so tapping either one switches
        // pages.
        TabIndicatorHelper.bindTabsWithPadding(26, 14, 8, 0, 0, getActivity(), indicator, viewPager, tabs, null);
        TabIndicatorHelper.bindColoredTabsWithSingIndicator(R.color.b_color_t4, R.color.b_color_t4, R.color.b_color_t4, 26, 14, 8, 0, 0, getActivity(),
                indicator2, viewPager, tabs, null);
        fragments = new ArrayList<Fragment>();
        // 关注
        careFragment = SelfCareFragment.newInstance();
        // 推荐
        recFragment = SelfRecFragment.newInstance();

        // This order fixes the page indices: 0 is the care tab and 1 is the recommendation tab.
        fragments.add(careFragment);
        fragments.add(recFragment);
        focusIndicator();
        viewPager.setAdapter(new SingViewPagerAdapter<Fragment>(getChildFragmentManager(), fragments));
        // A limit equal to the page count keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected void initClass() {
        // ViewPager clamps an index past the end to the last page, so with the two pages added in
        // addListeners this selects index 1, 推荐.
        viewPager.setCurrentItem(2);
    }

    @Override
    protected void beginAction() {
        searchLayout.setOnClickListener(searchClickListener);
        searchLayout2.setOnClickListener(searchClickListener);
        // Attaches the page listener, which also sets the title layouts to match the initial
        // bannerState of 2.
        initPageListener();
    }

    public void setSearchTopics(ArrayList<IndexEntity.Topic> searchTopics) {
        // With no topics the placeholder hint is shown and the stored topics and rotator are left
        // as they were.
        if (searchTopics == null || searchTopics.size() == 0) {
            tipsText.setText("搜索用户，贴子");
            tipsText2.setText("搜索用户，贴子");
        } else {
            this.searchTopics = searchTopics;
            this.topicCount = searchTopics.size();
            tipsText.setText(searchTopics.get(0).getName());
            tipsText2.setText(searchTopics.get(0).getName());
            // Removing before posting keeps repeated calls from stacking several rotators that
            // would tick faster than every 5 seconds.
            tipsText.removeCallbacks(tipsRotator);
            tipsText.postDelayed(tipsRotator, 5000);
        }
    }

    public void setBgAlpha(float alpha) {
        if (KGLog.isDebug()) {
            KGLog.d("SSS", "setBgAlpha  alpha :" + alpha);
        }
        // Only page 1 reacts; values under 0.2 are raised to it, so 0.05 becomes 0.2, and the
        // result is stored for onPageSelected.
        if (viewPager.getCurrentItem() == 1) {
            if (alpha < 0.2) {
                alpha = 0.2f;
            }

            bannerLayout.setAlpha(alpha);
            titleLayout.setAlpha(alpha);
            titleLayout2.setAlpha(alpha);
            bgAlpha = alpha;
        }
    }

    public void setNoBanner(boolean noBanner) {
        this.noBanner = noBanner;
        // Passing false does not restore state 2; only true changes the banner.
        if (noBanner) {
            setBannerState(1);
        }
    }

    public void setBannerState(int bannerState) {
        // Values other than 1 or 2, or the current state, change nothing; each real switch toggles
        // the banner against the matching title and then calls onBannerStateChanged.
        if (this.bannerState != bannerState) {
            if (bannerState == 1) {
                this.bannerState = bannerState;
                bannerLayout.setVisibility(View.INVISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                titleLayout2.setVisibility(View.INVISIBLE);
                lastBannerState = 1;
                onBannerStateChanged();

            } else if (bannerState == 2) {
                this.bannerState = bannerState;
                bannerLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.INVISIBLE);
                titleLayout2.setVisibility(View.VISIBLE);
                lastBannerState = 2;

                onBannerStateChanged();
            }
        }
    }

    private void initPageListener() {
        titleLayout.setVisibility(View.INVISIBLE);
        titleLayout2.setVisibility(View.VISIBLE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While the user swipes between pages 0 and 1 the banner alpha follows the offset,
                // for example 0.5 halfway; the check skips resting callbacks, where an offset of 0
                // would hide the banner.
                if (positionOffsetPixels > 0) {
                    bannerLayout.setAlpha(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 hides the banner through alpha only and reports state 1 without changing
                // bannerState, so returning to page 1 can restore the banner from bannerState.
                if (position == 0) {
                    if (!noBanner) {
                        bannerLayout.setAlpha(0.0f);
                        titleLayout.setVisibility(View.VISIBLE);
                        titleLayout2.setVisibility(View.INVISIBLE);
                        titleLayout.setAlpha(1.0f);
                    }

                    focusIndicator();

                    HomeTrack.trackHome1011();
                    pauseRecFragment();

                    lastBannerState = 1;
                    onBannerStateChanged();

                } else if (position == 1) {
                    if (!noBanner) {
                        // State 1 shows titleLayout at the alpha last stored by setBgAlpha.
                        if (bannerState == 1) {
                            titleLayout.setVisibility(View.VISIBLE);
                            titleLayout2.setVisibility(View.INVISIBLE);
                            titleLayout.setAlpha(bgAlpha);

                            lastBannerState = 1;
                            onBannerStateChanged();
                        } else if (bannerState == 2) {
                            titleLayout.setVisibility(View.INVISIBLE);
                            titleLayout2.setVisibility(View.VISIBLE);
                            // the banner 关注 hid, which a jump with no scroll offsets between would leave hidden
                            bannerLayout.setAlpha(1.0f);

                            lastBannerState = 2;
                            onBannerStateChanged();
                        }
                    }

                    //为你推荐的帖子
                    HomeTrack.trackHome1013();
                    // Page 1 resumes the recommendation adapter; page 0 pauses it above.
                    resumeRecFragment();

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Resumes the adapter only when page 1 is current, while onPause pauses it whatever the page.
     */
    @Override
    public void onResume() {
        super.onResume();
        RatingGuideManager.INSTANCE.showGuide(getActivity());
        resumeRecFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseRecFragment();
    }

    public void pauseRecFragment() {
        if (recFragment != null) {
            recFragment.pauseAdapter();
        }
    }

    public void resumeRecFragment() {
        if (recFragment != null && viewPager.getCurrentItem() == 1) {
            recFragment.resumeAdapter();
        }
    }

    /**
     * Gives the first indicator focus; this is called after the pages are built and whenever page
     * 0 is selected.
     */
    private void focusIndicator() {
        indicator.setFocusableInTouchMode(true);
        indicator.requestFocus();
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {

    }

    /**
     * Empty here; setBannerState and onPageSelected call it after every state change they report.
     */
    public void onBannerStateChanged() {

    }

    /**
     * The cover and background are made visible even for a null event or an empty URL; the image
     * and tint change only when a URL is present.
     */
    public void onEventMainThread(BannerColorBitmapEntity event) {
        if (coverLayout.getVisibility() != View.VISIBLE) {
            coverLayout.setVisibility(View.VISIBLE);
        }
        if (bgImage.getVisibility() != View.VISIBLE) {
            bgImage.setVisibility(View.VISIBLE);
        }
        if (event != null && !TextUtils.isEmpty(event.getImgUrl())) {
            ImageLoaderManager.getInstance().displayImage(String.valueOf(event.getImgUrl()), bgImage);
            // Comparing intValue values, not Integer objects, means the check does not depend on
            // boxed identity; the sentinel colour hides the tint overlay, and any other colour is
            // applied as a filter.
            if (event.getColor().intValue() == BannerColorBitmapEntity.COLOR_NOT_DATA.intValue()) {
                coverImage.setVisibility(View.GONE);
            } else {
                coverImage.setVisibility(View.VISIBLE);
                coverImage.setColorFilter(event.getColor().intValue());
            }
        }
    }

}
