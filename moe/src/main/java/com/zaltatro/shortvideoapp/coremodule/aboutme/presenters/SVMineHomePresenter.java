/*
 * Loads and keeps the home data for one user and passes it to its view. The constructor registers
 * itself with the view and reads the user id and page type. updateState turns these into HOST or
 * GUEST, and loadHome sends that value with the request. The loading flag lets only one request
 * run at a time. The loaded flag shows whether the last request succeeded.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.presenters;

import android.os.Bundle;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineHomeEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.MineHomeProtocol;

public class SVMineHomePresenter implements SVMineHomeContract.MineHomePresenter {
    private SVMineHomeContract.MineHomeView view;
    private SVMineHomeEntity homeEntity;
    private Bundle arguments;
    private boolean loading = false;
    private boolean loaded = false;
    private long kugouId; //用户id
    private int pageType; //自己的，其他人的，还是单独页
    private int state;

    /**
     * With null arguments the defaults stay in place: main tab, HOST, and a kugouId of 0.
     */
    public SVMineHomePresenter(SVMineHomeContract.MineHomeView view, Bundle arguments) {
        this.view = view;
        view.setPresenter(this);
        this.arguments = arguments;
        pageType = SVBaseHomeContract.ShowInPage.MAIN_TAB_HOST;
        state = SVBaseHomeContract.State.HOST;
        applyArguments(arguments);
    }

    private void applyArguments(Bundle arguments) {
        if (arguments != null) {
            kugouId = arguments.getLong("KEY_KG_ID", -1);
            pageType = arguments.getInt("KEY_SHOW_PAGE_IN_TYPE", SVBaseHomeContract.ShowInPage.MAIN_TAB_HOST);

            updateState();
        }
    }

    @Override
    public void loadHome() {
        // A call made while a request is running does nothing. Every callback path clears the flag
        // again.
        if (!loading) {
            loading = true;
            loaded = false;
            MineHomeProtocol protocol = new MineHomeProtocol(view.getContext());
            protocol.fetchHome(kugouId, state, new CacheableProtocol.ObjectHandler<SVMineHomeEntity>() {
                @Override
                public void onResult(SVMineHomeEntity data) {
                    loading = false;
                    homeEntity = data;
                    loaded = true;
                    if (view != null) {
                        view.onHomeEntityLoaded(data);
                    }
                    // Only the logged-in user's own home data is copied into the session.
                    if (kugouId == UserSession.getKugouId()) {
                        UserSession.updateMineHome(homeEntity);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    loading = false;
                    if (view != null) {
                        view.showError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onNoNetwork() {
                    loading = false;
                    // Reuses onError with code 100000 so the view shows an error.
                    onError(10_0000, "未知网络错误");
                }
            });
        }
    }

    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * A main-tab page always counts as host. Elsewhere a positive id equal to the session id is
     * host, and anything else is guest. Example: pageType 4 with the session's own id gives HOST.
     */
    private void updateState() {
        if (pageType == SVBaseHomeContract.ShowInPage.MAIN_TAB_HOST) {
            state = SVBaseHomeContract.State.HOST;
        } else if (kugouId > 0) {
            if (kugouId == UserSession.getKugouId()) {
                state = SVBaseHomeContract.State.HOST;
            } else {
                state = SVBaseHomeContract.State.GUEST;
            }
        } else {
            state = SVBaseHomeContract.State.GUEST;
        }
    }

    public void setHomeEntity(SVMineHomeEntity homeEntity) {
        if (homeEntity != null && view != null) {
            // An entity with the same kugou_id as the one held is ignored, so the view is not
            // redrawn for it. A null entity or a missing view leaves everything unchanged.
            if ((this.homeEntity==null || this.homeEntity.kugou_id != homeEntity.kugou_id)) {
                this.homeEntity = homeEntity;
                view.onHomeEntityLoaded(this.homeEntity);
            }
        }
    }

    @Override
    public boolean isHost() {
        // Recomputed on every call, so a login or logout after construction is picked up.
        updateState();
        return state == SVBaseHomeContract.State.HOST;
    }

    @Override
    public int getState() {
        // Returns 1 for host and 0 for guest, the same values as the State constants.
        return isHost() ? 1 : 0;
    }

    @Override
    public Bundle getArguments() {
        return arguments;
    }

    @Override
    public SVMineHomeEntity getHomeEntity() {
        return homeEntity;
    }

    public void setArguments(long kgId, int pageIn) {
        kugouId = kgId;
        pageType = pageIn;
        updateState();

        if (arguments == null) {
            arguments = new Bundle();
        }
        // Clearing first drops any other keys, so the bundle then holds only these two. Nothing is
        // reloaded here; loadHome has to be called again.
        arguments.clear();
        arguments.putLong("KEY_KG_ID", kgId);
        arguments.putInt("KEY_SHOW_PAGE_IN_TYPE", pageIn);
    }


    public boolean isLoaded(){
        return loaded;
    }
}
