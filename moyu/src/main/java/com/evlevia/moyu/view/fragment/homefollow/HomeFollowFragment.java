/*
 * Hosts the follow feed screen by supplying its layout id, building the view model and setting it
 * on the binding.
 */
package com.evlevia.moyu.view.fragment.homefollow;

import android.app.Activity;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentHomeFollowBinding;
import com.lanlalin.common.base.app.BaseFragment;
import com.lanlalin.common.utils.GlideSimpleLoader;

public class HomeFollowFragment extends BaseFragment<HomeFollowViewModel, FragmentHomeFollowBinding> {
    public static final int INDEX = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_follow;
    }

    @Override
    protected HomeFollowViewModel getViewModel() {
        // The image viewer helper is created first, so this one instance is stored in the field
        // and shared with the view model, which hands it to the feed's post rows.
        iwHelper = ImageWatcherHelper.with(context, new GlideSimpleLoader());

        return new HomeFollowViewModel(context, iwHelper);
    }
    private ImageWatcherHelper iwHelper;

    @Override
    protected void bindViewModel(FragmentHomeFollowBinding binding, HomeFollowViewModel viewModel) {
        binding.setHomeFollowViewModel(viewModel);
    }
}
