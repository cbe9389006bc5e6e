/*
 * Starts a 100 ms horizontal move whose direction code is 1 when the main view model's next page
 * index is above the current one and 2 otherwise. When isFormerIndex is set, it then stores
 * targetIndex as the current page. nextPageIndex must be set first.
 */
package com.evlevia.moyu.anim;

import com.evlevia.moyu.view.activity.main.MainViewModel;
import com.lanlalin.common.anim.HorizontalMoveAnimation;

public class MainPageAnimation extends HorizontalMoveAnimation {

    public MainPageAnimation(boolean isFormerIndex, int targetIndex) {
        super(MainViewModel.nextPageIndex > MainViewModel.currPageIndex ? 1 : 2, isFormerIndex, 100L);
        if (isFormerIndex) {
            MainViewModel.currPageIndex = targetIndex;
        }
    }
}
