package com.lanlalin.common.base.app;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanlalin.common.base.viewmodel.ViewModel;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * A screen bound to its layout: the binding is made first, then the view model (which may read the
 * binding), then the two are joined. Being an Rx lifecycle provider lets web calls end with it.
 */
public abstract class BaseActivity<VM extends ViewModel, B extends ViewDataBinding> extends RxAppCompatActivity {
    protected B binding;
    protected VM viewModel;

    protected abstract int getLayoutId();

    protected abstract VM getViewModel();

    protected abstract void bindViewModel(B binding, VM viewModel);

    /** Whether a swipe from the left edge closes the screen (the screen binds its SlidingLayout). */
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        viewModel = getViewModel();
        bindViewModel(binding, viewModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewModel != null) {
            viewModel.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.onDestroy();
        }
    }
}
