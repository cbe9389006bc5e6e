/*
 * Declares both sides of the user home page. The presenter loads one SVMineHomeEntity and answers
 * host checks. The view receives that entity through HomeEntityListener or an error through
 * showError, and supplies the Context that requests need.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.presenters;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.shortvideo.common.frame.BaseView;
import com.zaltatro.shortvideo.common.frame.Presentable;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineHomeEntity;

public interface SVMineHomeContract {

    public interface MineHomePresenter extends Presentable {
        void loadHome();

        boolean isHost();

        int getState();

        Bundle getArguments();

        SVMineHomeEntity getHomeEntity();
    }

    public interface HomeEntityListener {
        void onHomeEntityLoaded(SVMineHomeEntity entity);
    }

    public interface MineHomeView extends BaseView<MineHomePresenter>, HomeEntityListener {

        void showError(int errorCode, String errorMsg);

        Context getContext();
    }
}
