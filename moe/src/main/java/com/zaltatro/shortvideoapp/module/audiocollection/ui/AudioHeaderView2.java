/*
 * Binds the audio page header. onViewClick finds the header views in the given root, hides the
 * share button, and sets up a two-tab SwipeTabView whose selection is broadcast as event 1506. It
 * wires the back button to the loader's refresh and reports the measured header height once as
 * event 1512. selectPage and setSource read fields set in onViewClick, so it must run first.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zaltatro.fanxing.shortvideo.widget.SwipeTabView;
import com.zaltatro.shortvideo.common.utils.StubViewUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.Facade;

public class AudioHeaderView2 implements View.OnClickListener, AudioCollectionContract.HotListController {

    private Context context;
    private AudioCollectionContract.PageLoader presenter;

    private View backButton;
    private View shareButton;
    private SwipeTabView tabView;
    private Facade facade;

    /**
     * Null until onViewClick runs.
     */
    private View headerRootView;

    public AudioHeaderView2(Context context, Facade facade) {
        this.context = context;
        this.facade = facade;
    }

    @Override
    public void selectPage(int index) {
        tabView.setCurrentItem(index);
        // onPageScrolled with a zero offset snaps the tab indicator onto the chosen index, in
        // addition to setting the current item.
        tabView.onPageScrolled(index, 0, 0);
    }

    @Override
    public void setSource(int flag) {
        headerRootView.setVisibility(flag);
    }

    @Override
    public void bindLoader(AudioCollectionContract.PageLoader presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViewClick(final View rootView) {
        headerRootView = rootView.findViewById(AppResources.IdRes2.sv_orignal_audio_header);

        // The stub view inside the header is adjusted for the activity before the other children
        // are bound.
        StubViewUtils.adjustStubView(facade.getActivity(), headerRootView
                .findViewById(AppResources.IdRes2.sv_stubs_view));

        backButton = headerRootView.findViewById(AppResources.IdRes2.fx_topic_collection_back);
        shareButton = headerRootView.findViewById(AppResources.IdRes2.fx_topic_collection_share);
        shareButton.setVisibility(View.GONE);
        tabView = (SwipeTabView) headerRootView.findViewById(AppResources.IdRes2.sv_tab);
        tabView.setTabIndicatorColor(facade.getActivity().getResources().getColor(AppResources.ColorRes2.skin_common_widget));
        tabView.setTitleColor(AppResources.Drawable2.fx_swipe_tab_text_selector);
        // Two tab titles are set, in this order.
        tabView.setTabArrays(AppResources.StringRes2.fx_music_sv_hot_tab, AppResources.StringRes2.fx_music_sv_latest_tab);
        tabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // The indicator is moved first, then the index is broadcast as event 1506, which
                // the presenter turns back into selectPage.
                tabView.onPageScrolled(index, 0, 0);
                Bundle data = new Bundle();
                data.putInt("extra_key_int", index);
                facade .dispatchEvent(1506, data);
            }
        });

        backButton.setOnClickListener(this);

        // This is a different view from headerRootView and is looked up from the full root.
        final View headRootView = rootView.findViewById(AppResources.IdRes2.sv_header);
        headRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = headRootView.getMeasuredHeight();
                // Layout can run before measuring and give a height of 0, so the listener stays
                // until the height is positive, dispatches once and removes itself. Example: a
                // height of 180 sends event 1512 with 180.
                if (height > 0) {
                    Bundle data = new Bundle();
                    data.putInt("extra_key_int", height);
                    facade.dispatchEvent(1512, data);
                    headRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener; the share button is hidden and never
        // registered.
        int i = v.getId();
         if (i == AppResources.IdRes2.fx_topic_collection_back) {
             presenter.refresh();

        }
    }

}
