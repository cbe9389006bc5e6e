/*
 * Shows a screen with two swipeable pages, a ShootPromiseFragment first and a
 * ShootWorkListFragment second. The user switches pages by swiping the ViewPager or by tapping two
 * text tabs. findViews must bind the views before initViews and addListeners use them. initViews
 * builds the fragment list, binds the MagicIndicator tabs to the same ViewPager and sends a
 * tracking event for the first page. After that, the page-change listener restyles both tabs and
 * sends a tracking event on each selection. A title-bar button opens a web page through
 * H5Activity.
 */
package com.zaltatro.moe.promise_shoot.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.base.adapter.SingViewPagerAdapter;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.promise_shoot.fragment.ShootPromiseFragment;
import com.zaltatro.moe.promise_shoot.fragment.ShootWorkListFragment;
import com.zaltatro.moe.stats.HomeTrack;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.magicIndicator.TabIndicatorHelper;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ShootSquareActivity extends SingBaseCompatActivity {

    /**
     * Tab titles in page order: index 0 matches the promise fragment added first in initViews, and
     * index 1 matches the work list fragment.
     */
    private static final String[] TITLES = {"预约看片", "作品展示"};
    protected TextView helpTextButton;

    private ViewPager viewPager;

    /**
     * Replaced with a new list in initViews. Its order sets the page order, so it must stay in
     * step with TITLES and with the indices used by the tab listeners.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> titles = Arrays.asList(TITLES);
    private MagicIndicator magicIndicator;

    //作品展示
    private ShootWorkListFragment workListFragment;

    //预约视频
    private ShootPromiseFragment promiseFragment;
    private TextView worklistTab;
    private TextView promiseTab;

    /**
     * Starts this screen with no extras; getCreateData ignores the intent, so nothing needs to be
     * passed.
     */
    public static void toStartActivity(Context context) {
        Intent intent = new Intent(context, ShootSquareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected BaseLogic creatLogic() {
        // Delegates to createLogic so the logic object comes from an overridable method with the
        // narrower EmptyListTemplate return type.
        return createLogic();
    }

    protected EmptyListTemplate createLogic() {
        return new EmptyListTemplate(TAG, this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent intent) {

    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_shootsquare;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void findViews() {
        bindTitleBar();
        magicIndicator = (MagicIndicator) findViewById(R.id.rg_title_common);
        viewPager = (ViewPager) findViewById(R.id.vp);
        worklistTab = (TextView) findViewById(R.id.tab_worklist);
        promiseTab = (TextView) findViewById(R.id.tab_promise);
    }

    @Override
    protected void bindTitleBar() {
        // titleText and backButton are fields of the base class. initViews sets text on titleText
        // and helpTextButton, so these lookups must run first.
        titleText = (TextView) findViewById(R.id.client_layer_title_text);
        backButton = (ImageView) findViewById(R.id.client_layer_back_button);
        helpTextButton = (TextView) findViewById(R.id.client_layer_help_button);

        active = true;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes this activity; no result is set.
                ShootSquareActivity.this.finish();
            }
        });

    }

    @Override
    protected void initViews() {
        // The page-change listener only reports later selections, because ViewPager does not call
        // onPageSelected for its first item. So the event for page 0 is sent here, using the same
        // label as TITLES[0].
        HomeTrack.trackHome1036("预约看片");
        titleText.setText("约拍广场");
        helpTextButton.setText("我的约拍");

        // Binds the indicator to the same ViewPager and titles, so tab taps and swipes stay in
        // step with the indicator.
        TabIndicatorHelper.bindTabsWithPadding(26, 14, 8, 0, 0, this, magicIndicator, viewPager, titles, null);

        fragments = new ArrayList<>();
        workListFragment = ShootWorkListFragment.newInstance();
        promiseFragment = ShootPromiseFragment.newInstance(0);
        // The promise page is added first so that it sits at position 0, matching TITLES[0] and
        // the position 0 branch of onPageSelected.
        fragments.add(promiseFragment);
        fragments.add(workListFragment);
        focusIndicator();

        viewPager.setAdapter(new SingViewPagerAdapter<>(getSupportFragmentManager(), fragments));
        // With two fragments the limit is 2, so neither page is destroyed while the other is
        // shown.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Gives the indicator focus; it is called before the adapter is set in initViews.
     */
    private void focusIndicator() {
        //指示器焦点先关注自身
        magicIndicator.setFocusableInTouchMode(true);
        magicIndicator.requestFocus();
    }

    @Override
    protected void beginAction() {

    }

    @Override
    protected void addListeners() {
        helpTextButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Sends a tracking event, then opens AppConstants.wishUrl in H5Activity with an
                // empty string and true as its other arguments.
                HomeTrack.trackHome1037();
                H5Activity.startActivity(v.getContext(), AppConstants.wishUrl, "", true);
            }
        });
        worklistTab.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // worklistTab selects page 0, which holds promiseFragment, and onPageSelected
                // highlights worklistTab for that page. The guard skips setCurrentItem when that
                // page is already showing.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
            }
        });
        promiseTab.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // promiseTab selects page 1, which holds workListFragment, and is highlighted by
                // the else branch of onPageSelected.
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Restyles both tabs on every selection. The tab for the new page gets its
                // background drawable and color c4, and the other tab loses its background and
                // gets color c46. Any position other than 0 takes the else branch.
                if (position == 0) {
                    // The tracked label for each position is the same string as TITLES at that
                    // position.
                    HomeTrack.trackHome1036("预约看片");
                    worklistTab.setBackgroundResource(R.drawable.shoot_top_tab_left_icon2);
                    worklistTab.setTextColor(getResources().getColor(R.color.b_color_c4));
                    promiseTab.setBackground(null);
                    promiseTab.setTextColor(getResources().getColor(R.color.b_color_c46));
                } else {
                    HomeTrack.trackHome1036("作品展示");
                    promiseTab.setBackgroundResource(R.drawable.shoot_top_tab_right_icon);
                    promiseTab.setTextColor(getResources().getColor(R.color.b_color_c4));
                    worklistTab.setBackground(null);
                    worklistTab.setTextColor(getResources().getColor(R.color.b_color_c46));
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
}
