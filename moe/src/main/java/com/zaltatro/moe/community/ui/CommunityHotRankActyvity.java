/*
 * Shows a community's popularity ranking as three tabs of CommunityHotRankFragment in a ViewPager,
 * with MagicIndicator tab headers bound by TabIndicatorHelper. Each fragment gets the same
 * community entity plus a rank index of 1, 2 or 3 in tab order. The rules button opens a web page
 * in H5Activity, and page changes are reported to DiscoverTrack. Logic callback 4 stores the rank
 * titles returned by CommunityRankLoader and may show them in a RuleDialog, while callback 5 may
 * show an error message.
 */
package com.zaltatro.moe.community.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.adapter.SingViewPagerAdapter;
import com.zaltatro.moe.community.dialog.RuleDialog;
import com.zaltatro.moe.community.entity.CmyInfoListDetailEntity;
import com.zaltatro.moe.community.fragments.CommunityHotRankFragment;
import com.zaltatro.moe.community.logic.CommunityRankLoader;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.stats.DiscoverTrack;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.zaltatro.moe.widget.magicIndicator.TabIndicatorHelper;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.Arrays;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 红人榜
 */

public class CommunityHotRankActyvity extends SingBaseCompatActivity {

    protected TextView helpView;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Kept so the adapter and the page limit refer to the same three pages.
     */
    private ArrayList<CommunityHotRankFragment> fragments;

    private CmyInfoListDetailEntity entity;
    /**
     * Tab header texts; their order must match the rank indexes 1, 2 and 3 passed to the fragments
     * below.
     */
    private String[] tabTitles={"日榜","周榜","总榜"};
    /**
     * Filled by logic callback 4 and shown by showRankDialog.
     */
    private String[] rankTitles;
    private IndicatorLoadingDialog loadingDialog;
    private RuleDialog rankDialog;

    @Override
    protected BaseLogic creatLogic() {
        return createHotRankLogic();
    }

    protected CommunityRankLoader createHotRankLogic() {
        return new CommunityRankLoader(TAG,this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }


    @Override
    protected void getCreateData(Intent data) {
        entity = (CmyInfoListDetailEntity) data.getSerializableExtra("key_entity");
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_community_hot_rank;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void findViews() {
        // These assign the base class's titleText and backButton fields from this layout's title
        // bar.
        titleText = (TextView) findViewById(R.id.client_layer_title_text);
        backButton = (ImageView) findViewById(R.id.client_layer_back_button);
        helpView = (TextView)findViewById(R.id.client_layer_help_button);
        magicIndicator = (MagicIndicator) findViewById(R.id.rg_title_common);
        viewPager = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    protected void initViews() {
        titleText.setText("红人榜");
        backButton.setVisibility(View.VISIBLE);
        helpView.setVisibility(View.VISIBLE);
        helpView.setText("规则");
        // The limit equals the tab count (3), so all pages stay alive and switching tabs does not
        // rebuild any fragment.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument is passed to H5Activity along with the page link and the page
                // title.
                H5Activity.startActivity(v.getContext(),"http://h5.site.example/static/html/circle/prestige.html","红人榜规则",true);
            }
        });

        fragments=new ArrayList<>();

        // Indexes 1, 2 and 3 line up with tabTitles positions 0, 1 and 2.
        fragments.add(CommunityHotRankFragment.newInstance(entity,1));
        fragments.add(CommunityHotRankFragment.newInstance(entity,2));
        fragments.add(CommunityHotRankFragment.newInstance(entity,3));
        viewPager.setAdapter(new SingViewPagerAdapter<CommunityHotRankFragment>(getSupportFragmentManager(),fragments));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports the zero-based page index as a string, so the third tab is sent as "2".
                DiscoverTrack.trackDiscoverSlide1512(String.valueOf(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Binds the tab titles to the indicator and the pager so tapping a title and swiping stay
        // in step.
        TabIndicatorHelper.bindTabs(30, 14, this, magicIndicator, viewPager, Arrays.asList(tabTitles));
    }

    @Override
    protected void addListeners() {
        // Tapping the title also closes the screen, just like the back button.
        titleText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void beginAction() {
        getUserInfo();
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        switch (callbackCode) {
            case 4:
                // The returned object must be a String array; a different type would throw
                // ClassCastException here.
                rankTitles= (String[]) geter.getReturnObject();
                // The dialog is shown only when a loading dialog is present; either way the titles
                // stay stored for a later showRankDialog.
                if (loadingDialog!=null) {
                    loadingDialog.cancel();
                    showRankDialog();
                }
                break;
            case 5:
                // The message is shown only while a loading dialog exists; otherwise the failure
                // is ignored.
                if (loadingDialog!=null) {
                    loadingDialog.cancel();
                    if (!TextUtils.isEmpty(geter.getMessage()))
                        showToast(geter.getMessage());
                }
                break;
        }

    }

    private void showRankDialog() {
        // Does nothing until callback 4 has supplied titles.
        if (rankTitles != null) {
            // showRules runs only when the dialog is first created, so titles that arrive later do
            // not change a dialog that already exists.
            if (rankDialog == null) {
                rankDialog = new RuleDialog(this);
                rankDialog.showRules(rankTitles);
            }
            rankDialog.show();
        }
    }

    public void getUserInfo() {
        if (MyApplication.getInstance().isLogin && entity.getIs_attend()!=1) {

        }
    }
}
