/*
 * Starts a 100 ms horizontal move whose direction code is 1 when the home view model's next page
 * index is above the current one and 2 otherwise. When isFormerIndex is set, it then stores
 * targetIndex as the current page. nextPageIndex must therefore be set before construction.
 */
package com.evlevia.moyu.anim;

import com.evlevia.moyu.view.fragment.home.HomeViewModel;
import com.lanlalin.common.anim.HorizontalMoveAnimation;

public class HomePageAnimation extends HorizontalMoveAnimation {
    public HomePageAnimation(boolean isFormerIndex, int targetIndex) {
        super(HomeViewModel.nextPageIndex > HomeViewModel.currPageIndex ? 1 : 2, isFormerIndex, 100L);
        if (isFormerIndex) {
            HomeViewModel.currPageIndex = targetIndex;
        }
    }
}
