/*
 * Lists the main tabs, each pairing a position index, an icon and a name resource with the
 * fragment class to show. OPENRECORD carries -1 for every number and has no class.
 */
package com.zaltatro.fanxing.modul.mainframe.ui;

import com.zaltatro.fanxing.modul.mainframe.newhomepage.SvNewCategoryPage;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.SVMineHomeNestScrollFragment;
import com.zaltatro.shortvideoapp.module.homepage.ui.HomePageFragment;

/**
 * 首页tab 配置
 */
public enum MainTab {
        /**
         * Declaration order differs from index (CATEGORY 0, PLAYER 1, MINE 3), so ordinal() cannot
         * stand in for getIndex().
         */
        PLAYER(1, -1, AppResources.StringRes2.fx_main_tab_rec_v2, HomePageFragment.class),
    CATEGORY(0, -1, AppResources.StringRes2.fx_main_tab_home_page_v2, SvNewCategoryPage.class),
    OPENRECORD(-1, -1, -1,null),
    MINE(3, -1, AppResources.StringRes2.fx_main_tab_me,
            SVMineHomeNestScrollFragment.class);

    private int resIcon;
    private int resName;
    private int index;
    private Class<?> clz;

    MainTab(int index, int resIcon, int resName, Class<?> clz) {
        this.index = index;
        this.resIcon = resIcon;
        this.resName = resName;
        this.clz = clz;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Setters change the single shared enum constant, so a change is visible everywhere that
     * constant is used.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getResourceIcon() {
        return resIcon;
    }

    public int getResourceName() {
        return resName;
    }

    public void setResourceName(int resId) {
        this.resName = resId;
    }

    public Class<?> getTabClass() {
        return clz;
    }

    public void setTabClass(Class<?> clz) {
        this.clz = clz;
    }

}
