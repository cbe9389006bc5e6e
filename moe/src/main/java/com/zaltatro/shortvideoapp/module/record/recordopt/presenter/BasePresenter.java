/*
 * Common presenter base that ties a view to its activity and to a contract presenter set through
 * setPresenter. show builds the view lazily through initView the first time. After that, show and
 * hide toggle mView visibility and the isHidden flag together, and onHiddenChanged routes to one
 * or the other.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.ISvRecordContract;

public abstract class BasePresenter<T extends Presenter> extends BaseView implements ISvRecordContract.RecordBasePresenter<T> {
    /**
     * Set after the first initView so later shows skip it.
     */
    protected boolean initialized = false;
    protected T presenter;

    public BasePresenter(Activity activity) {
        super(activity);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public boolean isHostGone() {
        // True when there is no activity or the activity is finishing.
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    /**
     * No-op by default. Subclasses look up their views here.
     */
    @Override
    public void attachView(View view) {

    }

    protected abstract void initView();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hide();
        } else {
            show();
        }
    }

    public void show() {
        if (!initialized) {
            initView();
            initialized = true;
        }
        // mView may still be null if initView created no view, so visibility is only changed when
        // a view is present.
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
        isHidden = false;
    }

    public void hide() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
        isHidden = true;
    }

    /**
     * No-op default. Subclasses switch on msg.what.
     */
    public void handleMessage(Message msg) {

    }
}
