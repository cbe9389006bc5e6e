/*
 * Hosts the first-run guide pager: it builds a GuideViewModel, binds it to activity_guide and
 * records an analytics event.
 */
package com.evlevia.moyu.view.activity.guide;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.ActivityGuideBinding;
import com.lanlalin.common.base.app.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

public class GuideActivity extends BaseActivity<GuideViewModel, ActivityGuideBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected GuideViewModel getViewModel() {
        return new GuideViewModel(this);
    }

    @Override
    protected void bindViewModel(ActivityGuideBinding binding, GuideViewModel viewModel) {
        // Logs the "FIRST.ENTER" event with TCAgent each time a view model is bound.
        TCAgent.onEvent(this, "FIRST.ENTER");
        binding.setGuideViewModel(viewModel);
    }
}
