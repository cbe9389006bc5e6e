/*
 * Builds a fragment's view from its data-binding layout and hands the fragment's resume and
 * destroy on to the view model. onAttach stores the host activity, onCreateView inflates the
 * binding, asks the subclass for a view model and joins the two, and the lifecycle callbacks reach
 * the view model only when one was made.
 */
package com.lanlalin.common.base.app;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlalin.common.base.viewmodel.ViewModel;
import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * A page bound to its layout, made like BaseActivity's screens: binding, then view model, then
 * both joined. context and activity are the host activity.
 */
public abstract class BaseFragment<VM extends ViewModel, B extends ViewDataBinding> extends RxFragment {
    protected B binding;
    protected VM viewModel;
    protected Activity context;
    protected Activity activity;

    protected abstract int getLayoutId();

    protected abstract VM getViewModel();

    protected abstract void bindViewModel(B binding, VM viewModel);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields hold the same host activity, taken from getActivity rather than from the
        // context argument.
        this.context = getActivity();
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // This runs each time the view is created, so a recreated view gets a new binding and a
        // new view model.
        viewModel = getViewModel();
        bindViewModel(binding, viewModel);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            viewModel.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.onDestroy();
        }
    }
}
