/*
 * Links the header view to page events. It builds AudioHeaderView2, binds itself as the view's
 * loader and forwards the root view for binding. Event 1503 makes the header visible, event 1506
 * selects a tab, and the header's back button reaches refresh, which finishes the activity.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.audiocollection.provider.AudioSelectionState;

public class AudioHeaderPresenter2 extends BasePresenter implements AudioCollectionContract.PageLoader {

    private Context context;
    private AudioCollectionContract.HotListController headerView;
    private AudioSelectionState audioModel;

    public AudioHeaderPresenter2(Facade facade) {
        super(facade);

        audioModel = facade.getService(AudioSelectionState.class);
        headerView = new AudioHeaderView2(facade.getActivity(),facade);
        context = facade.getActivity().getApplicationContext();
        // The binding must exist before any click, because the back button calls
        // presenter.refresh().
        headerView.bindLoader(this);
    }

    @Override
    public void onViewClick(View rootView) {
        headerView.onViewClick(rootView);
    }
    @Override
    public void onEvent(int event, Bundle data) {
        switch (event) {
            case 1503: {
                // View.VISIBLE is passed as the flag, and setSource applies it directly as the
                // header's visibility.
                loadPage(View.VISIBLE);
                break;
            }
            case 1506: {
                // Event 1506 is also dispatched by the header's own tab listener, so a tap comes
                // back here as selectPage with the same index.
                int index = data.getInt("extra_key_int");
                headerView.selectPage(index);
                break;
            }

        }
    }

    @Override
    public void refresh() {
        if(facade != null && facade.getActivity() != null) {
            facade.getActivity().finish();
        }
    }

    @Override
    public void loadPage(int flag) {
        headerView.setSource(flag);
    }

}
