/*
 * Runs the search screen: it binds SearchViewModel to the layout and sends the keyboard's search
 * action to viewModel.onSearch. Because enableSliding returns true, it attaches a SlidingLayout
 * after the base onCreate.
 */
package com.evlevia.moyu.view.activity.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.ActivitySearchBinding;
import com.lanlalin.common.base.app.BaseActivity;
import com.lanlalin.common.widget.SlidingLayout;

public class SearchActivity extends BaseActivity<SearchViewModel, ActivitySearchBinding> {
    @Override
    protected void bindViewModel(ActivitySearchBinding binding, SearchViewModel viewModel) {
        binding.setSearchViewModel(viewModel);

        ((EditText) findViewById(R.id.etKey)).setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                viewModel.onSearch();
            }
            // Returning false leaves the action unconsumed, so the editor still does its default
            // handling after the search starts.
            return false;
        });
    }

    protected boolean enableSliding() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected SearchViewModel getViewModel() {
        // The view model is given the activity so it can use its fragment manager and finish it.
        return new SearchViewModel(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableSliding()) {
            SlidingLayout sliding = new SlidingLayout(this);
            sliding.bindActivity(this);
        }
    }
}
