/*
 * Hosts the event screen. The base activity inflates the layout, asks getViewModel for a model
 * built from the intent's HomeInformation, and passes both to bindViewModel, which also wires the
 * back arrow.
 */
package com.evlevia.moyu.view.activity.activityproject;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.ActivityActivityProjectBinding;
import com.evlevia.moyu.entity.HomeInformation;
import com.lanlalin.common.base.app.BaseActivity;
import com.lanlalin.common.widget.SlidingLayout;

/** An event of posts: its description, the projects it crowdfunds, and its posts by heat or by date. */
public class ActivityProjectActivity extends BaseActivity<ActivityProjectViewModel, ActivityActivityProjectBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_project;
    }

    @Override
    protected ActivityProjectViewModel getViewModel() {
        // The caller must put the event under the key "homeInformation". The cast fails if that
        // extra holds a different Serializable type.
        return new ActivityProjectViewModel(this, (HomeInformation) getIntent().getSerializableExtra("homeInformation"));
    }

    @Override
    protected void bindViewModel(ActivityActivityProjectBinding binding, ActivityProjectViewModel viewModel) {
        binding.setActivityProjectViewModel(viewModel);
        binding.ivBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the activity is created before SlidingLayout binds to
        // it.
        new SlidingLayout(this).bindActivity(this);
    }
}
