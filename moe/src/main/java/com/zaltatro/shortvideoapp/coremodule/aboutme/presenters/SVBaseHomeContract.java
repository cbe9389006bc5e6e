/*
 * Holds int constants, kept only in source, for where a home page is shown and whether its viewer
 * is the owner (HOST) or a visitor (GUEST).
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.presenters;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SVBaseHomeContract {
    @Retention(RetentionPolicy.SOURCE)
    @interface ShowInPage {
        int MAIN_TAB_HOST = 1;
        int MAIN_PLAYER_PAGE = 2;
        int SINGAL_PLAYER_PAGE = 3;
        int ONLY_PAGE = 4;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface State {
        int GUEST = 0;  //访客状态
        int HOST = 1; //主人状态
    }

}
