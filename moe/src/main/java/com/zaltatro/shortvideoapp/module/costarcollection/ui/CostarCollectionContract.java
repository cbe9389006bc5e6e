/*
 * Contract between the costar list's view, which builds and refreshes the list, and its presenter,
 * which opens the player.
 */
package com.zaltatro.shortvideoapp.module.costarcollection.ui;

import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.common.facade.ViewClickListener;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;

public interface CostarCollectionContract {
    interface ViewContract extends ViewClickListener {
        void refresh(boolean reset);
    }

    interface PresenterContract extends Presenter {

        /**
         * from is the page index reported by the list's page loader.
         */
        void openPlayer(ArrayList<OpusInfo> items, int position,int from);

    }
}
