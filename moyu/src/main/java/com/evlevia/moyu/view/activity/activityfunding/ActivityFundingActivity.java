/*
 * Shows one crowdfunding event through data binding. BaseActivity is given the layout id, a view
 * model built from the HomeInformation passed in the intent, and a step that binds the two. The
 * back arrow finishes the activity. onCreate then attaches a SlidingLayout to this activity.
 */
package com.evlevia.moyu.view.activity.activityfunding;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.ActivityActivityFundingBinding;
import com.evlevia.moyu.entity.HomeInformation;
import com.lanlalin.common.base.app.BaseActivity;
import com.lanlalin.common.widget.SlidingLayout;

/** A crowdfunding event: its description and the projects it funds. */
public class ActivityFundingActivity extends BaseActivity<ActivityFundingViewModel, ActivityActivityFundingBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_funding;
    }

    @Override
    protected ActivityFundingViewModel getViewModel() {
        // The extra is cast as it is, so the view model receives null when the caller put no
        // homeInformation.
        return new ActivityFundingViewModel(this, (HomeInformation) getIntent().getSerializableExtra("homeInformation"));
    }

    @Override
    protected void bindViewModel(ActivityActivityFundingBinding binding, ActivityFundingViewModel viewModel) {
        binding.setActivityFundingViewModel(viewModel);
        // The back arrow closes only this screen.
        binding.ivBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound after super.onCreate has run the base class's setup.
        new SlidingLayout(this).bindActivity(this);
    }
}
