package com.evlevia.moyu.view.activity.guidance;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.ActivityGuidanceBinding;
import com.lanlalin.common.base.app.BaseActivity;

/** The overlay of hints over the main screen; each tap shows the next one, the last closes it. */
public class GuidanceActivity extends BaseActivity<GuidanceViewModel, ActivityGuidanceBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guidance;
    }

    @Override
    protected GuidanceViewModel getViewModel() {
        return new GuidanceViewModel(this);
    }

    @Override
    protected void bindViewModel(ActivityGuidanceBinding binding, GuidanceViewModel viewModel) {
        binding.setGuidanceViewModel(viewModel);
    }
}
