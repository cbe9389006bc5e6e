/*
 * Builds a CommonNavigator tab strip for a MagicIndicator from a list of title strings and ties it
 * to a ViewPager. The coloured-tab entry points form a chain in which each overload fills in
 * defaults and delegates, ending in bindColoredTabsAdjustable. bindScrollTabs and bindNewsTabs
 * build their own navigators with different title views and indicators. In each builder the
 * adapter makes one title per list entry, a click does anything only when the indicator's scroll
 * state is idle, and the navigator is set on the MagicIndicator before the pager is bound.
 */
package com.zaltatro.moe.widget.magicIndicator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.NumberFormatUtils;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator2;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TabIndicatorHelper {


    /**
     * Passes a null listener, so tab clicks only switch pages.
     */
    public static void bindTabs(int selectedTabSize, int normalTabSize, Activity activity, final MagicIndicator magicIndicator, ViewPager mViewPager, List<String> mDataList) {
        bindTabsWithListener(selectedTabSize, normalTabSize, activity, magicIndicator, mViewPager, mDataList, null);
    }

    /**
     * Fills in bottomPadding 8 and zero left and right text margins.
     */
    public static void bindTabsWithListener(int selectedTabSize, int normalTabSize, Activity activity, final MagicIndicator magicIndicator, ViewPager mViewPager, List<String> mDataList, OnTitleClickListener titleOnClickListener) {
        bindTabsWithPadding(selectedTabSize, normalTabSize, 8, 0, 0, activity, magicIndicator, mViewPager, mDataList, titleOnClickListener);
    }

    /**
     * Supplies R.color.b_color_c33 as the colour of the line indicator.
     */
    public static void bindColoredTabs(@ColorRes final int normalColor, @ColorRes final int selectedColor, final int selectedTabSize, final int normalTabSize, final int bottomPadding, final int marginLeft, final int marginRight, Activity activity, final MagicIndicator magicIndicator, final ViewPager mViewPager, final List<String> mDataList, final OnTitleClickListener titleOnClickListener) {
        bindColoredTabsWithSingIndicator(normalColor, selectedColor, R.color.b_color_c33, selectedTabSize, normalTabSize, bottomPadding, marginLeft, marginRight, activity, magicIndicator, mViewPager, mDataList, titleOnClickListener);
    }


    /**
     * Passes adjustMode false to the full builder.
     */
    public static void bindColoredTabsWithSingIndicator(@ColorRes final int normalColor, @ColorRes final int selectedColor,
                                                        @ColorRes int SingIndicatorColor,
                                                        final int selectedTabSize, final int normalTabSize,
                                                        final int bottomPadding, final int marginLeft, final int marginRight,
                                                        Activity activity, final MagicIndicator magicIndicator,
                                                        final ViewPager mViewPager, final List<String> mDataList,
                                                        final OnTitleClickListener titleOnClickListener
    ) {
        bindColoredTabsAdjustable(normalColor, selectedColor, SingIndicatorColor, selectedTabSize, normalTabSize,
                bottomPadding, marginLeft, marginRight, activity, magicIndicator, mViewPager, mDataList, titleOnClickListener,
                false);
    }

    /**
     * Every coloured-tab overload ends here. It builds a CommonNavigator with the given padding,
     * margins and adjust mode, fills it with ScaleTransitionPagerTitleView titles and a
     * SingLinePagerIndicator, sets it on magicIndicator, and binds the pager when one is given.
     * mViewPager may be null: clicks then only reach the listener and no binding is made.
     */
    public static void bindColoredTabsAdjustable(@ColorRes final int normalColor, @ColorRes final int selectedColor,
                                                 @ColorRes int SingIndicatorColor,
                                                 final int selectedTabSize, final int normalTabSize,
                                                 final int bottomPadding, final int marginLeft, final int marginRight,
                                                 Activity activity, final MagicIndicator magicIndicator,
                                                 final ViewPager mViewPager, final List<String> mDataList,
                                                 final OnTitleClickListener titleOnClickListener,
                                                 boolean adjustMode) {

        // Ratio of normal size to selected size, computed by NumberFormatUtils.divide with 2 as
        // its last argument. Each title scales to this value when unselected and to 1 when
        // selected; sizes 14 and 18 give a factor of about 0.78.
        final float mMinScale = (float) NumberFormatUtils.divide(normalTabSize, selectedTabSize, 2);

        final CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdjustMode(adjustMode);
        commonNavigator.setBottomPadding(bottomPadding);
        commonNavigator.setSkimOver(false);
        commonNavigator.setTitleLayoutGravity(Gravity.BOTTOM);
        commonNavigator.setTextMarginLeft(marginLeft);
        commonNavigator.setTextMarginRight(marginRight);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null list gives zero tabs instead of throwing.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Declared as SimplePagerTitleView but built as ScaleTransitionPagerTitleView,
                // which does the scaling in onEnter and onLeave.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setMinScale(mMinScale);
                simplePagerTitleView.setText(mDataList.get(index));

                simplePagerTitleView.setSourceSize(selectedTabSize);

                simplePagerTitleView.setIncludeFontPadding(false);
                simplePagerTitleView.setNormalColor(context.getResources().getColor(normalColor));
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(selectedColor));
                // Fake bold thickens the glyphs through the Paint without changing the typeface.
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored while the indicator is scrolling or settling. Only in
                        // the idle state is the listener given the index, and only then does the
                        // pager move.
                        if (magicIndicator.getScrollState() == ViewPager.SCROLL_STATE_IDLE) {
                            if (titleOnClickListener != null) {
                                titleOnClickListener.onTitleClick(index);
                            }

                            // With a null pager the click still reaches the listener, but no page
                            // changes.
                            if (mViewPager != null) {
                                mViewPager.setCurrentItem(index);
                            }
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The line colour comes from the SingIndicatorColor resource, not from normalColor
                // or selectedColor.
                return createSingLineIndicatorWithColor(context, SingIndicatorColor);
            }

        });


        // The pager is bound after the navigator is set, and only when present, so that swipes
        // drive the titles and the indicator.
        magicIndicator.setNavigator(commonNavigator);
        if (mViewPager != null) {
            ViewPagerHelper.bind(magicIndicator, mViewPager);
        }
    }

    /**
     * Uses b_color_t2 for unselected titles and b_color_t1 for the selected one.
     */
    public static void bindTabsWithPadding(final int selectedTabSize, final int normalTabSize, final int bottomPadding, final int marginLeft, final int marginRight, Activity activity, final MagicIndicator magicIndicator, final ViewPager mViewPager, final List<String> mDataList, final OnTitleClickListener titleOnClickListener) {
        bindColoredTabs(R.color.b_color_t2, R.color.b_color_t1, selectedTabSize, normalTabSize, bottomPadding, marginLeft, marginRight, activity, magicIndicator, mViewPager, mDataList, titleOnClickListener);
    }

    /**
     * Scrolling variant: clip titles with a drawable wrapped around the current one. mViewPager
     * must not be null, because both the click handler and ViewPagerHelper.bind use it without a
     * check.
     */
    public static void bindScrollTabs(int selectedTabSize, int normalTabSize, Activity activity, final MagicIndicator magicIndicator, final ViewPager mViewPager, final List<String> mDataList, final OnTitleClickListener titleOnClickListener) {
        float mMinScale = (float) NumberFormatUtils.divide(normalTabSize, selectedTabSize, 2);
        CommonNavigator2 commonNavigator = new CommonNavigator2(activity);
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setSkimOver(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView pagerTitleView = new ClipPagerTitleView(context);
                pagerTitleView.setText(mDataList.get(index));
                // The 14dp text size is converted to pixels before it is passed to setTextSize.
                pagerTitleView.setTextSize(DensityUtils.dp2px(context, 14.0F));
                pagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.b_color_t2));
                // Normal text colour is b_color_t2; white is the clip colour painted over the part
                // of the title that is entering selection.
                pagerTitleView.setClipColor(Color.WHITE);
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (magicIndicator.getScrollState() == ViewPager.SCROLL_STATE_IDLE) {
                            if (titleOnClickListener != null) {
                                titleOnClickListener.onTitleClick(index);
                            }
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Wraps the bg_video_list_care drawable around the current title, using the
                // indicator's default dp paddings.
                DrawableWrapPagerIndicator indicator = new DrawableWrapPagerIndicator(context);
                indicator.setDrawable(ContextCompat.getDrawable(context, R.drawable.bg_video_list_care));
                return indicator;
            }

        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * Titles come from the base_pager_title_news layout, which holds a title view and a count
     * view. Each count TextView is appended to newsNumList as its title is created, so callers can
     * set counts later. Nothing here clears newsNumList. mViewPager must not be null.
     */
    public static void bindNewsTabs(int selectedTabSize, int normalTabSize, Activity activity, final MagicIndicator magicIndicator, final ViewPager mViewPager, final List<String> mDataList, final ArrayList<TextView> newsNumList, final OnTitleClickListener titleOnClickListener) {
        final float mMinScale = (float) NumberFormatUtils.divide(normalTabSize, selectedTabSize, 2);
        final CommonNavigator commonNavigator = new CommonNavigator(activity);
        // Fixed bottom padding 8 and zero margins, unlike the coloured-tab path, which takes them
        // as parameters.
        commonNavigator.setBottomPadding(8);
        commonNavigator.setSkimOver(false);
        commonNavigator.setTitleLayoutGravity(Gravity.BOTTOM);
        commonNavigator.setTextMarginLeft(0);
        commonNavigator.setTextMarginRight(0);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.base_pager_title_news, commonPagerTitleView, false);
                TextView news_num_tv = customLayout.findViewById(R.id.news_num_tv);
                TextView titleText = customLayout.findViewById(R.id.title_text);
                titleText.setText(mDataList.get(index));
                titleText.getPaint().setFakeBoldText(true);
                // The title is laid out at selectedTabSize. TitleScaleChangeListener scales it
                // down by mMinScale when unselected, so it appears at about normalTabSize.
                titleText.setTextSize(selectedTabSize);
                commonPagerTitleView.setContentView(customLayout);
                newsNumList.add(news_num_tv);
                // The listener scales both the title and the count, and shifts the count
                // vertically by the height the title loses.
                commonPagerTitleView.setOnPagerTitleChangeListener(new TitleScaleChangeListener(context, titleText, news_num_tv, mMinScale));
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (magicIndicator.getScrollState() == ViewPager.SCROLL_STATE_IDLE) {
                            if (titleOnClickListener != null) {
                                titleOnClickListener.onTitleClick(index);
                            }
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Default indicator colour b_color_c33.
                return createDefaultSingLineIndicator(context);
            }

        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);

    }

    private static IPagerIndicator createSingLineIndicatorWithColor(Context context, @ColorRes int SingIndicatorColor) {
        return new SingLinePagerIndicator(context, SingIndicatorColor);
    }

    private static IPagerIndicator createDefaultSingLineIndicator(Context context) {
        return new SingLinePagerIndicator(context);
    }

    /**
     * Receives the tapped tab index before the pager changes page, and only when the indicator is
     * idle.
     */
    public interface OnTitleClickListener {
        void onTitleClick(int position);
    }
}
