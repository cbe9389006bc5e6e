/*
 * Shows the settings page inside the shared template screen. It binds a SettingViewModel, built
 * from this fragment's context, to the fragment_setting layout.
 */
package com.evlevia.moyu.view.fragment.setting;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentSettingBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class SettingFragment extends TemplateFragment<SettingViewModel, FragmentSettingBinding> {

    @Override
    protected void bindViewModel(FragmentSettingBinding binding, SettingViewModel viewModel) {
        binding.setSettingViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected SettingViewModel getViewModel() {
        return new SettingViewModel(context);
    }
}
