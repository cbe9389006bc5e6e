/*
 * Hosts one fragment per tab in a container below a TabBar, which the constructor inflates. A
 * click on a bar item calls selectTab. selectTab hides every added fragment in the tab list, adds
 * the chosen one on first use or shows it again later, commits, and reports the index to the
 * listener. fragmentManager and tabItems must hold values before any tab is clicked, because
 * selectTab reads both.
 */
package com.zaltatro.fanxing.common.widget.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.widget.TabBar;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：Fragment tab控件
 */
public class FragmentTabView extends RelativeLayout  {

    private List<TabItem> tabItems = new ArrayList<TabItem>();
    private FragmentManager fragmentManager;
    /**
     * Index last passed to selectTab; it is set before the transaction, so it changes even if a
     * later step throws.
     */
    private int currentIndex = 0;
    private OnTabSelectListener callback;

    /**
     * Bridges TabBar clicks to selectTab; the label is ignored and pos is used as the index into
     * tabItems.
     */
    private TabBar.OnTabItemClickListener tabClickListener = new TabBar.OnTabItemClickListener() {

        @Override
        public void onItemClick(int pos, String label) {
            selectTab(pos);
        }
    };

    private TabBar tabBar;

    public FragmentTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The third argument attaches the inflated bar and container to this view, so findViewById
        // on the next line can find the bar.
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.fx_tabfragment_layout, this, true);
        tabBar = (TabBar) findViewById(AppResources.IdRes2.fx_tabfragment_group);
        tabBar.setOnTabBarItemClickListener(tabClickListener);
    }

    public void setCallBackLisener(OnTabSelectListener callBack) {
        callback = callBack;
    }

    /**
     * Any exception in these steps, such as an index outside tabItems, is logged and swallowed,
     * and the listener is then not called.
     */
    private void selectTab(int index) {
        try {
            currentIndex = index;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Every added fragment is hidden first, the chosen one included, and the show below
            // runs later in the same transaction, so only the chosen fragment ends visible.
            hideOtherFragments(ft);
            Fragment fragment = tabItems.get(index).fragment;
            //如果没有被加入FragmentManager，就添加，否则显示
            if (!fragment.isAdded()) {
                ft.add(AppResources.IdRes2.fx_tabfragment_container, fragment);
            } else {
                ft.show(fragment);
            }

            ft.setCustomAnimations(AppResources.Anim.fx_fade_in, AppResources.Anim.fx_fade_out);

            ft.commit();
            callback.onTabSelected(index);
        } catch (Exception e) {
            FanxingLogger.error("FragmentTabView", "fail to add fragment " + e.getMessage());
        }
    }

    private void hideOtherFragments(FragmentTransaction ft) {
        Fragment fragment;
        for (TabItem tabItem : tabItems) {
            fragment = tabItem.fragment;
            // Skips null entries and fragments that have not been added to the manager yet.
            if (fragment != null && fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
    }

    public int getCurrentTabIndex() {
        return currentIndex;
    }

    public interface OnTabSelectListener {

        void onTabSelected(int index);

    }

    /**
     * Holder for one tab's fragment; selectTab calls isAdded on it, so it must be non-null for any
     * index that gets selected.
     */
    public static final class TabItem {

        public Fragment fragment;

    }

}
