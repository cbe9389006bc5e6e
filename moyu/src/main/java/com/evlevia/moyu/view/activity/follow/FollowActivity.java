/*
 * Hosts the follow screen. It builds a FollowActivityViewModel, binds it to the activity_follow
 * layout, pans the window for the soft keyboard and, when enableSliding allows it, wraps the
 * activity in a SlidingLayout.
 */
package com.evlevia.moyu.view.activity.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.ActivityFollowBinding;
import com.lanlalin.common.base.app.BaseActivity;
import com.lanlalin.common.widget.SlidingLayout;

public class FollowActivity extends BaseActivity<FollowActivityViewModel, ActivityFollowBinding> {
    protected int getLayoutId() {
        return R.layout.activity_follow;
    }

    protected FollowActivityViewModel getViewModel() {
        return new FollowActivityViewModel(this);
    }

    protected void bindViewModel(ActivityFollowBinding binding, FollowActivityViewModel viewModel) {
        binding.setFollowActivityViewModel(viewModel);
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SOFT_INPUT_ADJUST_PAN shifts the window to keep the focused view visible instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Runs after super.onCreate, so SlidingLayout binds to an activity whose base setup has
        // already run.
        if (enableSliding()) {
            new SlidingLayout(this).bindActivity(this);
        }
    }

    /**
     * Always true here; a subclass can override it to return false and skip the SlidingLayout.
     */
    protected boolean enableSliding() {
        return true;
    }
}
