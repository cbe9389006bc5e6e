/*
 * Runs the new search screen. onCreate inflates the layout, pads the search bar for the status
 * bar, builds a SearchFacade, runs its onCreate2 and only then hands it the root layout for click
 * dispatch, so the presenters exist before any click reaches them. Resume, pause and dispatched
 * events are forwarded to that facade. A page swipe hides the soft keyboard.
 */
package com.zaltatro.fanxing.shortvideo.search.ui;

import android.os.Bundle;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;

/**
 * 新版搜索 界面
 *
 */
public class SVSearchNewActivity extends BaseUIActivity implements FacadeHost {

    private SearchFacade facade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.dk_sv_search_new_activity);
        DisplayUtils.fitStatusBar(findView(AppResources.IdRes2.dk_search_layout), this);
        this.facade = new SearchFacade(this);
        this.facade.onCreate2();
        this.facade.dispatchViewClick(this.findView(AppResources.IdRes2.search_root_layout));
    }

    @Override
    public Facade getFacade() {
        return facade;
    }

    @Override
    protected void onResume() {
        super.onResume();
        facade.onResume2();
    }

    @Override
    protected void onPause() {
        super.onPause();
        facade.onPause2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        facade.getLifeStatus();
    }

    @Override
    public void dispatchEvent(int eventId, Bundle data) {
        facade.dispatchEvent(eventId, data);
    }
    @Override
    protected void onPageScrolled(int state, float offset, int offsetPixels) {
        super.onPageScrolled(state, offset, offsetPixels);
        // The absolute value makes swipe direction irrelevant. For example, an offset of -0.55
        // becomes 0.55, which falls in the narrow band, so the keyboard hides once near the middle
        // of a swipe.
        float mo = Math.abs(offset);
        if (mo > 0.5f && mo < 0.6f) {
            DisplayUtils.hideSoftInput(this);
        }
    }
}
