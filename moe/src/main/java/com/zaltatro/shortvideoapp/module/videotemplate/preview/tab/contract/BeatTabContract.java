/*
 * Groups the two interfaces through which the beat tab screen and its presenter talk: the
 * presenter loads and selects beats, and the view shows the list, the load state, a loading
 * indicator and messages.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.contract;

import android.app.Activity;

import com.zaltatro.shortvideo.common.frame.PresenterLifecycle;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

import java.util.List;

/**
 * 选项卡相关交互接口
 */
public class BeatTabContract {

    public  interface BeatTabView {

        /** 加载状态，0 成功，1 失败
         * @param state
         */
        void setState(int state);
        /**
         * 选项卡数据
         * @param beats
         */
        void showBeats(List<BeatEntity> beats);

        /** 页面加载
         * @param show
         */
        void setLoading(boolean show);

        /** 显示信息
         * @param msg
         */
        void showMessage(String msg);

        /** 当前Activity
         * @return
         */
        Activity getActivity();
    }

    public  interface  BeatTabPresenter extends PresenterLifecycle {

        /**
         * Starts fetching the beat list; results come back through the view's callbacks.
         */
        void loadBeats();


        void selectBeat(BeatEntity beat);
    }
}
